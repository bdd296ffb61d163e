/*
 * One page of work-circle posts, with the typed list declared here rather than in CarrierGetList,
 * whose paging fields Gson also fills.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.WorkWorldContentBean;

import java.util.List;

/**
 * @ClassName: CarrierGetWorkWorldList
 * @Description: 工作圈动态列表
 */
public class CarrierGetWorkWorldList extends CarrierGetList {
    private List<WorkWorldContentBean> list;

    public List<WorkWorldContentBean> getList() {
        return list;
    }
}
