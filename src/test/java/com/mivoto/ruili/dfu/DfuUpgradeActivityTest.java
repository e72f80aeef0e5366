/*
 * Runs a firmware upgrade from start to finish. A local AppServer offers a zip with an application
 * image and its init packet. The device tab's upgrade row asks the server and shows the offer.
 * Accepting it sends the band an ota command and opens DfuUpgradeActivity. MyDfuService, built by
 * Robolectric from the intent it was started with, then sends the image to a DfuTarget entered at
 * the band's address. until keeps pumping the main looper while other threads do their part.
 */
package com.mivoto.ruili.dfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.configpage.main.view.ConfigFragmentTest;

import band.Band;
import band.DfuTarget;
import band.ShadowArchiveInputStream;
import server.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The ArchiveInputStream shadow replaces that class, and the Nordic DFU internal package is
 * instrumented so its classes run inside the Robolectric sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArchiveInputStream.class, instrumentedPackages = "no.nordicsemi.android.dfu.internal")
public class DfuUpgradeActivityTest {
    /**
     * Started by the test and stopped in tearDown.
     */
    private AppServer server;

    @After
    public void tearDown() throws Exception {
        MyApplication.isFirstLaunch = false;
        MyApplication.isFirstComing = true;
        server.stop();
        AppRun.reset();
    }

    /** Runs the main looper (and the threads behind it) until the condition holds. */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 50 ms real sleep plus 50 ms of looper time, about 15 s of wall
        // time. When time runs out it returns without failing, and the caller's next assertion
        // then fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppRun.idle(50);
        }
    }

    /** The device tab asks the server, the zip is downloaded, the band in DFU mode takes the image, the screen shows the result. */
    @Test
    public void firmwareCheckDownloadUpgrade() throws Exception {
        server = AppServer.start();
        byte[] image = new byte[1024];
        // i * 31 is cast to a byte, which keeps its low 8 bits: i = 9 gives 279, stored as 23.
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 31);
        int crc = DfuTarget.crc16(image);
        Map<String, byte[]> zip = new HashMap<>();
        zip.put("application.bin", image);
        // The last two bytes of the init packet carry the image's CRC, low byte first, then high
        // byte.
        zip.put("application.dat", new byte[]{-1, -1, -1, -1, -1, -1, -1, -1, 1, 0, -2, -1, (byte) crc, (byte) (crc >> 8)});
        // The offer dialog's message must end with the note "Faster sync" given here.
        server.setFirmware("1", 3, "2.0", "Faster sync", zip); // the band runs 01 02
        Band band = ConfigFragmentTest.band();
        // This class runs in a sandbox of its own (the DFU shadow), and a native library loads into one
        // class loader only: the scale page gets its own copy.
        File lib = new File(System.getProperty("java.library.path"), "libJalbetecScale.so");
        // The library is copied into a fresh temporary directory, and that directory is passed to
        // linked as the app's native library directory.
        File nativeDir = Files.createTempDirectory("native").toFile();
        Files.copy(lib.toPath(), new File(nativeDir, lib.getName()).toPath());
        Activity main = ConfigFragmentTest.linked(band, nativeDir.getPath());

        ConfigFragmentTest.tapRow(main, R.id.upgradeItemView);
        // The check against the server does not finish within the click, so the test polls until
        // the offer dialog exists.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().endsWith("Faster sync"));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The offer is accepted once something has been started from MainActivity; by then the
        // band must have received the ota command.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(band.got.containsKey("ota"));
        DfuTarget bootloader = DfuTarget.enter(band.address); // the band restarts in its bootloader

        DfuUpgradeActivity upgrade = (DfuUpgradeActivity) AppRun.follow(main);
        Intent dfu;
        // Started services are taken off one at a time until the MyDfuService intent appears; any
        // other service started along the way is skipped.
        do dfu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!dfu.getComponent().getClassName().equals(MyDfuService.class.getName()));
        // Robolectric does not run started services by itself, so the test builds the service with
        // the captured intent and delivers it through startCommand.
        Robolectric.buildService(MyDfuService.class, dfu).create().startCommand(0, 1);
        until(upgrade::isFinishing);
        assertEquals("100%", ((TextView) upgrade.findViewById(R.id.txtProgress)).getText().toString());
        assertEquals(upgrade.getString(R.string.where_dfu_success), ShadowToast.getTextOfLatestToast());
        // The bootloader must have received exactly the image bytes and must have been activated.
        assertArrayEquals(image, bootloader.image.toByteArray());
        assertTrue(bootloader.activated);
    }
}
