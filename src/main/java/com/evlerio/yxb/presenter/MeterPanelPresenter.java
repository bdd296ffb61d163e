/*
 * Loads the five dashboard blocks, which are sale board, sale trend, sale funnel, sale rank and
 * visit rank, each for the same period type and the logged-in account's enterprise id. Each method
 * sends one request with its own anonymous MeterPanelCallBack. That subclass only parses and
 * normalises the body, so the view gets either a filled object, an empty one or null, never a
 * half-set case. The shared base handles failures and calls updateListView when a request
 * finishes. The view is read from mViewRef in initData, which must run before any callback fires.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.SaleBoardVo;
import com.evlerio.yxb.carrier.CarrierGetCompanySaleBoard;
import com.evlerio.yxb.carrier.CarrierGetCompanySaleFunnel;
import com.evlerio.yxb.carrier.CarrierGetCompanySaleRank;
import com.evlerio.yxb.carrier.CarrierGetCompanySaleTrend;
import com.evlerio.yxb.carrier.CarrierGetCompanyVisitRank;
import com.evlerio.yxb.iView.IViewMeterPanel;
import com.evlerio.yxb.params.ReqParamsMeterPanel;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 仪表盘：公司销售看板、销售趋势、销售漏斗、销售排行、拜访排行。
 * 五个请求都用同一个时间类型 type（1今日，2昨日，3本周内……），每个请求结束时都通知界面结束下拉刷新。
 */
public class MeterPanelPresenter extends BasePresenter<IViewMeterPanel> {

    /**
     * Taken from the weak view reference in initData; every callback here dereferences it.
     */
    private IViewMeterPanel iViewMeterPanel;
    private Context context;

    /**
     * 销售看板各格的颜色；顺序与 array_company_sale_board_title 及 getCompanySaleBoard 中的数值一致
     */
    private static final int[] SALE_BOARD_COLORS = new int[]{
            Color.parseColor("#12b7f5"), Color.parseColor("#67d349"), Color.parseColor("#febf01"),
            Color.parseColor("#f86161"), Color.parseColor("#8ba0fd"), Color.parseColor("#47d4e1")
    };

