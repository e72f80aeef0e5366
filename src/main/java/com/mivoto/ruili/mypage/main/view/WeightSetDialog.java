/*
 * Lets the user pick a body weight in a bottom sheet with a number picker and an lb/kg picker.
 * setupContent loads the weight and its unit from MySharedPf under weightType, builds the matching
 * list and preselects the stored number, falling back to the first entry on any exception.
 * Flipping the unit picker converts the current number and rebuilds the list. OK sends the picked
 * string and unit code to the listener and dismisses.
 */
package com.mivoto.ruili.mypage.main.view;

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
import com.mivoto.ruili.utils.MySharedPf;

import java.util.ArrayList;
import java.util.List;

public class WeightSetDialog extends Dialog implements View.OnClickListener {


    NumberPickerView valuePicker;
    TextView okButton, cancelButton;
    OnSelectItemValue listener;
    /**
     * Index into unitLabels; setupContent replaces it with the stored weightType, so the
     * constructor argument does not decide the first list.
     */
    int unitType = 0;  // 0: lb, 1: kg

    String[] unitLabels = null;
    private String[] values;
    /**
     * Mirrors values after each load so indexOf can find a number's position; both are rebuilt
     * together.
     */
    private List<String> valueList = new ArrayList<>();

    private Context context;
    String weight;


    /**
     * Picker text for the current position, passed to the listener on OK.
     */
    String selectedValue = null;

    NumberPickerView typePicker;

    public WeightSetDialog(Context context,int unitType, OnSelectItemValue listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.unitType = unitType;
        this.listener = listener;
    }

    /**
     * Uses the current position in the kg array, so it must read values before loadPoundValues
     * swaps them. It rounds kg × 2.2, so 80 kg gives 176 lb at index 106. 30 and 31 kg give 66 and
     * 68 lb, which are below the list, so the picker lands on 70 lb.
     */
    private void switchToPounds() {
        unitType = 0;

        int current = valuePicker.getValue();
        int kiloValue = Integer.valueOf(values[current]);
        int poundsValue = (int) Math.round(kiloValue * 2.2);

        loadPoundValues();
        int setIndex = valueList.indexOf(String.valueOf(poundsValue));
        if (setIndex < 0) setIndex =0;
        selectedValue = values[setIndex];
        valuePicker.setDisplayedValuesAndPickedIndex(values,setIndex,true);
    }

    /**
     * 121 entries, "30" to "150"; a kilogram value k is at index k - 30, which setupContent relies
     * on.
     */
    private void loadKilogramValues() {
        int kilogram = 30;
        valueList.clear();
        while (kilogram <=150){
            valueList.add(String.valueOf("" + kilogram));
            kilogram++;
        }
        values = valueList.toArray(new String[valueList.size()]);
    }

    /**
     * 482 entries, "70" to "551"; a pound value p is at index p - 70.
     */
    private void loadPoundValues() {
        int poundValue = 70;
        valueList.clear();
        while (poundValue <= 551){
            valueList.add(poundValue+"");
            poundValue++;
        }
        values = valueList.toArray(new String[valueList.size()]);;
    }


    /**
     * Rounds lb × 0.4536: 176 lb gives 79.83, which becomes 80 kg at index 50. The clamp below
     * covers values above the kg list.
     */
    private void switchToKilograms() {
        unitType =1;

        int current = valuePicker.getValue();
        int poundsValue = Integer.valueOf(values[current]);
        int kiloValue = (int) Math.round(poundsValue * 0.4536);
        //setup kg
        loadKilogramValues();

        // Results above 150 are not listed: 551 lb gives 250 kg and is clamped to 150 kg.
        if (kiloValue > 150) kiloValue = 150;
        int setIndex = valueList.indexOf(String.valueOf(kiloValue));
        if (setIndex < 0) setIndex =0;

        selectedValue = values[setIndex];
        valuePicker.setDisplayedValuesAndPickedIndex(values,setIndex,true);
    }


    private void loadWeight(){
        weight = MySharedPf.getInstance(context).getWeight();
    }


    /**
     * Views are looked up and the stored weight is read before the list is chosen, because the
     * preselection needs both the unit and the number.
     */
    public void setupContent() {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_hwsetting,null);
        valuePicker = content.findViewById(R.id.valueView);
        typePicker = content.findViewById(R.id.typeView);
        okButton = content.findViewById(R.id.txtOk);
        cancelButton = content.findViewById(R.id.txtCancel);
        TextView txtType = content.findViewById(R.id.txtType);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        loadWeight();

        setContentView(content);


        unitLabels = new String[]{"lb","kg"};

        unitType = MySharedPf.getInstance(getContext()).getInt("weightType",0);
        try {
            if (unitType == 0) {
                loadPoundValues();
                int i = 0;
                for (; i < values.length; i++) {
                    // Exact string match against the stored weight: "176" selects index 106, while
                    // null or an unlisted value ends the loop at values.length and is reset to 70
                    // lb.
                    if (values[i].equals(weight)) {
                        break;
                    }
                }
                if (i >= values.length) {
                    i = 0;
                }
                selectedValue = values[i];
                valuePicker.setDisplayedValuesAndPickedIndex(values,i,false);
            }else {
                loadKilogramValues();
                // Clamped so that kg - 30 stays in 0..120, so 200 becomes index 120. A value that
                // does not parse throws, and the catch below falls back to index 0 (30 kg).
                int kg = Integer.parseInt(weight);
                if (kg < 30) {
                    kg = 30;
                } else if (kg>150) kg = 150;
                selectedValue = values[kg-30];
                valuePicker.setDisplayedValuesAndPickedIndex(values,kg -30,false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Falls back to the first entry of whichever list was loaded, so the picker and
            // selectedValue stay filled even when parsing fails.
            selectedValue = values[0];
            valuePicker.setDisplayedValuesAndPickedIndex(values,0,false);
        }

        typePicker.setDisplayedValuesAndPickedIndex(unitLabels,unitType,false);

        valuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldIndex, int newIndex) {
                selectedValue = values[newIndex];
            }
        });

        typePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldIndex, int newIndex) {
                // With two labels, only a change from index 0 to 1 converts to kilograms; every
                // other callback runs switchToPounds.
                if (newIndex ==1 && oldIndex == 0) {
                    switchToKilograms();
                } else {
                    switchToPounds();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtCancel:
                dismiss();
                break;
            case R.id.txtOk:
                // Without a listener, OK neither reports nor dismisses; type is 0 for lb and 1 for
                // kg.
                if (listener != null) {
                    listener.onItemSelected(selectedValue,unitType);
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Shows the sheet along the bottom edge at full width without decor padding, then builds
        // the content.
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);//设置对话框位置
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(mLayoutParams);
        setupContent();
    }

    public interface OnSelectItemValue {
        void onItemSelected(String value, int type);
    }
}
