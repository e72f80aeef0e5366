/*
 * Shows the stored alarm clocks, lets the user add, delete, enable and edit them, and passes the
 * whole list to HardSdk.setAlarmList. Clocks are loaded from ClockManager into the shared clocks
 * list. ClockAdapter renders that list, and the swipe menu, the edit-mode delete icons and the add
 * button change it in place. Editing a clock opens ClockSettingActivity with request code 1, and
 * the edited clock returns through onActivityResult into ClockManager. The finish button saves and
 * sends the list behind a blocking dialog. The screen closes when status 74 arrives, or shows a
 * timeout toast when a 12-second timer ends first.
 */
package com.mivoto.ruili.configpage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductNeed.Jinterface.IHardSdkCallback;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.entity.Clock;
import com.mivoto.ruili.manager.ClockManager;
import com.mivoto.ruili.utils.DensityUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.ProductList.utils.WeekUtils;
import com.mivoto.ruili.view.LoadDataDialog;
import com.mivoto.ruili.view.TopTitleLableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registered as the HardSdk callback for its whole lifetime, as the click handler for the add and
 * edit buttons, and as the title bar's finish listener.
 */
public class ClockActivity extends BaseActivity implements View.OnClickListener, IHardSdkCallback, TopTitleLableView.OnFinishListener {
    private String logTag = ClockActivity.class.getSimpleName();

    SwipeMenuListView listView;

    Button addButton;
    TextView editButton;
    ClockManager clockManager;
    /**
     * The one list that the adapter shows and that add, delete and save all change; after
     * initClockList it holds at least one clock.
     */
    List<Clock> clocks;
    /**
     * When true, every row shows its delete icon; the edit button toggles it.
     */
    boolean editMode;
    ClockAdapter adapter;
    int selectedPosition;
    @BindView(R.id.topTitle)
    TopTitleLableView mTopView;
    @BindView(R.id.rlEdit)
    RelativeLayout rlEdit;
    private Handler mHandler = new Handler();
    private LoadDataDialog loadingDialog;

    /**
     * Total and interval are both 12000 ms, and onTick does nothing, so the timer acts only as a
     * 12-second deadline for the save dialog.
     */
    private DismissDialogTimer dismissTimer = new DismissDialogTimer(12000, 12000);

