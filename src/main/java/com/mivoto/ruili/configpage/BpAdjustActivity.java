/*
 * Runs the blood pressure calibration screen, which offers two ways to set a systolic target and
 * send it to the wearable. Precision mode takes typed systolic and diastolic values from a
 * BpAdjustDialog. Grade mode takes a preset grade from a single-choice list. Both paths store
 * their choice in MySharedPf and call HardSdk.adjustBloodPressure with the stored latest heart
 * rate. A stored grade of -1 marks manual mode, and refreshBpValues uses it to choose between
 * showing the typed numbers and showing a grade label.
 */
package com.mivoto.ruili.configpage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardSdkCallback;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.configpage.main.presenter.HeartRatePersenter;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.view.BpAdjustDialog;

public class BpAdjustActivity extends BaseActivity implements IHardSdkCallback {

    @BindView(R.id.txtSbpValue)
    TextView txtSbpValue;
    @BindView(R.id.txtDbpValue)
    TextView txtDbpValue;
    @BindView(R.id.precisionAdjust)
    Button precisionAdjust;
    @BindView(R.id.bpGradeAdjust)
    Button bpGradeAdjust;
    /**
     * Shared settings store holding the manual targets, the selected grade and the last heart
     * rate; both dialogs read and write it, and refreshBpValues renders from it, so it must be set
     * in onCreate before any click or refresh.
     */
    MySharedPf prefs;
    private int heartRate;

    @OnClick(R.id.precisionAdjust)
    public void precisionAdjust() {
        // The dialog opens pre-filled with the stored systolic goal and diastolic value, and the
        // callback below runs only when the user confirms.
        new BpAdjustDialog(this, prefs.getAdjustSbpGoal(), prefs.getAdjustDbp(), new BpAdjustDialog.BpAdjustInf() {
            @Override
            public void onValuesConfirmed(String sbp, String dbp) {
                txtDbpValue.setText(dbp);
                txtSbpValue.setText(sbp);
                // Only non-empty text is parsed, and Integer.valueOf throws on non-numeric input;
                // entering a systolic value also stores grade -1, so the screen treats the
                // calibration as manual from then on.
                if (!TextUtils.isEmpty(sbp)) {
                    prefs.setAdjustSbp(Integer.valueOf(sbp));
                    prefs.setBpGrade(-1);
                }
                if (!TextUtils.isEmpty(dbp)) {
                    prefs.setAdjustDbp(Integer.valueOf(dbp));
                }
                // The command reads the systolic goal back from prefs, so when the systolic field
                // was left empty the previously stored goal is sent again.
                HardSdk.getInstance().adjustBloodPressure(prefs.getAdjustSbpGoal(), prefs.getLastestHeart());
            }
        }).show();

    }

    @OnClick(R.id.bpGradeAdjust)
    public void gradeAdjust() {
        showGradeDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_adjust);
        ButterKnife.bind(this);
        prefs = MySharedPf.getInstance(getApplicationContext());
        // Registration lets the SDK deliver events to this screen; it is undone in onDestroy, and
        // all four callbacks here are empty, so the events are ignored.
        HardSdk.getInstance().setHardSdkCallback(this);
        heartRate = HeartRatePersenter.getInstance(MyApplication.getAppContext()).getHeartRateStatus();
        // A zero status leaves the previously stored heart rate untouched, and every calibration
        // command on this screen sends that stored value.
        if (heartRate != 0) {
            prefs.setLatestHeart(heartRate);
        }
        refreshBpValues();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HardSdk.getInstance().removeHardSdkCallback(this);
    }

    @Override
    public void onRealTimeValue(int type, float value, int status, boolean bp_bt) {

    }

    @Override
    public void onStatusResult(int code, boolean result, Object data) {

    }

    @Override
    public void onCommandResult(int iRet, int msgID) {

    }

    @Override
    public void onDailyDataResult(int code, int msgID, int type, int[] time, int[] data1, int[] data2) {

    }


    private void
    showGradeDialog() {
        // The grade labels come from one string array, and a grade's index in it is both the list
        // position and the value stored in prefs.
        final String[] bpGradeTypes = getResources().getStringArray(R.array.bpGradeType);
        // 记录列表中选中的档位，按钮回调中的参数不是列表位置
        final int[] checkedGrade = {prefs.getBpGrade()};
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert); //先得到构造器
        alertDialog.setTitle(getString(R.string.bpGradeAdjust)); //设置标题
        // The stored grade preselects the list item, and -1 leaves nothing checked; the listener
        // only records the tap in the one-element array, because anonymous listeners cannot assign
        // a local variable and the positive button's own argument is not the list position.
        alertDialog.setSingleChoiceItems(bpGradeTypes, prefs.getBpGrade(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                checkedGrade[0] = i;
            }
        }).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Log.d("BpGrade", "----------------------: " + arg1);
                int grade = checkedGrade[0];
                // Maps the grade index to a systolic target, for example grade 2 sends 120 with
                // the last heart rate; any other value, such as -1 when confirmed with nothing
                // checked, sends no command.
                switch (grade) {
                    case 0:
                        HardSdk.getInstance().adjustBloodPressure(90, prefs.getLastestHeart());
                        break;
                    case 1:
                        HardSdk.getInstance().adjustBloodPressure(100, prefs.getLastestHeart());
                        break;
                    case 2:
                        HardSdk.getInstance().adjustBloodPressure(120, prefs.getLastestHeart());
                        break;
                    case 3:
                        HardSdk.getInstance().adjustBloodPressure(140, prefs.getLastestHeart());
                        break;
                    case 4:
                        HardSdk.getInstance().adjustBloodPressure(160, prefs.getLastestHeart());
                        break;
                }
                // The grade is stored even when no command was sent, so confirming with nothing
                // checked stores -1 and the refresh then shows the manual values.
                prefs.setBpGrade(grade);
                refreshBpValues();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void refreshBpValues() {
        // Grade -1 shows the stored manual numbers; any other grade shows its label from the
        // bpGradeType array in both fields, so a stored grade must be a valid index into that
        // array.
        if (prefs.getBpGrade() == -1) {
            txtSbpValue.setText(prefs.getAdjustSbpGoal() + "");
            txtDbpValue.setText(prefs.getAdjustDbp() + "");
        } else {
            final String[] bpGradeTypes = getResources().getStringArray(R.array.bpGradeType);
            txtSbpValue.setText(bpGradeTypes[prefs.getBpGrade()] + "");
            txtDbpValue.setText(bpGradeTypes[prefs.getBpGrade()] + "");
        }
    }
}
