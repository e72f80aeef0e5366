/*
 * Plays a list of MusicInfo tracks through one static MediaPlayer and reports position, pause,
 * stop and track changes to registered MusicPlayCallback listeners. When a track ends, the play
 * mode picks the next one. Clients bind, take the service from MusicServiceBinder, and must call
 * setPlayList before any play method, because those read playList and playListSize. The navigation
 * methods only choose currentIndex and currentUrl, then hand off to playUrl, which resets,
 * prepares and starts the player. One Handler drives both a one-second progress runnable and
 * message 99, a sleep timer that counts seconds up to Config.TimeCount[timeIndex].
 */
package com.mivoto.ruili.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mivoto.ruili.entity.MusicInfo;
import com.mivoto.ruili.homepage.sleep.UtilPlays;
import com.mivoto.ruili.intf.MusicPlayCallback;
import com.mivoto.ruili.utils.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicPlayService extends Service {
    /**
     * Static, so every instance in the process shares it. getMediaPlayer creates it lazily, and
     * onDestroy releases and nulls it.
     */
    private static MediaPlayer mediaPlayer;
    private static Visualizer visualizer;
    private static Equalizer equalizer;
    /**
     * 0 plays the list in order with wrap-around, 1 repeats the current track, 2 picks at random.
     * setPlayMode accepts only 0 to 2.
     */
    private int playMode = 0;
    /**
     * Set only in setPlayList, and all index bounds use it, so a new list must go through
     * setPlayList to take effect.
     */
    private int playListSize = 0;
    /**
     * Set by errorListener so the completion that MediaPlayer reports after an error does not
     * advance. The next completion clears it, so each error swallows exactly one completion.
     */
    boolean skipCompletion = false;
    /**
     * Set by resumePlayback when no track is loaded yet. Cleared only by a playUrl call that
     * starts successfully, so a failed load leaves it set and the next resume tries to load again.
     */
    private boolean pendingStart = false;
    List<MusicInfo> playList;
    String currentUrl;
    private int currentIndex;
    /**
     * The path last handed to playUrl. pausePlayback nulls it, which makes the next resumePlayback
     * reload the track at the saved position and start it from the beginning.
     */
    private String currentPath;

    private MediaPlayer.OnCompletionListener completionListener =
            new MediaPlayer.OnCompletionListener() {

                public void onCompletion(MediaPlayer arg0) {

                    // A natural end moves on according to playMode. After an error, this branch
                    // instead consumes the skip flag and plays nothing.
                    if (!skipCompletion)
                        switch (playMode) {
                            // play through the list
                            case 0:
                                playNext();
                                break;
                            // repeat the current track
                            case 1:
                                // playUrl resets and prepares the same source again, so the track
                                // restarts from zero.
                                playUrl(currentUrl);
                                break;
                            // random track
                            case 2:
                                playRandom();
                                break;
                            default:
                                break;
                        }
                    else {
                        skipCompletion = false;
                    }
                }

            };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Listeners are told playback stopped. Returning false makes MediaPlayer also call the
            // completion listener, which skipCompletion then ignores.
            for (MusicPlayCallback callback : callbacks) {
                if (callback != null) {
                    callback.onPlayStop();
                }
            }
            skipCompletion = true;
            return false;
        }
    };
    /**
     * addCallback refuses duplicates, so each listener is notified once per event.
     */
    private List<MusicPlayCallback> callbacks = new ArrayList<MusicPlayCallback>();
    private int timeIndex = 0;
    /**
     * Reposts itself every second until removed. Every play path removes it before posting, so
     * only one chain runs at a time.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Position is reported in whole seconds and only while playing. While paused, the
            // chain keeps ticking but stays silent.
            if (isPlaying()) {
                for (MusicPlayCallback callback : callbacks) {
                    if (callback != null) {
                        callback.onProgress(getCurrentPosition());
                    }
                }
            }

            handler.postDelayed(this, 1000);
        }
    };
    boolean timerRunning = false;
    int elapsedSeconds = 0;
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            // message 99 is the one-second tick of the sleep timer
            if (msg.what == 99) {
                Log.d("musicplayservice", elapsedSeconds + " " + handler);
                elapsedSeconds++;
                timerRunning = true;
                if (elapsedSeconds > Config.TimeCount[timeIndex]) {
                    handler.removeMessages(99);
                    timerRunning = false;
                    // resumePlayback acts as a toggle, and while the player is playing it pauses,
                    // so timer expiry pauses the music.
                    if (isPlaying()) {
                        resumePlayback();
                    }

                } else {
                    handler.sendEmptyMessageDelayed(99, 1000);
                }
            }
        }
    };

    public int getPlayMode() {
        return playMode;
    }

    public boolean isTimerRunning() {
        return timerRunning;
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MusicServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Creates the shared player only if the static field is null, so a service recreated in
        // the same process reuses the existing one.
        getMediaPlayer();

        try {
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);

            elapsedSeconds = 0;
            // Restores the persisted play mode and sleep-timer index, with 0 as the default for
            // each.
            playMode = UtilPlays.getPlayMode(getApplicationContext(), 0);
            timeIndex = UtilPlays.getCountTimer(getApplicationContext(), 0);

            // initAudioEffects clears this static flag, so later onCreate calls skip effect setup
            // for as long as it stays false.
            if (initPending)
                initAudioEffects();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        // Listeners and callbacks go first so nothing reacts during teardown. Clearing the handler
        // stops both the progress chain and the sleep timer. Nulling the static player lets the
        // next onCreate build a fresh one.
        completionListener = null;
        errorListener = null;
        callbacks.clear();
        mediaPlayer.stop();
        handler.removeCallbacksAndMessages(null);

        mediaPlayer.release();
        mediaPlayer = null;

        super.onDestroy();
    }

    /**
     * In random mode it picks a random track. Otherwise it advances with wrap-around: with 3
     * tracks, index 2 becomes 3 and then wraps to 0. An empty list plays nothing, but the progress
     * chain still restarts.
     */
    public void playNext() {

        System.out.println("play nextMusic: " + playMode);
        switch (playMode) {
            case 2:
                playRandom();
                break;
            default:

                if (playListSize == 0) {
                    break;
                }
                currentIndex++;
                if (currentIndex >= playListSize) {
                    currentIndex = 0;
                }
                currentUrl = playList.get(currentIndex).getUrl();
                playUrl(currentUrl);
        }
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);


    }


    /**
     * Out-of-range indexes are ignored, and in that case the progress chain is not restarted
     * either.
     */
    public void playPosition(int index) {

        if (index < 0 || index >= playListSize) {
            return;
        }
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);


        currentIndex = index;
        currentUrl = playList.get(index).getUrl();
        playUrl(currentUrl);

    }
    /**
     * Stores the mode as given, without the 0 to 2 range check that setPlayMode applies, and then
     * plays the index. This path does not restart the progress chain.
     */
    public void setPlayModeAndIndex(int mode, int index) {
        if (index < 0) {
            return;
        }

        if (index >= playListSize) {
            return;
        }

        if (this.playMode != mode) {
            this.playMode = mode;
        }
        currentIndex = index;
        currentUrl = playList.get(index).getUrl();
        playUrl(currentUrl);

    }
    /**
     * Acts as a three-way toggle. With nothing loaded, it loads and starts a track. While playing,
     * it pauses. While paused, it resumes and starts the sleep timer if the timer is not already
     * counting.
     */
    public void resumePlayback() {

        if (mediaPlayer == null || playList.size() == 0) {
            return;
        }
        if (currentPath == null) {//未播放状态，点击播放按钮
            // The persisted index is clamped to the last track: with 5 tracks, a saved index of 7
            // becomes 4.
            currentIndex = UtilPlays.getPosition(getApplicationContext(), 0);
            if (currentIndex >= playList.size()) {
                currentIndex = playList.size() - 1;
            }
            currentPath = playList.get(currentIndex).getUrl();
            currentUrl = currentPath;
            pendingStart = true;
        }
        // A missing file makes this call do nothing. pendingStart stays as it was, so a later call
        // tries to load again.
        if (!new File(currentPath).exists()) return;

        if (pendingStart) {
            handler.removeCallbacks(progressRunnable);
            handler.post(progressRunnable);

            playUrl(currentUrl);

        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

            handler.removeCallbacks(progressRunnable);
            for (MusicPlayCallback callback : callbacks) {
                if (callback != null) {
                    callback.pause();
                }
            }

        } else {
            // Resuming resets the count and starts the sleep timer, unless it is already running,
            // in which case the running count continues.
            if (!timerRunning) {
                elapsedSeconds = 0;
                handler.removeMessages(99);
                handler.sendEmptyMessageDelayed(99, 1000);
            }


            handler.removeCallbacks(progressRunnable);
            handler.post(progressRunnable);

            mediaPlayer.start();
        }

    }

    /**
     * Nulling the path means the next resumePlayback reloads the track rather than continuing from
     * this position.
     */
    public void pausePlayback() {

        mediaPlayer.pause();
        currentPath = null;
    }

    public void seekTo(int progress) {
        mediaPlayer.seekTo(progress);
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    /**
     * The choice is persisted, and the count restarts from zero even if a timer was already
     * running.
     */
    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
        UtilPlays.saveCountTimer(getApplicationContext(), timeIndex);
        elapsedSeconds = 0;
        handler.removeMessages(99);
        handler.sendEmptyMessageDelayed(99, 1000);


    }

    /**
     * The loop keeps the last match. If currentUrl is null or absent from the new list,
     * currentIndex keeps its old value.
     */
    public void setPlayList(List<MusicInfo> playList) {
        this.playList = playList;
        playListSize = playList.size();
        // The playing track keeps its place when an earlier one is removed.
        for (int i = 0; i < playListSize; i++) {
            if (playList.get(i).getUrl().equals(currentUrl)) {
                currentIndex = i;
            }
        }

    }

    public void addCallback(MusicPlayCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(MusicPlayCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Mirrors playNext in reverse: index 0 wraps to the last track. Random mode picks randomly
     * here as well.
     */
    public void playPrevious() {
        switch (playMode) {
            case 2:
                playRandom();
                break;
            default:
                if (playListSize > 0) {
                    --currentIndex;
                    if (currentIndex < 0) {
                        currentIndex = playListSize - 1;
                    }
                    currentUrl = playList.get(currentIndex).getUrl();
                    playUrl(currentUrl);
                }
                break;
        }

        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);

    }

    private void playRandom() {

        if (playListSize > 0) {
            //random
            currentIndex = new Random().nextInt(playListSize);
            currentUrl = playList.get(currentIndex).getUrl();
            playUrl(currentUrl);
        }
    }


    /**
     * This is the only place the player is loaded. reset makes it reusable from any state, and
     * prepare is synchronous, so the calling thread blocks until the source is ready. If any
     * listed exception occurs, it is only printed: listeners are not notified, and pendingStart
     * stays set.
     */
    private void playUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        try {
            this.currentPath = url;
            mediaPlayer.reset();
            if (currentPath != null && !currentPath.equals("")) {

                mediaPlayer.setDataSource(currentPath);
                mediaPlayer.prepare();
                mediaPlayer.start();
                System.out.println("play  mPlayMode: " + playMode);

                for (MusicPlayCallback callback : callbacks) {
                    if (callback != null) {
                        callback.onPlaybackRange(playMode, currentIndex);
                    }
                }

                pendingStart = false;
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPlayMode(int mPlayMode) {
        if (mPlayMode >= 0 && mPlayMode < 3) {
            this.playMode = mPlayMode;
            System.out.println("play  setPlayMode mPlayMode: " + this.playMode);
        }
    }

    /**
     * Integer division truncates, so 61999 ms reports as 61 seconds.
     */
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition() / 1000;
    }

    public int getDuration() {
        return mediaPlayer.getDuration() / 1000;
    }

    /**
     * Releases any existing visualizer and equalizer before creating new ones, then enables both.
     * Both are attached to audio session 0, the global output mix.
     */
    private void initAudioEffects() {

        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }

        initVisualizer();
        initEqualizer();

        initPending = false;

        equalizer.setEnabled(true);
        visualizer.setEnabled(true);

    }

    private static Equalizer initEqualizer() {
        if (equalizer == null) {
            equalizer = new Equalizer(0, 0);
        }
        return equalizer;
    }


    static boolean initPending = true;

    /**
     * Synchronized so that concurrent callers cannot create two players.
     */
    private static synchronized MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {

            mediaPlayer = new MediaPlayer();
        }

        return mediaPlayer;
    }


    private static Visualizer initVisualizer() {
        if (visualizer == null) {
            visualizer = new Visualizer(0);
        }
        return visualizer;
    }


    /**
     * Gives bound clients direct access to this service instance for same-process calls.
     */
    public class MusicServiceBinder extends Binder {

        public MusicPlayService getService() {
            return MusicPlayService.this;
        }


    }

}
