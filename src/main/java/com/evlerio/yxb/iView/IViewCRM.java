/*
 * Declares one update callback per board, each typed with its own bean, plus an untyped
 * updateCRMData, a loadComplete signal, and loading and error dialogs.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.CustomerBoardBean;
import com.evlerio.yxb.bean.SaleBoardBean;
import com.evlerio.yxb.bean.SaleDestBean;
import com.evlerio.yxb.bean.TradeBoardBean;

public interface IViewCRM {
    void updateDealBoard(TradeBoardBean data);

    void updateMyIndexBoard(SaleDestBean data);

    void updateCustomerBoard(CustomerBoardBean data);

    void updateSaleBoard(SaleBoardBean data);

    /**
     * whichData is a plain Object, so implementers must check its runtime type before using it.
     */
    void updateCRMData(Object whichData);

    void loadComplete();

    void showLoadingDialog(boolean show);

    void showErrorDialog(String message);
}
