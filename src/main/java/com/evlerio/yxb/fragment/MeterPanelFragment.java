/*
 * Shows a sales dashboard made of a summary grid, a trend line chart, a stage funnel and two rank
 * lists, each filled by its own presenter callback. sendRequest asks the presenter for all five
 * sections using the current requestType. It runs once when the view is first built, again on
 * every tab change, and again on pull-to-refresh. The presenter answers through the
 * IViewMeterPanel update methods, which switch empty-state views on or off and bind adapters or
 * chart data. funnelBeans is written by the funnel callback and read by the funnel's drag
 * listener, and the inflated root view is cached and reused across onCreateView calls.
 */
package com.evlerio.yxb.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.util.NetUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.CompanySaleBoardAdapter;
import com.evlerio.yxb.adapter.CompanySaleRankAdapter;
import com.evlerio.yxb.bean.MyMarkerView;
import com.evlerio.yxb.bean.SaleTrendVo;
import com.evlerio.yxb.carrier.CarrierGetCompanySaleFunnel;
import com.evlerio.yxb.carrier.CarrierGetCompanySaleRank;
import com.evlerio.yxb.carrier.CarrierGetCompanySaleTrend;
import com.evlerio.yxb.carrier.CarrierGetCompanyVisitRank;
import com.evlerio.yxb.iView.IViewMeterPanel;
import com.evlerio.yxb.presenter.MeterPanelPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.ConflictLineChart;
import com.evlerio.yxb.view.FunnelView;
import com.evlerio.yxb.view.chart.MyYAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 仪表盘
 */
public class MeterPanelFragment extends MVPBaseFragment<IViewMeterPanel, MeterPanelPresenter> implements IViewMeterPanel, PullToRefreshBase.OnRefreshListener {

    /**
     * Inflated once and kept for the fragment's lifetime, so every view field below keeps pointing
     * into the same tree.
     */
    private View rootView;            //根布局

    private RadioGroup rgTitleTab;
    private GridView gvCompanySaleBoard;
    private ListView lvCompanySaleRank;
    private ListView lvCompanyVisitRank;

    private ConflictLineChart lineChart;
    private PullToRefreshScrollView scrollView;
    //漏斗图数据
    private FunnelView funnelView;
    private TextView tvCustomerCount;
    private TextView tvTotalAmount;
    private TextView tvForecastAmount;
    private TextView tvSaleName;
    private TextView tvSaleCustomerCount;
    private TextView tvSaleAmount;

    /**
     * Null until the first funnel response arrives. Each later response replaces the list, and the
     * drag listener indexes into whatever list is current.
     */
    private List<CarrierGetCompanySaleFunnel.FunnelBean> funnelBeans;
    private TextView tvSRuserCount;
    private TextView tvSRaverage;

