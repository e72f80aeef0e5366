/*
 * Feeds a ListView with BloodPressure records in the platform two-line row. The display mode is
 * fixed when the adapter is built, and setData swaps only the records and redraws. Each bind reads
 * the record at the position, fills both lines, and picks the TimeUtil formatter by mode.
 */
package com.mivoto.ruili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivoto.ruili.entity.BloodPressure;
import com.mivoto.ruili.utils.TimeUtil;

import java.util.List;

/**
 * Blood-pressure records as "systolic/diastolic mmHg" rows. The second line is the time of day in
 * Day mode and the date in Week and Month mode. A null list shows nothing.
 */
public class BloodPressureListAdapter extends BaseAdapter {

    public enum Mode {Day, Week, Month}

    private Context context;
    private List<BloodPressure> records;
    private Mode mode;

    public BloodPressureListAdapter(Context context, List<BloodPressure> records, Mode mode) {
        this.context = context;
        this.records = records;
        this.mode = mode;
    }

    public void setData(List<BloodPressure> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for any.
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflate only when there is no recycled row to reuse.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        BloodPressure bp = records.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1))
                .setText(bp.getSystolicPressure() + "/" + bp.getDiastolicPressure() + " mmHg");
        // Only Day keeps the time of day; Week and Month both use the date form.
        String when = mode == Mode.Day ? TimeUtil.detailTimeToHmFormat(bp.getTestMomentTime())
                : TimeUtil.ConvertDetailTime2NormalTime(bp.getTestMomentTime());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(when);
        return convertView;
    }
}
