/*
 * One page of work-circle topics: CarrierGetList's page numbers plus the TopicBean entries
 * declared here.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.TopicBean;

import java.util.List;

/**
 * @ClassName: CarrierGetTopicList
 * @Description: 工作圈话题列表
 */
public class CarrierGetTopicList extends CarrierGetList {
    private List<TopicBean> list;

    public List<TopicBean> getList() {
        return list;
    }
}
