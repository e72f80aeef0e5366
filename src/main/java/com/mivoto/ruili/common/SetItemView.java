/*
 * Settings row view. The attribute constructor inflates setting_layout into itself and applies up
 * to three optional attributes: row background, center text and left image. Clicks on the row's
 * root layout go to the listener set with setOnItemClick.
 */
package com.mivoto.ruili.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivoto.ruili.R;

public class SetItemView extends RelativeLayout implements View.OnClickListener {

	private View contentView;

	private TextView  centerTitleView;
	private ImageView leftImg;

	int leftImgResId;
	String centerText;

	RelativeLayout rootLayout;
	OnClickItemListener onItemClickListener;

	public interface OnClickItemListener{
		void onItemClick();
	}

	public SetItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentView = View.inflate(context, R.layout.setting_layout, this);
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.watchSettingItem);
		initAttributes(ta);
		ta.recycle();
	}

	/**
	 * This constructor inflates nothing, so the child views stay null and setters that use them
	 * throw.
	 */
	public SetItemView(Context context) {
		super(context);
	}

	/**
	 * Reads attributes by their position in the watchSettingItem array: 0 is the row background, 1
	 * the center text, 2 the left image. A value of -1 marks a missing resource and leaves the
	 * default in place.
	 */
	private void initAttributes(TypedArray ta) {
		leftImgResId = ta.getResourceId(2, -1);
		centerText = ta.getString(1);
		int imgResId = ta.getResourceId(0, -1);

		leftImg = contentView.findViewById(R.id.left_img);
		centerTitleView = (TextView) contentView.findViewById(R.id.centerTitle);
		rootLayout = (RelativeLayout) contentView.findViewById(R.id.rlparent);
		rootLayout.setOnClickListener(this);

		if (imgResId != -1) {
			rootLayout.setBackgroundResource(imgResId);
		}
		if (leftImgResId != -1) {
			leftImg.setBackgroundResource(leftImgResId);
		}
		if (centerText != null) {
			centerTitleView.setText(centerText);
		}
	}

	public TextView getCenterTitle() {
		return centerTitleView;
	}

	public void setCenterContent(String text){
		if (text!=null) {
			centerTitleView.setText(text);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rlparent:
				// Clicks are dropped when no listener has been set.
				if(onItemClickListener!=null){
					onItemClickListener.onItemClick();
				}
				break;
		}
	}

	public void setLeftImg(int img) {
		// A value of -1 leaves the current image.
		if (img != -1) {
			leftImg.setBackgroundResource(img);
		}
	}

	public void setOnItemClick(OnClickItemListener listener){
		this.onItemClickListener = listener;
	}
}
