/*
 * Opens the lock screen from the sleep tab's start button, with the dial positions and the timer
 * choice already stored and the media store's tracks already in the music DB. It checks the alarm
 * times and countdown shown, the bedtime stored for today, the clock refresh on a time tick, and
 * the music controls through the shared MusicPlayService. It also checks that back keeps the
 * screen open while an upward slide finishes it. It reuses SleepMusicActivityTest's phone setup
 * and service controller, which is why tearDown destroys that service before AppRun.reset.
 */
package com.mivoto.ruili.homepage.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.db.DaoManager;
import com.mivoto.ruili.entity.MusicInfo;
import com.mivoto.ruili.utils.TimeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The lock screen started from the sleep tab: clock, alarm times, bedtime stored, music controls, slide up. */
@RunWith(RobolectricTestRunner.class)
public class SleepLockActivityTest {

    @After
    public void tearDown() throws Exception {
        SleepMusicActivityTest.service.destroy();
        AppRun.reset();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void lockScreen() throws Exception {
        // storage only: the microphone is asked for on the lock screen
        SleepMusicActivityTest.phone(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Tracks are inserted in the order loadMusicList returns them, so index 1 of loadAll is
        // the track the Next tap moves to, Waves.mp3.
        List<MusicInfo> tracks = MusicUtils.loadMusicList(RuntimeEnvironment.getApplication());
        DaoManager.getInstance().getDaoSession().getMusicInfoDao().insertInTx(tracks);
        SleepSharedPf pf = SleepSharedPf.getInstance(RuntimeEnvironment.getApplication());
        // Dial positions count 2 minutes each, and start positions from 180 on are evening: 345
        // gives 18:00 + 165 × 2 min = 23:30, while end 195 gives 390 min = 06:30.
        pf.setStartProgress(345);
        pf.setEndProgress(195);
        // Stored timer choice 2 shows as 30 minutes; one tap on rlCycle below moves it on to 45.
        UtilPlays.saveCountTimer(RuntimeEnvironment.getApplication(), 2);

        Fragment tab = AppRun.homePage(1);
        tab.getView().findViewById(R.id.ivStartSleep).performClick();
        Activity lock = AppRun.follow(tab.getActivity());
        AppRun.idle(100);
        assertEquals("23:30", text(lock, R.id.txtStartClockTime));
        assertEquals("06:30", text(lock, R.id.txtAwakeClockTime));
        assertEquals("30", text(lock, R.id.txtCountDown));
        // the clock's time is the bedtime of this date for the statistics
        assertEquals(text(lock, R.id.sleepTime), pf.getString(TimeUtil.getCurrentDate(), null));
        ((TextView) lock.findViewById(R.id.sleepTime)).setText("");
        // The sleepTime text was cleared first, so the HH:mm check proves that the
        // ACTION_TIME_TICK broadcast refilled it.
        lock.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppRun.idle(10);
        assertTrue(text(lock, R.id.sleepTime).matches("\\d\\d:\\d\\d"));

        // Play starts the first DB track through the bound service; Next then moves to the second,
        // which Favorite marks in the DB.
        AppRun.tap(lock.findViewById(R.id.ivPlay));
        assertTrue(SleepMusicActivityTest.service.get().isPlaying());
        assertEquals("Rain.mp3", text(lock, R.id.txtMusicName));
        AppRun.tap(lock.findViewById(R.id.ivNext));
        assertEquals("Waves.mp3", text(lock, R.id.txtMusicName));
        AppRun.tap(lock.findViewById(R.id.ivFavorite));
        assertTrue(DaoManager.getInstance().getDaoSession().getMusicInfoDao().loadAll().get(1).getIsFavorite());
        AppRun.tap(lock.findViewById(R.id.rlCycle));
        assertEquals("45", text(lock, R.id.txtCountDown));

        // back is swallowed; an upward slide leaves
        assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // onKeyDown returning true means back was consumed, and the activity must not be
        // finishing.
        assertFalse(lock.isFinishing());
        View layout = lock.findViewById(R.id.lockLayout);
        // A press at y = 600 and a release at y = 300 ten ms later, 300 pixels upward with no move
        // events in between, must count as the slide that finishes the screen.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 300, 0));
        assertTrue(lock.isFinishing());
    }
}
