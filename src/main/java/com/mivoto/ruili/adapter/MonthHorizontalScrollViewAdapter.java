package com.mivoto.ruili.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivoto.ruili.R;
import com.mivoto.ruili.configpage.HorizontalScrollViewAdapter;

import java.util.List;

/**
 * Month strip: each entry is a "yyyy-MM-dd" day of a month, shown as "yyyy-MM" in an item_date
 * cell one seventh of the screen wide.
 */
public class MonthHorizontalScrollViewAdapter extends HorizontalScrollViewAdapter {

    public MonthHorizontalScrollViewAdapter(Context context, List<String> dates) {
        super(context, dates);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // the strip's cell shows the whole date: keep the part this strip names
        TextView textView = view.findViewById(R.id.txtDay);
        String date = textView.getText().toString();
        textView.setText(date.substring(0, date.lastIndexOf('-')));
        return view;
    }
}
