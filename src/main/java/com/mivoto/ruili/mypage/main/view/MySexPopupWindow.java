/*
 * Full-width popup with man, woman and cancel choices. Cancel closes the popup itself, while the
 * two choices go to a listener given by the caller; this class does not dismiss on those choices.
 */
package com.mivoto.ruili.mypage.main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivoto.ruili.R;

public class MySexPopupWindow extends PopupWindow {
    private View contentView;
    private TextView manButton;
    private TextView womanButton;
    private TextView cancelButton;


    /**
     * The popup is fully built here, so the caller only needs to show it.
     */
    public MySexPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.mysex_pop, null);
        manButton = (TextView) contentView.findViewById(R.id.sex_man);
        womanButton = (TextView) contentView.findViewById(R.id.sex_woman);
        cancelButton = (TextView) contentView.findViewById(R.id.sex_cancel);
        // 取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        manButton.setOnClickListener(itemsOnClick);
        // Both choices share one listener, so it must check the clicked view's id to tell them
        // apart.
        womanButton.setOnClickListener(itemsOnClick);

        // 设置外部可点击
        this.setOutsideTouchable(true);
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(this.contentView);
        // 设置弹出窗体的宽和高
        this.setWidth(LayoutParams.MATCH_PARENT);
        // Spans the screen width and is only as tall as its layout.
        this.setHeight(LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());

    }
}
