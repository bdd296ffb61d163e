/*
 * Wraps a single MarketAtyDetailBean in the detail field, with a plain getter and setter.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.MarketAtyDetailBean;

public class CarrierMarketAtyDetailsInfo {
    private MarketAtyDetailBean detail;

    public MarketAtyDetailBean getDetail() {
        return detail;
    }

    public void setDetail(MarketAtyDetailBean detail) {
        this.detail = detail;
    }
}
