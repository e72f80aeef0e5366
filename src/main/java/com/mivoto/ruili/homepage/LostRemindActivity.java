/*
 * Full-screen alert that lights the screen, shows a find or lost message chosen by an intent
 * extra, and loops the default alarm tone. The player is created in onCreate and released in
 * onDestroy, so any way of leaving the screen stops the sound.
 */
package com.mivoto.ruili.homepage;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivoto.ruili.R;

/**
 * 查找手机 / 防丢提醒: the phone rings its alarm tone, looping and over the lock screen, until the
 * user taps the button or leaves. Extra "isFind" 1 means the band asked to find the phone.
 */
public class LostRemindActivity extends AppCompatActivity {

    /**
     * Created once per activity by startRing; it is set to null after release, so onDestroy never
     * touches a released player.
     */
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the alert appear over the keyguard and wake the display when it starts
        // from the background, and keep the screen lit while it is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_lost_remind);

        TextView txtRemind = findViewById(R.id.txtRemind);
        // A missing extra reads as 0 and so picks the lost text; only exactly 1 picks the find
        // text.
        if (getIntent().getIntExtra("isFind", 0) == 1) {
            txtRemind.setText(getString(R.string.lostRemindFind));
        } else {
            txtRemind.setText(getString(R.string.lostRemindLost));
        }
        findViewById(R.id.btnFound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing triggers onDestroy, which stops and releases the tone.
                finish();
            }
        });
        startRing();
    }

    private void startRing() {
        // If no default alarm tone is set, the default ringtone is used instead.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        mediaPlayer = new MediaPlayer();
        // A phone without a usable tone still shows the screen, silently.
        try {
            mediaPlayer.setDataSource(getApplicationContext(), uri);
            // Alarm usage plays the tone on the alarm volume; the audio attributes must be set
            // before prepare to take effect.
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM).build());
            mediaPlayer.setLooping(true);
            // prepare is synchronous, which is acceptable here because the source is a local tone.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // If setDataSource or prepare failed, the player never started, so isPlaying is false
            // and stop is skipped; release still runs for any state.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
