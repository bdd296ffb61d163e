/* Stand-in for the Baidu search SDK's PoiDetailSearchOption: asks for one place by uid. */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    private String poiUid;

    public PoiDetailSearchOption() {
    }

    public PoiDetailSearchOption poiUid(String poiUid) {
        this.poiUid = poiUid;
        return this;
    }

    public String getPoiUid() {
        return poiUid;
    }
}
