/*
 * Shows two switchable tabs on one screen: a grid of four achievements and a grid of honors. The
 * achievement entries are built from local resources with a default count, shown at once, then
 * filled with server counts when the presenter calls updateUiMyAchieve. Honors are requested only
 * the first time the honor tab is tapped. After a non-empty result, myHonorAdapter is no longer
 * null, and that stops later requests. setTopTitle switches the tab styling and which grid is
 * visible, and both tab clicks go through it.
 */
package com.evlerio.yxb.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.MyAchieveAdapter;
import com.evlerio.yxb.adapter.MyHonorAdapter;
import com.evlerio.yxb.bean.MyAchieveBean;
import com.evlerio.yxb.bean.MyAchievementsBean;
import com.evlerio.yxb.bean.MyHonorBean;
import com.evlerio.yxb.iView.IViewMyHonor;
import com.evlerio.yxb.presenter.MyHonorPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.AlertDialogHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 我的荣誉(成就和勋章)
 */
public class MyHonorActivity extends MVPBaseActivity<IViewMyHonor, MyHonorPresenter> implements IViewMyHonor {
    /**
     * 我的成就
     */
    @BindView(id = R.id.tv_my_achieve, click = true)
    private TextView tvMyAchieve;
    /**
     * 我的荣誉
     */
    @BindView(id = R.id.tv_my_honor, click = true)
    private TextView tvMyHonor;
    /**
     * 我的成就布局入口
     */
    @BindView(id = R.id.gv_my_achieve)
    private GridView gvMyAchieve;
    /**
     * 我的荣誉布局入口
     */
    @BindView(id = R.id.gv_my_honor)
    private GridView gvMyHonor;
    /**
     * Null until updateUiMyHonor gets a non-empty list, so widgetClick treats null as "honors not
     * loaded yet". An empty result leaves it null, so every later tap on the honor tab sends the
     * request again.
     */
    MyHonorAdapter myHonorAdapter;
    /**
     * 我的成就的adapter
     */
    private MyAchieveAdapter myAchieveAdapter;
    /**
     * 返回操作区域
     */
    @BindView(id = R.id.rl_left_operation, click = true)
    private RelativeLayout rlLeftOperation;
    /**
     * 返回图标
     */
    @BindView(id = R.id.imv_left_icon, click = true)
    private ImageView imvLeftIcon;
    /**
     * 空的数据提示
     */
    @BindView(id = R.id.tv_empty_data)
    private TextView tvEmptyData;
    /**
     * 定义成就的名称数组
     */
    private String[] achieveName;
    /**
     * 成就说明
     */
    private String[] achieveExplain;
    /**
     * 成就的单位
     */
    private String[] achieveUnit;
    /**
     * 定义成就图标的id数组
     */
    private int[] achieveImgRes = {R.mipmap.ic_visited_customer, R.mipmap.ic_new_customer, R.mipmap.ic_use_total_day, R.mipmap.ic_complete_order};
    /**
     * 我的成就对象集合
     */
    private List<MyAchieveBean> myAchieveBeans;

