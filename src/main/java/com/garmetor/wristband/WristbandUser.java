/*
 * Mutable user profile implementing IWristbandUser: callers set the public fields directly, and
 * each getter returns its field unchanged. Nothing is validated or derived, so age and birthday
 * are stored independently and can disagree.
 */
package com.garmetor.wristband;

import com.garmetor.wristband.bean.IWristbandUser;

import java.util.Date;

class WristbandUser implements IWristbandUser {

    public String name;
    public Date birthday;
    public int age;
    public int height;
    public int weight;
    public int stepGoal;
    public boolean isMale;
    public boolean isLeftHand;

    @Override
    public boolean isMale() {
        return isMale;
    }

    @Override
    public int getStepGoal() {
        return stepGoal;
    }

    @Override
    public boolean isLeftHand() {
        return isLeftHand;
    }

    @Override
    public Date getBirthday() {
        return birthday;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getWeight() {
        return weight;
    }
}
