/*
 * Connects the list, title bar and empty-state fields of SleepAnalyseActivity to its content views
 * when ButterKnife.bind runs in onCreate, and clears them on unbind. The constructor throws if a
 * view is missing or has the wrong class. unbind throws if it has already run.
 */
package com.mivoto.ruili.homepage.sleep;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.TopTitleLableView;

public class SleepAnalyseActivity_ViewBinding implements Unbinder {
  private SleepAnalyseActivity target;

  public SleepAnalyseActivity_ViewBinding(SleepAnalyseActivity target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TopTitleLableView.class);
    target.rlNoneData = Utils.findRequiredViewAsType(source, R.id.rlNoneData, "field 'rlNoneData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SleepAnalyseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.topTitle = null;
    target.rlNoneData = null;
  }
}
