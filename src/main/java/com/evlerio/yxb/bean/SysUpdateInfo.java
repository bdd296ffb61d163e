/*
 * Holds the update check result: the latest version, a forced-update flag compared as the string
 * "1", and a download location, all read-only text.
 */
package com.evlerio.yxb.bean;

/**
 * 版本升级信息: 最新版本号, 是否强制升级("1"为强制), 下载地址
 */
public class SysUpdateInfo {

    private String lastVersion;
    private String forceUpdate;
    private String download;

    public String getLastVersion() {
        return lastVersion;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getDownload() {
        return download;
    }
}
