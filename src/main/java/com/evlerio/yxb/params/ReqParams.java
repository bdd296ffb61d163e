/*
 * Base class of the request parameter objects. Its constructor fills the shared device and version
 * fields from YxbApplication statics, fixes system to "01" and leaves sig null. The interface
 * version is read from the properties key inte_version only while the cached static is null or
 * empty, and it is then reused.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.util.PropertiesUtil;

public class ReqParams {
    protected String system;//系统来源
    protected String currentVersion;//应用版本
    protected String inteVersion;//接口版本
    protected String imei;
    protected String model;
    protected String systemVersion;//系统版本
    protected String sig;

    /**
     * The context argument is not read by this constructor.
     */
    public ReqParams(Context context) {
        super();
        initSysParams();
    }

    private void initSysParams() {
        system = "01";
        currentVersion = YxbApplication.appVersionName;
        imei = YxbApplication.imei;
        model = YxbApplication.model;
        systemVersion = YxbApplication.systemVersion;
        inteVersion = getInteVersion();
        sig = null;
    }

    private String getInteVersion() {
        if (YxbApplication.inteVersion==null || YxbApplication.inteVersion.equals("")) {
            YxbApplication.inteVersion =  PropertiesUtil.readValue("inte_version");
        }
        return YxbApplication.inteVersion;
    }
}
