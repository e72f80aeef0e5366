/*
 * Shows one recorded workout. The route is drawn on a Google map with start and end markers, and a
 * detail panel shows duration, distance, speeds, calories and steps in metric or imperial units.
 * onCreate reads a TrackInfo and a JSON point string from the intent, parses the points into the
 * track and requests the map. onMapReady stores the map and then fills both the map and the panel,
 * so the panel stays empty until the map is ready. The MapView receives the activity's create,
 * resume, pause and destroy calls.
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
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

public class GoogleSportTrackActivity extends BaseActivity implements OnMapReadyCallback {
    Unbinder unbinder;
    @BindView(R.id.topTitle)
    TopTitleLableView topTitle;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.detailItemView)
    DetailItemView detailItemView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;


    TrackInfo trackInfo;
    MapView mapView;
    PolylineOptions polylineOptions;
    private GoogleMap googleMap;

    /**
     * Turns seconds into zero-padded HH:MM:SS. For example, 3725 gives h = 1, remainder 125, m =
     * 2, s = 5, which is "01:02:05". Hours above 99 print with more digits.
     */
    public static String formatDuration(int duration) {
        int h = duration / 3600;
        String hStr = "";
        if (h > 9) {
            hStr = h + "";
        } else {
            hStr = "0" + h;
        }
        int s = duration % 3600;
        int m = s / 60;
        String mStr = "";

        if (m > 9) {
            mStr = m + "";
        } else {
            mStr = "0" + m;
        }
        s = s % 60;
        String sStr = "";
        if (s > 9) {
            sStr = s + "";
        } else {
            sStr = "0" + s;
        }

        return hStr + ":" + mStr + ":" + sStr;
    }


    private void disableMapTouch() {
        // Every touch on the MapView is reported as handled by this listener.
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void showTrackDetails() {
        ArrayList<com.google.android.gms.maps.model.LatLng> list = new ArrayList<>();
        // A null point list, which is what Gson returns for null JSON, skips all map drawing. The
        // details panel below is still filled.
        if (trackInfo.getLatLngList() != null) {
            // Every point is added to the bounds so that the camera can later frame the whole
            // route.
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (com.mivoto.ruili.ProductNeed.entity.LatLng p : trackInfo.getLatLngList()) {
                com.google.android.gms.maps.model.LatLng l = new com.google.android.gms.maps.model.LatLng(p.getLatitude(), p.getLongitude());
                list.add(l);
                boundsBuilder.include(l);
            }

            polylineOptions = new PolylineOptions();
            polylineOptions.width(20);
            polylineOptions.color(0xff6bbbec);
            polylineOptions.addAll(list);

            googleMap.addPolyline(polylineOptions);
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(16));

            // This check guards boundsBuilder.build(), which throws when no point was included.
            if (list.size() > 0) {
                Log.d("lat loc: ", list.get(0).latitude + " h: " + list.get(0).longitude);

                // newLatLngBounds needs the map to have been laid out. Deferring the call to
                // onMapLoaded ensures that, and 30 px of padding is kept around the route.
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 30));
                    }
                });

                // The first point gets the start icon and the last point gets the end icon. For a
                // single-point track the two markers coincide.
                googleMap.addMarker(new MarkerOptions().position(list.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.qi)));
                googleMap.addMarker(new MarkerOptions().position(list.get(list.size() - 1)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhong)));

                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                // Enabling the my-location layer needs location permission to have been granted.
                googleMap.setMyLocationEnabled(true);
            }

        }


        DecimalFormat format = new DecimalFormat("0.00");
        detailItemView.setDuration(formatDuration(trackInfo.durationTime));
        detailItemView.setSpeed(format.format(trackInfo.speed) + "m/km");
        detailItemView.setDistance2(format.format(trackInfo.getDistance()));
        detailItemView.setDate2(trackInfo.getTime());
        detailItemView.setDateTime(trackInfo.getTime());
        detailItemView.setSportType(trackInfo.sportType);

        detailItemView.setTxtCalo(trackInfo.getCalories() + "");
        detailItemView.setStep(trackInfo.getStep() + "");
        // Average speed is distance divided by duration in hours. For example, 5.0 over 1800 s
        // (0.5 h) gives "10.00km/h". A zero duration shows 0 instead of dividing.
        detailItemView.setAveSpeed(format.format(trackInfo.durationTime != 0 ? trackInfo.getDistance() / (trackInfo.durationTime / 3600f) : 0) + "km/h");

        date.setText(trackInfo.getTime());


        // Both branches overwrite the distance, speed and average-speed values set above,
        // according to the unit preference. For example, in imperial mode a speed of 6.0 becomes
        // 6.0 × 1.61 = "9.66m/mi".
        if (MySharedPf.getInstance(getApplicationContext()).getIsInch()) {
            // 英制
            detailItemView.setKmUnit("Mi");
            detailItemView.setDistance2(format.format(Utils.km2yl(trackInfo.getDistance())));
            detailItemView.setAveSpeed(format.format(trackInfo.durationTime != 0 ? Utils.km2yl(trackInfo.getDistance()) / (trackInfo.durationTime / 3600f) : 0) + "mi/h");
            detailItemView.setSpeed(format.format(trackInfo.speed * 1.61) + "m/mi");
        } else {
            detailItemView.setDistance2(format.format(trackInfo.getDistance()));
            detailItemView.setSpeed(format.format(trackInfo.speed) + "m/km");
            detailItemView.setKmUnit(getString(R.string.kilometer));
            detailItemView.setAveSpeed(format.format(trackInfo.durationTime != 0 ? trackInfo.getDistance() / (trackInfo.durationTime / 3600f) : 0) + "km/h");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailgoogleanalyse);

        mapView = findViewById(R.id.mapView);
        // The MapView must receive onCreate before getMapAsync, and the later lifecycle overrides
        // forward the matching calls.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        // Binding must follow setContentView so the annotated views exist.
        unbinder = ButterKnife.bind(this);
        topTitle.getTitleView().setTextColor(Color.WHITE);
        // The intent must carry trackInfo, or the next assignment throws a NullPointerException.
        // The mapData extra replaces the track's latLngs and is parsed into a list of the app's
        // LatLng type.
        trackInfo = getIntent().getParcelableExtra("trackInfo");
        String mapData = getIntent().getStringExtra("mapData");
        trackInfo.latLngs = mapData;

        Gson gson = new Gson();

        String latLngs = trackInfo.getLatLngs();

        trackInfo.latLngList = gson.fromJson(latLngs, new TypeToken<List<LatLng>>() {
        }.getType());

        // 地图上的操作

        disableMapTouch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before showTrackDetails, which reads it through this field.
        this.googleMap = googleMap;
        showTrackDetails();

    }
}
