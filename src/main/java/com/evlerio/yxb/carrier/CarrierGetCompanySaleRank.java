/*
 * Models a company sales ranking: getSaleRank returns a SaleRank holding an average, a user count
 * and a list of SaleRankBean entries, each with a user id, a name and a long value.
 */
package com.evlerio.yxb.carrier;

import java.util.List;

public class CarrierGetCompanySaleRank {

    private SaleRank saleRank;

    public SaleRank getSaleRank() {
        return saleRank;
    }

    public class SaleRank {
        private String averageValue;
        private List<SaleRankBean> rankList;
        private String userCount;

        public String getUserCount() {
            return userCount;
        }

        public String getAverageValue() {
            return averageValue;
        }

        public List<SaleRankBean> getRankList() {
            return rankList;
        }
    }

    /**
     * CarrierGetCompanyVisitRank uses this type for its entries too. As an inner class, its
     * instances need an enclosing CarrierGetCompanySaleRank.
     */
    public class SaleRankBean {

        private String userId;
        private String userName;
        private long value;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public long getValue() {
            return value;
        }
    }
}
