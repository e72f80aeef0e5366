/*
 * Gson-mapped response envelope holding a code, a payload of type E and a message; callers check
 * isSuccess before using getData.
 */
package com.mivoto.ruili.http;

import com.google.gson.annotations.SerializedName;

public class BaseEntity<E> {
    @SerializedName("code")
    private String code;

    @SerializedName("data")
    private E data;

    @SerializedName("msg")
    private String msg;

    public String getCode() {
        return code;
    }

    public E getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Success only when code is exactly "1"; a null code counts as failure.
     */
    public boolean isSuccess() {
        return "1".equals(code);
    }
}
