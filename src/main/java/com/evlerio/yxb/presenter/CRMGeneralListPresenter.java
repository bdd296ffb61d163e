/*
 * Loads CRM board lists for a single list view and turns three different server page formats into
 * one common DataBoardListWraper of SaleReportGeneralBean rows. getListData chooses the loader
 * from a flag, and each loader follows the same path: show loading, send with the account's access
 * token, parse, map each item to a row with a title and three detail lines, then either update the
 * list or show the empty view. Failures with "000777" go to authError, and all other failures show
 * the message and the empty view. onFinish always hides loading and ends the refresh. initData
 * must run first, because every loader uses the view field it sets.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.BoardCustomerListBean;
import com.evlerio.yxb.bean.CustomerStatisticsListBean;
import com.evlerio.yxb.bean.DataBoardListWraper;
import com.evlerio.yxb.bean.DataBoardOrderListWrapper;
import com.evlerio.yxb.bean.DataBoardSaleClueWrapper;
import com.evlerio.yxb.bean.OrderListBean;
import com.evlerio.yxb.bean.SaleClueBean;
import com.evlerio.yxb.bean.SaleReportGeneralBean;
import com.evlerio.yxb.iView.IViewCrmGeneralList;
import com.evlerio.yxb.params.ReqParamsSaleReportList;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;

import java.util.ArrayList;
import java.util.List;

public class CRMGeneralListPresenter extends BasePresenter<IViewCrmGeneralList> {


    /**
     * Set only in initData; each loader and callback uses it without a null check.
     */
    private IViewCrmGeneralList iViewCrmGeneralList;
    private Context context;


    public CRMGeneralListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewCrmGeneralList = mViewRef.get();
    }

    /**
     * Flags 0 to 3 load customers, 4 loads new contracts and 5 loads new sales leads; any other
     * flag sends nothing and leaves the view unchanged, with no loading dialog shown.
     */
    public void getListData(ReqParamsSaleReportList reqParamsSaleReportList, int flag) {
        switch (flag) {
            // The flag is not passed on, so cases 0 to 3 send the same request and differ only in
            // the params object the caller provides.
            case 0:
                getCustomerList(reqParamsSaleReportList);
                break;
            case 1:
                getCustomerList(reqParamsSaleReportList);
                break;
            case 2:
                getCustomerList(reqParamsSaleReportList);
                break;
            case 3:
                getCustomerList(reqParamsSaleReportList);
                break;
            case 4://新增合同列表
                getOrderList(reqParamsSaleReportList);
                break;
            case 5://新增销售线索列表
                getNewClueList(reqParamsSaleReportList);
                break;
            default:
                break;
        }
    }

    private void getCustomerList(final ReqParamsSaleReportList reqParamsSaleReportList) {
        iViewCrmGeneralList.showLoadingDialog(true);
        // Reads the token straight from the account info, so account info must already be set when
        // this runs.
        RequestEngine.getInstance().sendRequest(context, "m/crm/board/customers", YxbApplication.getAccountInfo().getAccessToken(), reqParamsSaleReportList, new SimpleActionCallBack(context) {

            @Override
            public void onSuccess(String apiName, String data) {
                // A null or empty body counts as "no rows" and shows the empty view, not an error.
                if (data != null && !data.equals("")) {
                    BoardCustomerListBean boardCustomerListBean;
                    // If parsing throws, the user sees the parse error and the empty view, and the
                    // early return keeps the unassigned bean from being used.
                    try {
                        boardCustomerListBean = GsonUtils.getInstance().changeGsonToBean(data, BoardCustomerListBean.class);
                    } catch (Exception e) {
                        iViewCrmGeneralList.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                        iViewCrmGeneralList.showEmptyView();
                        return;
                    }
                    // Paging values are copied only when rows exist; an empty or missing list
                    // shows the empty view and the paging is not passed on.
                    if (boardCustomerListBean.getList() != null && !boardCustomerListBean.getList().isEmpty()) {
                        DataBoardListWraper dataBoardListWraper = new DataBoardListWraper();
                        dataBoardListWraper.setTotalPage(boardCustomerListBean.getTotalPage());
                        dataBoardListWraper.setPageNo(boardCustomerListBean.getPageNo());
                        dataBoardListWraper.setPageSize(boardCustomerListBean.getPageSize());
                        List<SaleReportGeneralBean> dataList = new ArrayList<>();
                        for (CustomerStatisticsListBean c : boardCustomerListBean.getList()) {
                            SaleReportGeneralBean saleReportGeneralBean = new SaleReportGeneralBean();
                            // The row type comes from the request params, not from the item, and
                            // is parsed for each row; for example, type "2" gives 2 on every row,
                            // and a non-numeric type throws.
                            saleReportGeneralBean.setType(Integer.parseInt(reqParamsSaleReportList.getType()));
                            saleReportGeneralBean.setId(c.getId());
                            saleReportGeneralBean.setTitle(c.getName());
                            // For customers, the detail lines are the real name, the sales stage
                            // name and the visit time, in that order.
                            saleReportGeneralBean.setFirstDetail(c.getRealName());
                            saleReportGeneralBean.setSecondDetail(c.getSaleStageName());
                            saleReportGeneralBean.setThirdDetail(c.getVisitTime());
                            // Only customer rows carry the status and delete flag, and the clue
                            // and order rows leave these unset.
                            saleReportGeneralBean.setStatus(c.getStatus());
                            saleReportGeneralBean.setUserId(c.getUserId());
                            saleReportGeneralBean.setIsdelete(c.getIsDelete());
                            dataList.add(saleReportGeneralBean);
                        }
                        dataBoardListWraper.setDataList(dataList);
                        iViewCrmGeneralList.updateListView(dataBoardListWraper);
                    } else {
                        iViewCrmGeneralList.showEmptyView();
                    }
                } else {
                    iViewCrmGeneralList.showEmptyView();
                }

            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                // Comparing with the constant first keeps a null errorCode from throwing here.
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewCrmGeneralList.showErrorDialog(message);
                    // The error dialog and the empty view appear together, so a failed reload
                    // replaces the list currently shown.
                    iViewCrmGeneralList.showEmptyView();
                }
            }

            @Override
            public void onFinish() {
                // Hides the loading dialog shown at the start of getCustomerList and stops the
                // pull-to-refresh indicator.
                super.onFinish();
                iViewCrmGeneralList.showLoadingDialog(false);
                iViewCrmGeneralList.finishRefresh();
            }
        });
    }

    /**
     * Loads the new sales-lead list through the same parse, map and display steps as
     * getCustomerList, using the lead-specific bean.
     */
    private void getNewClueList(final ReqParamsSaleReportList reqParamsSaleReportList) {
        iViewCrmGeneralList.showLoadingDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/crm/board/newClue", YxbApplication.getAccountInfo().getAccessToken(), reqParamsSaleReportList, new SimpleActionCallBack(context) {

            @Override
            public void onSuccess(String apiName, String data) {
                if (data != null && !data.equals("")) {
                    DataBoardSaleClueWrapper dataBoardSaleClueWrapper;
                    try {
                        // A parse failure here is handled the same way as in the customer loader:
                        // error dialog, empty view, early return.
                        dataBoardSaleClueWrapper = GsonUtils.getInstance().changeGsonToBean(data, DataBoardSaleClueWrapper.class);
                    } catch (Exception e) {
                        iViewCrmGeneralList.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                        iViewCrmGeneralList.showEmptyView();
                        return;
                    }
                    // Paging is copied from the lead response only when it has at least one item.
                    if (dataBoardSaleClueWrapper.getList() != null && !dataBoardSaleClueWrapper.getList().isEmpty()) {
                        DataBoardListWraper dataBoardListWraper = new DataBoardListWraper();
                        dataBoardListWraper.setTotalPage(dataBoardSaleClueWrapper.getTotalPage());
                        dataBoardListWraper.setPageNo(dataBoardSaleClueWrapper.getPageNo());
                        dataBoardListWraper.setPageSize(dataBoardSaleClueWrapper.getPageSize());
                        List<SaleReportGeneralBean> dataList = new ArrayList<>();
                        for (SaleClueBean c : dataBoardSaleClueWrapper.getList()) {
                            SaleReportGeneralBean saleReportGeneralBean = new SaleReportGeneralBean();
                            // Type comes from the request params, so every row on the page shares
                            // it.
                            saleReportGeneralBean.setType(Integer.parseInt(reqParamsSaleReportList.getType()));
                            saleReportGeneralBean.setId(c.getId());
                            saleReportGeneralBean.setTitle(c.getName());
                            // For leads, the detail lines are the creator, the source name and the
                            // creation time; the user id is kept, but there is no status or delete
                            // flag.
                            saleReportGeneralBean.setFirstDetail(c.getCreateUser());
                            saleReportGeneralBean.setSecondDetail(c.getSourceName());
                            saleReportGeneralBean.setThirdDetail(c.getCreateTime());
                            saleReportGeneralBean.setUserId(c.getUserId());
                            dataList.add(saleReportGeneralBean);
                        }
                        dataBoardListWraper.setDataList(dataList);
                        iViewCrmGeneralList.updateListView(dataBoardListWraper);
                    } else {
                        iViewCrmGeneralList.showEmptyView();
                    }
                } else {
                    iViewCrmGeneralList.showEmptyView();
                }

            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                // Authentication failure and general failure are split the same way as for
                // customers.
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewCrmGeneralList.showErrorDialog(message);
                    iViewCrmGeneralList.showEmptyView();
                }
            }

            @Override
            public void onFinish() {
                // Stops the loading and refresh indicators that this request started.
                super.onFinish();
                iViewCrmGeneralList.showLoadingDialog(false);
                iViewCrmGeneralList.finishRefresh();
            }
        });
    }

    /**
     * Loads the new contract list through the same steps, with order beans as the items.
     */
    private void getOrderList(final ReqParamsSaleReportList reqParamsSaleReportList) {
        iViewCrmGeneralList.showLoadingDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/crm/board/newOrder", YxbApplication.getAccountInfo().getAccessToken(), reqParamsSaleReportList, new SimpleActionCallBack(context) {

            @Override
            public void onSuccess(String apiName, String data) {
                if (data != null && !data.equals("")) {
                    DataBoardOrderListWrapper dataBoardOrderListWrapper;
                    try {
                        // A parse failure shows the shared parse-error message and the empty view.
                        dataBoardOrderListWrapper = GsonUtils.getInstance().changeGsonToBean(data, DataBoardOrderListWrapper.class);
                    } catch (Exception e) {
                        iViewCrmGeneralList.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                        iViewCrmGeneralList.showEmptyView();
                        return;
                    }
                    // Rows and paging are built only when the order list is present and not empty.
                    if (dataBoardOrderListWrapper.getList() != null && !dataBoardOrderListWrapper.getList().isEmpty()) {
                        DataBoardListWraper dataBoardListWraper = new DataBoardListWraper();
                        dataBoardListWraper.setTotalPage(dataBoardOrderListWrapper.getTotalPage());
                        dataBoardListWraper.setPageNo(dataBoardOrderListWrapper.getPageNo());
                        dataBoardListWraper.setPageSize(dataBoardOrderListWrapper.getPageSize());
                        List<SaleReportGeneralBean> dataList = new ArrayList<>();
                        for (OrderListBean c : dataBoardOrderListWrapper.getList()) {
                            SaleReportGeneralBean saleReportGeneralBean = new SaleReportGeneralBean();
                            // Every row takes its type from the request params, just as in the
                            // other two loaders.
                            saleReportGeneralBean.setType(Integer.parseInt(reqParamsSaleReportList.getType()));
                            saleReportGeneralBean.setId(c.getId());
                            saleReportGeneralBean.setTitle(c.getName());
                            // For contracts, the detail lines are the creator name, the amount and
                            // the order date; unlike the other loaders, no user id, status or
                            // delete flag is set.
                            saleReportGeneralBean.setFirstDetail(c.getCreaterName());
                            saleReportGeneralBean.setSecondDetail(c.getAmount());
                            saleReportGeneralBean.setThirdDetail(c.getOrderDate());
                            dataList.add(saleReportGeneralBean);
                        }
                        dataBoardListWraper.setDataList(dataList);
                        iViewCrmGeneralList.updateListView(dataBoardListWraper);
                    } else {
                        iViewCrmGeneralList.showEmptyView();
                    }
                } else {
                    iViewCrmGeneralList.showEmptyView();
                }

            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                // "000777" goes to authError, and other codes show the server message with the
                // empty view.
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewCrmGeneralList.showErrorDialog(message);
                    iViewCrmGeneralList.showEmptyView();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the loading dialog and ends the refresh, matching the start of
                // getOrderList.
                iViewCrmGeneralList.showLoadingDialog(false);
                iViewCrmGeneralList.finishRefresh();
            }
        });
    }


}
