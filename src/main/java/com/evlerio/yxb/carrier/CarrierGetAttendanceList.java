/*
 * Exposes a read-only list of MyAttendanceBean entries. With no setter, outside code can fill it
 * only by reflection; otherwise it reads null.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.MyAttendanceBean;

import java.util.List;

/**
 * @ClassName: CarrierGetAttendanceList
 * @Description: 获取觅勤工作考勤
 */
public class CarrierGetAttendanceList {
    private List<MyAttendanceBean> myAttendanceList;

    public List<MyAttendanceBean> getMyAttendanceList() {
        return myAttendanceList;
    }
}
