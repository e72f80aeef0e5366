/*
 * Displays one guide page whose text, picture and finish button depend on the type and page
 * numbers given to newInstance. The numbers travel in the fragment's arguments bundle, so they
 * survive recreation. They are read back in onCreateView after ButterKnife binds the views, and
 * onDestroyView releases the bindings.
 */
package com.mivoto.ruili.configpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mivoto.ruili.R;

public class UserGuideFragment extends Fragment {
    private int page;
    public int type;
    Unbinder unbinder;

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtDesp)
    TextView txtDesp;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.txtFinish)
    TextView txtFinish;

    public static UserGuideFragment newInstance(int type,int page) {
        UserGuideFragment fragment = new UserGuideFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("page", page);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userguide, null);
        unbinder = ButterKnife.bind(this, view);
        // Values stored with putInt are read back through getSerializable and unboxed; a missing
        // key would yield null and fail the unboxing.
        type= (int)getArguments().getSerializable("type");
        page = (int)getArguments().getSerializable("page");
        // Finishing the host activity closes the whole guide.
        txtFinish.setOnClickListener(v1 -> {
            getActivity().finish();
        });
        // Only type 0 sets content: page 0 hides the finish button, page 1 shows it as the last
        // page, and any other type or page keeps the layout's defaults.
        if(type==0){
            if (page==0){
                txtTitle.setText(getString(R.string.singleClick));
                txtDesp.setText(getString(R.string.fun1));
                ivBg.setBackgroundResource(R.mipmap.shoubiaotishitu);
                txtFinish.setVisibility(View.GONE);
            }else if (page==1){
                txtFinish.setVisibility(View.VISIBLE);
                txtTitle.setText(getString(R.string.longClick));
                txtDesp.setText(getString(R.string.fun2));
                ivBg.setBackgroundResource(R.mipmap.shoubiaozhishitu1);
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