    /**
     * 我的荣誉成就业务类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MyHonorType {
        /**
         * String 我的成就
         */
        String MY_ACHIEVE = "0";
        /**
         * String 我的荣誉
         */
        String MY_HONOR = "1";
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_my_honor);
    }

    @Override
    public void initData() {
        super.initData();
        // Each of the three arrays is read by index i for i from 0 to 3, so each needs at least
        // four entries. They must be in the same order as achieveImgRes, or names and icons will
        // not match.
        achieveName = getResources().getStringArray(R.array.my_achieve_name);
        achieveExplain = getResources().getStringArray(R.array.my_achieve_explain);
        achieveUnit = getResources().getStringArray(R.array.my_achieve_unit);
        // Capacity 4 matches the four icons in achieveImgRes, which sets how many entries the loop
        // builds.
        myAchieveBeans = new ArrayList<>(4);
        for (int i = 0; i < achieveImgRes.length; i++) {
            MyAchieveBean myAchieveBean = new MyAchieveBean();
            myAchieveBean.setAchieveIconRes(achieveImgRes[i]);
            myAchieveBean.setAchieveName(achieveName[i]);
            myAchieveBean.setAchieveExplain(achieveExplain[i]);
            // Placeholder count shown until updateUiMyAchieve replaces it with the server value.
            myAchieveBean.setAchieveQuantity(getString(R.string.text_def_count));
            myAchieveBean.setAchieveUnit(achieveUnit[i]);
            myAchieveBeans.add(myAchieveBean);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        UiUtil.changeStatus(this, getColorById(R.color.c_common_title_bar_bg));
        mAlertDialogHelper = new AlertDialogHelper(this);
        // 默认显示我的成就
        setTopTitle(true);
        // The adapter gets the myAchieveBeans list that initData filled, so the grid shows the
        // four default entries before any data arrives.
        myAchieveAdapter = new MyAchieveAdapter(this, myAchieveBeans);
        gvMyAchieve.setAdapter(myAchieveAdapter);
        // 请求我的成就数据
        showRoundProcessDialog(false);
        mPresenter.getHonorData(MyHonorType.MY_ACHIEVE);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_left_operation:
            case R.id.imv_left_icon:
                finish();
                break;
            case R.id.tv_my_achieve:
                setTopTitle(true);
                break;
            case R.id.tv_my_honor:
                setTopTitle(false);
                // Requests honors only while no honor adapter exists. Switching back and forth
                // after a successful load reuses the grid already filled.
                if (myHonorAdapter == null) {
                    // 请求我的荣誉数据
                    showRoundProcessDialog(false);
                    mPresenter.getHonorData(MyHonorType.MY_HONOR);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置顶部title的UI
     *
     * @param isFocueAchieve true 我的成就获得焦点
     */
    private void setTopTitle(boolean isFocueAchieve) {
        // Only the achievement branch hides tvEmptyData. The honor branch leaves it as it is, so
        // an earlier empty honor result stays visible when the user returns to that tab.
        if (isFocueAchieve) {
            tvMyAchieve.setBackgroundResource(R.drawable.bg_white_fillet_left);
            tvMyAchieve.setTextColor(getColorById(R.color.c_black));
            tvMyHonor.setBackgroundResource(R.color.c_transparent);
            tvMyHonor.setTextColor(getColorById(R.color.c_white));
            gvMyAchieve.setVisibility(View.VISIBLE);
            gvMyHonor.setVisibility(View.GONE);
            tvEmptyData.setVisibility(View.GONE);
        } else {
            tvMyAchieve.setBackgroundResource(R.color.c_transparent);
            tvMyAchieve.setTextColor(getColorById(R.color.c_white));
            tvMyHonor.setBackgroundResource(R.drawable.bg_white_fillet_right);
            tvMyHonor.setTextColor(getColorById(R.color.c_black));
            gvMyAchieve.setVisibility(View.GONE);
            gvMyHonor.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateUiMyAchieve(MyAchievementsBean myAchievementsBean) {
        // A null result keeps the default counts from initData.
        if (myAchievementsBean != null) {
            gvMyAchieve.setVisibility(View.VISIBLE);
            // Indexes 0 to 3 follow the order of achieveImgRes. Index 0 gets the visit-customer
            // count shown with the first icon, and index 3 gets the completed-order count shown
            // with the last.
            myAchieveBeans.get(0).setAchieveQuantity(myAchievementsBean.getVisitCustomerCount());
            myAchieveBeans.get(1).setAchieveQuantity(myAchievementsBean.getNewCustomerCount());
            myAchieveBeans.get(2).setAchieveQuantity(myAchievementsBean.getCumulativeUseCount());
            myAchieveBeans.get(3).setAchieveQuantity(myAchievementsBean.getCompleteOrderCount());
            myAchieveAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateUiMyHonor(List<MyHonorBean> myHonorBeans) {
        // A null or empty list shows the empty hint instead of the grid and does not create an
        // adapter.
        if (myHonorBeans != null && myHonorBeans.size() > 0) {
            tvEmptyData.setVisibility(View.GONE);
            gvMyHonor.setVisibility(View.VISIBLE);
            // A new adapter is created for each non-empty result and replaces any earlier one on
            // the grid.
            myHonorAdapter = new MyHonorAdapter(this, myHonorBeans);
            gvMyHonor.setAdapter(myHonorAdapter);
        } else {
            gvMyHonor.setVisibility(View.GONE);
            tvEmptyData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        // Creates the helper if this is called before initWidget has set it.
        if (mAlertDialogHelper == null) {
            mAlertDialogHelper = new AlertDialogHelper(this);
        }
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    @Override
    protected MyHonorPresenter createdPresenter() {
        return new MyHonorPresenter(this);
    }
}
