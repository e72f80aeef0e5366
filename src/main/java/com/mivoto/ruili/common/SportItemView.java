/*
 * Sport stat tile. The attribute constructor inflates sportview_layout into itself and fills the
 * icon, title, value and unit from the sportItem attributes; the setters later replace the value,
 * unit, title or icon.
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

public class SportItemView extends RelativeLayout implements View.OnClickListener {

	private View contentView;

	private TextView  centerTitleView,unitView,valueView;
	private ImageView icon;

	int iconResId;
	String title,unit,value;

	OnClickItemListener onItemClickListener;

	public interface OnClickItemListener{
		void onItemClick();
	}

	public SportItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentView = View.inflate(context, R.layout.sportview_layout, this);
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.sportItem);
		initAttributes(ta);
		ta.recycle();
	}

	/**
	 * Inflates nothing, so every view field stays null and the setters throw.
	 */
	public SportItemView(Context context) {
		super(context);
	}

	/**
	 * Attribute positions in the sportItem array: 0 is the icon, 1 the title, 2 the unit, 3 the
	 * value. A missing icon (-1) or missing text leaves the layout's default.
	 */
	private void initAttributes(TypedArray ta) {
		iconResId = ta.getResourceId(0, -1);
		title = ta.getString(1);
		value = ta.getString(3);
		unit = ta.getString(2);

		icon = contentView.findViewById(R.id.icon);
		centerTitleView = (TextView) contentView.findViewById(R.id.centerTitle);
		unitView = contentView.findViewById(R.id.unit);
		valueView = contentView.findViewById(R.id.value);

		if (iconResId != -1) {
			icon.setBackgroundResource(iconResId);
		}
		if (title != null) {
			centerTitleView.setText(title);
		}
		if (value != null) {
			valueView.setText(value);
		}
		if (unit != null) {
			unitView.setText(unit);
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
			// Only a click whose source is the title view reaches the listener.
			case R.id.centerTitle:
				if(onItemClickListener!=null){
					onItemClickListener.onItemClick();
				}
				break;
		}
	}

	/**
	 * Unlike setCenterContent there is no null check; a null unit is passed straight to setText.
	 */
	public void setUnitValue(String unit) {
		unitView.setText(unit);

	}
	public void setValue(String value) {
		valueView.setText(value);

	}

	/**
	 * A value of -1 keeps the current icon.
	 */
	public void setLeftImg(int img) {
		if (img != -1) {
			icon.setBackgroundResource(img);
		}
	}

	public void setOnItemClick(OnClickItemListener listener){
		this.onItemClickListener = listener;
	}
}
