/*
 * Drives the sleep-music screen: it shows the saved playlist, starts and binds MusicPlayService,
 * forwards button, list and progress-bar input to the service, and redraws itself from the
 * service's MusicPlayCallback events. Playback state lives in the service, while the track index,
 * play mode and countdown index are kept in UtilPlays preferences so a later visit can restore
 * them. onCreate loads the list before it starts the service, because onServiceConnected hands
 * that list to the service when nothing is playing. The playlist is also stored in the database
 * and rewritten whenever a track is deleted or the add screen returns a new list.
 */
package com.mivoto.ruili.homepage.sleep;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivoto.ruili.R;
import com.mivoto.ruili.adapter.MusicListAdapter;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.db.DaoManager;
import com.mivoto.ruili.entity.MusicInfo;
import com.mivoto.ruili.homepage.sleep.view.MusicProgressBar;
import com.mivoto.ruili.intf.MusicPlayCallback;
import com.mivoto.ruili.service.MusicPlayService;
import com.mivoto.ruili.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠音乐播放界面
 */
public class SleepMusicActivity extends BaseActivity implements MusicPlayCallback {
    @BindView(R.id.musicProgressBar)
    MusicProgressBar musicProgressBar;
    @BindView(R.id.ivAlbum)
    ImageView ivAlbum;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.ivCycleMode)
    ImageView ivCycleMode;
    @BindView(R.id.txtCountDown)
    TextView txtCountDown;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.addMusic)
    TextView addMusic;
    @BindView(R.id.txtMusicName)
    TextView txtMusicName;
    /**
     * Built in onCreate around the still-empty musicList, then refilled by loadMusicList and after
     * every playlist change.
     */
    MusicListAdapter musicAdapter;

    /**
     * Replaced by reference, not modified in place, in loadMusicList and onActivityResult, so
     * other holders of the old list do not see the change.
     */
    List<MusicInfo> musicList = new ArrayList<>();
    /**
     * Play mode: 0 repeats the whole list, 1 repeats one track, and any other value is drawn as
     * random.
     */
    int cycleMode;
    /**
     * Null until onServiceConnected runs and again after a disconnect; several click handlers call
     * it without a null check.
     */
    MusicPlayService musicService;
    /**
     * Kept so onDestroy can stop the same started service.
     */
    Intent serviceIntent;

    /**
     * Binding is asynchronous, so this connection runs after onCreate has loaded the playlist.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicService = ((MusicPlayService.MusicServiceBinder) service).getService();
            // Registers this activity for onProgress, pause and onPlaybackRange events; onDestroy
            // removes it again.
            musicService.addCallback(SleepMusicActivity.this);
            setCountDownLabel(musicService.getTimeIndex());
            boolean isPlaying = musicService.isPlaying();
            // If the service is idle it gets the playlist and the saved track index. If it is
            // already playing, only this screen's icons and list selection are synced to it.
            if (!isPlaying) {
                //开启服务，引用歌单
                int cmode = musicService.getPlayMode();
                // Must come before setPlayModeAndIndex so the restored index points into this
                // list.
                musicService.setPlayList(musicList);//设置数据源
                //恢复上次播放音乐
                musicService.setPlayModeAndIndex(cmode, UtilPlays.getPosition(getApplicationContext(), 0));
            } else {
                //恢复
                updatePlayIcon();
                updateCycleModeIcon(musicService.getPlayMode());
                // Saved position defaults to 0 when none is stored.
                musicAdapter.setSelectedPosition(UtilPlays.getPosition(getApplicationContext(), 0));
                listview.setSelectionFromTop(UtilPlays.getPosition(getApplicationContext(), 0), 7);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only called when the service process is lost, not on unbindService.
            musicService = null;
        }
    };

    /**
     * Maps a countdown index to the minutes label: 0→"0", 1→"15", 2→"30", 3→"45", 4→"60". Any
     * other index leaves the label unchanged.
     */
    private void setCountDownLabel(int countDownTime) {

        switch (countDownTime) {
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
     * 0 shows the all-cycle icon, 1 the single-track icon, and every other value the random icon.
     */
    private void updateCycleModeIcon(int cycleMode) {
        if (cycleMode == 0)

            ivCycleMode.setImageResource(R.mipmap.all_cycle);
        else if (cycleMode == 1)

            ivCycleMode.setImageResource(R.mipmap.cycle_single);
        else

            ivCycleMode.setImageResource(R.mipmap.random);
    }

    /**
     * Reads the live service state; while unbound it always shows the play icon.
     */
    private void updatePlayIcon() {
        if (musicService != null && musicService.isPlaying()) {
            ivPlay.setImageResource(R.mipmap.pause);
        } else {
            ivPlay.setImageResource(R.mipmap.play);
        }
    }

    private void bindListeners() {

        //listview item点击切换播放
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list row position is used directly as the service's playlist index.
                musicService.playPosition(position);
            }
        });
        musicProgressBar.setChangeListener(new MusicProgressBar.OnProgressChangeListener() {
            //移动progress回调
            @Override
            public void onProgressChanged(int duration, int progress) {
                // Dragging only logs; seeking happens on release so playback is not moved on every
                // drag step.
                System.out.println("duration: " + duration + " progress: " + progress);
            }

            //释放后回调
            @Override
            public void onProgressReleased(int duration, int progress) {
                //seek 至指定位置
                musicService.seekTo(progress * 1000);
                System.out.println("duration: " + duration);
            }
        });
        //移除歌单中音乐
        musicAdapter.setDeleteEvent(new MusicListAdapter.DeleteEvent() {
            @Override
            public void onDelete(int index) {
                // The list, adapter, service and database are updated in that order so that all
                // four hold the same shortened list.
                musicList.remove(index);
                musicAdapter.setMusicList(musicList);//刷新ui
                musicService.setPlayList(musicList);//重新设置音乐源到player
                // The table is cleared and the whole list reinserted, so the stored order follows
                // the list order.
                DaoManager.getInstance().getDaoSession().getMusicInfoDao().deleteAll();
                DaoManager.getInstance().getDaoSession().getMusicInfoDao().insertInTx(musicList);
                //删除光所有音乐
                if (musicList.size() == 0) {
                    musicService.pausePlayback();//释放服务
                    musicProgressBar.setProgress(0);
                    ivPlay.setImageResource(R.mipmap.play);
                } else {
                    //删除当前播放音乐，播放下一首
                    boolean isCurrentPlaying = index == UtilPlays.getPosition(getApplicationContext(), index);
                    // The saved position defaults to the deleted index, so with no stored position
                    // the deleted row counts as the current track. Example: saved 3, delete 1 →
                    // position saved as 2 and selection moves up; delete 5 → nothing changes.
                    if (isCurrentPlaying) {
                        musicService.playNext();
                    } else if (index < UtilPlays.getPosition(getApplicationContext(), index)) {
                        // Rows after the deleted one shift up by one, so the saved current index
                        // is lowered to keep pointing at the same track.
                        int newPosition = UtilPlays.getPosition(getApplicationContext(), index) - 1;
                        UtilPlays.savePosition(getApplicationContext(), newPosition);
                        musicAdapter.setSelectedPosition(newPosition);
                    }
                }

            }
        });
    }

    private void initCycleMode() {
        // Falls back to mode 0 when nothing is saved; the service's own mode replaces this icon
        // once it reports a track.
        cycleMode = UtilPlays.getPlayMode(getApplicationContext(), 0);
        updateCycleModeIcon(cycleMode);
    }

    private void loadMusicList() {
        // Whatever the DAO returns becomes musicList itself, so later removals also change this
        // returned list.
        List<MusicInfo> staticList = DaoManager.getInstance().getDaoSession().getMusicInfoDao().loadAll();
        musicList = staticList;
        musicAdapter.setMusicList(staticList);
        musicAdapter.notifyDataSetChanged();
    }

    /**
     * 启动播放服务
     */
    private void startPlayService() {
        serviceIntent = new Intent(this, MusicPlayService.class);
        // Starting the service as well as binding to it lets it outlive this activity; onDestroy
        // stops it only when nothing is playing.
        startService(serviceIntent);
        Intent bindIntent = new Intent(this, MusicPlayService.class);
        // BIND_AUTO_CREATE creates the service if it is not running when the bind arrives.
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
    }

    @OnClick(R.id.addMusic)
    public void addMusic() {
        Intent intent = new Intent(SleepMusicActivity.this, AddMusicActivity.class);
        // The list is passed as a Serializable extra; onActivityResult reads the edited list back
        // under the same key.
        intent.putExtra("musicList", (Serializable) musicList);
        startActivityForResult(intent, 1);
    }


    @Override
    public void onProgress(int progress) {
        // The argument is ignored; the bar is set from the service's current position, in the same
        // units as the getDuration value set as the bar's maximum.
        musicProgressBar.setProgress(musicService.getCurrentPosition());
    }

    @OnClick(R.id.ivNext)
    public void next() {
        // Next, previous, play and mode clicks all show a hint to add music instead of calling the
        // service when the list is empty or null.
        if (musicList == null || musicList.size() == 0) {
            Utils.showToast(getApplicationContext(), getString(R.string.gotoAddMusic));
            return;
        }
        musicService.playNext();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 returning result code 1 carries a list; any other result keeps the
        // current list.
        if (resultCode == 1 && requestCode == 1) {
            List<MusicInfo> newMusicList = (List<MusicInfo>) data.getSerializableExtra("musicList");
            musicList = newMusicList;
            musicService.setPlayList(musicList);
            musicAdapter.setMusicList(musicList);
            // Saves the new list the same way onDelete does: clear the table, then insert all.
            DaoManager.getInstance().getDaoSession().getMusicInfoDao().deleteAll();
            DaoManager.getInstance().getDaoSession().getMusicInfoDao().insertInTx(musicList);
            //删除光所有音乐
            if (musicList.size() == 0) {
                // With the list now empty, playback is paused rather than left running.
                musicService.pausePlayback();//释放服务
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_startsleep);
        // Must run before any bound view or click handler is used.
        ButterKnife.bind(this);
        titleView.getTitleView().setTextColor(Color.WHITE);
        // The adapter has to exist before bindListeners, which attaches the delete handler to it.
        musicAdapter = new MusicListAdapter(getApplicationContext(), musicList);
        listview.setAdapter(musicAdapter);
        bindListeners();
        loadMusicList();
        initCycleMode();
        // Runtime permissions only exist from API 23; the per-permission results are only
        // observed, and errors are printed.
        if (Build.VERSION.SDK_INT >= 23) {
            RxPermissions mRxPermissions = new RxPermissions(this);
            mRxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .subscribe(permission -> {
                            },
                            e -> e.printStackTrace());
        }

        // Shows the saved countdown index before the service is connected; onServiceConnected then
        // replaces it with the service's value.
        int tempCountTime = UtilPlays.getCountTimer(getApplicationContext(), 0);
        setCountDownLabel(tempCountTime);
        startPlayService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding comes before deciding whether to stop the service, whose playing state decides
        // whether it keeps running.
        unbindService(serviceConnection);
        if (musicService != null) {
            musicService.removeCallback(this);
        }
        // A service still playing is left running, so music continues after the screen closes.
        if ((musicService == null || !musicService.isPlaying()) && serviceIntent != null) {
            stopService(serviceIntent);
        }
        // Writes the in-memory list entries back to the database as updates.
        DaoManager.getInstance().getDaoSession().getMusicInfoDao().updateInTx(musicList);

    }

    @Override
    public void pause() {
        ivPlay.setImageResource(R.mipmap.play);
    }

    @OnClick(R.id.ivPlay)
    public void playMusic() {
        if (musicList == null || musicList.size() == 0) {
            Utils.showToast(getApplicationContext(), getString(R.string.gotoAddMusic));
            return;
        }
        // The icon is chosen from the state before toggling, so it shows what resumePlayback is about
        // to switch to.
        if (musicService != null && musicService.isPlaying()) {
            ivPlay.setImageResource(R.mipmap.play);
        } else {
            ivPlay.setImageResource(R.mipmap.pause);
        }
        musicService.resumePlayback();
    }

    @OnClick(R.id.ivPrevious)
    public void previous() {
        if (musicList == null || musicList.size() == 0) {
            Utils.showToast(getApplicationContext(), getString(R.string.gotoAddMusic));
            return;
        }
        musicService.playPrevious();
    }


    @OnClick(R.id.txtCountDown)
    public void setCountDownTime() {
        // Reads the saved index and advances it one step: 0→1→2→3→4→0, i.e. 0, 15, 30, 45, 60
        // minutes, then back to 0. The new index is sent to the service and the label is set
        // directly.
        int tempCountTime = UtilPlays.getCountTimer(getApplicationContext(), 0);
        switch (tempCountTime) {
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
    public void setRepeatMode() {
        if (musicList == null || musicList.size() == 0) {
            Utils.showToast(getApplicationContext(), getString(R.string.gotoAddMusic));
            return;
        }
        // Starts from the service's mode, not this field, so the cycle follows the actual player:
        // 0→1→2→0; any other value stays as it is.
        cycleMode = musicService.getPlayMode();
        if (cycleMode == 0)
            cycleMode = 1;
        else if (cycleMode == 1)
            cycleMode = 2;
        else if (cycleMode == 2)
            cycleMode = 0;
        // Saved before it is applied so that a restored screen shows the same mode.
        UtilPlays.savePlayMode(getApplicationContext(), cycleMode);//保存播放模式
        updateCycleModeIcon(cycleMode);
        musicService.setPlayMode(cycleMode);
    }

    @Override
    public void onPlaybackRange(int cycleMode, int position) {
        // Called on each new track; when no countdown is running, the saved countdown index is
        // applied to the service again.
        if (!musicService.isTimerRunning()) {
            int tempCountTime = UtilPlays.getCountTimer(getApplicationContext(), 0);
            musicService.setTimeIndex(tempCountTime);
        }
        musicAdapter.setSelectedPosition(position);
        listview.setSelectionFromTop(position, 7);//listview滚屏
        // The bar maximum is reset for each track, so onProgress positions run within the new
        // track's length.
        musicProgressBar.setMax(musicService.getDuration());
        // Assumes the position reported by the service is a valid index into this activity's
        // musicList.
        txtMusicName.setText(musicList.get(position).getTitle());
        musicList.get(position).getTitle();
        updateCycleModeIcon(cycleMode);
        updatePlayIcon();
        //保存播放位置
        UtilPlays.savePosition(getApplicationContext(), position);
        // Saving position and mode on every track change is what onServiceConnected and onDelete
        // read back later.
        UtilPlays.savePlayMode(getApplicationContext(), cycleMode);
    }

    @Override
    public void onPlayStop() {
    }

}
