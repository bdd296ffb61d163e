/*
 * Read-only profile screen filled from the cached account in YxbApplication, with an edit action
 * that opens EditAccountInfoActivity for a result. When the editor returns
 * RESULT_CODE_EDIT_FINISH, the presenter fetches the account again. Its refreshView callback
 * re-runs initData to repaint the fields. Only after such an edit does refreshView post an
 * "update_use_info" event on EventBus.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.iView.IViewGetAccountInfo;
import com.evlerio.yxb.params.ReqParamsRemindSetting;
import com.evlerio.yxb.presenter.GetAccountInfoPresenter;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.view.RoundImageView;
import com.ypy.eventbus.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class ViewAccountInfo extends MVPBaseActivity<IViewGetAccountInfo, GetAccountInfoPresenter>
        implements IViewGetAccountInfo {

    private static final int REQUEST_CODE_EDIT_ACCOUNT_INFO = 1;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;

    @BindView(click = true, id = R.id.tv_click_action)
    private TextView tvEdit;

    @BindView(id = R.id.imv_head_log)
    private RoundImageView imvHeadLog;

    @BindView(id = R.id.tv_user_name)
    private TextView tvUserName;

    @BindView(id = R.id.tv_company)
    private TextView tvCompany;

    @BindView(id = R.id.tv_department)
    private TextView tvDepartment;

    @BindView(id = R.id.tv_position_name)
    private TextView tvPositionName;

    @BindView(id = R.id.tv_phone_number)
    private TextView tvPhoneNumber;

    @BindView(id = R.id.tv_email)
    private TextView tvEmail;

    @BindView(id = R.id.tv_company_homepage)
    private TextView tvCompanyHomepage;

    /**
     * Set when the editor reports a finished edit and cleared once refreshView posts the event, so
     * refreshes not caused by an edit post nothing.
     */
    private boolean isEditSuccess;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_view_account_info);
    }

    @Override
    protected GetAccountInfoPresenter createdPresenter() {
        return new GetAccountInfoPresenter(this);
    }

    @Override
    public void initData() {
        super.initData();
        // A null account leaves the layout's defaults in place. The head image is loaded only for
        // a non-empty URL, so an empty one keeps whatever image is already shown.
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (accountInfo != null) {
            if (!StringUtils.isEmpty(accountInfo.getHeadImg())) {
                ImageUtil.displayImage(accountInfo.getHeadImg(), imvHeadLog);
            }
            tvUserName.setText(accountInfo.getRealName());
            tvCompany.setText(accountInfo.getEnterpriseName());
            tvDepartment.setText(accountInfo.getOrgName());
            tvPositionName.setText(accountInfo.getPositionName());
            tvPhoneNumber.setText(accountInfo.getMobile());
            tvEmail.setText(accountInfo.getEmail());
            tvCompanyHomepage.setText(accountInfo.getUrl());
        }

    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.me);
        tvEdit.setVisibility(View.VISIBLE);
        tvEdit.setText(R.string.text_title_edit);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_back:
                finish();
                break;
            case R.id.tv_click_action:
                Intent intent = new Intent(this, EditAccountInfoActivity.class);
                startActivityForResult(intent,REQUEST_CODE_EDIT_ACCOUNT_INFO);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_EDIT_ACCOUNT_INFO:
                // Any other result code leaves the screen as it is and skips the fetch.
                // ReqParamsRemindSetting serves as the request parameters for getAccountInfo.
                if (resultCode == EditAccountInfoActivity.RESULT_CODE_EDIT_FINISH) {
                    ReqParamsRemindSetting reqParams = new ReqParamsRemindSetting(this);
                    mPresenter.getAccountInfo(reqParams);
                    isEditSuccess = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshView() {
        // Repaints from whatever YxbApplication.getAccountInfo returns at this point; the event
        // afterwards fires once per finished edit.
        initData();
        if(isEditSuccess){
            EventBus.getDefault().post(new Event("update_use_info", null));
            isEditSuccess = false;
        }
    }
}
