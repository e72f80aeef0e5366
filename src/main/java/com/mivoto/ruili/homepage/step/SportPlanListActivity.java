package com.mivoto.ruili.homepage.step;

import com.mivoto.ruili.R;

/**
 * 运动计划 (跳绳/呼啦圈/哑铃/沙袋): plans of the linked device's type. The chosen plan's count is the
 * goal of the rope page's ring (MySharedPf watch plan goal), which it reloads on InfoChanged.
 */
public class SportPlanListActivity extends SportPlanActivity {

    @Override
    int planType() {
        return sharedPf.getDeviceType();
    }

    @Override
    int getGoal() {
        return sharedPf.getWatchPlanGoal();
    }

    @Override
    String getUnit() {
        // Hula-hoop (type 3) counts turns; the other devices count repetitions.
        return planType() == 3 ? getString(R.string.hulaquan) : getString(R.string.counts);
    }

    @Override
    void applyGoal(int goal) {
        sharedPf.setWatchPlanGoal(goal);
    }
}
