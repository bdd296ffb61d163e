/*
 * Holds one customer returned by a duplicate check. The fields are private strings with no setters
 * and no constructor arguments, so only reflection-based deserialization can fill them.
 */
package com.evlerio.yxb.bean;

/**
 * 客户查重结果中的一条客户
 */
public class CheckCustomer {
    private String customerName;    //客户名称
    private String userName;        //跟进人
    private String createTime;      //创建时间
    private String updateTime;      //最后跟进时间
    private String progress;        //销售阶段进度，"100" 为已成交

    public String getCustomerName() {
        return customerName;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getProgress() {
        return progress;
    }
}
