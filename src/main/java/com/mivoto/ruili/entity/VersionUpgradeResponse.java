package com.mivoto.ruili.entity;

/**
 * The data of "user/update": the newest version on the server and where to download it.
 * versionCode is a decimal string.
 */
public class VersionUpgradeResponse {
    private String versionCode;
    private String version;
    private String updateUrl;
    private String updateDesc;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }
}
