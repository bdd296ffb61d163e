/*
 * One approval-flow item that is passed between screens as a Parcelable, including its approval
 * records and carbon-copy recipients as typed lists. The Parcel constructor and writeToParcel must
 * handle the same thirteen values in the same order. Adding a field means updating both methods,
 * while list entries are left to the nested types' own CREATORs. Only operationType has a setter,
 * so a screen can tag an item after it is parsed.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 审批流列表中的一条记录，传给详情页和审批页（"processApply"）
 */
public class ApprovalProcessListBean implements Parcelable {

    private String id;                      //审批ID
    private String userId;                  //发起人ID
    private String userName;                //发起人姓名
    private String title;                   //审批标题
    private String content;                 //审批内容
    private String startTime;               //开始时间
    private String endTime;                 //结束时间
    private String status;                  //审批状态
    private String currentApproverName;     //当前审批人姓名
    private String currentApproverHeadImg;  //当前审批人头像
    private List<AskLeaveApprovalInfo> applicationOnlineApprovalInfos; //审批记录
    private List<CopyerBean> approverCcInfos;                          //抄送人
    /**
     * Not sent by the server: the list screen stamps each item with the tab it was loaded for.
     */
    private String operationType;

    /**
     * Reads the values in the exact order writeToParcel wrote them; any mismatch shifts values
     * into the wrong fields.
     */
    protected ApprovalProcessListBean(Parcel in) {
        id = in.readString();
        userId = in.readString();
        userName = in.readString();
        title = in.readString();
        content = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        status = in.readString();
        currentApproverName = in.readString();
        currentApproverHeadImg = in.readString();
        // Nested lists are rebuilt with each element type's CREATOR; a list written as null by
        // writeTypedList comes back as null.
        applicationOnlineApprovalInfos = in.createTypedArrayList(AskLeaveApprovalInfo.CREATOR);
        approverCcInfos = in.createTypedArrayList(CopyerBean.CREATOR);
        operationType = in.readString();
    }

    /**
     * Static field the Parcelable mechanism looks up by name to recreate instances from a Parcel.
     */
    public static final Creator<ApprovalProcessListBean> CREATOR = new Creator<ApprovalProcessListBean>() {
        @Override
        public ApprovalProcessListBean createFromParcel(Parcel in) {
            return new ApprovalProcessListBean(in);
        }

        @Override
        public ApprovalProcessListBean[] newArray(int size) {
            // Only allocates the array; its elements are filled in by the caller.
            return new ApprovalProcessListBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }

    public String getCurrentApproverName() {
        return currentApproverName;
    }

    public String getCurrentApproverHeadImg() {
        return currentApproverHeadImg;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this bean's records directly.
     */
    public List<AskLeaveApprovalInfo> getApplicationOnlineApprovalInfos() {
        return applicationOnlineApprovalInfos;
    }

    public List<CopyerBean> getApproverCcInfos() {
        return approverCcInfos;
    }

    public String getOperationType() {
        return operationType;
    }

    /**
     * The one mutable field; since writeToParcel includes it, a value set after parsing survives
     * parceling.
     */
    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(status);
        dest.writeString(currentApproverName);
        dest.writeString(currentApproverHeadImg);
        // writeTypedList stores each element through its own writeToParcel, which pairs with
        // createTypedArrayList on read.
        dest.writeTypedList(applicationOnlineApprovalInfos);
        dest.writeTypedList(approverCcInfos);
        dest.writeString(operationType);
    }
}
