/*
 * One page of the task list: the paging text inherited from CarrierGetList plus typed
 * AssignTaskBean entries.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.AssignTaskBean;

import java.util.List;

/**
 * @ClassName: CarrierGetAssignTaskList
 * @Description: 任务列表
 */
public class CarrierGetAssignTaskList extends CarrierGetList {
    private List<AssignTaskBean> list;

    public List<AssignTaskBean> getList() {
        return list;
    }
}
