/*
 * Lists the current account's valid sleep records and groups them into weeks that start on Monday.
 * The first row of each week shows a header with the week's date range and average sleep time.
 * onCreate binds the views, initListView loads sleepList and installs the adapter, buildWeekList
 * tags each record with a week id, and refreshList redraws. That order matters, because
 * buildWeekList needs sleepList and the rows read weekDataList. Each row sizes a bar against its
 * week's maximum and fills it through the shared SleepStatisticManage. Tapping a row opens
 * SleepDetailAnalyseActivity with that record.
 */
package com.mivoto.ruili.homepage.sleep;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mivoto.ruili.ProductNeed.entity.SleepModel;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.entity.WeekData;
import com.mivoto.ruili.homepage.sleep.view.SmallSleepStraightLineChart;
import com.mivoto.ruili.manager.SleepStatisticManage;
import com.mivoto.ruili.utils.DensityUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtils;
import com.mivoto.ruili.view.TopTitleLableView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class SleepAnalyseActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView listview;
    /**
     * Loaded once in initListView. The adapter, the click handler and buildWeekList all index this
     * same list, so a list index is also a row position.
     */
    List<SleepModel> sleepList;
    ItemAdapter itemAdapter;
    Unbinder unbinder;
    @BindView(R.id.topTitle)
    TopTitleLableView topTitle;
    @BindView(R.id.rlNoneData)
    RelativeLayout rlNoneData;

    private SleepStatisticManage sleepManager;
    /**
     * Pixel width of the default display, read in onCreate, from which getView derives the space
     * for each bar.
     */
    int screenWidth;
    /**
     * Weeks are appended in the order buildWeekList creates them, with weekId counting from 0, so
     * an entry's index equals its weekId. getView relies on that in
     * weekDataList.get(sleep.getWeekId()).
     */
    List<WeekData> weekDataList = new ArrayList<WeekData>();
    /**
     * Strings in yyyy-MM-dd form sort in date order, which lets isDateInWeekList compare dates as
     * plain strings.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    public SleepAnalyseActivity() {
        new Random();
    }

    /**
     * Returns the week whose first record sits at this row position, or null for any other row.
     * The search scans the whole list on each call.
     */
    private WeekData findWeekData(int position) {
        for (WeekData weekData : weekDataList) {
            if (weekData.position == position)
                return weekData;
        }

        return null;
    }

    private void initListView() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // The row position matches the sleepList index, because the adapter serves
                // sleepList directly. The record travels as a Serializable extra under
                // "sleepMode", the key SleepDetailAnalyseActivity reads.
                Intent intent = new Intent(SleepAnalyseActivity.this,
                        SleepDetailAnalyseActivity.class);
                intent.putExtra("sleepMode", sleepList.get((int) position));
                startActivity(intent);
            }
        });

        // getCount reads this field, so it has to be assigned before the adapter is installed.
        sleepList = SqlHelper.getInstance().queryValidSleeps(
                MyApplication.account);
        // With no records the empty-state view appears, but the adapter is still installed and
        // reports zero rows.
        if (sleepList.size() == 0) {
            rlNoneData.setVisibility(View.VISIBLE);
        }
        itemAdapter = new ItemAdapter(this.getApplicationContext());
        listview.setAdapter(itemAdapter);
    }

    /**
     * Returns true when an already built week has the same Monday-based week number as dStr and
     * its date range contains dStr. Expects dStr as "yyyy-MM-dd".
     */
    private boolean isDateInWeekList(String dStr) {
        Calendar calendar = Calendar.getInstance();
        // With weekDataList empty the loop never runs and the method returns false, so the first
        // record always opens a week.
        for (WeekData data : weekDataList) {
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.set(
                    Calendar.YEAR,
                    Integer.valueOf(dStr.split("-")[0])
                            .intValue());
            calendar.set(
                    Calendar.MONTH,
                    Integer.valueOf(dStr.split("-")[1])
                            .intValue() - 1);
            calendar.set(
                    Calendar.DAY_OF_MONTH,
                    Integer.valueOf(dStr.split("-")[2])
                            .intValue());
                // 第几周
            calendar.get(Calendar.WEEK_OF_YEAR);
            // Matching the date range as well keeps the same week number from different years
            // apart, including a week that spans New Year.
            String day = df.format(calendar.getTime());
            if (data.weekOfYear == calendar.get(Calendar.WEEK_OF_YEAR)) {
                if (day.compareTo(data.startDate) >= 0
                        && day.compareTo(data.endDate) <= 0)
                    return true;
            }
        }
        return false;

    }

    /**
     * Walks sleepList in order and opens a new WeekData whenever a record's date lies in no
     * existing week. id starts at -1, so the first week gets 0. Example: records in weeks A, A, B
     * get ids 0, 0, 1, with WeekData entries at positions 0 and 2.
     */
    private void buildWeekList() {
        int id = -1;

        int count = sleepList.size();

        for (int i = 0; i < count; i++) {
            SleepModel model = sleepList.get(i);
            if (!isDateInWeekList(model.date)) {
                id++;
                WeekData week = createWeekData(model.date);
                week.position = i;
                week.weekId = id;
                weekDataList.add(week);
            }
            // Each record takes the id of the most recently opened week, not an id found by
            // lookup, so the grouping follows list order.
            model.weekId = id;
        }

    }

    private void refreshList() {
        // The adapter reads sleepList itself, so this call only triggers notifyDataSetChanged to
        // redraw with the week data just built.
        itemAdapter.setData(sleepList);
    }

    /**
     * Builds the Monday-to-Sunday week containing dateStr and queries SqlHelper for the account's
     * average and maximum sleep time between its start and end strings. A date that does not split
     * into three numeric parts throws NumberFormatException or ArrayIndexOutOfBoundsException.
     */
    public WeekData createWeekData(String dateStr) {
        WeekData week = null;

        Calendar calendar = Calendar.getInstance();
        // 获取某天的（星期的第一天）
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // 日期
        calendar.set(Calendar.YEAR,
                Integer.valueOf(dateStr.split("-")[0]).intValue());
        // 日期
        calendar.set(Calendar.MONTH,
                Integer.valueOf(dateStr.split("-")[1]).intValue() - 1);
        // 日期
        calendar.set(Calendar.DAY_OF_MONTH,
                Integer.valueOf(dateStr.split("-")[2]).intValue());

        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // 第几周
        int iWeekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);

        week = new WeekData();
        week.weekOfYear = iWeekOfYear;
        // 当前日期是这一周的开始日期
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        week.startDate = df.format(calendar.getTime());
        // 当前日期是这一周的结束日期
        calendar.add(calendar.DATE, -1);
        // From the Sunday just before startDate, pinning Sunday keeps that day because it ends a
        // Monday-start week. Adding one week then reaches the Sunday six days after startDate.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.add(calendar.WEEK_OF_YEAR, 1);
        week.endDate = df.format(calendar.getTime());
        // avgSleepTime feeds the header text. maxSleepTime is the divisor for every bar in this
        // week, so a night equal to it draws at full width.
        week.avgSleepTime = SqlHelper.getInstance().averageSleepTime(MyApplication.account,
                week.startDate, week.endDate);
        week.maxSleepTime = SqlHelper.getInstance().maxSleepTime(MyApplication.account,
                week.startDate, week.endDate);
        return week;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initListView touches listview.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleepanalyseactivity);
        // This one manager instance is reused for every row drawn in getView.
        sleepManager = SleepStatisticManage.getInstance(getApplicationContext());
        unbinder = ButterKnife.bind(this);
        topTitle.getTitleView().setTextColor(Color.WHITE);

        MySharedPf.getInstance(getApplicationContext());
        // 屏幕宽度
        screenWidth = (int) getWindowManager().getDefaultDisplay().getWidth();
        initListView();
        buildWeekList();
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields, so nothing may touch them after this point.
        unbinder.unbind();
    }

    /**
     * Serves rows straight from the outer sleepList and weekDataList, not from a copy, so it shows
     * whatever those lists hold when a row is drawn.
     */
    public class ItemAdapter extends BaseAdapter {
        Context context;

        public ItemAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<SleepModel> data) {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return sleepList.size();
        }

        @Override
        public Object getItem(int position) {
            return sleepList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            SleepModel sleep = sleepList.get(position);

            Holder holder;
            if (convertView == null) {
                // A new row keeps its Holder as its tag, so recycled rows skip the view lookups.
                view = LayoutInflater.from(context).inflate(R.layout.sleep_analyseitem, null);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) convertView.getTag();
            }



            WeekData weekData = findWeekData(position);
            // A recycled row may still carry a previous header, which is why the else branch hides
            // it explicitly.
            if (weekData != null) {
                holder.rlWeekType.setVisibility(View.VISIBLE);
                weekData.isShown = true;
                holder.txtAvgWeekTime.setText(getString(R.string.average) + ": " + TimeUtils.MinitueToPrefix(weekData.avgSleepTime) + getString(R.string.hour) + TimeUtils.MinitueToSuffix(weekData.avgSleepTime)
                        + getString(R.string.min));
                holder.txtWeekDate.setText(weekData.startDate + " ~ " + weekData.endDate);
            } else {
                holder.rlWeekType.setVisibility(View.GONE);
            }


            holder.txtSleepTime.setText(TimeUtils.MinitueToPrefix(sleep.totalTime) + "h" + TimeUtils.MinitueToSuffix(sleep.totalTime) + "min");
            holder.txtDate.setText(sleep.getDate());

            // Space for the bar is the screen width minus 125 dp and 60 px. Example: on a 1080 px
            // screen where 125 dp is 375 px, this gives 1080 - 375 - 60 = 645 px.
            int overSleepWidth = screenWidth
                    - DensityUtils.dip2px(getApplicationContext(), 125) - 60;
            if (sleep != null && sleep.totalTime > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.sleepStraightLine
                        .getLayoutParams();
                // Width is this night's total as a share of its week's maximum. Example: 645 px of
                // space, a total of 360 and a week maximum of 480 give 645*360/480 = 483.75,
                // truncated to 483 px.
                params.width = (int) ((float) (overSleepWidth * sleep.getTotalTime()) / weekDataList.get(sleep.getWeekId()).maxSleepTime);
                params.height = DensityUtils.dip2px(
                        getApplicationContext(), 40);
                holder.sleepStraightLine.setLayoutParams(params);
                // The manager is shared, so the model must be set first. calculateDurations and
                // calculateStatistics must run before the times and durations are read back.
                sleepManager.setSleepModel(sleep);
                holder.sleepStraightLine.setAllDurationTime(sleepManager
                        .getAllDurationTime());
                sleepManager.setDurations(sleepManager.getDurations());
                sleepManager.calculateDurations();
                sleepManager.calculateStatistics();
                holder.sleepStraightLine.setStartSleepTime(sleepManager
                        .getStartSleepTime());
                holder.sleepStraightLine
                        .setEndSleepTime(sleepManager.getEndSleepTime());
                holder.sleepStraightLine.setPerDurationTime(sleepManager.getPerDurationTime());
                holder.sleepStraightLine.setDurationStatus(sleepManager.getDurationStatus());
                holder.sleepStraightLine
                        .setDurationStartPos(sleepManager.getDurationStartPos());
                holder.sleepStraightLine.refreshChart();
                // Shows the same start and end times the chart received after calculateStatistics.
                holder.txtSleepDurationTime.setText(sleepManager.getStartSleepTime() + " - "
                        + sleepManager.getEndSleepTime());
            }
            return view;
        }

        /**
         * ButterKnife.bind(this, view) fills these fields through
         * SleepAnalyseActivity$ItemAdapter$Holder_ViewBinding, so each id here must exist in the
         * row layout.
         */
        class Holder {
            @BindView(R.id.date)
            TextView txtDate;
            @BindView(R.id.sleepTime)
            TextView txtSleepTime;
            @BindView(R.id.sleepStraight)
            SmallSleepStraightLineChart sleepStraightLine;
            @BindView(R.id.txtWeekDate)
            TextView txtWeekDate;
            @BindView(R.id.txtAvgWeekTime)
            TextView txtAvgWeekTime;
            @BindView(R.id.rlWeekType)
            RelativeLayout rlWeekType;
            @BindView(R.id.txtSleepDurationTime)
            TextView txtSleepDurationTime;

            public Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

}
