/*
 * Shows one assigned task from an AssignTaskBean passed as a Parcelable intent extra. initData
 * reads the bean and the operationType extra, starts a minute-by-minute countdown to the task's
 * end time and asks the presenter for the reply list; initWidget then fills the header, receivers
 * grid and status text and picks which action buttons appear. Button clicks either open confirm
 * dialogs that call the presenter's complete, hasten or undo, or launch TaskReplyActivity for a
 * result. The presenter reports back through updateReplyLists and the after* callbacks, and
 * complete and undo hand RESULT_OK with a refreshReplyList extra to the caller.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.FollowUpRecordsAdapter;
import com.evlerio.yxb.adapter.ReceiversAdapter;
import com.evlerio.yxb.bean.AssignTaskBean;
import com.evlerio.yxb.carrier.CarrierGetFollowUpRecords;
import com.evlerio.yxb.iView.IViewAssignTaskDetails;
import com.evlerio.yxb.params.ReqParamsGetAssignTaskReplyList;
import com.evlerio.yxb.presenter.AssignTaskDetailsPresenter;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.CustomGridView;
import com.evlerio.yxb.view.CustomListView;
import com.evlerio.yxb.view.ISimpleDialogSureListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.kymjs.kjframe.ui.BindView;

public class AssignTaskDetailsActivity extends MVPBaseActivity<IViewAssignTaskDetails, AssignTaskDetailsPresenter>
        implements IViewAssignTaskDetails {

    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.tv_empty_result)
    private TextView tvEmptyResult;
    @BindView(id = R.id.sv_task_details)
    private ScrollView svTaskDetails;
    @BindView(id = R.id.imv_head_log)
    private ImageView imvHeadLog;
    @BindView(id = R.id.tv_name)
    private TextView tvName;
    @BindView(id = R.id.tv_create_time)
    private TextView tvCreateTime;
    @BindView(id = R.id.tv_status)
    private TextView tvStatus;
    @BindView(id = R.id.gv_receiver)
    private CustomGridView gvReceiver;
    @BindView(id = R.id.tv_task_name)
    private TextView tvTaskName;
    @BindView(id = R.id.tv_task_content)
    private TextView tvTaskContent;
    @BindView(id = R.id.tv_time_limit)
    private TextView tvTimeLimit;
    @BindView(id = R.id.lv_comment_records)
    private CustomListView lvFollowUpRecords;

    @BindView(id = R.id.tv_click_reply, click = true)
    private TextView tvClickReply;
    @BindView(id = R.id.tv_click_complete, click = true)
    private TextView tvClickComplete;
    @BindView(id = R.id.tv_click_hasten, click = true)
    private TextView tvClickHasten;
    @BindView(id = R.id.tv_click_undo, click = true)
    private TextView tvClickUndo;

    private Context mContext;
    private AssignTaskBean assignTaskBean;
    /**
     * status and id are copied from the bean, while operationType comes from the intent; together
     * operationType and status decide in initWidget which buttons show.
     */
    private String operationType, status, id;
    /**
     * Request code for the reply screen, checked again in onActivityResult.
     */
    private static final int REQUEST_CODE_JUMP_TO_REPLY = 1;

    private ReqParamsGetAssignTaskReplyList reqParamsGetReplyList;
    private FollowUpRecordsAdapter adapter;
    /**
     * Countdown that drives tvTimeLimit; it stays null when the end time can't be parsed, which is
     * why onDestroy checks it.
     */
    private MyCount mCount;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_assign_task_details);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = this;
        // The intent must carry the AssignTaskBean extra, since the next line and every later step
        // read the bean.
        assignTaskBean = getIntent().getParcelableExtra("AssignTaskBean");
        status = assignTaskBean.getStatus();
        operationType = getIntent().getStringExtra("operationType");
        id = assignTaskBean.getId();
        // 剩余时间
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date currentTime = Calendar.getInstance().getTime();
            Date endTime = df.parse(assignTaskBean.getEndTime());
            // diff is the number of milliseconds from now to the end time; if the end time has
            // passed it is zero or negative and CountDownTimer calls onFinish at once, showing
            // zero. A null or differently formatted end time throws, is logged, and leaves mCount
            // null, so the time limit text stays as laid out.
            long diff = endTime.getTime() - currentTime.getTime();
            // Ticking every 60000 ms matches the display, which only goes down to minutes.
            mCount = new MyCount(diff, 60000);
            mCount.start();
        } catch (Exception e) {
            Log.e(e.toString());
        }
        reqParamsGetReplyList = new ReqParamsGetAssignTaskReplyList(mContext);
        reqParamsGetReplyList.setId(id);
        // The result comes back in updateReplyLists; the same params object is reused for reloads
        // in onActivityResult.
        mPresenter.getReplyList(reqParamsGetReplyList);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(getString(R.string.text_task_assigned));
        // Reads the bean set in initData, so initData must have run first.
        ImageUtil.displayImage(assignTaskBean.getHeadImg(), imvHeadLog);
        tvName.setText(assignTaskBean.getUserName());
        tvCreateTime.setText(assignTaskBean.getCreateTime());
        String[] statusTexts = getResources().getStringArray(R.array.filter_assign_task);
        // A status of "1" wins, then an effective flag of "1" shows status4, and only a status of
        // "0" shows statusTexts[0] in red; any other combination keeps the layout's default status
        // text.
        if (status.equals("1")) {
            tvStatus.setText(statusTexts[1]);
        } else if (assignTaskBean.getIsEffective().equals("1")) {
            tvStatus.setText(getString(R.string.status4));
        } else if (status.equals("0")) {
            tvStatus.setText(statusTexts[0]);
            tvStatus.setTextColor(getResources().getColor(R.color.c_emphasize_red));
        }

        ReceiversAdapter adapter = new ReceiversAdapter(mContext, assignTaskBean.getReceivers());
        gvReceiver.setAdapter(adapter);

        tvTaskName.setText(assignTaskBean.getTitle());
        tvTaskContent.setText(assignTaskBean.getContent());
        tvName.setText(assignTaskBean.getUserName());
        tvName.setText(assignTaskBean.getUserName());

        // operationType "0" with status "0" shows all four actions, "1" with status "0" shows
        // complete and reply, and every other case, including any status other than "0", shows
        // reply only. Both strings must be non-null or equals throws.
        if (operationType.equals("0") && status.equals("0")) {
            tvClickComplete.setVisibility(View.VISIBLE);
            tvClickReply.setVisibility(View.VISIBLE);
            tvClickHasten.setVisibility(View.VISIBLE);
            tvClickUndo.setVisibility(View.VISIBLE);
        } else if (operationType.equals("1") && status.equals("0")) {
            tvClickComplete.setVisibility(View.VISIBLE);
            tvClickReply.setVisibility(View.VISIBLE);
            tvClickHasten.setVisibility(View.GONE);
            tvClickUndo.setVisibility(View.GONE);
        } else {
            tvClickComplete.setVisibility(View.GONE);
            tvClickReply.setVisibility(View.VISIBLE);
            tvClickHasten.setVisibility(View.GONE);
            tvClickUndo.setVisibility(View.GONE);
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Each confirmation replaces the shared mAlertDialogHelper, and the presenter call with
        // this task's id runs only when the user confirms.
        switch (v.getId()) {
            case R.id.tv_click_complete:
                mAlertDialogHelper = new AlertDialogHelper(mContext, new ISimpleDialogSureListener() {
                    @Override
                    public void onSured(String tag) {
                        mPresenter.complete(id);
                    }
                });
                mAlertDialogHelper.buildeSimpleDialog(getString(R.string.finish), getString(R.string.dlg_content_complete_task), getString(R.string.sure), getString(R.string.cancel), null);
                break;
            case R.id.tv_click_reply:
                Intent intent = new Intent(mContext, TaskReplyActivity.class);
                intent.putExtra("taskId", id);
                // The reply screen's answer comes back in onActivityResult under
                // REQUEST_CODE_JUMP_TO_REPLY.
                startActivityForResult(intent, REQUEST_CODE_JUMP_TO_REPLY);
                break;
            case R.id.tv_click_hasten:
                mAlertDialogHelper = new AlertDialogHelper(mContext, new ISimpleDialogSureListener() {
                    @Override
                    public void onSured(String tag) {
                        mPresenter.hasten(id);
                    }
                });
                mAlertDialogHelper.buildeSimpleDialog(getString(R.string.hasten), getString(R.string.dlg_content_hasten_task), getString(R.string.sure), getString(R.string.cancel), null);
                break;
            case R.id.tv_click_undo:
                mAlertDialogHelper = new AlertDialogHelper(mContext, new ISimpleDialogSureListener() {
                    @Override
                    public void onSured(String tag) {
                        mPresenter.undo(id);
                    }
                });
                mAlertDialogHelper.buildeSimpleDialog(getString(R.string.text_action_undo), getString(R.string.dlg_content_undo_task), getString(R.string.sure), getString(R.string.cancel), null);
                break;
            case R.id.imv_back:
                this.finish();
                break;
        }
    }

    @Override
    protected AssignTaskDetailsPresenter createdPresenter() {
        return new AssignTaskDetailsPresenter(this);
    }

    @Override
    protected void onDestroy() {
        if (mCount != null) {
            // Stops the ticks so onTick no longer writes to tvTimeLimit after the activity is
            // destroyed.
            mCount.cancel();
        }
        super.onDestroy();
    }


    /**
     * Counts down to the task's end time and shows what is left as days, hours and minutes.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long oneDay = 1000 * 60 * 60 * 24l;
            // Example: 90,061,000 ms left gives 1 day (86,400,000 ms); the 3,661,000 ms remainder
            // gives 1 hour, and the leftover 61,000 ms gives 1 minute, with the leftover seconds
            // dropped.
            long day = millisUntilFinished / oneDay;
            long hour = (millisUntilFinished % oneDay) / (60 * 60 * 1000);
            long minute = (millisUntilFinished % oneDay % (60 * 60 * 1000) / (60 * 1000));
            tvTimeLimit.setText(day + "天" + hour + "小时" + minute + "分钟");
        }

        @Override
        public void onFinish() {
            tvTimeLimit.setText("0天0小时0分钟");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_JUMP_TO_REPLY && resultCode == RESULT_OK) {
            // The reply screen must return a refreshReplyList extra with RESULT_OK; only "yes"
            // triggers a reload with the saved params.
            if (data.getStringExtra("refreshReplyList").equals("yes")) {
                mPresenter.getReplyList(reqParamsGetReplyList);
            }
        }
    }

    @Override
    public void updateReplyLists(CarrierGetFollowUpRecords replyLists) {
        // A null or empty list shows the empty hint but leaves any rows already in the adapter in
        // place.
        if (replyLists.getList() != null && replyLists.getList().size() > 0) {
            tvEmptyResult.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.setItems(replyLists.getList());
                adapter.notifyDataSetChanged();
            } else {
                // The first non-empty result creates the adapter, caps the list height at 700 and
                // links it to the outer scroll view; later results only swap the items.
                adapter = new FollowUpRecordsAdapter(mContext, replyLists.getList());
                lvFollowUpRecords.setAdapter(adapter);
                lvFollowUpRecords.setMaxHeight(700);
                lvFollowUpRecords.setScrollView(svTaskDetails);
            }
        } else {
            tvEmptyResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterComplete() {
        // Tells the caller through RESULT_OK and a "complete" extra that the task changed, then
        // closes.
        Intent intent = new Intent();
        intent.putExtra("refreshReplyList", "complete");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void afterHasten() {
        // Hastening finishes without setting a result, so the caller gets no refresh signal.
        this.finish();
    }

    @Override
    public void afterUndo() {
        Intent intent = new Intent();
        // Same return path as afterComplete, but the extra is "undo" so the caller can tell the
        // two apart.
        intent.putExtra("refreshReplyList", "undo");
        setResult(RESULT_OK, intent);
        finish();
    }
}
