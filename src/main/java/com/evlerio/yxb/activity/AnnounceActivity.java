/*
 * Lets the user write an announcement, choose receivers and publish it through AnnouncePresenter.
 * Receivers come back from SelectContactActivity through the static
 * SelectContactConfig.tempSelectCache. They are kept three ways: receiverList for the grid,
 * receiverIds for the request and contactses to preload the picker next time. The activity
 * registers with EventBus in initData and unregisters in onDestroy; in between, onEvent handles
 * receiver removals posted elsewhere. The presenter reports back through createConfirmDialog and
 * finishActivity.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.AnnouncementReceiverAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.iView.IViewAnnounce;
import com.evlerio.yxb.params.ReqParamsAnnounce;
import com.evlerio.yxb.presenter.AnnouncePresenter;
import com.evlerio.yxb.util.CommonConstants;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 发布单向公告
 */
public class AnnounceActivity extends MVPBaseActivity<IViewAnnounce, AnnouncePresenter> implements IViewAnnounce {

    @BindView(click = true, id = R.id.tv_left_operation)
    private TextView tvCancel;

    @BindView(click = true, id = R.id.tv_right_operation)
    private TextView tvAnnounce;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(id = R.id.et_title)
    private EditText etTitle;

    @BindView(id = R.id.et_content)
    private EditText etContent;

    @BindView(click = true, id = R.id.rl_click_select_receiver)
    private RelativeLayout rlClickSelectReceiver;

    @BindView(id = R.id.gv_receiver)
    private GridView gvReceiver;

    @BindView(click = true, id = R.id.tv_receiver_number)
    private TextView tvReceiverNum;

    private ReqParamsAnnounce reqParamsAnnounce;
    /**
     * Backs the receiver grid; it is cleared and refilled in place rather than replaced, so the
     * adapter created on the first selection is only notified afterwards.
     */
    private List<Contacts> receiverList;
    /**
     * Ids sent as receivers; when no one is chosen, it is replaced by the enterprise id at publish
     * time.
     */
    private List<String> receiverIds;
    private AnnouncementReceiverAdapter adapter;
    /**
     * Last confirmed selection, null before the first one; it preloads the picker so earlier
     * choices appear already selected.
     */
    private List<Contacts> contactses;
    private final int REQUEST_CODE_SELECT_RECEIVER = 1;

