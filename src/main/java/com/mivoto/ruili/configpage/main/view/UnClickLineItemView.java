/*
 * Same row pattern as LineItemView, but it inflates unclicksetting_item and shows only a left icon
 * and a title, with no setters. The two-argument constructor reads watchSettingItem and fills the
 * row. It then forwards taps on rlRelativie to an optional OnClickItemListener.
 */
package com.mivoto.ruili.configpage.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivoto.ruili.R;

public class UnClickLineItemView extends RelativeLayout implements View.OnClickListener {
    private View contentView;
    private ImageView leftImage;
    private TextView centerTitle;
    OnClickItemListener itemClickListener;
    RelativeLayout clickArea;
    int leftIconRes;
    String title;

    /**
     * Looks up views in the inflated layout, so it must run after View.inflate. Index 2 gives the
     * left icon and 1 the title; each is left unset when absent, where -1 or null means absent.
     */
    private void initAttributes(TypedArray attributes) {
        clickArea = contentView.findViewById(R.id.rlRelativie);
        leftIconRes = attributes.getResourceId(2, -1);
        title = attributes.getString(1);
        leftImage = contentView.findViewById(R.id.left_img);
        centerTitle = contentView.findViewById(R.id.centerTitle);
        if (leftIconRes != -1) leftImage.setBackgroundResource(leftIconRes);
        if (title != null) centerTitle.setText(title);
        clickArea.setOnClickListener(this);
    }

    /**
     * Inflates the row with no attributes set.
     */
    public UnClickLineItemView(Context context) {
        // Null attrs give default values, so the icon and the title stay unset.
        this(context, null);
    }

    public TextView getCenterTitle() {
        return centerTitle;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlRelativie) {
            // Without a listener, taps on the row do nothing.
            if (itemClickListener != null) itemClickListener.onItemClick();
        }
    }


    public interface OnClickItemListener {
        void onItemClick();
    }

    public void setOnItemClick(OnClickItemListener listener) {
        itemClickListener = listener;
    }

    public UnClickLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout to this view, which is required before initAttributes looks up its
        // children. The TypedArray is then recycled.
        contentView = View.inflate(context, R.layout.unclicksetting_item, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.watchSettingItem);
        initAttributes(ta);
        ta.recycle();
    }
}
