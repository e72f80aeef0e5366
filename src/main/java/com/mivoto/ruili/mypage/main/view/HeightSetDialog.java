/*
 * Bottom-anchored dialog for picking a body height in feet and inches or in centimetres. onCreate
 * sizes the window and reads the saved height. initView then builds the value and unit pickers and
 * starts in the unit stored under the "heightType" preference. Switching the unit picker rebuilds
 * the value list in the other unit and moves the selection to the converted height; the shared
 * fields displayValues, allValues, selectedValue and heightType track the current unit. OK hands
 * selectedValue and heightType to the callback.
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

public class HeightSetDialog extends Dialog implements View.OnClickListener {
    NumberPickerView valuePicker;
    NumberPickerView typePicker;
    TextView okButton;
    TextView cancelButton;
    private Context context;

    OnSelectItemValue callback;
    /**
     * Unit labels: index 0 is inches and index 1 is centimetres, matching the values of
     * heightType, so heightType can serve directly as the picked index.
     */
    String[] typeNames = null;
    private String[] displayValues;
    /**
     * 0 for feet and inches, 1 for centimetres; set from the preference in initView and changed by
     * each unit switch.
     */
    int heightType;
    private List<String> allValues = new ArrayList();
    /**
     * The value reported on OK; kept in step by the value picker's change listener and by each
     * unit switch.
     */
    String selectedValue = null;
    String savedHeight;


    public HeightSetDialog(Context context, int heightTypeValue, OnSelectItemValue onSelectItemValue){
        super(context, R.style.ActionSheetDialogStyle);
        this.context=context;
        this.heightType = heightTypeValue;
        this.callback = onSelectItemValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        //获取保存的身高
        loadSavedHeight();
        initView();
    }



    /**
     * Fills 151 entries, "100" through "250", so entry i is the height i + 100 cm.
     */
    private void buildCentimeterValues(){
        allValues.clear();
        int count = 100;
        for (int i = count; i <= 250; i++) {
            allValues.add(String.valueOf("" + i));
        }
        displayValues = allValues.toArray(new String[allValues.size()]);
    }
    /**
     * Fills 60 entries one inch apart, starting at 3'3" and rolling over to the next foot after 11
     * inches, so they run from 3'3" to 8'2" (39 to 98 inches in total).
     */
    private void buildInchValues() {
        allValues.clear();
        int feet = 3;
        int inch = 3;
        for (int i = 0; i < 60; i++) {
            allValues.add(feet + "'" + inch + "\"");

            if (inch >= 11) {
                inch = 0;
                feet++;
            } else {
                inch++;
            }
        }

        displayValues = allValues.toArray(new String[allValues.size()]);

    }
    private void loadSavedHeight() {
        savedHeight = MySharedPf.getInstance(context).getHeight();
    }

    /**
     * Reads the current centimetre entry before buildInchValues replaces displayValues, so the
     * order of these steps matters.
     */
    private void useInches() {
        int heightIndex = valuePicker.getValue();

        String height = displayValues[heightIndex];
        heightType = 0;
        double heightTimes12 = Integer.valueOf(height) * 12;
        int inch = (int) (heightTimes12 / 30.48);
        int inchfeet = inch / 12;
        int inchInch = inch % 12;
        String heightValue = inchfeet + "'" + inchInch + "\"";

        buildInchValues();

        // A string not in the list gives -1, and the picker falls back to the first entry, 3'3".
        heightIndex = allValues.indexOf(heightValue);

        if (heightIndex < 0)
            heightIndex = 0;

        selectedValue = heightValue;
        valuePicker.setDisplayedValuesAndPickedIndex(displayValues, heightIndex, true);
    }

    /**
     * Parses the current entry, e.g. 5'7" gives feet 5 and inches 7, so centimeter = round(152.4 +
     * 17.78) = 170; the entry must be read before buildCentimeterValues swaps the list.
     */
    private void useCentimeters() {
        int heightIndex = valuePicker.getValue();
        String height = displayValues[heightIndex];
        heightType = 1;
        String[] parts = height.split("'");
        int feet = Integer.valueOf(parts[0]);
        String inchPart = height.split("'")[1];
        String inchDigits = inchPart.substring(0, inchPart.indexOf("\""));
        int inches = Integer.valueOf(inchDigits);
        int centimeter = (int) Math.round(feet * 30.48 + inches * 2.54);

        buildCentimeterValues();

        // 170 is found at index 70; a value outside 100 to 250 falls back to index 0, which is
        // "100".
        heightIndex = allValues.indexOf(String.valueOf(centimeter));

        if (heightIndex < 0)
            heightIndex = 0;

        selectedValue = displayValues[heightIndex];
        valuePicker.setDisplayedValuesAndPickedIndex(displayValues, heightIndex, true);
    }

    public interface OnSelectItemValue {
        void onValueSelected(String value, int type);

    }
    /**
     * Builds the dialog's content and wires the pickers; onCreate calls it after the saved height
     * is loaded.
     */
    public void initView(){
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.dialog_hwsetting,null);

        valuePicker = (NumberPickerView) view.findViewById(R.id.valueView);
        typePicker = (NumberPickerView) view.findViewById(R.id.typeView);
        okButton = (TextView) view.findViewById(R.id.txtOk);
        cancelButton = (TextView) view.findViewById(R.id.txtCancel);
        TextView txtType = (TextView)view.findViewById(R.id.txtType);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setContentView(view);

        typeNames = new String[2];
        typeNames[0] = getContext().getString(R.string.inch);
        typeNames[1] = getContext().getString(R.string.cm);
        // This stored unit replaces the one passed to the constructor.
        heightType = MySharedPf.getInstance(getContext()).getInt("heightType", 0);
        int heightIndex;
        if(heightType == 0){//英尺
            buildInchValues();

            heightIndex = 0;
            // A linear search for the saved text; if it is not in the list, the picker starts at
            // the first entry, 3'3".
            for(int i=0; i<displayValues.length; i++){
                if(displayValues[i].equals(savedHeight)){
                    heightIndex = i;
                    break;
                }
            }
            selectedValue = displayValues[heightIndex];
            valuePicker.setDisplayedValuesAndPickedIndex(displayValues, heightIndex, false);
        }else{//厘米
            buildCentimeterValues();

            // Here the saved height must be an integer string from 100 to 250, e.g. "170" gives
            // index 70; anything else throws.
            int currentHeight = Integer.parseInt(savedHeight);
            heightIndex = currentHeight - 100;
            selectedValue = displayValues[heightIndex];
            valuePicker.setDisplayedValuesAndPickedIndex(displayValues, heightIndex, false);
        }


        typePicker.setDisplayedValuesAndPickedIndex(typeNames,heightType,false);

        valuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selectedValue = displayValues[newVal];
            }
        });
        typePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Only a move from inches to centimetres converts to centimetres; any other change
                // converts to inches, which with two units means moving from 1 back to 0.
                if(newVal == 1 && oldVal == 0) {//要实行换成厘米
                    useCentimeters();
                } else{
                    useInches();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtCancel:
                dismiss();
                break;
            case R.id.txtOk:
                // With no callback set, OK neither reports a value nor dismisses the dialog.
                if(callback != null) {
                    callback.onValueSelected(selectedValue, heightType);
                    dismiss();
                }
                break;
        }

    }
}
