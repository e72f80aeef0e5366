/*
 * Public entry point for user data; it builds the package-private UserData from the constructor
 * arguments.
 */
package com.melrenia.zhbpenca;

public class UserInfo {

    UserData userData;

    public UserInfo(int height, int age, int weight, int weekofPreg, int heart_diseases, int hyperten, int diabetes, String devicemac) {
        this.userData = new UserData();
        userData.setProfile(height, age, weight, weekofPreg, heart_diseases, hyperten, diabetes, devicemac);
    }

    UserData getUserData() {
        return userData;
    }
}
