/*
 * Models a company visit ranking in the same shape as the sales ranking: an average, a user count
 * and a ranked list.
 */
package com.evlerio.yxb.carrier;

import java.util.List;

public class CarrierGetCompanyVisitRank {

    private VisitRank visitRank;

    public VisitRank getVisitRank() {
        return visitRank;
    }

    public class VisitRank {
        private String averageValue;
        /**
         * Reuses the SaleRankBean inner type from CarrierGetCompanySaleRank, so each entry carries
         * a user id, a name and a long value.
         */
        private List<CarrierGetCompanySaleRank.SaleRankBean> rankList;
        private String userCount;

        public String getUserCount() {
            return userCount;
        }

        public String getAverageValue() {
            return averageValue;
        }

        public List<CarrierGetCompanySaleRank.SaleRankBean> getRankList() {
            return rankList;
        }
    }
}
