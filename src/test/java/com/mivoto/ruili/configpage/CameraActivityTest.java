/*
 * Grants camera and storage permissions and opens the camera screen from the device tab with a
 * linked band. It checks that the band was sent camera 1, and that a press of the band's key
 * yields a .jpg in a folder named after the app on external storage.
 */
package com.mivoto.ruili.configpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.SurfaceHolder;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.configpage.main.view.ConfigFragmentTest;

import band.Band;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @After
    public void tearDown() throws Exception {
        MyApplication.isFirstLaunch = false;
        MyApplication.isFirstComing = true;
        AppRun.reset();
    }

    /** The camera screen puts the band in camera mode; the band's key takes a photo, saved in the app's folder. */
    @Test
    public void bandKeyTakesPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Band band = ConfigFragmentTest.band();
        Activity main = ConfigFragmentTest.linked(band);
        ConfigFragmentTest.tapRow(main, R.id.takePhotoItemView);
        CameraActivity camera = (CameraActivity) AppRun.follow(main);
        AppRun.idle(300);
        assertEquals("1", band.got.get("camera"));
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(camera.surfaceView).getFakeSurfaceHolder();
        // Robolectric's fake holder only collects callbacks, so each surfaceCreated is called here
        // by hand before the key press.
        for (SurfaceHolder.Callback cb : surface.getCallbacks()) cb.surfaceCreated(surface);

        band.cameraKey();
        File folder = new File(Environment.getExternalStorageDirectory(), camera.getString(R.string.app_name));
        // Polls at most 50 times, about 5 seconds, until photoFile is set; the real sleep gives
        // work off the main looper time, and the idle runs what is posted back to it.
        for (int i = 0; i < 50 && camera.photoFile == null; i++) {
            Thread.sleep(100);
            AppRun.idle(100);
        }
        // A last pause so the file is on disk before exists is checked.
        Thread.sleep(300);
        AppRun.idle(100);
        assertEquals(folder, camera.photoFile.getParentFile());
        assertTrue(camera.photoFile.getName().endsWith(".jpg"));
        assertTrue(camera.photoFile.exists());
    }
}
