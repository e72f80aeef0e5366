package com.mivoto.ruili.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivoto.ruili.R;
import com.mivoto.ruili.mainentry.view.MainActivity;
import com.mivoto.ruili.utils.MySharedPf;

/**
 * 启动页: shown for a moment, then the first run goes to the consent screen and later runs to the
 * main screen. "isfirstrun" is cleared by the profile wizard's last step and set again by logout.
 */
public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.llbackground)
    ImageView llbackground;

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        ButterKnife.bind(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // Absent on the very first start, which counts as a first run.
                if (MySharedPf.getInstance(getApplicationContext()).getBoolean("isfirstrun", true)) {
                    intent.setClass(SplashActivity.this, LoginActivity.class);
                } else {
                    intent.setClass(SplashActivity.this, MainActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the delay ends starts nothing.
        handler.removeCallbacksAndMessages(null);
    }
}
