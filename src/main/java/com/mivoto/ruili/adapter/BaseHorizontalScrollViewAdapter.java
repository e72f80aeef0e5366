package com.mivoto.ruili.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Item source of MyHorizontalScrollView: one view per date string. The views must be TextViews,
 * because the scroll view recolours them.
 */
public abstract class BaseHorizontalScrollViewAdapter {

    protected Context context;
    protected List<String> dates;

    public BaseHorizontalScrollViewAdapter(Context context, List<String> dates) {
        this.context = context;
        this.dates = dates;
    }

    public abstract int getCount();

    public abstract View getView(int position, View convertView, ViewGroup parent);
}
