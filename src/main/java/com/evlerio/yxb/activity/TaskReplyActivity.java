/*
 * Screen where the user types a reply to a task and sends it through TaskReplyPresenter. The task
 * id comes from the "taskId" intent extra, and the send button passes it with the text to
 * sentComment. The view callback afterSent returns RESULT_OK with "refreshReplyList" set to "yes",
 * so the calling screen can reload its reply list.
 */
package com.evlerio.yxb.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.iView.IViewTaskReply;
import com.evlerio.yxb.presenter.TaskReplyPresenter;
import com.evlerio.yxb.util.CommonConstants;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class TaskReplyActivity extends MVPBaseActivity<IViewTaskReply, TaskReplyPresenter>
        implements IViewTaskReply {

    @BindView(click = true, id = R.id.tv_left_operation)
    private TextView tvCancel;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(click = true, id = R.id.tv_right_operation)
    private TextView tvSure;

    @BindView(id = R.id.et_reply_content)
    private EditText etReplyContent;

    private String id;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_task_reply);
    }

    @Override
    public void initData() {
        super.initData();
        // Null if the caller left out the extra; it is passed to the presenter as it is.
        id = getIntent().getStringExtra("taskId");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_task_reply);
        tvSure.setText(R.string.text_sent);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_right_operation:
                String comment = etReplyContent.getText().toString();
                // Empty text shows a toast. Non-empty text is sent at most once per 1500 ms using
                // the shared CommonConstants.spaceTime. Example: a send at 20000 ms followed by a
                // tap at 20800 is silently ignored. A recent throttled action on another screen
                // also counts toward the 1500 ms.
                if(!StringUtils.isEmpty(comment)){
                    if (System.currentTimeMillis() - CommonConstants.spaceTime > 1500) {
                        mPresenter.sentComment(id, comment);
                        CommonConstants.spaceTime = System.currentTimeMillis();
                    }

                }else{
                    UiUtil.showToast(this, R.string.pmt_reply_content_empty);
                }

                break;
            case R.id.tv_left_operation:
                finish();
                break;
        }
    }

    @Override
    protected TaskReplyPresenter createdPresenter() {
        return new TaskReplyPresenter(this);
    }

    @Override
    public void afterSent() {
        // The result intent carries only the refresh flag, not the reply text.
        Intent intent = new Intent();
        intent.putExtra("refreshReplyList","yes");
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