    /**
     * Loads the clocks for the stored device factory string and binds them to the list; it uses
     * listView and addButton, so initViews must have run first.
     */
    private void initClockList() {
        clocks = clockManager.loadClocks(MySharedPf.getInstance(getApplicationContext()).getDeviceFactory());
        if (clocks.size() == 0) {
            // An empty store still yields one disabled 00:00 clock with serial 2, the lowest
            // serial createClock expects.
            clocks.add(createClock(2));
        }
        //如果是自研设备,将添加按钮去掉
        if ("ZNSB".equals(MySharedPf.getInstance(getApplicationContext()).getDeviceFactory())) {
            addButton.setVisibility(View.GONE);
        }

        adapter = new ClockAdapter();
        listView.setAdapter(adapter);
        // Passes the tapped clock to ClockSettingActivity under the key "clock" with request code
        // 1, the code onActivityResult checks for.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                selectedPosition = position;
                Clock clock = clocks.get(position);
                Intent intent = new Intent(ClockActivity.this,
                        ClockSettingActivity.class);
                intent.putExtra("clock", clock);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Wires the button listeners and gives each row a single red delete item; it uses views found
     * in initViews, so it must run after it.
     */
    private void initSwipeMenu() {
        // Set click listener for 'add' button
        addButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        mTopView.setOnFinishListener(this);
        // create a menu creator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                deleteItem.setTitleSize(DensityUtils.dip2px(
                        getApplicationContext(), 5));
                deleteItem.setWidth(DensityUtils.dip2px(getApplicationContext(), 70));
                deleteItem.setTitle(getString(R.string.delete));
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);
        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                // Index 0 is the only menu item, the delete item added by the creator above.
                switch (index) {
                    case 0:
                        // At least one clock must remain, so deleting the last one shows a toast
                        // and leaves the list unchanged.
                        if (clocks.size() <= 1) {
                            Utils.showToast(getApplicationContext(),
                                    getString(R.string.NeedOne));
                            return true;
                        }
                        // Removes the clock from the in-memory list only; HardSdk gets the list
                        // when onFinishClick passes it to setAlarmList.
                        clocks.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        });

    }

    /**
     * mTopView and rlEdit come from ButterKnife.bind, so this must follow the bind call in
     * onCreate. The loading dialog cannot be cancelled by the user, so it closes only through
     * onStatusResult, the timer or onDestroy.
     */
    private void initViews() {
        addButton = ((Button) findViewById(R.id.add));
        editButton = ((TextView) findViewById(R.id.edit));
        listView = ((SwipeMenuListView) findViewById(R.id.listView));
        mTopView.setIsFinishVisiable(true);
        loadingDialog = new LoadDataDialog(this, "save");
        loadingDialog.setCancelable(false);
        if ("ZNSB".equals(MyApplication.pendingTextC)) {
            rlEdit.setVisibility(View.GONE);
        }
    }

    /**
     * 闹钟序号从2开始~7结束
     */
    private Clock createClock(int serial) {
        Clock clock = new Clock();
        clock.serial = serial;
        clock.setEnable(false);
        clock.time = "00:00";
        clock.repeat = 0;
        return clock;
    }

    /**
     * Picks the smallest serial from 2 upward not used by any clock. For serials 2, 3 and 5, the
     * loop finds 2 and 3, stops at the missing 4 and returns 4. When serials 2 to n+1 are all
     * taken by n clocks, it returns n+2.
     */
    private Clock createNextClock() {
        List<Integer> tmp = new ArrayList<Integer>();
        for (Clock clock : clocks) {
            tmp.add(clock.serial);
        }
        Collections.sort(tmp);
        int pos = 2;
        for (int i = 2; i < tmp.size() + 2; i++) {
            if (tmp.contains(i))
                pos++;
            else
                break;
        }
        return createClock(pos);
    }

    /**
     * Splits an "HH:mm" time into hour and minute and turns the repeat value into a week mask for
     * sendClockPacket, so "07:30" gives hour 7 and minute 30. A null or empty time does nothing. A
     * time without a colon or with non-numeric parts throws.
     */
    void sendClockInfo(String strTime, String OldTime, int flag, int cycle,
                       boolean enable, String messageType, String tip) {
        if (strTime != null && strTime.length() > 0) {
            String[] split = strTime.split(":");
            int clockHour = Integer.parseInt(split[0]);
            int clockMinute = Integer.parseInt(split[1]);
            byte weekPeroid = 127;
            // A repeat of 0 bypasses WeekUtils and uses 127 directly.
            if (cycle == 0) {
                weekPeroid = 127;
            } else {
                Log.d(logTag, "闹钟" + " packageSendInfo: flag:" + flag + " 准备得到星期信息" + " cycle:" + cycle);

                weekPeroid = WeekUtils.parseWeekMask(cycle);
            }

            sendClockPacket(flag, weekPeroid, clockHour, clockMinute, enable,
                    messageType, tip);
        }

    }

    private void sendClockPacket(int flag, byte weekPeroid, int clockHour,
                                 int clockMinute, boolean enable, String messageType, String tip) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is what ClockSettingActivity.saveClock sets; leaving that screen any other
        // way returns a different code, and nothing here runs.
        if ((resultCode == 1) && (requestCode == 1)) {
            Clock clock = (Clock) data
                    .getSerializableExtra("clock");
            clockManager.updateClock(clock);
            adapter.notifyDataSetChanged();

            sendClockInfo(clock.getTime(), "", clock.serial, clock.repeat,
                    clock.isEnable, clock.getType(), clock.tip);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmlist_tmp);
        // bind must come before initViews, and the three init calls run in this order because each
        // uses views or fields set by the one before.
        ButterKnife.bind(this);
        clockManager = ClockManager.getInstance(getApplicationContext());
        initViews();
        initSwipeMenu();
        initClockList();

        // Paired with the removal in onDestroy, so SDK callbacks stop reaching this activity once
        // it is destroyed.
        HardSdk.getInstance().setHardSdkCallback(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        HardSdk.getInstance().removeHardSdkCallback(this);

        // The timer is cancelled only while the dialog is showing; otherwise it was never started,
        // was already cancelled in onStatusResult, or has finished.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                dismissTimer.cancel();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Renders clocks straight from the shared list and uses the position as the item id, so any
     * change to clocks needs notifyDataSetChanged.
     */
    class ClockAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return clocks.size();
        }

        @Override
        public Object getItem(int position) {
            return clocks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ClockItem holder;
            final Clock clock = (Clock) clocks.get(position);
            // Rows are recycled: a new row is inflated and its views cached in a ClockItem tag,
            // while a reused row takes its cached views from the tag.
            if (convertView == null) {
                holder = new ClockItem();
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.item_alarm, null);
                holder.deleteView = ((ImageView) convertView
                        .findViewById(R.id.delete));
                holder.timeText = ((TextView) convertView
                        .findViewById(R.id.clockTime));
                holder.openView = ((ImageView) convertView
                        .findViewById(R.id.openAlarm));
                convertView.setTag(holder);
            } else {
                holder = (ClockItem) convertView.getTag();
            }
            if (editMode) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
            // Listeners are set again on every bind; otherwise a recycled row would act on the
            // clock and position it was first built for.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (clocks.size() <= 1) {
                        Utils.showToast(getApplicationContext(),
                                getString(R.string.NeedOne));
                        return;
                    }
                    // Uses the position captured for this bind; the following refresh rebinds
                    // every row, so later taps use current positions.
                    clocks.remove(position);
                    notifyDataSetChanged();
                }
            });

            final ClockItem holder2 = holder;
            holder.openView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Flips the flag on the list's clock, updates the icon at once and calls
                    // sendClockInfo straight away, without waiting for the finish button.
                    clock.isEnable = (!clock.isEnable);
                    if (!clock.isEnable) {
                        holder2.openView
                                .setBackgroundResource(R.mipmap.ivclose);
                    } else {
                        holder2.openView.setBackgroundResource(R.mipmap.ivopen);
                    }
                    sendClockInfo(clock.getTime(), "", clock.serial,
                            clock.repeat, clock.isEnable, clock.getType(), clock.tip);
                }
            });
            holder.timeText.setText(clock.getTime());
            if (!clock.isEnable) {
                holder.openView.setBackgroundResource(R.mipmap.ivclose);
            } else {
                holder.openView.setBackgroundResource(R.mipmap.ivopen);
            }
            return convertView;
        }

        class ClockItem {
            public ImageView deleteView;
            public TextView timeText;
            public ImageView openView;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                // 最多只能添加六个提醒
                if (clocks.size() >= 6) {
                    Utils.showToast(getApplicationContext(),
                            getString(R.string.supportEight));
                    return;
                }
                // The new clock is appended before the setting screen opens, and it stays in the
                // list even if that screen returns without result 1.
                clocks.add(createNextClock());
                clocks.size();
                Clock clock = clocks.get(clocks.size() - 1);
                Intent intent = new Intent(ClockActivity.this,
                        ClockSettingActivity.class);
                intent.putExtra("clock", clock);
                startActivityForResult(intent, 1);
                break;
            case R.id.edit:
                // Only flips the flag; the refresh makes getView show or hide each row's delete
                // icon.
                editMode = !editMode;
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /***********
     * Sdk后台回调接口
     ********/
    @Override
    public void onRealTimeValue(int i, float v, int i1, boolean b) {

    }

    @Override
    public void onDailyDataResult(int i, int i1, int i2, int[] ints, int[] ints1, int[] ints2) {

    }

    @Override
    public void onStatusResult(int i, boolean b, Object o) {
        // Only status 74 is handled, and only while the save dialog is still open, so a result
        // arriving after the timeout is ignored.
        if (i == 74) {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    dismissTimer.cancel();
                    Toast.makeText(this, R.string.set_alarm_ok,
                            Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    @Override
    public void onCommandResult(int i, int i1) {

    }

    /**
     * Saving requires MyApplication.isFirstLaunch to be true; otherwise the method only shows a
     * toast.
     */
    @Override
    public void onFinishClick() {
        if (!MyApplication.isFirstLaunch) {
            Toast.makeText(ClockActivity.this, R.string.bracelet_notlink,
                    Toast.LENGTH_LONG).show();
        } else {
            if (clocks == null) {
                Log.d(logTag, "onFinishClick: 闹钟列表为空");
                return;
            }
            // The dialog is shown and the timer started before the list is saved and sent.
            // Whichever comes first then closes the dialog: status 74 in onStatusResult or the
            // 12-second onFinish.
            loadingDialog.show();
            dismissTimer.start();
            clockManager.saveClocks();
            HardSdk.getInstance().setAlarmList(clocks);
            Log.d(logTag, "onFinishClick: clockManager.size:" + clocks.size());
        }
    }

    /**
     * Gives the save a deadline. If the dialog is still open when the timer ends, it dismisses the
     * dialog and shows a timeout toast but keeps the activity open, unlike the success path in
     * onStatusResult.
     */
    private class DismissDialogTimer extends CountDownTimer {

        public DismissDialogTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (null != loadingDialog) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    Toast.makeText(ClockActivity.this,
                            R.string.set_alarm_timeout, Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

}
