/*
 * First onboarding screen: the user taps a male or female row, the choice is written to MySharedPf
 * under sex as 男 or 女, and the next button opens PersonalSetting2. The chosen row's text takes the
 * highlight colour and the other row's text turns dark. The activity registers with ActivityUtils
 * while it lives, and with MyApplication when moving on.
 */
package com.mivoto.ruili.personalsetting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.utils.ActivityUtils;
import com.mivoto.ruili.utils.MySharedPf;

public class PersonalSetting1 extends AppCompatActivity  implements View.OnClickListener {

    private Button nextButton;//下一页按钮

    private LinearLayout maleLayout,femaleLayout;
    private TextView maleText,femaleText;
    private MySharedPf prefs;

    /**
     * Must follow initViews, which finds the views these listeners attach to.
     */
    private void setupListeners(){
        nextButton.setOnClickListener(this);
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        prefs = MySharedPf.getInstance(this);
        // Writes 男 on every creation, so male is stored until the female row is tapped;
        // PersonalSetting2 and PersonalSetting3 read this key with 男 as default and compare
        // against it.
        prefs.setString("sex","男");
    }

    private void initViews(){
        nextButton = (Button) findViewById(R.id.guide1_nextbutton);
        maleLayout = (LinearLayout) findViewById(R.id.nan_ll);
        femaleLayout = (LinearLayout) findViewById(R.id.nv_ll);
        maleText = (TextView) findViewById(R.id.nan_text);
        femaleText = (TextView) findViewById(R.id.nv_text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.guide1_nextbutton:{
                Intent intent = new Intent();
                intent.setClass(PersonalSetting1.this, PersonalSetting2.class);
                startActivity(intent);
                // The activity stays open after starting the next screen and is added to
                // MyApplication's list.
                MyApplication.getInstance().addActivity(this);
                break;
            }
            case R.id.nan_ll:{
                // Stores the exact string the later screens compare to; any other value shows as
                // female there.
                prefs.setString("sex","男");
                maleText.setTextColor(Color.parseColor("#F98f4d"));
                femaleText.setTextColor(Color.parseColor("#282828"));
                break;
            }
            case R.id.nv_ll:{
                prefs.setString("sex","女");
                maleText.setTextColor(Color.parseColor("#282828"));
                femaleText.setTextColor(Color.parseColor("#F98f4d"));
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalsetting1);
        initViews();
        setupListeners();
        ActivityUtils.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so ActivityUtils drops this screen once it is
        // destroyed.
        ActivityUtils.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
