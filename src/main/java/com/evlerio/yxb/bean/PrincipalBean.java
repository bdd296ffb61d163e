/*
 * Holds one activity principal as a read-only id and name pair.
 */
package com.evlerio.yxb.bean;

/**
 * 营销活动负责人
 */
public class PrincipalBean {
    private String principalId;     //负责人ID
    private String principalName;   //负责人姓名

    public String getPrincipalId() {
        return principalId;
    }

    public String getPrincipalName() {
        return principalName;
    }
}
