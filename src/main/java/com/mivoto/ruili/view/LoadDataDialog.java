package com.mivoto.ruili.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.mivoto.ruili.R;

/**
 * Modal spinner from dialog_loaddata. The mode picks the message: "link" connecting, "save"
 * saving, "sysning" syncing; any other mode shows the plain loading text.
 */
public class LoadDataDialog extends Dialog {

    public LoadDataDialog(Context context, String mode) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loaddata);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView message = findViewById(R.id.txtMessage);
        if ("link".equals(mode)) {
            message.setText(R.string.linking);
        } else if ("save".equals(mode)) {
            message.setText(R.string.saving);
        } else if ("sysning".equals(mode)) {
            message.setText(R.string.syncing);
        } else {
            message.setText(R.string.loading);
        }
    }
}
