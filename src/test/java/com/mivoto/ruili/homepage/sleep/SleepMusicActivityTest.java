/*
 * Runs the sleep music player from the sleep tab against a media store of four tracks and a
 * MusicPlayService bound by hand. One test adds two tracks from the store, then plays, pauses and
 * skips them, checks the two end-of-track modes and the sleep timer, and deletes a track. The
 * other reopens the player with a saved list and a saved position. phone() and the static service
 * controller are shared with SleepLockActivityTest; each tearDown destroys the service.
 */
package com.mivoto.ruili.homepage.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.db.DaoManager;
import com.mivoto.ruili.service.MusicPlayService;
import com.mivoto.ruili.utils.MySharedPf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import phone.AudioStore;

/** Sleep music from the sleep tab: tracks added from the media store, played, paused, skipped, modes, timer, deleted. */
@RunWith(RobolectricTestRunner.class)
public class SleepMusicActivityTest {
    /**
     * Controller of the service created in phone(); static so SleepLockActivityTest's teardown can
     * reach it too.
     */
    static ServiceController<MusicPlayService> service;

    /** The phone: the permissions given, four tracks in its music folder (one too short, one too small), a bound band. */
    static void phone(String... granted) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants only the permissions passed in; the lock screen test leaves out the microphone.
        shadowOf(app).grantPermissions(granted);
        Robolectric.setupContentProvider(AudioStore.class, MediaStore.AUTHORITY);
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // The third number is the duration in ms and the fourth the size, as the idle times below
        // show: Rain ends after 300_000 ms and Waves after 200_000 ms. Beep is the short track and
        // Tiny the small one.
        AudioStore.add(music, "Rain.mp3", "Nature", 300_000, 200_000);
        AudioStore.add(music, "Waves.mp3", "Sea", 200_000, 300_000);
        AudioStore.add(music, "Beep.mp3", "Test", 500, 200_000);
        AudioStore.add(music, "Tiny.mp3", "Test", 60_000, 50_000);
        // the host runs the service when the app binds it
        service = Robolectric.buildService(MusicPlayService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayService.class),
                service.get().onBind(new Intent()));
        MySharedPf.getInstance(app).setString("device_factory", "ZH");
    }

    @Before
    public void setUp() throws Exception {
        phone(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        AppRun.reset();
    }

    static String name(Activity a) {
        return ((TextView) a.findViewById(R.id.txtMusicName)).getText().toString();
    }

    @Test
    public void playList() throws Exception {
        Fragment tab = AppRun.homePage(1);
        // The music item's inner rlparent row opens the player.
        tab.getView().findViewById(R.id.sleetpMusicItemView).findViewById(R.id.rlparent).performClick();
        Activity player = AppRun.follow(tab.getActivity());
        AppRun.idle(100);
        MusicPlayService music = service.get();

        // add: the media store's long enough tracks are listed; two are ticked
        AppRun.tap(player.findViewById(R.id.addMusic));
        // Only peeked, so the same request can be answered by hand once the add screen finishes.
        Intent request = shadowOf(player).peekNextStartedActivityForResult().intent;
        Activity add = AppRun.follow(player);
        ListView found = add.findViewById(R.id.listview);
        // The list is filled off the main thread: polls at most 50 times, 20 ms sleep plus 10 ms
        // idle each, until rows appear.
        for (int i = 0; i < 50 && found.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            AppRun.idle(10);
        }
        // Beep (500 ms) and Tiny (50_000) are left out, so two of the four tracks are listed.
        assertEquals(2, found.getAdapter().getCount());
        shadowOf(found).populateItems();
        found.performItemClick(found.getChildAt(0), 0, 0);
        found.performItemClick(found.getChildAt(1), 1, 1);
        AppRun.tap(add.findViewById(R.id.txtSure));
        // Robolectric does not route the add screen's result back, so its result code and intent
        // are delivered to the player for the original request.
        shadowOf(player).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(2, DaoManager.getInstance().getDaoSession().getMusicInfoDao().loadAll().size());

        // play, pause, next, previous
        AppRun.tap(player.findViewById(R.id.ivPlay));
        assertTrue(music.isPlaying());
        assertEquals("Rain.mp3", name(player));
        AppRun.tap(player.findViewById(R.id.ivPlay));
        assertFalse(music.isPlaying());
        AppRun.tap(player.findViewById(R.id.ivNext));
        assertEquals("Waves.mp3", name(player));
        AppRun.tap(player.findViewById(R.id.ivPrevious));
        assertEquals("Rain.mp3", name(player));

        // mode 0 goes on to the next track at the end; mode 1 (one tap) repeats it
        AppRun.idle(301_000);
        assertEquals("Waves.mp3", name(player));
        AppRun.tap(player.findViewById(R.id.ivCycleMode));
        AppRun.idle(201_000);
        assertEquals("Waves.mp3", name(player));
        assertTrue(music.isPlaying());

        // timer 15 min: playback stops once it has run out
        AppRun.tap(player.findViewById(R.id.txtCountDown));
        // One tap on the countdown sets 15 minutes; idling 2 seconds past that lets the timer run
        // out.
        assertEquals("15", ((TextView) player.findViewById(R.id.txtCountDown)).getText().toString());
        AppRun.idle(15 * 60_000 + 2000);
        assertFalse(music.isPlaying());

        // delete the first track
        ListView list = player.findViewById(R.id.listview);
        shadowOf(list).populateItems();
        // Deleting row 0, Rain, must drop it from both the list and the DB, leaving Waves.
        AppRun.tap(list.getChildAt(0).findViewById(R.id.ivDelete));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Waves.mp3", DaoManager.getInstance().getDaoSession().getMusicInfoDao().loadAll().get(0).getTitle());
    }

    /** Opening the player while nothing plays restores the saved track of the saved list. */
    @Test
    public void reopenPlaysSavedTrack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The DB is filled and position 1 saved, and the player is started directly rather than
        // from the tab; with nothing playing it starts track 1, Waves.
        DaoManager.getInstance().getDaoSession().getMusicInfoDao().insertInTx(MusicUtils.loadMusicList(app));
        UtilPlays.savePosition(app, 1);
        Activity player = AppRun.start(SleepMusicActivity.class, new Intent(app, SleepMusicActivity.class));
        AppRun.idle(100);
        assertTrue(service.get().isPlaying());
        assertEquals("Waves.mp3", name(player));
    }
}
