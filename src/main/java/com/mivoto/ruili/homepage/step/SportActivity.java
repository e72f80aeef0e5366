/*
 * Runs a timed outdoor workout screen: after a three-second countdown it starts a chronometer,
 * filters fixes from the AMap location client, adds up distance, draws the track as a polyline and
 * shows distance and pace. togglePause moves the run state from START to PAUSE, then back and
 * forth between CONTINUE and PAUSE, and fixes are recorded only while the state equals
 * RUNNING_PAUSE, which is when the timer is running. Steps and calories come from HardSdk
 * real-time callbacks, stored as deltas from a baseline read in onCreate. Finishing either saves a
 * TrackInfo row through the DAO, first waiting for an EventBus SyncStatus when a first-launch sync
 * is needed, or offers to discard a run shorter than 0.1. A lock overlay disables the controls,
 * and a wake lock and a persisted abnormal-exit flag last from onCreate to onDestroy.
 */
package com.mivoto.ruili.homepage.step;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;
import com.google.gson.Gson;
import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardSdkCallback;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.DaoManager;
import com.mivoto.ruili.entity.TrackInfo;
import com.mivoto.ruili.eventbus.StepChangeNotify;
import com.mivoto.ruili.eventbus.SyncStatus;
import com.mivoto.ruili.utils.Config;
import com.mivoto.ruili.utils.DensityUtils;
import com.mivoto.ruili.utils.FastBlurUtil;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.SportUtil;
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.LoadDataDialog;
import com.mivoto.ruili.view.LongPressToFinishButton;
import com.mivoto.ruili.view.MyChronometer;
import com.mivoto.ruili.view.PagerLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Listens to four sources at once: HardSdk device data, AMap location fixes, the map's
 * LocationSource hook and the orientation sensor. Every callback writes into the fields below.
 */
