/*
 * Second guide page: it fills the shared guide layout with page two's picture, title and text.
 * Like pages one and three, it adds no listener and leaves the start button untouched.
 */
package com.mivoto.ruili.guide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivoto.ruili.R;

/**
 * 引导页 2
 */
public class PageTwoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the returned view is added to the container by the fragment
        // manager.
        View view = inflater.inflate(R.layout.fragment_guide_page, container, false);
        ((ImageView) view.findViewById(R.id.ivGuide)).setImageResource(R.mipmap.yueliangt_s);
        ((TextView) view.findViewById(R.id.txtGuideTitle)).setText(getString(R.string.guideTitle2));
        ((TextView) view.findViewById(R.id.txtGuideContent)).setText(getString(R.string.guideContent2));
        return view;
    }
}
