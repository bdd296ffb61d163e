/*
 * Declares order detail view updates: the OrderDetails itself, contact and payment record lists,
 * approval status, and a confirm dialog.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.CustomerContactVo;
import com.evlerio.yxb.bean.OrderDetails;
import com.evlerio.yxb.bean.OrderPayRecord;

import java.util.List;

public interface IViewOrderDetails {
    void updateOrderDetails(OrderDetails data);

    void updateContactsList(List<CustomerContactVo> data);

    void updatePayRecordsList(List<OrderPayRecord> data);

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    /**
     * Approval status is passed as a String, not as a boolean.
     */
    void updateStatus(String isApproved);
}
