/*
 * Shows the details of one message taken from the launching Intent's extras. initData reads the
 * extras bundle, the source code and the content. initWidget fills in the title, time and
 * abstract, then chooses the screen title and body by source: an announcement (1) loads its
 * detailsUrl into the web view. Notices (2), work reminders (3) and share reminders (4) hide the
 * web view and render content as HTML in a text view.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.view.ScrollWebView;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 消息公告、通知详情
 */
public class MessageDetailsActivity extends BaseActivity {

    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.tv_msg_title)
    private TextView tvMsgTitle;
    @BindView(id = R.id.tv_time)
    private TextView tvTime;
    @BindView(id = R.id.tv_abstracts)
    private TextView tvAbstracts;
    @BindView(id = R.id.wv_details)
    private ScrollWebView wvDetails;
    @BindView(id = R.id.tv_content)
    private TextView tvContent;
    private int source;
    /**
     * These values of the "source" extra choose the layout in initWidget; any other value leaves
     * the screen title and body unset.
     */
    private static final int TAG_ANNM = 1;
    private static final int TAG_NOTICE = 2;
    private static final int TAG_WORK_REMIND = 3;
    private static final int TAG_SHARE_EMIND = 4;
    /**
     * Kept from initData so that initWidget can read the remaining extras.
     */
    private Bundle bundle;
    private String content;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_message_details);
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        bundle = intent.getExtras();
        // getInt returns 0 when "source" is absent, and 0 matches no case in initWidget.
        source = bundle.getInt("source");
        content = bundle.getString("content"); // 获取content属性
    }

    @Override
    public void initWidget() {
        super.initWidget();

        tvMsgTitle.setText(bundle.getString("title"));
        // The abstract is parsed as HTML, so its tags are shown as formatting rather than as text.
        tvAbstracts.setText(Html.fromHtml(bundle.getString("abstracts")));
        tvTime.setText(bundle.getString("time"));

        switch (source) {
            case TAG_ANNM: // 公告
                tvTitle.setText(R.string.text_announcement_detail);
                wvDetails.setVisibility(View.VISIBLE);
                // Only announcements use the web view, and they load the page given by the
                // "detailsUrl" extra.
                wvDetails.loadUrl(bundle.getString("detailsUrl"));
                break;
            case TAG_NOTICE: // 通知
                tvTitle.setText(R.string.text_notice_details);
                wvDetails.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                // A null or empty content leaves the text view as the layout defines it.
                if (!StringUtils.isEmpty(content)) {
                    tvContent.setText(Html.fromHtml(content));
                }
                break;
            case TAG_WORK_REMIND:
                tvTitle.setText(R.string.text_work_remind_details);
                wvDetails.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(content)) {
                    tvContent.setText(Html.fromHtml(content));
                }
                break;
            case TAG_SHARE_EMIND:
                tvTitle.setText(R.string.text_share_remind_details);
                wvDetails.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(content)) {
                    tvContent.setText(Html.fromHtml(content));
                }
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_back:
                finish();
                break;
        }
    }
}
