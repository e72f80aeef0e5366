/*
 * Shows heart-rate statistics month by month: a horizontal strip of month entries, a summary item
 * with base, low and high values, and a month line chart. onCreateView finds the views, gets the
 * shared HeartRateStatisticManage, sets the chart's day count from the current month, then builds
 * the strip. A posted runnable scrolls the strip to its right end and clicks its last item, so the
 * click listener loads the first data. Every click sets the chart's day count for the clicked
 * entry, then fetches that month's records and fills the summary and chart.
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
import com.mivoto.ruili.adapter.MonthHorizontalScrollViewAdapter;
import com.mivoto.ruili.common.BaseFragment;
import com.mivoto.ruili.manager.HeartRateStatisticManage;
import com.mivoto.ruili.utils.DateUtils;
import com.mivoto.ruili.view.HeartRateMonthModeLineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HeartRateModeMonthStatisticFragment extends BaseFragment {
    LineStatisticHeartRateItemView heartRateItemView;
    HeartRateMonthModeLineChart lineChart;
    ScrollView scrollView;
    private MyHorizontalScrollView horizontalScroll;
    private MonthHorizontalScrollViewAdapter adapter;

    /**
     * Fetched in onCreateView before the strip is built, so it is set before any click reaches
     * showDayStatistic.
     */
    HeartRateStatisticManage statisticManage;

    /**
     * Replaced in setupDateScroll; strip click positions are used directly as indexes into this
     * list.
     */
    List<String> dates = new ArrayList<>();
    List<Integer> dayValues = new ArrayList<>();
    List<Integer> dayLabels = new ArrayList<>();
    List<HeartRateModel> heartRateList;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler();

    private void setupDateList() {
        setupDateScroll();
    }

    /**
     * Takes the strip position, passes its date string and the position to the manager, and shows
     * that month's data or an empty state.
     */
    private void showDayStatistic(int index){

        heartRateList = statisticManage.getMonthHeartRateList(dates.get(index), index);
        // Null and empty lists both fall to the empty branch.
        if(heartRateList != null && heartRateList.size() > 0) {
            heartRateItemView.setBaseHeart(statisticManage.getBaseHeart(heartRateList));
            heartRateItemView.setLowHeart(statisticManage.getLowHeart(heartRateList));
            heartRateItemView.setHighHeart(statisticManage.getHighHeart(heartRateList));
            // Runs with the records and the date before the day labels and values are read back
            // from the manager and handed to the chart.
            statisticManage.calculateMonthData(heartRateList,dates.get(index));
            dayLabels = statisticManage.getMonthDayLabels();
            dayValues = statisticManage.getMonthDayValues();
            lineChart.setDailyList(dayValues, dayLabels);
        }else{
            // Zero makes each LineStatisticHeartRateItemView setter show "--" rather than a
            // number.
            heartRateItemView.setBaseHeart(0);
            heartRateItemView.setLowHeart(0);
            heartRateItemView.setHighHeart(0);
            lineChart.setDailyList(null,null);
        }
    }

    // Dates are "yyyy-MM..."; sets the chart's day count for the selected month
    private void setMonthDays(int index) {
        // Day of month is set to 1 before the year and month, so that on a day such as the 31st,
        // choosing a shorter month does not roll the date over into the next one.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);
        a.set(Calendar.YEAR,Integer.valueOf(dates.get(index).split("-")[0]));
        // Calendar.MONTH is zero-based, so a second part of "02" becomes 1, and getActualMaximum
        // then gives 28 or 29 depending on the year.
        a.set(Calendar.MONTH, Integer.valueOf(dates.get(index).split("-")[1]) - 1);
        int maxDate = a.getActualMaximum(Calendar.DATE);
        lineChart.setMonthDay(maxDate);
    }


    /**
     * Fills dates, builds the adapter, attaches the click listener before the adapter, then defers
     * the first selection.
     */
    void setupDateScroll(){
        dates = DateUtils.getOneYearDate(new Date());
        adapter = new MonthHorizontalScrollViewAdapter(getContext(),dates);
        horizontalScroll.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                v.setBackgroundResource(R.drawable.heartrate_textroundstyle);
                ((TextView)v).setTextColor(getResources().getColor(R.color.white));
                // The day count is set before showDayStatistic so the chart has the month's length
                // before it receives that month's data.
                setMonthDays(position);
                showDayStatistic(position);
                // Brings the vertical scroll back to the top after each selection.
                scrollView.smoothScrollTo(0,0);
            }
        });
        horizontalScroll.setAdatper(adapter);
        // Posted rather than run inline so it runs after the current message, once the strip's
        // items exist; clickLastItem then goes through the listener above.
        handler.post(new Runnable() {
            @Override
            public void run() {
                horizontalScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                horizontalScroll.clickLastItem();
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heartratemode_monthstatistic,container,false);
        scrollView = (ScrollView) view.findViewById(R.id.slscrollView);
        lineChart = (HeartRateMonthModeLineChart) view.findViewById(R.id.monthModeLineChart);
        heartRateItemView = (LineStatisticHeartRateItemView) view.findViewById(R.id.lineStatisticHeartRateItemView);
        horizontalScroll = (MyHorizontalScrollView) view.findViewById(R.id.monthHorizontal);
        statisticManage = HeartRateStatisticManage.getInstance(getContext());
        // Before any click, the chart's day count is the length of the current month; the posted
        // click later resets it from the selected entry.
        Calendar a = Calendar.getInstance(Locale.CHINA);
        int maxDate = a.getActualMaximum(Calendar.DATE);
        // Writes the day count to standard output.
        System.out.println("days:"+maxDate);
        lineChart.setMonthDay(maxDate);
        setupDateList();
        scrollView.smoothScrollTo(0,0);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
