/*
 * Holds one customer row in the board's customer list as strings with getters only. id and userId
 * identify the customer and its follower. isDelete is text, so it must be compared as a string,
 * for example with equals("0"), not as a number.
 */
package com.evlerio.yxb.bean;

/**
 * 数据看板客户列表中的一个客户
 */
public class CustomerStatisticsListBean {
    private String id;               //客户id
    private String name;             //客户名称
    private String realName;         //跟进人
    private String saleStageName;    //销售阶段名称
    private String visitTime;        //拜访时间
    private String status;           //状态
    private String userId;           //跟进人id
    private String isDelete;         //删除标记，"0" 未删除

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRealName() {
        return realName;
    }

    public String getSaleStageName() {
        return saleStageName;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getIsDelete() {
        return isDelete;
    }
}
