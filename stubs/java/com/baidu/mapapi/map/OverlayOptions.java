/* Stand-in for the Baidu map SDK's OverlayOptions: describes an overlay for BaiduMap.addOverlay. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    abstract Overlay createOverlay();
}
