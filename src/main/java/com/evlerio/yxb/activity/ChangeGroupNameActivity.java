/*
 * Lets the user edit a group name passed in the "groupName" extra and returns the new name to the
 * caller. The caller receives it as RESULT_OK with the "groupNewName" extra. Back closes the
 * screen without setting a result.
 */
package com.evlerio.yxb.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.ui.BindView;

/**
 * 设置分组名称
 */
public class ChangeGroupNameActivity extends BaseActivity {

    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;
    @BindView(id = R.id.tv_click_action, click = true)
    private TextView tvSave;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(id = R.id.et_group_name)
    private EditText etGroupName;
    private String groupName;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_change_group_name);
    }

    @Override
    public void initData() {
        super.initData();
        // Without an incoming name, groupName stays null and the field keeps its layout text.
        if (getIntent() != null) {
            groupName = getIntent().getStringExtra("groupName");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.Change_the_group_name);
        // 保存
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText(R.string.save);
        if (groupName != null) {
            etGroupName.setText(groupName);
        }
        // Puts the cursor after the existing text so typing continues at its end.
        etGroupName.setSelection(((etGroupName).length()));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_back:
                // 返回
                finish();
                break;
            // Saving is refused when the text equals the original name or is empty.
            // Whitespace-only text is accepted, and with no original name any non-empty text
            // passes.
            case R.id.tv_click_action:
                // 保存新的组名称
                if (etGroupName.getText().toString().equals(groupName) || etGroupName.getText().toString().equals("")) {
                    // 判断输入名字是否相同或者为空
                    UiUtil.showToast(ChangeGroupNameActivity.this, R.string.pmt_chat_input_group_new_name);
                    // Reopens the keyboard on the field so the user can retype straight away.
                    UiUtil.popSoftKeyboard(etGroupName);
                } else {
                    // 保存
                    setResult(Activity.RESULT_OK, new Intent().putExtra("groupNewName", etGroupName.getText().toString()));
                    // Finishing right after setResult delivers the new name to the calling screen.
                    finish();
                }
                break;
        }
    }
}
