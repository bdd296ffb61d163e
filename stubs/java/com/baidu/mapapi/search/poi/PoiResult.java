/* Stand-in for the Baidu search SDK's PoiResult: the places found by a POI search. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> allPoi;
    private final List<CityInfo> suggestCityList;

    public PoiResult(SearchResult.ERRORNO error, List<PoiInfo> allPoi,
                     List<CityInfo> suggestCityList) {
        this.error = error;
        this.allPoi = allPoi;
        this.suggestCityList = suggestCityList;
    }

    /** The places of this page, or null when none were found. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    /** The cities holding the keyword when it is ambiguous, or null. */
    public List<CityInfo> getSuggestCityList() {
        return suggestCityList;
    }
}
