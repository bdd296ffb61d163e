/*
 * Holds four share counts as text: sent out, received, unclaimed and claimed. Each accessor reads
 * or writes its field directly, so null means never set. Nothing here checks that unclaimed plus
 * claimed matches any other count, and callers must not assume it does.
 */
package com.evlerio.yxb.bean;

/**
 *  共享数量统计
 */

public class ShareStatisticsBean {
    private String sendOutCount;
    private String receiverCount;
    private String unclaimedCount;
    private String claimedCount;

    public String getSendOutCount() {
        return sendOutCount;
    }

    public void setSendOutCount(String sendOutCount) {
        this.sendOutCount = sendOutCount;
    }

    public String getReceiverCount() {
        return receiverCount;
    }

    public void setReceiverCount(String receiverCount) {
        this.receiverCount = receiverCount;
    }

    public String getUnclaimedCount() {
        return unclaimedCount;
    }

    public void setUnclaimedCount(String unclaimedCount) {
        this.unclaimedCount = unclaimedCount;
    }

    public String getClaimedCount() {
        return claimedCount;
    }

    public void setClaimedCount(String claimedCount) {
        this.claimedCount = claimedCount;
    }
}
