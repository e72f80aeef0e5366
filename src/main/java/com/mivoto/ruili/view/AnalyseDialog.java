/*
 * Base dialog that shows a fixed title and text, given as string resource ids, with an OK button
 * that closes it. Subclasses pass only the two ids; the layout is inflated and the window is sized
 * in onCreate.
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
import android.widget.TextView;

import com.mivoto.ruili.R;

/**
 * Static advice in dialog_analyse, sized like SleepAnalyseDialog (95% of the screen).
 */
class AnalyseDialog extends Dialog {

    private Context context;
    private int title;
    private int text;

    /**
     * Package-private, so only classes in this package build it; the no-title feature is requested
     * before any content is set.
     */
    AnalyseDialog(Context context, int title, int text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.title = title;
        this.text = text;
    }

    public void setupView() {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_analyse, null);
        ((TextView) content.findViewById(R.id.txtTitle)).setText(title);
        ((TextView) content.findViewById(R.id.txtContent)).setText(text);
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
        // Width and height are each 95% of the display in pixels, so a 1080×2160 screen gives a
        // 1026×2052 window.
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
