/*
 * Callback for a tapped list item, given the item's view and its adapter position.
 */
package com.mivoto.ruili.homepage.main.otherinterface;

import android.view.View;

public interface  IRecyclerViewItemClickListener {
	void onItemClick(View view, int position);
}
