package com.evlerio.yxb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.fragment.ApprovalWorkFragment;
import com.evlerio.yxb.fragment.CopyWorkFragment;
import com.evlerio.yxb.fragment.SentWorkFragment;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.view.scrollchangerbar.ItemsOfScrollView;
import com.evlerio.yxb.view.scrollchangerbar.ScrollChangerBarController;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 功能描述：工作总结页面 <br>
 */
public class WorkSummaryActivity extends BaseActivity {

    /**
     * The two request codes let onActivityResult tell a people-picker result from an editor
     * result.
     */
    private final int REQUEST_CODE_SELECT_CONTACT = 1; // 选人
    private final int REQUEST_CODE_ADD_SUMMARY = 2; // 添加工作总结

    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.rb_send, click = true)
    private RadioButton rbSend;
    @BindView(id = R.id.rb_approval, click = true)
    private RadioButton rbApproval;
    @BindView(id = R.id.rb_copy, click = true)
    private RadioButton rbCopy;
    @BindView(id = R.id.scroll_changer_root)
    private RelativeLayout scrollChangerBar;
    @BindView(id = R.id.ll_middle_title, click = true)
    private LinearLayout llMiddleTitle;
    @BindView(id = R.id.tv_title_total)
    private TextView tvTitleTotal; // 全部
    @BindView(id = R.id.tv_click_action, click = true)
    private TextView tvAdd; // 添加
    @BindView(id = R.id.imv_arrow)
    private ImageView imvArrow; // 下拉箭头

    /**
     * Drives the horizontal people bar; its changer button is handled by
     * ChangerBaronClicks.onChangerClick.
     */
    private ScrollChangerBarController changerBarController;
    /**
     * Last confirmed people selection: null until the first non-empty pick, then used to prefill
     * the picker.
     */
    private List<Contacts> contactses;
    private Context mContext;
    /**
     * Public static filter of user ids; replaced with a new list on each non-empty pick rather
     * than edited in place.
     */
    public static List<String> userIds;
    /**
     * Empty for all types; otherwise the menu position minus one as a string (see
     * triggerMiddlePopupWindow).
     */
    public static String summaryType;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private SentWorkFragment sentWorkFragment;// 发出的工作总结fragment
    private ApprovalWorkFragment approvalWorkFragment;// 待点评的工作总结fragment
    private CopyWorkFragment copyWorkFragment;// 抄送我的工作总结fragment
    /**
     * Set by each tab click; judgeCurrentFragmentAndRefresh reads it to choose the fragment to
     * reload.
     */
    private int currentFragment = 0; // 当前显示fragment的 index 0发出的工作总结 1 待点评的工作总结 2抄送我的工作总结
    private boolean resumeFlag = true; // 默认进入显示 发出的工作总结fragment 与 onResume加载冲突 特加此标志位

    private String[] totalSummaryTitle; // 全部工作总结PopupWindow菜单项
    private String[] addSummaryTitle; // 添加工作总结PopupWindow菜单项
    /**
     * Both popups and their lists are built on first tap and reused on later taps.
     */
    private PopupWindow pwTotal;
    private PopupWindow pwAdd;
    private ListView listView1;
    private ListView listView2;
    private ArrayAdapter<String> adapter1;
    private ArrayAdapter<String> adapter2;

    /**
     * 选择联系人点击事件回调
     */
    private ScrollChangerBarController.OnClicks ChangerBaronClicks = new ScrollChangerBarController.OnClicks() {

        @Override
        public void onScrollItemClick(ItemsOfScrollView item) {
        }

        @Override
        public void onScrollItemClick(LinearLayout view) {
        }

        @Override
        public void onCommonViewClick() {
        }

        // Writes the shared static SelectContactConfig before launching the picker, so the picker
        // opens in server, multi-select mode with access control and self shown; onDestroy
        // restores this config.
        @Override
        public void onChangerClick() {
            SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
            SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
            SelectContactConfig.isAccessControl = true;
            SelectContactConfig.isShowSelf = true;
            // The cache is cleared rather than replaced when it exists, then filled with the
            // current selection so the picker opens pre-checked.
            if (SelectContactConfig.tempSelectCache == null) {
                SelectContactConfig.tempSelectCache = new ArrayList<Contacts>();
            } else {
                SelectContactConfig.tempSelectCache.clear();
            }
            if (contactses != null) {
                SelectContactConfig.tempSelectCache.addAll(contactses);
            } else {
                // Before any pick, a synthetic contact for the signed-in account, labelled with
                // the "select me" text, stands in for the initial userIds entry.
                Contacts c = new Contacts();
                AccountInfo accountInfo = YxbApplication.getAccountInfo();
                c.setId(accountInfo.getId());
                c.setUsersName(getString(R.string.text_select_me));
                c.setSortLetters(getString(R.string.text_select_me));
                c.setHeadImg(accountInfo.getHeadImg());
                c.setMobile(accountInfo.getMobile());
                c.setOrgName(accountInfo.getOrgName());
                SelectContactConfig.tempSelectCache.add(c);
            }

            Intent intent = new Intent(mContext, SelectContactActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT_CONTACT);
        }
    };

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_work_summary);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = this;
        // If reading the account id throws, initData returns here, before summaryType, both menu
        // arrays and fragmentManager are assigned.
        try {
            userIds = new ArrayList<String>();
            userIds.add(YxbApplication.getAccountInfo().getId());
        } catch (Exception e) {
            return;
        }
        summaryType = "";
        totalSummaryTitle = getResources().getStringArray(R.array.total_summary);
        addSummaryTitle = getResources().getStringArray(R.array.add_summary);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setVisibility(View.GONE);
        tvAdd.setVisibility(View.VISIBLE);
        llMiddleTitle.setVisibility(View.VISIBLE);
        // The bar starts with one item, the signed-in account labelled "me", matching the single
        // id put in userIds by initData.
        changerBarController = new ScrollChangerBarController(mContext, scrollChangerBar);
        changerBarController.setOnViewsClickListener(ChangerBaronClicks);
        List<ItemsOfScrollView> itemslist = new ArrayList<ItemsOfScrollView>();
        ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
        itemsOfScrollView.setId(YxbApplication.getAccountInfo().getId());
        itemsOfScrollView.setImgUrl(YxbApplication.getAccountInfo().getHeadImg());
        itemsOfScrollView.setText(getString(R.string.me));
        itemslist.add(itemsOfScrollView);
        changerBarController.toScrollView(itemslist);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after returning from the picker or an editor; the flag limits
        // initFragment to the first resume so the tab in view is not swapped back to a new sent
        // fragment.
        if (resumeFlag) {
            initFragment();
            resumeFlag = false;
        }
    }

    /**
     * 首次进入时加载发出的工作总结fragment
     */
    private void initFragment() {
        // Stores the instance in sentWorkFragment so the rb_send case reuses it instead of
        // creating another.
        sentWorkFragment = new SentWorkFragment();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_tabcontent, sentWorkFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rb_send: // 发出的工作总结tab
                // Each tab creates its fragment once and keeps it; replace swaps it into
                // fl_tabcontent, and currentFragment records which one is shown.
                if (sentWorkFragment == null) {
                    sentWorkFragment = new SentWorkFragment();
                }
                currentFragment = 0;
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fl_tabcontent, sentWorkFragment);
                fragmentTransaction.commit();
                break;

            case R.id.rb_approval: // 待点评的工作总结tab
                if (approvalWorkFragment == null) {
                    approvalWorkFragment = new ApprovalWorkFragment();
                }
                currentFragment = 1;
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fl_tabcontent, approvalWorkFragment);
                fragmentTransaction.commit();
                break;

            case R.id.rb_copy: // 抄送我的工作总结tab
                if (copyWorkFragment == null) {
                    copyWorkFragment = new CopyWorkFragment();
                }
                currentFragment = 2;
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fl_tabcontent, copyWorkFragment);
                fragmentTransaction.commit();
                break;

            case R.id.imv_back: // 返回
                finish();
                break;

            case R.id.ll_middle_title: // 点击全部工作总结touch
                triggerMiddlePopupWindow();
                break;

            case R.id.tv_click_action: // 添加工作总结
                triggerRightPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 判断当前是那个fragment 加载数据
     */
    private void judgeCurrentFragmentAndRefresh() {
        // Calls initData on the fragment recorded in currentFragment; index 0 is the default and
        // its fragment is created on the first resume.
        switch (currentFragment) {
            case 0:
                sentWorkFragment.initData();
                break;

            case 1:
                approvalWorkFragment.initData();
                break;

            case 2:
                copyWorkFragment.initData();
                break;

            default:
                break;
        }
    }

    /**
     * 中间 全部工作总结 点击触发popupWindow选择日报周报月报类型
     */
    private void triggerMiddlePopupWindow() {
        // The arrow points down while the menu is open; the dismiss listener below turns it back
        // up.
        imvArrow.setImageResource(R.mipmap.ic_middle_title_down);
        // Half the title's width, in pixels, shifts the popup left; for example, 300px gives 150px.
        int xoffInPixels = llMiddleTitle.getWidth() / 2; // 设置popupwindow显示位置
        int xoffInDip = xoffInPixels;
        if (pwTotal == null) {
            LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.popup_window_total_summary, null);
            listView1 = (ListView) view.findViewById(R.id.lv_total);
            adapter1 = new ArrayAdapter<String>(mContext, R.layout.item_popuo_window_total_summary, R.id.tv_item_popup_total, totalSummaryTitle);
            listView1.setAdapter(adapter1);
            // Popup width is one third of the screen width, e.g. 1080px gives 360px; height wraps
            // the list.
            pwTotal = new PopupWindow(view, DensityUtils.getScreenW(mContext) / 3, ListView.LayoutParams.WRAP_CONTENT);
            pwTotal.setFocusable(true);
            // A background is set alongside focusable so a touch outside the popup closes it.
            pwTotal.setBackgroundDrawable(new ColorDrawable(0));
            pwTotal.showAsDropDown(llMiddleTitle, -xoffInDip, 0);
            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    pwTotal.dismiss();
                    tvTitleTotal.setText(adapter1.getItem(position).toString());
                    // Position 0 (all) clears the type; other positions map to position minus one,
                    // e.g. the third item (position 2) gives "1".
                    if (position == 0) {
                        summaryType = "";
                    } else {
                        summaryType = String.valueOf(position - 1);
                    }
                    judgeCurrentFragmentAndRefresh();
                }
            });
        } else {
            pwTotal.showAsDropDown(llMiddleTitle, -xoffInDip, 0);
        }

        // Set again on each open, replacing the listener attached on the previous open.
        pwTotal.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imvArrow.setImageResource(R.mipmap.ic_middle_title_up);
            }
        });
    }

    /**
     * 添加工作总结 点击触发PopupWindow选择日报周报月报
     */
    private void triggerRightPopupWindow() {
        // The shift is half the middle title's width, not the add button's width, and is applied
        // to the popup anchored at tvAdd.
        int xoffInPixels = llMiddleTitle.getWidth() / 2; // 设置popupwindow显示位置
        int xoffInDip = xoffInPixels;
        if (pwAdd == null) {
            LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.popup_window_add_summary, null);
            listView2 = (ListView) view.findViewById(R.id.lv_add);
            adapter2 = new ArrayAdapter<String>(mContext, R.layout.item_popup_window_add_summary, R.id.tv_item_add_summary, addSummaryTitle);
            listView2.setAdapter(adapter2);
            // Popup width is two fifths of the screen width, e.g. 1080px gives 432px.
            pwAdd = new PopupWindow(view, DensityUtils.getScreenW(mContext) * 2 / 5, ListView.LayoutParams.WRAP_CONTENT);
            pwAdd.setFocusable(true);
            pwAdd.setBackgroundDrawable(new ColorDrawable(0));
            pwAdd.showAsDropDown(tvAdd, -xoffInDip, 0);
            listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    pwAdd.dismiss();
                    // Positions 0, 1 and 2 open the daily, weekly and monthly editors; all share
                    // one request code, so their results are handled the same way.
                    switch (position) {
                        case 0:
                            startActivityForResult(new Intent(mContext, AddDailyPaperActivity.class), REQUEST_CODE_ADD_SUMMARY);
                            break;
                        case 1:
                            startActivityForResult(new Intent(mContext, AddWeeklyNewspaperActivity.class), REQUEST_CODE_ADD_SUMMARY);
                            break;
                        case 2:
                            startActivityForResult(new Intent(mContext, AddMonthlyReportActivity.class), REQUEST_CODE_ADD_SUMMARY);
                            break;
                    }
                }
            });
        } else {
            pwAdd.showAsDropDown(tvAdd, -xoffInDip, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static picker config changed in onChangerClick so other screens do not
        // inherit it.
        SelectContactConfig.restore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a confirmed pick, the cache is read in order to rebuild the saved contacts, userIds
        // and the bar items together, so all three list the same people.
        if (requestCode == REQUEST_CODE_SELECT_CONTACT && resultCode == Activity.RESULT_OK) {
            List<ItemsOfScrollView> itemslist = new ArrayList<ItemsOfScrollView>();
            // An empty pick returns before userIds is replaced, leaving the ids, the bar
            // and the fragment as they were.
            if (SelectContactConfig.tempSelectCache.size() <= 0) {
                return;
            }
            userIds = new ArrayList<String>();
            contactses = null;
            // contactses is a separate list, so clearing the cache in onChangerClick does not
            // empty it.
            contactses = new ArrayList<Contacts>(SelectContactConfig.tempSelectCache.size());
            contactses.addAll(SelectContactConfig.tempSelectCache);

            for (Contacts c : SelectContactConfig.tempSelectCache) {
                ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
                itemsOfScrollView.setId(c.getId());
                itemsOfScrollView.setImgUrl(c.getHeadImg());
                itemsOfScrollView.setText(c.getUsersName());
                userIds.add(c.getId());
                itemslist.add(itemsOfScrollView);
            }
            changerBarController.toScrollView(itemslist);
            // Reloads the visible tab so it uses the new userIds.
            judgeCurrentFragmentAndRefresh();
        }
        // An editor result triggers a reload only when its "data_return" extra equals
        // "refreshList".
        if (requestCode == REQUEST_CODE_ADD_SUMMARY && resultCode == Activity.RESULT_OK) {
            String refresh = data.getStringExtra("data_return");
            if (refresh.equals("refreshList")) {
                judgeCurrentFragmentAndRefresh();
            }
        }
    }
}
