/*
 * Runs one GPS-tracked workout on a Google map: after a timed countdown it starts a chronometer,
 * records filtered location fixes into a route, sums distance and pace, and on finish stores a
 * TrackInfo row. Fixes arrive in onLocationChanged, go through isValidLocation and are queued on
 * locationHandler, whose handleLocation records them only while runState is Config.RUNNING_PAUSE,
 * the state in which the chronometer runs, then asks updateDisplay to refresh. Step and calorie
 * totals pushed through the IHardSdkCallback are kept as differences from the values read at
 * creation. toggleRunning cycles the run states, the lock overlay disables the buttons, and a long
 * press calls finishSport, which may wait for a sync event before saveTrack writes the record and
 * closes the screen.
 */
package com.mivoto.ruili.homepage.step;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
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
import com.mivoto.ruili.utils.LocationServiceUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.SportUtil;
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.LoadDataDialog;
import com.mivoto.ruili.view.LongPressToFinishButton;
import com.mivoto.ruili.view.MyChronometer;
import com.mivoto.ruili.view.PagerLayout;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoogleSportActivity extends FragmentActivity implements IHardSdkCallback, OnMapReadyCallback, LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private GoogleMap googleMap;
    private GoogleApiClient apiClient;
    /**
     * Set once fused updates are requested and cleared by stopLocationUpdates; onResume checks it
     * so a connected client is not subscribed a second time.
     */
    private boolean locationStarted;

    /**
     * Most recent fix seen by onLocationChanged, whether or not it passed the filter;
     * handleLocation centres the camera on it.
     */
    private Location lastLocation;
    /**
     * Display name from the "sportType" intent extra; comparing it with the riding string picks
     * the start button text, the save path and the calorie source.
     */
    String sportType;

    private static final String TAG = GoogleSportActivity.class.getSimpleName();
    /**
     * Pace in minutes per distance unit, recomputed on each fix as durationSeconds / 60 /
     * distance; 600 s over 2.0 gives 5.0, shown as 5.00 min/km.
     */
    private float speed = 0f;
    /**
     * Device calorie total minus initialCalories once a realtime reading has arrived; before that
     * it still holds the absolute baseline.
     */
    private int calories = 0;
    private int initialCalories = 0;
    /**
     * Incremented by one on each chronometer tick; used for pace, the saved duration and riding
     * calories.
     */
    int durationSeconds = 0;
    /**
     * Count of point-to-point segments already summed into distance; once two or more points exist
     * it equals trackPoints.size() - 1.
     */
    int segments = 0;
    /**
     * Accumulated route length; updateDisplay shows it as km or converts it to miles, and
     * finishSport treats values under 0.1 as too short to save.
     */
    double distance = 0;

    /**
     * Starts at Config.RUNNING_START; toggleRunning moves it to RUNNING_PAUSE while timing, then
     * alternates between RUNNING_PAUSE and RUNNING_CONTINUE.
     */
    int runState = Config.RUNNING_START;
    /**
     * True while the lock overlay is up; the buttons are disabled and onKeyDown consumes every
     * key.
     */
    boolean locked = false;
    /**
     * Set while finishSport waits for a sync; backgroundSyncStatus saves only while it is true,
     * and saveTrack clears it so one finish saves at most once.
     */
    boolean syncPending;
    /**
     * Holds the absolute baseline from onCreate until onRealTimeValue replaces it with the session
     * delta.
     */
    int steps = 0;

    /**
     * Partial wake lock keeping the CPU running with the screen off, held from onCreate until
     * onDestroy.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * Collects every recorded point; handleLocation adds it to the map as a polyline after each
     * new point.
     */
    private PolylineOptions polylineOptions;
    /**
     * Source of the step and calorie baselines read in onCreate.
     */
    HomePersenter presenter;
    /**
     * Replaced by initLocationRequest in onCreate and again in onMapReady; startLocationUpdates
     * passes whichever instance is current.
     */
    private LocationRequest locationRequest = new LocationRequest();
    int initialSteps = 0;

    /**
     * Non-cancelable dialog shown while finishSport waits for the sync to complete.
     */
    LoadDataDialog loadDialog;


    @Override
    public void onStatusResult(int cmd, boolean status, Object extra) {

    }

    @Override
    public void onCommandResult(int cmd, int callBackMode) {

    }

    /**
     * Turns the device's running totals into session deltas; e.g. a baseline of 4000 steps and a
     * reported 4350 stores 350. sensorUpdated records that at least one reading arrived, which
     * saveTrack uses to tell a real zero from no data.
     */
    @Override
    public void onRealTimeValue(int step, float calory, int totalCalories, boolean isRealValue) {
        calories = totalCalories-initialCalories;
        steps = step- initialSteps;
        sensorUpdated = true;
    }
    @Override
    public void onDailyDataResult(int curIndex, int totalCount, int type, int[] dates, int[] timePoints, int[] datas) {

    }

    /**
     * Both the start and pause buttons call toggleRunning; which way the run moves depends on
     * runState, not on the button pressed.
     */
    @OnClick(R.id.ibstart)
    public void clickStart() {
        toggleRunning();
    }

    @OnClick(R.id.ibpause)
    public void clickpause() {
        toggleRunning();
    }

    /**
     * Enters locked mode: hides the lock icon, shows the slide-to-unlock PagerLayout, and
     * applyBlurredMap blurs the map icon and disables the buttons.
     */
    @OnClick(R.id.ivUnlock)
    public void setIvUnlock() {
        ivUnlock.setVisibility(View.GONE);
        locked = true;
        lockLayout.setVisibility(View.VISIBLE);
        lockLayout.show();
        applyBlurredMap();
    }
    /**
     * Drives the start countdown: initTimer posts 100 after one second, 100 and 99 each show the
     * next number and post the following code one second later, and 98 hides the text and calls
     * toggleRunning to leave RUNNING_START. Code 100 also hides the lock overlay.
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
                    toggleRunning();
                    break;
            }
        }
    };
    @BindView(R.id.txtCountDown)
    TextView txtCountDown;
    @BindView(R.id.duration)
    MyChronometer chronometer;
    @BindView(R.id.distance)
    TextView txtDistance;
    @BindView(R.id.speed)
    TextView txtSpeed;
    @BindView(R.id.speed2)
    TextView speed2;
    @BindView(R.id.duration2)
    MyChronometer chronometer2;
    @BindView(R.id.distance2)
    TextView distance2;
    @BindView(R.id.ibstart)
    TextView ibstart;
    @BindView(R.id.ibend)
    TextView ibend;
    @BindView(R.id.ibpause)
    ImageButton ibpause;
    @BindView(R.id.llStartEnd)
    LinearLayout llStartEnd;
    @BindView(R.id.lockLayout)
    PagerLayout lockLayout;
    @BindView(R.id.ivUnlock)
    ImageView ivUnlock;
    @BindView(R.id.rlMap)
    RelativeLayout rlMap;
    @BindView(R.id.ivExitMap)
    ImageView ivExitMap;
    @BindView(R.id.topContent)
    LinearLayout topContent;
    @BindView(R.id.ivMap)
    ImageView ivMap;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.longPress)
    LongPressToFinishButton longPress;



    /**
     * Formats seconds as zero-padded HH:MM:SS; 3725 gives hour 3725/3600 = 1, minute 125/60 = 2
     * and second 5, so "01:02:05". Hours of 100 or more print all their digits.
     */
    public static String formatDuration(int durationSeconds) {
        String str = "";
        int hour = durationSeconds / 3600;
        if (hour > 9) {
            str = hour + "";
        } else {
            str = "0" + hour;
        }

        int mintue = (durationSeconds % 3600) / 60;
        String temp = "";
        if (mintue > 9) {
            temp = mintue + "";
        } else {
            temp = "0" + mintue;
        }
        str += ":" + temp;
        int second = durationSeconds % 60;
        temp = "";
        if (second > 9) {
            temp = "" + second;
        } else {
            temp = "0" + second;
        }
        str += ":" + temp;
        return str;
    }

    /**
     * Creates and acquires a lock only when the field is null, so repeated calls keep a single
     * lock; any exception is printed and the session runs without one.
     */
    private void acquireWakeLock() {
        try {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName());
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 5 carries a Location for handleLocation and code 10 refreshes the text, so recording
     * and display run one at a time on the handler's looper in posting order.
     */
    Handler locationHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 10:
                    updateDisplay();
                    break;
                case 5:

                    handleLocation((Location) msg.obj);
                    break;
            }
        }
    };

    /**
     * Records the fix only while runState is Config.RUNNING_PAUSE; in other states the fix is
     * dropped and only the display refresh below happens.
     */
    private void handleLocation(Location location) {
        this.locationHandler.removeMessages(8);
        if (location == null) {
            return;
        }
            if (runState == Config.RUNNING_PAUSE) {

                // calcLocationDistance gets the list with segments equal to the previous point's
                // index: adding the 2nd point passes 0, the 3rd passes 1; the first point leaves
                // segments at 0.
                trackPoints.add(location);
                distance += SportUtil.calcLocationDistance(segments, trackPoints);
                if (trackPoints.size() > 1) {
                    segments++;
                }
                polylineOptions.add(new com.google.android.gms.maps.model.LatLng(location.getLatitude(), location.getLongitude()));
                GoogleMap map = googleMap;
                CameraPosition.Builder cameraBuilder = new CameraPosition.Builder();
                // Centres on lastLocation rather than the queued fix; onLocationChanged assigns it
                // right after posting this message.
                cameraBuilder.target(new com.google.android.gms.maps.model.LatLng(this.lastLocation.getLatitude(), this.lastLocation.getLongitude()));
                cameraBuilder.zoom(15.5F);
                CameraPosition position = cameraBuilder.build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(position));

                // Adds a new polyline holding every point so far each time; polylines from earlier
                // fixes are not removed here.
                googleMap.addPolyline(polylineOptions);
            }
        // Refreshes distance and pace after every non-null fix, whether or not it was recorded.
        this.locationHandler.sendEmptyMessage(10);
    }

    /**
     * Window of up to three accepted fixes that isValidLocation compares new fixes against.
     */
    private List<Location> recentLocations = new ArrayList();
    /**
     * Every fix recorded while timing; it feeds distance and is saved by saveTrack as the route.
     */
    private List<Location> trackPoints = new ArrayList();

    /**
     * Reverses applyBlurredMap: restores the plain map icon and pause background, clears locked
     * and re-enables the four buttons; runs when the unlock slide finishes.
     */
    void unlockUi() {
        this.ivMap.setImageResource(R.mipmap.ditu);
        ibpause.setBackgroundResource(R.mipmap.zant);
        this.locked = false;
        ivMap.setClickable(true);
        ibend.setClickable(true);
        ibstart.setClickable(true);
        ibpause.setClickable(true);
    }

    /**
     * On API 21+ shrinks the map panel in a circular reveal centred on the exit button, from a
     * radius equal to the panel width down to 0, and sets it GONE only when the animation ends;
     * older versions hide it at once.
     */
    private void animateHideMap() {
        final View rlMap = this.rlMap;
        int cx = (this.ivExitMap.getLeft() + this.ivExitMap.getRight()) / 2;
        int cy = (this.ivExitMap.getTop() + this.ivExitMap.getBottom()) / 2;
        int radius = rlMap.getWidth();
        Animator anim = null;
        if (Build.VERSION.SDK_INT >= 21) {
            anim = ViewAnimationUtils.createCircularReveal(rlMap, cx, cy, radius, 0.0F);
            anim.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    rlMap.setVisibility(View.GONE);
                }
            });
            if (anim != null) {
                anim.start();
            }
        } else {
            rlMap.setVisibility(View.GONE);
        }

    }

    /**
     * Makes the panel visible and, on API 21+, grows a circle from the map icon's centre out to
     * the larger of the panel's width and height.
     */
    private void animateShowMap() {
        Animator anim = null;
        final View rlMap = this.rlMap;
        int cx = (this.ivMap.getLeft() + this.ivMap.getRight()) / 2;
        int cy = (this.ivMap.getTop() + this.ivMap.getBottom()) / 2;
        int finalRadius = Math.max(rlMap.getWidth(), rlMap.getHeight());
        if (Build.VERSION.SDK_INT >= 21) {
            anim = ViewAnimationUtils.createCircularReveal(rlMap, cx, cy, 0.0F, finalRadius);
        }
        rlMap.setVisibility(View.VISIBLE);
        if (anim != null) {
            anim.start();
        }
    }

    @OnClick(R.id.ivMap)
    public void clickMap() {
        animateShowMap();
    }

    @OnClick(R.id.ivExitMap)
    public void clickExitMap() {
        animateHideMap();
    }

    // Rejects fixes that jump too far from the recent ones or barely move
    private boolean isValidLocation(Location location) {
        // The first three fixes, and the first three after a reset, are accepted unchecked and
        // only fill the window.
        if (this.recentLocations.size() < 3) {
            this.recentLocations.add(location);
        } else {
            // A fix is rejected when it is more than 10 m from all three window fixes, or under 2
            // m from any of them; e.g. 12, 15 and 11 m is an outlier, while 12, 1.5 and 11 m is
            // rejected as too little movement.
            int outsideError = 0;

            for (final Location loc : this.recentLocations) {
                if (SportUtil.getMetreDistance(loc, location) > 10.0D) {
                    ++outsideError;
                    if (outsideError >= 3) {
                        // Counts outliers in a row; the sixth clears the window so the next three
                        // fixes rebuild it from the new position instead of being rejected against
                        // stale ones.
                        ++this.outlierCount;
                        if (this.outlierCount > 5) {
                            this.outlierCount = 0;
                            this.recentLocations.clear();
                        }
                        return false;
                    }
                } else if (SportUtil.getMetreDistance(loc, location) < 2.0D) {
                    return false;
                }
            }
            // An accepted fix ends the outlier run and replaces the oldest window entry, keeping
            // the window at three; a rejection for moving under 2 m leaves outlierCount unchanged.
            this.outlierCount = 0;
            this.recentLocations.remove(0);
            this.recentLocations.add(location);
        }

        return true;
    }

    /**
     * With fixCount, limits automatic camera centring in onLocationChanged to the first three
     * fixes that arrive after the map is ready.
     */
    boolean firstFix = true;
    int fixCount = 0;
    /**
     * Length of the current run of outlier rejections in isValidLocation.
     */
    int outlierCount = 0;
    /**
     * Becomes true on the first realtime reading and is never reset.
     */
    boolean sensorUpdated = false;

    @Override
    public void onLocationChanged(Location location) {
        Log.d("location:getAltitude ", location.getLatitude() + " long:" + location.getLongitude());
        if (googleMap != null && (firstFix || fixCount < 3)) {
            GoogleMap map = googleMap;
            CameraPosition.Builder cameraBuilder = new CameraPosition.Builder();
            cameraBuilder.target(new com.google.android.gms.maps.model.LatLng(location.getLatitude(), location.getLongitude()));
            cameraBuilder.zoom(15.5F);
            CameraPosition position = cameraBuilder.build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
            firstFix = false;
            ++fixCount;
        }
        // Pace is computed only once some distance exists, avoiding division by zero; it uses
        // totals from before this fix is recorded.
        if (distance != 0) {
            speed = (float) durationSeconds / 60.0f / (float) distance;
        }
        if (isValidLocation(location)) {
            sendLocationMessage(location);
        }
        // Outside RUNNING_PAUSE the fix is also queued without the filter, but handleLocation
        // records nothing in that state and only refreshes the display.
        if (runState != Config.RUNNING_PAUSE) {
            sendLocationMessage(location);
        }
        this.lastLocation = location;
    }

    /**
     * Wraps the fix in a code-5 message so handleLocation runs later on the handler's looper
     * rather than inside the location callback.
     */
    private void sendLocationMessage(Location location) {
        Message msg = locationHandler.obtainMessage();
        msg.obj = location;
        msg.what = 5;
        locationHandler.sendMessage(msg);
    }

    /**
     * Shows distance and pace with two decimals after resetting NaN values to 0. In imperial mode
     * distance goes through Utils.km2yl and pace is multiplied by 1.61, so 5.00 min/km shows as
     * 8.05 min/mi; pace text is left as it was until pace is above zero.
     */
    private void updateDisplay() {
        DecimalFormat df = new DecimalFormat("0.00");
        if (Double.isNaN(distance))
            distance = 0;
        if (Double.isNaN(speed))
            speed = 0;
        if (MySharedPf.getInstance(getApplicationContext()).getIsInch()) {
            txtDistance.setText("" + df.format(Utils.km2yl((float) distance)));
            distance2.setText(df.format(Utils.km2yl((float) distance)) + " mi");
            if (speed > 0) {
                txtSpeed.setText(df.format(speed*1.61) + " min/mi");
                speed2.setText(df.format(speed*1.61) + " min/mi");
            }

        } else {
            txtDistance.setText("" + df.format(distance));
            distance2.setText(df.format(distance) + " km");
            if (speed > 0) {

                txtSpeed.setText(df.format( speed) + " min/km");
                speed2.setText(df.format(speed) + " min/km");

            }

        }

    }
    /**
     * Completes a finish deferred by finishSport: a SyncStatus with isSync false saves the track,
     * but only while syncPending is set and MyApplication.isFirstLaunch holds.
     */
    @Subscribe
    public void backgroundSyncStatus(final SyncStatus status) {
        if (!status.isSync && MyApplication.isFirstLaunch && syncPending) saveTrack();
    }

    /**
     * Called by the long-press button. With 0.1 or more distance, riding and sessions that fail
     * the sync condition save at once; otherwise a SyncData event is posted and saving waits for
     * backgroundSyncStatus behind the loading dialog. Shorter sessions get a prompt whose positive
     * button keeps the session going and whose negative button closes the screen without saving.
     * Always returns false.
     */
    public boolean finishSport() {
        if (distance >= 0.1) {
            if (sportType.equals(getString(R.string.riding))) {
                saveTrack();
            } else if (!MyApplication.isFirstComing && MyApplication.isFirstLaunch) {
                // Sync
                EventBus.getDefault().post(new StepChangeNotify.SyncData());
                syncPending = true;
                showLoadDialog();
            } else {
                saveTrack();
            }
        } else {
            syncPending = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.shortDisTip));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        return false;
    }

    /**
     * Builds a new dialog only when none is showing, so repeated finish attempts don't stack
     * dialogs; the user can't dismiss it, and saveTrack closes it through dismissLoadDialog.
     */
    void showLoadDialog() {
        if (loadDialog == null || !loadDialog.isShowing()) {
            this.loadDialog = new LoadDataDialog(this, "sysning");
            loadDialog.setCancelable(false);
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.show();
        }

    }

    void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Inserts one TrackInfo through the greenDAO session, then shows a toast and finishes the
     * activity; clearing syncPending first stops a later sync event from saving again.
     */
    private void saveTrack() {
        syncPending = false;
        dismissLoadDialog();
        TrackInfo info = new TrackInfo();

        info.account = MyApplication.account;
        info.setTime(TimeUtil.timeStamp2FullDate(System.currentTimeMillis()));
        info.durationTime = durationSeconds;

        info.speed = speed;
        // With no reading, steps still holds the absolute baseline (e.g. 4000), so 0 is stored
        // instead of that total.
        if (steps == initialSteps && !sensorUpdated)
            steps = 0;
        info.step = steps;
        info.type = Config.TYPE_GOOGLE;
        // Riding uses the estimate from calcCalories; other sports use the device calorie delta,
        // reset to 0 the same way when no reading arrived.
        if (sportType.equals(getString(R.string.riding)))
            info.calories = calcCalories();
        else {
            if (calories == initialCalories && !sensorUpdated)
                calories = 0;
            info.calories = calories;
        }
        info.distance = (float) distance;
        info.sportType = sportType;
        info.latLngList = new ArrayList<>();
        // Route points are copied into the app's own LatLng type, and the list is also stored as a
        // Gson JSON string in latLngs.
        for (Location location : trackPoints) {

            info.latLngList.add(new com.mivoto.ruili.ProductNeed.entity.LatLng(location.getLatitude(), location.getLongitude()));
        }
        info.latLngs = new Gson().toJson(info.getLatLngList());
        DaoManager.getInstance().getDaoSession().getTrackInfoDao().insert
                (info);

        Utils.showToast(getApplicationContext(), getString(R.string.saveSuccess));
        finish();
    }

    /**
     * Estimates calories from weight in kg (converted with Utils.poundToKg when weightType is 0),
     * age as current year minus the first dash-separated part of birth, and sex, scaled by
     * duration in minutes. For the default sex value, 70 kg, age 30 and 1800 s: (7.9931 + 13.86 +
     * 6.051) / 4.184 ≈ 6.669 per minute, times 30 gives 200. The other branch with the same
     * inputs: (24.3178 - 8.841 + 2.22) / 4.184 ≈ 4.23, times 30 gives 126.
     */
    private int calcCalories() {
        float weight;
        if (MySharedPf.getInstance(getApplicationContext()).getInt("weightType", 1) == 0)
            weight = Float.parseFloat(Utils.poundToKg(MySharedPf.getInstance(getApplicationContext()).getString("weight")));
        else weight = Float.parseFloat(MySharedPf.getInstance(getApplicationContext()).getString("weight"));
        String birth = MySharedPf.getInstance(getApplicationContext()).getString("birth", "1995-02-01");

        int year = Integer.valueOf(String.valueOf(birth.split("-")[0]));
        int age = Calendar.getInstance().get(Calendar.YEAR) - year;
        int temp = 0;
        int temp2 = 0;
        if (MySharedPf.getInstance(getApplicationContext()).getString("sex", "男").equals("男")) {
            temp = (int) ((7.993100000000005 + 0.198 * weight + 0.2017 * age) / 4.184 * 60);
            temp2 = (int) (((7.993100000000005 + 0.198 * weight + 0.2017 * age) / 4.184) * durationSeconds / 60);
        } else {
            temp = (int) ((24.3178 - 0.1263 * weight + 0.074 * age) / 4.184 * 60);

            temp2 = (int) (((24.3178 - 0.1263 * weight + 0.074 * age) / 4.184) * durationSeconds / 60);

        }
        return temp2;
    }

    /**
     * RUNNING_START and RUNNING_CONTINUE both start the chronometer, show the pause button and
     * move to RUNNING_PAUSE; RUNNING_PAUSE stops it, shows the start/end row and moves to
     * RUNNING_CONTINUE. The lock icon or overlay is shown only while timing, chosen by locked.
     */
    void toggleRunning() {
        if (runState == Config.RUNNING_START) {
            chronometer.start();
            ibpause.setVisibility(View.VISIBLE);
            llStartEnd.setVisibility(View.GONE);

            this.runState = Config.RUNNING_PAUSE;
            if (!locked) {
                ivUnlock.setVisibility(View.VISIBLE);
                lockLayout.setVisibility(View.GONE);
            } else {
                ivUnlock.setVisibility(View.GONE);
                lockLayout.setVisibility(View.VISIBLE);
            }
        } else if (runState == Config.RUNNING_PAUSE) {
            chronometer.stop();
            this.runState = Config.RUNNING_CONTINUE;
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
     * Each tick adds one second to durationSeconds and shows it on both duration views; the
     * countdown posted here reaches toggleRunning about three seconds later through codes 100, 99
     * and 98.
     */
    private void initTimer() {
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.setOnChronometerTickListener(new MyChronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(MyChronometer meter) {
                meter.setText(formatDuration(++durationSeconds));
                chronometer2.setText(formatDuration(durationSeconds));
            }
        });
        countDownHandler.sendEmptyMessageDelayed(100, 1000);
        longPress.setOnFinishListener(() -> finishSport());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_googlesport);
        ButterKnife.bind(this);
        if (MySharedPf.getInstance(getApplicationContext()).getIsInch())
            txtUnit.setText("Mi");
        // Set for the whole session and cleared in onDestroy, so the stored flag stays true if the
        // process ends without onDestroy running.
        MySharedPf.getInstance(getApplicationContext()).setSportAbNormalExit(true);
        EventBus.getDefault().register(this);
        // Registers for realtime step and calorie callbacks; onDestroy removes the registration.
        HardSdk.getInstance().setHardSdkCallback(this);
        try {
            // On API 19+ the status bar becomes translucent, so the title is made 72 dp tall with
            // 22 dp top padding to keep its text below the bar.
            if (Build.VERSION.SDK_INT >= 19) {
                this.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ViewGroup.LayoutParams lay = title.getLayoutParams();
                lay.height = DensityUtils.dip2px(getApplicationContext(), 72);
                title.setLayoutParams(lay);
                title.setPadding(0, DensityUtils.dip2px(getApplicationContext(), 22), 0, 0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            sportType = getIntent().getStringExtra("sportType");
            title.setText(sportType);
            // Riding swaps the start button's image and text.
            if (sportType.equals(getString(R.string.riding))) {
                ibstart.setBackgroundResource(R.mipmap.ks);
                ibstart.setText(getString(R.string.continueRide));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        presenter = HomePersenter.getInstance(getApplicationContext());
        try {
            // Baselines for onRealTimeValue; steps and calories start equal to them, which
            // saveTrack uses to detect that no reading arrived.
            steps = initialSteps = presenter.getSteps();
            calories = initialCalories = presenter.getCalories();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set before connecting: onConnected may come before onMapReady and starts the updates.
        initLocationRequest();
        // Only built here; onStart connects it and onConnected starts the location updates.
        if (this.apiClient == null) {
            GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this);
            clientBuilder.addConnectionCallbacks(this);
            clientBuilder.addOnConnectionFailedListener(this);
            clientBuilder.addApi(LocationServices.API);
            this.apiClient = clientBuilder.build();
        }

        // The map arrives asynchronously in onMapReady; until then googleMap is null and
        // onLocationChanged skips camera moves.
        try {
            ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            // Finishing the unlock slide leaves locked mode through unlockUi.
            lockLayout.setSmoothEvent(new PagerLayout.ISmoothEvent() {
                @Override
                public void onSlideFinished() {
                    ivUnlock.setVisibility(View.VISIBLE);
                    locked = false;
                    unlockUi();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Style of the route line; handleLocation adds its points.
        this.polylineOptions = new PolylineOptions();
        this.polylineOptions.color(-9716756);
        this.polylineOptions.width(20.0F);
        initTimer();
        acquireWakeLock();
    }

    /**
     * Undoes what onCreate and onStart set up: the SDK callback, EventBus registration, location
     * updates, the client connection, the abnormal-exit flag and the wake lock.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HardSdk.getInstance().removeHardSdkCallback(this);
        EventBus.getDefault().unregister(this);
        stopLocationUpdates();
        if (apiClient != null)
            apiClient.disconnect();
        MySharedPf.getInstance(getApplicationContext()).setSportAbNormalExit(false);
        releaseWakeLock();
    }

    /**
     * Blurs the map icon through FastBlurUtil, swaps in the blurred pause background and disables
     * the four buttons; unlockUi reverses each step.
     */
    void applyBlurredMap() {
        Bitmap map = BitmapFactory.decodeResource(getResources(), R.mipmap.ditu);
        ivMap.setImageBitmap(FastBlurUtil.doBlur(map, 50, false));
        ibpause.setBackgroundResource(R.mipmap.ivpause_blur);
        ivMap.setClickable(false);
        ibend.setClickable(false);
        ibstart.setClickable(false);
        ibpause.setClickable(false);
        locked = true;
    }

    /**
     * Releases and clears the lock only if it is still held.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The condition groups as (back and distance != 0) or locked: back is blocked once any
        // distance is recorded, and while locked every key is consumed with the end-sport toast.
        if (keyCode == KeyEvent.KEYCODE_BACK && distance != 0 || locked) {
            Toast.makeText(getApplicationContext(), getString(R.string.endSport), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Keeps the map for camera and polyline use and enables the my-location layer when either
     * location permission is granted (0 is PERMISSION_GRANTED); otherwise on API 23+ it requests
     * fine location and enables the layer in the result callback.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        int fineLocation = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        int coarseLocation = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
        if (fineLocation == 0 || coarseLocation == 0) {
            this.googleMap.setMyLocationEnabled(true);
        } else {
            Log.d(TAG, "startLocationUpdates: 获取定位权限失败2");
            // Android 6.0 申请权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                new RxPermissions(this)
                        .requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                googleMap.setMyLocationEnabled(true);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
            }
        }

        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        initLocationRequest();

    }
    // 初始化定位请求参数
    protected void initLocationRequest() {
        // Asks for a fix every 1000 ms at priority 100, the high-accuracy priority of
        // LocationRequest.
        this.locationRequest = new LocationRequest();
        this.locationRequest.setInterval(1000L);
        this.locationRequest.setPriority(100);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resubscribes when the client is connected but updates are not running; onPause does not
        // stop them, so recording continues while the activity is in the background.
        if (apiClient.isConnected() && !locationStarted) {
            startLocationUpdates();
        }
    }

    /**
     * Subscribes this activity to fused updates with locationRequest when either location
     * permission is held; otherwise on API 23+ it requests fine location and subscribes in the
     * result callback.
     */
    protected void startLocationUpdates() {
        int fineLocation = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        int coarseLocation = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
        if (fineLocation == 0 || coarseLocation == 0) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            locationStarted = true;
        } else {
            Log.d(TAG, "startLocationUpdates: 获取定位权限失败");

            // Android 6.0 申请权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                new RxPermissions(this)
                        .requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {

                                com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, GoogleSportActivity.this);
                                locationStarted = true;
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });

            }
        }
    }

    /**
     * Unsubscribes only when the client is connected, but clears locationStarted in every case.
     */
    protected void stopLocationUpdates() {
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
        locationStarted = false;
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    protected void onStart() {
        // Connecting leads to onConnected, which starts updates; if location services are off, a
        // dialog offers the settings screen or closes the activity on cancel.
        if (apiClient != null && !apiClient.isConnected()) {
            apiClient.connect();
        }
        if (!LocationServiceUtils.isOpenLocService(getApplicationContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.gpsNotOpen));
            builder.setMessage(getString(R.string.gpsTip));
            builder.setPositiveButton(getString(R.string.goSetting), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    LocationServiceUtils.gotoLocServiceSettings(getApplicationContext());
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();

        }
        super.onStart();
    }

    /**
     * Starts updates as soon as the client connects; locationRequest was already set in onCreate
     * before connecting.
     */
    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
        locationStarted = true;
    }
}
