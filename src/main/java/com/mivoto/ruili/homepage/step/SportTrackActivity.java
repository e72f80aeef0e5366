/*
 * Shows one recorded sport session from the Intent, with its track drawn on a map that cannot be
 * moved and its figures in a detail view. onCreate reads the TrackInfo parcel, replaces its point
 * JSON with the separate "mapData" extra and parses that into latLngList. disableMapTouch and
 * bindTrackData then render it. bindTrackData draws the route with markers at its two ends and
 * fills the detail fields in metric or in the units chosen by the shared inch preference. The
 * MapView's lifecycle is forwarded from onCreate, onResume, onPause and onDestroy.
 */
package com.mivoto.ruili.homepage.step;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mivoto.ruili.ProductNeed.entity.LatLng;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.entity.TrackInfo;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.DetailItemView;
import com.mivoto.ruili.view.TopTitleLableView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SportTrackActivity extends BaseActivity {
    @BindView(R.id.topTitle)
    TopTitleLableView topTitle;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.detailItemView)
    DetailItemView detailItemView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    MapView mapView;
    private AMap aMap;
    Unbinder unbinder;
    TrackInfo trackInfo;
    PolylineOptions polylineOptions;


    /**
     * Formats a count of seconds as hours:minutes:seconds, padding each part to two digits when it
     * is below 10. Hours are not capped, so they can grow past two digits. Example: 3725 gives 1
     * hour with 125 seconds left, then 2 minutes and 5 seconds, so "01:02:05"; 360000 gives
     * "100:00:00".
     */
    public static String formatDuration(int duration) {
        String hours, minutes, seconds;

        int hour = (duration / 3600);


        if (hour > 9) {
            hours = hour + "";
        } else {
            hours = "0" + hour;
        }

        // The seconds left after whole hours are removed, split below into minutes and seconds.
        int mm = duration % 3600;

        int minute = mm / 60;

        if (minute > 9) {
            minutes = minute + "";
        } else {
            minutes = "0" + minute;
        }

        int second = (mm % 60);

        if (second > 9) {
            seconds = second + "";
        } else {
            seconds = "0" + second;
        }

        return hours + ":" + minutes + ":" + seconds;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailanalyse);
        // mapView has no ButterKnife binding, so it is looked up here and given the saved state
        // before any map call is made.
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        // Binding must follow setContentView, because it looks the annotated views up in the
        // inflated layout.
        unbinder = ButterKnife.bind(this);

        topTitle.getTitleView().setTextColor(Color.WHITE);
        trackInfo = (TrackInfo) getIntent().getParcelableExtra("trackInfo");
        String mapData = getIntent().getStringExtra("mapData");
        // The point list arrives as a separate string extra and overwrites whatever latLngs the
        // parcel carried.
        trackInfo.latLngs = mapData;

        Gson gson = new Gson();
        String json = trackInfo.getLatLngs();
        // Malformed JSON is only logged, which leaves latLngList as the parcel delivered it;
        // bindTrackData skips drawing the route when that list is null.
        try {
            List<LatLng> arrayList = gson.fromJson(json, new TypeToken<List<LatLng>>() {
            }.getType());
            trackInfo.latLngList = arrayList;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        disableMapTouch();
        bindTrackData();
    }


    // 禁止地图移动
    private void disableMapTouch() {
        // Returning true consumes every touch event on the map, so it cannot be panned or zoomed
        // by hand.
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p1, MotionEvent p2) {
                return true;
            }
        });
    }

    private void bindTrackData() {

        // The AMap is fetched once and reused on later calls.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        List<com.amap.api.maps2d.model.LatLng> pts = new ArrayList<>();

        if (trackInfo.getLatLngList() != null) {
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            // Converts each stored point to the map library's own LatLng type and grows the
            // bounds, so that every point fits in the final camera view.
            for (LatLng item : trackInfo.getLatLngList()) {
                com.amap.api.maps2d.model.LatLng ll = new com.amap.api.maps2d.model.LatLng(item.getLatitude(), item.getLongitude());
                pts.add(ll);
                bounds.include(ll);
            }

            polylineOptions = new PolylineOptions();
            polylineOptions.width(20);
            polylineOptions.color(0xFF6BBBEC);
            polylineOptions.addAll(pts);
            aMap.addPolyline(polylineOptions);

            // The fixed zoom applies even when there are no points. When there are points, the
            // animated bounds move below then fits the whole route with 15 pixels of padding.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
            if (pts.size() > 0) {
                Log.d("lat loc: ", pts.get(0).latitude + " h: " + pts.get(0).longitude);
                aMap.animateCamera(CameraUpdateFactory
                        .newLatLngBounds(bounds.build(), 15));

                // The first point gets the R.mipmap.qi icon and the last point gets
                // R.mipmap.zhong; a track with one point puts both markers on the same spot.
                aMap.addMarker(new MarkerOptions().position(pts.get(0))
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.qi)));
                aMap.addMarker(new MarkerOptions().position(pts.get(pts.size() - 1))
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.zhong)));

                aMap.getUiSettings().setMyLocationButtonEnabled(true);
                aMap.setMyLocationEnabled(true);
            }
        }

        // Every decimal figure uses two fixed decimals, so 3.14159 shows as "3.14" and 0 shows as
        // "0.00".
        DecimalFormat df = new DecimalFormat("0.00");

        detailItemView.setDuration(formatDuration(trackInfo.durationTime));

        detailItemView.setSpeed(df.format(trackInfo.speed) + "m/km");
        detailItemView.setDistance2(df.format(trackInfo.getDistance()));
        detailItemView.setDate2(trackInfo.getTime());
        detailItemView.setDateTime(trackInfo.getTime());
        detailItemView.setSportType(trackInfo.sportType);
        detailItemView.setTxtCalo(trackInfo.getCalories() + "");
        detailItemView.setStep(trackInfo.getStep() + "");

        // Average speed divides distance by hours: a distance of 5 over 1800 seconds is 5 / 0.5,
        // giving "10.00". A zero duration yields 0 instead of a division by zero. The unit branch
        // below sets the final values for this field and for distance and pace.
        detailItemView.setAveSpeed(df.format(trackInfo.durationTime != 0 ? trackInfo.getDistance() / (trackInfo.durationTime / 3600f) : 0) + "km/h");

        date.setText(trackInfo.getTime());

        // With the inch preference on, distance goes through Utils.km2yl, average speed is
        // recomputed from the converted distance, and pace is scaled by 1.61 with a per-mile
        // label. Otherwise the metric figures and the kilometer string are used.
        if (MySharedPf.getInstance(getApplicationContext()).getIsInch()) {
            detailItemView.setKmUnit("Mi");
            detailItemView.setDistance2(df.format(Utils.km2yl(trackInfo.getDistance())));
            detailItemView.setAveSpeed(df.format(trackInfo.durationTime != 0 ? Utils.km2yl(trackInfo.getDistance()) / (trackInfo.durationTime / 3600f) : 0) + "mi/h");

            detailItemView.setSpeed(df.format(trackInfo.speed * 1.61) + "m/mi");
        } else {
            detailItemView.setDistance2(df.format(trackInfo.getDistance()));
            detailItemView.setSpeed(df.format(trackInfo.speed) + "m/km");
            detailItemView.setKmUnit(this.getString(R.string.kilometer));
            detailItemView.setAveSpeed(df.format(trackInfo.durationTime != 0 ? trackInfo.getDistance() / (trackInfo.durationTime / 3600f) : 0) + "km/h");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields before the map is destroyed.
        unbinder.unbind();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
