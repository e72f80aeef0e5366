/*
 * Bottom-anchored dialog with one number picker for one of four values, chosen by Type. onCreate
 * stretches the window to full width and calls initViews, which inflates the layout, loads the
 * stored step, sleep and weight goals, and lets updatePicker build the value list and preselect an
 * entry. Scrolling the picker keeps selectedValue in step with the picked string. The OK button
 * passes that string with selectedIndex to the listener and closes the dialog.
 */
package com.mivoto.ruili.mypage.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.mivoto.ruili.R;
import com.mivoto.ruili.utils.MySharedPf;

import java.util.ArrayList;
import java.util.List;

public class PersonalSetDialog extends Dialog implements View.OnClickListener {
    /**
     * The listener may be null; OK then leaves the dialog open and reports nothing.
     */
    public PersonalSetDialog(Context context, Type type, OnSelectItemValue listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    private Context context;

    public enum Type {Hieght, Weight, Sleep, Step}

    Type type;

    NumberPickerView valuePicker;
    TextView okView;
    TextView cancelView;
    TextView typeText;
    OnSelectItemValue listener;

    /**
     * Strings shown by the picker, rebuilt by whichever fill method updatePicker calls; picker
     * indexes are positions in this array.
     */
    private String[] displayedValues;
    private List<String> valueList = new ArrayList<>();
    /**
     * Null until updatePicker runs, then one of displayedValues.
     */
    String selectedValue = null;

    /**
     * Set only in the Weight case, from the stored weightGoalType, where 0 picks the pound list
     * and other values the kilogram list; every other type reports 0.
     */
    int selectedIndex = 0;

    private int stepGoal;
    private int sleepGoal;
    private String weightGoal;

    /**
     * Whole centimetres 100 to 250, 151 entries.
     */
    private void fillHeightValues() {
        valueList.clear();
        for (int i = 100; i <= 250; i++) {
            String value = i + "";
            valueList.add(String.valueOf(value));
        }
        displayedValues = valueList.toArray(new String[valueList.size()]);
    }

    /**
     * 30 to 150 kg, 121 entries, so a kg value v sits at index v - 30.
     */
    private void fillWeightKgValues() {
        valueList.clear();
        for (int i = 30; i <= 150; i++) {
            String value = i + "";
            valueList.add(value);
        }
        displayedValues = valueList.toArray(new String[valueList.size()]);
    }

    /**
     * 70 to 551 lb, 482 entries.
     */
    private void fillWeightLbValues() {
        valueList.clear();
        for (int i = 70; i <= 551; i++) {
            String value = i + "";
            valueList.add(value);
        }
        displayedValues = valueList.toArray(new String[valueList.size()]);
    }

    /**
     * 4 to 16 hours, 13 entries, so the index is hours - 4.
     */
    private void fillSleepValues() {
        valueList.clear();
        for (int i = 4; i <= 16; i++) {
            String value = i + "";
            valueList.add(value);
        }
        displayedValues = valueList.toArray(new String[valueList.size()]);
    }

    /**
     * 1000 to 20000 in steps of 500, 39 entries, so the index is (steps - 1000) / 500.
     */
    private void fillStepValues() {
        valueList.clear();
        for (int i = 1000; i <= 20000; i += 500) {
            String value = i + "";
            valueList.add(value);
        }
        displayedValues = valueList.toArray(new String[valueList.size()]);

    }

    private void updatePicker() {
        // Height ignores any stored value and starts at the middle index, 151 / 2 = 75, which is
        // "175".
        if (type == Type.Hieght) {

            fillHeightValues();
            selectedValue = displayedValues[displayedValues.length / 2];
            valuePicker.setDisplayedValuesAndPickedIndex(displayedValues, displayedValues.length / 2, false);
            typeText.setText(getContext().getString(R.string.cm));
        } else if (type == Type.Weight) {
            selectedIndex = MySharedPf.getInstance(context).getInt("weightGoalType");
            if (selectedIndex == 0) {
                fillWeightLbValues();
                // With no stored goal the picker starts at index 0, i.e. "70".
                int targetPosition = 0;
                // Pounds are matched as exact strings, so a stored "150.5" or "600" finds no entry
                // and the picker stays at index 0.
                if (!TextUtils.isEmpty(weightGoal)) {
                    for (int x = 0; x < displayedValues.length; x++) {
                        if (displayedValues[x].equals(weightGoal)) {
                            targetPosition = x;
                            break;
                        }
                    }
                }
                selectedValue = displayedValues[targetPosition];
                valuePicker.setDisplayedValuesAndPickedIndex(displayedValues, targetPosition, false);
                typeText.setText("lb");
            } else {
                fillWeightKgValues();
                // Kilograms are parsed as an int, so a null, empty or decimal weightGoal throws
                // NumberFormatException; in-range values map directly, e.g. 70 to index 40, and
                // others are clamped to 30 or 150.
                int weightKgValue = Integer.parseInt(weightGoal);
                if (weightKgValue < 30) {
                    weightKgValue = 30;
                } else if (weightKgValue > 150) {
                    weightKgValue = 150;
                }
                selectedValue = displayedValues[weightKgValue - 30];
                valuePicker.setDisplayedValuesAndPickedIndex(displayedValues, weightKgValue - 30, false);
                typeText.setText("kg");
            }
        } else if (type == Type.Sleep) {
            fillSleepValues();
            typeText.setText(getContext().getString(R.string.hour));
            // Only the lower bound is clamped; a sleepGoal above 16 gives an index past the 13
            // entries and throws ArrayIndexOutOfBoundsException.
            if (sleepGoal < 4) {
                sleepGoal = 4;
            }
            valuePicker.setDisplayedValuesAndPickedIndex(displayedValues, sleepGoal - 4, false);
            selectedValue = displayedValues[sleepGoal - 4];
        } else if (type == Type.Step) {
            fillStepValues();
            typeText.setText(getContext().getString(R.string.step));
            // Integer division drops a remainder, so 8250 selects index 14, "8000"; a goal of 500
            // gives index -1.
            valuePicker.setDisplayedValuesAndPickedIndex(displayedValues, (stepGoal - 1000) / 500, false);
            selectedValue = displayedValues[(stepGoal - 1000) / 500];
        }


    }

    private void loadGoals() {
        MySharedPf sp = MySharedPf.getInstance(context);
        stepGoal = sp.getStepGoal();
        sleepGoal = sp.getSleepGoal();
        weightGoal = sp.getWeightGoal();

    }

    /**
     * Order matters: the views must be found before updatePicker writes to them, and loadGoals
     * must run first so the Weight, Sleep and Step cases see the stored goals.
     */
    public void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_othersetting, null);
        valuePicker = contentView.findViewById(R.id.valueView);
        okView = contentView.findViewById(R.id.txtOk);
        cancelView = contentView.findViewById(R.id.txtCancel);
        typeText = contentView.findViewById(R.id.txtType);
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        setContentView(contentView);
        loadGoals();
        updatePicker();
        valuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // newVal is an index into displayedValues, the same array handed to the picker in
                // updatePicker.
                selectedValue = displayedValues[newVal];
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCancel:
                dismiss();
                break;
            case R.id.txtOk:
                if (listener != null) {
                    // Passes the picked string plus selectedIndex, which for Weight tells whether
                    // the value came from the pound list (0) or the kilogram list.
                    listener.onSelect(selectedValue, selectedIndex);
                    dismiss();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // getWindow()的setGravity参数，来改变弹出对话框的位置

        dialogWindow.setGravity(Gravity.BOTTOM);

        View view = dialogWindow.getDecorView();// 获取到DecorView

        view.setPadding(0, 0, 0, 0);// 设置内边距

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 获取对话框当前的参数值

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   // 宽度

// 重新设置给对话框
        dialogWindow.setAttributes(lp);
        // Runs after the window is set up, so the content view and picker exist only once the
        // dialog has been created.
        initViews();
    }

    public interface OnSelectItemValue {
        public void onSelect(String value, int position);
    }
}
