/*
 * One page of work reminders: WorkWarnBean entries beside the page number and totals inherited
 * from CarrierGetList.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.WorkWarnBean;

import java.util.List;

/**
 * @ClassName: CarrierGetWorkRemindList
 * @Description: 工作提醒列表
 */
public class CarrierGetWorkRemindList extends CarrierGetList {
    private List<WorkWarnBean> list;

    public List<WorkWarnBean> getList() {
        return list;
    }
}
