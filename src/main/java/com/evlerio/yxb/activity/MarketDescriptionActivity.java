/*
 * Shows one text handed over by the launching screen. setRootView loads the layout, and initWidget
 * fills in the fixed title and puts the "description" extra into the body. The back icon is
 * registered for clicks through its binding, and tapping it finishes the activity.
 */
package com.evlerio.yxb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * 营销活动描述全文（从营销活动详情进入，"description" 为描述内容）
 */
public class MarketDescriptionActivity extends BaseActivity {

    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.tv_description)
    private TextView tvDescription;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_market_description);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.label_c_aty_description);
        // If the "description" extra is missing, this gets null and the body is left empty.
        tvDescription.setText(getIntent().getStringExtra("description"));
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
