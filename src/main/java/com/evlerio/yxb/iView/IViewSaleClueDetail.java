/*
 * Extends IViewFinish with a confirm dialog and fillForm, which takes a SaleClueDetailBean.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.SaleClueDetailBean;

public interface IViewSaleClueDetail extends IViewFinish{

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    void fillForm(SaleClueDetailBean bean);
}
