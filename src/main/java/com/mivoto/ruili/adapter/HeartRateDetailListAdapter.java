/*
 * Adapter for a day's HeartRateModel list in the platform two-line row. setData replaces the list
 * and redraws. Each bind reads the model at the position: the first line shows the rate with the
 * BPM string resource, and the second shows the test time formatted by
 * TimeUtil.detailTimeToHmFormat.
 */
package com.mivoto.ruili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivoto.ruili.ProductNeed.entity.HeartRateModel;
import com.mivoto.ruili.R;
import com.mivoto.ruili.utils.TimeUtil;

import java.util.List;

/**
 * One row per heart-rate measurement of a day: the time of the test and the rate. A null list
 * shows nothing.
 */
public class HeartRateDetailListAdapter extends BaseAdapter {

    private Context context;
    private List<HeartRateModel> models;

    public HeartRateDetailListAdapter(Context context, List<HeartRateModel> models) {
        this.context = context;
        this.models = models;
    }

    public void setData(List<HeartRateModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no row is bound.
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated once per row view; recycled views are refilled below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        HeartRateModel model = models.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(model.currentRate + " " + context.getString(R.string.BPM));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(TimeUtil.detailTimeToHmFormat(model.testMomentTime));
        return convertView;
    }
}
