/*
 * Holds one scale reading and its body-composition values as plain fields with accessors. Nothing
 * here computes or checks a value, so each field is whatever the caller last set, and a field
 * never set stays 0.
 */
package com.jalbetec.scale.model;

import java.io.Serializable;

/**
 * One scale reading with its body composition. Serializable because it travels in a Bundle and is
 * stored in prefs as a serialized string.
 */
public class MWeight implements Serializable {
    private int type;
    private int unit;
    /**
     * Kept as an int beside the float weight, so the count as the scale sent it and the converted
     * value can be stored side by side. ScaleJni converts raw weights in 0.1 kg steps for old
     * scales and 0.01 kg steps for new ones.
     */
    private int rawWeight;
    private float weight;
    private float resistance;
    private float fat;
    private float subFat;
    private float visFat;
    private float water;
    /**
     * bmr, bodyAge and score are ints, unlike the other metrics; ScaleJni.getBodyAge and
     * getBodyScore return int, which fits bodyAge and score directly.
     */
    private int bmr;
    private int bodyAge;
    private float muscle;
    private float bone;
    private float bmi;
    /**
     * ScaleJni.getProtein derives this from fat and muscle, so those two must be filled in before
     * it is computed.
     */
    private float protein;
    private int score;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getRawWeight() {
        return rawWeight;
    }

    public void setRawWeight(int rawWeight) {
        this.rawWeight = rawWeight;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getResistance() {
        return resistance;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public float getFat() {
        return fat;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public void setSubFat(float subFat) {
        this.subFat = subFat;
    }

    public float getVisFat() {
        return visFat;
    }

    public void setVisFat(float visFat) {
        this.visFat = visFat;
    }

    public float getWater() {
        return water;
    }

    public void setWater(float water) {
        this.water = water;
    }

    public int getBmr() {
        return bmr;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public float getMuscle() {
        return muscle;
    }

    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    public float getBone() {
        return bone;
    }

    public void setBone(float bone) {
        this.bone = bone;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getProtein() {
        return protein;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
