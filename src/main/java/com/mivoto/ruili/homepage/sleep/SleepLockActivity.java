/*
 * Shows a locked sleep-playback screen that plays music through MusicPlayService and displays the
 * saved sleep window, a live clock and a shutdown timer. onCreate binds the views, starts and
 * binds the service, registers a once-a-minute clock receiver and fills the time views from
 * SleepSharedPf. Once the service connects, the full music table is loaded from the database and
 * handed to it as the playlist. Button handlers forward commands to the service, or rebind when no
 * service is connected yet. The service reports back through the MusicPlayCallback methods, which
 * save position and play mode through UtilPlays and refresh the icons; the back key is swallowed,
 * so sliding the lock layout up is the way out.
 */
package com.mivoto.ruili.homepage.sleep;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivoto.ruili.R;
import com.mivoto.ruili.db.DaoManager;
import com.mivoto.ruili.entity.MusicInfo;
import com.mivoto.ruili.intf.MusicPlayCallback;
import com.mivoto.ruili.mainentry.view.SleepProgressBar;
import com.mivoto.ruili.service.MusicPlayService;
import com.mivoto.ruili.utils.DigitalTrans;
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.PagerUpLayout;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
 * @说明          睡眠播放页面
 */
public class SleepLockActivity extends AppCompatActivity implements MusicPlayCallback
{

    @BindView(R.id.musicProgressBar)
    SleepProgressBar musicProgressBar;
    @BindView(R.id.sleepTime)
    TextView sleepTime;
    /**
     * Per-minute clock receiver, kept in a field so onDestroy can unregister it.
     */
    private BroadcastReceiver timeTickReceiver;

    @BindView(R.id.txtMusicName)
    TextView txtMusicName;

    @BindView(R.id.ivCycleMode)
    ImageView ivCycleMode;

    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;

    @BindView(R.id.ivPlay)
    ImageView ivPlay;

    @BindView(R.id.ivNext)
    ImageView ivNext;

    @BindView(R.id.ivFavorite)
    ImageView ivFavorite;

    @BindView(R.id.lockLayout)
    PagerUpLayout lockLayout;

    @BindView(R.id.txtStartClockTime)
    TextView txtStartClockTime;

    @BindView(R.id.txtAwakeClockTime)
    TextView txtAwakeClockTime;

    @BindView(R.id.txtCountDown)
    TextView txtCountDown;

    /**
     * Empty until onServiceConnected replaces it with every MusicInfo row; handlers check its size
     * before sending playback commands, and positions from the service index into it.
     */
    List<MusicInfo> musicList = new ArrayList<>();

    /**
     * Set on connect and cleared on disconnect; while it is null, most handlers call
     * startAndBindMusicService instead of issuing a command.
     */
    MusicPlayService musicService;

    SleepSharedPf sharedPf;

    /**
     * Intent from the latest startAndBindMusicService call, reused by onDestroy to stop the
     * service.
     */
    Intent serviceIntent;

    /**
     * Holds only the last mode chosen in setRepeatMode.
     */
    int repeatMode;

    /**
     * Maps a timer index to the minutes shown: 0, 1, 2, 3, 4 give 0, 15, 30, 45, 60, and any other
     * index leaves the text as it was.
     */
    private void updateCountDownText(int index)
    {
        switch (index)
        {
            case 0:
                txtCountDown.setText("0");
                break;
            case 1:
                txtCountDown.setText("15");
                break;
            case 2:
                txtCountDown.setText("30");
                break;
            case 3:
                txtCountDown.setText("45");
                break;
            case 4:
                txtCountDown.setText("60");
                break;
        }
    }

    /**
     * Reads the saved position (0 when none is stored) and indexes musicList with it, so the list
     * must already hold that position or get throws.
     */
    private void updateFavoriteIcon()
    {
        if (musicList.get(UtilPlays.getPosition(getApplicationContext(), 0)).getIsFavorite())
        {
            ivFavorite.setImageResource(R.mipmap.like_select);
        }
        else
        {
            ivFavorite.setImageResource(R.mipmap.like);
        }
    }

