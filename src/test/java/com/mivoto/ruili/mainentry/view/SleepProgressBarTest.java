/*
 * A SleepProgressBar is built without XML attributes, given a max of 720 and a target above it,
 * then laid out and drawn onto an off-screen bitmap so its listener reports the target it actually
 * drew. A negative target must throw IllegalArgumentException.
 */
package com.mivoto.ruili.mainentry.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.mivoto.ruili.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wake-time thumb is clamped to the ring like the bedtime one; a negative one is refused. */
@RunWith(RobolectricTestRunner.class)
public class SleepProgressBarTest {

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    @Test
    public void targetIsClampedToMaxAndNegativeRefused() {
        SleepProgressBar bar = new SleepProgressBar(RuntimeEnvironment.getApplication(), null);
        // A one-element array lets the anonymous listener hand the reported target back to the
        // test.
        final int[] drawn = new int[1];
        bar.setChangeListener(new SleepProgressBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(int max, int sweepAngle, int progress, int targetProgress) {
                drawn[0] = targetProgress;
            }

            @Override
            public void onProgressDragEnd(int max, int progress, int targetProgress) {
            }
        });
        bar.setMax(720);
        bar.setTargetProgress(900);
        // Layout and a draw onto a 300×300 bitmap give the view a size and make it report through
        // onProgressChanged.
        bar.layout(0, 0, 300, 300);
        bar.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        // The 900 target was clamped to the max of 720.
        assertEquals(720, drawn[0]);
        try {
            bar.setTargetProgress(-1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
