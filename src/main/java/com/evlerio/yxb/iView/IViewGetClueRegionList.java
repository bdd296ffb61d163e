/*
 * Receives region options as a List of RegionBean and shows a two-button confirm dialog.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.RegionBean;

import java.util.List;

public interface IViewGetClueRegionList {
    void updateUiList(List<RegionBean> beanList);
    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

}
