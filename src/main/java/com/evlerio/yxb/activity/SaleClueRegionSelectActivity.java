/*
 * Lets the user pick one sale clue region from a list loaded by the presenter and returns it to
 * the caller. initData reads the preselected id from the SELECTED_ID extra and requests the list.
 * updateUiList fills an adapter that is given that id, and the confirm button returns the
 * adapter's selection as a RESULT_OK result.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.SelectSaleRegionAdapter;
import com.evlerio.yxb.bean.RegionBean;
import com.evlerio.yxb.iView.IViewGetClueRegionList;
import com.evlerio.yxb.presenter.GetClueRegionListPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.AlertDialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class SaleClueRegionSelectActivity extends MVPBaseActivity<IViewGetClueRegionList, GetClueRegionListPresenter> implements  IViewGetClueRegionList {

    @BindView(id = R.id.lv_sale_clue)
    private ListView lvSaleClue;
    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true, id= R.id.tv_click_action)
    private TextView tvConfirm;

    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;


    private List<RegionBean> regionBeans;
    private SelectSaleRegionAdapter adapter;
    private AlertDialogHelper alertDialogHelper;

    /**
     * Starts as the caller's SELECTED_ID extra, which may be null, and is passed to the adapter to
     * mark the initial choice.
     */
    private String selectedId;
    private RegionBean isSelectRegion;

    @Override
    protected GetClueRegionListPresenter createdPresenter() {
        mPresenter = new GetClueRegionListPresenter(this);
        return mPresenter;
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_sale_clue_select);
    }

    @Override
    public void initData() {
        super.initData();
        regionBeans = new ArrayList<RegionBean>();
        alertDialogHelper = new AlertDialogHelper(this);
        selectedId = getIntent().getStringExtra("SELECTED_ID");
        mPresenter.getClueRegionList();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_title_select_sale_region);
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText(R.string.sure);
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.imv_back:
                finish();
                break;
            case R.id.tv_click_action:
                // With no regions loaded, confirm only shows a toast. Otherwise the selection's id
                // and the whole RegionBean are returned under SELECTED_ID and IS_SELECT_REGION, so
                // RegionBean must be Serializable or Parcelable for putExtra.
                if (regionBeans == null || regionBeans.size() == 0) {
                    UiUtil.showToast(this, R.string.pmt_clue_region_null);
                    return;
                }
                if (adapter != null) {
                    // If the adapter was never created, isSelectRegion keeps its previous value,
                    // null at first, and the user is asked to select a region.
                    isSelectRegion = adapter.getSelected();
                }
                if (isSelectRegion == null) {
                    UiUtil.showToast(this, R.string.pmt_please_select_region);
                } else {
                    selectedId = isSelectRegion.getId();
                    Intent intent = new Intent();
                    intent.putExtra("SELECTED_ID", selectedId);
                    intent.putExtra("IS_SELECT_REGION", isSelectRegion);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void updateUiList(List<RegionBean> regionBeanList) {
        if (regionBeanList != null && regionBeanList.size() > 0) {
            lvSaleClue.setVisibility(View.VISIBLE);
            rlEmptyView.setVisibility(View.GONE);
            regionBeans = regionBeanList;
            // The adapter is built once, with selectedId, from the first non-empty list; later
            // lists only notify it of changes.
            if (adapter == null) {
                adapter = new SelectSaleRegionAdapter(this, regionBeans, selectedId);
                lvSaleClue.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // A null or empty list shows the empty view, and regionBeans keeps its old value.
            lvSaleClue.setVisibility(View.GONE);
            rlEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void createConfirmDialog(String title, String message, String buttonText, String callbackType) {
        // Shows the requested confirm dialog through the helper built in initData.
        alertDialogHelper.buildConfirmDialog(title, message, buttonText, callbackType);
    }
}
