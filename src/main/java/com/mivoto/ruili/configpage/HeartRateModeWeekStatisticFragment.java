/*
 * Shows heart-rate statistics week by week: a horizontal strip of twelve week entries from
 * DateUtils.get12WeekDate, a summary item with base, low and high values, and a week line chart.
 * onCreateView finds the views, gets the shared HeartRateStatisticManage and builds the strip; a
 * posted runnable scrolls to the right end and clicks the last item, so the click listener loads
 * the first data. Every click fetches the week's records for that entry and either fills the
 * summary and chart through showStatistic or clears them.
 */
package com.mivoto.ruili.configpage;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivoto.ruili.ProductNeed.entity.HeartRateModel;
import com.mivoto.ruili.R;
import com.mivoto.ruili.adapter.WeekHorizontalScrollViewAdapter;
import com.mivoto.ruili.common.BaseFragment;
import com.mivoto.ruili.manager.HeartRateStatisticManage;
import com.mivoto.ruili.utils.DateUtils;
import com.mivoto.ruili.view.HeartRateWeekModeLineChart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeartRateModeWeekStatisticFragment extends BaseFragment {

    LineStatisticHeartRateItemView heartRateItemView;

    HeartRateWeekModeLineChart lineChart;
    ScrollView scrollView;
    private MyHorizontalScrollView horizontalScroll;
    private WeekHorizontalScrollViewAdapter adapter;

    /**
     * Fetched in onCreateView before setupDateList, so it is set before any click uses it.
     */
    HeartRateStatisticManage statisticManage;

    /**
     * Replaced in setupDateScroll; click positions index straight into it.
     */
    List<String> dates = new ArrayList<>();
    List<Integer> dayValues = new ArrayList<>();
    List<Integer> dayLabels = new ArrayList<>();
    List<HeartRateModel> heartRateList;
    Handler handler = new Handler();

    private void setupDateList() {
        setupDateScroll();
    }

    /**
     * Passes both the date string at index and index itself to the manager.
     */
    private void showDayStatistic(int index){
        heartRateList = statisticManage.getWeekHeartRateList(dates.get(index), index);
        // A null or empty list leads to the empty state below.
        if(heartRateList != null && heartRateList.size() > 0) {
            showStatistic(heartRateList);
        }else{
            // Zero makes each item-view setter display "--"; the chart gets null lists.
            heartRateItemView.setBaseHeart(0);
            heartRateItemView.setLowHeart(0);
            heartRateItemView.setHighHeart(0);
            lineChart.setDailyList(null,null);
        }
    }

    void setupDateScroll(){
        // The strip shows exactly the strings in this list, in the same order.
        dates = DateUtils.get12WeekDate(new Date());
        adapter = new WeekHorizontalScrollViewAdapter(getContext(),dates);
        horizontalScroll.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                v.setBackgroundResource(R.drawable.heartrate_textroundstyle);
                ((TextView)v).setTextColor(getResources().getColor(R.color.white));
                // The click listener is the only path to data loading, including for the first
                // load triggered by the posted runnable.
                showDayStatistic(position);
                scrollView.smoothScrollTo(0,0);
            }
        });
        horizontalScroll.setAdatper(adapter);
        // Deferred so the strip's items exist before scrolling to the right end and clicking the
        // last one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                horizontalScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                horizontalScroll.clickLastItem();
            }
        });

    }

    /**
     * Summary values come from the manager's base, low and high methods; then calculateWeekData
     * runs on the same list before the week labels and values are read and passed to the chart.
     */
    void showStatistic(List<HeartRateModel> heartRateModels){
        heartRateItemView.setBaseHeart(statisticManage.getBaseHeart(heartRateModels));
        heartRateItemView.setLowHeart(statisticManage.getLowHeart(heartRateModels));
        heartRateItemView.setHighHeart(statisticManage.getHighHeart(heartRateModels));
        statisticManage.calculateWeekData(heartRateModels);
        dayLabels = statisticManage.getWeekDayLabels();
        dayValues = statisticManage.getWeekDayValues();
        lineChart.setDailyList(dayValues, dayLabels);
    }


    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heartratemode_weekstatistic,container,false);
        scrollView = (ScrollView) view.findViewById(R.id.slscrollView);
        horizontalScroll = (MyHorizontalScrollView) view.findViewById(R.id.weekHorizontal);
        lineChart = (HeartRateWeekModeLineChart) view.findViewById(R.id.weekModeLineChart);
        heartRateItemView = (LineStatisticHeartRateItemView) view.findViewById(R.id.lineStatisticHeartRateItemView);
        statisticManage = HeartRateStatisticManage.getInstance(getContext());
        setupDateList();
        scrollView.smoothScrollTo(0,0);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
