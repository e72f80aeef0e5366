/*
 * Third onboarding screen: a HeightView ruler starting at 60 with 180 lines picks a height in
 * centimetres. saveHeight shows it and stores it in MySharedPf, in cm or, after the unit label is
 * tapped, converted by Utils.CmToFeet. The sex stored by PersonalSetting1 picks the label, the
 * icon and the ruler's starting index. Next opens PersonalSetting4 and back finishes the screen.
 */
package com.mivoto.ruili.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.utils.ActivityUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.Utils;
import com.lovely3x.view.HeightView;

public class PersonalSetting3 extends Activity implements View.OnClickListener {

    private HeightView ageRuler;
    private TextView sexText;
    private TextView heightText;

    private TextView unitText;
    private Button nextButton;
    private String gender;
    private ImageView sexIcon;
    /**
     * Kept in centimetres whatever the display unit, and shown until the ruler reports a value.
     */
    private int heightCm  = 174;
    private ImageView backButton;
    private String logTag = PersonalSetting3.class.getSimpleName();
    /**
     * Display unit: 0 shows cm and 1 shows the CmToFeet text; saveHeight stores the opposite code
     * under heightType.
     */
    int unitType = 0;
    private void setupRuler(){
        // Runs first because it sets gender, which chooses the starting index below.
        updateSexView();
        ageRuler.setOrientation(2);
        ageRuler.setBackgroundColor(Color.TRANSPARENT);
        ageRuler.setMarkerWidth(20);
        ageRuler.setMarkerColor(getResources().getColor(R.color.stepcolor));
        ageRuler.setLineColor(Color.BLACK);
        ageRuler.setTextColor(Color.BLACK);
        ageRuler.setTextSize(41);
        ageRuler.setRatio(0.5f);
        ageRuler.setSpace(30);
        ageRuler.setLongLineLength(100);
        ageRuler.setShortLineLength(80);
        ageRuler.setStartLineValue(60);
        //设置组件有多少刻度
        ageRuler.setLines(180);
        ageRuler.setSetupValue(1);
        ageRuler.setOnItemChangedListener(new HeightView.OnItemChangedListener() {
            @Override
            public void onItemChanged(int index, int value) {
                heightCm = value;
                Log.d(logTag,"onItemChanged: Personal value:"+value);
                // Each ruler change both redraws the text and writes to MySharedPf.
                saveHeight();
            }
        });
        // Male starts at index 98 and any other value at 86; a missing sex key counts as male.
        if ("男".equals(gender)) {
            ageRuler.setCurrentLineIndex(98);
        } else {
            ageRuler.setCurrentLineIndex(86);
        }

        // Shows heightCm, which is 174 unless the ruler has already reported a value.
        heightText.setText(""+heightCm);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        unitText.setOnClickListener(this);
    }

    private void initViews(){
        ageRuler = (HeightView ) findViewById(R.id.age_ruler);
        sexIcon = (ImageView) findViewById(R.id.guide3_sex_iv);
        sexText = (TextView) findViewById(R.id.guide3_sex_text);
        heightText = (TextView) findViewById(R.id.guide3_age_text);
        unitText = (TextView) findViewById(R.id.guide3_age_unit);
        nextButton = (Button) findViewById(R.id.guide3_nextbutton);
        backButton= (ImageView) findViewById(R.id.back);
    }

    private void updateSexView(){
        gender = MySharedPf.getInstance(this).getString("sex","男");
        if ("男".equals(gender)) {
            sexText.setText(R.string.male);
            sexIcon.setImageResource(R.mipmap.zhuyenan);
        } else {
            sexText.setText(R.string.female);
            sexIcon.setImageResource(R.mipmap.zhuyenv);
        }
    }

    /**
     * Height is written only here, from the ruler listener or the unit toggle, so nothing is
     * stored until one of them fires.
     */
    private void saveHeight() {
        Log.d(logTag,"onItemChanged: Personal type:"+unitType+" mHeight:"+ heightCm);
        if (unitType == 0) {
            heightText.setText(""+heightCm);
            // unitType 0 stores heightType 1 with the plain cm number, and unitType 1 stores
            // heightType 0 with the CmToFeet text, so readers of height need heightType to parse
            // it.
            MySharedPf.getInstance(this).setInt("heightType",1);
            MySharedPf.getInstance(this).setString("height", String.valueOf(heightCm));
        } else {
             heightText.setText(Utils.CmToFeet(heightCm+""));
            MySharedPf.getInstance(this).setInt("heightType",0);
            MySharedPf.getInstance(this).setString("height", Utils.CmToFeet(String.valueOf(heightCm)));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.guide3_nextbutton:{
                Intent intent = new Intent();
                intent.setClass(PersonalSetting3.this, PersonalSetting4.class);
                startActivity(intent);
                // The screen stays open behind PersonalSetting4 and is added to MyApplication's
                // list.
                MyApplication.getInstance().addActivity(this);
                break;
            }
            case R.id.back:{
                finish();
                break;
            }
            case R.id.guide3_age_unit:{
                // Flips between cm and inch, then re-runs saveHeight so the shown text, the stored
                // height and heightType all match the new unit at once.
                if (unitType == 0) {
                    unitType = 1;
                    unitText.setText("inch");
                }else {
                    unitType = 0;
                    unitText.setText("cm");
                }
                saveHeight();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalsetting3);
        initViews();
        setupRuler();
        ActivityUtils.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added to ActivityUtils in onCreate.
        ActivityUtils.removeActivity(this);
    }
}
