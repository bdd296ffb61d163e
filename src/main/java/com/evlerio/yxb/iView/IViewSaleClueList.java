package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.RegionBean;
import com.evlerio.yxb.bean.SaleClueBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface IViewSaleClueList extends IViewFinish {
    void setFilterData(List<RegionBean> data);

    void finishRefresh();

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    void refreshList(String saleClueOperationType);

    /**
     * pageNo, totalPage and totalRecord arrive as Strings, so they must be parsed before any arithmetic.
     */
    void setListData(List<SaleClueBean> saleClueBeans, String pageNo, String totalPage, String totalRecord);

    /**
     * Source retention drops the annotation at compile time, while these String constants are
     * inlined into callers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SaleClueOperationType{
        String MOVE_TO_POOL = "1";//移入公海池
        String CONVERT_CUSTOMER = "2";//转化为客户
        String FOLLOW_UP = "3";//跟进
        String DELET = "4";//删除
        String CANCEL_SHARE = "5";//取消分享
        String SHARE = "0";//分享
        String GET = "5";//获取
    }
}
