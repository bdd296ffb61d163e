package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.NoticeBean;

import java.util.List;

/**
 * @ClassName: CarrierGetNoticeList
 * @Description: 通知列表
 */
public class CarrierGetNoticeList extends CarrierGetList {
    /**
     * Adds the entry list and the unread count on top of what CarrierGetList supplies.
     */
    private List<NoticeBean> list;
    private String unreadTotal;     //未读条数

    public String getUnreadTotal() {
        return unreadTotal;
    }

    public List<NoticeBean> getList() {
        return list;
    }
}
