/*
 * Holds one page of WorkSummary entries, with totlePage and pageNo kept as strings that need
 * parsing for numeric use. With no setters, outside code can fill these fields only by reflection.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.WorkSummary;

import java.util.List;

/**
 * @ClassName: CarrierSummaryList
 * @Description: 获取觅勤工作总结列表
 */
public class CarrierSummaryList {
    private List<WorkSummary> summaryList;
    private String totlePage;
    private String pageNo;

    public List<WorkSummary> getSummaryList() {
        return summaryList;
    }

    public String getTotlePage() {
        return totlePage;
    }

    public String getPageNo() {
        return pageNo;
    }
}
