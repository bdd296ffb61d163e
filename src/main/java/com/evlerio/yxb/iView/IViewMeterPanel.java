/*
 * Extends IListView with one update callback per company chart (sale funnel, sale board, visit
 * rank, sale trend, sale rank), and each callback takes its own result type.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierGetCompanySaleFunnel;
import com.evlerio.yxb.carrier.CarrierGetCompanySaleRank;
import com.evlerio.yxb.carrier.CarrierGetCompanySaleTrend;
import com.evlerio.yxb.carrier.CarrierGetCompanyVisitRank;

import java.util.List;

public interface IViewMeterPanel extends IListView{

    void updateCompanySaleFunnel(CarrierGetCompanySaleFunnel.SaleFunnel result);

    /**
     * The sale board arrives as separate colors and titles arrays plus a String list, rather than
     * as a single result object.
     */
    void updateCompanySaleBoard(int[] colors,String[] titles, List<String> saleBoards);

    void updateCompanyVisitRank(CarrierGetCompanyVisitRank.VisitRank result);

    void updateCompanySaleTrend(CarrierGetCompanySaleTrend result);

    void updateCompanySaleRank(CarrierGetCompanySaleRank.SaleRank result);
}
