/* Stand-in for the Baidu location SDK's LocationClient (a GPS device / location server, not
   rebuilt): start() and requestLocation() post one fix built from LocationSetting to the
   registered listeners on the main thread. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            // a copy, as listeners unregister themselves while being called
            List<BDLocationListener> copy = new ArrayList<BDLocationListener>(listeners);
            for (int i = 0; i < copy.size(); i++) {
                if (listeners.contains(copy.get(i))) {
                    copy.get(i).onReceiveLocation(new BDLocation(location));
                }
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    /** Posts one more fix if the client is started; returns 0 then, 1 when it is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(deliver);
        return 0;
    }

    /** No coordinate systems in the stand-in: returns a copy with the same coordinates. */
    public static BDLocation getBDLocationInCoorType(BDLocation location, String coorType) {
        return new BDLocation(location);
    }

    private static BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        location.setLatitude(LocationSetting.latitude());
        location.setLongitude(LocationSetting.longitude());
        location.setAddrStr(LocationSetting.address());
        location.setCity(LocationSetting.city());
        location.setCityCode("");
        location.setDistrict("");
        location.setRadius(0f);
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        return location;
    }
}
