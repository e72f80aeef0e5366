package com.jalbetec.scale.model;

/**
 * The profile the scale measures against: sent to the scale in the user-setup command and used by
 * the body-composition formulas. Sex is MUser.BOY (0) for male, any other value for female.
 */
public class MUser {
    public static int BOY = 0;

    private int age;
    private int height;
    private int sex;
    private int unit;
    private float goalWeight;
    private float goalFat;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public float getGoalWeight() {
        return goalWeight;
    }

    public float getGoalFat() {
        return goalFat;
    }
}
