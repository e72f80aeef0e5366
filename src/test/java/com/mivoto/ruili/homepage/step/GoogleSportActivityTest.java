/*
 * Drives GoogleSportActivity through a whole run under Robolectric. Location permissions are
 * granted, the activity is started with the running sport type, and fifteen GPS locations are fed
 * through the shadow LocationManager until the distance text matches the activity's distance
 * field. A pause and a held long press then end the run, and the newest stored TrackInfo must be
 * of the Google type. The sport records screen then opens that record, which must land on
 * GoogleSportTrackActivity showing the saved distance.
 */
package com.mivoto.ruili.homepage.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.db.DaoManager;
import com.mivoto.ruili.entity.TrackInfo;
import com.mivoto.ruili.utils.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A run on the Google Maps screen, fixes from the host's GPS; sport records open it on GoogleSportTrackActivity. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSportActivityTest {

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    @Test
    public void runIsSavedAndOpensOnGoogleTrack() throws Exception {
        // Permissions are granted before AppRun.start, so they are already in place when the
        // activity is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent i = new Intent().putExtra("sportType", RuntimeEnvironment.getApplication().getString(R.string.running));
        GoogleSportActivity sport = AppRun.start(GoogleSportActivity.class, i);
        // The 3500 ms of idle time waits out the start countdown before any location is sent.
        AppRun.idle(3500);
        LocationManager lm = (LocationManager) sport.getSystemService(Activity.LOCATION_SERVICE);
        for (int k = 0; k < 15; k++) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            // Each location is 0.00008 degrees further north, so the fourteen gaps span 0.00112
            // degrees of latitude, about 124 m, which clears the 0.1 km checked below.
            l.setLatitude(48.2 + k * 0.00008);
            l.setLongitude(16.37);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
            AppRun.idle(3000);
        }
        assertTrue(sport.distance > 0.1);
        // String.format uses the default locale and two decimals, the form the distance text must
        // take, for example 0.12 km.
        assertTrue(AppRun.texts(sport.getWindow().getDecorView()).contains(String.format("%.2f km", sport.distance)));

        sport.findViewById(R.id.ibpause).performClick();
        // Only ACTION_DOWN is sent and never released; the 1600 ms of idle time that follows is
        // what lets the long press complete and finish the activity.
        sport.findViewById(R.id.longPress).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppRun.idle(1600);
        assertTrue(sport.isFinishing());
        List<TrackInfo> all = DaoManager.getInstance().getDaoSession().getTrackInfoDao().loadAll();
        TrackInfo saved = all.get(all.size() - 1);
        assertEquals(Config.TYPE_GOOGLE, saved.getType());

        Activity records = AppRun.start(SportAnalyseActivity.class, new Intent());
        ListView list = records.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity track = AppRun.follow(records);
        assertEquals(GoogleSportTrackActivity.class, track.getClass());
        // The track screen must show the distance stored in the record, in the same two-decimal
        // form.
        assertTrue(AppRun.texts(track.getWindow().getDecorView()).contains(String.format("%.2f", saved.getDistance())));
    }
}
