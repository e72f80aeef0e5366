package com.mivoto.ruili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivoto.ruili.R;

import java.util.List;

/**
 * Week strip: each entry is the "yyyy-MM-dd" first day of a week, shown as "MM-dd" in an item_date
 * cell one seventh of the screen wide.
 */
public class WeekHorizontalScrollViewAdapter extends BaseHorizontalScrollViewAdapter {

    public WeekHorizontalScrollViewAdapter(Context context, List<String> dates) {
        super(context, dates);
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_date, null);
        }
        TextView textView = convertView.findViewById(R.id.txtDay);
        textView.setWidth(context.getResources().getDisplayMetrics().widthPixels / 7);
        String date = dates.get(position);
        textView.setText(date.substring(date.indexOf('-') + 1));
        return convertView;
    }
}
