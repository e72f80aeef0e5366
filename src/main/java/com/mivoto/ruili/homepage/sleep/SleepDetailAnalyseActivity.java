/*
 * Shows one night's sleep record, passed in the "sleepMode" extra. It displays the light, sober,
 * deep and total times and the date, plus four ratings, each drawn as a background image and a
 * label. onCreate binds the views and then calls showSleepData. showSleepData fills the times from
 * the passed record, then reloads the same night from SqlHelper by account and date. It runs that
 * record through the shared SleepStatisticManage and maps wake minutes, minutes past a stored base
 * bedtime, bedtime and a quality value into three bands each.
 */
package com.mivoto.ruili.homepage.sleep;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mivoto.ruili.ProductNeed.entity.SleepModel;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.manager.SleepStatisticManage;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.utils.TimeUtils;
import com.mivoto.ruili.view.TopTitleLableView;

public class SleepDetailAnalyseActivity extends BaseActivity {
	@BindView(R.id.topTitle) TopTitleLableView topTitle;
	@BindView(R.id.txtDate) TextView txtDate;
	@BindView(R.id.lightSleepTime) TextView lightSleepTime;
	@BindView(R.id.soberSleepTime) TextView soberSleepTime;
	@BindView(R.id.deepSleepTime) TextView deepSleepTime;
	@BindView(R.id.totalSleepTime) TextView totalSleepTime;
	@BindView(R.id.sleepSEndTime) TextView sleepSEndTime;
	@BindView(R.id.ivSleepQuality) TextView ivSleepQuality;
	@BindView(R.id.ivSleepTimeQuality) TextView ivSleepTimeQuality;
	@BindView(R.id.ivStartSleepTimeQuality) TextView ivStartSleepTimeQuality;
	@BindView(R.id.ivWakeTimeQuality) TextView ivWakeTimeQuality;

	/**
	 * The record from the intent. Its account and date are also the key used to reload the full
	 * record.
	 */
	SleepModel sleepModel;

	Unbinder unbinder;

