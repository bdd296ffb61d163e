/*
 * Wraps one location client for the app. The constructor builds it with the lazily created default
 * option, and listeners are added or removed on the client directly. Start, stop and option
 * changes run under a private lock, so a started check and the call that depends on it are not
 * split by another thread.
 */
package com.evlerio.yxb.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 应用共用的定位服务（YxbApplication 创建一个），封装百度定位的 LocationClient。
 */
public class LocationServiceUtil {

    private final LocationClient client;
    /**
     * Guards the client's started state in the constructor, start, stop and setLocationOption;
     * listener calls do not take it.
     */
    private final Object lock = new Object();
    private LocationClientOption defaultOption;

    public LocationServiceUtil(Context context) {
        synchronized (lock) {
            client = new LocationClient(context);
            // The default option is created on first use and the same instance is kept, so changes
            // to the object later returned by getDefaultLocationClientOption alter this cached
            // default.
            client.setLocOption(getDefaultLocationClientOption());
        }
    }

    public boolean registerListener(BDLocationListener listener) {
        // A null listener gives false without touching the client, so callers can tell that
        // nothing was registered.
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /** 设置定位参数；正在定位时先停止，新参数在下次 start 时生效 */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
        return true;
    }

    /** 默认参数：高精度、百度经纬度坐标、需要地址、只定位一次 */
    public LocationClientOption getDefaultLocationClientOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll");
            // A span of 0 means no periodic updates, which is why start asks an already running
            // client for another result.
            defaultOption.setScanSpan(0);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setOpenGps(true);
        }
        return defaultOption;
    }

    /** 开始定位；已在定位中时再请求一次结果 */
    public void start() {
        synchronized (lock) {
            if (client.isStarted()) {
                client.requestLocation();
            } else {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
        }
    }
}