    /**
     * 0 shows the all-cycle icon, 1 the single-repeat icon, and every other value the random icon.
     */
    private void updateCycleModeIcon(int mode)
    {
        if(mode == 0){
            ivCycleMode.setImageResource(R.mipmap.all_cycle);
        }else if(mode == 1){
            ivCycleMode.setImageResource(R.mipmap.cycle_single);
        }else{
            ivCycleMode.setImageResource(R.mipmap.random);
        }
    }

    private void updatePlayIcon(){
        // Shows pause while the service is playing; with no service bound it falls back to the
        // play icon.
        if(musicService!=null&&musicService.isPlaying()){
            ivPlay.setImageResource(R.mipmap.pause);
        }else{
            ivPlay.setImageResource(R.mipmap.play);
        }
    }

    private void initLockLayout()
    {
        // A finished slide closes the screen; it is the only exit, since onKeyDown consumes back.
        lockLayout.setSmoothEvent(new PagerUpLayout.ISmoothEvent()
        {
            @Override
            public void onSlideFinished()
            {
                finish();
            }
        });
    }

    private void initTimeViews()
    {
        // The bar is display-only here; 360 steps cover 12 hours at 2 minutes per step.
        musicProgressBar.setTouchable(false);
        musicProgressBar.setMax(360);
        musicProgressBar.setTargetProgress(sharedPf.getEndProgress(180));
        musicProgressBar.setProgress(sharedPf.getStartProgress(0));

        // The time shown when the screen opens is also stored as the sleep time.
        sleepTime.setText(TimeUtil.timeStamp2_Hour_MinitueDate(System.currentTimeMillis()));
        sharedPf.saveSleepTime(sleepTime.getText().toString());

        int sPosittion = sharedPf.getStartProgress(0);
        // Every 30 steps is one hour, and positions from 180 up get 12 hours added. Example: 270
        // gives 270/30+12 = 21 and (270*2)%60 = 0, so 21:00, while 90 gives 3 and 0, so 03:00.
        int startClockHour = sPosittion<180?sPosittion / 30:sPosittion / 30+12;
        int startClockMinute = (sPosittion * 2) % 60;
        txtStartClockTime.setText(DigitalTrans.formatData(startClockHour + "") + ":" + DigitalTrans.formatData(startClockMinute + ""));

        int ePosition = sharedPf.getEndProgress(180);
        // Wake time uses the same 2-minutes-per-step scale without the 12-hour shift: the default
        // 180 gives 6 and 0, so 06:00, and 195 gives 6 and 390%60 = 30, so 06:30.
        int endClockHour = ePosition / 30;
        int endClockMinute = (ePosition * 2) % 60;
        txtAwakeClockTime.setText(DigitalTrans.formatData(endClockHour + "") + ":" + DigitalTrans.formatData(endClockMinute + ""));
    }

