/*
 * Shows one contact handed in by the launching intent and lets the user call or chat with them.
 * initData reads the Contacts parcel stored under the "CONTACTS" key, and initWidget fills the
 * title, avatar and text views from it, so initData has to run before initWidget. widgetClick then
 * handles the back, call and chat views.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.ui.BindView;

/**
 * 联系人信息展示页
 */
public class ContactsActivity extends BaseActivity {
    /**
     * Set only from the launching intent. initWidget and the chat branch read it directly, so the
     * intent must carry a "CONTACTS" parcel.
     */
    private Contacts contacts;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_contacts);
    }

    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;
    @BindView(id = R.id.imv_logo)
    private ImageView imvContactsLogo;
    @BindView(id = R.id.tv_contacts_name)
    private TextView tvContactsName;
    @BindView(id = R.id.tv_click_chat, click = true)
    private TextView tvClickChat;
    @BindView(id = R.id.tv_position_name)
    private TextView tvPositionName;
    @BindView(id = R.id.tv_org_name)
    private TextView tvOrgName;
    @BindView(id = R.id.tv_phone_number)
    private TextView tvPhoneNumber;
    @BindView(id = R.id.tv_click_call, click = true)
    private TextView tvClickCall;


    @Override
    public void initData() {
        super.initData();
        //传递进联系人的信息
        Intent intent = getIntent();
        if (intent != null) {
            contacts = intent.getParcelableExtra("CONTACTS");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(getString(R.string.text_top_title_contact));
        //给控件赋予要显示的信息
        if (contacts.getHeadImg() != null) {
            // The avatar is loaded only when a header image is set; otherwise the image view keeps
            // what the layout gives it.
            ImageUtil.displayImage(contacts.getHeadImg(), imvContactsLogo);
        }
        tvContactsName.setText(contacts.getUsersName());
        tvPositionName.setText(contacts.getPositionName());
        tvOrgName.setText(contacts.getOrgName());
        tvPhoneNumber.setText(contacts.getMobile());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_click_call:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // Dials the number as it is shown in tvPhoneNumber, so a mobile of 12345 becomes
                // tel:12345. ACTION_CALL places the call directly and needs the CALL_PHONE
                // permission.
                intent.setData(Uri.parse("tel:" + tvPhoneNumber.getText()));
                startActivity(intent);
                break;
            case R.id.tv_click_chat:
                // Compares the contact's chat account with the account logged in to EMClient. When
                // they match, a toast is shown instead of opening a chat.
                if (contacts.getEasemobUser().equals(EMClient.getInstance().getCurrentUser())) {
                    Log.e(EMClient.getInstance().getCurrentUser());
                    // cannot be chat with yourself
                    UiUtil.showToast(ContactsActivity.this, R.string.Cant_chat_with_yourself);
                } else {
                    //进入聊天页
                    Intent intent2 = new Intent(ContactsActivity.this, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    // ChatActivity gets a single-chat type, the contact's chat account as userId
                    // and the display name as userName.
                    bundle.putInt("chatType", ChatActivity.CHAT_TYPE_SINGLE);
                    bundle.putString("userId", contacts.getEasemobUser());
                    bundle.putString("userName", contacts.getUsersName());
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                }
                break;
            case R.id.imv_back:
                finish();
                break;
        }
    }
}
