/*
 * Builds a bottom-docked dialog whose single picker lists whole hours from 1 to maxHours(), and
 * passes the chosen text to the listener when OK is tapped. The views are built in onCreate, after
 * the window has been set to full width at the bottom, so the picker fields exist only once the
 * dialog has been created. A value-change listener keeps selectedValue in step with the picker. OK
 * hands that value on and then dismisses. A subclass changes only the range, by overriding
 * maxHours.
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
 * Bottom sheet with one picker for a reminder interval in hours. Mode "longsit" offers 1..4 h for
 * the sit reminder; any other mode (the device factory) offers 1..6 h for the drink reminder, the
 * most the band's 3-bit field holds. OK passes the picked hours as text.
 */
public class LongSitDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String mode;
    private OnSelectItemValue listener;
    private NumberPickerView valuePicker;
    /**
     * Labels "1" up to the maximum, so picker index i stands for i + 1 hours.
     */
    private String[] displayedValues;
    /**
     * Starts at "1", so tapping OK without a swipe reports one hour.
     */
    private String selectedValue;

    public interface OnSelectItemValue {
        void onSelect(String value);
    }

    public LongSitDialog(Context context, String mode, OnSelectItemValue listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.mode = mode;
        this.listener = listener;
    }

    private void initViews() {
        // Inflated with no parent; setContentView then places it in the dialog's window.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_othersetting, null);
        valuePicker = contentView.findViewById(R.id.valueView);
        contentView.findViewById(R.id.txtOk).setOnClickListener(this);
        contentView.findViewById(R.id.txtCancel).setOnClickListener(this);
        ((TextView) contentView.findViewById(R.id.txtType)).setText(context.getString(R.string.hour));
        setContentView(contentView);

        int max = maxHours();
        displayedValues = new String[max];
        for (int i = 0; i < max; i++) {
            displayedValues[i] = String.valueOf(i + 1);
        }
        selectedValue = displayedValues[0];
        valuePicker.setDisplayedValuesAndPickedIndex(displayedValues, 0, false);
        valuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // newVal is used as an index into displayedValues; for example, index 3 gives "4".
                selectedValue = displayedValues[newVal];
            }
        });
    }

    /**
     * Package-private and overridable, so a subclass in this package can change the range without
     * touching initViews.
     */
    int maxHours() {
        return "longsit".equals(mode) ? 4 : 6;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtOk:
                // The listener gets the label text, for example "2", before the dialog is
                // dismissed.
                listener.onSelect(selectedValue);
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
        // Docks the sheet at the bottom at full width, like the profile pickers.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        initViews();
    }
}
