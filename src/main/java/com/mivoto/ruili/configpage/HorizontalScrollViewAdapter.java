/*
 * Adapter for a horizontal strip of date strings, sized so that seven items fill the screen width.
 * The constructor reads the display metrics once; getView inflates item_date or reuses a recycled
 * view through a ViewHolder, sets the width and shows the part of each string before its first
 * space.
 */
package com.mivoto.ruili.configpage;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivoto.ruili.R;
import com.mivoto.ruili.adapter.BaseHorizontalScrollViewAdapter;

import java.util.List;

public class HorizontalScrollViewAdapter extends BaseHorizontalScrollViewAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> dates;
    /**
     * Filled once in the constructor from the default display; getView reads widthPixels from it.
     */
    DisplayMetrics metrics;

    public HorizontalScrollViewAdapter(Context context, List<String> dates) {
        super(context, dates);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.dates = dates;
        WindowManager mWindowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public int getCount() {
        // The count follows the list passed to the constructor.
        return dates.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled view already carries its ViewHolder as its tag, so inflation and lookup
        // happen only for new views.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.item_date, null);
            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.txtDay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Seven items fill the screen width
        viewHolder.textView.setWidth(metrics.widthPixels/7);
        // Only the text before the first space is shown, so an entry "a b" displays "a"; a string
        // with no space is shown whole.
        viewHolder.textView.setText(dates.get(position).split(" ")[0]);
        return convertView;
    }

    /**
     * Caches the looked-up TextView so reused views skip findViewById.
     */
    private class ViewHolder {
        TextView textView;
    }
}
