/*
 * Shows one approval request, either a leave request or another process request, that arrives as a
 * Parcelable extra on the launching Intent, and lets the requester withdraw it while it still
 * qualifies. initData keeps the Intent and pre-fills a cancel request with the signed-in account's
 * org, user and enterprise ids. initWidget reads that Intent field, so it relies on initData
 * having run first; it picks a branch by which extra is present, fills every view, and adds the
 * request id only when the cancel button is shown. The presenter sends the cancel request and
 * reports back through onSuccess, onFail and showRoundingProcessDialog.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.ApprovalListAdapter;
import com.evlerio.yxb.adapter.CopyUserAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.ApprovalProcessListBean;
import com.evlerio.yxb.bean.ApproverContentBean;
import com.evlerio.yxb.bean.AskLeaveApprovalInfo;
import com.evlerio.yxb.bean.AskLeaveListBean;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.CopyerBean;
import com.evlerio.yxb.iView.IViewAskLeaveDetail;
import com.evlerio.yxb.params.ReqParamsCancelAskLeave;
import com.evlerio.yxb.presenter.AskLeaveDetailPresenter;
import com.evlerio.yxb.util.DataUtil;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;
import com.evlerio.yxb.view.CustomGridView;
import com.evlerio.yxb.view.CustomListView;
import com.evlerio.yxb.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Serves as the view side of the MVP pair: the base class holds the presenter made by
 * createdPresenter, and this class puts presenter results on screen.
 */
