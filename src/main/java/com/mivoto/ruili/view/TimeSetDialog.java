/*
 * Shows a bottom-docked dialog with two pickers that share one list of labels from "00" to "59".
 * The first picker is for minutes and the second for seconds. When onCreate builds the views, the
 * starting total in seconds is split into minutes and remaining seconds. On OK, each picker's
 * current value indexes the same label list, so the listener receives zero-padded text, and then
 * the dialog closes.
 */
package com.mivoto.ruili.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.mivoto.ruili.R;

/**
 * Bottom sheet with a minute picker and a second picker (00..59 each), opened at the given number
 * of seconds. OK passes both as two-digit text, e.g. "05" and "30".
 */
public class TimeSetDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private int seconds;
    private String title;
    private OnSelectItemValue listener;
    private NumberPickerView minutePicker;
    private NumberPickerView secondPicker;
    /**
     * Shared by both pickers; index i holds i padded to two digits, for example 7 becomes "07".
     */
    private String[] displayedValues = new String[60];

    public interface OnSelectItemValue {
        void onSelectItemValue(String minute, String second);
    }

    public TimeSetDialog(Context context, int seconds, String title, OnSelectItemValue listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        // Kept until onCreate builds the pickers and uses it to set their starting positions.
        this.seconds = seconds;
        this.title = title;
        this.listener = listener;
    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_hwsetting, null);
        minutePicker = contentView.findViewById(R.id.valueView);
        secondPicker = contentView.findViewById(R.id.typeView);
        contentView.findViewById(R.id.txtOk).setOnClickListener(this);
        contentView.findViewById(R.id.txtCancel).setOnClickListener(this);
        ((TextView) contentView.findViewById(R.id.txtType)).setText(title);
        setContentView(contentView);

        for (int i = 0; i < 60; i++) {
            displayedValues[i] = String.format("%02d", i);
        }
        // Minutes are capped at 59. For example, 3725 seconds gives 62 minutes, which is shown as
        // 59, and 5 seconds.
        minutePicker.setDisplayedValuesAndPickedIndex(displayedValues, Math.min(seconds / 60, 59), false);
        secondPicker.setDisplayedValuesAndPickedIndex(displayedValues, seconds % 60, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtOk:
                // Each picker's value is used as an index into the shared labels, so both strings
                // always have two digits.
                listener.onSelectItemValue(displayedValues[minutePicker.getValue()],
                        displayedValues[secondPicker.getValue()]);
                dismiss();
                break;
            case R.id.txtCancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        initViews();
    }
}
