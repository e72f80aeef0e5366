/*
 * Fragment base that keeps its host activity from onAttach and can hand out a context even before
 * it is attached.
 */
package com.mivoto.ruili.common;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * 说明：
 * Fragment基类
**/
public class BaseFragment extends Fragment {

    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public Context getContext(){
        // Before onAttach, falls back to the application instance.
        return activity==null?MyApplication.getInstance():activity;
    }

}
