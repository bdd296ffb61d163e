/*
 * Builds the work home screen: sign-in and sign-out records fetched through WorkPresenter, two
 * buttons that open PlayAttendActivity to sign in or out, and four icon grids that start other
 * activities. Views are inflated and set up only when rootView is first created. If an account
 * exists, initView shows a progress dialog and asks the presenter for the sign records. The
 * presenter answers through updateAttendanceInfo and finishRefresh. A pull-down on the scroll view
 * or a RESULT_OK return from PlayAttendActivity requests the records again. Each grid is driven by
 * parallel arrays of icons, labels and activity classes.
 */
package com.evlerio.yxb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.MonitorScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.AddAskLeaveListActivity;
import com.evlerio.yxb.activity.AssignTaskActivity;
import com.evlerio.yxb.activity.DestinationSetListActivity;
import com.evlerio.yxb.activity.MarketingActivity;
import com.evlerio.yxb.activity.OrderManagementActivity;
import com.evlerio.yxb.activity.PlayAttendActivity;
import com.evlerio.yxb.activity.ProcessListActivity;
import com.evlerio.yxb.activity.TestActivity;
import com.evlerio.yxb.activity.VisitPlanActivity;
import com.evlerio.yxb.activity.VisitRecordActivity;
import com.evlerio.yxb.activity.WorkSummaryActivity;
import com.evlerio.yxb.bean.SigninRecord;
import com.evlerio.yxb.iView.IViewWork;
import com.evlerio.yxb.presenter.WorkPresenter;
import com.evlerio.yxb.util.UiUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;

import org.kymjs.kjframe.utils.StringUtils;

public class WorkFragment extends MVPBaseFragment<IViewWork, WorkPresenter> implements IViewWork {
    private Button btnSignIn;
    private Button btnSignOut;
    private View rootView;
    private TextView tvSignOnAddress;
    private TextView tvSignOnTime;
    private TextView tvSignOffAddress;
    private TextView tvSignOffTime;
    /**
     * Pull-down container; its refresh indicator is cleared by finishRefresh or, when there is no
     * account, right away.
     */
    private PullToRefreshScrollView pullRefreshScrollView;
    /**
     * These sign-on and sign-off panels replace the sign-in and sign-out buttons once a matching
     * record arrives.
     */
    private LinearLayout llSignOn;
    private LinearLayout llSignOff;


    /**
     * imgResource1, tvResource1 and activitys1 are parallel arrays: index i gives the icon, label
     * and target activity of grid cell i, so the three must keep the same order.
     */
    private int[] imgResource1 = new int[]{
            R.mipmap.ic_work_summary,
            R.mipmap.ic_visit_plan,
            R.mipmap.ic_visit_record
    };

    private int[] tvResource1 = new int[]{
            R.string.text_work_summary,
            R.string.text_visit_plan,
            R.string.text_visit_record
    };

    private Class[] activitys1 = new Class[]{
            WorkSummaryActivity.class,
            VisitPlanActivity.class,
            VisitRecordActivity.class
    };


    private int[] imgResource2 = new int[]{
            R.mipmap.ic_task_assigned,
            R.mipmap.ic_market_activity,
            R.mipmap.ic_order_management,
            R.mipmap.work_sale_dest_manager
    };
    private int[] tvResource2 = new int[]{
            R.string.text_task_assigned,
            R.string.text_market_activity,
            R.string.text_order_management,
            R.string.text_dest_management
    };

    private Class[] activitys2 = new Class[]{
            AssignTaskActivity.class,
            MarketingActivity.class,
            OrderManagementActivity.class,
            DestinationSetListActivity.class
    };

    /**
     * The third cell is a placeholder with icon id 0 and an empty label. activitys3 has only two
     * entries, so initData's position check ignores taps on that cell.
     */
    private int[] imgResource3 = new int[]{
            R.mipmap.ic_apply,
            R.mipmap.ic_online_approval,
            0
    };
    private int[] tvResource3 = new int[]{
            R.string.text_apply,
            R.string.text_online_approval,
            R.string.text_empty
    };
    private Class[] activitys3 = new Class[]{
            AddAskLeaveListActivity.class,
            ProcessListActivity.class
    };

