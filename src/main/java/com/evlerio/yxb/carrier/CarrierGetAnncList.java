package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.AnnouncementBean;

import java.util.List;

/**
 * @ClassName: CarrierGetAnncList
 * @Description: 公告列表
 */
public class CarrierGetAnncList extends CarrierGetList {
    /**
     * Adds the entry list and the unread count on top of what CarrierGetList supplies.
     */
    private List<AnnouncementBean> list;
    private String unreadTotal;     //未读条数

    public String getUnreadTotal() {
        return unreadTotal;
    }

    public List<AnnouncementBean> getList() {
        return list;
    }
}