    @Override
    protected AnnouncePresenter createdPresenter() {
        mPresenter = new AnnouncePresenter(this);
        return mPresenter;
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_announce);
    }

    @Override
    public void initData() {
        super.initData();
        // Registering here makes EventBus deliver posted Event objects to onEvent until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // createConfirmDialog relies on this helper, so it must be assigned before the presenter
        // can ask for a dialog.
        mAlertDialogHelper = new AlertDialogHelper(this);
        reqParamsAnnounce = new ReqParamsAnnounce(this);
        receiverList = new ArrayList<>();
        receiverIds = new ArrayList<>();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_announce);
        tvAnnounce.setText(R.string.text_ann);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_click_select_receiver:
            case R.id.tv_receiver_number:
                SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
                SelectContactConfig.isAccessControl = false;
                SelectContactConfig.isShowSelf = false;

                // Creates the shared cache if absent or empties it, then preloads it with the
                // previous selection so the picker starts from it.
                if (SelectContactConfig.tempSelectCache == null) {
                    SelectContactConfig.tempSelectCache = new ArrayList<>();
                } else {
                    SelectContactConfig.tempSelectCache.clear();
                }

                if (contactses != null) {
                    SelectContactConfig.tempSelectCache.addAll(contactses);
                }

                startActivityForResult(new Intent(this, SelectContactActivity.class), REQUEST_CODE_SELECT_RECEIVER);
                break;

            case R.id.tv_left_operation:
                hideSoftInputFromWindow();
                finish();
                break;

            case R.id.tv_right_operation:
                // Without account info, tapping publish does nothing.
                if (YxbApplication.getAccountInfo() != null) {
                    AccountInfo accountInfo = YxbApplication.getAccountInfo();
                    String enterpriseId = accountInfo.getEnterpriseId();
                    String orgId = accountInfo.getOrgId();
                    String userId = accountInfo.getId();
                    String title = etTitle.getText().toString();
                    String content = etContent.getText().toString();

                    // Empty title or content focuses the offending field, raises the keyboard and
                    // stops before any request is built.
                    if (StringUtils.isEmpty(title)) {
                        UiUtil.popSoftKeyboard(etTitle);
                        UiUtil.showToast(this, getString(R.string.hint_please_input_ann_title));
                        break;
                    }
                    if (StringUtils.isEmpty(content)) {
                        UiUtil.popSoftKeyboard(etContent);
                        UiUtil.showToast(this, getString(R.string.hint_please_input_ann_content));
                        break;
                    }

                    // Type "0" means chosen receivers. With none chosen, the single receiver id
                    // becomes the enterprise id and the type changes to "2".
                    reqParamsAnnounce.setType("0");
                    if (receiverList.size() == 0) {
                        receiverIds.clear();
                        receiverIds.add(enterpriseId);
                        reqParamsAnnounce.setType("2");
                    }
                    reqParamsAnnounce.setEnterpriseId(enterpriseId);
                    reqParamsAnnounce.setOrgId(orgId);
                    reqParamsAnnounce.setUserId(userId);
                    reqParamsAnnounce.setTitle(title);
                    reqParamsAnnounce.setContent(content);
                    reqParamsAnnounce.setReceiverIds(receiverIds);
                    reqParamsAnnounce.setPublisherId(userId);
                    reqParamsAnnounce.setPublisher(accountInfo.getRealName());

                    // Shares the 1500 ms throttle timestamp with other screens, such as
                    // AddWeeklyNewspaperActivity, so a publish within 1500 ms of the last sent
                    // request is dropped.
                    if (System.currentTimeMillis() - CommonConstants.spaceTime > 1500) {
                        mPresenter.announce(reqParamsAnnounce);

                        CommonConstants.spaceTime = System.currentTimeMillis();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_RECEIVER:
                if (resultCode == RESULT_OK) {
                    // An OK result with an empty selection keeps the previous receivers.
                    if (SelectContactConfig.tempSelectCache.size() > 0) {
                        contactses = null;
                        contactses = new ArrayList<>(SelectContactConfig.tempSelectCache.size());
                        contactses.addAll(SelectContactConfig.tempSelectCache);
                        receiverList.clear();
                        receiverIds.clear();

                        for (Contacts c : SelectContactConfig.tempSelectCache) {
                            receiverList.add(c);
                            receiverIds.add(c.getId());
                        }

                        // The count label reads "N人" up to eight receivers and "等N人" above that: 8
                        // gives "8人", 10 gives "等10人".
                        tvReceiverNum.setText(receiverList.size() + "人");

                        if (receiverList.size() > 8) {
                            tvReceiverNum.setText("等" + receiverList.size() + "人");
                        }

                        if (adapter == null) {
                            adapter = new AnnouncementReceiverAdapter(this, receiverList);
                            gvReceiver.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    UiUtil.showToast(this, getString(R.string.hint_no_select_receiver));
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Posted before unregistering, so this activity's own onEvent also receives it and ignores
        // it through the default branch.
        EventBus.getDefault().post(new Event("get_un_read_count", null));
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // 释放选人组件单例类占用的资源
        SelectContactConfig.restore();
    }

    /**
     * EventBus回调
     * @param event 回调事件
     */
    public void onEvent(Event event) {
        // Null events and flags other than the receiver removal are ignored.
        if (event == null) {
            return;
        }
        switch (event.getEventFlag()) {
            case "event_remove_announcement_receiver":
                // The event data must be a List<Contacts>. This local list shadows the field; the
                // count label, receiverIds and contactses are updated from it.
                List<Contacts> receiverList = (List<Contacts>) event.getData();
                receiverIds.clear();
                for (Contacts c : receiverList) {
                    receiverIds.add(c.getId());
                }
                contactses = new ArrayList<>(receiverList);
                // Same count labels as after a selection, plus a resource text when every receiver
                // has been removed.
                if (receiverList.size() == 0) {
                    tvReceiverNum.setText(R.string.text_announce_receiver_count);
                } else if (receiverList.size() > 8) {
                    tvReceiverNum.setText("等" + receiverList.size() + "人");
                } else {
                    tvReceiverNum.setText(receiverList.size() + "人");
                }

                break;

            default:
                break;
        }
    }

    /**
     * 弹出确认对话框
     * @param title 标题
     * @param content 内容
     * @param positive 确定按钮文字
     * @param tag Tag
     */
    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        // Called by the presenter; the helper builds the dialog from these four values.
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    /**
     * 关闭页面
     */
    @Override
    public void finishActivity() {
        // Lets the presenter close the screen.
        finish();
    }
}
