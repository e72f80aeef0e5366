package com.mivoto.ruili.ProductNeed.entity;

import java.io.Serializable;

/**
 * One day's record: the date "yyyy-MM-dd" and its step count.
 */
public class BaseInfo implements Serializable {
    public String dates;
    public int step;
}
