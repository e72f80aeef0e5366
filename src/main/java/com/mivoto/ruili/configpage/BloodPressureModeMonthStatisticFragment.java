/*
 * Shows blood pressure records month by month as a list and a line chart whose x range is the
 * number of days in the chosen month. onCreateView sets the chart to the current month's length,
 * builds the list adapter, fills dates from DateUtils.getOneYearDate, wires the strip and then
 * binds slscrollView with ButterKnife. The posted runnable scrolls the strip to its end and clicks
 * the last item. Each click first resizes the chart with updateMonthDay and then loads that month
 * with loadMonthRecords, both using the position as an index into dates.
 */
package com.mivoto.ruili.configpage;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mivoto.ruili.R;
import com.mivoto.ruili.adapter.BloodPressureListAdapter;
import com.mivoto.ruili.adapter.MonthHorizontalScrollViewAdapter;
import com.mivoto.ruili.common.BaseFragment;
import com.mivoto.ruili.entity.BloodPressure;
import com.mivoto.ruili.manager.BloodPressureManage;
import com.mivoto.ruili.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BloodPressureModeMonthStatisticFragment extends BaseFragment {
    private MyHorizontalScrollView horizontalScrollView;
    private MonthHorizontalScrollViewAdapter dateAdapter;
    private void initDateViews() {
        setUpDateScroller();
    }

    SquareListView listView;
    BloodPressureListAdapter listAdapter;

    BloodPressureMonthModeLineChart lineChart;
    List<BloodPressure> bloodPressures;
    BloodPressureManage bloodPressureManage;


    /**
     * Strip positions index this list; updateMonthDay expects each entry to start with a numeric
     * year and month separated by "-".
     */
    List<String> dates = new ArrayList<>();
    Handler handler = new Handler();

    List<Integer> systolicValues = new ArrayList<>();
    List<Integer> diastolicValues = new ArrayList<>();
    List<Integer> pulseValues = new ArrayList<>();

    /**
     * month is both the index into dates and the second query argument. On null both the list and
     * the chart are cleared.
     */
    private void loadMonthRecords(int month){
        bloodPressures = bloodPressureManage.getRecordsByMonth(dates.get(month), month);
        if (bloodPressures != null) {
            // computeDayStats receives the records and the month string, and runs before the three
            // per-day getters are read.
            bloodPressureManage.computeDayStats(bloodPressures, dates.get(month));
            systolicValues = bloodPressureManage.getDays();
            diastolicValues = bloodPressureManage.getMaxDiastolicByDay();
            pulseValues = bloodPressureManage.getMinSystolicByDay();
            lineChart.setDailyList(systolicValues, diastolicValues, pulseValues);
            listAdapter.setData(bloodPressures);
        } else {
            // On null the chart gets fresh empty lists rather than keeping the previous month's
            // values.
            systolicValues = new ArrayList<>();
            diastolicValues = new ArrayList<>();
            pulseValues = new ArrayList<>();
            lineChart.setDailyList(systolicValues, diastolicValues, pulseValues);
            listAdapter.setData(null);
        }
    }
    // dates are "yyyy-MM..." strings; set the chart to the number of days in that month
    private void updateMonthDay(int month){
        Calendar calendar = Calendar.getInstance();
        // Day 1 keeps the month from rolling over. If today is the 31st and the chosen entry is a
        // February, day 31 would resolve into March and give 31, while day 1 stays in February and
        // gives 28 or 29.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, Integer.valueOf(dates.get(month).split("-")[0]));
        // Calendar.MONTH counts from 0, so a month text of "03" becomes 2. A non-numeric part
        // throws NumberFormatException, and an entry with no "-" throws
        // ArrayIndexOutOfBoundsException.
        calendar.set(Calendar.MONTH, Integer.valueOf(dates.get(month).split("-")[1]) - 1);
        int maxDate = calendar.getActualMaximum(Calendar.DATE);
        lineChart.setMonthDay(maxDate);
    }
    /**
     * Set by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.slscrollView)
    ScrollView slscrollView;
    void setUpDateScroller() {
        dates = DateUtils.getOneYearDate(new Date());
        dateAdapter = new MonthHorizontalScrollViewAdapter(getContext(), dates);

        horizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // The clicked item gets the highlight background and white text; every item view
                // from the adapter must be a TextView for this cast.
                view.setBackgroundResource(R.drawable.heartrate_textroundstyle);
                ((TextView) view).setTextColor(getResources().getColor(R.color.white));

                // The chart's day count is set before the month's records are passed to it.
                updateMonthDay(position);
                loadMonthRecords(position);
                slscrollView.smoothScrollTo(0, 0);
            }
        });
        horizontalScrollView.setAdatper(dateAdapter);
        // scroll to the most recent month and select it
        handler.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                horizontalScrollView.clickLastItem();
            }
        });

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bloodpressuremode_monthstatistic, container, false);
        lineChart = view.findViewById(R.id.monthModeLineChart);
        LineStatisticBloodPressureItemView lineStatisticBloodPressureItemView = (LineStatisticBloodPressureItemView) view.findViewById(R.id.lineStatisticHeartRateItemView);
        horizontalScrollView = view.findViewById(R.id.monthHorizontal);

        bloodPressureManage = BloodPressureManage.getInstance(getContext());

        // Gives the chart the current month's length, for example 30 in a 30-day month, until a
        // click sets the chosen month's length.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int days = calendar.getActualMaximum(Calendar.DATE);
        System.out.println("days:" + days);
        lineChart.setMonthDay(days);

        listView = view.findViewById(R.id.heartListView);
        // bloodPressures is null here on the first view of the fragment.
        listAdapter = new BloodPressureListAdapter(getContext(), this.bloodPressures, BloodPressureListAdapter.Mode.Month);
        listView.setAdapter(listAdapter);

        initDateViews();

        // Must come before slscrollView is used on the next line; the returned Unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        slscrollView.smoothScrollTo(0, 0);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set in onCreateView; a second call to unbind throws IllegalStateException.
     */
    Unbinder unbinder;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears slscrollView, so the fragment holds no reference to the destroyed view.
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
