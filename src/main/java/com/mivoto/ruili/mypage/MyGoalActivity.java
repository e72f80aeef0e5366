/*
 * Lets the user view and change the step, sleep and weight goals stored in MySharedPf. onCreate
 * binds the views, gets the preferences, wires each row to a picker dialog and fills the rows from
 * the stored values. Each picker writes its choice to the preferences right away. The submit
 * button writes any non-empty remembered values again and closes the screen, and onDestroy posts
 * an InfoChanged event whether or not anything changed.
 */
package com.mivoto.ruili.mypage;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.eventbus.InfoChanged;
import com.mivoto.ruili.mypage.main.view.PersonalSetDialog;
import com.mivoto.ruili.mypage.main.view.SetLineItemView;
import com.mivoto.ruili.mypage.main.view.WeightGoalSetDialog;
import com.mivoto.ruili.utils.MySharedPf;

import org.greenrobot.eventbus.EventBus;

public class MyGoalActivity extends BaseActivity {
    @BindView(R.id.stepItemView)
    SetLineItemView stepItemView;
    @BindView(R.id.weightItemView)
    SetLineItemView weightItemView;
    @BindView(R.id.sleepItemView)
    SetLineItemView sleepItemView;
    String stepGoal;
    String weightGoal;
    String sleepGoal;
    @BindView(R.id.subit)
    Button subit;

    MySharedPf prefs;
    private WeightGoalSetDialog weightDialog;

    private void showGoalValues() {
        // The step goal comes from getStepGoal; the sleep goal is read under "target_sleep" with 8
        // as the default.
        stepItemView.setValue(prefs.getStepGoal() + "");
        int sleepG = prefs.getInt("target_sleep", 8);
        sleepItemView.setValue(sleepG + getString(R.string.hour));
        // weightGoalType 0 shows pounds with a default of 120, and any other value shows kilograms
        // with a default of 55; with no stored type the default 1 selects kilograms.
        int type = prefs.getInt("weightGoalType", 1);
        if (type == 0) {
            String target_weight = prefs.getString("target_weight","120");
            weightItemView.setValue(target_weight + getString(R.string.pound));
        } else {
            String target_weight = prefs.getString("target_weight","55");
            weightItemView.setValue(target_weight + getString(R.string.kg));
        }
    }

    private void bindItemClicks() {
        stepItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                new PersonalSetDialog(MyGoalActivity.this, PersonalSetDialog.Type.Step, new PersonalSetDialog.OnSelectItemValue() {
                    @Override
                    public void onSelect(String value, int index) {
                        stepGoal = value;
                        stepItemView.setValue(value);
                        // Integer.valueOf throws NumberFormatException if the dialog returns a
                        // non-numeric value.
                        prefs.setStepGoal(Integer.valueOf(stepGoal));
                        // The goal is sent to the device through HardSdk only while
                        // MyApplication.isFirstLaunch is true; otherwise it is only stored.
                        if (MyApplication.isFirstLaunch) {
                            HardSdk.getInstance().setStepGoal(Integer.valueOf(stepGoal), 0);
                        }
                    }
                }).show();
            }
        });
        weightItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                showWeightDialog();
            }
        });
        sleepItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                new PersonalSetDialog(MyGoalActivity.this, PersonalSetDialog.Type.Sleep, new PersonalSetDialog.OnSelectItemValue() {
                    @Override
                    public void onSelect(String value, int index) {
                        sleepItemView.setValue(value + getString(R.string.hour));
                        sleepGoal = value;
                        prefs.setSleepGoal(Integer.valueOf(value));
                    }
                }).show();
            }
        });
    }

    private void showWeightDialog() {
        weightDialog = new WeightGoalSetDialog(MyGoalActivity.this, 0, new WeightGoalSetDialog.OnSelectItemValue() {
            @Override
            public void onItemSelected(String value, int type) {
                // Type 0 is shown in pounds and any other type in kilograms, matching
                // showGoalValues.
                if (type == 0) {
                    weightItemView.setValue(value + getString(R.string.pound));
                } else {
                    weightItemView.setValue(value + getString(R.string.kg));
                }
                prefs.setWeightGoal(value);
                // Storing the unit type lets showGoalValues pick the same unit and default the
                // next time the screen opens.
                prefs.setInt("weightGoalType", type);
            }
        });
        weightDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal);
        // Binding must come before bindItemClicks and showGoalValues, which both use the bound row
        // views.
        ButterKnife.bind(this);

        prefs = MySharedPf.getInstance(getApplicationContext());
        bindItemClicks();
        showGoalValues();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscribers to InfoChanged on the default EventBus receive this on every destroy,
        // including when no goal was changed.
        InfoChanged event = new InfoChanged();
        EventBus.getDefault().post(event);
    }

    @OnClick(R.id.subit)
    public void setSubit() {
        if (!TextUtils.isEmpty(weightGoal)) {
            prefs.setWeightGoal(weightGoal);
        }
        // The step and sleep dialogs have already saved their values, so these writes store the
        // same values again before finish.
        if (!TextUtils.isEmpty(stepGoal)) {
            prefs.setStepGoal(Integer.valueOf(stepGoal));
        }

        if (!TextUtils.isEmpty(sleepGoal)) {
            prefs.setSleepGoal(Integer.valueOf(sleepGoal));
        }
        finish();
    }
}
