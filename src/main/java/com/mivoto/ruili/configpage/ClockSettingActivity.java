/*
 * Edits one clock's time and repeat days and returns it to the caller. onCreate reads the clock
 * passed under "clock" and builds a cyclic hour-minute picker from its "HH:mm" time. It also turns
 * the clock's repeat value into seven day flags through WeekUtils. Each day tap flips one flag,
 * and refreshDayViews then recomputes repeat as a bit sum of the flags and recolours the seven day
 * labels. The set button writes time and repeat into the clock, enables it, and finishes with
 * result code 1 and the clock under "clock".
 */
package com.mivoto.ruili.configpage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.entity.Clock;
import com.mivoto.ruili.ProductList.utils.WeekUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ClockSettingActivity extends BaseActivity implements View.OnClickListener {
    private final String logTag = ClockSettingActivity.class.getSimpleName();

    //上次设置的时间
    private String time;
    /**
     * Tapping it opens the picker; it shows time and is updated on each selection.
     */
    private TextView dateText;
    private TimePickerView timePicker;


    private Button setButton;

    @BindView(R.id.set_btn)
    Button setBtn;
    @BindView(R.id.mon)
    TextView mon;
    @BindView(R.id.tue)
    TextView tue;
    @BindView(R.id.Wed)
    TextView Wed;
    @BindView(R.id.Thu)
    TextView Thu;
    @BindView(R.id.Fri)
    TextView Fri;
    @BindView(R.id.Sat)
    TextView Sat;
    @BindView(R.id.sun)
    TextView sun;

    /**
     * Must arrive in the intent, since onCreate reads its serial, time and repeat without a null
     * check; saveClock returns this same object after changing it.
     */
    Clock clock;
    /**
     * One flag per day: decodeRepeat sets them from the incoming repeat, and refreshDayViews folds
     * them back into it.
     */
    boolean monEnabled;
    boolean tueEnabled;
    boolean wedEnabled;
    boolean thuEnabled;
    boolean friEnabled;
    boolean satEnabled;
    boolean sunEnabled;

    //上次设置的
    private int repeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmsetting);
        ButterKnife.bind(this);

        clock = (Clock) getIntent().getSerializableExtra("clock");
        int serial = clock.serial;
        time = clock.getTime();
        WeekUtils.formatWeekMask(clock.repeat, 0, 401);
        repeat = clock.repeat;
        initTimePicker();

        // Must follow initTimePicker, which finds dateText.
        initListeners();

        // decodeRepeat must run before refreshDayViews, which rebuilds repeat from the flags and
        // would reset it to 0 if the flags were still unset.
        decodeRepeat();
        refreshDayViews();
    }
    private void initListeners() {
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClockSettingActivity.this.timePicker.show();
            }
        });


        mon.setOnClickListener(this);
        tue.setOnClickListener(this);
        Wed.setOnClickListener(this);
        Thu.setOnClickListener(this);
        Fri.setOnClickListener(this);
        Sat.setOnClickListener(this);
        sun.setOnClickListener(this);
    }


    /**
     * time must already hold an "HH:mm" string. Its hour and minute seed today's calendar, so the
     * picker opens on the clock's current time, and each selection rewrites time and the label.
     */
    private void initTimePicker() {
        setButton = ((Button) findViewById(R.id.set_btn));
        setButton.setOnClickListener(this);
        dateText = ((TextView) findViewById(R.id.date_tv));
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.split(":")[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(time.split(":")[1]));
        TimePickerView.Builder builder = new TimePickerView.Builder(this,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View view) {
                        time = formatTime(date);
                        dateText.setText(time);
                    }
                });
        builder.setType(TimePickerView.Type.HOURS_MINS);
        builder.setLabel("", "", "", getString(R.string.hr),
                getString(R.string.min), "");
        builder.setDividerColor(0xff444444);
        builder.setContentSize(20);
        builder.setDate(calendar);
        builder.isCyclic(true);
        timePicker = builder.build();
        dateText.setText(time);
    }

    /**
     * Formats with a 24-hour, zero-padded pattern in the default time zone, so 7:05 pm becomes
     * "19:05", the form that initTimePicker and ClockActivity split on the colon.
     */
    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }

    /**
     * Expects WeekUtils to return comma-separated day numbers, 1 for Monday through 7 for Sunday.
     * Unknown numbers are ignored, and any parse failure is swallowed, keeping the flags set so
     * far.
     */
    private void decodeRepeat() {
        try {
            String[] days = WeekUtils.formatWeekMask(repeat, 1, 401).split(",");
            for (int i = 0; i < days.length; i++) {
                String day = days[i];
                int dayNumber = Integer.parseInt(day);
                switch (dayNumber) {
                    case 1:
                        monEnabled = true;
                        break;
                    case 2:
                        tueEnabled = true;
                        break;
                    case 3:
                        wedEnabled = true;
                        break;
                    case 4:
                        thuEnabled = true;
                        break;
                    case 5:
                        friEnabled = true;
                        break;
                    case 6:
                        satEnabled = true;
                        break;
                    case 7:
                        sunEnabled = true;
                        break;
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * Only a non-empty time is saved; otherwise a toast asks the user to finish setting.
     * weekPeroid is computed here just for the log line.
     */
    private void saveClock() {
        if (time != null && time.length() > 0) {
            String[] split = time.split(":");
            int clockHour = Integer.parseInt(split[0]);
            int clockMinute = Integer.parseInt(split[1]);
            byte weekPeroid = 127;
            if (repeat == 0) {
                weekPeroid = 127;
            } else {

                weekPeroid = WeekUtils.parseWeekMask(repeat);
            }
            Log.d(logTag, "闹钟 setClock: cycle:" + repeat + " weekPeroid:" + weekPeroid);

            // Saving always enables the clock, whatever its previous state.
            clock.setRepeat(repeat);
            clock.setTime(time);
            clock.setEnable(true);
            Intent intent = new Intent(this, ClockActivity.class);
            intent.putExtra("clock", this.clock);
            // Result code 1 is the value ClockActivity.onActivityResult checks for.
            setResult(1, intent);
            finish();

        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.notSetComplete), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void refreshDayViews() {
        // Each selected day adds its own bit: Monday 1, Tuesday 2, Wednesday 4, Thursday 8, Friday
        // 16, Saturday 32, Sunday 64. Monday, Wednesday and Friday give 1 + 4 + 16 = 21, and no
        // selected day gives 0.
        repeat = ((monEnabled ? 1 : 0) * 1+ (tueEnabled ? 1 : 0) * 2
                + (wedEnabled ? 1 : 0) * 4 + (thuEnabled ? 1 : 0) * 8
                + (friEnabled ? 1 : 0) * 16 + (satEnabled ? 1 : 0) * 32 + (sunEnabled ? 1
                : 0) * 64);
        // Selected days get the rect background and white text; the rest get the normal background
        // and font colours.
        if (!monEnabled) {
            mon.setBackgroundColor(getResources().getColor(
                    R.color.bgColor));
            mon.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            mon.setBackgroundResource(R.mipmap.rect);
            mon.setTextColor(0xffffffff);
        }
        if (!thuEnabled) {
            Thu.setBackgroundColor(getResources().getColor(
                    R.color.bgColor));
            Thu.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            Thu.setBackgroundResource(R.mipmap.rect);
            Thu.setTextColor(0xffffffff);
        }
        if (!wedEnabled) {
            Wed.setBackgroundColor(getResources().getColor(
                    R.color.bgColor));
            Wed.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            Wed.setBackgroundResource(R.mipmap.rect);
            Wed.setTextColor(0xffffffff);
        }
        if (!tueEnabled) {
            tue.setBackgroundColor(getResources().getColor(
                    R.color.bgColor));
            tue.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            tue.setBackgroundResource(R.mipmap.rect);
            tue.setTextColor(0xffffffff);
        }

        if (!friEnabled) {
            Fri.setBackgroundColor(getResources().getColor(
                    R.color.bgColor));
            Fri.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            Fri.setBackgroundResource(R.mipmap.rect);
            Fri.setTextColor(0xffffffff);
        }
        if (!satEnabled) {
            Sat.setBackgroundColor(getResources().getColor(
                    R.color.bgColor));
            Sat.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            Sat.setBackgroundResource(R.mipmap.rect);
            Sat.setTextColor(0xffffffff);
        }
        if (!sunEnabled) {
            sun.setBackgroundColor(getResources().getColor(
                    R.color.bgColor));
            sun.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            sun.setBackgroundResource(R.mipmap.rect);
            sun.setTextColor(0xffffffff);
        }
    }

    @Override
    public void onClick(View view) {
        // Each day case flips one flag and redraws, so repeat always matches the flags shown.
        switch (view.getId()) {
            case R.id.set_btn:
                saveClock();
                break;
            case R.id.mon:
                monEnabled = !monEnabled;
                refreshDayViews();
                break;
            case R.id.tue:
                tueEnabled = !tueEnabled;
                refreshDayViews();
                break;
            case R.id.Wed:
                wedEnabled = !wedEnabled;
                refreshDayViews();
                break;
            case R.id.Thu:
                thuEnabled = !thuEnabled;
                refreshDayViews();
                break;
            case R.id.Fri:
                friEnabled = !friEnabled;
                refreshDayViews();
                break;
            case R.id.Sat:
                satEnabled = !satEnabled;
                refreshDayViews();
                break;
            case R.id.sun:
                sunEnabled = !sunEnabled;
                refreshDayViews();
                break;
        }
    }
}
