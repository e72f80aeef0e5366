/*
 * Shows a guide screen. onCreate inflates the layout, binds nine image views to fields, then hands
 * each view one drawable resource through BitmapUtil, all at one size computed once from dp.
 */
package com.mivoto.ruili.configpage;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.utils.BitmapUtil;
import com.mivoto.ruili.utils.DensityUtils;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.guide_iv1)
    ImageView guide_iv1;
    @BindView(R.id.guide_iv2)
    ImageView guide_iv2;
    @BindView(R.id.guide_iv3)
    ImageView guide_iv3;
    @BindView(R.id.guide_iv4)
    ImageView guide_iv4;
    @BindView(R.id.guide_oppo1)
    ImageView guide_oppo1;
    @BindView(R.id.guide_oppo2)
    ImageView guide_oppo2;
    @BindView(R.id.guide_oppo3)
    ImageView guide_oppo3;
    @BindView(R.id.guide_oppo4)
    ImageView guide_oppo4;
    @BindView(R.id.guide_vivo1)
    ImageView guide_vivo1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout; binding earlier would find no views.
        ButterKnife.bind(this);
        // The 355 by 200 dp size is converted to pixels once for the current screen density and
        // reused for all nine loads. Each call passes the height before the width.
        int w = DensityUtils.dip2px(355.0f);
        int h = DensityUtils.dip2px(200.0f);
        BitmapUtil.loadBitmap(this, R.drawable.vivo_ch1,guide_vivo1, h, w);
        BitmapUtil.loadBitmap(this, R.drawable.huaweizh1,guide_iv1, h, w);
        BitmapUtil.loadBitmap(this, R.drawable.huaweizh2,guide_iv2, h, w);
        BitmapUtil.loadBitmap(this, R.drawable.huaweizh3,guide_iv3, h, w);
        BitmapUtil.loadBitmap(this, R.drawable.huaweizh4,guide_iv4, h, w);

        BitmapUtil.loadBitmap(this, R.drawable.oppoch_1,guide_oppo1, h, w);
        BitmapUtil.loadBitmap(this, R.drawable.oppoch_2,guide_oppo2, h, w);
        BitmapUtil.loadBitmap(this, R.drawable.oppoch_3,guide_oppo3, h, w);
        BitmapUtil.loadBitmap(this, R.drawable.oppoch_4,guide_oppo4, h, w);
    }


}
