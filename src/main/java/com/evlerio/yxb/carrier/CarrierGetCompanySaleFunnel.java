/*
 * Models a company sales funnel: getSaleFunnel returns a SaleFunnel summary with totals and a
 * per-stage list of FunnelBean entries. Every value is read-only here, so outside code can fill
 * the private fields only by reflection.
 */
package com.evlerio.yxb.carrier;

import java.util.List;

public class CarrierGetCompanySaleFunnel {

    /**
     * This is an inner class, not a static one, so creating an instance needs an enclosing
     * CarrierGetCompanySaleFunnel instance; the same holds for FunnelBean.
     */
    public class SaleFunnel {
        /**
         * The stage count is an int and defaults to 0 when unset, while the amount and count
         * strings default to null.
         */
        private int saleStageCount;
        private String customerCount;
        private List<FunnelBean> saleStageList;
        private String funnelAmount;
        private String forecastAmount;

        public String getCustomerCount() {
            return customerCount;
        }

        public String getForecastAmount() {
            return forecastAmount;
        }

        public String getFunnelAmount() {
            return funnelAmount;
        }

        public int getSaleStageCount() {
            return saleStageCount;
        }

        public List<FunnelBean> getSaleStageList() {
            return saleStageList;
        }
    }

    public class FunnelBean {

        private String saleAmount;
        private String saleCustomerCount;
        private String saleStageId;
        private String saleStageName;

        public String getSaleAmount() {
            return saleAmount;
        }

        public String getSaleCustomerCount() {
            return saleCustomerCount;
        }

        public String getSaleStageId() {
            return saleStageId;
        }

        public String getSaleStageName() {
            return saleStageName;
        }

    }

    private SaleFunnel saleFunnel;

    public SaleFunnel getSaleFunnel() {
        return saleFunnel;
    }

}
