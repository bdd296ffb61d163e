/*
 * Extends IViewFinish with what a sale-clue form needs: source, level and stage option lists,
 * confirm and tagged simple dialogs, and filling fields from a SaleClueDetailBean.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.BaseDataBean;
import com.evlerio.yxb.bean.CustomerLevel;
import com.evlerio.yxb.bean.SaleClueDetailBean;
import com.evlerio.yxb.bean.SaleStage;

import java.util.List;

public interface IViewAddSaleClue extends IViewFinish{

    /**
     * Source choices arrive as BaseDataBean items, separately from the level and stage lists.
     */
    void initSource(List<BaseDataBean> data);

    void initClientLevelAndSalesStageUI(List<CustomerLevel> level, List<SaleStage> stage);

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    /**
     * Takes five Strings: a title, the content, the two button labels and a tag.
     */
    void createSimpleDialog(String title,String content,String positive, String negative, String tag);

    void fillForm(SaleClueDetailBean bean);


}
