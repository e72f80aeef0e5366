/*
 * Second onboarding screen: a HeightView ruler of birth years starting at 1920 sets the age shown
 * on screen, and next saves the year to MySharedPf as birth before opening PersonalSetting3. The
 * sex label and icon come from the sex key written by PersonalSetting1. Back finishes the
 * activity.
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
import com.lovely3x.view.HeightView;

import java.util.Calendar;

public class PersonalSetting2 extends Activity implements View.OnClickListener {


    private TextView sexText;
    private TextView ageText;
    private Button nextButton;
    private HeightView ageRuler;
    private String gender;
    private int currentYear;
    private int birthYear;
    private ImageView sexIcon;
    /**
     * Shown until the ruler first reports a year; after that it is currentYear minus the reported
     * year.
     */
    private int age = 20;
    private ImageView backButton;
    private String logTag = PersonalSetting2.class.getSimpleName();

    private void setupRuler(){
        // Read before the ruler is built because it sets the line count, currentYear - 1920, and
        // every age computed later.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Log.d(logTag,"initEvent: mYear:"+currentYear);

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
        ageRuler.setStartLineValue(1920);
        //设置组件有多少刻度
        ageRuler.setLines(currentYear - 1920);
        ageRuler.setSetupValue(1);
        ageRuler.setOnItemChangedListener(new HeightView.OnItemChangedListener() {
            @Override
            public void onItemChanged(int index, int value) {
                // Age is currentYear minus the reported year, so a value 30 below currentYear
                // shows 30; birthYear keeps the raw year for saving.
                birthYear = value;
                age = currentYear - value;
                ageText.setText(String.valueOf(age));
                Log.d(logTag,"onItemChanged: index:"+index+"mage:"+age);
            }
        });
        ageRuler.setCurrentLineIndex(56);
        updateSexView();
        // Shows the age of the year the ruler reported.
        ageText.setText(String.valueOf(age));
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initViews(){
        ageRuler = (HeightView ) findViewById(R.id.age_ruler);
        sexIcon = (ImageView) findViewById(R.id.guide2_sex_iv);
        sexText = (TextView) findViewById(R.id.guide2_sex_text);
        ageText = (TextView) findViewById(R.id.guide2_age_text);
        nextButton = (Button) findViewById(R.id.guide2_nextbutton);
        backButton= (ImageView) findViewById(R.id.back);
    }

    /**
     * Any stored value other than 男 shows the female text and icon, and a missing key counts as 男.
     */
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

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.guide2_nextbutton:{
                //save to sp
                MySharedPf.getInstance(this).setString("birth",String.valueOf(birthYear)+"-01-01");
                Intent intent = new Intent();
                intent.setClass(PersonalSetting2.this, PersonalSetting3.class);
                startActivity(intent);
                // This screen stays open and is added to MyApplication's list, as PersonalSetting1
                // does.
                MyApplication.getInstance().addActivity(this);
                break;
            }
            case R.id.back:{
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalsetting2);
        initViews();
        setupRuler();
        ActivityUtils.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances ActivityUtils.addActivity in onCreate.
        ActivityUtils.removeActivity(this);
    }
}
