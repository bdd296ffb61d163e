package com.evlerio.yxb.carrier;

import java.util.List;

/**
 * @ClassName: CarrierGetFollowUpRecords
 * @Description: 跟进记录列表（任务回复、营销活动跟进）
 */
public class CarrierGetFollowUpRecords extends CarrierGetList {
    /**
     * Adds the entry list on top of what CarrierGetList supplies.
     */
    private List<FollowUpRecord> list;

    public List<FollowUpRecord> getList() {
        return list;
    }

    /**
     * 一条跟进（回复）记录，字段即 FollowUpRecordsAdapter 显示的内容：跟进人头像、姓名、内容和时间。
     * No bean of its own exists in bean/, so it sits here for FollowUpRecordsAdapter.
     */
    public static class FollowUpRecord {
        private String userName;    //跟进人姓名
        private String headImg;     //跟进人头像
        private String content;     //跟进内容
        private String createTime;  //跟进时间

        public String getUserName() {
            return userName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
