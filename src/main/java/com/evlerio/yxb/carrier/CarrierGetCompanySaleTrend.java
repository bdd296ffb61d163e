/*
 * Holds sales trend data: a list of SaleTrendVo points plus a float maximum, a float minimum and a
 * type string, all read-only.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.SaleTrendVo;

import java.util.List;

public class CarrierGetCompanySaleTrend {
    /**
     * When unset, these floats default to 0, so a zero cannot be told apart from an absent value.
     */
    private float maxAmount;
    private float minAmount;
    private String type;
    private List<SaleTrendVo> saleTrendList;

    public float getMaxAmount() {
        return maxAmount;
    }

    public float getMinAmount() {
        return minAmount;
    }

    public String getType() {
        return type;
    }

    public List<SaleTrendVo> getSaleTrendList() {
        return saleTrendList;
    }
}