    private TextView tvVRuserCount;
    private TextView tvVRaverage;
    private TextView tvSREmpty;
    private TextView tvVREmpty;
    private TextView tvTrendEmpty;
    /**
     * Holds the last selected tab's type, so a pull-to-refresh repeats the same query instead of
     * falling back to the first tab.
     */
    private String requestType = "1";            //请求用type
    private LinearLayout llSREmpty1;
    private LinearLayout llSREmpty2;
    private LinearLayout llVREmpty1;
    private LinearLayout llVREmpty2;
    private TextView tvFVxUnit;
    private TextView tvFVyUnit;
    private LinearLayout llFunnelVewLevel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and requests sent only on the first call, so returning to the
        // fragment does not register listeners twice or fire a second round of requests.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_meter_panel, container, false);
            initView();
            initData();
        } else {
            // A reused rootView may still be attached to its previous container, and Android
            // throws IllegalStateException when a view that already has a parent is added again,
            // so it is detached from that parent first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeAllViewsInLayout();
            }
        }
        return rootView;
    }

    /**
     * Must run before initData and before any presenter callback, because all of those dereference
     * the fields assigned here without null checks.
     */
    private void initView() {
        gvCompanySaleBoard = (GridView) rootView.findViewById(R.id.gv_company_sale_board);
        lvCompanySaleRank = (ListView) rootView.findViewById(R.id.lv_company_sale_rank);
        lvCompanyVisitRank = (ListView) rootView.findViewById(R.id.lv_company_visit_rank);
        lineChart = (ConflictLineChart) rootView.findViewById(R.id.line_chart);       //线形图

        rgTitleTab = (RadioGroup) rootView.findViewById(R.id.rg_title_tab);
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.scroll_view_meter_panel);          //scrollview

        //漏斗图
        funnelView = (FunnelView) rootView.findViewById(R.id.funnel_view);
        tvCustomerCount = (TextView) rootView.findViewById(R.id.tv_funnel_customer_count);
        tvTotalAmount = (TextView) rootView.findViewById(R.id.tv_funnel_total_amount);
        tvForecastAmount = (TextView) rootView.findViewById(R.id.tv_funnel_forecast_amount);
        tvSaleName = (TextView) rootView.findViewById(R.id.tv_funnel_sale_name);
        tvSaleAmount = (TextView) rootView.findViewById(R.id.tv_funnel_sale_amount);
        tvSaleCustomerCount = (TextView) rootView.findViewById(R.id.tv_funnel_sale_customer_count);
        // 销售排行与拜访排行数据
        tvSRuserCount = (TextView) rootView.findViewById(R.id.tv_sr_customer_count);
        tvSRaverage = (TextView) rootView.findViewById(R.id.tv_sr_average);
        tvVRuserCount = (TextView) rootView.findViewById(R.id.tv_vr_customer_count);
        tvVRaverage = (TextView) rootView.findViewById(R.id.tv_vr_average);

        tvSREmpty = (TextView) rootView.findViewById(R.id.tv_mp_sale_empty);
        tvVREmpty = (TextView) rootView.findViewById(R.id.tv_mp_visit_empty);
        //趋势图空界面
        tvTrendEmpty = (TextView) rootView.findViewById(R.id.tv_mp_trend_view);

        llSREmpty1 = (LinearLayout) rootView.findViewById(R.id.ll_mp_sale_rank1);
        llSREmpty2 = (LinearLayout) rootView.findViewById(R.id.ll_mp_sale_rank2);
        llVREmpty1 = (LinearLayout) rootView.findViewById(R.id.ll_mp_visit_rank1);
        llVREmpty2 = (LinearLayout) rootView.findViewById(R.id.ll_mp_visit_rank2);
        tvFVxUnit = (TextView) rootView.findViewById(R.id.tv_mp_funnel_x_unit);
        tvFVyUnit = (TextView) rootView.findViewById(R.id.tv_mp_funnel_y_unit);

        llFunnelVewLevel = (LinearLayout) rootView.findViewById(R.id.ll_mp_funnel_view_level);

    }

    private void initData() {
        // The (true, false) arguments give the proxy for the pull-from-start header only, so only
        // the top refresh indicator is styled.
        ILoadingLayout refreshLayout = scrollView.getLoadingLayoutProxy(true, false);
        UiUtil.setRefreshLayout(mActivity, refreshLayout);
        scrollView.setOnRefreshListener(this);                     //下拉更新
        //漏斗图拖动监听
        funnelView.setOnDragListener(new FunnelView.OnDragListener() {
            @Override
            public void onDragFinish(int level) {
                //拖动停止时，获取对应级别的数据，并更新界面
                if (funnelBeans != null && !funnelBeans.isEmpty()) {
                    // Only levels that have a matching stage update the texts. For example, with 3
                    // stages a drag ending at level 4 leaves the previously shown stage on screen.
                    if (funnelBeans.size() > level) {
                        CarrierGetCompanySaleFunnel.FunnelBean funnelBean = funnelBeans.get(level);
                        tvSaleName.setText(funnelBean.getSaleStageName());
                        tvSaleAmount.setText(Util.addComma(Util.fen2Yuan(funnelBean.getSaleAmount())));
                        tvSaleCustomerCount.setText(getString(R.string.text_per).concat(funnelBean.getSaleCustomerCount()));
                    }
                }
            }
        });
        // The first tab is checked before the listener is attached, so this initial selection does
        // not send a request. The first load comes from the sendRequest call below, using the
        // default type.
        rgTitleTab.check(R.id.rb_title_tab_left);
        rgTitleTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not matched here leaves requestType unchanged, but the request below is
                // still sent again.
                switch (checkedId) {
                    case R.id.rb_title_tab_left:
                        requestType = getString(R.string.text_1);
                        break;
                    case R.id.rb_title_tab_center:
                        requestType = getString(R.string.text_2);
                        break;
                    case R.id.rb_title_tab_right:
                        requestType = getString(R.string.text_3);
                        break;
                }
                // The progress dialog is shown only for tab switches; the first load and
                // pull-to-refresh send the same requests without it.
                UiUtil.showRoundProcessDialog(mActivity, true);
                sendRequest(requestType);
            }
        });
        sendRequest(requestType);

        // The offline check runs after the requests have already been issued. It hides the trend
        // chart and collapses the funnel, but a later presenter callback can make those views
        // visible again.
        boolean netWorkConnected = NetUtils.hasNetwork(mActivity);
        if (!netWorkConnected) {
            tvTrendEmpty.setVisibility(View.VISIBLE);
            lineChart.setVisibility(View.GONE);
            tvFVyUnit.setVisibility(View.GONE);
            tvFVxUnit.setVisibility(View.GONE);
            funnelView.setLevel(0);
            llFunnelVewLevel.setVisibility(View.GONE);
        }
    }

    /**
     * Five separate requests with the same type. Each response updates only its own section, so
     * the code assumes no order among the replies.
     */
    private void sendRequest(String type) {
        mPresenter.getCompanySaleBoard(type);
        mPresenter.getCompanySaleTrend(type);
        mPresenter.getCompanySaleFunnel(type);
        mPresenter.getCompanySaleRank(type);
        mPresenter.getCompanyVisitRank(type);
    }

    @Override
    protected MeterPanelPresenter createdPresenter() {
        return new MeterPanelPresenter(mActivity);
    }

    @Override
    public void updateCompanySaleBoard(int[] colors, String[] titles, List<String> saleBoards) {
        // A new adapter is created on every response rather than updating the old one, which
        // replaces the grid contents completely.
        CompanySaleBoardAdapter companySaleBoardAdapter = new CompanySaleBoardAdapter(mActivity, colors, titles, saleBoards);
        gvCompanySaleBoard.setAdapter(companySaleBoardAdapter);
    }

    @Override
    public void updateCompanySaleTrend(CarrierGetCompanySaleTrend companySaleTrend) {
        // An empty trend list shows the empty text and hides both the chart and its two unit
        // labels. A non-empty list shows them again and redraws the chart.
        if (companySaleTrend.getSaleTrendList().isEmpty()) {
            tvTrendEmpty.setVisibility(View.VISIBLE);
            lineChart.setVisibility(View.GONE);
            tvFVyUnit.setVisibility(View.GONE);
            tvFVxUnit.setVisibility(View.GONE);
        } else {
            tvTrendEmpty.setVisibility(View.GONE);
            lineChart.setVisibility(View.VISIBLE);
            tvFVyUnit.setVisibility(View.VISIBLE);
            tvFVxUnit.setVisibility(View.VISIBLE);
            showLineChart(companySaleTrend);
        }
    }

    @Override
    public void updateCompanySaleFunnel(CarrierGetCompanySaleFunnel.SaleFunnel saleFunnel) {
        // An empty funnel amount is treated as no funnel data. In that case the funnel is set to
        // level 0 and the stage detail row is hidden.
        if (!TextUtils.isEmpty(saleFunnel.getFunnelAmount())) {
            llFunnelVewLevel.setVisibility(View.VISIBLE);
            tvTotalAmount.setText(Util.addComma(Util.fen2Yuan(saleFunnel.getFunnelAmount())));     //漏斗图顶部总金额显示，添加千位逗号
            tvCustomerCount.setText(getString(R.string.text_per).concat(saleFunnel.getCustomerCount()));                    //客户数目
            tvForecastAmount.setText(Util.addComma(Util.fen2Yuan(saleFunnel.getForecastAmount())));    //预测总额
            // The funnel is given the stage count from the response, and the drag listener later
            // reports a level within this range.
            funnelView.setLevel(saleFunnel.getSaleStageCount());
            //销售阶段
            funnelBeans = saleFunnel.getSaleStageList();
            // The first stage is shown as the initial selection, filling the same three text views
            // the drag listener updates.
            if (!funnelBeans.isEmpty()) {
                CarrierGetCompanySaleFunnel.FunnelBean funnelBean = funnelBeans.get(0);
                tvSaleName.setText(funnelBean.getSaleStageName());
                tvSaleAmount.setText(Util.addComma(Util.fen2Yuan(funnelBean.getSaleAmount())));
                tvSaleCustomerCount.setText(getString(R.string.text_per).concat(funnelBean.getSaleCustomerCount()));
            }
        } else {
            funnelView.setLevel(0);
            llFunnelVewLevel.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateCompanySaleRank(CarrierGetCompanySaleRank.SaleRank saleRank) {
        // A null rank shows the empty text and hides both summary rows and the list; a rank shows
        // the rows again.
        if (saleRank == null) {
            tvSREmpty.setVisibility(View.VISIBLE);
            llSREmpty1.setVisibility(View.GONE);
            llSREmpty2.setVisibility(View.GONE);
            lvCompanySaleRank.setAdapter(null);
        } else {
            tvSREmpty.setVisibility(View.GONE);
            llSREmpty1.setVisibility(View.VISIBLE);
            llSREmpty2.setVisibility(View.VISIBLE);
            tvSRuserCount.setText(saleRank.getUserCount());
            // The sale average passes through Util.fen2Yuan and Util.addComma, the same formatting
            // used for funnel amounts.
            tvSRaverage.setText(Util.addComma(Util.fen2Yuan(saleRank.getAverageValue())));
            List<CarrierGetCompanySaleRank.SaleRankBean> rankList = saleRank.getRankList();
            CompanySaleRankAdapter companySaleRankAdapter = new CompanySaleRankAdapter(mActivity, rankList, CompanySaleRankAdapter.SALE_RANK);
            lvCompanySaleRank.setAdapter(companySaleRankAdapter);
        }
    }

    @Override
    public void updateCompanyVisitRank(CarrierGetCompanyVisitRank.VisitRank visitRank) {
        // Same pattern as the sale rank: a null response shows the empty text, hides both summary
        // rows and clears the list.
        if (visitRank == null) {
            tvVREmpty.setVisibility(View.VISIBLE);
            llVREmpty1.setVisibility(View.GONE);
            llVREmpty2.setVisibility(View.GONE);
            lvCompanyVisitRank.setAdapter(null);
        } else {
            tvVREmpty.setVisibility(View.GONE);
            llVREmpty1.setVisibility(View.VISIBLE);
            llVREmpty2.setVisibility(View.VISIBLE);
            tvVRuserCount.setText(visitRank.getUserCount());
            // Unlike the sale rank, the visit average is shown exactly as returned, with no
            // conversion or comma formatting.
            tvVRaverage.setText(visitRank.getAverageValue());
            List<CarrierGetCompanySaleRank.SaleRankBean> rankList = visitRank.getRankList();
            // Visit ranks reuse SaleRankBean and the same adapter class; the VISIT_RANK flag is
            // what distinguishes the two lists.
            CompanySaleRankAdapter companySaleRankAdapter = new CompanySaleRankAdapter(mActivity, rankList, CompanySaleRankAdapter.VISIT_RANK);
            lvCompanyVisitRank.setAdapter(companySaleRankAdapter);
        }
    }

    private void showLineChart(CarrierGetCompanySaleTrend companySaleTrend) {
        // The whole chart is reconfigured on every trend response, not only the first, so axis and
        // marker settings are applied again each time.
        if (lineChart != null) {
            lineChart.setDrawBorders(false);
            lineChart.setDrawGridBackground(false);
            lineChart.setDescription("公司销售折线图");
            lineChart.setNoDataTextDescription("暂时没录入数据");

            // enable touch gestures
            lineChart.setTouchEnabled(true);
            // disable scaling and dragging
            lineChart.setDragEnabled(false);
            // Dragging and scaling are off, but touch stays enabled so a tapped point can still be
            // highlighted and show the marker view.
            lineChart.setScaleEnabled(false);

            // if disabled, scaling can be done on x- and y-axis separately
            lineChart.setPinchZoom(false);
            // 消费触摸事件
            lineChart.setConsumeEvent(false);

            lineChart.setNoDataText("暂时没有数据");

            XAxis xAxis = lineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setTextColor(getResources().getColor(R.color.c_emphasize_blue));
            xAxis.setAxisLineColor(Color.BLUE);
            xAxis.setTextSize(10);
            xAxis.setSpaceBetweenLabels(4);

            YAxis leftAxis = lineChart.getAxisLeft();
            leftAxis.setEnabled(true);
            leftAxis.setDrawGridLines(false);
            leftAxis.setDrawAxisLine(true);
            leftAxis.setAxisLineColor(Color.BLUE);
            leftAxis.setTextColor(Color.RED);

            leftAxis.setDrawTopYLabelEntry(true);
            // Left-axis labels are formatted by MyYAxisValueFormatter, while the x labels are the
            // raw date codes built in setData.
            leftAxis.setValueFormatter(new MyYAxisValueFormatter());

            MyMarkerView mv = new MyMarkerView(mActivity, R.layout.popup_window_mark_view);
            lineChart.setMarkerView(mv);

            YAxis rightAxis = lineChart.getAxisRight();
            // Only the left axis is drawn; the right axis is disabled.
            rightAxis.setEnabled(false);
            rightAxis.setDrawAxisLine(false);

            // add data

            setData(companySaleTrend.getSaleTrendList());          //设置数据

            // The 2000 ms Y animation replays on every trend update, including those triggered by
            // refresh and tab switches.
            lineChart.animateY(2000);
            lineChart.setScaleMinima(0.5f, 1f);

            // get the legend (only possible after setting data)
            Legend legend = lineChart.getLegend();
            legend.setEnabled(false);
        }
    }

    /**
     * Builds x labels and y entries in parallel from the same list. Each entry's x index is its
     * list position, which keeps point i aligned with label i. For example, three items give the
     * labels [d0, d1, d2] and the entries (a0, 0), (a1, 1), (a2, 2), where each amount is passed
     * through Util.fen2Yuan.
     */
    private void setData(List<SaleTrendVo> saleTrendList) {
        ArrayList<String> xVals = new ArrayList<String>();

        int i;
        for (i = 0; i < saleTrendList.size(); i++) {
            xVals.add(saleTrendList.get(i).getSaleDateCode());
        }
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (i = 0; i < saleTrendList.size(); i++) {
            yVals.add(new Entry(Util.fen2Yuan(saleTrendList.get(i).getSaleAmount()), i));
        }
        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, "");
        set1.setDrawCubic(false);
        set1.setDrawValues(false);  //不显示数值
        set1.setCubicIntensity(0.6f);
        set1.setDrawFilled(false);
        set1.setDrawCircles(true);//设置有圆点
        set1.setLineWidth(2f);//设置线的宽度
        set1.setCircleRadius(5f);//设置小圆的半径
        // The highlight, line, circle and circle hole all use the same colour resource, so a
        // selected point is not shown in a different colour.
        set1.setHighLightColor(mActivity.getResources().getColor(R.color.c_emphasize_deep_blue));                  // 设置高亮颜色
        set1.setColor(mActivity.getResources().getColor(R.color.c_emphasize_deep_blue));


        set1.setCircleColor(mActivity.getResources().getColor(R.color.c_emphasize_deep_blue));
        set1.setCircleColorHole(mActivity.getResources().getColor(R.color.c_emphasize_deep_blue));

        LineData data = new LineData(xVals, set1);


        lineChart.setData(data);                  //设置数据
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Re-sends all five requests for the current tab. This call does not stop the spinner
        // itself; that depends on the presenter calling updateListView.
        sendRequest(requestType);
    }

    @Override
    public void updateListView() {
        // This is the presenter's hook for ending the pull-to-refresh indicator once the data has
        // been reloaded.
        scrollView.onRefreshComplete();
    }
}