	private void showSleepData() {
		try {
			// If the extra is missing, sleepModel is null and the following calls throw
			// NullPointerException, which the catch below does not handle.
			sleepModel = (SleepModel) getIntent().getSerializableExtra("sleepMode");

			SleepStatisticManage sleepStatistic = SleepStatisticManage.getInstance(getApplicationContext());
			lightSleepTime.setText(TimeUtils.MinitueToPrefix(sleepModel.getLightTime())
					+ "h"
					+ TimeUtils.MinitueToSuffix(sleepModel
					.getLightTime()) + "min");

			soberSleepTime.setText(TimeUtils.MinitueToPrefix(sleepModel
					.getSoberTime())
					+ "h"
					+ TimeUtils.MinitueToSuffix(sleepModel
					.getSoberTime()) + "min");

			deepSleepTime.setText(TimeUtils.MinitueToPrefix(sleepModel.getDeepTime())
					+ "h"
					+ TimeUtils.MinitueToSuffix(
					sleepModel.getDeepTime())
					+ "min");

			totalSleepTime.setText(TimeUtils.MinitueToPrefix(sleepModel.getTotalTime())
					+ "h"
					+ TimeUtils.MinitueToSuffix(
					sleepModel.getTotalTime())
					+ "min");

			txtDate.setText(sleepModel.getDate());

			// The statistics and the displayed time range come from this reloaded record, not from
			// the intent copy.
			SleepModel sleep = SqlHelper.getInstance().querySleep(sleepModel.account,
					sleepModel.getDate());

			// The shared manager must hold this record and have run calculateDurations and
			// calculateStatistics before any getter below is read.
			sleepStatistic.setSleepModel(sleep);
			sleepStatistic.getAllDurationTime();
			sleepStatistic.setDurations(sleepStatistic.getDurations());
			sleepStatistic.calculateDurations();
			sleepStatistic.calculateStatistics();
			sleepSEndTime.setText(sleep.getStartSleep() + "~"
					+ sleep.getEndSleep());

			//起床时间质量
			if(sleepStatistic.getWakeMinutes() < 420) {
				// Wake minutes below 420 rate normal, 420 to 539 rate youxiu, and 540 or more rate
				// pianwan. For example, 480 falls in the middle band.
				ivWakeTimeQuality.setBackgroundResource(R.mipmap.normal);
				ivWakeTimeQuality.setText(getString(R.string.normal));
			}
			else if((sleepStatistic.getWakeMinutes() >= 420 && sleepStatistic.getWakeMinutes() < 540)) {
				ivWakeTimeQuality.setBackgroundResource(R.mipmap.you);
				ivWakeTimeQuality.setText(getString(R.string.youxiu));
			}
			else {
				ivWakeTimeQuality.setBackgroundResource(R.mipmap.cha);
				ivWakeTimeQuality.setText(getString(R.string.pianwan));
			}
			//入睡时间质量
			SleepSharedPf para = SleepSharedPf.getInstance(getApplicationContext());
			// The base bedtime is stored under a key that TimeUtil.getBeforeDay derives from the
			// record date, and defaults to "23:00" when none is saved.
			String startSleepBaseTime = para.getString(TimeUtil.getBeforeDay(sleepModel.getDate(), 1), "23:00");
			int ts = TimeUtil.getBetweenMinitue(startSleepBaseTime, sleepStatistic.getStartSleepTime());
			// ts under 30 rates youxiu, 30 to 59 normal, and 60 or more pianwan. A negative ts
			// also counts as under 30.
			if(ts < 30) {
				ivSleepTimeQuality.setBackgroundResource(R.mipmap.you);
				ivSleepTimeQuality.setText(getString(R.string.youxiu));
			}
			else if(ts >= 30 && ts < 60){
				ivSleepTimeQuality.setBackgroundResource(R.mipmap.normal);
				ivSleepTimeQuality.setText(getString(R.string.normal));
			}
			else {
				ivSleepTimeQuality.setBackgroundResource(R.mipmap.cha);
				ivSleepTimeQuality.setText(getString(R.string.pianwan));
			}
			//入睡质量
			String time = null;
			time = sleepStatistic.getStartSleepTime();
			// Turns "HH:mm" into minutes since midnight. For example, "22:30" gives 1350, inside
			// the 1260 to 1379 band rated youxiu, while "00:15" gives 15 and falls through to
			// pianwan. A malformed string throws NumberFormatException.
			int i = Integer.parseInt(time.split(":")[0]) * 60
					+ Integer.parseInt(time.split(":")[1]);
			if (i >= (21 * 60) && i < (23 * 60)) {
				ivStartSleepTimeQuality.setBackgroundResource(R.mipmap.you);
				ivStartSleepTimeQuality.setText(getString(R.string.youxiu));
			} else if (i >= (23 * 60) && i < (24 * 60)) {
				ivStartSleepTimeQuality.setBackgroundResource(R.mipmap.normal);
				ivStartSleepTimeQuality.setText(getString(R.string.normal));
			} else {
				ivStartSleepTimeQuality.setBackgroundResource(R.mipmap.cha);
				ivStartSleepTimeQuality.setText(getString(R.string.pianwan));
			}
			//睡眠质量
			if(sleepStatistic.getSleepQualityValue() < 90) {
				// Quality values below 90 rate poor, values strictly between 90 and 240 rate
				// youxiu, and all others rate normal.
				ivSleepQuality.setBackgroundResource(R.mipmap.cha);
				ivSleepQuality.setText(getString(R.string.poor));
			}
			else if(sleepStatistic.getSleepQualityValue() > 90 && sleepStatistic.getSleepQualityValue() < 240) {
				ivSleepQuality.setBackgroundResource(R.mipmap.you);
				ivSleepQuality.setText(getString(R.string.youxiu));
			}
			else {
				ivSleepQuality.setBackgroundResource(R.mipmap.normal);
				ivSleepQuality.setText(getString(R.string.normal));
			}
		} catch (NumberFormatException e) {
			// Only parse failures are caught here. Such a failure skips the remaining rating
			// updates, but texts already set stay on screen.
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleepanalyse);
		unbinder = ButterKnife.bind(this);
		topTitle.getTitleView().setTextColor(Color.WHITE);

		MySharedPf.getInstance(getApplicationContext());

		// Views must be bound first, because showSleepData writes straight into them.
		initLayout();
		showSleepData();
	}

	private void initLayout() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
	}

}
