/*
 * Parcelable record of one movement track: LatLng points, title, start and end time strings,
 * distance, average speed, duration, type and calories. writeToParcel and the Parcel constructor
 * must visit fields in exactly the same order, and CREATOR lets Android rebuild instances from a
 * Parcel.
 */
package com.mivoto.ruili.ProductNeed.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 跑步轨迹记录
 */

public class TrackInfo implements Parcelable {

    public List<LatLng> points;
    public String title;
    public String startTime;
    public String endTime;
    public float distance;
    public float avgSpeed;
    public int duration;
    public int type;
    public int calories;

    /**
     * Leaves points and the strings null and every number zero.
     */
    public TrackInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.points);
        dest.writeString(this.title);
        // type is written right after title, not in declaration order; the reading constructor
        // follows this same sequence, so any change must be made in both places or later fields
        // read from the wrong positions.
        dest.writeInt(this.type);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeFloat(this.distance);
        dest.writeFloat(this.avgSpeed);
        dest.writeInt(this.duration);
        dest.writeInt(this.calories);
    }

    protected TrackInfo(Parcel in) {
        // createTypedArrayList needs LatLng.CREATOR, so LatLng must itself be Parcelable; a null
        // list written by writeTypedList reads back as null.
        this.points = in.createTypedArrayList(LatLng.CREATOR);
        this.title = in.readString();
        this.type = in.readInt();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.distance = in.readFloat();
        this.avgSpeed = in.readFloat();
        this.duration = in.readInt();
        this.calories = in.readInt();
    }

    public static final Parcelable.Creator<TrackInfo> CREATOR = new Parcelable.Creator<TrackInfo>() {
        @Override
        public TrackInfo createFromParcel(Parcel source) {
            return new TrackInfo(source);
        }

        @Override
        public TrackInfo[] newArray(int size) {
            return new TrackInfo[size];
        }
    };
}
