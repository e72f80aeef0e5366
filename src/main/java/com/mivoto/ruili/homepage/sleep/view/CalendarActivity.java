/*
 * Shows a month calendar as a ViewPager of prebuilt CalendarView pages, with left and right arrow
 * images that move the pager one page back or forward. The activity is also the calendar's
 * listener. The pages report their row count and cell height, and once both are known the activity
 * sets the pager height to rows times cell height. A selected date puts its year and month in the
 * header text, and day values come from a random generator.
 */
package com.mivoto.ruili.homepage.sleep.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.mivoto.ruili.R;
import com.mivoto.ruili.homepage.sleep.view.calendar.CalendarView;
import com.mivoto.ruili.homepage.sleep.view.calendar.CalendarViewBuilder;
import com.mivoto.ruili.homepage.sleep.view.calendar.CalendarViewPagerAdapter;
import com.mivoto.ruili.homepage.sleep.view.calendar.CalendarViewPagerListener;
import com.mivoto.ruili.homepage.sleep.view.calendar.CustomDate;
import com.mivoto.ruili.homepage.sleep.view.calendar.OnCalenderListener;
import com.mivoto.ruili.homepage.sleep.view.calendar.RecordState;

import java.util.Random;

public class CalendarActivity extends AppCompatActivity implements OnCalenderListener, View.OnClickListener {

    private CalendarView[] mCalendarViews;
    private CalendarViewPagerListener mPagerListener;
    private ViewPager mCalendarViewPager;
    private CustomDate mSelectedDate;
    private TextView mTvDate;
    private ImageView mImgLeft, mImgRight;

    /**
     * Both start at 0, meaning "not reported yet"; the pager is resized only after each of them is
     * non-zero.
     */
    private int weekCount, cellHeight;

    /**
     * 初始化 Pager
     */
    private void initPager() {
        CalendarViewPagerAdapter pagerAdapter = new CalendarViewPagerAdapter<>(mCalendarViews);
        mCalendarViewPager.setAdapter(pagerAdapter);
        // Starts on page 498 instead of 0, so the left arrow, which subtracts one from the current
        // item, has earlier pages to reach.
        mCalendarViewPager.setCurrentItem(498);
        // The listener is added after setCurrentItem, so the initial jump to page 498 is not
        // reported to it.
        mPagerListener = new CalendarViewPagerListener(mCalendarViewPager,
                pagerAdapter);
        mCalendarViewPager.addOnPageChangeListener(mPagerListener);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // force another layout pass once the pages are set up
                mCalendarViewPager.requestLayout();
            }
        }, 150);
    }

    @Override
    public void onMonthEndRow(int rowCount) {
        // Rows and cell height can arrive in either order, and whichever callback comes second
        // applies the size; for example 6 rows of 120 px give a 720 px pager. The cast requires
        // the pager's parent to be a LinearLayout.
        this.weekCount = rowCount;
        if (cellHeight != 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCalendarViewPager.getLayoutParams();
            params.height = cellHeight * rowCount;
            mCalendarViewPager.setLayoutParams(params);
        }
    }

    @Override
    public void onCellHeightMeasured(int height) {
        this.cellHeight = height;
        if (weekCount != 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCalendarViewPager.getLayoutParams();
            params.height = weekCount * cellHeight;
            mCalendarViewPager.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cal_left:
                // There is no bounds check here; ViewPager clamps the index to the adapter's
                // range.
                mCalendarViewPager.setCurrentItem(mCalendarViewPager
                        .getCurrentItem() - 1);
                break;
            case R.id.img_cal_right:
                mCalendarViewPager.setCurrentItem(mCalendarViewPager
                        .getCurrentItem() + 1);
                break;
        }
    }

    /**
     * 该类为演示类，采用随机数。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        mCalendarViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTvDate = (TextView) findViewById(R.id.tv_show_date);

        // The pages must exist before initPager passes them to the adapter.
        mCalendarViews = CalendarViewBuilder.create(this, 5, this);
        mImgLeft = (ImageView) findViewById(R.id.img_cal_left);
        mImgRight = (ImageView) findViewById(R.id.img_cal_right);
        initPager();
        mImgLeft.setOnClickListener(this);
        mImgRight.setOnClickListener(this);
    }

    /**
     * Created during construction on the main thread, so the delayed layout request from initPager
     * runs on the main looper.
     */
    private Handler handler = new Handler();

    @Override
    public RecordState getRecordState(CustomDate date) {
        return null;
    }

    Random random = new Random();


    @Override
    public int getDayValue(CustomDate date) {
        // Only dates in 2017 with a month of 4 or less get a value, drawn fresh from 0 to 149 on
        // each call, so the same day can change between redraws. Every other date gets 0.
        if (date.getYear() == 2017 && date.getMonth() <= 4) {
            return random.nextInt(150);
        }
        return 0;
    }

    @Override
    public void onDateSelected(CustomDate date) {
        // Selecting the same day again leaves the header as it is. The text joins year and month
        // with a dash and adds no padding here.
        if (mSelectedDate == null || !date.isSameDay(mSelectedDate)) {
            mSelectedDate = date;

            mTvDate.setText(date.year + "-" + date.month);
        }
    }

    @Override
    public void onMonthShown(CustomDate date) {
    }
}
