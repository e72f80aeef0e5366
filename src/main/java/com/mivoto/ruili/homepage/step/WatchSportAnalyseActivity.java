/*
 * Shows the current account's saved device sport sessions in a list, one row per stored
 * WatchSportData. onCreate loads the whole list once through SqlHelper for the account HardSdk
 * reports. It then hands the list to an inner adapter, which reads the activity's sportList field
 * directly and fills each inflated or reused row from it by position.
 */
package com.mivoto.ruili.homepage.step;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.entity.WatchSportData;

import java.util.List;

/**
 * 运动记录 (跳绳/呼啦圈/哑铃/沙袋): the timed device sessions WatchSportActivity saved, newest
 * first, under the account they were saved with.
 */
public class WatchSportAnalyseActivity extends BaseActivity {

    ListView listView;
    List<WatchSportData> sportList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_analyse);
        titleView.getTitleView().setTextColor(Color.WHITE);
        titleView.getTitleRl().setBackgroundColor(0xffeb5f12);
        titleView.setTitle(getString(R.string.sportRecord));

        listView = findViewById(R.id.listView);
        // With an empty query result getCount returns 0, and the ListView shows txtEmpty in place
        // of rows.
        listView.setEmptyView(findViewById(R.id.txtEmpty));
        // Read once here. Nothing reloads sportList or notifies the adapter, so sessions saved
        // while this screen stays open appear only when it is created again.
        sportList = SqlHelper.getInstance().queryWatchSports(HardSdk.getInstance().getAccount());
        listView.setAdapter(new SportAdapter(this));
    }

    class SportAdapter extends BaseAdapter {
        Context context;

        SportAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return sportList.size();
        }

        @Override
        public Object getItem(int position) {
            return sportList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they stay stable only while sportList is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old texts, so every field below is set again on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_watch_sport, parent, false);
            }
            WatchSportData data = sportList.get(position);
            // Hula-hoop (type 3) counts turns; the other devices count repetitions.
            String unit = data.devType == 3 ? getString(R.string.hulaquan) : getString(R.string.counts);
            ((TextView) convertView.findViewById(R.id.txtTime)).setText(data.time);
            ((TextView) convertView.findViewById(R.id.txtCounts)).setText(data.counts + " " + unit);
            ((TextView) convertView.findViewById(R.id.txtDuration)).setText(SportTrackActivity.formatDuration(data.duration));
            ((TextView) convertView.findViewById(R.id.txtCalories)).setText(data.calories + getString(R.string.cal));
            ((TextView) convertView.findViewById(R.id.txtBpm)).setText(data.centerBPM + " BPM");
            return convertView;
        }
    }
}
