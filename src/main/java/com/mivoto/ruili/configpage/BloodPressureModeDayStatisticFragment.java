/*
 * Shows the blood pressure records of one chosen day as a list and a line chart, with a horizontal
 * strip of dates for choosing the day. onCreateView finds the views, gets the BloodPressureManage
 * instance and builds the list adapter. setUpDateScroller then fills dates, wires the strip and
 * posts a runnable that scrolls to the end and clicks the last item. A click runs loadDayRecords
 * for that position, which queries the manager by date string and either passes the result to
 * showRecords or clears list and chart.
 */
package com.mivoto.ruili.configpage;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivoto.ruili.R;
import com.mivoto.ruili.adapter.BloodPressureListAdapter;
import com.mivoto.ruili.common.BaseFragment;
import com.mivoto.ruili.entity.BloodPressure;
import com.mivoto.ruili.manager.BloodPressureManage;
import com.mivoto.ruili.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodPressureModeDayStatisticFragment extends BaseFragment {
    private MyHorizontalScrollView horizontalScrollView;
    private HorizontalScrollViewAdapter dateAdapter;
    private void initDateViews() {
        setUpDateScroller();
    }

    ScrollView scrollView;

    SquareListView listView;
    BloodPressureListAdapter listAdapter;

    BloodPressureDayModeLineChart lineChart;
    List<BloodPressure> bloodPressures;
    BloodPressureManage bloodPressureManage;

    /**
     * Replaced in setUpDateScroller; the strip's adapter is built from this same list, so strip
     * position i shows entry i.
     */
    List<String> dates = new ArrayList<>();
    /**
     * Created with the fragment, so posted runnables go to the looper of the thread that
     * constructed it.
     */
    Handler handler = new Handler();

    List<Integer> systolicValues = new ArrayList<>();
    List<Integer> diastolicValues = new ArrayList<>();
    List<Integer> pulseValues = new ArrayList<>();

    /**
     * day must be a valid index into dates, or get throws IndexOutOfBoundsException.
     */
    private void loadDayRecords(int day){
        bloodPressures = bloodPressureManage.getRecordsByDay(dates.get(day));
        if (bloodPressures != null) {
            showRecords(bloodPressures);
        } else {
            // On null the adapter gets null and the chart gets three nulls.
            listAdapter.setData(null);
            lineChart.setDailyList(null, null, null);
        }
    }
    void setUpDateScroller() {

        // DateUtils.getOneMonthDate builds the date strings from the current date; the last entry
        // is the one the strip selects first.
        dates = DateUtils.getOneMonthDate(new Date());
        dateAdapter = new HorizontalScrollViewAdapter(getContext(), dates);
        horizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // The clicked item gets the highlight background and white text; the cast requires
                // every item view from the adapter to be a TextView.
                view.setBackgroundResource(R.drawable.heartrate_textroundstyle);
                ((TextView) view).setTextColor(getResources().getColor(R.color.white));

                loadDayRecords(position);
                scrollView.smoothScrollTo(0, 0);
            }
        });
        horizontalScrollView.setAdatper(dateAdapter);
        // scroll to the most recent date and select it
        handler.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                horizontalScrollView.clickLastItem();
            }
        });

        // Reads the last date's records directly; if dates is empty, size()-1 is -1 and get
        // throws.
        bloodPressures = bloodPressureManage.getRecordsByDay(dates.get(dates.size()-1));
    }
    void showRecords(List<BloodPressure> bloodPressures) {
        listAdapter.setData(bloodPressures);

        // computeHourStats runs on the records before the three getters are read, and each call
        // replaces the three value lists.
        bloodPressureManage.computeHourStats(bloodPressures);
        systolicValues = bloodPressureManage.getHours();
        diastolicValues = bloodPressureManage.getMaxDiastolicByHour();
        pulseValues = bloodPressureManage.getMinSystolicByHour();
        lineChart.setDailyList(systolicValues, diastolicValues, pulseValues);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bloodpressuremode_daystatistic, container, false);
        scrollView = view.findViewById(R.id.slscrollView);
        horizontalScrollView = view.findViewById(R.id.horizontal);
        lineChart = view.findViewById(R.id.dayModeLineChart);

        LineStatisticBloodPressureItemView lineStatisticBloodPressureItemView = (LineStatisticBloodPressureItemView) view.findViewById(R.id.lineStatisticHeartRateItemView);
        listView = view.findViewById(R.id.heartListView);

        bloodPressureManage = BloodPressureManage.getInstance(getContext());
        // bloodPressures is still null here on the first view; it holds records only after a day
        // has been loaded.
        listAdapter = new BloodPressureListAdapter(getContext(), this.bloodPressures, BloodPressureListAdapter.Mode.Day);
        listView.setAdapter(listAdapter);

        initDateViews();

        // Starts the outer scroll view at its top; each strip click also scrolls it back there.
        scrollView.smoothScrollTo(0, 0);

        onViewCreatedHook();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void onViewCreatedHook() {
    }
}
