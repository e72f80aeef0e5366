/*
 * Shows the privacy policy page in a WebView, choosing the Chinese or English page from
 * HttpImpl.server() by the device language. When there is no connection at start, it shows
 * LoadErrorView instead, and that view's reload callback loads the page only once the network is
 * back. A progress dialog covers the load until onPageFinished, and it is dismissed again in
 * onDestroy before the WebView is destroyed.
 */
package com.mivoto.ruili.mypage;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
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
import com.tbruyelle.rxpermissions2.RxPermissions;

public class PricySaveActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;

    @BindView(R.id.loadErrorView)
    LoadErrorView loadErrorView;

    private void loadWebPage() {
        // JavaScript is enabled before any URL is loaded, so it applies to the privacy page.
        webview.getSettings().setJavaScriptEnabled(true);
        //启用支持javascript
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

        });
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Utils.showToast(getApplicationContext(), "Oh no! " + description);
            }
        });

        // Only the language code is compared, so every "zh" locale, whatever its region, gets
        // privacy_cn.html and all other languages get privacy_en.html.
        String language = getResources().getConfiguration().locale.getLanguage();
        if ("zh".equalsIgnoreCase(language)) {
            webview.loadUrl(HttpImpl.server() + "about/privacy_cn.html");
        } else {
            webview.loadUrl(HttpImpl.server() + "about/privacy_en.html");
        }
        CustomProgressDialog.showLoading(this, true);
        // This client is set after loadUrl but before any page callback runs, so it is the one in
        // effect. It shows a toast on load errors and closes the progress dialog when the page
        // finishes.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Utils.showToast(getApplicationContext(), "Oh no! " + description);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CustomProgressDialog.dismissLoading();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_save);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= 23) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.requestEach(
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_WIFI_STATE)
                    .subscribe(permission -> {
                    });
        }
        // Connectivity is checked once at creation. When offline, nothing is loaded and the error
        // view is shown.
        if(!NetUtils.isConnected(getApplicationContext())){
            loadErrorView.setVisibility(View.VISIBLE);
        }else{
            loadWebPage();
        }
        // The reload handler is registered whether or not the first load ran. A tap while still
        // offline does nothing and leaves the error view visible.
        loadErrorView.setOnReLoadView(view -> {
            if(NetUtils.isConnected(getApplicationContext())){
                loadErrorView.setVisibility(View.GONE);
                loadWebPage();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed here in case the page never finished, then the WebView
        // is destroyed.
        CustomProgressDialog.dismissLoading();
        webview.destroy();
    }
}
