/*
 * Links a band through ConfigFragmentTest's helpers and has the band ask for the phone. It then
 * runs the LostRemindActivity that was started through its whole lifecycle with an
 * ActivityController, so the alarm player can be seen playing, looping and finally released.
 */
package com.mivoto.ruili.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.widget.TextView;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.configpage.main.view.ConfigFragmentTest;

import band.Band;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LostRemindActivityTest {

    @After
    public void tearDown() throws Exception {
        // Puts the static flags back the way the other tests in this suite expect them.
        MyApplication.isFirstLaunch = false;
        MyApplication.isFirstComing = true;
        AppRun.reset();
    }

    /** The band asks for the phone; the reminder opens with isFind, rings the alarm tone in a loop and stops when found. */
    @Test
    public void findPhoneRingsAndStops() throws Exception {
        // ShadowMediaPlayer can only prepare a data source it has media info for; the default
        // alarm tone is given a 3000 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Band band = ConfigFragmentTest.band();
        Activity main = ConfigFragmentTest.linked(band);
        band.findPhone();
        AppRun.idle(300);
        // The intent is taken from MainActivity's started activities rather than followed, so the
        // screen can be built under a controller the test keeps.
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(1, asked.getIntExtra("isFind", 0));
        // setup runs create, start and resume, so playback has begun before the player is checked.
        ActivityController<LostRemindActivity> screen = Robolectric.buildActivity(LostRemindActivity.class, asked).setup();
        LostRemindActivity remind = screen.get();
        assertEquals(remind.getString(R.string.lostRemindFind), ((TextView) remind.findViewById(R.id.txtRemind)).getText().toString());
        MediaPlayer player = remind.mediaPlayer;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        remind.findViewById(R.id.btnFound).performClick();
        assertTrue(remind.isFinishing());
        // Robolectric does not run the rest of the lifecycle by itself, so pause, stop and destroy
        // are driven here; the player must then be in END, the state after release.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