public class SportActivity extends Activity implements IHardSdkCallback, AMapLocationListener, LocationSource,
    SensorEventListener {

  MapView mapView;
  @BindView(R.id.duration) MyChronometer chronometer;
  @BindView(R.id.duration2) MyChronometer chronometer2;
  @BindView(R.id.distance) TextView txtDistance;
  @BindView(R.id.speed) TextView txtSpeed;
  @BindView(R.id.distance2) TextView distance2;
  @BindView(R.id.speed2) TextView speed2;
  @BindView(R.id.title) TextView title;
  @BindView(R.id.llStartEnd) LinearLayout llStartEnd;
  @BindView(R.id.ibpause) ImageButton ibpause;
  @BindView(R.id.longPress) LongPressToFinishButton longPress;
  @BindView(R.id.txtCountDown) TextView txtCountDown;
  @BindView(R.id.txtUnit) TextView txtUnit;
  @BindView(R.id.ibstart) TextView ibstart;
  @BindView(R.id.ibend) TextView ibend;
  @BindView(R.id.ivMap) ImageView ivMap;
  @BindView(R.id.ivUnlock) ImageView ivUnlock;
  @BindView(R.id.lockLayout) PagerLayout lockLayout;
  @BindView(R.id.rlMap) RelativeLayout rlMap;
  @BindView(R.id.ivExitMap) ImageView ivExitMap;
  @BindView(R.id.topContent) LinearLayout topContent;
  private PowerManager.WakeLock wakeLock;
  private SensorManager sensorManager;
  private Sensor stepSensor;

  private OnLocationChangedListener locationChangedListener;
  private AMapLocationClient locationClient;
  private AMapLocationClientOption locationOption;
  private AMap aMap;

  private float speed = 0;// min/km
  private int calories = 0;
  /**
   * Every accepted fix, in order. It feeds SportUtil.calcDistance and is saved with the record.
   */
  List<LatLng> trackPoints = new ArrayList<>();
  /**
   * Sliding window of at most three recent accepted fixes, used by isValidPoint. It is created in
   * initMap, so isValidPoint must not run before initMap.
   */
  List<LatLng> recentPoints;
  /**
   * Counted up by chronometer ticks rather than read from a clock, so it stops growing whenever
   * the chronometer is stopped.
   */
  int durationSeconds = 0;
  /**
   * Holds every recorded point. drawMap adds it to the map as a polyline.
   */
  PolylineOptions polylineOptions;
  int pointIndex = 0;
  /**
   * Running sum of calcDistance results. In metric mode it is shown with a km suffix, and
   * finishSport compares it with 0.1.
   */
  double distance = 0;
  /**
   * RUNNING_PAUSE is the active state: togglePause sets it when the timer starts, and
   * onLocationChanged records points only in this state.
   */
  int runState = Config.RUNNING_START;
  boolean locked = false;
  String sportType;
  HomePersenter homePresenter;
  /**
   * Set while a save waits for a first-launch data sync to report completion.
   */
  boolean syncPending;
  LoadDataDialog loadingDialog;
  int step = 0;
  /**
   * Baselines read in onCreate. onRealTimeValue subtracts them to turn device totals into
   * per-session values.
   */
  int initialStep = 0;
  int initialCalories = 0;
  String tag = SportActivity.class.getSimpleName();

  /**
   * Zero-pads each field to two digits and does not wrap hours. For example, 3725 gives 01:02:05
   * and 40000 gives 11:06:40.
   */
  public static String formatDuration(int durationSeconds) {
    String hour, minute, second;
    int temp = durationSeconds / 3600;
    if (temp > 9) {
      hour = temp + "";
    } else {
      hour = "0" + temp;
    }
    temp = durationSeconds % 3600;
    int minuteTemp = temp / 60;
    if (minuteTemp > 9) {
      minute = minuteTemp + "";
    } else {
      minute = "0" + minuteTemp;
    }
    temp = durationSeconds % 60;
    if (temp > 9) {
      second = "" + temp;
    } else {
      second = "0" + temp;
    }

    return hour + ":" + minute + ":" + second;
  }

  /**
   * Takes a partial wake lock once, so the CPU keeps running for location fixes and the timer
   * while the screen is off. releaseWakeLock frees it in onDestroy.
   */
  private void acquireWakeLock() {
    if (null == wakeLock) {
      PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
      wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK |
          PowerManager.ON_AFTER_RELEASE, SportActivity.class.getCanonicalName());
      if (null != wakeLock) {
        wakeLock.acquire();
      }
    }
  }

  /**
   * Both this button and the start button call togglePause; the current runState decides whether
   * the call pauses or resumes.
   */
  @OnClick(R.id.ibpause) public void clickpause() {
    togglePause();
  }

  @OnClick(R.id.ibstart) public void clickStart() {
    togglePause();
  }

  /**
   * Locks the screen: hides the lock button, shows the slide-to-unlock layer and disables the
   * controls through applyBlurLock.
   */
  @OnClick(R.id.ivUnlock) public void setIvUnlock() {
    ivUnlock.setVisibility(View.GONE);
    locked = true;
    lockLayout.setVisibility(View.VISIBLE);
    lockLayout.show();
    applyBlurLock();
  }

  /**
   * The orientation listener is needed only while the map is visible, so it is removed here and
   * added back in clickMap.
   */
  @OnClick(R.id.ivExitMap) public void clickExitMap() {
    hideMap();
    sensorManager.unregisterListener(this);
  }

  @OnClick(R.id.ivMap) public void clickMap() {
    showMap();
    sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_UI);
  }

  /**
   * Releases only a held lock, and clears the field so acquireWakeLock could take a new one.
   */
  private void releaseWakeLock() {
    if (null != wakeLock && wakeLock.isHeld()) {
      wakeLock.release();
      wakeLock = null;
    }
  }

  /**
   * Shrinks the map panel in a circle centred on the exit button, starting from the panel's width.
   * The panel is hidden when the animation ends, or at once below API 21.
   */
  private void hideMap() {
    //属性动画
    final View view = rlMap;
    final int x = (ivExitMap.getLeft() + ivExitMap.getRight()) / 2;
    final int y = (ivExitMap.getTop() + ivExitMap.getBottom()) / 2;
    final int startRadius = view.getWidth();
    Animator anim = null;
    if (android.os.Build.VERSION.SDK_INT >= 21) {
      anim = ViewAnimationUtils.createCircularReveal(view, x, y, startRadius, 0);
      anim.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          view.setVisibility(View.GONE);
        }
      });
    } else {
      view.setVisibility(View.GONE);
    }

    if (anim != null) {
      anim.start();
    }
  }

  /**
   * Grows the map panel in a circle from the centre of the map button out to its larger side. The
   * panel is made visible before the animation starts so the reveal can be seen.
   */
  private void showMap() {
    //属性动画
    final View view = this.rlMap;
    final int x = (this.ivMap.getLeft() + this.ivMap.getRight()) / 2;
    final int y = (this.ivMap.getTop() + this.ivMap.getBottom()) / 2;
    final int finalRadius = Math.max(view.getWidth(), view.getHeight());
    Animator anim = null;
    if (android.os.Build.VERSION.SDK_INT >= 21) {
      anim = ViewAnimationUtils.createCircularReveal(view, x, y, 0, finalRadius);
    }
    view.setVisibility(View.VISIBLE);
    if (anim != null) {
      anim.start();
    }
  }

  /**
   * Drives the start countdown, with 1000 ms between steps. Message 100 shows 2 and hides the lock
   * layer, 99 shows 1, and 98 hides the text and calls togglePause, which starts timing from
   * RUNNING_START.
   */
  Handler countDownHandler = new Handler() {
    @Override
    public void dispatchMessage(Message msg) {
      super.dispatchMessage(msg);
      switch (msg.what) {
        case 100:
          txtCountDown.setText("2");
          countDownHandler.sendEmptyMessageDelayed(99, 1000);
          lockLayout.hide();
          break;
        case 99:
          txtCountDown.setText("1");
          countDownHandler.sendEmptyMessageDelayed(98, 1000);
          break;
        case 98:
          txtCountDown.setVisibility(View.GONE);
          togglePause();
          break;
      }
    }
  };

  /**
   * The chronometer's base is set, but shown time comes from durationSeconds, which goes up by one
   * on each tick and is mirrored into both duration views.
   */
  private void initChronometer() {
    chronometer.setBase(SystemClock.elapsedRealtime());
    chronometer.setOnChronometerTickListener(new MyChronometer.OnChronometerTickListener() {
      @Override public void onChronometerTick(MyChronometer chronometer) {
        durationSeconds++;
        chronometer.setText(formatDuration(durationSeconds));
        chronometer2.setText(formatDuration(durationSeconds));
      }
    });
    // Starts the countdown one second after creation; the timer itself starts only when message 98
    // arrives.
    countDownHandler.sendEmptyMessageDelayed(100, 1000);

    // A completed long press ends the session through finishSport, which may save, wait for a sync
    // or ask about a short run.
    longPress.setOnFinishListener(() -> finishSport());

  }

  /**
   * Builds and stores one TrackInfo from the session fields, then closes the activity.
   */
  private void saveSportRecord() {
    // Cleared first, together with the loading dialog, so a later SyncStatus event cannot trigger
    // a second save.
    syncPending = false;
    dismissLoading();

    TrackInfo trackInfo = new TrackInfo();
    trackInfo.account = MyApplication.account;
    trackInfo.setTime(TimeUtil.timeStamp2FullDate(System.currentTimeMillis()));
    trackInfo.durationTime = durationSeconds;
    trackInfo.speed = speed;

    // Step still holds the day total from onCreate until onRealTimeValue replaces it with a delta.
    // If no update arrived, the session is recorded as 0 steps instead of the baseline.
    if (this.step == initialStep && !hasStepUpdate) {
      this.step = 0;
    }
    trackInfo.step = this.step;
    trackInfo.type = Config.TYPE_GD;

    // Riding calories come from the weight-and-age formula over the elapsed time. Other sports use
    // the device delta, with the same no-update rule as steps.
    if ((sportType.equals(getString(R.string.riding)))) {
      trackInfo.calories = calculateCalories();
    } else {
      if (this.calories == initialCalories && !hasStepUpdate) {
        this.calories = 0;
      }
      trackInfo.calories = calories;
    }

    trackInfo.distance = (float) distance;
    trackInfo.sportType = sportType;
    // Copies map points into the app's own LatLng entity and stores them again as a Gson JSON
    // string in latLngs.
    trackInfo.latLngList = new ArrayList<>();
    for (LatLng l : trackPoints) {
      trackInfo.latLngList.add(new com.mivoto.ruili.ProductNeed.entity.LatLng(l.latitude, l.longitude));
    }
    trackInfo.latLngs = new Gson().toJson(trackInfo.getLatLngList());
    DaoManager.getInstance().getDaoSession().getTrackInfoDao().insert(trackInfo);
    Utils.showToast(getApplicationContext(), getString(R.string.saveSuccess));
    finish();
  }

  /**
   * Accepts a fix unless it looks like a jump or a near-duplicate of the last three accepted
   * fixes. For example, with recent points 0, 3 and 6 m along a line, a fix at 9 m is 9, 6 and 3 m
   * away and is accepted; a fix at 50 m is more than 10 m from all three and is rejected.
   */
  private boolean isValidPoint(LatLng latLng) {
    // Until three points are held, fixes are accepted without checks. This also refills the window
    // after it is cleared.
    if (recentPoints.size() < 3) {
      recentPoints.add(latLng);
    } else {
      // Counts recent points more than 10 m away. Rejection as a jump happens only when all three
      // are that far.
      int farCount = 0;
      for (LatLng l : recentPoints) {
        if (SportUtil.getMetreDistances(l, latLng) > 10) {
          // far from every recent point: treated as a jump
          if (++farCount >= 3) {
            // After six jumps in a row the window is cleared, so the next fixes rebuild it at the
            // new position instead of being rejected forever.
            if (++outlierCount > 5) {
              outlierCount = 0;
              recentPoints.clear();
            }
            return false;
          }
          continue;
        }
        // A fix within 2 m of any recent point that is not far away is treated as standing still
        // and is dropped. This path leaves outlierCount unchanged.
        if (SportUtil.getMetreDistances(l, latLng) < 2) {
          return false;
        }
      }

      // An accepted fix resets the jump streak and replaces the oldest of the three points.
      outlierCount = 0;
      recentPoints.remove(0);
      recentPoints.add(latLng);
    }
    return true;
  }

  /**
   * Drawing goes through drawHandler message 5 instead of happening inside the location callback.
   */
  private void requestDrawMap(LatLng latLng) {
    Message message = drawHandler.obtainMessage();
    message.what = 5;
    drawHandler.sendMessage(message);
  }

  /**
   * Replaces NaN values with 0 before formatting to two decimals. Pace text is updated only when
   * speed is above 0, so earlier text stays until a pace is known.
   */
  private void updateDistanceViews() {
    DecimalFormat df = new DecimalFormat("0.00");
    if (Double.isNaN(distance)) {
      distance = 0;
    }
    if (Double.isNaN(speed)) {
      speed = 0;
    }
    if (MySharedPf.getInstance(getApplicationContext()).getIsInch()) {
      txtDistance.setText(df.format(Utils.km2yl((float) distance)) + "");
      distance2.setText(df.format(Utils.km2yl((float) distance)) + " mi");
      if (speed > 0) {
        // Speed is minutes per km; multiplying by 1.61 gives minutes per mile. For example, 5.00
        // min/km shows as 8.05 min/mi.
        txtSpeed.setText(df.format(speed * 1.61) + " min/mi");
        speed2.setText(df.format(speed * 1.61) + " min/mi");
      }
    } else {
      txtDistance.setText("" + df.format(distance));
      distance2.setText(df.format(distance) + " km");
      if (speed > 0) {
        txtSpeed.setText(df.format(speed) + " min/km");
        speed2.setText(df.format(speed) + " min/km");
      }
    }
  }

  /**
   * mapView.onCreate must run before initMap, because initMap calls mapView.getMap.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sport);
    ButterKnife.bind(this);
    if (MySharedPf.getInstance(getApplicationContext()).getIsInch()) {
      txtUnit.setText("Mi");
    }
    // Persisted as true for the whole session and reset in onDestroy, so it stays true if the
    // process dies before a normal teardown.
    MySharedPf.getInstance(getApplicationContext()).setSportAbNormalExit(true);
    EventBus.getDefault().register(this);
    HardSdk.getInstance().setHardSdkCallback(this);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WindowManager.LayoutParams params = getWindow().getAttributes();
      params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }
    // With a translucent status bar the title is drawn under it, so the title gets a 72 dp height
    // and 22 dp top padding to keep its text below the bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
      layoutParams.height = DensityUtils.dip2px(getApplicationContext(), 72);
      title.setLayoutParams(layoutParams);
      title.setPadding(0, DensityUtils.dip2px(getApplicationContext(), 22), 0, 0);
    }

    sportType = getIntent().getStringExtra("sportType");
    title.setText(sportType);

    try {
      // Riding sessions relabel the start button and change its background.
      if (getString(R.string.riding).equals(sportType)) {
        ibstart.setBackgroundResource(R.mipmap.ks);
        ibstart.setText(getString(R.string.continueRide));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    homePresenter = HomePersenter.getInstance(getApplicationContext());
    try {
      // The presenter's current totals become both the baselines and the starting values. If
      // reading them throws, all four stay 0.
      step = initialStep = homePresenter.getSteps();
      initialCalories = calories = homePresenter.getCalories();
    } catch (Exception e) {
      e.printStackTrace();
    }

    mapView = (MapView) findViewById(R.id.map);
    mapView.onCreate(savedInstanceState);
    // Finishing the unlock slide shows the lock button again and restores the controls that
    // applyBlurLock disabled.
    lockLayout.setSmoothEvent(new PagerLayout.ISmoothEvent() {
      @Override public void onSlideFinished() {
        ivUnlock.setVisibility(View.VISIBLE);
        locked = false;
        restoreControls();
      }
    });
    initChronometer();
    initMap();
    acquireWakeLock();
  }

  /**
   * Undoes applyBlurLock: restores the normal icons and makes the four controls clickable again.
   */
  void restoreControls() {
    ivMap.setImageResource(R.mipmap.ditu);
    ibpause.setBackgroundResource(R.mipmap.zant);
    locked = false;
    ivMap.setClickable(true);
    ibend.setClickable(true);
    ibstart.setClickable(true);
    ibpause.setClickable(true);
  }

  /**
   * Shows a blurred map icon and pause background and stops the map, end, start and pause controls
   * from taking clicks while locked.
   */
  void applyBlurLock() {
    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ditu);
    ivMap.setImageBitmap(FastBlurUtil.doBlur(bitmap, 50, false));
    ibpause.setBackgroundResource(R.mipmap.ivpause_blur);
    ivMap.setClickable(false);
    ibend.setClickable(false);
    ibstart.setClickable(false);
    ibpause.setClickable(false);
    locked = true;
  }

  /**
   * Moves START to PAUSE or CONTINUE to PAUSE by starting the chronometer and showing the pause
   * button. It moves PAUSE to CONTINUE by stopping the chronometer and showing the start and end
   * buttons. When starting, the lock layer or the lock button is shown depending on locked.
   */
  void togglePause() {
    if (this.runState == Config.RUNNING_START) {
      this.chronometer.start();
      ibpause.setVisibility(View.VISIBLE);
      llStartEnd.setVisibility(View.GONE);
      runState = Config.RUNNING_PAUSE;
      if (!locked) {
        ivUnlock.setVisibility(View.VISIBLE);
        lockLayout.setVisibility(View.GONE);
      } else {
        ivUnlock.setVisibility(View.GONE);
        lockLayout.setVisibility(View.VISIBLE);
      }
    } else if (runState == Config.RUNNING_PAUSE) {
      chronometer.stop();
      runState = Config.RUNNING_CONTINUE;
      ibpause.setVisibility(View.GONE);
      llStartEnd.setVisibility(View.VISIBLE);
      ivUnlock.setVisibility(View.GONE);
      lockLayout.setVisibility(View.GONE);
    } else if (runState == Config.RUNNING_CONTINUE) {
      runState = Config.RUNNING_PAUSE;
      chronometer.start();
      runState = Config.RUNNING_PAUSE;
      ibpause.setVisibility(View.VISIBLE);
      llStartEnd.setVisibility(View.GONE);
      if (!locked) {
        ivUnlock.setVisibility(View.VISIBLE);
        lockLayout.setVisibility(View.GONE);
      } else {
        ivUnlock.setVisibility(View.GONE);
        lockLayout.setVisibility(View.VISIBLE);
      }

    }
  }

  /**
   * Completes a save deferred by finishSport. It acts only once a sync reports it has stopped, on
   * first launch, and while a save is pending.
   */
  @Subscribe public void backgroundSyncStatus(SyncStatus event) {
    if (!event.isSync && MyApplication.isFirstLaunch && syncPending) {
      saveSportRecord();
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onCommandResult(int i, int i1) {

  }

  @Override
  public void onDailyDataResult(int i, int i1, int i2, int[] ints, int[] ints1, int[] ints2) {
  }

  @Override
  public void onStatusResult(int i, boolean b, Object o) {

  }

  /**
   * The device reports cumulative totals. Subtracting the onCreate baselines gives per-session
   * values, and hasStepUpdate tells saveSportRecord that these are real deltas.
   */
  @Override
  public void onRealTimeValue(int step, float distance, int calories, boolean b) {
    this.calories = calories - initialCalories;
    this.step = step - initialStep;
    hasStepUpdate = true;
  }

  /**
   * Adds a polyline of every point gathered so far while the run is active, then queues message 10
   * to refresh the distance and pace text.
   */
  private void drawMap() {
    drawHandler.removeMessages(8);
    Log.d("drawMap:", "");

    if (runState == Config.RUNNING_PAUSE) {
      aMap.addPolyline(polylineOptions);
    }
    drawHandler.sendEmptyMessage(10);
  }

  /**
   * Runs map drawing (5) and text refresh (10) on the handler's thread, in the order they were
   * queued.
   */
  Handler drawHandler = new Handler() {
    @Override
    public void dispatchMessage(Message msg) {
      super.dispatchMessage(msg);
      switch (msg.what) {
        case 5:
          drawMap();
          break;
        case 10:
          updateDistanceViews();
          break;
      }
    }
  };

  /**
   * Estimates riding calories from the stored weight, the age in years and durationSeconds. For a
   * man weighing 70 kg aged 30 riding 1800 s: (13.86 + 7.9931 + 6.051) / 4.184 ≈ 6.669, and 6.669
   * × 1800 / 60 ≈ 200.
   */
  private int calculateCalories() {
    float w;

    // A weightType of 0 means the stored weight is in pounds and is converted to kg first. The
    // default type of 1 reads it as kg.
    if (MySharedPf.getInstance(this.getApplicationContext()).getInt("weightType", 1) == 0) {
      w = Float.parseFloat(
          Utils.poundToKg(
              MySharedPf.getInstance(getApplicationContext()).getString("weight")));
    } else {
      w = Float.parseFloat(
          MySharedPf.getInstance(getApplicationContext()).getString("weight"));
    }
    String birth = MySharedPf.getInstance(this.getApplicationContext())
        .getString("birth", "1995-02-01");
    // Age uses only the year before the first dash of the birth string, so the month and day are
    // ignored. The default birth is 1995.
    int year = Integer.valueOf(String.valueOf(birth.split("-")[0]));
    Calendar calendar = Calendar.getInstance();
    int nowYear = calendar.get(Calendar.YEAR);
    int age = nowYear - year;

    String sex = MySharedPf.getInstance(getApplicationContext()).getString("sex", "男");
    int perHourCalories = 0;
    int totalCalories = 0;
    // The sex preference is compared with the same string used as its default, so a missing value
    // uses the first formula.
    if (sex.equals("男")) {
      perHourCalories = (int) ((w * 0.198 + 7.993100000000005 + age * 0.2017) / 4.184 * 60);
      totalCalories = (int) ((w * 0.198 + 7.993100000000005 + age * 0.2017) / 4.184 * durationSeconds / 60);
    } else {
      perHourCalories = (int) ((24.3178 - w * 0.1263 + age * 0.074) / 4.184 * 60);
      totalCalories =
          (int) ((24.3178 - w * 0.1263 + age * 0.074) / 4.184 * durationSeconds
              / 60);
    }
    return totalCalories;
  }

  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mapView.onPause();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
  }

  /**
   * Tears down everything onCreate and activate set up: map, sensor listener, location client,
   * HardSdk callback, EventBus, the abnormal-exit flag and the wake lock.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    mapView.onDestroy();
    sensorManager.unregisterListener(this);
    deactivate();
    HardSdk.getInstance().removeHardSdkCallback(this);
    EventBus.getDefault().unregister(this);
    MySharedPf.getInstance(getApplicationContext()).setSportAbNormalExit(false);
    releaseWakeLock();
  }

  /**
   * Swallows Back once any distance has been recorded, and swallows every key while locked, with a
   * toast telling the user to end the sport instead.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK && distance != 0.0) || locked) {
      Toast.makeText(getApplicationContext(), getString(R.string.endSport), Toast.LENGTH_SHORT)
          .show();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Returns false on every path. Riding always saves at once. Other sports wait for a sync on
   * first launch; otherwise they save directly.
   */
  public boolean finishSport() {
    double distance = this.distance;
    if (distance >= 0.1) {
      if (sportType.equals(getString(R.string.riding))) {
        saveSportRecord();
        return false;
      }
      if (MyApplication.isFirstLaunch) {
        EventBus.getDefault().post(new StepChangeNotify.SyncData());
        syncPending = true;
        // The loading dialog cannot be cancelled, so it stays until saveSportRecord dismisses it
        // after the sync.
        showLoadingDialog();
      } else {
        saveSportRecord();
      }
    } else {
      // Below 0.1, the positive button only closes the dialog so the session continues. The
      // negative button closes the activity without saving.
      syncPending = false;
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setCancelable(true);
      builder.setMessage(getString(R.string.shortDisTip));
      builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
      builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          SportActivity.this.finish();
        }
      });
      builder.create().show();
    }
    return false;
  }

  /**
   * Creates a new dialog only when none is showing, so repeated calls do not stack dialogs.
   */
  void showLoadingDialog() {
    if (loadingDialog == null || !loadingDialog.isShowing()) {
      loadingDialog = new LoadDataDialog(this, "sysning");
      loadingDialog.setCancelable(false);
      loadingDialog.setCanceledOnTouchOutside(false);
      loadingDialog.show();
    }
  }

  void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();

    }
  }

  /**
   * Sets up the point window, a 20 px blue polyline style, the orientation sensor and a custom
   * location marker. It registers this activity as the map's LocationSource, which makes the map
   * call activate.
   */
  private void initMap() {
    if (aMap == null) {
      aMap = mapView.getMap();
    }
    recentPoints = new ArrayList<>();
    polylineOptions = new PolylineOptions();
    polylineOptions.width(20).color(0xFF6BBBEC);

    sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

    aMap.setMyLocationRotateAngle(180);

    MyLocationStyle style = new MyLocationStyle();
    style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked));
    // Fully transparent colours hide the accuracy circle around the location marker.
    style.strokeColor(Color.argb(0, 0, 0, 0));
    style.radiusFillColor(Color.argb(0, 0, 0, 0));

    aMap.setMyLocationStyle(style);
    aMap.setLocationSource(this);
    aMap.setMyLocationEnabled(true);
    aMap.getUiSettings().setZoomControlsEnabled(false);
    aMap.getUiSettings().setMyLocationButtonEnabled(false);
  }

  /**
   * The throttle interval and last applied heading for onSensorChanged. The time is updated only
   * when a rotation is applied.
   */
  private long lastSensorTime = 0;
  private float lastHeading = 0;
  private long sensorIntervalMs = 500;

  /**
   * Rotates the location marker to the device heading, at most once every 500 ms. Changes under 3
   * degrees are ignored. An azimuth of 90 stays 90 and gives an angle of 270; an azimuth of 270
   * becomes −90 and gives 450.
   */
  @Override public void onSensorChanged(SensorEvent event) {
    if (System.currentTimeMillis() - lastSensorTime < sensorIntervalMs) {
      return;
    }
    if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
      float xSpeed = event.values[0];
      // Maps the 0 to 360 azimuth into −180 to 180 so that the 3-degree comparison uses signed
      // values.
      xSpeed = (xSpeed + 0) % 360;
      if (xSpeed > 180) {
        xSpeed -= 360;
      } else if (xSpeed < -180) {
        xSpeed += 360;
      }
      if (Math.abs(lastHeading - xSpeed) < 3f) { //变化3°才更新
        return;
      }

      lastHeading = (float) (Float.isNaN(xSpeed) ? 0 : xSpeed);
      aMap.setMyLocationRotateAngle(360 - lastHeading);
      lastSensorTime = System.currentTimeMillis();
    }
  }

  /**
   * Called by the map after setLocationSource. The client is built only once, in high-accuracy
   * mode with a fix every 3000 ms, and stays running until deactivate.
   */
  @Override
  public void activate(OnLocationChangedListener onLocationChangedListener) {
    locationChangedListener = onLocationChangedListener;
    if (locationClient == null) {
      locationClient = new AMapLocationClient(this);
      locationOption = new AMapLocationClientOption();
      locationClient.setLocationListener(this);
      locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
      locationOption.setInterval(3000);
      locationClient.setLocationOption(locationOption);
      locationClient.startLocation();
    }
  }

  /**
   * Stops and destroys the client and drops the listener, so a later activate builds a new client.
   */
  @Override
  public void deactivate() {
    locationChangedListener = null;
    if (locationClient != null) {
      locationClient.stopLocation();
      locationClient.onDestroy();
    }
    locationClient = null;
  }

  /**
   * Together these make the first three successful fixes zoom the camera to level 17 and centre it
   * there.
   */
  boolean firstLocation = true;
  int cameraAdjustCount = 0;

  /**
   * Consecutive jump rejections counted by isValidPoint; six in a row clear its window.
   */
  int outlierCount = 0;

  /**
   * An error code of 0 means success. Only successful fixes that arrive while the run is active
   * and pass isValidPoint move the marker, extend the track and add distance.
   */
  @Override public void onLocationChanged(AMapLocation amapLocation) {
    Log.d(tag, " 方向角：" + amapLocation.getBearing() + " 信号强度：" + amapLocation.getGpsAccuracyStatus()
        + " 卫星数量：" + amapLocation.getSatellites());
    Log.d(tag, "" + amapLocation.toStr());
    if (amapLocation.getErrorCode() == 0) {
      LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
      if (firstLocation || cameraAdjustCount < 3) {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

        firstLocation = false;
        cameraAdjustCount++;
      }

      Log.d("LatLng", "w: " + latLng.latitude + " l: " + latLng.longitude);

      if (this.distance != 0) {
        // Pace in minutes per distance unit, using the distance before this fix is added. For
        // example, 600 s over 2.0 gives 5.0.
        speed = (durationSeconds / 60.0f) / (float) this.distance;
      }
      if (locationChangedListener != null) {
        if (runState == Config.RUNNING_PAUSE) {
          if (isValidPoint(latLng)) {
            locationChangedListener.onLocationChanged(amapLocation);

            trackPoints.add(latLng);
            // pointIndex starts moving only once two or more points exist, so it lags one behind
            // the newest point from then on.
            float tmp = SportUtil.calcDistance(pointIndex, trackPoints);
            if (trackPoints.size() > 1) {
              pointIndex++;
            }
            distance += tmp;

            polylineOptions.add(latLng);

            requestDrawMap(latLng);
          }
        }
      }
    } else {
      //显示错误信息ErrCode是错误码，errInfo是错误信息
      Log.e("AmapError",
          "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" +
              amapLocation.getErrorInfo());
    }
  }

  /**
   * Set by onRealTimeValue. saveSportRecord reads it to tell real deltas from untouched baselines.
   */
  boolean hasStepUpdate = false;
}
