/*
 * One leave request that is passed between screens as a Parcelable, carrying its approval records
 * and carbon-copy recipients as typed lists. It follows the same pattern as
 * ApprovalProcessListBean, but has type and createTime in place of title. That makes fourteen
 * values, which the Parcel constructor and writeToParcel must handle in the same order. Only
 * operationType has a setter, so a screen can tag an item after it is parsed.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 请假申请列表中的一条记录，传给详情页和审批页（"askApply"）
 */
public class AskLeaveListBean implements Parcelable {

    private String id;                      //请假申请ID
    private String userId;                  //申请人ID
    private String userName;                //申请人姓名
    private String type;                    //请假类型
    private String content;                 //请假理由
    private String startTime;               //开始时间
    private String endTime;                 //结束时间
    private String createTime;              //申请时间
    private String status;                  //审批状态
    private String currentApproverName;     //当前审批人姓名
    private String currentApproverHeadImg;  //当前审批人头像
    private List<AskLeaveApprovalInfo> applicationLeaveApprovalInfos; //审批记录
    private List<CopyerBean> approverCcInfos;                         //抄送人
    /**
     * Not sent by the server: the list screen stamps each item with the tab it was loaded for.
     */
    private String operationType;

    /**
     * The order here must match writeToParcel exactly; for example, reading createTime before
     * endTime would swap the two times.
     */
    protected AskLeaveListBean(Parcel in) {
        id = in.readString();
        userId = in.readString();
        userName = in.readString();
        type = in.readString();
        content = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        createTime = in.readString();
        status = in.readString();
        currentApproverName = in.readString();
        currentApproverHeadImg = in.readString();
        // Typed lists are rebuilt through AskLeaveApprovalInfo.CREATOR and CopyerBean.CREATOR; a
        // list written as null comes back as null.
        applicationLeaveApprovalInfos = in.createTypedArrayList(AskLeaveApprovalInfo.CREATOR);
        approverCcInfos = in.createTypedArrayList(CopyerBean.CREATOR);
        operationType = in.readString();
    }

    /**
     * Static field the Parcelable mechanism looks up by name when reading this bean from a Parcel.
     */
    public static final Creator<AskLeaveListBean> CREATOR = new Creator<AskLeaveListBean>() {
        @Override
        public AskLeaveListBean createFromParcel(Parcel in) {
            return new AskLeaveListBean(in);
        }

        @Override
        public AskLeaveListBean[] newArray(int size) {
            return new AskLeaveListBean[size];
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

    public String getType() {
        return type;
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

    public String getCreateTime() {
        return createTime;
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
     * Returns the stored list itself, so a caller's changes affect this bean and anything parceled
     * from it later.
     */
    public List<AskLeaveApprovalInfo> getApplicationLeaveApprovalInfos() {
        return applicationLeaveApprovalInfos;
    }

    public List<CopyerBean> getApproverCcInfos() {
        return approverCcInfos;
    }

    public String getOperationType() {
        return operationType;
    }

    /**
     * Set after parsing; because writeToParcel includes it, the tag survives being passed to the
     * detail screen.
     */
    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(createTime);
        dest.writeString(status);
        dest.writeString(currentApproverName);
        dest.writeString(currentApproverHeadImg);
        // Each list element is written by its own writeToParcel, which matches
        // createTypedArrayList in the constructor.
        dest.writeTypedList(applicationLeaveApprovalInfos);
        dest.writeTypedList(approverCcInfos);
        dest.writeString(operationType);
    }
}
