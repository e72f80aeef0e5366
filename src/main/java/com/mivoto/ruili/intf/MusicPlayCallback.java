/*
 * Callbacks that report music playback pauses, stops, playback range and progress.
 */
package com.mivoto.ruili.intf;

public interface MusicPlayCallback {
     void pause();
     void onPlayStop();
     void onPlaybackRange(int begin,int end);//播放范围
     void onProgress(int progress);//当前位置
}
