/*
 * Loads CRM dashboard data for an IViewCRM view. Each call posts to an m/crm/board endpoint with
 * the current account's access token, parses the JSON body into a small wrapper class or a bean,
 * and passes the non-null part to the view. getMyIndexData fetches only the target board.
 * initBoards sends four requests and uses the flag counter in loadFinish to hide the loading
 * dialog and call loadComplete after the fourth onFinish. initData must run before either loader,
 * because it fills the view field they use. Error code 000777 goes to authError; any other
 * failure, and any body that fails to parse, shows an error dialog.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.CustomerBoardBean;
import com.evlerio.yxb.bean.SaleBoardBean;
import com.evlerio.yxb.bean.SaleDestBean;
import com.evlerio.yxb.bean.TradeBoardBean;
import com.evlerio.yxb.iView.IViewCRM;
import com.evlerio.yxb.params.ReqParamsDataBoardCRM;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;

public class CRMPresenter extends BasePresenter<IViewCRM> {
    /**
     * Taken from mViewRef in initData and null until then, so both loaders depend on initData
     * having run first.
     */
    private IViewCRM iViewCRM;
    private Context context;
    /**
     * Counts how many initBoards requests have reached onFinish in the current round; loadFinish
     * sets it back to 0 when it reaches 4.
     */
    private int flag = 0;

    public CRMPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewCRM = mViewRef.get();
    }

    /**
     * Fetches only the target board with the caller's params unchanged; the loading dialog shown
     * here is hidden in this request's own onFinish, not through the shared counter.
     */
    public void getMyIndexData(final ReqParamsDataBoardCRM params) {
        iViewCRM.showLoadingDialog(true);
        RequestEngine
                .getInstance()
                .sendRequest(context, "m/crm/board/target", YxbApplication.getAccountInfo().getAccessToken(),
                        params, new SimpleActionCallBack(context) {
                            @Override
                            public void onSuccess(String apiName, String data) {
                                Index index;
                                // A parse exception shows the parse-error text and returns before
                                // the view is touched; a null result or a null target updates
                                // nothing and shows no message.
                                try {
                                    index = GsonUtils.getInstance().changeGsonToBean(data, Index.class);
                                } catch (Exception e) {
                                    iViewCRM.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                                    return;
                                }

                                if (index != null && index.target != null) {
                                    iViewCRM.updateMyIndexBoard(index.target);
                                }
                            }

                            @Override
                            public void onFailure(String apiName, String errorCode, String message) {
                                // The constant is the receiver of equals, so a null errorCode
                                // falls through to the error dialog instead of throwing.
                                if ("000777".equals(errorCode)) {
                                    authError(message);
                                } else {
                                    iViewCRM.showErrorDialog(message);
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                iViewCRM.showLoadingDialog(false);
                            }
                        });
    }

    /**
     * Sends four requests back to back. The target request uses the caller's params as given;
     * trade, sale and followCustomer share tradeBoardParams, which copies orgId, enterpriseId and
     * userId and forces type to "0". For example, a caller with type "1" gets target data for type
     * "1" but the other three boards for type "0".
     */
    public void initBoards(ReqParamsDataBoardCRM paramsDataBoardCRM) {
        ReqParamsDataBoardCRM tradeBoardParams = new ReqParamsDataBoardCRM(context);
        tradeBoardParams.setType("0");
        tradeBoardParams.setOrgId(paramsDataBoardCRM.getOrgId());
        tradeBoardParams.setEnterpriseId(paramsDataBoardCRM.getEnterpriseId());
        tradeBoardParams.setUserId(paramsDataBoardCRM.getUserId());

        iViewCRM.showLoadingDialog(true);
        // Read once, so all four requests carry the same access token.
        final AccountInfo accountIfo = YxbApplication.getAccountInfo();

        RequestEngine
                .getInstance()
                .sendRequest(context, "m/crm/board/target", accountIfo.getAccessToken(),
                        paramsDataBoardCRM, new SimpleActionCallBack(context) {
                            @Override
                            public void onSuccess(String apiName, String data) {
                                Index index;
                                try {
                                    index = GsonUtils.getInstance().changeGsonToBean(data, Index.class);
                                } catch (Exception e) {
                                    iViewCRM.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                                    return;
                                }

                                if (index != null && index.target != null) {
                                    iViewCRM.updateMyIndexBoard(index.target);
                                }

                            }

                            @Override
                            public void onFailure(String apiName, String errorCode, String message) {
                                if ("000777".equals(errorCode)) {
                                    authError(message);
                                } else {
                                    iViewCRM.showErrorDialog(message);
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Unlike getMyIndexData, onFinish here only counts toward the
                                // shared total, and the dialog is hidden only when loadFinish sees
                                // the fourth one.
                                loadFinish();
                            }
                        });
        //交易看板
        RequestEngine.getInstance().sendRequest(context, "m/crm/board/trade", accountIfo.getAccessToken(),
                tradeBoardParams, new SimpleActionCallBack(context) {

                    @Override
                    public void onSuccess(String apiName, String data) {
                        Trade trade;
                        try {
                            trade = GsonUtils.getInstance().changeGsonToBean(data, Trade.class);
                        } catch (Exception e) {
                            iViewCRM.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                            return;
                        }
                        // Only tradeBoard is read from the body; if it is missing, the deal board
                        // keeps its previous content.
                        if (trade != null && trade.tradeBoard != null) {
                            iViewCRM.updateDealBoard(trade.tradeBoard);
                        }
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        if ("000777".equals(errorCode)) {
                            authError(message);
                        } else {
                            iViewCRM.showErrorDialog(message);
                        }

                    }

                    @Override
                    public void onFinish() {
                        loadFinish();
                    }
                });
        //销售看板
        RequestEngine.getInstance().sendRequest(context, "m/crm/board/sale", accountIfo.getAccessToken(),
                tradeBoardParams, new SimpleActionCallBack(context) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        Sale sale;
                        try {
                            sale = GsonUtils.getInstance().changeGsonToBean(data, Sale.class);
                        } catch (Exception e) {
                            iViewCRM.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                            return;
                        }
                        if (sale != null && sale.saleBoard != null) {
                            iViewCRM.updateSaleBoard(sale.saleBoard);
                        }
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        if ("000777".equals(errorCode)) {
                            authError(message);
                        } else {
                            iViewCRM.showErrorDialog(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        loadFinish();
                    }
                });
        //客户关注
        RequestEngine.getInstance().sendRequest(context, "m/crm/board/followCustomer",
                accountIfo.getAccessToken(), tradeBoardParams,
                new SimpleActionCallBack(context) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        CustomerBoardBean customerBoardBean;
                        try {
                            customerBoardBean = GsonUtils.getInstance().changeGsonToBean(data, CustomerBoardBean.class);
                        } catch (Exception e) {
                            iViewCRM.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                            return;
                        }
                        // The customer bean is parsed directly rather than through a wrapper, and
                        // a null id counts as no data, so the board is not updated.
                        if (customerBoardBean != null && customerBoardBean.getId() != null) {
                            iViewCRM.updateCustomerBoard(customerBoardBean);
                        }
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        if ("000777".equals(errorCode)) {
                            authError(message);
                        } else {
                            iViewCRM.showErrorDialog(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        loadFinish();
                    }
                });
    }

    /**
     * Called from the four initBoards onFinish callbacks in whatever order they arrive. For
     * example, target, sale, trade, then followCustomer finishing take flag to 1, 2, 3 and 4; only
     * that fourth call hides the dialog, resets the counter and tells the view loading is
     * complete.
     */
    private void loadFinish() {
        flag++;
        if (flag == 4) {
            iViewCRM.showLoadingDialog(false);
            flag = 0;//重置
            iViewCRM.loadComplete();
        }
    }

    /**
     * Wrapper for the target response; its single field is the only part of the body the presenter
     * reads.
     */
    private class Index {
        SaleDestBean target;
    }

    /**
     * Wrapper for the trade response; only tradeBoard is read.
     */
    private class Trade {
        TradeBoardBean tradeBoard;
    }

    /**
     * Wrapper for the sale response; only saleBoard is read.
     */
    private class Sale {
        SaleBoardBean saleBoard;

    }
}
