/* Stand-in for the Baidu search SDK's PoiSearch (a POI server, not rebuilt): the one place it
   knows is the position of the settings (LocationSetting). A keyword that names the settings' city
   and whose rest is part of the settings' address finds that place (one page); a keyword that is
   part of the address but names no city is ambiguous, with that city as the suggestion; anything
   else, and a detail search, answers "not found". Answers are posted on the main thread. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final PoiResult result = find(option.getKeyword() == null ? "" : option.getKeyword(), option.getPageNum());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    private static PoiResult find(String keyword, int page) {
        String city = LocationSetting.city();
        String address = LocationSetting.address();
        boolean namesCity = city.length() > 0 && keyword.contains(city);
        if (page > 0 || address.length() == 0 || !address.contains(namesCity ? keyword.replace(city, "") : keyword)) {
            return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        }
        if (!namesCity) {
            CityInfo cityInfo = new CityInfo();
            cityInfo.city = city;
            cityInfo.num = 1;
            return new PoiResult(SearchResult.ERRORNO.AMBIGUOUS_KEYWORD, null, Collections.singletonList(cityInfo));
        }
        PoiInfo place = new PoiInfo();
        place.name = address;
        place.address = address;
        place.city = city;
        place.location = new LatLng(LocationSetting.latitude(), LocationSetting.longitude());
        return new PoiResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(place), null);
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiDetailResult(
                            new PoiDetailResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
