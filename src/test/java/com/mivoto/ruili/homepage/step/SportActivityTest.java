/*
 * Exercises SportActivity on AMap in two ways. The first test reaches it from MainActivity's sport
 * menu and feeds platform GPS locations, which the AMap client passes back on its own thread. It
 * then checks pausing, the lock layout, finishing with a long press, and reopening the saved
 * TrackInfo from the records list on SportTrackActivity. The second test calls onLocationChanged
 * directly with AMapLocation points to check the point filter, the distance sum, the pace text in
 * metric and imperial units, and the riding calories that finishSport stores.
 */
package com.mivoto.ruili.homepage.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.db.DaoManager;
import com.mivoto.ruili.entity.TrackInfo;
import com.mivoto.ruili.mainentry.view.MainActivity;
import com.mivoto.ruili.utils.MySharedPf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A GPS run on AMap from the home page's sport menu, saved and opened again from the sport records. */
@RunWith(RobolectricTestRunner.class)
public class SportActivityTest {

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    /** Hands a fix to the platform's GPS provider and waits for the AMap client (own thread) to pass it on. */
    static void fix(SportActivity a, double lat, double lon) throws Exception {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The point count before sending lets the loop below tell when the asynchronous listener
        // has taken the new location.
        int seen = a.trackPoints.size();
        shadowOf((LocationManager) a.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(l);
        // Polls at most 100 rounds of a 20 ms sleep plus 30 ms of looper time. A location the
        // activity drops, as while paused, never raises the count, so the loop runs out instead of
        // hanging.
        for (int i = 0; i < 100 && a.trackPoints.size() == seen; i++) {
            Thread.sleep(20);
            AppRun.idle(30);
        }
        // A further 3000 ms of idle time follows every location, whether or not it was kept.
        AppRun.idle(3000);
    }

    static void touch(View v, int action, float y) {
        // The event has down and event time 0, x 10 and the given y, so a DOWN at y 0 followed by
        // an UP at y 200 is a 200-pixel downward slide.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void runFromSportMenuIsSavedAndShown() throws Exception {
        MySharedPf.getInstance(RuntimeEnvironment.getApplication()).setBoolean("isfirstrun", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = AppRun.start(MainActivity.class, new Intent());
        main.findViewById(R.id.sportType).performClick();
        AppRun.idle(500);
        main.findViewById(R.id.sedentary_ll).performClick();
        SportActivity sport = (SportActivity) AppRun.follow(main);
        // The title is compared with a fixed English string, so this holds only with the default
        // English resources.
        assertEquals("Running", ((android.widget.TextView) sport.findViewById(R.id.title)).getText().toString());
        AppRun.idle(3500); // 3-2-1, then the clock runs
        // Fifteen locations 0.00008 degrees apart span about 124 m, so the distance passes 0.1 km
        // only if nearly all of them are kept.
        for (int i = 0; i < 15; i++) fix(sport, 48.2 + i * 0.00008, 16.37);
        assertTrue(sport.distance > 0.1);
        assertTrue(AppRun.texts(sport.findViewById(R.id.topContent)).contains(String.format("%.2f km", sport.distance)));

        sport.findViewById(R.id.ibpause).performClick(); // pause: no points are taken
        int points = sport.trackPoints.size();
        fix(sport, 48.3, 16.37);
        // The location sent while paused must leave the point count as it was; fix returns only
        // after its polling runs out.
        assertEquals(points, sport.trackPoints.size());
        sport.findViewById(R.id.ibstart).performClick(); // continue
        AppRun.idle(10);
        sport.findViewById(R.id.ivUnlock).performClick(); // lock: keys are swallowed
        assertTrue(sport.locked);
        // While locked, onKeyDown must return true for BACK, meaning the key is consumed.
        assertTrue(sport.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null));
        View lock = sport.findViewById(R.id.lockLayout);
        touch(lock, MotionEvent.ACTION_DOWN, 0);
        touch(lock, MotionEvent.ACTION_UP, 200); // slide down to unlock
        AppRun.idle(600);
        assertFalse(sport.locked);

        sport.findViewById(R.id.ibpause).performClick();
        View finish = sport.findViewById(R.id.longPress);
        touch(finish, MotionEvent.ACTION_DOWN, 0);
        // The press is never released; the 1600 ms of idle time is what completes the long press.
        AppRun.idle(1600);
        assertTrue(sport.isFinishing());
        List<TrackInfo> saved = DaoManager.getInstance().getDaoSession().getTrackInfoDao().loadAll();
        TrackInfo last = saved.get(saved.size() - 1);
        // Every point kept during the run must be stored in the saved record's LatLng list.
        assertEquals(sport.trackPoints.size(), last.getLatLngList().size());

        // The records screen is opened from MainActivity's analyse item, and its first list row is
        // clicked.
        main.findViewById(R.id.itemAnalyse).findViewById(R.id.rlparent).performClick();
        Activity records = AppRun.follow(main);
        ListView list = records.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity track = AppRun.follow(records);
        assertEquals(SportTrackActivity.class, track.getClass());
        assertTrue(AppRun.texts(track.getWindow().getDecorView()).contains(String.format("%.2f", last.getDistance())));
    }

    static AMapLocation at(double lat, double lon) {
        AMapLocation l = new AMapLocation(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    /** The point filter, distance and pace of the AMap listener, and the riding calories saved at the end. */
    @Test
    public void pointFilterDistancePaceAndRidingCalories() throws Exception {
        MySharedPf pf = MySharedPf.getInstance(RuntimeEnvironment.getApplication());
        pf.setString("weight", "60");
        // A birth date of 1 January thirty years back makes the age 30, whatever today's date is.
        pf.setString("birth", (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 30) + "-01-01");
        Intent i = new Intent().putExtra("sportType", RuntimeEnvironment.getApplication().getString(R.string.riding));
        SportActivity sport = AppRun.start(SportActivity.class, i);
        AppRun.idle(3500);
        double step = 0.00005; // about 5.6 m
        sport.onLocationChanged(at(48.2, 16.37));
        sport.onLocationChanged(at(48.2 + step, 16.37));
        sport.onLocationChanged(at(48.2 + 2 * step, 16.37));
        assertEquals(3, sport.trackPoints.size()); // the first three seed the window unchecked
        sport.onLocationChanged(at(48.2 + 7 * step, 16.37)); // a jump away from all three
        sport.onLocationChanged(at(48.2 + 2 * step + 0.00001, 16.37)); // 1 m: standing still
        assertEquals(3, sport.trackPoints.size());
        // 3 * step lies one step past the last kept point, so it passes the filter and becomes the
        // fourth point.
        sport.onLocationChanged(at(48.2 + 3 * step, 16.37));
        assertEquals(4, sport.trackPoints.size());
        // All points lie on one meridian, so the straight line from the first point to the fourth
        // equals the sum of the three kept legs. The distance field must hold that sum in km.
        float metres = com.amap.api.maps2d.AMapUtils.calculateLineDistance(sport.trackPoints.get(0), sport.trackPoints.get(3));
        assertEquals(metres / 1000, sport.distance, 1e-4);
        // 1800 s is 30 minutes, so the expected pace is 30 divided by the km covered. The three
        // legs total about 16.7 m, which gives a pace near 1800 min/km.
        sport.durationSeconds = 1800;
        sport.onLocationChanged(at(48.2 + 4 * step, 16.37)); // pace is taken before the fix is added
        AppRun.idle(10);
        String pace = ((android.widget.TextView) sport.findViewById(R.id.speed)).getText().toString();
        assertEquals(30 / (metres / 1000), Double.parseDouble(pace.replace(" min/km", "")), 0.01);
        MySharedPf.getInstance(RuntimeEnvironment.getApplication()).setIsInch(true); // imperial: miles and min/mi
        // Message 10 on drawHandler must redraw the labels with the imperial setting now on. The
        // pace per mile is the km pace times 1.61, and the distance text ends in mi.
        sport.drawHandler.sendEmptyMessage(10);
        AppRun.idle(10);
        pace = ((android.widget.TextView) sport.findViewById(R.id.speed)).getText().toString();
        assertEquals(30 / (metres / 1000) * 1.61, Double.parseDouble(pace.replace(" min/mi", "")), 0.02);
        assertTrue(((android.widget.TextView) sport.findViewById(R.id.distance2)).getText().toString().endsWith(" mi"));

        // finishSport runs with a distance of 0.5 km and the 1800 s set above; the expected
        // calories below use only weight, age and minutes.
        sport.distance = 0.5;
        sport.finishSport(); // riding saves at once, calories from weight, age and time
        List<TrackInfo> all = DaoManager.getInstance().getDaoSession().getTrackInfoDao().loadAll();
        TrackInfo saved = all.get(all.size() - 1);
        // Worked through: 60 x 0.198 = 11.88 and 30 x 0.2017 = 6.051; adding 7.9931 gives 25.9241.
        // Divided by 4.184 that is about 6.196, and times 30 minutes about 185.9, which the int
        // cast cuts to 185.
        assertEquals((int) ((60 * 0.198 + 7.9931 + 30 * 0.2017) / 4.184 * 30), saved.getCalories());
        assertEquals(185, saved.getCalories());
    }
}
