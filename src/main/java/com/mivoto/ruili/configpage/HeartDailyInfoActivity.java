/*
 * Shows one day's heart-rate detail. onCreate reads a HeartRateModel from the intent extra
 * "heartDailyInfo" and turns its trend map into a reversed list stored back on the model. It then
 * feeds that list to the line view, and its average, low and high to the statistics view.
 */
package com.mivoto.ruili.configpage;

import android.graphics.Color;
import android.os.Bundle;

import com.mivoto.ruili.ProductNeed.entity.HeartRateModel;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.view.HeartRateStraightLineNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HeartDailyInfoActivity extends BaseActivity {

    HeartRateStraightLineNew heartStraightView;

    LineStatisticHeartRateItemView statisticItemView;

    HeartRateModel heartRateModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_hearttest);

        titleView.getTitleView().setTextColor(Color.WHITE);
        heartRateModel = (HeartRateModel) getIntent().getSerializableExtra("heartDailyInfo");

        heartStraightView= (HeartRateStraightLineNew) findViewById(R.id.heartStraight);
        statisticItemView= (LineStatisticHeartRateItemView) findViewById(R.id.lineStatisticHeartRateItemView);

        statisticItemView.setCenterViewVisble(true);

        // Must run before the setters below, which all read heartRateModel.recentRateList. A
        // missing extra leaves heartRateModel null and fails here.
        buildRecentRateList();

        heartStraightView.setRecentRateList(heartRateModel.recentRateList);
        statisticItemView.setBaseHeart(averageHeart(heartRateModel.recentRateList));
        statisticItemView.setLowHeart(minHeart(heartRateModel.recentRateList));
        statisticItemView.setHighHeart(maxHeart(heartRateModel.recentRateList));
    }

    public List<Integer> buildRecentRateList(){

        Map<Long, Integer> map=heartRateModel.heartTrendMap;
        // The list follows the map's value order, reversed. An empty map gives an empty list.
        List<Integer> list=new ArrayList<>(map.values());
        Collections.reverse(list);

        heartRateModel.recentRateList=list;
        return list;
    }

    public int averageHeart(List<Integer> recentRateList){
        int index=0;
        int sum=0;
        for(Integer rate:recentRateList){
            sum=sum+rate;
            index++;
        }

        // Integer division truncates: rates 70, 75 and 81 sum to 226, giving 75. An empty list
        // returns 0.
        return index!=0? (sum/index):0;
    }


    public int maxHeart(List<Integer> recentRateList){
        // Starting at 0 means an empty list returns 0.
        int max=0;

        for(Integer rate:recentRateList){
            if(rate>max){
                max=rate;
            }
        }

        return max!=0? max:0;
    }

    public int minHeart(List<Integer> recentRateList){
        // 10000 is a sentinel above any rate. If no value falls below it, as with an empty list,
        // the result is 0; for 72, 65 and 80 it is 65.
        int min=10000;

        for(Integer rate:recentRateList){
            if(rate<min){
                min=rate;
            }
        }

        return min !=10000? min:0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
