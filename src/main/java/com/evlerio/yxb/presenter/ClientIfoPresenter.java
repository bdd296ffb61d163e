/*
 * Backs a client list screen for an IViewClientInfo view. It loads pages of clients from
 * /m/crm/getList and builds the three-group filter model (customer level, sale stage, private or
 * shared) that the view shows in its filter window. Level and stage lists come from
 * CRMModuleDBHelper when both are stored, and otherwise from m/sys/company/getSalesStage;
 * initClientLevelAndSaleStage refreshes the stored copy from that same endpoint. initData must run
 * before any other call, because it fills the view field. Error code 000777 is handed to authError
 * in every request.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.ClientList;
import com.evlerio.yxb.bean.CustomerLevel;
import com.evlerio.yxb.bean.SaleStage;
import com.evlerio.yxb.bean.StageAndLevel;
import com.evlerio.yxb.db.CRMModuleDBHelper;
import com.evlerio.yxb.iView.IViewClientInfo;
import com.evlerio.yxb.params.ReqParamsClientInfo;
import com.evlerio.yxb.params.ReqParamsLevelAndStage;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.popupwindow.ItemsBean;
import com.evlerio.yxb.view.popupwindow.ItemsSubBean;

import java.util.ArrayList;
import java.util.List;

public class ClientIfoPresenter extends BasePresenter<IViewClientInfo> {
    /**
     * Null until initData takes it from mViewRef.
     */
    private IViewClientInfo iViewClientInfo;
    private Context context;

    public ClientIfoPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewClientInfo = mViewRef.get();

    }

    /**
     * The view receives the parsed list, or an empty ClientList with pageNo "0" when the body is
     * null or empty or when the request fails with any code other than 000777. onFinish hides the
     * dialog and ends the refresh.
     */
    public void refreshClientInfoList(ReqParamsClientInfo paramClientInfo) {
        iViewClientInfo.showLoadingDialog(true);
        RequestEngine.getInstance().sendRequest(context, "/m/crm/getList", YxbApplication
                .getAccountInfo().getAccessToken(), paramClientInfo, new SimpleActionCallBack
                (context) {
            @Override
            public void onSuccess(String apiName, String data) {
                // A parse error only shows a toast; the list view is not updated in that case.
                if (data != null && !data.equals("")) {
                    try {
                        ClientList clientList = GsonUtils.getInstance().changeGsonToBean
                                (data,
                                        ClientList.class);
                        iViewClientInfo.updateClientListView(clientList);
                    } catch (Exception e) {
                        UiUtil.showToast(context, context.getString(R.string.pmt_http_data_error));

                    }
                } else {
                    // An empty ClientList with pageNo "0" is passed so the view still receives a
                    // list when the body has no content.
                    ClientList clientList = new ClientList();
                    clientList.setPageNo("0");
                    iViewClientInfo.updateClientListView(clientList);
                }

            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    ClientList clientList = new ClientList();
                    clientList.setPageNo("0");
                    iViewClientInfo.updateClientListView(clientList);
                    UiUtil.showToast(context, message);

                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                iViewClientInfo.showLoadingDialog(false);
                //结束刷新
                iViewClientInfo.finishRefresh();
            }
        });

    }

    /**
     * Builds the filter model. When both stored queries return non-null, the dialog is hidden
     * right away; otherwise the lists are fetched from the server and the dialog is hidden in
     * onFinish. Either way the groups are added in the order level, stage, private/shared,
     * matching their ids "0", "1" and "2".
     */
    public void getFilterData() {
        iViewClientInfo.showLoadingDialog(true);
        //取得企业等级及阶段集合
        CRMModuleDBHelper crmModuleDBHelper = CRMModuleDBHelper.getInstance(context);
        // Called on every getFilterData, before the two queries read the level and stage tables.
        crmModuleDBHelper.createData(context);

        List<CustomerLevel> customerLevels = crmModuleDBHelper.queryClientLevel();
        List<SaleStage> saleStages = crmModuleDBHelper.querySaleStage();
        // Both lists must be non-null. An empty list still passes and gives a group with no
        // entries.
        if (customerLevels != null && saleStages != null) {
            //填充数据到筛选数据模型
            List<ItemsBean> itemsBeans = new ArrayList<>();
            itemsBeans.add(wrapClientLevelData(customerLevels));
            itemsBeans.add(wrapSaleStageData(saleStages));
            itemsBeans.add(wrapShareOrPrivate());
            iViewClientInfo.showLoadingDialog(false);
            iViewClientInfo.initFilterWindow(itemsBeans);
        } else {
            // The fetched lists fill the filter window but are not stored here; in this class only
            // initClientLevelAndSaleStage writes them to the database.
            String enterPriseId = YxbApplication.getAccountInfo().getEnterpriseId();
            ReqParamsLevelAndStage reqParams = new ReqParamsLevelAndStage(context, enterPriseId);
            RequestEngine.getInstance().sendRequest(context, "m/sys/company/getSalesStage",
                    YxbApplication.getAccountInfo().getAccessToken(), reqParams, new
                            SimpleActionCallBack(context) {
                        @Override
                        public void onSuccess(String apiName, String data) {
                            if (data != null && !data.equals("")) {

                                // The try covers building the groups. A null stageAndLevel, or a
                                // null level or stage list in a for loop, throws there, and
                                // initFilterWindow then gets null.
                                StageAndLevel stageAndLevel = GsonUtils.getInstance()
                                        .changeGsonToBean(data,
                                                StageAndLevel.class);
                                try {
                                    //填充数据到筛选数据模型
                                    List<ItemsBean> itemsBeans = new ArrayList<>();
                                    itemsBeans.add(wrapClientLevelData(stageAndLevel.getLevel()));
                                    itemsBeans.add(wrapSaleStageData(stageAndLevel.getStage()));
                                    itemsBeans.add(wrapShareOrPrivate());
                                    iViewClientInfo.initFilterWindow(itemsBeans);

                                } catch (Exception e) {
                                    iViewClientInfo.initFilterWindow(null);

                                }
                            } else {
                                // initFilterWindow(null) is what the view gets in each case
                                // without usable lists: an empty body, a failure while building
                                // the groups, or a failure with a code other than 000777.
                                iViewClientInfo.initFilterWindow(null);
                            }

                        }

                        @Override
                        public void onFailure(String apiName, String errorCode, String
                                message) {
                            if ("000777".equals(errorCode)) {
                                authError(message);
                            } else {
                                iViewClientInfo.initFilterWindow(null);
                                iViewClientInfo.showErrorDialog(message);
                            }
                        }

                        @Override
                        public void onFinish() {
                            iViewClientInfo.showLoadingDialog(false);
                        }
                    });
        }
    }

    /**
     * Wraps levels as filter group "0". Each sub-item takes its level's id and name as id and
     * title and has parentId "0"; for example, two levels give two sub-items under group "0". A
     * null list throws in the loop.
     */
    private ItemsBean wrapClientLevelData(List<CustomerLevel> levels) {
        ItemsBean custL = new ItemsBean();
        List<ItemsSubBean> custLs = new ArrayList<>();

        custL.setId("0");
        custL.setTitle(context.getString(R.string.text_clue_customer_level));
        for (CustomerLevel c : levels) {
            ItemsSubBean itemsSubBean = new ItemsSubBean();
            itemsSubBean.setParentId(custL.getId());
            itemsSubBean.setId(c.getId());
            itemsSubBean.setTitle(c.getName());
            custLs.add(itemsSubBean);
        }
        custL.setSub(custLs);
        return custL;
    }

    /**
     * Same shape as the level group, but with id "1" and the sale-stage title.
     */
    private ItemsBean wrapSaleStageData(List<SaleStage> stages) {
        ItemsBean saleS = new ItemsBean();
        List<ItemsSubBean> SaleSs = new ArrayList<>();

        saleS.setId("1");
        saleS.setTitle(context.getString(R.string.text_sale_stage_crm_general_list));
        for (SaleStage c : stages) {
            ItemsSubBean itemsSubBean = new ItemsSubBean();
            itemsSubBean.setParentId(saleS.getId());
            itemsSubBean.setId(c.getId());
            itemsSubBean.setTitle(c.getName());
            SaleSs.add(itemsSubBean);
        }
        saleS.setSub(SaleSs);
        return saleS;
    }

    /**
     * Fixed group "2" whose two choices do not come from the server: sub-id "0" for private and
     * "1" for shared, both with parentId "2".
     */
    private ItemsBean wrapShareOrPrivate() {
        ItemsBean saleS = new ItemsBean();
        List<ItemsSubBean> SaleSs = new ArrayList<>();

        saleS.setId("2");
        saleS.setTitle(context.getString(R.string.text_shared_or_private));
        ItemsSubBean itemsSubBean = new ItemsSubBean();
        itemsSubBean.setParentId(saleS.getId());
        itemsSubBean.setId("0");
        itemsSubBean.setTitle(context.getString(R.string.text_customer_private));
        SaleSs.add(itemsSubBean);

        ItemsSubBean itemsSubBean1 = new ItemsSubBean();
        itemsSubBean1.setParentId(saleS.getId());
        itemsSubBean1.setId("1");
        itemsSubBean1.setTitle(context.getString(R.string.text_customer_shared));
        SaleSs.add(itemsSubBean1);

        saleS.setSub(SaleSs);
        return saleS;
    }

    /**
     * Sends the enterprise id from the current account; the answer's levels and stages replace the
     * stored ones. A body that fails to parse returns before createData, and an empty body skips it
     * too.
     */
    public void initClientLevelAndSaleStage() {
        String enterPriseId = YxbApplication.getAccountInfo().getEnterpriseId();
        ReqParamsLevelAndStage reqParams = new ReqParamsLevelAndStage(context, enterPriseId);
        RequestEngine.getInstance().sendRequest(context, "m/sys/company/getSalesStage",
                YxbApplication.getAccountInfo().getAccessToken(), reqParams, new
                        SimpleActionCallBack(context) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        if (data != null && !data.equals("")) {
                            StageAndLevel level;
                            try {
                                level = GsonUtils.getInstance().changeGsonToBean(data,
                                        StageAndLevel.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            CRMModuleDBHelper crmModuleDBHelper = CRMModuleDBHelper.getInstance
                                    (context);
                            // Runs before the tables are cleared and refilled, just as in
                            // getFilterData before its queries.
                            crmModuleDBHelper.createData(context);
                            // the server's levels and stages replace the stored ones, for the filter
                            if (level != null) {
                                // Both tables are cleared before saving, so no entry from the
                                // earlier answer remains; a null parse result clears nothing.
                                crmModuleDBHelper.deleteClientLevelTable();
                                crmModuleDBHelper.deleteSaleStageTable();
                                crmModuleDBHelper.saveClientLevel(level.getLevel());
                                crmModuleDBHelper.saveSaleStage(level.getStage());
                            }

                        }

                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        if ("000777".equals(errorCode)) {
                            authError(message);
                        } else {
                            iViewClientInfo.showErrorDialog(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onDataInitFinish carries no data; the stored lists can be read through
                        // getFilterData, which queries the same tables.
                        iViewClientInfo.showLoadingDialog(false);
                        iViewClientInfo.onDataInitFinish();
                    }
                });
    }
}
