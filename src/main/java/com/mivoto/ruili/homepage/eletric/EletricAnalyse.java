/*
 * Shows a detail screen for one body-composition measure, picked by an integer type from 1 to 6.
 * onCreate reads the type, value and progress extras from the launching Intent. refreshViews then
 * looks up that type's name, unit, description and icon in four static maps, which are filled once
 * when the class loads, and writes them, with the value and progress, into the bound views. Type 5
 * shows a separate status layout and progress background; every other type uses the common one.
 */
package com.mivoto.ruili.homepage.eletric;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.view.ProgressStraightLine;

import java.util.HashMap;
import java.util.Map;

public class EletricAnalyse extends BaseActivity {
    @BindView(R.id.ivType)
    ImageView ivType;
    @BindView(R.id.typeTip)
    TextView typeTip;
    @BindView(R.id.txtValue)
    TextView txtValue;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.txtContent)
    TextView txtContent;
    @BindView(R.id.progressStaightLine)
    ProgressStraightLine progressStaightLine;

    @BindView(R.id.ivProBg)
    ImageView ivProBg;

    /**
     * All four maps are keyed by the type numbers 1 to 6. Names and descriptions are read from
     * resources through the application context once, at class load, so that context must already
     * exist when this class is first used.
     */
    static Map<Integer, String> names = new HashMap<>();
    static Map<Integer, String> units = new HashMap<>();
    static Map<Integer, String> descriptions = new HashMap<>();
    static Map<Integer, Integer> iconResIds = new HashMap<>();

    //1.内脏脂肪指数 2 体水分率 3.蛋白质 4.基础代谢 5.肌肉率 6.骨骼重量
    int type = 1;
    String value = "";
    int progress = 0;

    static {
        names.put(1, MyApplication.getAppContext().getString(R.string.visceralindex_));
        names.put(2, MyApplication.getAppContext().getString(R.string.bodyWaterRate_));
        names.put(3, MyApplication.getAppContext().getString(R.string.protein_));
        names.put(4, MyApplication.getAppContext().getString(R.string.basicMetabolism_));
        names.put(5, MyApplication.getAppContext().getString(R.string.muscleRate_));
        names.put(6, MyApplication.getAppContext().getString(R.string.boneWeight_));

        descriptions.put(1, MyApplication.getAppContext().getString(R.string.nzjs));
        descriptions.put(2, MyApplication.getAppContext().getString(R.string.stsfjs));
        descriptions.put(3, MyApplication.getAppContext().getString(R.string.proteinjs));
        descriptions.put(4, MyApplication.getAppContext().getString(R.string.basicMetajs));
        descriptions.put(5, MyApplication.getAppContext().getString(R.string.musclejs));
        descriptions.put(6, MyApplication.getAppContext().getString(R.string.bonejs));

        units.put(1, "");
        units.put(2, "%");
        units.put(3, "%");
        units.put(4, "CAL/D");
        units.put(5, "%");
        units.put(6, "KG");

        iconResIds.put(1, R.mipmap.leicang);
        iconResIds.put(2, R.mipmap.tishui);
        iconResIds.put(3, R.mipmap.potein);
        iconResIds.put(4, R.mipmap.daixie);
        iconResIds.put(5, R.mipmap.jirlv);
        iconResIds.put(6, R.mipmap.guge);
    }

    private void refreshViews() {
        // type must be one of 1 to 6: for any other value iconResIds.get returns null, and
        // unboxing it to an int throws NullPointerException.
        ivType.setBackgroundResource(iconResIds.get(type));
        typeTip.setText(names.get(type));
        // If the Intent carried no value extra, value is null and the concatenation shows the text
        // "null".
        txtValue.setText("" + value);
        txtUnit.setText(units.get(type));
        txtContent.setText(descriptions.get(type));
        progressStaightLine.setProgress(progress);
        if (type == 5) {
            showMuscleLayout();
        } else {
            showCommonLayout();
        }
    }

    @BindView(R.id.rlCommonStatus)
    RelativeLayout rlCommonStatus;
    @BindView(R.id.rlMuscleStatus)
    RelativeLayout rlMuscleStatus;

    void showMuscleLayout() {
        rlCommonStatus.setVisibility(View.GONE);
        rlMuscleStatus.setVisibility(View.VISIBLE);
        ivProBg.setBackgroundResource(R.mipmap.muscle_bg);


    }

    void showCommonLayout() {
        rlCommonStatus.setVisibility(View.VISIBLE);
        rlMuscleStatus.setVisibility(View.GONE);
        ivProBg.setBackgroundResource(R.mipmap.bg_prog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitivity_eletricanalyse);
        // Must come after setContentView, because ButterKnife looks the views up in the inflated
        // layout; refreshViews below needs these fields filled.
        ButterKnife.bind(this);

        titleView.getTitleView().setTextColor(Color.WHITE);

        //读取Extra
        type = getIntent().getIntExtra("type", 1);
        // Missing extras fall back to type 1 and progress 0, but value has no default; the keys
        // match the ones EletricFragment puts in its click handlers.
        value = getIntent().getStringExtra("value");
        progress = getIntent().getIntExtra("progress", 0);

        refreshViews();
    }
}
