/*
 * Carries base lookup data: two lists of BaseDataBean entries and one URL string, each with its
 * own getter and setter.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.BaseDataBean;

import java.util.List;

public class CarrierBaseData {

    /**
     * The getters return these exact list references, so changes a caller makes to a returned list
     * also appear here.
     */
    private List<BaseDataBean> sourceOfClues;
    private List<BaseDataBean> leaveType;
    private String honorUrl;

    public List<BaseDataBean> getSourceOfClues() {
        return sourceOfClues;
    }

    public void setSourceOfClues(List<BaseDataBean> sourceOfClues) {
        this.sourceOfClues = sourceOfClues;
    }

    public List<BaseDataBean> getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(List<BaseDataBean> leaveType) {
        this.leaveType = leaveType;
    }

    public String getHonorUrl() {
        return honorUrl;
    }

    public void setHonorUrl(String honorUrl) {
        this.honorUrl = honorUrl;
    }
}
