/*
 * Settings-row widget. The two-argument constructor inflates setting_item into this layout and
 * reads the watchSettingItem attributes for the left icon, title and right icon. Taps on the
 * rlRelativie area go to an optional OnClickItemListener. The setters return this so they can be
 * chained after inflation.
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

public class LineItemView extends RelativeLayout implements View.OnClickListener {
    private View contentView;
    private ImageView leftImage, rightImage;
    private TextView centerTitle;
    OnClickItemListener itemClickListener;
    RelativeLayout clickArea;
    int leftIconRes;
    String title;

    /**
     * Indexes 2, 1 and 3 are positions in the watchSettingItem array for the left icon, title and
     * right icon. -1 is the default for an absent resource, and icons with that value are left
     * unset. Runs after inflation because it looks up child views in contentView.
     */
    private void initAttributes(TypedArray attributes) {
        leftIconRes = attributes.getResourceId(2, -1);
        title = attributes.getString(1);
        int rightIconRes = attributes.getResourceId(3, -1);

        clickArea = contentView.findViewById(R.id.rlRelativie);
        leftImage = contentView.findViewById(R.id.left_img);
        rightImage = contentView.findViewById(R.id.right_img);
        centerTitle = contentView.findViewById(R.id.centerTitle);
        if (leftIconRes != -1) leftImage.setBackgroundResource(leftIconRes);
        if (rightIconRes != -1) rightImage.setBackgroundResource(rightIconRes);
        if (title != null) centerTitle.setText(title);
        // Clicks land on clickArea rather than on this view, which is why onClick tests for that
        // id.
        clickArea.setOnClickListener(this);
    }

    /**
     * Inflates the row with no attributes set, so the setters and getter can be used.
     */
    public LineItemView(Context context) {
        // With null attrs, obtainStyledAttributes yields defaults, so both icons stay unset and
        // the title is null until the setters are used.
        this(context, null);
    }

    public LineItemView setCenterTitle(String title) {
        // A null title keeps the current text. Returning this allows chaining with
        // setRightIconRes.
        if (title != null) centerTitle.setText(title);
        return this;
    }

    public LineItemView setRightIconRes(int resID) {
        // -1 means leave unchanged, matching the attribute default used in initAttributes.
        if (resID != -1) rightImage.setBackgroundResource(resID);
        return this;
    }

    public TextView getCenterTitle() {
        return centerTitle;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlRelativie) {
            // If no listener has been set, taps are ignored.
            if (itemClickListener != null) itemClickListener.onItemClick();
        }
    }


    public interface OnClickItemListener {
        void onItemClick();
    }

    public void setOnItemClick(OnClickItemListener listener) {
        itemClickListener = listener;
    }

    public LineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // View.inflate with this as the root attaches the row to this view and returns this, so
        // contentView is this layout. The TypedArray is recycled once initAttributes has read it.
        contentView = View.inflate(context, R.layout.setting_item, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.watchSettingItem);
        initAttributes(ta);
        ta.recycle();
    }
}
