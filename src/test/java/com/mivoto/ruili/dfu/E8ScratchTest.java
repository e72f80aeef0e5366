package com.mivoto.ruili.dfu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.utils.MySharedPf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import band.DfuTarget;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = band.ShadowArchiveInputStream.class, instrumentedPackages = "no.nordicsemi.android.dfu.internal")
public class E8ScratchTest {
    @After
    public void tearDown() throws Exception { AppRun.reset(); }

    @Test
    public void dfu() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        String addr = "C1:22:33:44:55:66";
        MySharedPf.getInstance(app).setString("device_address", addr);
        byte[] img = new byte[336];
        for (int i = 0; i < img.length; i++) img[i] = (byte) (i * 7);
        int crc = DfuTarget.crc16(img);
        byte[] dat = {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, 1, 0, (byte) 0xfe, (byte) 0xff, (byte) crc, (byte) (crc >> 8)};
        File zip = new File(app.getExternalFilesDir(null), "ruiliupdate.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("application.bin")); z.write(img); z.closeEntry();
            z.putNextEntry(new ZipEntry("application.dat")); z.write(dat); z.closeEntry();
        }
        try { Object ais = new no.nordicsemi.android.dfu.internal.ArchiveInputStream(new java.io.FileInputStream(zip), 0, 0);
            java.lang.reflect.Field f = ais.getClass().getDeclaredField("entries"); f.setAccessible(true); System.out.println("E8 entries " + ((java.util.Map) f.get(ais)).keySet());
        } catch (Exception e) { e.printStackTrace(System.out); }
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DfuTarget target = DfuTarget.enter(addr);
        DfuUpgradeActivity a = AppRun.start(DfuUpgradeActivity.class, new Intent().putExtra("uri", zip.getAbsolutePath()));
        Intent service = shadowOf(app).getNextStartedService();
        System.out.println("E8 service " + service);
        Robolectric.buildService(MyDfuService.class, service).create().startCommand(0, 1);
        for (int i = 0; i < 400 && !a.isFinishing(); i++) { Thread.sleep(50); AppRun.idle(50); }
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) if (e.getKey().getName().contains("DfuBaseService") || e.getKey().getName().contains("IntentService")) { System.out.println("E8 thread " + e.getKey()); for (StackTraceElement el : e.getValue()) System.out.println("E8   " + el); }
        System.out.println("E8 finishing " + a.isFinishing() + " progress " + ((TextView) a.findViewById(R.id.txtProgress)).getText()
            + " toast " + ShadowToast.getTextOfLatestToast() + " image " + target.image.size() + " activated " + target.activated);
    }
}
