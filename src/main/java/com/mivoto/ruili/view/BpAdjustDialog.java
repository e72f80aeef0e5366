/*
 * Dialog for editing a pair of pressure values, which it hands back through a callback interface;
 * the caller supplies the starting values and does any parsing.
 */
package com.mivoto.ruili.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.mivoto.ruili.R;

/**
 * Two number fields for a reference systolic and diastolic pressure, filled with the given
 * values. OK passes both texts as typed (either may be empty).
 */
public class BpAdjustDialog extends Dialog implements View.OnClickListener {

    private EditText etSbp;
    private EditText etDbp;
    private BpAdjustInf listener;

    public interface BpAdjustInf {
        void onValuesConfirmed(String sbp, String dbp);
    }

    public BpAdjustDialog(Context context, int sbp, int dbp, BpAdjustInf listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        // The layout is set in the constructor, so both fields exist and are filled before show is
        // called.
        setContentView(R.layout.dialog_bpadjust);
        etSbp = findViewById(R.id.etSbp);
        etDbp = findViewById(R.id.etDbp);
        etSbp.setText(String.valueOf(sbp));
        etDbp.setText(String.valueOf(dbp));
        findViewById(R.id.txtOk).setOnClickListener(this);
        findViewById(R.id.txtCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtOk) {
            // Only OK reaches the listener; the texts are trimmed but not checked, so the listener
            // has to handle empty or non-numeric input.
            listener.onValuesConfirmed(etSbp.getText().toString().trim(), etDbp.getText().toString().trim());
        }
        // Both buttons close the dialog.
        dismiss();
    }
}
