/*
 * Hosts three child pages in a ViewPager (meter panel, work world, honor wall) with a dot
 * indicator and a title bar that changes per page. On the work-world page, tapping the title
 * fetches the topic list through the presenter. Its updateListUi callback builds the names and
 * opens a popup. Picking a topic posts "event_filter_work_world_by_topic_id" on EventBus, which
 * WorkWorldFragment handles, so the parent never calls the child directly. The publish button
 * opens the publishing activity.
 */
package com.evlerio.yxb.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.PublishedWorkWorldActivity;
import com.evlerio.yxb.adapter.MyFragmentPagerAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.TopicBean;
import com.evlerio.yxb.carrier.CarrierGetTopicList;
import com.evlerio.yxb.iView.IViewSearchTopic;
import com.evlerio.yxb.params.ReqParamsGetTopicList;
import com.evlerio.yxb.presenter.SearchTopicPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

/**
 * @description : 创作世界的父Fragment，
 * 含有恩米仪表盘、创作世界、荣誉墙三个Fragment
 */
public class WorkWorldParentFragment extends MVPBaseFragment<IViewSearchTopic, SearchTopicPresenter>
        implements IViewSearchTopic {

    /**
     * Cached so the pager and child fragments are built only once across view recreation.
     */
    private View rootView;
    private RelativeLayout rlTitle;
    private TextView tvTitle, tvClickPublish;
    /**
     * guideRounds holds one dot per page, indexed the same as the pager positions.
     */
    private ImageView imvArrow, guideRound, guideRounds[];
    private LinearLayout llGuideRoundContainer;
    private ViewPager vpPager;

    private List<Fragment> fragmentList;
    private MyFragmentPagerAdapter adapter;
    private MeterPanelFragment meterPanelFragment;
    private WorkWorldFragment workWorldFragment;
    private HonorWallFragment honorWallFragment;
    private ArrayAdapter<String> topicAdapter;

    /**
     * The server list with an extra "全部" entry at index 0, so popup positions index straight into
     * it.
     */
    private List<TopicBean> topicList;
    private ListView lvTopic;
    private PopupWindow topicListWindow;
    /**
     * Display names parallel to topicList; they are rebuilt on every topic response and shortened
     * in place when the popup opens.
     */
    private String[] topicNames;

    private String enterpriseId;
    private String orgId;
    private String userId;
    private ReqParamsGetTopicList reqParamsGetTopicList;

    @Override
    protected SearchTopicPresenter createdPresenter() {
        // Stores the presenter in mPresenter as well as returning it, bound to the hosting
        // activity.
        mPresenter = new SearchTopicPresenter(mActivity);
        return mPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same view caching as in WorkWorldFragment: setup runs once, and later calls only detach
        // the cached view from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_work_world_parent, container, false);
            //初始化UI相关方法
            initView();
            //初始化相关数据
            initData();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        }
        return rootView;
    }

    /**
     * No action is taken here.
     */
    @Override
    public void finishActivity() {

    }

    /**
     * @description :初始化UI相关方法
     */
    private void initView() {
        rlTitle = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_top_title);
        imvArrow = (ImageView) rootView.findViewById(R.id.imv_arrow);
        tvClickPublish = (TextView) rootView.findViewById(R.id.tv_click_publish);
        llGuideRoundContainer = (LinearLayout) rootView.findViewById(R.id.ll_guide_round_container);
        vpPager = (ViewPager) rootView.findViewById(R.id.vp_pager);
    }

    /**
     * @description :初始化相关数据
     */
    private void initData() {
        //三个子Fragment的集合
        fragmentList = new ArrayList<>();
        // The order of insertion fixes pager positions 0, 1 and 2, which onPageSelected's switch
        // and the final setCurrentItem(1) rely on.
        meterPanelFragment = new MeterPanelFragment();      //恩米仪表盘Fragment
        workWorldFragment = new WorkWorldFragment();        //创作世界Fragment
        honorWallFragment = new HonorWallFragment();        //荣誉墙Fragment
        //将子Fragment加入Fragment集合中
        fragmentList.add(meterPanelFragment);
        fragmentList.add(workWorldFragment);
        fragmentList.add(honorWallFragment);

        // The dot array is sized from the fragment list, so adding a page adds a dot.
        guideRounds = new ImageView[fragmentList.size()];
        for (int i = 0; i < fragmentList.size(); i++) {
            guideRound = new ImageView(mActivity);
            // The dot size is 10 raw pixels, while the right margin is 5 dp converted to pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(0, 0, DensityUtils.dip2px(mActivity, 5.0F), 0);
            guideRound.setLayoutParams(layoutParams);
            guideRounds[i] = guideRound;
            llGuideRoundContainer.addView(guideRounds[i]);
        }
        //创建ViewPager适配器
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        //为ViewPager设置适配器
        vpPager.setAdapter(adapter);
        //为ViewPager设置滑动翻页监听器
        vpPager.addOnPageChangeListener(new SwitchPageChangeListener());

        // Each tap builds fresh request parameters from the current account; with no account info,
        // nothing is requested and no popup appears.
        rlTitle.setOnClickListener(new NoDoubleClickListener() { //标题上方主题列表点击监听器
            @Override
            public void onNoDoubleClick(View v) {
                //将当前用户信息赋值给请求参数
                AccountInfo accountInfo = YxbApplication.getAccountInfo();
                if (accountInfo != null) { //判断第一个Object对象是否为null，避免发生空指针
                    reqParamsGetTopicList = new ReqParamsGetTopicList(mActivity);
                    enterpriseId = accountInfo.getEnterpriseId();
                    orgId = accountInfo.getOrgId();
                    userId = accountInfo.getId();
                    reqParamsGetTopicList.setEnterpriseId(enterpriseId);
                    reqParamsGetTopicList.setOrgId(orgId);
                    reqParamsGetTopicList.setUserId(userId);
                    reqParamsGetTopicList.setType("3");
                    //获取主题列表
                    mPresenter.getTopicList(reqParamsGetTopicList);
                }
            }
        });

        tvClickPublish.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the publishing screen; the feed refreshes later through the
                // "add_work_world" event that WorkWorldFragment handles.
                startActivity(new Intent(mActivity, PublishedWorkWorldActivity.class));
            }
        });
        //设置ViewPager默认显示为创作世界
        vpPager.setCurrentItem(1);
    }


    //为ViewPager设置滑动翻页监听器
    private class SwitchPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // All dots are reset before the selected one is highlighted, so exactly one dot is
            // white.
            for (int i = 0; i < guideRounds.length; i++) {
                guideRounds[i].setBackgroundResource(R.mipmap.guide_dot_black);
            }
            guideRounds[position].setBackgroundResource(R.mipmap.guide_dot_white);

            // The title opens the topic popup only on the work-world page; on the other pages taps
            // are ignored.
            rlTitle.setEnabled(position == 1);
            switch (position) {
                case 0:
                    tvTitle.setText(R.string.text_meter_panel);
                    imvArrow.setVisibility(View.GONE);
                    tvClickPublish.setVisibility(View.GONE);
                    break;
                case 1:
                    tvTitle.setText(R.string.text_work_world);
                    imvArrow.setVisibility(View.VISIBLE);
                    tvClickPublish.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tvTitle.setText(R.string.text_honor_wall);
                    imvArrow.setVisibility(View.GONE);
                    tvClickPublish.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    /**
     * @description :显示主题列表
     */
    private void openTopicListWindow() {
        // The arrow points up while the popup is open; the dismiss listener points it down again.
        imvArrow.setImageResource(R.mipmap.ic_middle_title_up);
        // Half the title width, in pixels, is passed as the leftward offset. For example, a
        // 720 px title at density 2.0 gives 360 px.
        int xoffInPixels = rlTitle.getWidth() / 2;
        int xoffInDip = DensityUtils.px2dip(mActivity, xoffInPixels);
        if (topicListWindow != null) {
            topicListWindow = null;
        }
        LinearLayout view = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.popup_window_total_summary, null);
        lvTopic = (ListView) view.findViewById(R.id.lv_total);
        for (int i = 0; i < topicNames.length; i++) {
            // Names longer than four characters keep their first four plus "...", so a
            // six-character name shows as four characters followed by "...".
            if (topicNames[i].length() > 4) {
                String sub = topicNames[i].substring(0, 4);
                topicNames[i] = sub + "...";
            }
        }
        topicAdapter = new ArrayAdapter<>(mActivity, R.layout.item_popuo_window_total_summary, R.id.tv_item_popup_total, topicNames);
        lvTopic.setAdapter(topicAdapter);
        // One third of the screen wide. It is focusable and has a background drawable so that
        // touches outside dismiss it.
        topicListWindow = new PopupWindow(view, DensityUtils.getScreenW(mActivity) / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        topicListWindow.setFocusable(true);
        topicListWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The negative x offset moves the popup left of the title's left edge by half the title
        // width.
        topicListWindow.showAsDropDown(rlTitle, -xoffInPixels, 0);
        lvTopic.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // Because names were built in topicList order, the clicked position selects the
                // matching topic. Its id, including that of the added first entry, is posted for
                // WorkWorldFragment to filter on.
                EventBus.getDefault().post(new Event("event_filter_work_world_by_topic_id", topicList.get(position).getId()));
                topicListWindow.dismiss();
            }
        });
        topicListWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imvArrow.setImageResource(R.mipmap.ic_middle_title_down);
            }
        });
    }

    @Override
    public void updateListUi(CarrierGetTopicList data) {
        // Only a non-empty response opens the popup; otherwise a toast reports the failure and no
        // window is shown.
        if (data != null &&
                data.getList() != null &&
                data.getList().size() > 0) {
            topicList = data.getList();
            // Adds the entry into the list object taken from the response, placing it at index 0.
            topicList.add(0, new TopicBean(null, "全部", null));
            if (topicNames != null) {
                topicNames = null;
            }
            topicNames = new String[topicList.size()];
            for (int i = 0; i < topicList.size(); i++) {
                topicNames[i] = topicList.get(i).getName();
            }
            openTopicListWindow();
        } else {
            UiUtil.showToast(mActivity, R.string.pmt_get_topic_failed);
        }
    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {

    }
}