    public MeterPanelPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewMeterPanel = mViewRef.get();
    }

    /**
     * All five requests share these parameters: enterprise id and period type, with no paging.
     */
    private ReqParamsMeterPanel buildParams(String type) {
        return new ReqParamsMeterPanel(context, YxbApplication.getAccountInfo().getEnterpriseId(), type);
    }

    /**
     * 公司销售看板：前两格为金额（销售目标、已完成销售额，单位分），其余为个数
     */
    public void getCompanySaleBoard(String type) {
        RequestEngine.getInstance().sendRequest(context, "m/moment/company/saleBoard",
                YxbApplication.getAccountInfo().getAccessToken(), buildParams(type),
                new MeterPanelCallBack(context) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        CarrierGetCompanySaleBoard carrier = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetCompanySaleBoard.class);
                        SaleBoardVo board = carrier == null ? null : carrier.getSaleBoardVo();
                        // With no board, values stays empty while the full colour and title arrays
                        // are still passed to the view.
                        List<String> values = new ArrayList<String>();
                        if (board != null) {
                            // orZero replaces null or empty fields, so a board with saleTarget
                            // null and completeAmount "150000" yields "0", "150000" as the first
                            // two values.
                            values.add(orZero(board.getSaleTarget()));
                            values.add(orZero(board.getCompleteAmount()));
                            values.add(orZero(board.getNewCustomerCount()));
                            values.add(orZero(board.getNewClueCount()));
                            values.add(orZero(board.getVisitCustomerCount()));
                            values.add(orZero(board.getNewOrderCount()));
                        }
                        String[] titles = context.getResources().getStringArray(R.array.array_company_sale_board_title);
                        iViewMeterPanel.updateCompanySaleBoard(SALE_BOARD_COLORS, titles, values);
                    }
                });
    }

    /**
     * 公司销售趋势：没有趋势列表时按空列表交给界面，界面显示空状态
     */
    public void getCompanySaleTrend(String type) {
        RequestEngine.getInstance().sendRequest(context, "m/moment/company/saleTrend",
                YxbApplication.getAccountInfo().getAccessToken(), buildParams(type),
                new MeterPanelCallBack(context) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        CarrierGetCompanySaleTrend trend = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetCompanySaleTrend.class);
                        // Both a null carrier and one without a list are replaced by an object
                        // parsed from a JSON literal holding an empty saleTrendList.
                        if (trend == null || trend.getSaleTrendList() == null) {
                            trend = GsonUtils.getInstance().changeGsonToBean("{\"saleTrendList\":[]}", CarrierGetCompanySaleTrend.class);
                        }
                        iViewMeterPanel.updateCompanySaleTrend(trend);
                    }
                });
    }

    /**
     * 公司销售漏斗：没有漏斗（或有总额却没有阶段列表）时交给界面一个空漏斗，界面隐藏阶段信息
     */
    public void getCompanySaleFunnel(String type) {
        RequestEngine.getInstance().sendRequest(context, "m/moment/company/saleFunnel",
                YxbApplication.getAccountInfo().getAccessToken(), buildParams(type),
                new MeterPanelCallBack(context) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        CarrierGetCompanySaleFunnel carrier = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetCompanySaleFunnel.class);
                        CarrierGetCompanySaleFunnel.SaleFunnel funnel = carrier == null ? null : carrier.getSaleFunnel();
                        // Cases: no funnel gives an empty funnel; funnelAmount "5000" with a null
                        // stage list gives an empty funnel; an empty funnelAmount with a null
                        // stage list, or any funnel with a stage list, is passed through
                        // unchanged.
                        if (funnel == null || (!TextUtils.isEmpty(funnel.getFunnelAmount()) && funnel.getSaleStageList() == null)) {
                            // Parsing the literal {"saleFunnel":{}} gives a SaleFunnel whose
                            // fields are all unset.
                            funnel = GsonUtils.getInstance().changeGsonToBean("{\"saleFunnel\":{}}", CarrierGetCompanySaleFunnel.class).getSaleFunnel();
                        }
                        iViewMeterPanel.updateCompanySaleFunnel(funnel);
                    }
                });
    }

    /**
     * 公司销售排行：没有排行（或没有排行列表）时交给界面 null，界面显示空状态
     */
    public void getCompanySaleRank(String type) {
        RequestEngine.getInstance().sendRequest(context, "m/moment/company/saleRank",
                YxbApplication.getAccountInfo().getAccessToken(), buildParams(type),
                new MeterPanelCallBack(context) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        CarrierGetCompanySaleRank carrier = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetCompanySaleRank.class);
                        CarrierGetCompanySaleRank.SaleRank rank = carrier == null ? null : carrier.getSaleRank();
                        // A rank without a list is turned into null, the same as no rank at all,
                        // so the view has one empty case to handle.
                        if (rank != null && rank.getRankList() == null) {
                            rank = null;
                        }
                        iViewMeterPanel.updateCompanySaleRank(rank);
                    }
                });
    }

    /**
     * 公司拜访排行：同销售排行
     */
    public void getCompanyVisitRank(String type) {
        RequestEngine.getInstance().sendRequest(context, "m/moment/company/visitRank",
                YxbApplication.getAccountInfo().getAccessToken(), buildParams(type),
                new MeterPanelCallBack(context) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        CarrierGetCompanyVisitRank carrier = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetCompanyVisitRank.class);
                        CarrierGetCompanyVisitRank.VisitRank rank = carrier == null ? null : carrier.getVisitRank();
                        if (rank != null && rank.getRankList() == null) {
                            rank = null;
                        }
                        iViewMeterPanel.updateCompanyVisitRank(rank);
                    }
                });
    }

    /**
     * Null or empty becomes "0": "" gives "0", "12" stays "12".
     */
    private static String orZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    /**
     * 五个请求共用的失败与结束处理：登录失效走 authError，其他失败提示服务器的消息；结束时关闭等待框并结束下拉刷新
     */
    private abstract class MeterPanelCallBack extends SimpleActionCallBack {

        MeterPanelCallBack(Context ctx) {
            super(ctx);
        }

        @Override
        public void onFailure(String apiName, String errorCode, String message) {
            super.onFailure(apiName, errorCode, message);
            // 000777 goes to authError; other failures show a toast only when the server sent a
            // non-empty message.
            if ("000777".equals(errorCode)) {
                authError(message);
            } else if (!TextUtils.isEmpty(message)) {
                UiUtil.showToast(context, message);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Called from onFinish rather than onSuccess, once for each finished request, so a
            // full refresh of five requests calls it up to five times.
            iViewMeterPanel.updateListView();
        }
    }
}
