/*
 * Loads the enterprise address book and creates group chats, and feeds the results to the chat
 * view. Both requests share one callback instance, created in initData, which switches on the API
 * name. initData must therefore run before either request; otherwise sendRequest receives a null
 * callback.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;
import android.content.Intent;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.ChatActivity;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.carrier.CarrierGetAddressBook;
import com.evlerio.yxb.iView.IViewGoToChat;
import com.evlerio.yxb.params.ReqParamsChatAddGroup;
import com.evlerio.yxb.params.ReqParamsGetAddressBook;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class GoToChatPresenter extends BasePresenter<IViewGoToChat> {

    private Context context;
    private IViewGoToChat iViewGoToChat;
    /**
     * One instance serves both requests. It keeps no per-request state and tells replies apart
     * only by the apiName it receives.
     */
    private MyActionCallBack mActionCallBack;

    public GoToChatPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        this.iViewGoToChat = getView();
        this.mActionCallBack = new MyActionCallBack(this.context);
    }

    public void getAddressBook(ReqParamsGetAddressBook ramParamsGetAddressBook) {
        // The dialog is shown after the account check, only when a request is sent.
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (accountInfo != null) {
            UiUtil.showRoundProcessDialog(context, true);
            // A null argument asks for the whole address book. The default params carry the
            // enterprise id, a null user id and type "0".
            if (ramParamsGetAddressBook == null) {
                ramParamsGetAddressBook = new ReqParamsGetAddressBook(context,
                        accountInfo.getEnterpriseId());
                ramParamsGetAddressBook.setUserId(null);// 获取全部通讯录
                ramParamsGetAddressBook.setType("0");
            }
            RequestEngine.getInstance().sendRequest(context, "m/org/getAddressBook",
                    accountInfo.getAccessToken(), ramParamsGetAddressBook, this.mActionCallBack);
        }
    }


    /**
     * 创建群聊
     *
     * @param reqParamsChatAddGroup
     */
    public void addGroup(ReqParamsChatAddGroup reqParamsChatAddGroup) {
        UiUtil.showRoundProcessDialog(context, true);
        // The token falls back to empty when no account is stored. Unlike getAddressBook, this
        // shows the dialog and sends the request even without an account.
        RequestEngine.getInstance().sendRequest(context, "m/chat/group/addGroup"
                , YxbApplication.getAccountInfo() != null ?
                        YxbApplication.getAccountInfo().getAccessToken() : ""
                , reqParamsChatAddGroup
                , this.mActionCallBack);
    }

    private class MyActionCallBack extends SimpleActionCallBack {

        public MyActionCallBack(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String apiName, String data) {
            switch (apiName) {
                case "m/org/getAddressBook":
                    // Only null counts as empty here, not an empty string, which goes to the
                    // parser. A null parse result also gives the view a null list.
                    if (data == null) {
                        iViewGoToChat.updateUiContactsList(null);
                    } else {
                        CarrierGetAddressBook cgab = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetAddressBook.class);
                        iViewGoToChat.updateUiContactsList(cgab != null ? cgab.getUsersList() : null);
                    }
                    break;
                case "m/chat/group/addGroup":
                    if (data == null) {
                        UiUtil.showToast(context, context.getString(R.string.pmt_chat_add_group_failed));
                    } else {
                        // The reply is read as a map and its groupId entry is cast to String. A
                        // value of any other type would throw ClassCastException.
                        String huanxinGroupId = (String) GsonUtils.getInstance().changeGsonToMaps(data).get("groupId");
                        Intent intent = new Intent(context, ChatActivity.class);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(String apiName, String errorCode, String message) {
            super.onFailure(apiName, errorCode, message);
            // errorCode must not be null here. The code 000777 goes to authError; any other code
            // shows the server message in a confirm dialog.
            if (errorCode.equals("000777")) {
                authError(message);
            } else {
                iViewGoToChat.createConfirmDialog(context.getString(R.string.dlg_title_note),
                        message,
                        context.getString(R.string.sure), null);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }
}
