/*
 * Checks how the home fragment fills its pager from the stored device_factory and device type, and
 * how it re-lays the pages when a DeviceBound event is posted on EventBus. For ZH it expects four
 * pages in a fixed order, a title strip with one title per page whose taps move the pager, and a
 * share button that sends a screenshot through a chooser and deletes the picture on return.
 * pages() reads the adapter's fragment list, so the tests compare page classes rather than views.
 */
package com.mivoto.ruili.homepage.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.adapter.MyViewPager;
import com.mivoto.ruili.eventbus.DeviceBound;
import com.mivoto.ruili.homepage.eletric.EletricFragment;
import com.mivoto.ruili.homepage.heart.view.HeartFragment;
import com.mivoto.ruili.homepage.main.model.HomeViewpagerAdapter;
import com.mivoto.ruili.homepage.sleep.view.SleepFragment;
import com.mivoto.ruili.homepage.step.view.StepFragment;
import com.mivoto.ruili.homepage.watch.RopeFragment;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.Utils;

import phone.ImageStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home pager's pages follow the stored band family; the title strip follows the pager; share. */
@RunWith(RobolectricTestRunner.class)
public class HomepageFragmentTest {
    /**
     * Robolectric's application for the current test, read when the test instance is created.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    /**
     * Maps the pager's fragments to their classes; the cast holds only while the pager's adapter
     * is a HomeViewpagerAdapter.
     */
    static List<Class<?>> pages(MyViewPager pager) {
        List<Class<?>> out = new ArrayList<>();
        for (Fragment f : ((HomeViewpagerAdapter) pager.getAdapter()).getFragments()) out.add(f.getClass());
        return out;
    }

    @Test
    public void zhBandGetsFourPagesTitlesFollowAndShare() throws Exception {
        MySharedPf.getInstance(app).setString("device_factory", "ZH");
        // The step page's activity hosts the pager and the title strip, so both are looked up from
        // it.
        Fragment step = AppRun.homePage(0);
        Activity main = step.getActivity();
        MyViewPager pager = main.findViewById(R.id.homepage_viewpager);
        assertEquals(Arrays.asList(StepFragment.class, SleepFragment.class, HeartFragment.class, EletricFragment.class), pages(pager));
        RecyclerView titles = main.findViewById(R.id.titleListView);
        assertEquals(4, titles.getAdapter().getItemCount());
        // findViewByPosition returns only items already laid out; tapping the third title must
        // move the pager to index 2, the HeartFragment in the list above.
        AppRun.tap(titles.getLayoutManager().findViewByPosition(2).findViewById(R.id.title_iv)); // the health title
        assertEquals(2, pager.getCurrentItem());

        // The share flow stores the screenshot through the media store, so an ImageStore provider
        // is registered under MediaStore.AUTHORITY before the click.
        Robolectric.setupContentProvider(ImageStore.class, MediaStore.AUTHORITY);
        main.findViewById(R.id.ivShare).performClick();
        // The click starts a chooser, and the send intent sits inside it under EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri shot = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content Uri is turned back into a file path, so that the file's size, and later its
        // removal, can be checked on disk.
        String file = Utils.getRealPathFromURI(main, shot);
        assertTrue(new File(file).length() > 0);
        // back from the chooser: the page deletes the picture
        step.getParentFragment().onResume();
        assertFalse(new File(file).exists());
    }

    /** ZNSB: the step page for device types up to 2, the rope page above; a later bind re-lays the pages. */
    @Test
    public void znsbTypeChoosesStepOrRopeAndBindingRelays() throws Exception {
        // Device type 3 is above 2, so with ZNSB the pager holds only the rope page.
        MySharedPf.getInstance(app).setString("device_factory", "ZNSB");
        MySharedPf.getInstance(app).setDeviceType(3);
        Activity main = AppRun.homePage(0).getActivity();
        MyViewPager pager = main.findViewById(R.id.homepage_viewpager);
        assertEquals(Arrays.asList(RopeFragment.class), pages(pager));
        // ZNSB with type 0 (not above 2) must swap the single page for StepFragment; the idle lets
        // the event's work run before the check.
        EventBus.getDefault().post(new DeviceBound("ZNSB", 0));
        AppRun.idle(100);
        assertEquals(Arrays.asList(StepFragment.class), pages(pager));
        // The stored factory is switched to ZH before the ZH event is posted; afterwards both the
        // pager adapter and the title strip must count four.
        MySharedPf.getInstance(app).setString("device_factory", "ZH");
        EventBus.getDefault().post(new DeviceBound("ZH", 0));
        AppRun.idle(100);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.titleListView)).getAdapter().getItemCount());
    }
}
