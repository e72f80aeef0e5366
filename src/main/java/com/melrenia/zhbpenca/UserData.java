/*
 * Holds the height, age, weight and device address that the formulas read; unset fields stay 0 or
 * null.
 */
package com.melrenia.zhbpenca;

class UserData {
    private int age;
    private int height;
    private int weight;
    private String address;


    int getHeight() {
        return height;
    }

    /**
     * The argument order is height, age, weight, and differs from the field order. The four health
     * values go to the spare setters, in the order Spare2, Spare3, Spare4, Spare1. A height of 0
     * makes calculate return null.
     */
    void setProfile(int height, int age, int weight, int weekofPreg, int heart_diseases, int hyperten, int diabetes, String devicemac) {
        setHeight(height);
        setAge(age);
        setWeight(weight);
        setSpare2(weekofPreg);
        setSpare3(heart_diseases);
        setSpare4(hyperten);
        setSpare1(diabetes);
        setAddress(devicemac);
    }

     void setAddress(String mac) {
        this.address = mac;
    }

    int getAge() {
        return age;
    }

    void setAge(int age) {
        this.age = age;
    }

    int getWeight() {
        return weight;
    }

    void setWeight(int weight) {
        this.weight = weight;
    }

    String getAddress() {
        return address;
    }

    // The spare values are accepted but not stored.
    void setSpare2(int id) {

    }

    void setSpare3(int person15) {

    }

    void setHeight(int height) {
        this.height = height;
    }

    void setSpare4(int exercise) {

    }

    void setSpare1(int bodytime) {

    }
}
