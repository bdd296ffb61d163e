/*
 * Holds two task counts, received and submitted, as strings with plain getters and setters. Both
 * stay null until their setters run.
 */
package com.evlerio.yxb.carrier;

public class CarrierAssignTaskCount {
    private String receiveCount;

    private String submitCount;

    public String getReceiveCount() {
        return receiveCount;
    }

    public void setReceiveCount(String receiveCount) {
        this.receiveCount = receiveCount;
    }

    public String getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(String submitCount) {
        this.submitCount = submitCount;
    }
}