    /**
     * The same placeholder layout as the third grid. Both real entries map to TestActivity, which
     * initData answers with a not-open toast instead of starting anything.
     */
    private int[] imgResource4 = new int[]{
            R.mipmap.ic_micro_website,
            R.mipmap.ic_h5,
            0
    };
    private int[] tvResource4 = new int[]{
            R.string.text_micro_website,
            R.string.text_h5,
            R.string.text_empty
    };
    private Class[] activitys4 = new Class[]{
            TestActivity.class,TestActivity.class
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initView happen only on first creation. A reused view keeps its widgets
        // and does not request the sign records again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_work, container, false);
            initView();
        } else {
            // The cached root must leave its old parent before it can be attached again.
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeAllViewsInLayout();
            }
        }
        return rootView;
    }

    private void initView() {
        llSignOn = (LinearLayout) rootView.findViewById(R.id.ll_sign_on);
        llSignOff = (LinearLayout) rootView.findViewById(R.id.ll_sign_off);

        tvSignOnAddress = (TextView) rootView.findViewById(R.id.tv_sign_on_address);
        tvSignOnTime = (TextView) rootView.findViewById(R.id.tv_sign_on_time);
        tvSignOffAddress = (TextView) rootView.findViewById(R.id.tv_sign_off_address);
        tvSignOffTime = (TextView) rootView.findViewById(R.id.tv_sign_off_time);

        MyOnClickListener listener = new MyOnClickListener();
        btnSignIn = (Button) rootView.findViewById(R.id.btn_sign_in);
        btnSignOut = (Button) rootView.findViewById(R.id.btn_sign_out);
        pullRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_refresh_scrollview);
        btnSignIn.setOnClickListener(listener);
        btnSignOut.setOnClickListener(listener);

        GridView gridview1 = (GridView) rootView.findViewById(R.id.gv_activity);
        GridView gridview2 = (GridView) rootView.findViewById(R.id.gv_work);
        GridView gridview3 = (GridView) rootView.findViewById(R.id.gv_process_approval);
        GridView view = (GridView) rootView.findViewById(R.id.gv_enterprise_tools);

        initData(gridview1, imgResource1, tvResource1, activitys1);
        initData(gridview2, imgResource2, tvResource2, activitys2);
        initData(gridview3, imgResource3, tvResource3, activitys3);
        initData(view, imgResource4, tvResource4, activitys4);

        // Without account info nothing is requested and no dialog is shown, so the sign panels
        // stay as the layout defines them.
        if (YxbApplication.getAccountInfo() != null) {
            UiUtil.showRoundProcessDialog(mActivity, false);
            mPresenter.signGetList(YxbApplication.getAccountInfo().getId(), null);
        }

        initPullToRefreshText();
        initPullToRefreshView();
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Both buttons start the same activity with the same request code and differ only in
            // the ATTENDANCE_FLAG string. onActivityResult therefore handles both returns alike.
            switch (v.getId()) {
                case R.id.btn_sign_in:
                    Intent intent = new Intent(mActivity, PlayAttendActivity.class);
                    intent.putExtra("ATTENDANCE_FLAG", "m/sale/signin/sign");
                    startActivityForResult(intent, RESPONSE_CODE_ATTEND_ACTIVITY);
                    break;
                case R.id.btn_sign_out:
                    Intent intent2 = new Intent(mActivity, PlayAttendActivity.class);
                    intent2.putExtra("ATTENDANCE_FLAG", "m/sale/signin/signOut");
                    startActivityForResult(intent2, RESPONSE_CODE_ATTEND_ACTIVITY);
                    break;
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData(GridView gridView, int[] imgResource, int[] tvResource, final Class[] activitys) {
        //生成动态数组，并且转入数据
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<>(imgResource.length);

        // The loop runs over imgResource, so tvResource needs at least as many entries. activitys
        // may be shorter. For example, imgResource2 has four icons, so four maps are built.
        for (int i = 0; i < imgResource.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("ItemImage", imgResource[i]);//添加图像资源的ID
            map.put("ItemText", getString(tvResource[i]));
            lstImageItem.add(map);
        }
        //生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
        SimpleAdapter adapter = new SimpleAdapter(mActivity, lstImageItem,
                R.layout.item_gridview_work,//XML实现
                new String[]{"ItemImage", "ItemText"},
                new int[]{R.id.iv_item_activity, R.id.tv_item_activity});
        //添加并且显示
        gridView.setAdapter(adapter);
        //添加消息处理
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Example: in the third grid, position 2 is not less than
                        // activitys3.length (2), so a tap on the placeholder does nothing.
                        if (position < activitys.length) {
                            // Compares Class objects by identity. TestActivity marks cells whose
                            // feature is not open, so they only show a toast.
                            if (activitys[position] == TestActivity.class)
                                UiUtil.showToast(mActivity, mActivity.getString(R.string.pmt_function_unopen));
                            else
                                startActivity(new Intent(mActivity, activitys[position]));
                        }
                    }
                }
        );
    }

    /**
     * 初始化下拉框提示文本
     */
    private void initPullToRefreshText() {
        // Only the header proxy is styled because the mode set below allows pulling from the start
        // only.
        ILoadingLayout upLoading = pullRefreshScrollView.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_refreshing));
        upLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    private void initPullToRefreshView() {
        // PULL_FROM_START allows only pull-down refresh; no footer load exists.
        pullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MonitorScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MonitorScrollView> refreshView) {
                // Without account info the indicator is stopped at once. Otherwise it stays until
                // finishRefresh is called.
                if (YxbApplication.getAccountInfo() != null) {
                    mPresenter.signGetList(YxbApplication.getAccountInfo().getId(), null);
                } else {
                    refreshView.onRefreshComplete();
                }
            }

            // Not reached while the mode is PULL_FROM_START.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MonitorScrollView> refreshView) {

            }
        });
    }

    @Override
    protected WorkPresenter createdPresenter() {
        return new WorkPresenter(mActivity);
    }


    @Override
    public void updateAttendanceInfo(ArrayList<SigninRecord> signRecordList) {

        if (signRecordList != null) {
            for (SigninRecord sr : signRecordList) {
                if (sr.getType() != null) {
                    if ("0".equals(sr.getType())) {
                        llSignOn.setVisibility(View.VISIBLE);
                        btnSignIn.setVisibility(View.GONE);
                        // An empty address or time keeps whatever text the view already shows.
                        if (!StringUtils.isEmpty(sr.getAddress()))
                            tvSignOnAddress.setText(sr.getAddress());
                        if (!StringUtils.isEmpty(sr.getSignTime()))
                            tvSignOnTime.setText(sr.getSignTime());
                        // The status picks which text turns red: "3" colors both, "1" only the
                        // time, "2" only the address, and "0" or any other value leaves the colors
                        // unchanged. This method only ever sets red and never restores the earlier
                        // color.
                        if (sr.getStatus() != null) {
                            switch (sr.getStatus()) {
                                case Status.TIME_AND_PLACE_IS_ABNORMAL:
                                    tvSignOnTime.setTextColor(getColorById(R.color.c_emphasize_red));
                                    tvSignOnAddress.setTextColor(getColorById(R.color.c_emphasize_red));
                                    break;
                                case Status.TIME_IS_ABNORMAL:
                                    tvSignOnTime.setTextColor(getColorById(R.color.c_emphasize_red));
                                    break;
                                case Status.SITE_IS_ABNORMAL:
                                    tvSignOnAddress.setTextColor(getColorById(R.color.c_emphasize_red));
                                    break;
                                case Status.NORMAL:
                                default:
                                    break;
                            }
                        }
                    } else if ("1".equals(sr.getType())) {
                        // Mirrors the sign-in branch for the sign-out panel, using the same status
                        // rules.
                        llSignOff.setVisibility(View.VISIBLE);
                        btnSignOut.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(sr.getAddress()))
                            tvSignOffAddress.setText(sr.getAddress());
                        if (!StringUtils.isEmpty(sr.getSignTime()))
                            tvSignOffTime.setText(sr.getSignTime());
                        if (sr.getStatus() != null) {
                            switch (sr.getStatus()) {
                                case Status.TIME_AND_PLACE_IS_ABNORMAL:
                                    tvSignOffTime.setTextColor(getColorById(R.color.c_emphasize_red));
                                    tvSignOffAddress.setTextColor(getColorById(R.color.c_emphasize_red));
                                    break;
                                case Status.TIME_IS_ABNORMAL:
                                    tvSignOffTime.setTextColor(getColorById(R.color.c_emphasize_red));
                                    break;
                                case Status.SITE_IS_ABNORMAL:
                                    tvSignOffAddress.setTextColor(getColorById(R.color.c_emphasize_red));
                                    break;
                                case Status.NORMAL:
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        } else {
            // A null list changes only the sign-out side: the panel becomes INVISIBLE, which keeps
            // its space, and the sign-out button shows. The sign-in views are left as they are.
            llSignOff.setVisibility(View.INVISIBLE);
            btnSignOut.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {

    }

    @Override
    public void finishRefresh() {
        // Stops the pull-down indicator started in onPullDownToRefresh.
        pullRefreshScrollView.onRefreshComplete();
    }


    /**
     * SOURCE retention drops the annotation at compile time, so it serves only as a holder for the
     * status strings. Its fields are implicitly public static final constants, which lets
     * updateAttendanceInfo use them as switch cases.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        String NORMAL = "0",
                TIME_IS_ABNORMAL = "1",
                SITE_IS_ABNORMAL = "2",
                TIME_AND_PLACE_IS_ABNORMAL = "3";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESPONSE_CODE_ATTEND_ACTIVITY:
                // A cancelled return leaves the shown records as they are. A successful one
                // fetches them again without showing the progress dialog.
                if (resultCode == Activity.RESULT_OK) {
                    if (YxbApplication.getAccountInfo() != null) {
                        mPresenter.signGetList(YxbApplication.getAccountInfo().getId(), null);
                    }
                }
                break;
        }
    }

    /**
     * The one request code shared by the sign-in and sign-out buttons, matched again in
     * onActivityResult.
     */
    private static final int RESPONSE_CODE_ATTEND_ACTIVITY = 1;
}
