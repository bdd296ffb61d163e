/* Stand-in for the Baidu search SDK's GeoCoder (a geocoding server, not rebuilt): a reverse
   geocode answers, posted on the main thread, with the asked point and the address from the
   location setting (LocationSetting). The listener is looked up when the answer is delivered,
   since the app may set it after asking. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.getLocation() == null) {
            return false;
        }
        final LatLng point = option.getLocation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(
                        SearchResult.ERRORNO.NO_ERROR, point, LocationSetting.address()));
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
