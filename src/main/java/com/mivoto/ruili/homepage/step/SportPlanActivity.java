/*
 * Keeps goal plans per account and type in the Plan table and lets one become the active goal.
 * loadPlans queries the list again and refreshes the current-goal label, and adding, choosing and
 * deleting a plan all end by calling it. planType, getGoal, getUnit and applyGoal are the parts a
 * subclass overrides to reuse the screen for another kind of plan. The adapter is attached before
 * the first load, so its count treats a null list as empty.
 */
package com.mivoto.ruili.homepage.step;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.DaoManager;
import com.mivoto.ruili.entity.Plan;
import com.mivoto.ruili.eventbus.InfoChanged;
import com.mivoto.ruili.gen.PlanDao;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 运动计划 (步数): the account's step plans. Adding a plan or tapping one makes its goal the step
 * goal (also sent to a linked band); a long press deletes the plan.
 */
public class SportPlanActivity extends BaseActivity {

    ListView listView;
    EditText etGoal;
    TextView txtCurrentGoal;
    List<Plan> plans;
    PlanAdapter planAdapter;
    MySharedPf sharedPf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_plan);
        // sharedPf must be set before loadPlans, because getGoal reads the goal through it for the
        // label.
        sharedPf = MySharedPf.getInstance(getApplicationContext());
        titleView.getTitleView().setTextColor(Color.WHITE);
        titleView.getTitleRl().setBackgroundColor(0xffeb5f12);
        titleView.setTitle(getString(R.string.sportPlan));

        etGoal = findViewById(R.id.etGoal);
        txtCurrentGoal = findViewById(R.id.txtCurrentGoal);
        listView = findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.txtEmpty));
        // planAdapter must exist before loadPlans, which calls notifyDataSetChanged on it.
        planAdapter = new PlanAdapter(this);
        listView.setAdapter(planAdapter);
        loadPlans();

        findViewById(R.id.btnAddPlan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etGoal.getText().toString().trim();
                // The text is trimmed first, so " 8000 " gives 8000; an empty field counts as 0
                // and, like zero or a negative number, gets the hint and adds nothing.
                int goal = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
                if (goal <= 0) {
                    Utils.showToast(getApplicationContext(), getString(R.string.planGoalHint));
                    return;
                }
                // The plan is stamped with today's date, which its row shows as the second line.
                Plan plan = new Plan(null, MyApplication.account, planType(), goal, TimeUtil.getCurrentDate());
                DaoManager.getInstance().getDaoSession().getPlanDao().insert(plan);
                etGoal.setText("");
                // Choosing the new plan also reloads the list, so the inserted row appears without
                // a separate load.
                selectPlan(plan);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPlan(plans.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Deleting a plan leaves the stored goal as it is, even when the deleted plan's
                // count is the goal in use.
                DaoManager.getInstance().getDaoSession().getPlanDao().delete(plans.get(position));
                loadPlans();
                // Returning true consumes the long press, so the same touch does not also fire the
                // item click and choose the plan being deleted.
                return true;
            }
        });
    }

    /**
     * Plan.type of the plans shown here: 0 for steps.
     */
    int planType() {
        // SportPlanListActivity overrides this; the same value filters the query and tags new
        // plans, so each screen sees only its own type.
        return 0;
    }

    int getGoal() {
        return sharedPf.getStepGoal();
    }

    String getUnit() {
        return getString(R.string.step);
    }

    /**
     * The step page reloads its goal on InfoChanged; the band gets it while linked.
     */
    void applyGoal(int goal) {
        sharedPf.setStepGoal(goal);
        // The goal is stored locally first, so it holds even when the band call is skipped.
        if (MyApplication.isFirstLaunch) {
            HardSdk.getInstance().setStepGoal(goal, 0);
        }
    }

    private void selectPlan(Plan plan) {
        applyGoal(plan.getGoal());
        // The event is posted after applyGoal has stored the goal, so listeners that read it on
        // InfoChanged get the new value.
        EventBus.getDefault().post(new InfoChanged());
        Utils.showToast(getApplicationContext(), getString(R.string.saveSuccess));
        loadPlans();
    }

    void loadPlans() {
        plans = DaoManager.getInstance().getDaoSession().getPlanDao().queryBuilder()
                .where(PlanDao.Properties.Account.eq(MyApplication.account),
                        PlanDao.Properties.Type.eq(planType()))
                .orderDesc(PlanDao.Properties.Id)
                .list();
        // The label is built from getGoal on each load, so after a plan is chosen it shows the new
        // goal.
        txtCurrentGoal.setText(getString(R.string.currentGoal) + " " + getGoal() + " " + getUnit());
        planAdapter.notifyDataSetChanged();
    }

    class PlanAdapter extends BaseAdapter {
        Context context;

        PlanAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return plans == null ? 0 : plans.size();
        }

        @Override
        public Object getItem(int position) {
            return plans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The two lines of the platform layout hold the goal with its unit and the date
                // the plan was added.
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            Plan plan = plans.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(plan.getGoal() + " " + getUnit());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(plan.getTime());
            return convertView;
        }
    }
}
