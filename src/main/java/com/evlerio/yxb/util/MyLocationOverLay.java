/*
 * Extends the Baidu map Overlay and only stores the pixel x/y coordinates passed to its
 * constructor. Its GeoPoint starts null and its move flag starts false. It adds no drawing of its
 * own.
 */
package com.evlerio.yxb.util;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.inner.GeoPoint;

public class MyLocationOverLay extends Overlay {
    private int point_X = 0;
    private int point_Y = 0;
    private GeoPoint newPoint = null;
    boolean flagMove = false;

    public MyLocationOverLay(int point_X, int point_Y) {
        this.point_X = point_X;
        this.point_Y = point_Y;
    }

}
