package com.evlerio.yxb.bean;

import java.util.List;

/**
 * 请假列表接口（m/work/leave/getList）返回的一页数据
 */
public class AskLeaveListDataBean {
    /**
     * Paging values are strings, as in AskLeaveListHolder.
     */
    private String pageNo;
    private String totalPage;
    private String totalRecord;
    private String operatorType;    //本页所属的列表类型
    private List<AskLeaveListBean> list;

    public String getPageNo() {
        return pageNo;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    /**
     * Named operatorType here, while the sibling ApprovalProcessListDataBean says operateType.
     */
    public String getOperatorType() {
        return operatorType;
    }

    public List<AskLeaveListBean> getList() {
        return list;
    }
}
