/*
 * Shows one day of heart-rate data for a date picked from a horizontal strip built from
 * DateUtils.getOneMonthDate. Picking a date runs loadDay, which asks HeartRateStatisticManage for
 * that day's samples and detail rows. With data it fills the summary view, chart, list and zone
 * bars, and with none it clears them. onResume reloads the picked date, or clicks the last date
 * when none is valid. Tapping a detail row opens HeartDailyInfoActivity when that row has trend
 * data.
 */
package com.mivoto.ruili.configpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mivoto.ruili.ProductNeed.entity.HeartRateModel;
import com.mivoto.ruili.R;
import com.mivoto.ruili.adapter.HeartRateDetailListAdapter;
import com.mivoto.ruili.common.BaseFragment;
import com.mivoto.ruili.manager.HeartRateStatisticManage;
import com.mivoto.ruili.utils.DateUtils;
import com.mivoto.ruili.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HeartRateModeDayStatisticFragment extends BaseFragment {

    ScrollView scrollView;

    @BindView(R.id.txtFzHeart)
    TextView txtFzHeart;
    @BindView(R.id.txtXfValue)
    TextView txtXfValue;
    @BindView(R.id.txtZfHeart)
    TextView txtZfHeart;
    @BindView(R.id.llFz)
    LinearLayout llFz;
    @BindView(R.id.llXf)
    LinearLayout llXf;
    @BindView(R.id.llZf)
    LinearLayout llZf;
    @BindView(R.id.fzView)
    View fzView;

    @BindView(R.id.xfView)
     View xfView;
    @BindView(R.id.zfView)
     View zfView;
    @BindView(R.id.bottomView)
    View bottomView;
    int screenWidth;

    private MyHorizontalScrollView dateScroll;
    List<String> dateList = new ArrayList<>();

    private HorizontalScrollViewAdapter dateAdapter;
    /**
     * -1 until a date is clicked. onResume reloads this position only while it is a valid index
     * into dateList.
     */
    private int selectedPosition = -1;

    /**
     * Runs work after the current message, used to select the last date once the strip has its
     * adapter.
     */
    Handler handler = new Handler();
    HeartRateDetailLineChartBak2 lineChart;
    LineStatisticHeartRateItemView itemView;
    SquareListView listView;
    HeartRateDetailListAdapter detailAdapter;
    Unbinder unbinder;

    HeartRateStatisticManage statisticManager;

    /**
     * Samples for the chart and the zone counts.
     */
    List<HeartRateModel> dayHeartList;
    /**
     * Rows of the detail list. setupItemClick indexes it by row position.
     */
    List<HeartRateModel> dayModelList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.heartratemode_daystatistic, container, false);
        scrollView = view.findViewById(R.id.slscrollView);
        dateScroll = view.findViewById(R.id.horizontal);
        lineChart = view.findViewById(R.id.dayModeLineChart);
        itemView = view.findViewById(R.id.lineStatisticHeartRateItemView);
        listView = view.findViewById(R.id.heartListView);
        statisticManager = HeartRateStatisticManage.getInstance(getContext());

        // On the first creation dayModelList is still unset here. initDateSelector and loadDay
        // fill it later, and loadDay passes it on through setData.
        detailAdapter = new HeartRateDetailListAdapter(getContext(), dayModelList);
        listView.setAdapter(detailAdapter);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float scale = metrics.density;
        screenWidth = metrics.widthPixels;
        initContent();
        scrollView.smoothScrollTo(0, 0);
        setupItemClick();
        // The @BindView fields are set only from this point on, and onDestroyView unbinds them; bindDayData
        // and loadDay rely on them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void setupItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                HeartRateModel heartModel = dayModelList.get(position);
                Map<Long, Integer> trendMap = heartModel.heartTrendMap;
                // A row without trend data shows a toast instead of opening the detail screen.
                if (trendMap == null || trendMap.size() == 0){
                    Utils.showToast(getContext(), getString(R.string.heartRateNoIsSupportTip));
                    return;
                }
                Intent intent = new Intent(getActivity(), HeartDailyInfoActivity.class);
                intent.putExtra("heartDailyInfo", heartModel);
                startActivity(intent);
            }
        });
    }

    private void initContent() {
        initDateSelector();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When no valid date is stored, the last date is clicked, which selects and loads it.
        if (selectedPosition >= 0 && selectedPosition < dateList.size()) {
            loadDay(selectedPosition);
        } else {
            dateScroll.clickLastItem();
        }
    }

    void initDateSelector() {
        // Click positions from the strip index into this list.
        dateList = DateUtils.getOneMonthDate(new Date());
        dateAdapter = new HorizontalScrollViewAdapter(getContext(), dateList);
        // 添加点击
        dateScroll.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                view.setBackgroundResource(R.drawable.heartrate_textroundstyle);
                ((TextView) view).setTextColor(getResources().getColor(R.color.white));
                //插入数据
                selectedPosition = position;
                loadDay(position);
                scrollView.smoothScrollTo(0, 0);
            }
        });
        // 添加适配器
        dateScroll.setAdatper(dateAdapter);
        // Posted so the scroll and click happen after the current message, once setAdatper has
        // run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 默认选中最后一个
                dateScroll.fullScroll(ScrollView.FOCUS_RIGHT);
                dateScroll.clickLastItem();
            }
        });
        // Preloads the lists for the last date, the same date the posted click selects.
        dayHeartList = statisticManager.getDayHeartList(dateList.get(dateList.size() - 1));
        dayModelList = statisticManager.getDayDetailList(dateList.get(dateList.size() - 1));
    }

    /**
     * Loads the lists for dateList[position]. When the day has no samples, it zeroes the summary,
     * clears the list, sends null lists to the chart and hides the three zone rows.
     */
    private void loadDay(int position) {
        this.dayHeartList = statisticManager.getDayHeartList(dateList.get(position));
        this.dayModelList = statisticManager.getDayDetailList(dateList.get(position));
        detailAdapter.setData(dayModelList);
        if (dayHeartList != null && dayHeartList.size() > 0) {
            bindDayData(dayHeartList);
        } else {
            itemView.setBaseHeart(0);
            itemView.setLowHeart(0);
            itemView.setHighHeart(0);
            detailAdapter.setData(null);
            lineChart.setDailyList(null, null);
            llFz.setVisibility(View.GONE);
            llXf.setVisibility(View.GONE);
            llZf.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }

    List<Integer> timeList = new ArrayList<>();
    List<Integer> heartValueList = new ArrayList<>();
    /**
     * Counts samples per zone with the chart's bounds: fz at 170 and above, xf from 130 to 169, zf
     * from 95 to 129. Each sample counts as 5 minutes. Samples below 95 count toward totalSize but
     * get no bar.
     */
    void bindDayData(List<HeartRateModel> dayList) {
        itemView.setBaseHeart(statisticManager.getBaseHeart(dayList));
        itemView.setLowHeart(statisticManager.getLowHeart(dayList));
        itemView.setHighHeart(statisticManager.getHighHeart(dayList));
        statisticManager.prepareDayData(dayList);
        timeList = statisticManager.getTimeList();
        heartValueList = statisticManager.getHeartValueList();
        lineChart.setDailyList(heartValueList, timeList);
        llFz.setVisibility(View.VISIBLE);
        llXf.setVisibility(View.VISIBLE);
        llZf.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        float clampWidth = screenWidth * 0.8f;
        int totalSize = dayList.size();
        int fz = 0;
        int xf = 0;
        int zf = 0;
        for(HeartRateModel model : dayList) {
            if(model.currentRate >= 170) {
                fz++;
            } else if(model.currentRate>= 130 && model.currentRate<  170){
                xf++;
            }else if(model.currentRate >= 95 && model.currentRate <130) {
                zf++;
            }
        }
        LinearLayout.LayoutParams fzViewParams = (LinearLayout.LayoutParams)fzView.getLayoutParams();
        // Bar width is the zone's share of 80% of the screen width, plus 15 px. Example: 20 of 100
        // samples on a 1080 px screen gives (int)(0.2 × 864) + 15 = 187 px. totalSize is never 0
        // here, because loadDay calls this only for a non-empty list.
        fzViewParams.width = (int)(fz / (float)totalSize * clampWidth) + 15;
        fzView.setLayoutParams(fzViewParams);

        LinearLayout.LayoutParams xfViewParams = (LinearLayout.LayoutParams)xfView.getLayoutParams();
        xfViewParams.width = (int)(xf / (float)totalSize * clampWidth) + 15;
        xfView.setLayoutParams(xfViewParams);

        LinearLayout.LayoutParams zfViewParams = (LinearLayout.LayoutParams)zfView.getLayoutParams();
        zfViewParams.width = (int)(zf / (float)totalSize * clampWidth) + 15;
        zfView.setLayoutParams(zfViewParams);

        // Example: 12 samples in the 130 to 169 zone show 60 followed by the minute string.
        txtXfValue.setText(xf * 5 + getString(R.string.minitue));
        txtZfHeart.setText(zf * 5 + getString(R.string.minitue));
        txtFzHeart.setText(fz * 5 + getString(R.string.minitue));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the @BindView fields are released, so loadDay and bindDayData must not
        // run until the view is recreated.
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
