/*
 * Row view that inflates setline_item into itself, fills its label and value from the setLineItem
 * styleable attributes, and reports clicks on the row area to a single OnClickItemListener. Text
 * can be changed later through setLabelText and setValue.
 */
package com.mivoto.ruili.mypage.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivoto.ruili.R;

public class SetLineItemView extends RelativeLayout implements View.OnClickListener {

    private View contentView;
    private TextView labelView;
    private TextView valueView;
    String labelText;
    String valueText;

    RelativeLayout clickArea;


    /**
     * Index 0 is the label and 1 the value in R.styleable.setLineItem; a missing attribute gives
     * null and the layout's own text stays. It must run after the layout is inflated, since it
     * looks up the child views in contentView.
     */
    private void readAttributes(TypedArray a) {
        labelText = a.getString(0);
        valueText = a.getString(1);
        labelView = contentView.findViewById(R.id.labelText);
        valueView = contentView.findViewById(R.id.typeValue);
        clickArea = contentView.findViewById(R.id.rlRelativie);
        if (labelText != null)
            labelView.setText(labelText);
        if (valueText != null) {
            valueView.setText(valueText + "");
        }
        labelView.setOnClickListener(this);
        clickArea.setOnClickListener(this);

    }

    /**
     * Inflates the row with no attributes set.
     */
    public SetLineItemView(Context context) {
        this(context, null);
    }

    public SetLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = inflate(context, R.layout.setline_item, this);
        // With null attrs, as from the one-argument constructor, every getString returns null; the
        // array is recycled once it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.setLineItem);
        readAttributes(a);
        a.recycle();
    }

    OnClickItemListener itemClickListener;

    public interface OnClickItemListener {
        void onItemClick();
    }

    /**
     * Null or empty input is ignored and the previous text stays, as in setValue.
     */
    public void setLabelText(String label) {
        if (!TextUtils.isEmpty(label))
            labelView.setText(label);
    }

    public void setValue(String value) {
        if (!TextUtils.isEmpty(value))
            this.valueView.setText(value);

    }

    public void setOnItemClick(OnClickItemListener listener) {
        itemClickListener = listener;
    }

    /**
     * Both the label and the row area send clicks here, but only the row area's id matches, so a
     * tap on the label reports nothing; with no listener set, a row tap is dropped too.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rlRelativie:
                if (itemClickListener != null)
                    itemClickListener.onItemClick();
                break;
        }
    }
}
