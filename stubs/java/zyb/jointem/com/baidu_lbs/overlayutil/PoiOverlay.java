/* Stand-in for the map helper PoiOverlay (part of the map stand-in): puts one Marker per place of
   a PoiResult on a BaiduMap; a click on one of its markers calls onPoiClick(index). */
package zyb.jointem.com.baidu_lbs.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap baiduMap;
    private PoiResult poiResult;
    // markers.get(i) shows poiResult.getAllPoi().get(i); null where a place has no location
    private final List<Marker> markers = new ArrayList<Marker>();

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    private List<PoiInfo> pois() {
        if (poiResult == null || poiResult.getAllPoi() == null) {
            return new ArrayList<PoiInfo>();
        }
        return poiResult.getAllPoi();
    }

    public void addToMap() {
        removeFromMap();
        List<PoiInfo> pois = pois();
        for (int i = 0; i < pois.size(); i++) {
            PoiInfo poi = pois.get(i);
            if (poi == null || poi.location == null) {
                markers.add(null);
            } else {
                markers.add((Marker) baiduMap.addOverlay(new MarkerOptions().position(poi.location)));
            }
        }
    }

    public void removeFromMap() {
        for (int i = 0; i < markers.size(); i++) {
            if (markers.get(i) != null) {
                markers.get(i).remove();
            }
        }
        markers.clear();
    }

    /** Centres the map on the middle of the markers' span (no zoom change in the stand-in). */
    public void zoomToSpan() {
        double minLat = 0, maxLat = 0, minLng = 0, maxLng = 0;
        boolean any = false;
        for (int i = 0; i < markers.size(); i++) {
            if (markers.get(i) == null) {
                continue;
            }
            LatLng p = markers.get(i).getPosition();
            if (!any) {
                minLat = maxLat = p.latitude;
                minLng = maxLng = p.longitude;
                any = true;
            } else {
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
            }
        }
        if (any) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
                    new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
        }
    }

    /** Called with the index of the clicked place; returns whether the click was handled. */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = markers.indexOf(marker);
        if (marker == null || index < 0) {
            return false;
        }
        return onPoiClick(index);
    }
}
