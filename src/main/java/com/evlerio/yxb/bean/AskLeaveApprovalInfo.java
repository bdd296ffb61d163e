/*
 * One approver's decision on a leave request or an approval flow. It is Parcelable so it can
 * travel inside the typed lists of AskLeaveListBean and ApprovalProcessListBean. Its five strings
 * are read in the constructor and written in writeToParcel in the same order, and both sides must
 * keep that order.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 审批记录：一位审批人对请假或审批流的处理（状态、意见、时间）
 */
public class AskLeaveApprovalInfo implements Parcelable {

    private String approverId;      //审批人ID
    private String approverName;    //审批人姓名
    private String approvalContent; //审批意见
    private String approveTime;     //审批时间
    private String status;          //审批状态，"0" 表示尚未处理

    protected AskLeaveApprovalInfo(Parcel in) {
        approverId = in.readString();
        approverName = in.readString();
        approvalContent = in.readString();
        approveTime = in.readString();
        status = in.readString();
    }

    /**
     * Used by the enclosing beans' createTypedArrayList calls to rebuild each record.
     */
    public static final Creator<AskLeaveApprovalInfo> CREATOR = new Creator<AskLeaveApprovalInfo>() {
        @Override
        public AskLeaveApprovalInfo createFromParcel(Parcel in) {
            return new AskLeaveApprovalInfo(in);
        }

        @Override
        public AskLeaveApprovalInfo[] newArray(int size) {
            return new AskLeaveApprovalInfo[size];
        }
    };

    public String getApproverId() {
        return approverId;
    }

    public String getApproverName() {
        return approverName;
    }

    public String getApprovalContent() {
        return approvalContent;
    }

    public String getApproveTime() {
        return approveTime;
    }

    /**
     * A string code, so test it as "0".equals(getStatus()) when looking for approvers who are
     * still pending.
     */
    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(approverId);
        dest.writeString(approverName);
        dest.writeString(approvalContent);
        dest.writeString(approveTime);
        dest.writeString(status);
    }
}
