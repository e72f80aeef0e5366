package com.mivoto.ruili.view;

import android.content.Context;

/**
 * One shared loading dialog for web pages: showLoading replaces any dialog still open, and
 * dismissLoading closes it (nothing happens when none is open).
 */
public class CustomProgressDialog {

    private static LoadDataDialog dialog;

    public static void showLoading(Context context, boolean cancelable) {
        dismissLoading();
        dialog = new LoadDataDialog(context, "");
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
