/*
 * Lists the current account's saved tracks and opens the tapped one on a map screen. onCreate runs
 * one query, keeps the result in trackInfos, and both TrackAdapter and the click listener index
 * that same list, so a row's position is its index there. Nothing here runs the query again, so a
 * session saved later shows only once the activity is created anew.
 */
package com.mivoto.ruili.homepage.step;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.DaoManager;
import com.mivoto.ruili.entity.TrackInfo;
import com.mivoto.ruili.gen.TrackInfoDao;
import com.mivoto.ruili.utils.Config;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.SimpleItemView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 运动记录: the account's saved GPS sessions, newest first. A row opens the track on the map the
 * session was recorded with (AMap or Google).
 */
public class SportAnalyseActivity extends BaseActivity {

    ListView listView;
    List<TrackInfo> trackInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_analyse);
        titleView.getTitleView().setTextColor(Color.WHITE);
        titleView.getTitleRl().setBackgroundColor(0xffeb5f12);
        titleView.setTitle(getString(R.string.sportRecord));

        listView = findViewById(R.id.listView);
        // The list shows txtEmpty instead whenever the adapter's count is 0, that is, when the
        // account has no saved tracks.
        listView.setEmptyView(findViewById(R.id.txtEmpty));
        // The result is filtered by MyApplication.account as it stands when the activity is
        // created.
        trackInfos = DaoManager.getInstance().getDaoSession().getTrackInfoDao().queryBuilder()
                .where(TrackInfoDao.Properties.Account.eq(MyApplication.account))
                .orderDesc(TrackInfoDao.Properties.Time)
                .list();
        listView.setAdapter(new TrackAdapter(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TrackInfo trackInfo = trackInfos.get(position);
                Intent intent;
                // Any type other than Config.TYPE_GOOGLE, including values this screen does not
                // know, opens SportTrackActivity.
                if (trackInfo.getType() == Config.TYPE_GOOGLE) {
                    intent = new Intent(SportAnalyseActivity.this, GoogleSportTrackActivity.class);
                } else {
                    intent = new Intent(SportAnalyseActivity.this, SportTrackActivity.class);
                }
                // putExtra accepts the whole TrackInfo only because it is Serializable or
                // Parcelable.
                intent.putExtra("trackInfo", trackInfo);
                // The track screens read the points from this extra.
                intent.putExtra("mapData", trackInfo.getLatLngs());
                startActivity(intent);
            }
        });
    }

    class TrackAdapter extends BaseAdapter {
        Context context;
        /**
         * The pattern always gives two decimals: 3.456 becomes "3.46" and 5 becomes "5.00".
         */
        DecimalFormat df = new DecimalFormat("0.00");
        boolean isInch;

        TrackAdapter(Context context) {
            this.context = context;
            // The unit setting is read once, when the adapter is made; a change of unit shows only
            // when the activity is created again.
            isInch = MySharedPf.getInstance(context).getIsInch();
        }

        @Override
        public int getCount() {
            return trackInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return trackInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; ids are not stable across changes to the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps the previous track's text, so every field below is set on each
            // call to overwrite it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sport_analyse, parent, false);
            }
            TrackInfo trackInfo = trackInfos.get(position);
            ((TextView) convertView.findViewById(R.id.txtTrackDate)).setText(trackInfo.getTime()
                    + "  " + trackInfo.getSportType());
            SimpleItemView itemView = convertView.findViewById(R.id.simpleItemView);
            // Pace in minutes per km, or per mile (x 1.61), as on the track screens.
            if (isInch) {
                itemView.setDistance(df.format(Utils.km2yl(trackInfo.getDistance())) + getString(R.string.Mi));
                // Example: a pace of 6.00 in minutes per km becomes 6.00 × 1.61 = 9.66, shown as
                // "9.66m/mi".
                itemView.setSpeed(df.format(trackInfo.getSpeed() * 1.61) + "m/mi");
            } else {
                itemView.setDistance(df.format(trackInfo.getDistance()) + getString(R.string.kilometer));
                itemView.setSpeed(df.format(trackInfo.getSpeed()) + "m/km");
            }
            itemView.setDuration(SportTrackActivity.formatDuration(trackInfo.getDurationTime()));
            return convertView;
        }
    }
}
