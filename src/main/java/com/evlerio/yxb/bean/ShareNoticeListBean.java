/*
 * Holds one page of share notifications: the current page number, the total page count as text,
 * and the rows on that page.
 */
package com.evlerio.yxb.bean;

import java.util.List;

/**
 * 客户分享通知列表（分页）
 */
public class ShareNoticeListBean {
    private String pageNo;
    private String totalPage;
    private List<ShareNoticeBean> list;

    public String getPageNo() {
        return pageNo;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public List<ShareNoticeBean> getList() {
        return list;
    }
}
