/*
 * A text span that passes clicks to the given listener, doing nothing when it is null, and paints
 * its text in one fixed opaque color with no underline.
 */
package com.mivoto.ruili.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MyClickSpan extends ClickableSpan {
	private View.OnClickListener listener;
	private int color = 0xFFFD8B2F;
	private boolean underlined = false;
	
	public MyClickSpan(View.OnClickListener listener){
		this.listener = listener;
	}

	
	@Override
	public void onClick(View widget) {
		if(listener != null){
			listener.onClick(widget);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(color);
        ds.setUnderlineText(underlined);
	}

}
