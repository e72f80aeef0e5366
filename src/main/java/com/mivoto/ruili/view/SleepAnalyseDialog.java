/*
 * An untitled dialog that shows the dialog_sleep layout at 95% of the screen's width and height
 * and closes when its txtOk view is clicked. onCreate builds it through setupView.
 */
package com.mivoto.ruili.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mivoto.ruili.R;

public class SleepAnalyseDialog extends Dialog {

    private Context context;

    public SleepAnalyseDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, so this runs here, ahead of
        // setupView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    public void setupView() {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_sleep, null);
        content.findViewById(R.id.txtOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The size comes from the display metrics: a 1080 x 1920 pixel screen gives a 1026 x 1824
        // window.
        params.width = (int) (d.widthPixels * 0.95);
        params.height = (int) (d.heightPixels * 0.95);
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }
}
