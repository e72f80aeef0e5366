/*
 * Hosts the homepage: a pager of feature pages, a horizontal row of title tabs kept in step with
 * it, a toolbar background that blends between per-page backgrounds while swiping, and a button
 * that shares a screenshot. onCreateView registers with EventBus, binds the views and calls
 * initViews, which builds the pager adapter, the tab list and the presenter; onDestroyView
 * unregisters. A tab tap moves the pager, and every page selection goes back through the presenter
 * to highlight the matching tab. loadTitles picks the tabs and pages from the stored device
 * factory and type, and runs again whenever a DeviceBound event arrives.
 */
package com.mivoto.ruili.homepage.main.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivoto.ruili.R;
import com.mivoto.ruili.adapter.MyViewPager;
import com.mivoto.ruili.common.BaseFragment;
import com.mivoto.ruili.eventbus.DeviceBound;
import com.mivoto.ruili.homepage.main.model.HomeViewpagerAdapter;
import com.mivoto.ruili.homepage.main.model.TitleAdapter;
import com.mivoto.ruili.homepage.main.model.entity.TitleBean;
import com.mivoto.ruili.homepage.main.otherinterface.IRecyclerViewItemClickListener;
import com.mivoto.ruili.homepage.main.presenter.HomepagePresenter;
import com.mivoto.ruili.homepage.main.viewinterface.IHomepageView;
import com.mivoto.ruili.homepage.sleep.view.SleepFragment;
import com.mivoto.ruili.homepage.step.view.StepFragment;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.PageTransitionDrawable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomepageFragment extends BaseFragment implements IHomepageView, ViewPager.OnPageChangeListener,
        IRecyclerViewItemClickListener {

	private MyViewPager viewPager;
	private RecyclerView titleList;
	private Toolbar toolbar;
    private HomepagePresenter presenter;
	/**
	 * Blends the four toolbar backgrounds; it is moved only from onPageScrolled, using the page
	 * index and scroll offset.
	 */
	private PageTransitionDrawable pageTransitionDrawable;
	private TitleAdapter titleAdapter;
	private FragmentManager fragmentManager;

	private String tag = HomepageFragment.class.getSimpleName();

	public MyViewPager getViewPager() {
		return viewPager;
	}

	private void selectPage(int index) {
        presenter.selectTitle(titleAdapter, index);
	}

	ImageView shareView;
	HomeViewpagerAdapter viewpagerAdapter;
	/**
	 * Path of the last shared screenshot; an empty string means onResume has nothing to remove.
	 */
	String sharedImagePath = "";

	private void initViews() {
		// Below API 21 the toolbar is made to fit system windows without clipping its padding, so
		// its content is kept clear of the status bar.
		if(Build.VERSION.SDK_INT < 21) {
            toolbar.setFitsSystemWindows(true);
            toolbar.setClipToPadding(false);
		}
		fragmentManager = getChildFragmentManager();
		viewpagerAdapter = new HomeViewpagerAdapter(fragmentManager);
		viewPager.setAdapter(viewpagerAdapter);
		// A limit of 4 keeps up to four pages on each side alive, so none of the pages is torn
		// down while swiping between them.
		viewPager.setOffscreenPageLimit(4);
		viewPager.addOnPageChangeListener(this);

		titleAdapter = new TitleAdapter(getContext());
		// A factory value of exactly "ZH" selects the four-tab layout; an empty or any other value
		// selects the single-tab layout. Both use the device type stored in preferences.
		String deviceFactory = MySharedPf.getInstance(getContext()).getDeviceFactory();
		if(!TextUtils.isEmpty(deviceFactory) && deviceFactory.equals("ZH")) {
			loadTitles(true,  MySharedPf.getInstance(getContext()).getDeviceType());
		} else {
			loadTitles(false, MySharedPf.getInstance(getContext()).getDeviceType());
		}
		titleAdapter.setOnItemClickListener(this);
		titleList.setAdapter(titleAdapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		titleList.setLayoutManager(layoutManager);
		titleList.setItemAnimator(new DefaultItemAnimator());
        // The presenter is created only here, after the pager listener is attached, and selectPage
        // depends on it.
        presenter = new HomepagePresenter(this);
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any failure while capturing, inserting into the media store or starting the
				// chooser is caught and only printed, so the tap then has no visible effect.
				try {
					Bitmap bitmap = captureScreen(getActivity()); // 获取当前屏幕截图

					// insertImage saves the bitmap into the shared image collection and returns
					// its content URI as a string, and that URI is what gets shared.
					Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, null, null));
					//添加图片到系统相册
					sharedImagePath = Utils.getRealPathFromURI(getContext(), uri);

					// sharedImagePath is kept so onResume can later remove this image from the media
					// store and from disk.
					Intent shareIntent = new Intent();
					//设置FLAG_ACTIVITY_NEW_TASK 在activity之外使用intent
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					shareIntent.setAction(Intent.ACTION_SEND);// 设置分享行为
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);/*EXTRA_STREAM 得到文件路径的uri*/

					shareIntent.setType("image/*"); // 设置分享内容的类型
					// 创建分享的Dialog
					shareIntent = Intent.createChooser(shareIntent,
							getActivity().getTitle());
					startActivity(shareIntent);// 启动分享发现Activity

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		// The four backgrounds are listed in page order, so index i in the drawable matches pager
		// page i in the four-tab layout.
		pageTransitionDrawable = new PageTransitionDrawable(new Drawable[]{
				getResources().getDrawable(R.drawable.grdbg_active),getResources().getDrawable(R.drawable.grdbg_sleep),
				getResources().getDrawable(R.drawable.grdbg_heart),getResources().getDrawable(R.drawable.grdbg_cheng)});
		toolbar.setBackground(pageTransitionDrawable);
	}

	private void bindViews(View view) {
		viewPager = (MyViewPager) view.findViewById(R.id.homepage_viewpager);
		titleList = (RecyclerView) view.findViewById(R.id.titleListView);
		toolbar = (Toolbar) view.findViewById(R.id.homepage_toolbar);
		shareView = (ImageView) view.findViewById(R.id.ivShare);
	}

	private void loadTitles(boolean isZH, int devType){
		// The pager goes back to the first page before its fragments are swapped, which matches
		// the first tab being the only one marked selected below.
		viewPager.setCurrentItem(0);
		if(isZH){
			viewpagerAdapter.updateFragments(true, devType);
			List<TitleBean> list = new ArrayList<>();
			// Only the first bean passes true, so the selected tab starts on the first page.
			list.add(new TitleBean(101, R.mipmap.paobu_us, R.mipmap.paobut_s, "运动", true));
			list.add(new TitleBean(102, R.mipmap.yueliang_us, R.mipmap.yueliangt_s, "睡眠", false));
			list.add(new TitleBean(103, R.mipmap.xinvl_us, R.mipmap.xinvlt_s, "健康", false));
			list.add(new TitleBean(104, R.mipmap.cheng_us, R.mipmap.chengt_s, "健康", false));
			titleAdapter.setItems(list);
		}else{
			viewpagerAdapter.updateFragments(false, devType);
            List<TitleBean> list = new ArrayList<>();
			// A device type above 2 shows the tab with id 105; types 2 and below show the tab with
			// id 101.
			if(devType > 2) {
				list.add(new TitleBean(105, R.mipmap.icon_hulaquan, R.mipmap.icon_hulaquan, "运动", true));
			}else{
				list.add(new TitleBean(101, R.mipmap.paobu_us, R.mipmap.paobut_s, "运动", true));
			}
			titleAdapter.setItems(list);
		}
		// Setting the adapter again makes the list rebind to the new items.
		titleList.setAdapter(titleAdapter);
	}

	@Override
	public void onResume(){
		super.onResume();
		//在生活记录中存储的分享的截图，在取消或者分享完成后删除掉
		if(!sharedImagePath.equals("")){
			String where =MediaStore.Images.Media.DATA+"=?";
			getContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{sharedImagePath});
			Utils.deleteFile(sharedImagePath);
			sharedImagePath = "";
		}
	}
	/**
	 * Returns the window content below the status bar, copied from the decor view's drawing cache.
	 * The cache is built, copied and destroyed within one call so that each capture reads fresh
	 * content.
	 */
	public Bitmap captureScreen(Activity activity) {
		View cv = activity.getWindow().getDecorView();
		cv.buildDrawingCache();

		Rect rect = new Rect();
		cv.getWindowVisibleDisplayFrame(rect);

		int statusBarHeight = rect.top;
		Display display = activity.getWindowManager().getDefaultDisplay();
		int widthPixels = display.getWidth();
		int heightPixels = display.getHeight();
		cv.setDrawingCacheEnabled(true);
		// The copy starts at y = statusBarHeight and is shorter by that amount; for example, a
		// 1920-pixel display with a 72-pixel status bar gives a bitmap 1848 pixels high.
		Bitmap bmp = Bitmap.createBitmap(cv.getDrawingCache(), 0,statusBarHeight, widthPixels, heightPixels - statusBarHeight);
		cv.destroyDrawingCache();

		return bmp;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onItemClick(View v, int position) {
		// Tab positions equal page indices, so the tab position is passed straight to the pager.
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left of the swipe and positionOffset is the fraction moved
        // toward the next one; halfway from page 1 to page 2 gives index 1 and transition 0.5.
        presenter.onPageScrolled(position, positionOffset, positionOffsetPixels);
		pageTransitionDrawable.setIndex(position);
		pageTransitionDrawable.setTransition(positionOffset);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
        presenter.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageSelected(int position) {
		selectPage(position);
		presenter.onPageSelected(position);
		// The pager's child-intercept setting follows the shown page's mode: mode 0 turns it off
		// and mode 1 turns it on. Any other mode, and pages beyond the second, leave it unchanged.
		// Page 0 is type-checked first because its fragment class depends on the layout.
		if(position==0){
			if(viewpagerAdapter.getFragments().get(position) instanceof StepFragment){
				int dateMode = ((StepFragment)viewpagerAdapter.getFragments().get(position)).viewMode;
				if(dateMode==0){//步数日历显示
					Log.d(tag, "onPageSelected: 计步日历显示");
					viewPager.setInterceptChild(false);
				}else if(dateMode==1){
					Log.d(tag, "onPageSelected: 计步日历不显示");
					viewPager.setInterceptChild(true);
				}
			}
		}else if(position == 1){
			int dateMode = ((SleepFragment)viewpagerAdapter.getFragments().get(position)).dateMode;
			if(dateMode==0){//日历显示
				Log.d(tag, "onPageSelected: 睡眠日历显示");
				viewPager.setInterceptChild(false);
			}else if(dateMode==1){//日历不显示
				Log.d(tag, "onPageSelected: 睡眠日历不显示");
				viewPager.setInterceptChild(true);
			}
		}
	}

	@Subscribe
	public void onDeviceBound(DeviceBound deviceBound){
		String deviceFactory = MySharedPf.getInstance(getContext()).getDeviceFactory();
		int devType = deviceBound.devType;
		if(!TextUtils.isEmpty(deviceFactory) && deviceFactory.equals("ZNSB")) {
			loadTitles(false, devType);
		}else {
			loadTitles(true, devType);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homepage, null);
		// Registering here and unregistering in onDestroyView pairs one registration with each
		// created view, so EventBus never sees the same subscriber registered twice.
		EventBus.getDefault().register(this);
		bindViews(view);
		initViews();
		return view;
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
}
