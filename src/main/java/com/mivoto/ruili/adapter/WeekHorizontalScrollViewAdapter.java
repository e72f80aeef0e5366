package com.mivoto.ruili.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivoto.ruili.R;
import com.mivoto.ruili.configpage.HorizontalScrollViewAdapter;

import java.util.List;

/**
 * Week strip: each entry is the "yyyy-MM-dd" first day of a week, shown as "MM-dd" in an item_date
 * cell one seventh of the screen wide.
 */
public class WeekHorizontalScrollViewAdapter extends HorizontalScrollViewAdapter {

    public WeekHorizontalScrollViewAdapter(Context context, List<String> dates) {
        super(context, dates);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // the strip's cell shows the whole date: keep the part this strip names
        TextView textView = view.findViewById(R.id.txtDay);
        String date = textView.getText().toString();
        textView.setText(date.substring(date.indexOf('-') + 1));
        return view;
    }
}
