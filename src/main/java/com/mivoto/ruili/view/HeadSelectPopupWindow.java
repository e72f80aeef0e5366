/*
 * Popup window that inflates a three-item menu layout. The take-photo and album items pass their
 * clicks to the caller's listener, and the cancel item only dismisses the popup.
 */
package com.mivoto.ruili.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivoto.ruili.R;

public class HeadSelectPopupWindow extends PopupWindow {

    private TextView cancelText;
    private TextView albumText;
    private TextView takePhotoText;
    private View contentView;


    @SuppressLint("InflateParams")
    public HeadSelectPopupWindow(Activity context, OnClickListener itemsOnClick){
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent because the popup wraps it itself, which is why
        // the constructor suppresses the InflateParams lint warning.
        contentView  = layoutInflater.inflate(R.layout.headselect_pop,null);
        takePhotoText = contentView.findViewById(R.id.takephoto);
        albumText = contentView.findViewById(R.id.selectfromAlbum);
        cancelText = contentView.findViewById(R.id.cancel);
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Both action items share one listener, so the caller must tell them apart by the clicked
        // view's id; the popup stays open on those clicks unless the caller dismisses it.
        takePhotoText.setOnClickListener(itemsOnClick);
        albumText.setOnClickListener(itemsOnClick);
        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that touches outside the
        // content dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
    }
}
