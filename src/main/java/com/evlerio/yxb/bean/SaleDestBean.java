/*
 * Holds one sales target with its period, amounts, submitter, approver and approval opinions. It
 * is Parcelable so edit and approval screens can receive it whole. The Parcel constructor reads
 * twenty-one strings and then the opinion list, in exactly the order writeToParcel writes them. A
 * new field must be inserted at the same position in both methods, or every later value shifts.
 * Amounts are text, so callers parse them before doing arithmetic.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 销售目标(指标), 以 Parcelable 传给编辑和审批界面; 金额单位为分
 */
public class SaleDestBean implements Parcelable {
    private String id;              //目标ID
    private String oldId;           //修改前的目标ID
    /**
     * The period type decides which of month, season and week is meaningful. For a yearly target
     * (type "3") those three hold "".
     */
    private String type;            //周期类型 0周 1月 2季 3年
    private String year;            //年
    private String month;           //月, 无则为""
    private String season;          //季度, 无则为""
    private String week;            //周, 无则为""
    /**
     * For a weekly target this holds the start and end day as text, such as "3-9", which is meant
     * to be split on the dash.
     */
    private String date;            //周的起止日, 如 "3-9"
    /**
     * Target, forecast, completed and returned amounts are all in fen; for example "500000" is
     * 5000.00 yuan.
     */
    private String target;          //目标额
    private String forecast;        //预测额
    private String completeAmount;  //已成交额
    private String returnAmount;    //已回款额
    private String time;            //时间
    /**
     * The same bean serves three list types, so screens check this value to decide what the row
     * allows.
     */
    private String operateType;     //列表类型 0我的 1我提交的 2待我审批
    private String approvalStatus;  //审批状态
    /**
     * Only "0" means editable; any other value, including null, should be treated as not editable.
     */
    private String isModify;        //能否修改 "0" 可以
    private String submiterId;      //提交人ID
    private String submiterName;    //提交人姓名
    private String createTime;      //提交时间
    private String approverId;      //审批人ID
    private String approverName;    //审批人姓名
    private List<ApproverContentBean> approverList;  //审批意见

    public SaleDestBean() {
    }

    /**
     * The order here must mirror writeToParcel field for field, from id down to approverName.
     */
    protected SaleDestBean(Parcel in) {
        id = in.readString();
        oldId = in.readString();
        type = in.readString();
        year = in.readString();
        month = in.readString();
        season = in.readString();
        week = in.readString();
        date = in.readString();
        target = in.readString();
        forecast = in.readString();
        completeAmount = in.readString();
        returnAmount = in.readString();
        time = in.readString();
        operateType = in.readString();
        approvalStatus = in.readString();
        isModify = in.readString();
        submiterId = in.readString();
        submiterName = in.readString();
        createTime = in.readString();
        approverId = in.readString();
        approverName = in.readString();
        // The opinion list comes last and is rebuilt through ApproverContentBean.CREATOR; a null
        // list written out comes back null.
        approverList = in.createTypedArrayList(ApproverContentBean.CREATOR);
    }

    /**
     * Android finds this static CREATOR by name to rebuild targets and target arrays from a
     * Parcel.
     */
    public static final Creator<SaleDestBean> CREATOR = new Creator<SaleDestBean>() {
        @Override
        public SaleDestBean createFromParcel(Parcel in) {
            return new SaleDestBean(in);
        }

        @Override
        public SaleDestBean[] newArray(int size) {
            return new SaleDestBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getOldId() {
        return oldId;
    }

    public String getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getSeason() {
        return season;
    }

    public String getWeek() {
        return week;
    }

    public String getDate() {
        return date;
    }

    public String getTarget() {
        return target;
    }

    public String getForecast() {
        return forecast;
    }

    public String getCompleteAmount() {
        return completeAmount;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public String getTime() {
        return time;
    }

    public String getOperateType() {
        return operateType;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public String getIsModify() {
        return isModify;
    }

    public String getSubmiterId() {
        return submiterId;
    }

    public String getSubmiterName() {
        return submiterName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getApproverId() {
        return approverId;
    }

    public String getApproverName() {
        return approverName;
    }

    public List<ApproverContentBean> getApproverList() {
        return approverList;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 顺序须与 Parcel 构造方法一致
        dest.writeString(id);
        dest.writeString(oldId);
        dest.writeString(type);
        dest.writeString(year);
        dest.writeString(month);
        dest.writeString(season);
        dest.writeString(week);
        dest.writeString(date);
        dest.writeString(target);
        dest.writeString(forecast);
        dest.writeString(completeAmount);
        dest.writeString(returnAmount);
        dest.writeString(time);
        dest.writeString(operateType);
        dest.writeString(approvalStatus);
        dest.writeString(isModify);
        dest.writeString(submiterId);
        dest.writeString(submiterName);
        dest.writeString(createTime);
        dest.writeString(approverId);
        dest.writeString(approverName);
        // Written last to match the constructor; each opinion must itself be a Parcelable for
        // writeTypedList to work.
        dest.writeTypedList(approverList);
    }
}
