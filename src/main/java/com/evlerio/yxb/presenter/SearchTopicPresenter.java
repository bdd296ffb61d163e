/*
 * Searches topics page by page and adds new topics, sending both through RequestEngine with one
 * shared callback. The access token comes from the current account, or is empty when nobody is
 * logged in. addTopic remembers the submitted name in a field. When the add succeeds, the callback
 * builds a first-page search for that name and runs it through getTopicList, so the reply arrives
 * back in the getList case and updates the view. initData must run first, because it sets the view
 * and callback fields.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.carrier.CarrierGetTopicList;
import com.evlerio.yxb.iView.IViewSearchTopic;
import com.evlerio.yxb.params.ReqParamsAddTopic;
import com.evlerio.yxb.params.ReqParamsGetTopicList;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

/**
 * 搜索话题界面presenter
 */
public class SearchTopicPresenter extends BasePresenter<IViewSearchTopic> {
    private IViewSearchTopic iViewSearchTopic;
    private Context context;
    private MyActionCallBack mActionCallBack;

    /**
     * Holds the name from the latest addTopic call; onSuccess reads it when the add reply arrives
     * and uses it as the search key.
     */
    private String newTopicName;

    public SearchTopicPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewSearchTopic = getView();
        mActionCallBack = new MyActionCallBack(context);
    }

    /**
     * 获取话题列表
     */
    public void getTopicList(ReqParamsGetTopicList reqParams) {
        // Unlike the clue presenter, this method sends the request even without an account, using
        // an empty token instead of skipping.
        UiUtil.showRoundProcessDialog(context, true);
        RequestEngine.getInstance().sendRequest(
                context, "m/moment/topic/getList",
                YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "",
                reqParams, mActionCallBack);
    }

    /**
     * 添加话题
     */
    public void addTopic(ReqParamsAddTopic reqParams) {
        UiUtil.showRoundProcessDialog(context, true);
        // This is saved before sending so the callback can look up the new topic once the server
        // confirms the add.
        newTopicName = reqParams.getName();
        RequestEngine.getInstance().sendRequest(
                context, "m/moment/topic/addOrUpdate",
                YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "",
                reqParams, mActionCallBack);
    }


    private class MyActionCallBack extends SimpleActionCallBack {

        public MyActionCallBack(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String apiName, String data) {
            switch (apiName) {
                case "m/moment/topic/getList": { //获取话题集合
                    // Only null data is treated as no result here; any other string, empty
                    // included, is handed to Gson for parsing.
                    if (data == null) {
                        iViewSearchTopic.updateListUi(null);
                    } else {
                        CarrierGetTopicList cgtl = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetTopicList.class);
                        iViewSearchTopic.updateListUi(cgtl);
                    }
                }
                break;

                case "m/moment/topic/addOrUpdate":
                    // No account means no follow-up search, so the list stays as it was.
                    AccountInfo accountInfo = YxbApplication.getAccountInfo();
                    if (accountInfo != null) {
                        ReqParamsGetTopicList reqParamsGetTopicList = new ReqParamsGetTopicList(context);
                        reqParamsGetTopicList.setEnterpriseId(accountInfo.getEnterpriseId());
                        reqParamsGetTopicList.setOrgId(accountInfo.getOrgId());
                        reqParamsGetTopicList.setUserId(accountInfo.getId());
                        reqParamsGetTopicList.setKey(newTopicName);
                        reqParamsGetTopicList.setType(null);
                        reqParamsGetTopicList.setIsEnable("0");
                        reqParamsGetTopicList.setPageNo("1");
                        reqParamsGetTopicList.setPageSize("12");
                        // For example, adding a topic with the name "abc" leads to a getList
                        // request with key "abc", page "1", size "12", isEnable "0" and type null.
                        // That request shows the dialog again and its reply arrives back in the
                        // case above.
                        getTopicList(reqParamsGetTopicList);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(String apiName, String errorCode, String message) {
            super.onFailure(apiName, errorCode, message);
            // Same split as the clue presenter: "000777" goes to authError, and anything else
            // shows a confirm dialog with the server message.
            if (errorCode.equals("000777")) {
                authError(message);
            } else {
                iViewSearchTopic.createConfirmDialog(context.getString(R.string.dlg_title_note),
                        message, context.getString(R.string.sure), null);
            }
        }


        @Override
        public void onFinish() {
            // This delegates to SimpleActionCallBack.onFinish first, then ends the view's refresh
            // state.
            super.onFinish();
            iViewSearchTopic.finishRefresh();
        }
    }

}
