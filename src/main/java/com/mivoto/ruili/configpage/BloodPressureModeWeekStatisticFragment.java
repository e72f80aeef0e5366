/*
 * Shows blood pressure records week by week as a list and a line chart, chosen from a horizontal
 * strip of week strings from DateUtils.get12WeekDate. onCreateView finds the views and the
 * manager, builds the list adapter, wires the strip through setUpDateScroller and then binds
 * slscrollView with ButterKnife. A posted runnable scrolls the strip to its end and clicks the
 * last item. Each click runs loadWeekRecords for that position, which queries the manager and
 * hands a non-null result to showRecords.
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
import com.mivoto.ruili.adapter.WeekHorizontalScrollViewAdapter;
import com.mivoto.ruili.common.BaseFragment;
import com.mivoto.ruili.entity.BloodPressure;
import com.mivoto.ruili.manager.BloodPressureManage;
import com.mivoto.ruili.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodPressureModeWeekStatisticFragment extends BaseFragment {
    private MyHorizontalScrollView horizontalScrollView;
    private WeekHorizontalScrollViewAdapter dateAdapter;
    private void initDateViews() {
        setUpDateScroller();
    }

    SquareListView listView;
    BloodPressureListAdapter listAdapter;

    BloodPressureWeekModeLineChart lineChart;
    List<BloodPressure> bloodPressures;
    BloodPressureManage bloodPressureManage;


    List<String> dates = new ArrayList<>();
    Handler handler = new Handler();

    List<Integer> systolicValues = new ArrayList<>();
    List<Integer> diastolicValues = new ArrayList<>();
    List<Integer> pulseValues = new ArrayList<>();

    /**
     * week is both the index into dates and the second argument of getRecordsByWeek; an
     * out-of-range value throws IndexOutOfBoundsException.
     */
    private void loadWeekRecords(int week) {
        // Logs the week string being loaded to standard output.
        System.out.println("refreshDaily: " + dates.get(week));
        bloodPressures = bloodPressureManage.getRecordsByWeek(dates.get(week), week);
        if (bloodPressures != null) {
            showRecords(bloodPressures);
        } else {
            // On null only the list is cleared; the chart keeps the values it last received.
            listAdapter.setData(null);
        }
    }
    @BindView(R.id.slscrollView)
    ScrollView slscrollView;
    void setUpDateScroller() {

        // The adapter is built from this list, so strip positions index it.
        dates = DateUtils.get12WeekDate(new Date());
        dateAdapter = new WeekHorizontalScrollViewAdapter(getContext(), dates);

        horizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // The clicked item is highlighted; the cast requires every item view from the
                // adapter to be a TextView.
                view.setBackgroundResource(R.drawable.heartrate_textroundstyle);
                ((TextView) view).setTextColor(getResources().getColor(R.color.white));

                loadWeekRecords(position);
                slscrollView.smoothScrollTo(0, 0);
            }
        });
        horizontalScrollView.setAdatper(dateAdapter);
        // scroll to the most recent week and select it
        handler.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                horizontalScrollView.clickLastItem();
            }
        });

    }
    void showRecords(List<BloodPressure> bloodPressures) {
        listAdapter.setData(bloodPressures);

        // computeWeekdayStats runs on the records before the three per-weekday getters are read;
        // their results replace the three value lists.
        bloodPressureManage.computeWeekdayStats(bloodPressures);
        systolicValues = bloodPressureManage.getWeekdays();
        diastolicValues = bloodPressureManage.getMaxDiastolicByWeekday();
        pulseValues = bloodPressureManage.getMinSystolicByWeekday();
        lineChart.setDailyList(systolicValues, diastolicValues, pulseValues);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bloodpressuremode_weekstatistic, container, false);
        horizontalScrollView = view.findViewById(R.id.weekHorizontal);
        lineChart = view.findViewById(R.id.weekModeLineChart);
        LineStatisticBloodPressureItemView lineStatisticBloodPressureItemView = (LineStatisticBloodPressureItemView) view.findViewById(R.id.lineStatisticHeartRateItemView);

        bloodPressureManage = BloodPressureManage.getInstance(getContext());

        listView = view.findViewById(R.id.heartListView);
        // bloodPressures is null here on the first view of the fragment.
        listAdapter = new BloodPressureListAdapter(getContext(), this.bloodPressures, BloodPressureListAdapter.Mode.Week);
        listView.setAdapter(listAdapter);

        initDateViews();

        // Must precede the smoothScrollTo on slscrollView below; unbinder is used in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        slscrollView.smoothScrollTo(0, 0);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    Unbinder unbinder;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears slscrollView; calling unbind a second time throws IllegalStateException.
        unbinder.unbind();
    }
}