public class AskLeaveDetailActivity
        extends MVPBaseActivity<IViewAskLeaveDetail, AskLeaveDetailPresenter>
        implements IViewAskLeaveDetail {
    @BindView(id = R.id.gv_copy_person)
    private CustomGridView gvCopyPerson;
    @BindView(id = R.id.tv_end_time)
    private TextView tvEndTime;
    @BindView(id = R.id.tv_begin_time)
    private TextView tvBeginTime;
    @BindView(id = R.id.tv_ask_reason)
    private TextView tvAskReason;
    @BindView(id = R.id.tv_ask_for_leave)
    private TextView tvAskForLeave;
    @BindView(id = R.id.tv_contacts_name)
    private TextView tvCurrentApprovalName;
    @BindView(id = R.id.imv_contacts_logo)
    private RoundImageView ivCurrentApprovalImg;
    @BindView(click = true, id = R.id.rl_back)
    private RelativeLayout rlBack;
    @BindView(id = R.id.textView_back)
    private TextView textViewBack;
    @BindView(id = R.id.btn_cancel)
    private Button btnCancel;
    @BindView(id = R.id.lv_approval_suggest)
    private CustomListView lvApproval;
    @BindView(id = R.id.tv_middle)
    private TextView tvMiddle;
    @BindView(id = R.id.rl_add)
    private RelativeLayout rlAdd;
    @BindView(id = R.id.imv_remove)
    private ImageView ivRemove;
    @BindView(id = R.id.tv_approval_status)
    private TextView tvApprovalStatus;
    @BindView(id = R.id.tv_copyer_title)
    private TextView tvCopyerTitle;
    @BindView(id = R.id.tv_title_approval_opinion)
    private TextView tvTitleApprovalOpinion;

    /**
     * Stored by initData so initWidget can read the extras later.
     */
    private Intent intent;
    /**
     * Shared by both cancel click listeners; its id is set only in the branch that shows the
     * cancel button.
     */
    private ReqParamsCancelAskLeave reqParamsCancelAskLeave;

    @Override
    protected AskLeaveDetailPresenter createdPresenter() {
        // Passes this activity as the view the presenter calls back.
        return new AskLeaveDetailPresenter(this);
    }

    @Override
    public void initData() {
        super.initData();

        intent = getIntent();

        reqParamsCancelAskLeave = new ReqParamsCancelAskLeave(this);
        // The account fields are copied into the request now, so a later cancel tap only has to
        // add the request id.
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParamsCancelAskLeave.setOrgId(accountInfo.getOrgId());
        reqParamsCancelAskLeave.setUserId(accountInfo.getId());
        reqParamsCancelAskLeave.setEnterpriseId(accountInfo.getEnterpriseId());
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_ask_leave_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Hides the header controls that this read-only screen does not use.
        ivRemove.setVisibility(View.GONE);
        textViewBack.setVisibility(View.INVISIBLE);
        tvMiddle.setText(getString(R.string.leave_approval_process_title_middle));
        rlAdd.setVisibility(View.GONE);

        //询问是请假还是其他审批
        AskLeaveListBean askBean = intent.getParcelableExtra("askApply");
        // Both extras are read up front; if both are present, the leave branch below wins and the
        // process extra is ignored.
        ApprovalProcessListBean apBean = intent.getParcelableExtra("processApply");
        // With no data, a toast is shown and the activity finishes; the else branch is skipped, so
        // no view is touched with null beans.
        if (null == askBean && null == apBean) { //如果两个都为空，表示数据错误
            UiUtil.showToast(AskLeaveDetailActivity.this,
                    getString(R.string.toast_no_process_data));
            this.finish();
        }
        else {//否则填充页面

            // One adapter serves both branches; only the source list of approval entries differs.
            ApprovalListAdapter adapter = new ApprovalListAdapter(AskLeaveDetailActivity.this);
            lvApproval.setAdapter(adapter);

            if (null != askBean) {//填充请假页面
                //当前审批人
                ImageUtil.displayImage(askBean.getCurrentApproverHeadImg(), ivCurrentApprovalImg);
                tvCurrentApprovalName.setText(askBean.getCurrentApproverName());
                //请假审批
                tvAskForLeave.setText(DataUtil.getAskLeaveApplyTypeNameById(askBean.getType()));
                //理由
                tvAskReason.setText(askBean.getContent());
                //开始时间
                if (askBean.getStartTime() != null && askBean.getStartTime().length() > 10) {
                    // Keeps only the first 10 characters, so a 19-character value holding a date
                    // and a time shows just its leading 10; values of 10 characters or fewer, or
                    // null, are passed through unchanged.
                    String time = askBean.getStartTime().substring(0, 10);
                    tvBeginTime.setText(time);
                } else {
                    tvBeginTime.setText(askBean.getStartTime());
                }
                //结束时间
                if (askBean.getEndTime() != null && askBean.getEndTime().length() > 10) {
                    String time = askBean.getEndTime().substring(0, 10);
                    tvEndTime.setText(time);
                } else {
                    tvEndTime.setText(askBean.getEndTime());
                }
                //审批意见
                List<ApproverContentBean> contentBeanList = new ArrayList<>();
                // Entries with status "0" are left out and every other entry is copied into the
                // adapter's item type. For example, statuses "0", "2", "1" give a two-item list.
                for (AskLeaveApprovalInfo info : askBean.getApplicationLeaveApprovalInfos()) {
                    if (!info.getStatus().equals("0")) {
                        ApproverContentBean approverContentBean = new ApproverContentBean();
                        approverContentBean.setId(info.getApproverId());
                        approverContentBean.setUserName(info.getApproverName());
                        approverContentBean.setApproverContent(info.getApprovalContent());
                        approverContentBean.setApproverTime(info.getApproveTime());
                        approverContentBean.setStatus(info.getStatus());
                        contentBeanList.add(approverContentBean);
                    }
                }
                adapter.setItems(contentBeanList);
                // If every entry was filtered out, for example all have status "0", the opinion
                // heading is hidden so it does not sit over an empty list.
                if (adapter.getCount() == 0) {
                    tvTitleApprovalOpinion.setVisibility(View.GONE);
                }
                //抄送人
                List<CopyerBean> contactsList = askBean.getApproverCcInfos();
                List<Contacts> contactses = new ArrayList<>();
                // A null or empty copy list hides the copy heading, and the grid gets no adapter
                // at all.
                if (null == contactsList || contactsList.isEmpty()) {
                    tvCopyerTitle.setVisibility(View.GONE);
                } else {
                    // Each copy entry is mapped to a Contacts object because that is the type
                    // CopyUserAdapter takes.
                    for (CopyerBean copyer : contactsList) {
                        Contacts contacts = new Contacts();
                        contacts.setId(copyer.getId());
                        contacts.setHeadImg(copyer.getHeadImg());
                        contacts.setUsersName(copyer.getName());
                        contactses.add(contacts);
                    }
                    CopyUserAdapter copyUserAdapter = new CopyUserAdapter(this, contactses);
                    gvCopyPerson.setAdapter(copyUserAdapter);
                }
                //审批状态
                tvApprovalStatus.setText(DataUtil.getApprovalStatusNameById(askBean.getStatus()));

                //取消按钮
                if (askBean.getUserId().equals(YxbApplication.getAccountInfo().getId()) //是自己发起的
                        && askBean.getStatus().equals("1")
                        && askBean.getOperationType().equals("0")) {
                    // Reached only when the request was made by the current user, its status is
                    // "1" and its operation type is "0"; any other mix hides the button, and the
                    // id stays unset.
                    reqParamsCancelAskLeave.setId(askBean.getId());
                    btnCancel.setVisibility(View.VISIBLE);
                    btnCancel.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Sends the pre-filled request to the presenter's leave cancel call;
                            // the answer comes back through onSuccess or onFail.
                            mPresenter.cancelAskApply(reqParamsCancelAskLeave);
                        }
                    });
                }
                else {
                    btnCancel.setVisibility(View.GONE);
                }
            }
            else {
                //当前审批人
                ImageUtil.displayImage(apBean.getCurrentApproverHeadImg(), ivCurrentApprovalImg);
                // The process branch fills the same views as the leave branch, but it also
                // replaces the middle title set in the header step.
                tvCurrentApprovalName.setText(apBean.getCurrentApproverName());
                //标题
                tvMiddle.setText(getString(R.string.text_process_approval_title));
                //审批标题
                tvAskForLeave.setText(apBean.getTitle());
                //理由
                tvAskReason.setText(apBean.getContent());
                //开始时间
                if (apBean.getStartTime() != null && apBean.getStartTime().length() > 10) {
                    String time = apBean.getStartTime().substring(0, 10);
                    tvBeginTime.setText(time);
                } else {
                    tvBeginTime.setText(apBean.getStartTime());
                }
                //结束时间
                if (apBean.getEndTime() != null && apBean.getEndTime().length() > 10) {
                    String time = apBean.getEndTime().substring(0, 10);
                    tvEndTime.setText(time);
                } else {
                    tvEndTime.setText(apBean.getEndTime());
                }
                //审批意见
                List<ApproverContentBean> contentBeanList = new ArrayList<>();
                // Uses the same status "0" filter as the leave branch, but reads the online
                // approval list.
                for (AskLeaveApprovalInfo info : apBean.getApplicationOnlineApprovalInfos()) {
                    if (!info.getStatus().equals("0")) {
                        ApproverContentBean approverContentBean = new ApproverContentBean();
                        approverContentBean.setId(info.getApproverId());
                        approverContentBean.setUserName(info.getApproverName());
                        approverContentBean.setApproverContent(info.getApprovalContent());
                        approverContentBean.setApproverTime(info.getApproveTime());
                        approverContentBean.setStatus(info.getStatus());
                        contentBeanList.add(approverContentBean);
                    }
                }
                adapter.setItems(contentBeanList);
                if (adapter.getCount() == 0) {
                    tvTitleApprovalOpinion.setVisibility(View.GONE);
                }
                //抄送人
                List<CopyerBean> contactsList = apBean.getApproverCcInfos();
                List<Contacts> contactses = new ArrayList<>();
                if (null == contactsList || contactsList.isEmpty()) {
                    // Same as the leave branch: without copy recipients the heading is hidden and
                    // the grid stays empty.
                    tvCopyerTitle.setVisibility(View.GONE);
                } else {
                    for (CopyerBean copyer : contactsList) {
                        Contacts contacts = new Contacts();
                        contacts.setId(copyer.getId());
                        contacts.setHeadImg(copyer.getHeadImg());
                        contacts.setUsersName(copyer.getName());
                        contactses.add(contacts);
                    }
                    CopyUserAdapter copyUserAdapter = new CopyUserAdapter(this, contactses);
                    gvCopyPerson.setAdapter(copyUserAdapter);
                }
                //审批状态
                tvApprovalStatus.setText(DataUtil.getApprovalStatusNameById(apBean.getStatus()));

                //取消按钮
                if (apBean.getUserId().equals(YxbApplication.getAccountInfo().getId()) //是自己发起的
                        && apBean.getStatus().equals("1")
                        && apBean.getOperationType().equals("0")) {
                    // The same request object is reused here; only the id differs from the leave
                    // case.
                    reqParamsCancelAskLeave.setId(apBean.getId());
                    btnCancel.setVisibility(View.VISIBLE);
                    btnCancel.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Goes to the process cancel call instead of the leave one, though the
                            // parameters have the same shape.
                            mPresenter.cancelProcessApply(reqParamsCancelAskLeave);
                        }
                    });
                }
                else {
                    btnCancel.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // rl_back is the only view bound with click enabled, so it is the only case handled here.
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess() {
        // After a successful cancel the screen closes, since the shown status and button would be
        // out of date.
        UiUtil.showToast(AskLeaveDetailActivity.this,
                getString(R.string.toast_cancel_success));
        this.finish();
    }

    @Override
    public void onFail(String msg) {
        // The screen stays open on failure, so the cancel button can be tapped again.
        UiUtil.showToast(AskLeaveDetailActivity.this, msg);
    }

    @Override
    public void showRoundingProcessDialog(boolean flag) {
        // true opens the base class's progress dialog, passing false to it, and false dismisses
        // it; the presenter calls this around its request.
        if (flag) {
            showRoundProcessDialog(false);
        } else {
            dismissProcessDialog();
        }
    }
}
