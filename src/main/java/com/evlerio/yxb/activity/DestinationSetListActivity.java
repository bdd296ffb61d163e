/*
 * Shows a paged list of sale destination records, with one ViewPager page per id in
 * R.array.sale_operate_type_id, and tab titles kept in step with the pages. One shared
 * ReqParamsSaleDestList is changed in place (type, page number, user, org) before each
 * mPresenter.getIndexData call. The presenter answers through updateListView, finishRefresh and
 * showEmptyView. Two parallel lists carry the page state: viewsHolderList holds each page's views
 * and dataList holds its loaded rows, both matched by the type string. initData must run before
 * initWidget, because initWidget reads both lists, and the picked contact decides whose records
 * are requested.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.DestinationSetListAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.DestinationSetViewsHolder;
import com.evlerio.yxb.bean.SaleDestBean;
import com.evlerio.yxb.bean.SaleDestListBean;
import com.evlerio.yxb.iView.IViewDestinationSetList;
import com.evlerio.yxb.params.ReqParamsDeleteDest;
import com.evlerio.yxb.params.ReqParamsSaleDestList;
import com.evlerio.yxb.presenter.DestinationSetListPresenter;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.ISimpleDialogSureListener;
import com.evlerio.yxb.view.scrollchangerbar.ItemsOfScrollView;
import com.evlerio.yxb.view.scrollchangerbar.ScrollChangerBarController;
import com.evlerio.yxb.view.variousbar.BlueBlockTitle;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class DestinationSetListActivity
    extends MVPBaseActivity<IViewDestinationSetList, DestinationSetListPresenter>
    implements IViewDestinationSetList {
  /**
   * Request code used to tell the contact picker's result apart in onActivityResult.
   */
  private final int REQUEST_CODE_SELECT_CONTACT = 1;

  /** 返回按钮 */
  @BindView(id = R.id.rl_back, click = true)
  private RelativeLayout rlBack;

  @BindView(id = R.id.textView_back) private TextView tvBack;
  @BindView(id = R.id.tv_middle) private TextView tvMiddle;
  @BindView(id = R.id.tv_save) private TextView tvSave;
  /** 新增按钮 */
  @BindView(id = R.id.rl_add, click = true) private RelativeLayout rlAdd;
  /** 蓝块控件 */
  @BindView(id = R.id.bbt_index_title) private BlueBlockTitle bbtIndexTitle;
  @BindView(id = R.id.vp_pager) private ViewPager vpPager;
  @BindView(id = R.id.scroll_changer_root) private RelativeLayout rlScrollChangeBarRoot;

  /** ViewPager所需要的View集合及数据List集合 */
  private List<DestinationSetViewsHolder> viewsHolderList;
  /** 需要请求的参数对象 */
  private ReqParamsSaleDestList reqParamsSaleDestList;
  private List<SaleDestListBean> dataList;
  /**
   * Holds the contact whose records are listed; starts as the logged-in user and is replaced by
   * the picker's result.
   */
  private List<Contacts> contactsList = new ArrayList<>();
  private ScrollChangerBarController scrollChangerBarController;
  private List<ItemsOfScrollView> itemsOfScrollViewList;
  /**
   * The single entry shown in the scroll bar; it is edited in place when another contact is
   * picked.
   */
  private ItemsOfScrollView itemsOfScrollView;
  private AlertDialogHelper alertDialogHelper;
  private ReqParamsDeleteDest reqParamsDeleteDest;

  /**
   * Page count follows viewsHolderList, so the adapter works only after initData has filled that
   * list.
   */
  private PagerAdapter pagerAdapter = new PagerAdapter() {
    @Override
    public int getCount() {
      return viewsHolderList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Each page's root view is created once in initWidget and reused, so the same object is
      // added here and returned as the page key for isViewFromObject.
      container.addView(viewsHolderList.get(position).getFlRoot());
      return viewsHolderList.get(position).getFlRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView(viewsHolderList.get(position).getFlRoot());
    }
  };

  private ViewPager.OnPageChangeListener pagerChangerListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // On every page change the page's type is selected, paging restarts at "1" and the list is
    // reloaded.
    @Override
    public void onPageSelected(int position) {
      bbtIndexTitle.exchangeChecked(position);
      String[] ids = getResources().getStringArray(R.array.sale_operate_type_id);
      reqParamsSaleDestList.setType(ids[position]);
      reqParamsSaleDestList.setPageNo("1");
      mPresenter.getIndexData(reqParamsSaleDestList);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
  };

  @Override
  protected DestinationSetListPresenter createdPresenter() {
    return new DestinationSetListPresenter(this);
  }

  @Override
  public void setRootView() {
    super.setRootView();
    setContentView(R.layout.aty_data_set_dest);
  }

  @Override
  public void initData() {
    // Builds one view holder and one empty data bean per type id. Each bean starts at page "0"
    // with page size "12" and an empty list.
    super.initData();
    String[] ids = getResources().getStringArray(R.array.sale_operate_type_id);
    viewsHolderList = new ArrayList<>();
    dataList = new ArrayList<>();
    for (String s : ids) {
      DestinationSetViewsHolder destinationSetViewsHolder = new DestinationSetViewsHolder();
      destinationSetViewsHolder.setTypeId(s);
      SaleDestListBean saleDestListBean = new SaleDestListBean();
      saleDestListBean.setType(s);
      saleDestListBean.setPageSize("12");
      saleDestListBean.setPageNo("0");
      saleDestListBean.setList(new ArrayList<SaleDestBean>());
      viewsHolderList.add(destinationSetViewsHolder);
      dataList.add(saleDestListBean);
    }

    // The request is scoped to the logged-in user: the user id, org id, and a user list holding
    // only that id.
    reqParamsSaleDestList = new ReqParamsSaleDestList(this);
    AccountInfo accountInfo = YxbApplication.getAccountInfo();
    reqParamsSaleDestList.setEnterpriseId(accountInfo.getEnterpriseId());
    reqParamsSaleDestList.setUserId(accountInfo.getId());
    List<String> userIds = new ArrayList<>();
    userIds.add(accountInfo.getId());
    reqParamsSaleDestList.setUserIds(userIds);
    reqParamsSaleDestList.setOrgId(accountInfo.getOrgId());

    reqParamsSaleDestList.setPageNo("1");
  }

  @Override
  public void initWidget() {
    super.initWidget();
    tvBack.setVisibility(View.INVISIBLE);
    tvMiddle.setText(getString(R.string.title_dest_set));
    tvSave.setText(getString(R.string.add));

    // The current user is shown under the R.string.me label rather than under their own name.
    Contacts contacts = new Contacts();
    AccountInfo accountInfo = YxbApplication.getAccountInfo();
    contacts.setId(accountInfo.getId());
    contacts.setUsersName(getString(R.string.me));
    contacts.setHeadImg(accountInfo.getHeadImg());
    contacts.setOrgId(accountInfo.getOrgId());
    contactsList.add(contacts);

    itemsOfScrollViewList = new ArrayList<>();
    itemsOfScrollView = new ItemsOfScrollView();
    itemsOfScrollView.setId(accountInfo.getId());
    itemsOfScrollView.setText(getString(R.string.me));
    itemsOfScrollView.setImgUrl(accountInfo.getHeadImg());
    itemsOfScrollViewList.add(itemsOfScrollView);
    // The changer bar shows the single itemsOfScrollView; only the changer click does anything, by
    // opening the contact picker.
    scrollChangerBarController = new ScrollChangerBarController(this, rlScrollChangeBarRoot);
    scrollChangerBarController.setOnViewsClickListener(new ScrollChangerBarController.OnClicks() {
      @Override
      public void onScrollItemClick(ItemsOfScrollView item) {

      }

      @Override
      public void onScrollItemClick(LinearLayout view) {

      }

      @Override
      public void onCommonViewClick() {

      }

      @Override
      public void onChangerClick() {
        // The picker is set up through static fields of SelectContactConfig, so they must be set
        // before the activity starts; onDestroy calls restore to reset them.
        SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
        SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;
        SelectContactConfig.isAccessControl = true;
        SelectContactConfig.isShowSelf = true;
        // The cache is seeded with the contact shown now, reusing the list if it exists and
        // creating it if it was nulled by an earlier result.
        if (SelectContactConfig.tempSelectCache == null) {
          SelectContactConfig.tempSelectCache = new ArrayList<>();
        } else {
          SelectContactConfig.tempSelectCache.clear();
        }

        SelectContactConfig.tempSelectCache.addAll(contactsList);

        startActivityForResult(new Intent(DestinationSetListActivity.this,
            SelectContactActivity.class), REQUEST_CODE_SELECT_CONTACT);
      }
    });
    scrollChangerBarController.toScrollView(itemsOfScrollViewList);

    String[] texts = getResources().getStringArray(R.array.sale_operate_type_name);
    bbtIndexTitle.setTitleText(texts);
    // A tab click sets the type, then moves the pager. A change of page triggers onPageSelected,
    // which reloads; a click on the tab already shown only sets the type.
    bbtIndexTitle.setOnClickObserver(new BlueBlockTitle.OnClickObserver() {
      @Override
      public void onClick(int which) {
        String[] ids = getResources().getStringArray(R.array.sale_operate_type_id);
        reqParamsSaleDestList.setType(ids[which]);
        vpPager.setCurrentItem(which);
      }
    });
    bbtIndexTitle.exchangeChecked(0);
    vpPager.setAdapter(pagerAdapter);
    vpPager.addOnPageChangeListener(pagerChangerListener);
    vpPager.setCurrentItem(0);

    // Each page gets its own inflated layout, list view, empty view and adapter. The adapter is
    // given that page's data-bean list, so index i links tab, page and data.
    for (int i = 0; i < viewsHolderList.size(); i++) {
      FrameLayout flListRoot = (FrameLayout) getLayoutInflater().inflate(R.layout.v_list_vew_in_viewpager, null);
      viewsHolderList.get(i).setFlRoot(flListRoot);
      viewsHolderList.get(i)
          .setListView((PullToRefreshListView) flListRoot.findViewById(R.id.lv_client_share_info));
      viewsHolderList.get(i).setEmptyView(flListRoot.findViewById(R.id.rl_empty_view));
      // 空视图拦截触摸事件
      viewsHolderList.get(i).getEmptyView().setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          return true;
        }
      });
      DestinationSetListAdapter destinationSetListAdapter = new DestinationSetListAdapter(this, this);
      destinationSetListAdapter.setItems(dataList.get(i).getList());
      viewsHolderList.get(i).setAdapter(destinationSetListAdapter);
      viewsHolderList.get(i).getListView().setAdapter(destinationSetListAdapter);
      initPullRefreshText(viewsHolderList.get(i).getListView());
      initPullRefreshView(viewsHolderList.get(i).getListView());
    }
  }

  @Override
  public void widgetClick(View v) {
    super.widgetClick(v);
    switch (v.getId()) {
      case R.id.rl_back:
        finish();
        break;
      case R.id.rl_add:
        startActivity(new Intent(this, DestinationSetActivity.class));
        break;
      default:
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The type is set to the current page index as a decimal string, e.g. page 2 gives "2", and
    // page 1 is reloaded each time the activity resumes, such as after returning from the add
    // screen.
    reqParamsSaleDestList.setType("" + vpPager.getCurrentItem());
    reqParamsSaleDestList.setPageNo("1");
    mPresenter.getIndexData(reqParamsSaleDestList);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REQUEST_CODE_SELECT_CONTACT:
          // Only a non-empty selection is applied, and only its first contact is used, in line
          // with the RADIO select type set before launch.
          if (data.getParcelableArrayListExtra("SELECTED_CONTACTSES") != null
              && !data.getParcelableArrayListExtra("SELECTED_CONTACTSES").isEmpty()) {
            List<Contacts> contacts = data.getParcelableArrayListExtra("SELECTED_CONTACTSES");
            contactsList.clear();
            contactsList.addAll(contacts);
            // If the picked contact is the logged-in user, the name is replaced by the R.string.me
            // label, matching the first entry.
            if (contactsList.get(0).getId().equals(YxbApplication.getAccountInfo().getId())) {
              contactsList.get(0).setUsersName(getString(R.string.me));
            }
            // The shared cache is cleared and nulled once read, so the next launch builds a fresh
            // one.
            if (SelectContactConfig.tempSelectCache != null) {
              SelectContactConfig.tempSelectCache.clear();
              SelectContactConfig.tempSelectCache = null;
            }
            // The existing scroll item is edited and the bar redrawn, then the request is pointed
            // at the new contact's org and id, and page 1 is loaded.
            itemsOfScrollView.setId(contactsList.get(0).getId());
            itemsOfScrollView.setText(contactsList.get(0).getUsersName());
            itemsOfScrollView.setImgUrl(contactsList.get(0).getHeadImg());
            scrollChangerBarController.toScrollView(itemsOfScrollViewList);
            reqParamsSaleDestList.setOrgId(contactsList.get(0).getOrgId());
            reqParamsSaleDestList.setUserId(contactsList.get(0).getId());
            reqParamsSaleDestList.getUserIds().clear();
            reqParamsSaleDestList.getUserIds().add(contactsList.get(0).getId());
            reqParamsSaleDestList.setPageNo("1");
            mPresenter.getIndexData(reqParamsSaleDestList);
          }
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    SelectContactConfig.restore();
  }

  @Override
  public void updateListView(SaleDestListBean saleDestListBean, String type) {
    for (SaleDestListBean s : dataList) {
      if (s.getType().equals(type)) {
        if (Integer.parseInt(saleDestListBean.getPageNo()) == 1) {
          s.getList().clear();
        }
        s.setPageNo(saleDestListBean.getPageNo());
        s.setTotalRecord(saleDestListBean.getTotalRecord());
        s.getList().addAll(saleDestListBean.getList());
      }
    }
    for (DestinationSetViewsHolder d : viewsHolderList) {
      if (d.getTypeId().equals(type)) {
        d.getAdapter().notifyDataSetChanged();
      }
    }
    // Any successful update hides that page's empty view; showEmptyView shows it again.
    for (DestinationSetViewsHolder s : viewsHolderList) {
      if (s.getTypeId().equals(type)) {
        s.getEmptyView().setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void updateDestApply(SaleDestBean saleDestBean) {
    Intent intent = new Intent(this, DestinationSetActivity.class);
    intent.putExtra("dest", saleDestBean);
    startActivity(intent);
  }

  @Override
  public void startApproval(SaleDestBean saleDestBean) {
    Intent intent = new Intent(this, DestApprovalActivity.class);
    intent.putExtra("dest", saleDestBean);
    startActivity(intent);
  }

  @Override
  public void showErrorDialog(String errorMsg) {
    UiUtil.showToast(this, errorMsg);
  }

  @Override
  public void showLoadingDialog(boolean flag) {
    if (flag) {
      // Shows the round progress dialog when flag is true and dismisses it when false.
      showRoundProcessDialog(false);
    } else {
      dismissProcessDialog();
    }
  }

  @Override
  public void finishRefresh() {
    // Only the page whose type matches the request's current type stops its refresh animation. The
    // call is posted so it runs on the UI thread after the current event is handled.
    for (final DestinationSetViewsHolder d : viewsHolderList) {
      if (d.getTypeId().equals(reqParamsSaleDestList.getType())) {
        d.getListView().post(new Runnable() {
          @Override
          public void run() {
            d.getListView().onRefreshComplete();
          }
        });
      }
    }
  }

  @Override
  public void showEmptyView() {
    for (DestinationSetViewsHolder s : viewsHolderList) {
      if (s.getTypeId().equals(reqParamsSaleDestList.getType())) {
        s.getEmptyView().setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void deleteDest(String recordId) {
    if (reqParamsDeleteDest == null) {
      reqParamsDeleteDest = new ReqParamsDeleteDest(this);
    }
    reqParamsDeleteDest.setId(recordId);
    if (alertDialogHelper == null) {
      alertDialogHelper = new AlertDialogHelper(this, new ISimpleDialogSureListener() {
        @Override
        public void onSured(String tag) {
          mPresenter.deleteDest(reqParamsDeleteDest);
        }
      });
    }
    alertDialogHelper.buildeSimpleDialog(getString(R.string.dlg_title_note), getString(R.string.pmt_delete_confirm),
        getString(R.string.sure), getString(R.string.cancel), "");
  }

  /**
   * After a delete, page 1 of the current type is reloaded so the removed row disappears.
   */
  @Override
  public void deleteSuccess() {
    reqParamsSaleDestList.setPageNo("1");
    mPresenter.getIndexData(reqParamsSaleDestList);
  }

  @Override
  public void deleteFail(String msg) {
    UiUtil.showToast(this, msg);
  }

  /**====================私有方法======================*/
  private void initPullRefreshText(PullToRefreshListView listview) {
    // The (true, false) proxy labels the pull-down header and the (false, true) proxy labels the
    // pull-up footer. Calling this again restores the footer text and icon after the "loaded all"
    // labels.
    ILoadingLayout upLoading = listview.getLoadingLayoutProxy(true, false);
    upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
    upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
    upLoading.setRefreshingLabel(getString(R.string.is_loading));
    ILoadingLayout downLoading = listview.getLoadingLayoutProxy(false, true);
    downLoading.setPullLabel(getString(R.string.is_pull_down_load));
    downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
    downLoading.setRefreshingLabel(getString(R.string.is_loading));
    downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
  }

  private void initPullRefreshView(PullToRefreshListView listview) {
    // BOTH turns on pull-down to refresh from page 1 and pull-up to load the next page.
    listview.setMode(PullToRefreshBase.Mode.BOTH);
    listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        reqParamsSaleDestList.setPageNo("1");
        mPresenter.getIndexData(reqParamsSaleDestList);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up checks only the bean of the current type. It is at the end when pageNo >
        // totalRecord / pageSize, using integer division. With 25 records and size 12, 25 / 12 =
        // 2, so after page 2 the next pull asks for page 3, and after page 3 (3 > 2) no request is
        // made.
        for (final SaleDestListBean a : dataList) {
          if (a.getType().equals(reqParamsSaleDestList.getType())) {
            if ((Integer.parseInt(a.getPageNo()))
                > (Integer.parseInt(a.getTotalRecord()) / (Integer.parseInt(a.getPageSize())))) {
              for (final DestinationSetViewsHolder d : viewsHolderList) {
                if (d.getTypeId().equals(a.getType())) {
                  // At the end, the footer labels change to R.string.is_loaded_all and its icon is
                  // removed, all posted to the list's UI queue, then the refresh is stopped
                  // without a request.
                  d.getListView().post(new Runnable() {
                    @Override
                    public void run() {
                      ILoadingLayout loading = d.getListView().getLoadingLayoutProxy(false, true);
                      loading.setReleaseLabel(getString(R.string.is_loaded_all));
                      loading.setPullLabel(getString(R.string.is_loaded_all));
                      loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                      loading.setLoadingDrawable(null);
                      // 停止刷新
                      d.getListView().onRefreshComplete();
                    }
                  });
                }
              }
            } else {
              for (final DestinationSetViewsHolder d : viewsHolderList) {
                if (d.getTypeId().equals(a.getType())) {
                  // Otherwise the footer labels are restored, the request page becomes the stored
                  // page plus one (e.g. "2" becomes "3"), and the next page is requested.
                  // updateListView then appends it because its page number is not 1.
                  initPullRefreshText(d.getListView());
                  reqParamsSaleDestList.setPageNo(
                      String.valueOf((Integer.parseInt(a.getPageNo())) + 1)
                  );
                  mPresenter.getIndexData(reqParamsSaleDestList);
                }
              }
            }
          }
        }
      }
    });
  }
}
