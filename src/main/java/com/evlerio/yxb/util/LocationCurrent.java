/*
 * Performs a one-shot location lookup through the application's shared LocationServiceUtil.
 * startLocation registers a listener, applies the default options and starts the service. On the
 * first callback the listener unregisters itself and stops the service, then reports through
 * OnResult. GPS, network and offline fixes become a LocationBean, which counts as success only
 * when it has a city name. The three named error types and any other location type report
 * locationFail.
 */
package com.evlerio.yxb.util;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.LocationBean;

public class LocationCurrent {
    private LocationServiceUtil locationServiceUtil;
    private BDLocationListener bdLocationListener;

    public interface OnResult {

        void resultLocation(LocationBean location);

        void locationFail();
    }

    /**
     * The Activity's Application must be a YxbApplication, or this cast throws ClassCastException.
     */
    public LocationCurrent(Activity mobileWork) {
        locationServiceUtil = ((YxbApplication) mobileWork.getApplication()).locationServiceUtil;
    }

    /**
     * Each call creates a new listener and overwrites bdLocationListener; every listener created
     * this way removes itself after its own first callback.
     */
    public void startLocation(final OnResult onResult) {
        // 定位SDK 监听地址
        bdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Unregistering and stopping first ensures that later fixes do not call onResult
                // again, so each startLocation call yields at most one callback.
                locationServiceUtil.unregisterListener(this);
                locationServiceUtil.stop();

                LocationBean mLocation = null;
                // gps locate success
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                    mLocation = new LocationBean(bdLocation.getDistrict(), bdLocation.getCityCode(), bdLocation.getCity(),
                            bdLocation.getAddrStr(), bdLocation.getLatitude(), bdLocation.getLongitude(),
                            bdLocation.getRadius());
                    mLocation.setPois(bdLocation.getPoiList());

                    // network locate success
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    mLocation = new LocationBean(bdLocation.getDistrict(), bdLocation.getCityCode(), bdLocation.getCity(),
                            bdLocation.getAddrStr(), bdLocation.getLatitude(), bdLocation.getLongitude(),
                            bdLocation.getRadius());
                    mLocation.setPois(bdLocation.getPoiList());

                } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                    // 离线定位成功，离线定位结果也是有效的
                    mLocation = new LocationBean(bdLocation.getDistrict(),
                            bdLocation.getCityCode(), bdLocation.getCity(), bdLocation.getAddrStr(),
                            bdLocation.getLatitude(), bdLocation.getLongitude(),
                            bdLocation.getRadius());
                    mLocation.setPois(bdLocation.getPoiList());
                } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                    // The server, network and criteria error types fail immediately and return
                    // before the city check.
                    onResult.locationFail();
                    return;
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                    onResult.locationFail();
                    return;
                } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                    onResult.locationFail();
                    return;
                }

                // mLocation is still null for any other location type, which reports failure. A
                // fix without a city name also fails, even when its coordinates are set.
                if (mLocation != null) {
                    if (mLocation.getCityName() != null) {
                        onResult.resultLocation(mLocation);
                    } else {
                        onResult.locationFail();
                    }
                } else {
                    onResult.locationFail();
                }
            }
        };

        locationServiceUtil.registerListener(bdLocationListener);
        LocationClientOption option = locationServiceUtil.getDefaultLocationClientOption();
        locationServiceUtil.setLocationOption(option);
        locationServiceUtil.start();
    }
}
