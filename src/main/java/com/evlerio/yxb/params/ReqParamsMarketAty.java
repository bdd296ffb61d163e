/*
 * Parameters for ReqParamsBusiness requests about a record with organizers, participants,
 * principals and approval steps. operatorName is taken from YxbApplication's account at
 * construction and can be overridden by setter. The constructors cover three shapes: id only; id
 * with type and content; and id with an approval step (current approver, next approver, node type
 * and content). All other fields, including the id lists, stay null until their setters run.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.OrganizerBean;

import java.util.List;

public class ReqParamsMarketAty extends ReqParamsBusiness {

    private String approverId; // 审批人Id
    private String approverType;// 审批节点
    private String approvalContent; // 审批内容
    private String currentApproverId;// 当前审批人Id（此条为原创人Id）
    /**
     * This is initialised after super(context) returns, so YxbApplication's account must be set
     * before any constructor runs.
     */
    private String operatorName = YxbApplication.getAccountInfo().getRealName(); // 操作人姓名
    private String description; // 描述
    private String endTime;
    private String startTime; // 开始时间
    private List<String> principalIds; // 负责人Id
    private String id; // 主键Id
    private String type; // 自定义类型
    private String name; // 名称
    private List<OrganizerBean> organizers;// 组织人集合
    private List<String> partakeUserIds;// 与会人集合
    /**
     * approvalccId is a list here, whereas ReqParamsDeleteMarketItem takes it as one comma-joined
     * string.
     */
    private List<String> approvalccId;// 抄送人集合

    private String content;// 输入内容

    public ReqParamsMarketAty(Context context) {
        super(context);
    }

    public ReqParamsMarketAty(Context context, String id, String type, String content) {
        // Every overload chains through this(context), so the base setup runs once before that
        // overload's own fields are set.
        this(context);
        this.id = id;
        this.type = type;
        this.content = content;
    }

    public ReqParamsMarketAty(Context context, String id) {
        this(context);
        this.id = id;
    }

    /**
     * The argument order differs from the field order: currentApproverId comes before approverId,
     * and approverType comes before approvalContent.
     */
    public ReqParamsMarketAty(Context context, String id,
                              String currentApproverId, String approverId, String approverType, String approvalContent) {
        this(context);
        this.id = id;
        this.approverType = approverType;
        this.approverId = approverId;
        this.approvalContent = approvalContent;
        this.currentApproverId = currentApproverId;
    }

    public void setApprovalccId(List<String> approvalccId) {
        this.approvalccId = approvalccId;
    }

    public void setApprovalContent(String approvalContent) {
        this.approvalContent = approvalContent;
    }

    public void setApproverId(String approverId) {
        this.approverId = approverId;
    }

    public void setApproverType(String approverType) {
        this.approverType = approverType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrentApproverId(String currentApproverId) {
        this.currentApproverId = currentApproverId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganizers(List<OrganizerBean> organizers) {
        this.organizers = organizers;
    }

    public void setPartakeUserIds(List<String> partakeUserIds) {
        this.partakeUserIds = partakeUserIds;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPrincipalIds(List<String> principalIds) {
        this.principalIds = principalIds;
    }

}
