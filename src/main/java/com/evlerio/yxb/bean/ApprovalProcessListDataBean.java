package com.evlerio.yxb.bean;

import java.util.List;

/**
 * 审批流列表接口（m/work/onlineApproval/getList）返回的一页数据
 */
public class ApprovalProcessListDataBean {
    /**
     * Paging values are strings, as in ApprovalProcessListHolder.
     */
    private String pageNo;
    private String totalPage;
    private String totalRecord;
    private String operateType;     //本页所属的列表类型
    private List<ApprovalProcessListBean> list;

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
     * Named operateType here, while the sibling AskLeaveListDataBean says operatorType.
     */
    public String getOperateType() {
        return operateType;
    }

    public List<ApprovalProcessListBean> getList() {
        return list;
    }
}
