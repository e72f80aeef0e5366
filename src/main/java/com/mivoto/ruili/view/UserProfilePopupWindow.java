/*
 * Shows a full-width, focusable popup centred over an activity, offering join or cancel. onClick
 * sets a chosen flag before dismissing, which keeps the dismiss listener from calling onCancel a
 * second time. Any other dismissal, such as the back key, reaches onCancel through that listener,
 * unless the activity is already destroyed. show posts its work to the decor view, so the popup is
 * placed only after the window is attached.
 */
package com.mivoto.ruili.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.mivoto.ruili.R;

/**
 * First-run consent to usage statistics. Join calls onJoin; cancel, and the back key, call onCancel.
 * A close at the screen's destroy calls neither.
 */
public class UserProfilePopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private OnJoinClick onJoinClick;
    /**
     * Set to true once either button has been tapped.
     */
    private boolean chosen;

    public interface OnJoinClick {
        void onJoin();

        void onCancel();
    }

    public UserProfilePopupWindow(Activity activity, OnJoinClick onJoinClick) {
        super(activity);
        this.activity = activity;
        this.onJoinClick = onJoinClick;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_user_profile, null);
        contentView.findViewById(R.id.txtJoin).setOnClickListener(this);
        contentView.findViewById(R.id.txtCancel).setOnClickListener(this);
        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // A popup closed while the activity is being destroyed reports neither choice.
                if (!chosen && !activity.isDestroyed()) {
                    onJoinClick.onCancel();
                }
            }
        });
    }

    /**
     * Shown over the activity's window once it is attached, so callers may call this from onCreate.
     */
    public void show() {
        final View parent = activity.getWindow().getDecorView();
        parent.post(new Runnable() {
            @Override
            public void run() {
                // The posted work may run after the activity has started finishing; in that case
                // the popup is not shown.
                if (!activity.isFinishing()) {
                    showAtLocation(parent, Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Must be set before dismiss(), which runs the dismiss listener, so that listener skips
        // onCancel and only the branch below reports the choice.
        chosen = true;
        dismiss();
        if (v.getId() == R.id.txtJoin) {
            onJoinClick.onJoin();
        } else {
            onJoinClick.onCancel();
        }
    }
}
