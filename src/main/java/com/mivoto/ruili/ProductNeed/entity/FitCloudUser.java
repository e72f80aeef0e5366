/*
 * Adapts a user profile to IWristbandUser: setters fill the id, metric flag, male flag, birth
 * date, height and weight, and the interface's single-letter methods hand those values back.
 */
package com.mivoto.ruili.ProductNeed.entity;

import com.garmetor.wristband.bean.IWristbandUser;

import java.util.Date;

public class FitCloudUser implements IWristbandUser {
    private int userId;
    private boolean metric;
    private boolean male;
    private Date birthDate;         //the user's birth date
    private int height;
    private int weight;

    @Override
    public boolean a() {
        return metric;
    }

    @Override
    public int b() {
        // Always returns 0, independent of any stored field.
        return 0;
    }

    @Override
    public boolean c() {
        return male;
    }

    @Override
    public Date d() {
        // Null until setBirthDate is called.
        return birthDate;
    }

    @Override
    public int e() {
        // Also always returns 0, like b().
        return 0;
    }

    @Override
    public int f() {
        return height;
    }

    @Override
    public String g() {
        // Returns the numeric id as decimal text, for example 42 becomes "42"; an id never set
        // yields "0".
        return String.valueOf(userId);
    }

    @Override
    public int h() {
        return weight;
    }

    public int getUserId() {
        return userId;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setMetric(boolean metric) {
        this.metric = metric;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
