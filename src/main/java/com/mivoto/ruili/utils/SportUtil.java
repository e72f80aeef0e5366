package com.mivoto.ruili.utils;

import android.location.Location;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

import java.util.List;

/**
 * Distances of GPS tracks: the AMap track (LatLng) and the Google one (Location).
 */
public class SportUtil {

    public static double getMetreDistance(Location from, Location to) {
        return from.distanceTo(to);
    }

    public static double getMetreDistances(LatLng from, LatLng to) {
        return AMapUtils.calculateLineDistance(from, to);
    }

    /**
     * Kilometres from point index to the next one, 0 while there is no next point.
     */
    public static double calcLocationDistance(int index, List<Location> points) {
        if (points.size() <= index + 1) {
            return 0;
        }
        return getMetreDistance(points.get(index), points.get(index + 1)) / 1000;
    }

    public static float calcDistance(int index, List<LatLng> points) {
        if (points.size() <= index + 1) {
            return 0;
        }
        return (float) (getMetreDistances(points.get(index), points.get(index + 1)) / 1000);
    }
}
