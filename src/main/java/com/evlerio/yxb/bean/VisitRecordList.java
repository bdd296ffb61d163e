/*
 * One page of visit record list entries plus the current page number and total page count, both
 * kept as strings.
 */
package com.evlerio.yxb.bean;

import java.util.List;

/**
 * 拜访记录列表的一页
 */
public class VisitRecordList {
    private String currentPage;             //当前页
    private String totalPage;               //总页数
    private List<VisitRecordVo> visitRecordVo;  //本页记录

    public String getCurrentPage() {
        return currentPage;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public List<VisitRecordVo> getVisitRecordVo() {
        return visitRecordVo;
    }
}
