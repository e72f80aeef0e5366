/*
 * Supplies the home screen ViewPager with a page list that changes with the connected device. The
 * constructor chooses an initial set from stored preferences, and `updateFragments` later switches
 * between one page and four. Each fragment's simple class name serves as its title, as the key in
 * `pageIds`, and as its identity in `getItemPosition`. `notifyDataSetChanged` must run after any
 * change to `fragments`, because it assigns ids for new class names and records `lastTitles`
 * before the ViewPager asks for positions and ids.
 */
package com.mivoto.ruili.homepage.main.model;

import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.homepage.eletric.EletricFragment;
import com.mivoto.ruili.homepage.heart.view.HeartFragment;
import com.mivoto.ruili.homepage.sleep.view.SleepFragment;
import com.mivoto.ruili.homepage.step.view.StepFragment;
import com.mivoto.ruili.homepage.watch.RopeFragment;
import com.mivoto.ruili.utils.MySharedPf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeViewpagerAdapter extends FragmentPagerAdapter {
 /**
  * Fragments are created once and reused when pages are swapped back in, so their instances
  * survive list changes.
  */
 private List<Fragment> fragments = new ArrayList<>();
  StepFragment stepFragment;
  RopeFragment ropeFragment;
  SleepFragment sleepFragment;
  HeartFragment heartFragment;
  EletricFragment eletricFragment;

  /**
   * Maps a fragment class name to a stable id, so the same fragment class keeps the same item id
   * across list changes.
   */
  Map<String, Integer> pageIds = new HashMap<>();

  /**
   * Next id to hand out; ids start at 1 and only ever grow, so an id is never reused for a
   * different class name.
   */
  int nextPageId = 1;
  List<String> lastTitles = new ArrayList<>();

  public HomeViewpagerAdapter(FragmentManager fm) {
    super(fm);
    int deviceType = MySharedPf.getInstance(MyApplication.getAppContext()).getDeviceType();
    String factory = MySharedPf.getInstance(MyApplication.getAppContext()).getDeviceFactory();
    // An empty or null factory string falls to the four-page branch; only the "ZNSB" factory gets
    // a single page, chosen by device type (2 or below gives the step page, above 2 gives the rope
    // page).
    if (!TextUtils.isEmpty(factory) && factory.equals("ZNSB")){
      if (deviceType <= 2) {
        stepFragment = new StepFragment();
        fragments.add(stepFragment);
      }else{
        ropeFragment = new RopeFragment();
        fragments.add(ropeFragment);
      }
    }else{
      stepFragment = new StepFragment();
      sleepFragment = new SleepFragment();
      heartFragment = new HeartFragment();
      eletricFragment = new EletricFragment();
      fragments.add(stepFragment);
      fragments.add(sleepFragment);
      fragments.add(heartFragment);
      fragments.add(eletricFragment);
    }
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  /**
   * Identifies the fragment by class name and compares its index in the current list with the
   * index recorded in `lastTitles`. When the ViewPager calls this from inside this adapter's
   * `notifyDataSetChanged`, `lastTitles` already matches the current list, so a fragment still
   * present reports POSITION_UNCHANGED and a removed one reports POSITION_NONE.
   */
  @Override
  public int getItemPosition(Object object) {
    String title = ((Fragment) object).getClass().getSimpleName();
    int lastPosition = lastTitles.indexOf(title);
    // check if fragment still exists
    int currentPosition = -1;
    for (int i = 0; i < getCount(); i++) {
      if (getPageTitle(i).equals(title)) {
        currentPosition = i;
        break;
      }
    }
    if (currentPosition != -1 && currentPosition == lastPosition) {
      return POSITION_UNCHANGED;
    } else if (currentPosition != -1) {
      return currentPosition;
    } else {
      return POSITION_NONE;
    }
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return fragments.get(position).getClass().getSimpleName();
  }

  /**
   * Order matters: ids and `lastTitles` are refreshed before `super`, because the ViewPager
   * queries `getItemPosition` and `getItemId` synchronously during the super call.
   */
  @Override
  public void notifyDataSetChanged() {
    // when notified, generate new ids.
    for (Fragment frag:fragments) {
      // Example: a first pass over Step, Sleep, Heart and Eletric assigns ids 1–4; a later switch
      // to RopeFragment assigns 5, and returning to StepFragment reuses 1.
      if (!pageIds.containsKey(frag.getClass().getSimpleName())) {
        pageIds.put(frag.getClass().getSimpleName(), nextPageId++);
      }
    }
    lastTitles.clear();
    for (int i = 0; i < getCount(); i++) {
      lastTitles.add((String) getPageTitle(i));
    }
    super.notifyDataSetChanged();
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  /**
   * FragmentPagerAdapter builds each fragment's manager tag from this id, so keying it by class
   * name lets a re-added fragment find its earlier tag rather than colliding by position.
   */
  @Override
  public long getItemId(int position) {
    return pageIds.get(getPageTitle(position));
  }

  /**
   * Returns the live backing list; changing it directly skips the id and title refresh done in
   * `notifyDataSetChanged`.
   */
  public List<Fragment> getFragments(){
    return fragments;
  }

  /**
   * `true` expands a single page to the four-page set; `false` reduces the list to one page, the
   * rope page when deviceType is above 2 and otherwise the step page. When already showing one
   * page, the list is rebuilt only if the current page is the wrong kind. `notifyDataSetChanged`
   * runs in every case, even when nothing changed.
   */
  public void updateFragments(boolean isture, int deviceType){
    Log.d("HomeAdapter ", " isture: " + isture + " devType: " +deviceType);
    if (isture){
      // A list that already has four pages is left as is, so repeated `true` calls do nothing but
      // notify.
      if (fragments.size() == 1){
        Log.d("HomeAdapter ", " 全部 加载 ");
        fragments.clear();
        if (stepFragment == null){
          stepFragment = new StepFragment();
        }
        fragments.add(stepFragment);
        if (sleepFragment == null){
          sleepFragment = new SleepFragment();
        }
        fragments.add(sleepFragment);
        if (heartFragment == null){
          heartFragment = new HeartFragment();
        }
        fragments.add(heartFragment);
        if (eletricFragment == null){
          eletricFragment = new EletricFragment();
        }
        fragments.add(eletricFragment);
      }
    }else{
      if (fragments.size() > 1){
        Log.d("HomeAdapter ", " 全部 清除 在加载一项: ");
        fragments.clear();
        if (deviceType > 2){
          if (ropeFragment == null){
            ropeFragment = new RopeFragment();
          }
          fragments.add(ropeFragment);
        }else{
          if (stepFragment == null){
            stepFragment = new StepFragment();
          }
          fragments.add(stepFragment);
        }
      }else{
        if (deviceType > 2){
          if (!(fragments.get(0) instanceof RopeFragment)){
            Log.d("HomeAdapter ", " 智能表切换到呼啦圈: ");
            fragments.clear();
            if (ropeFragment == null){
              ropeFragment = new RopeFragment();
            }
            fragments.add(ropeFragment);
          }
        }else{
          if (!(fragments.get(0) instanceof StepFragment)){
            Log.d("HomeAdapter ", " 啦圈 切换到呼:智能表 ");
            fragments.clear();
            if (stepFragment == null){
              stepFragment = new StepFragment();
            }
            fragments.add(stepFragment);
          }
        }
      }
    }
    notifyDataSetChanged();
  }
}
