/*
 * Hosts the device search screen. onCreate inflates the layout and then creates the presenter,
 * which registers with the SDK. onDestroy stops the scan and then releases the presenter.
 */
package com.mivoto.ruili.configpage.searchdevice.view;

import android.app.Activity;
import android.os.Bundle;

import com.mivoto.ruili.R;
import com.mivoto.ruili.configpage.searchdevice.presenter.SearchDevicePresenter;
import com.mivoto.ruili.configpage.searchdevice.viewinterface.ISearchDeviceViewInterface;

public class SearchDeviceActivity extends Activity implements ISearchDeviceViewInterface {

    private SearchDevicePresenter  presenter ;

    private void createPresenter() {
        presenter = new SearchDevicePresenter(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device);
        initView();
        // Created after the layout is set. onDestroy uses presenter without a null check, so it
        // depends on onCreate having run first.
        createPresenter();
    }



    private void initView(){

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stopSearch();
        presenter.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
