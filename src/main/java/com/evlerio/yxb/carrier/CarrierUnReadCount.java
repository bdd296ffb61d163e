/*
 * Holds four unread counts as strings: anncCount, noticeCount, workWarnCount and
 * sharedNoticeCount, each with a getter and setter.
 */
package com.evlerio.yxb.carrier;

public class CarrierUnReadCount {
    /**
     * These fields have package access, so other classes in com.evlerio.yxb.carrier can read or
     * write them directly without going through the setters.
     */
    String anncCount;
    String noticeCount;
    String workWarnCount;
    String sharedNoticeCount;

    public String getAnncCount() {
        return anncCount;
    }

    public void setAnncCount(String anncCount) {
        this.anncCount = anncCount;
    }

    public String getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(String noticeCount) {
        this.noticeCount = noticeCount;
    }

    public String getWorkWarnCount() {
        return workWarnCount;
    }

    public void setWorkWarnCount(String workWarnCount) {
        this.workWarnCount = workWarnCount;
    }

    public String getSharedNoticeCount() {
        return sharedNoticeCount;
    }

    public void setSharedNoticeCount(String sharedNoticeCount) {
        this.sharedNoticeCount = sharedNoticeCount;
    }
}
