/*
 * Shows the about screen: it sets the about layout, fills in the title and the app's version name,
 * and hides the title bar's extra action. Views are bound to fields by id through BindView, and
 * the back icon closes the screen.
 */
package com.evlerio.yxb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;

import org.kymjs.kjframe.ui.BindView;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(id = R.id.tv_click_action, click = true)
    private TextView tvAdd;

    @BindView(id = R.id.tv_about_yxb_version)
    private TextView tvVersion;

    @BindView(id = R.id.ll_contact_custom, click = true)
    private TextView llContactCustom;

    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_about);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(getString(R.string.text_about_yxb));
        // The shared title bar's action view has no use on this screen, so it is removed from
        // layout.
        tvAdd.setVisibility(View.GONE);
        // The version text comes from a static field on the application class.
        tvVersion.setText(YxbApplication.appVersionName);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_back:
                // Closing the activity returns to the previous screen.
                finish();
                break;
            default:
                break;
        }
    }
}
