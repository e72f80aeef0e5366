/*
 * Inflates the title layout into this frame and sends taps on its back icon and finish text to one
 * click handler. That handler forwards each tap to the matching listener, if one is set. The title
 * comes from the android:text attribute at inflation, or later from setTitle. setLayoutParams is
 * overridden so that a caller holding title_rl's params can resize the whole bar, while any other
 * params pass through unchanged.
 */
package com.mivoto.ruili.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivoto.ruili.R;

/**
 * Title bar from layout_top_title: a back icon on the left, the title (android:text) in the
 * centre and an optional finish button on the right, all inside the title_rl layout.
 */
public class TopTitleLableView extends FrameLayout implements View.OnClickListener {

    /**
     * The inner layout whose params callers may hand back to setLayoutParams to resize the bar.
     */
    private RelativeLayout titleRl;
    private View backView;
    private TextView titleView;
    private TextView finishView;
    private OnBackListener onBackListener;
    private OnFinishListener onFinishListener;

    public interface OnBackListener {
        void onBackClick();
    }

    public interface OnFinishListener {
        void onFinishClick();
    }

    public TopTitleLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_top_title, this);
        titleRl = findViewById(R.id.title_rl);
        backView = findViewById(R.id.ivBack);
        titleView = findViewById(R.id.txtTitle);
        finishView = findViewById(R.id.txtFinish);
        backView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        // Reads only android:text from the XML attributes; when it is absent, the layout's own
        // title text stays.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        if (ta.getString(0) != null) {
            titleView.setText(ta.getString(0));
        }
        // recycle returns the TypedArray for reuse, so it must not be read after this line.
        ta.recycle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                if (onBackListener != null) {
                    onBackListener.onBackClick();
                }
                break;
            case R.id.txtFinish:
                if (onFinishListener != null) {
                    onFinishListener.onFinishClick();
                }
                break;
        }
    }

    /**
     * Callers pass the params of title_rl to resize the whole bar. Only the size is taken, so the
     * params keep the type this view's parent expects.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        ViewGroup.LayoutParams own = getLayoutParams();
        // Uses an identity comparison, so only the exact params object of title_rl triggers the
        // copy. For example, if those params have a height of 56dp, own takes that width and
        // height and is applied instead, keeping the parent's params type and its other fields.
        // Before this view has params of its own, the given params are applied as they are.
        if (own != null && params == titleRl.getLayoutParams()) {
            own.width = params.width;
            own.height = params.height;
            params = own;
        }
        super.setLayoutParams(params);
    }

    public RelativeLayout getTitleRl() {
        return titleRl;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getBackView() {
        return backView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIsFinishVisiable(boolean visible) {
        // GONE also removes the finish text from layout, unlike INVISIBLE.
        finishView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnBackListener(OnBackListener listener) {
        this.onBackListener = listener;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }
}
