/*
 * Gathers the parts of one work summary detail: Achievement, Action and AddNew objects, an
 * ApprovalPerson, and lists of ApprovalContent items and Contacts. Each field has a matching
 * getter and setter, and no method ties the fields together, so any one can be null whatever the
 * others hold.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.Achievement;
import com.evlerio.yxb.bean.Action;
import com.evlerio.yxb.bean.AddNew;
import com.evlerio.yxb.bean.ApprovalContent;
import com.evlerio.yxb.bean.ApprovalPerson;
import com.evlerio.yxb.bean.Contacts;

import java.util.ArrayList;

/**
 * @ClassName: CarrierSummaryDetails
 * @Description: 获取觅勤工作总结详情
 */
public class CarrierSummaryDetails {


    private Achievement achievement;
    private Action action;
    private AddNew addNew;
    /**
     * Despite the name approvalList, this field holds a single ApprovalPerson, not a collection.
     */
    private ApprovalPerson approvalList;
    /**
     * Both ArrayList getters return the stored lists themselves, so changes made through them
     * reach this object.
     */
    private ArrayList<ApprovalContent> contentList;
    private ArrayList<Contacts> copyUserList;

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

    public ApprovalPerson getApprovalList() {
        return approvalList;
    }

    public void setApprovalList(ApprovalPerson approvalList) {
        this.approvalList = approvalList;
    }

    public ArrayList<ApprovalContent> getContentList() {
        return contentList;
    }

    public void setContentList(ArrayList<ApprovalContent> contentList) {
        this.contentList = contentList;
    }

    public ArrayList<Contacts> getCopyUserList() {
        return copyUserList;
    }

    public void setCopyUserList(ArrayList<Contacts> copyUserList) {
        this.copyUserList = copyUserList;
    }
}
