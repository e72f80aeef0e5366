/*
 * Base screen that wires a shared title bar: setContentView inflates the layout, finds the
 * TopTitleLableView with id topTitle and makes its back button finish the activity. On KitKat and
 * later it also turns on a translucent status bar and sets the title bar height to 72dp.
 */
package com.mivoto.ruili.common;

import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.mivoto.ruili.R;
import com.mivoto.ruili.utils.DensityUtils;
import com.mivoto.ruili.view.TopTitleLableView;

public class BaseActivity extends AppCompatActivity {
    public TopTitleLableView titleView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    } //暂停

    @Override
    protected void onResume() {
        super.onResume();
    }  //恢复

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

        // Every layout passed here must contain a TopTitleLableView with id topTitle; otherwise
        // titleView is null and the next call throws.
        titleView = (TopTitleLableView)findViewById(R.id.topTitle);

        titleView.setOnBackListener(new TopTitleLableView.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager
                    .LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup.LayoutParams params = titleView.getTitleRl().getLayoutParams();
            params.height= DensityUtils.dip2px(getApplicationContext(),72);
            titleView.setLayoutParams(params);
            titleView.getTitleRl().setLayoutParams(params);
        }

    }
}
