/*
 * Holds the old and new version, description, file size, type and url of an update.
 */
package com.mivoto.ruili.ProductList.zh;

public class updateBean {

    private String newVersion;
    private String description;
    private String oldVersion;
    private int fileSize;
    private String type;
    private String url;
}
