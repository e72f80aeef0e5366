/*
 * Shows the stored sex with a matching label and image, lets the user pick a body weight on a
 * ruler view whose starting mark depends on that sex, and saves every pick to shared preferences
 * in kg or lb. onCreate must bind the views before setupRuler, because setupRuler and loadSex
 * write to them. The next button clears the first-run flag and moves to MainActivity.
 */
package com.mivoto.ruili.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.mainentry.view.MainActivity;
import com.mivoto.ruili.utils.ActivityUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.Utils;
import com.lovely3x.view.HeightView;

public class PersonalSetting4 extends Activity implements View.OnClickListener {
    private String TAG = PersonalSetting4.class.getSimpleName();
    private HeightView ageRuler;
    private ImageView sexImage;
    private TextView sexText, ageText, ageUnitText;
    private Button nextButton;
    /**
     * Holds the ruler value in kilograms at all times. saveWeight converts it to pounds only for
     * display and storage, so switching back to kg shows the unconverted number again.
     */
    private int age = 64;
    private String sex;
    private ImageView backButton;
    int unitType = 0; //0:kg 1:lb

    /**
     * Calls loadSex first because the starting index chosen below depends on the sex it loads.
     * Needs bindViews to have run already, since it also sets listeners on the bound views.
     */
    private void setupRuler() {
        loadSex();
        ageRuler.setOrientation(2);
        ageRuler.setBackgroundColor(0x00000000);
        ageRuler.setMarkerWidth(20);
        ageRuler.setMarkerColor(getResources().getColor(R.color.stepcolor));
        ageRuler.setLineColor(0xff000000);
        ageRuler.setTextColor(0xff000000);
        ageRuler.setTextSize(41);
        ageRuler.setRatio(0.5f);
        ageRuler.setSpace(30);
        ageRuler.setLongLineLength(100);
        ageRuler.setShortLineLength(80);
        ageRuler.setStartLineValue(10);
        ageRuler.setLines(180);
        ageRuler.setSetupValue(1); // 设置每个刻度代表的数值
        ageRuler.setOnItemChangedListener(new HeightView.OnItemChangedListener() {

            @Override
            public void onItemChanged(int index, int value) {
                // Every ruler move is saved at once, so the preferences hold the last value
                // reported.
                age = value;
                saveWeight();
                Log.d(TAG, "onItemChanged: value:" + value);
            }
        });

        // A missing preference reads as male, because loadSex defaults to that value.
        if ("男".equals(sex)) {
            ageRuler.setCurrentLineIndex(41);
        } else {
            ageRuler.setCurrentLineIndex(26);
        }

        nextButton.setOnClickListener(PersonalSetting4.this);
        backButton.setOnClickListener(PersonalSetting4.this);
        ageUnitText.setOnClickListener(PersonalSetting4.this);
        // Shows the value of age, which the ruler's starting mark has already written.
        ageText.setText(String.valueOf(age));

    }

    private void bindViews() {
        ageRuler = findViewById(R.id.age_ruler);
        sexImage = findViewById(R.id.guide4_sex_iv);
        sexText = findViewById(R.id.guide4_sex_text);
        ageText = findViewById(R.id.guide4_age_text);
        ageUnitText = findViewById(R.id.guide4_age_unit);
        nextButton = findViewById(R.id.guide4_nextbutton);
        backButton = findViewById(R.id.back);
    }

    private void loadSex() {
        sex = MySharedPf.getInstance(PersonalSetting4.this).getString("sex", "男");
        if ("男".equals(sex)) {
            sexText.setText(R.string.male);
            sexImage.setImageResource(R.mipmap.zhuyenan);
        } else {
            sexText.setText(R.string.female);
            sexImage.setImageResource(R.mipmap.zhuyenv);
        }
    }

    /**
     * The stored weightType is 1 for kg and 0 for lb, which is the reverse of unitType's coding.
     * In lb mode, both the shown and the stored weight are Utils.KgToPound applied to the kilogram
     * value.
     */
    private void saveWeight() {
        if (unitType == 0) {
            ageText.setText(String.valueOf(age));     // Kg
            MySharedPf.getInstance(PersonalSetting4.this).setInt("weightType", 1);
            MySharedPf.getInstance(PersonalSetting4.this).setString("weight", String.valueOf(age));
        } else {
            ageText.setText(Utils.KgToPound(String.valueOf(age)));  // lb
            MySharedPf.getInstance(PersonalSetting4.this).setInt("weightType", 0);
            MySharedPf.getInstance(PersonalSetting4.this).setString("weight", Utils.KgToPound(String.valueOf(age)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Flips the unit and saves again right away, so the number, the stored unit and the
            // label stay in step.
            case R.id.guide4_age_unit:
                if (unitType == 0) {
                    ageUnitText.setText("lb");
                    unitType = 1;
                } else {
                    unitType = 0;
                    ageUnitText.setText("kg");
                }
                saveWeight();
                break;
            case R.id.guide4_nextbutton:
                Intent intent = new Intent();
                intent.setClass(PersonalSetting4.this, MainActivity.class);
                startActivity(intent);
                // The flag is cleared only on this path, so leaving through the back button keeps
                // it set.
                MySharedPf.getInstance(this).setBoolean("isfirstrun", false);
                MyApplication.getInstance().addActivity(this);
                MyApplication.getInstance().finishAllActivities();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_personalsetting4);
        bindViews();
        setupRuler();
        // Paired with removeActivity in onDestroy.
        ActivityUtils.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }

}
