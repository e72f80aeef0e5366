/*
 * Holds one recorded sport session as a bean that TrackInfoDao maps to and from database rows and
 * that Parcelable lets Android pass between components. Persistence and parcelling both carry the
 * same eleven fields. After a read by either path, latLngList stays null until code rebuilds it
 * from latLngs.
 */
package com.mivoto.ruili.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivoto.ruili.ProductNeed.entity.LatLng;

import java.util.List;

/**
 * One GPS sport session, stored by TrackInfoDao in table "TRACK_INFO". The points are stored as
 * JSON text in latLngs; latLngList is their parsed form and is not stored or parcelled.
 */
public class TrackInfo implements Parcelable {
    /**
     * A boxed Long, so a null id marks an unsaved session. TrackInfoDao then lets the database
     * assign the id and writes it back here.
     */
    public Long id;
    public String account;
    public String time;
    public int durationTime;
    public float speed;
    public int step;
    public int type;
    public int calories;
    public float distance;
    public String sportType;
    public String latLngs;
    public List<LatLng> latLngList;

    public TrackInfo() {
    }

    /**
     * TrackInfoDao.readEntity passes the columns in this order. The parameter list leaves out
     * latLngList, which stays null.
     */
    public TrackInfo(Long id, String account, String time, int durationTime, float speed, int step,
                     int type, int calories, float distance, String sportType, String latLngs) {
        this.id = id;
        this.account = account;
        this.time = time;
        this.durationTime = durationTime;
        this.speed = speed;
        this.step = step;
        this.type = type;
        this.calories = calories;
        this.distance = distance;
        this.sportType = sportType;
        this.latLngs = latLngs;
    }

    public Long getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getDurationTime() {
        return durationTime;
    }

    public float getSpeed() {
        return speed;
    }

    public int getStep() {
        return step;
    }

    public int getType() {
        return type;
    }

    public int getCalories() {
        return calories;
    }

    public float getDistance() {
        return distance;
    }

    public String getSportType() {
        return sportType;
    }

    public String getLatLngs() {
        return latLngs;
    }

    public List<LatLng> getLatLngList() {
        return latLngList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // TrackInfo(Parcel) reads in this same order.
        dest.writeValue(this.id);
        dest.writeString(this.account);
        dest.writeString(this.time);
        dest.writeInt(this.durationTime);
        dest.writeFloat(this.speed);
        dest.writeInt(this.step);
        dest.writeInt(this.type);
        dest.writeInt(this.calories);
        dest.writeFloat(this.distance);
        dest.writeString(this.sportType);
        dest.writeString(this.latLngs);
    }

    protected TrackInfo(Parcel in) {
        // readValue pairs with writeValue, which tags the value with its type. A null id written
        // for an unsaved session therefore comes back as null instead of failing.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.account = in.readString();
        this.time = in.readString();
        this.durationTime = in.readInt();
        this.speed = in.readFloat();
        this.step = in.readInt();
        this.type = in.readInt();
        this.calories = in.readInt();
        this.distance = in.readFloat();
        this.sportType = in.readString();
        this.latLngs = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a TrackInfo from a Parcel.
     * createFromParcel defers to the protected constructor, and newArray only allocates an empty
     * array.
     */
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
