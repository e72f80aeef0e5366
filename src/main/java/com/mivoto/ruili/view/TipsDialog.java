package com.mivoto.ruili.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.mivoto.ruili.R;
import com.mivoto.ruili.configpage.GuideActivity;
import com.mivoto.ruili.utils.MySharedPf;

/**
 * Asks to keep the app running in the background. "Don't remind again" stores "bmdtip" = true, the
 * flag MainActivity reads before showing this; "View guide" opens the phone settings guide.
 */
public class TipsDialog extends Dialog implements View.OnClickListener {

    private Context context;

    public TipsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        setContentView(R.layout.dialog_tips);
        findViewById(R.id.txtNoRemind).setOnClickListener(this);
        findViewById(R.id.txtGuide).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtNoRemind:
                MySharedPf.getInstance(context).setBoolean("bmdtip", true);
                break;
            case R.id.txtGuide:
                context.startActivity(new Intent(context, GuideActivity.class));
                break;
        }
        dismiss();
    }
}
