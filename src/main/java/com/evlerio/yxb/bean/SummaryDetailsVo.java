/*
 * Plain holder for one summary's details, bundling achievement, action and new-item parts with
 * approval and copy contacts and content entries, all reached only through getters and setters.
 */
package com.evlerio.yxb.bean;

import java.util.List;

public class SummaryDetailsVo {
    private Achievement achievement;// 成就
    private Action action;
    private AddNew addNew;
    /**
     * Holds a single Contacts object, not a collection.
     */
    private Contacts approvalList;// 审批人员
    private List<ApprovalContent> contentList;// 内容
    /**
     * The setters store the caller's list references as given, so later changes to those lists
     * show through the getters.
     */
    private List<Contacts> copyUserList;

    public Achievement getAchievement() {
        return achievement;
    }

    public void setAchievement(Achievement achievement) {
        this.achievement = achievement;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public AddNew getAddNew() {
        return addNew;
    }

    public void setAddNew(AddNew addNew) {
        this.addNew = addNew;
    }

    public Contacts getApprovalList() {
        return approvalList;
    }

    public void setApprovalList(Contacts approvalList) {
        this.approvalList = approvalList;
    }

    public List<ApprovalContent> getContentList() {
        return contentList;
    }

    public void setContentList(List<ApprovalContent> contentList) {
        this.contentList = contentList;
    }

    public List<Contacts> getCopyUserList() {
        return copyUserList;
    }

    public void setCopyUserList(List<Contacts> copyUserList) {
        this.copyUserList = copyUserList;
    }
}
