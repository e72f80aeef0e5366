/*
 * Inflates the offline notice layout into a vertical, centred LinearLayout and forwards each tap
 * on its reload text to the reload listener that was set last. Until a listener is set, taps do
 * nothing.
 */
package com.mivoto.ruili.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.mivoto.ruili.R;

/**
 * Offline notice from layout_load_error with a reload button that calls the reload listener.
 */
public class LoadErrorView extends LinearLayout {

    /**
     * Null until setOnReLoadView is called, and the click handler checks for that.
     */
    private OnReLoadListener onReLoadListener;

    public interface OnReLoadListener {
        void onReLoad(View view);
    }

    public LoadErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        View.inflate(context, R.layout.layout_load_error, this);
        findViewById(R.id.txtReload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReLoadListener != null) {
                    // The view passed on is the tapped reload text, not this layout.
                    onReLoadListener.onReLoad(v);
                }
            }
        });
    }

    public void setOnReLoadView(OnReLoadListener listener) {
        this.onReLoadListener = listener;
    }
}
