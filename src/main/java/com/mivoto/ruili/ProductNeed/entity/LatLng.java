/*
 * Immutable latitude/longitude pair that can pass between Android components as a Parcelable:
 * writeToParcel writes the two doubles, and the Parcel constructor, reached through CREATOR, reads
 * them back.
 */
package com.mivoto.ruili.ProductNeed.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point of a sport track, kept apart from the map libraries' own LatLng types.
 */
public class LatLng implements Parcelable {
    private double latitude;
    private double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so there are no flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    /**
     * Reads must keep the write order, latitude then longitude; both are doubles, so a swapped
     * order would still read but would exchange the coordinates.
     */
    protected LatLng(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel source) {
            return new LatLng(source);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };
}
