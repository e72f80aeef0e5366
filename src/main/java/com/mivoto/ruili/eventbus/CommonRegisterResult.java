package com.mivoto.ruili.eventbus;

import com.mivoto.ruili.ProductNeed.entity.UserBean;

/**
 * Result of a registration request: the server's code ("1" is success) and the registered user.
 */
public class CommonRegisterResult {
    private String code;
    private UserBean msg;

    public CommonRegisterResult(String code, UserBean msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public UserBean getMsg() {
        return msg;
    }
}
