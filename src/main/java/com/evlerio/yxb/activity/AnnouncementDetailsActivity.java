/*
 * Shows one announcement's details. initData keeps the extras of the Intent that opened the
 * screen, and initWidget copies the title, publisher and publish time from them into the bound
 * text views and loads the detail URL into the web view. The bundle has to be set before
 * initWidget reads it.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.view.ScrollWebView;

import org.kymjs.kjframe.ui.BindView;

public class AnnouncementDetailsActivity extends BaseActivity {

    /**
     * click = true sends taps on this image to widgetClick.
     */
    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack; // aty顶部返回按钮
    @BindView(id = R.id.tv_title)
    private TextView tvTitle; // aty顶部标题  此处为 详细信息
    @BindView(id = R.id.tv_annm_title)
    private TextView tvAnnmTitle; // 公告文章标题
    @BindView(id = R.id.tv_publish_time)
    private TextView tvPublishTime; // 公告发布时间
    @BindView(id = R.id.tv_publisher)
    private TextView tvPublisher; // 公告发布人
    @BindView(id = R.id.wv_details)
    private ScrollWebView wvDetails; // 公告详情用 web view 呈现

    /**
     * The launching Intent must carry extras with the keys title, publisher, publishTime and
     * detailsUrl, because initWidget reads them without a null check.
     */
    private Bundle bundle; // 启动本页的 Intent 中携带的数据

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_announcement_details);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        bundle = intent.getExtras();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The header text comes from a string resource, not from the extras.
        tvTitle.setText(R.string.text_announcement_detail);
        tvAnnmTitle.setText(bundle.getString("title")); // 设置详情页文章标题
        tvPublisher.setText(bundle.getString("publisher")); // 设置详情页文章发布者
        tvPublishTime.setText(bundle.getString("publishTime")); // 设置详情页文章发布时间
        // The body is not in the extras. The web view fetches it from this URL.
        wvDetails.loadUrl(bundle.getString("detailsUrl")); // 在web view中加载详情页面网址
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_back: // 返回按钮
                // Closing the activity returns to the screen that opened it.
                finish();
                break;
            default:
                break;
        }
    }

}