    private void registerTimeTickReceiver()
    {
        // TIME_TICK is sent once a minute and only reaches receivers registered at runtime, as
        // here.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Calendar calendar = Calendar.getInstance();
                // HOUR_OF_DAY gives the hour in 24-hour form, so 11 pm shows as 23.
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                sleepTime.setText(DigitalTrans.formatData(hour + "") + ":" + DigitalTrans.formatData(minute + ""));
            }
        };
        registerReceiver(timeTickReceiver, intentFilter);
    }

    /**
     * Called on the main thread when the bind completes; every UI restore after a bind starts
     * here.
     */
    ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            musicService = ((MusicPlayService.MusicServiceBinder) service).getService();
            // The whole MusicInfo table becomes both musicList and the service's playlist, so
            // positions reported by the service and saved positions index into the same list.
            musicList = DaoManager.getInstance().getDaoSession().getMusicInfoDao().loadAll();
            // Registers this activity for the service's pause, range and progress events;
            // onDestroy removes it again.
            musicService.addCallback(SleepLockActivity.this);
            musicService.setPlayList(musicList);
            if (!musicService.isPlaying())
            {
                musicService.getPlayMode();
            }else{
                // When music is already playing, the title and icons are restored from the saved
                // position and the service's current mode.
                txtMusicName.setText(musicList.get(UtilPlays.getPosition(getApplicationContext(), 0)).getTitle());
                updatePlayIcon();
                updateCycleModeIcon(musicService.getPlayMode());
                updateFavoriteIcon();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            // Only the reference is cleared; later button presses see null and bind again.
            musicService = null;
        }
    };

    private void startAndBindMusicService()
    {
        serviceIntent = new Intent(SleepLockActivity.this, MusicPlayService.class);
        // Starting the service before binding lets it outlive the binding, which onDestroy relies
        // on to keep music playing after this screen closes.
        startService(serviceIntent);
        Intent intent = new Intent(SleepLockActivity.this, MusicPlayService.class);
        // BIND_AUTO_CREATE creates the service if needed. The connection result arrives later in
        // serviceConnection, so musicService stays null until then.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent so the layout draws behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // SleepSharedPf must exist before initTimeViews reads the stored progress values.
        sharedPf = SleepSharedPf.getInstance(getApplicationContext());
        setContentView(R.layout.activity_sleeplock);
        // Binds the fields to the views; it must follow setContentView, and every view access
        // below depends on it.
        ButterKnife.bind(this);
        initLockLayout();
        startAndBindMusicService();
        registerTimeTickReceiver();
        initTimeViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
            // Both permissions are checked first, so the request is made only when at least one is
            // missing.
            boolean externalStoragePermission = rxPermissions.isGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean recordPermission = rxPermissions.isGranted(android.Manifest.permission.RECORD_AUDIO);
            // One request for both: a second request while the first is open is cancelled.
            if (!externalStoragePermission || !recordPermission)
            {
                rxPermissions.requestEach(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Permission>()
                {
                    @Override
                    public void accept(final Permission permission) throws Exception
                    {
                        if (permission.granted)
                        {

                        }
                        else
                        {
                            if (permission.shouldShowRequestPermissionRationale)
                            {

                            }
                        }
                    }
                });
            }
        }

        // Shows the stored timer index, 0 when none is saved.
        updateCountDownText(UtilPlays.getCountTimer(getApplicationContext(), 0));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unbinding does not call onServiceDisconnected, so musicService is still set for the
        // callback removal and isPlaying check below.
        if (serviceConnection != null)
        {
            unbindService(serviceConnection);
        }
        if (musicService != null)
        {
            musicService.removeCallback(this);
        }
        // The service is stopped only when nothing is playing, so music keeps going after the
        // screen closes.
        if (musicService != null && !musicService.isPlaying())
        {
            if (serviceIntent != null)
            {
                stopService(serviceIntent);
            }
        }
        if (timeTickReceiver != null)
        {
            unregisterReceiver(timeTickReceiver);
        }
    }

    /**
     * Only the back key is consumed; every other key keeps the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        //屏蔽返回键
        if (keyCode == event.KEYCODE_BACK)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Passes R.anim.activity_out as the enter animation and no exit animation for the closing
        // screen.
        overridePendingTransition(R.anim.activity_out, 0);
    }

    @Override
    public void pause()
    {
        // Called by the service when playback pauses; only the icon changes.
        ivPlay.setImageResource(R.mipmap.play);
    }

    @Override
    public void onPlaybackRange(int playMode, int position)
    {
        //定时器未运行时重新设置定时
        if (!musicService.isTimerRunning())
        {
            // While the shutdown timer is idle, the stored timer index is sent to the service
            // again.
            int timerIndex = UtilPlays.getCountTimer(getApplicationContext(), 0);
            musicService.setTimeIndex(timerIndex);
        }
        //保存position
        UtilPlays.savePosition(getApplicationContext(), position);
        //保存播放模式
        UtilPlays.savePlayMode(getApplicationContext(), playMode);
        //更新播放模式ui
        updateCycleModeIcon(playMode);
        //更新播放icon
        updatePlayIcon();
        //更新收藏icon
        updateFavoriteIcon();
        //更新ui
        txtMusicName.setText(musicList.get(position).getTitle());
    }

    @Override
    public void onPlayStop()
    {

    }

    @Override
    public void onProgress(int position)
    {
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @OnClick(R.id.rlCycle)
    public void setCountDownTime()
    {
        //设置定时关闭时间
        if (musicService == null)
        {
            // With no service yet, this tap only starts the bind and changes nothing else.
            startAndBindMusicService();
            return;
        }
        // Reads the stored index and sends the next one to the service, with 4 wrapping to 0; for
        // example, a stored 2 sets 3 and shows 45. Any other stored value changes nothing, and
        // this method does not save the index itself.
        int timerIndex = UtilPlays.getCountTimer(getApplicationContext(), 0);
        switch (timerIndex)
        {
            case 0:
                musicService.setTimeIndex(1);
                txtCountDown.setText("15");
                break;
            case 1:
                musicService.setTimeIndex(2);
                txtCountDown.setText("30");
                break;
            case 2:
                musicService.setTimeIndex(3);
                txtCountDown.setText("45");
                break;
            case 3:
                musicService.setTimeIndex(4);
                txtCountDown.setText("60");
                break;
            case 4:
                musicService.setTimeIndex(0);
                txtCountDown.setText("0");
                break;
        }
    }

    @OnClick(R.id.ivCycleMode)
    public void setRepeatMode()
    {
        //设置播放模式
        if (musicService != null)
        {
            if (musicList != null && musicList.size() != 0)
            {
                // Cycles the service's current mode 0→1→2→0; any other value is saved and sent
                // unchanged.
                repeatMode = musicService.getPlayMode();
                if (repeatMode == 0)
                    repeatMode = 1;
                else if (repeatMode == 1)
                    repeatMode = 2;
                else if (repeatMode == 2)
                    repeatMode = 0;
                // The new mode is saved, drawn and then pushed to the service.
                UtilPlays.savePlayMode(getApplicationContext(), repeatMode);
                updateCycleModeIcon(repeatMode);
                musicService.setPlayMode(repeatMode);
            }
            else
            {
                // With no music in the database, a prompt to add music is shown instead.
                Utils.showToast(getApplicationContext(), getString(R.string.gotoSleepAddMusic));
            }
        }
        else
        {
            startAndBindMusicService();
        }
    }

    @OnClick(R.id.ivPrevious)
    public void previous()
    {
        if (musicService != null)
        {
            if (musicList != null && musicList.size() != 0)
            {
                musicService.playPrevious();
            }
            else
            {
                Utils.showToast(getApplicationContext(), getString(R.string.gotoSleepAddMusic));
            }
        }
        else
        {
            startAndBindMusicService();
        }
    }

    @OnClick(R.id.ivPlay)
    public void playMusic()
    {
        if (musicService != null)
        {
            if (musicList != null && musicList.size() != 0)
            {
                // The icon is flipped from the current state before resumePlayback is called, so a
                // playing service shows play and an idle one shows pause.
                if (musicService != null && musicService.isPlaying())
                {
                    ivPlay.setImageResource(R.mipmap.play);
                }
                else
                {
                    ivPlay.setImageResource(R.mipmap.pause);
                }
                musicService.resumePlayback();
            }
            else
            {
                Utils.showToast(getApplicationContext(), getString(R.string.gotoSleepAddMusic));
            }
        }
        else
        {
            startAndBindMusicService();
        }
    }

    @OnClick(R.id.ivNext)
    public void next()
    {
        if (musicService != null)
        {
            if (musicList != null && musicList.size() != 0)
            {
                musicService.playNext();
            }
            else
            {
                Utils.showToast(getApplicationContext(), getString(R.string.gotoSleepAddMusic));
            }
        }
        else
        {
            startAndBindMusicService();
        }
    }

    @OnClick(R.id.ivFavorite)
    public void Favorite()
    {
        if (musicService != null)
        {
            if (musicList != null && musicList.size() != 0)
            {
                // Toggles the favorite flag of the track at the saved position, sets the icon from
                // the new value and writes the row straight back through the DAO.
                int position = UtilPlays.getPosition(getApplicationContext(), 0);
                MusicInfo musicInfo = musicList.get(position);
                boolean isFavorite = !musicInfo.getIsFavorite();
                if (isFavorite)
                    ivFavorite.setImageResource(R.mipmap.like_select);
                else
                    ivFavorite.setImageResource(R.mipmap.like);

                musicInfo.setFavorite(isFavorite);
                DaoManager.getInstance().getDaoSession().getMusicInfoDao().update(musicInfo);
            }
            else
            {
                Utils.showToast(getApplicationContext(), getString(R.string.gotoSleepAddMusic));
            }
        }
        else
        {
            // Unlike the other buttons, a missing service here only shows a wait message and does
            // not bind.
            Utils.showToast(getApplicationContext(), getString(R.string.waitMusic));
        }
    }

}
