/*
 * Holds one marketing activity's detail as read-only data: scalar fields plus three nested lists
 * for participants, principals and approval opinions. Nothing in the class assigns its fields.
 * They carry only what a reflective filler writes, and any field, including each list, stays null
 * when left unset.
 */
package com.evlerio.yxb.bean;

import java.util.List;

/**
 * 营销活动详情
 */
public class MarketAtyDetailBean {
    private String name;                //活动名称
    /**
     * Times stay as formatted text. Because the pattern is fixed-width and runs from year down to
     * second, two values in this pattern compare in time order even as plain strings.
     */
    private String startTime;           //开始时间 yyyy-MM-dd HH:mm:ss
    private String endTime;             //结束时间 yyyy-MM-dd HH:mm:ss
    private String description;         //活动描述
    private String status;              //活动状态
    private List<PartakeUserBean> partakeList;      //与会人
    private List<PrincipalBean> principalList;      //负责人
    /**
     * Only the current approver has both an id and a name; copied recipients below are kept as
     * names only, with no ids.
     */
    private String approverId;          //当前审批人ID
    private String approverName;        //当前审批人姓名
    private List<String> approverCcNames;           //抄送人姓名
    /**
     * Each element is an ApproverContentBean, kept in the order it was filled in.
     */
    private List<ApproverContentBean> approverContentList;  //审批意见

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public List<PartakeUserBean> getPartakeList() {
        return partakeList;
    }

    public List<PrincipalBean> getPrincipalList() {
        return principalList;
    }

    public String getApproverId() {
        return approverId;
    }

    public String getApproverName() {
        return approverName;
    }

    public List<String> getApproverCcNames() {
        return approverCcNames;
    }

    public List<ApproverContentBean> getApproverContentList() {
        return approverContentList;
    }
}
