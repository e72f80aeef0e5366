/*
 * Shows the about screen: the installed version, two rows that open ProtectActivity and
 * PricySaveActivity, and a button that asks the server for a newer version. ButterKnife.bind in
 * onCreate creates AboutUsActivity_ViewBinding, which routes those clicks to the two annotated
 * methods.
 */
package com.mivoto.ruili.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.entity.BaseObserver;
import com.mivoto.ruili.entity.VersionUpgradeResponse;
import com.mivoto.ruili.http.HttpImpl;
import com.mivoto.ruili.reactive.ReactiveExecutor;
import com.mivoto.ruili.utils.AppUtils;
import com.mivoto.ruili.utils.UpdateModule;
import com.mivoto.ruili.utils.Utils;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.verson)
    TextView verson;
    @BindView(R.id.checkUpdate)
    TextView checkUpdate;
    TextView versionLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        ButterKnife.bind(this);
        // This looks up the same R.id.verson view that the binding already put in verson, so both
        // fields refer to one TextView.
        versionLabel = findViewById(R.id.verson);
        versionLabel.setText(getString(R.string.currentVersion) + AppUtils.getVersionName(getApplicationContext()));
    }

    @OnClick({R.id.rSytk, R.id.rlSyZc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rSytk:
                startActivity(new Intent(this, ProtectActivity.class));
                break;
            case R.id.rlSyZc:
                startActivity(new Intent(this, PricySaveActivity.class));
                break;
        }
    }

    @OnClick(R.id.checkUpdate)
    public void updateVersion() {
        String versionCode = String.valueOf(AppUtils.getLocalVersion(getApplicationContext()));
        // Sends the local version code and the fixed argument "3", with the call run through the
        // schedulers from ReactiveExecutor.applySchedulers.
        HttpImpl.getInstance().checkVersion(versionCode, "3").compose(ReactiveExecutor.applySchedulers())
                .subscribe(new BaseObserver<VersionUpgradeResponse>(getApplicationContext()) {
                    @Override
                    protected void onHandleSuccess(VersionUpgradeResponse versionUpgradeResponse) {
                        // A success hands the server's version data and URL to UpdateModule to
                        // start the download; Integer.valueOf throws NumberFormatException if the
                        // returned version code is not a plain integer.
                        String path = versionUpgradeResponse.getUpdateUrl();
                        UpdateModule.getInstance().startSoftDownload(AboutUsActivity.this
                                , Integer.valueOf(versionUpgradeResponse.getVersionCode())
                                , versionUpgradeResponse.getVersion()
                                , path
                                , versionUpgradeResponse.getUpdateDesc(), false);
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        // Every error reported to onHandleError shows the up-to-date message
                        // followed by the installed version name.
                        Utils.showToast(getApplicationContext(), getString(R.string.isNewestVersion) + AppUtils.getVersionName(getApplicationContext()));
                    }
                });
    }
}
