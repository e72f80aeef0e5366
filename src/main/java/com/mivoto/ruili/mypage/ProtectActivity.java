/*
 * Shows a terms page from the server in a WebView, choosing a Chinese or an English page from the
 * device locale. onCreate binds the views and, on API 23 and up, asks for network permissions
 * without acting on the result. It then either loads the page or, when offline, shows the error
 * view, whose reload handler retries only once the network is up. loadWebPage configures the
 * WebView, starts the load and shows a progress dialog that is dismissed by the page-finished
 * callback or by onDestroy.
 */
package com.mivoto.ruili.mypage;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.http.HttpImpl;
import com.mivoto.ruili.utils.NetUtils;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.CustomProgressDialog;
import com.mivoto.ruili.view.LoadErrorView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class ProtectActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.loadErrorView)
    LoadErrorView loadErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect);
        ButterKnife.bind(this);
        //6的手机进行权限申请
        if (Build.VERSION.SDK_INT >= 23) {
            RxPermissions rxPermissions = new RxPermissions(this);
            // The consumer below is empty, so the permission results are ignored and loading goes
            // ahead whether or not they are granted.
            rxPermissions.requestEach(Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_WIFI_STATE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                        }
                    });
        }
        if (!NetUtils.isConnected(getApplicationContext())) {
            loadErrorView.setVisibility(View.VISIBLE);
        } else {
            loadWebPage();
        }
        // Tapping reload does nothing while still offline, so the error view stays visible until a
        // tap comes with a connection.
        loadErrorView.setOnReLoadView(v -> {
            if (NetUtils.isConnected(getApplicationContext())) {
                loadErrorView.setVisibility(View.GONE);
                loadWebPage();
            }
        });

    }

    private void loadWebPage() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Utils.showToast(ProtectActivity.this.getApplicationContext(), "Oh no! " + description);
            }
        });

        // Only the language code picks the page: any code other than "zh", in any letter case,
        // gets the English page, e.g. "fr" loads termsen.html.
        String s = getResources().getConfiguration().locale.getLanguage().split("_")[0];
        if ("zh".equalsIgnoreCase(s)) {//true表示是处理中文的
            webview.loadUrl(HttpImpl.server() + "about/termscn.html");
        } else {
            webview.loadUrl(HttpImpl.server() + "about/termsen.html");
        }

        // The dialog is shown after loadUrl is called and stays until onPageFinished or onDestroy
        // dismisses it.
        CustomProgressDialog.showLoading(this, true);

        // This client replaces the one set above, so from here on it alone receives the
        // page-finished and error callbacks.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                CustomProgressDialog.dismissLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Utils.showToast(ProtectActivity.this.getApplicationContext(), "Oh no! " + description);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the loading dialog from outliving the activity when the page never
        // finished loading.
        CustomProgressDialog.dismissLoading();
        webview.destroy();
    }
}
