/*
 * Groups a customer's details, that customer's current visit status and one page of visit records
 * with the paging values. Paging values are strings, so callers parse them before comparing pages.
 * The nested status type pairs the status code with the id of the plan in progress.
 */
package com.evlerio.yxb.bean;

import java.util.List;

/**
 * 客户拜访详情: 客户信息、当前拜访状态和一页拜访记录
 */
public class VisitRecordDetailVo {
    private CustomerInfoList customerInfoList;          //客户信息
    private CustomerVisitStatus customerVisitStatus;    //客户当前拜访状态
    /**
     * Total across all pages, unlike visitRecordDetail, which holds only the current page.
     */
    private String totalCount;                          //拜访记录总数
    private String currentPage;                         //当前页
    private String totalPage;                           //总页数
    private List<VisitRecordDetail> visitRecordDetail;  //本页拜访记录

    public CustomerInfoList getCustomerInfoList() {
        return customerInfoList;
    }

    public CustomerVisitStatus getCustomerVisitStatus() {
        return customerVisitStatus;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public List<VisitRecordDetail> getVisitRecordDetail() {
        return visitRecordDetail;
    }

    /**
     * 客户拜访状态: "0" 拜访中(可结束拜访), "1" 未在拜访(可加入拜访计划)
     */
    public static class CustomerVisitStatus {
        private String visitStatus;     //拜访状态
        private String visitPlanId;     //拜访中的计划ID

        public String getVisitStatus() {
            return visitStatus;
        }

        public String getVisitPlanId() {
            return visitPlanId;
        }
    }
}
