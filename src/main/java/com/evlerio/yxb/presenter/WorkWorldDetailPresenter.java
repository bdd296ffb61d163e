/*
 * Sends the four requests of a moment's detail page (add a comment, load comments, load the users
 * who liked it, toggle a like) through the shared RequestEngine, and routes every reply to one
 * shared callback. Each request sends the account's access token, or an empty string when no
 * account is stored. The callback tells replies apart only by the request path string, so each
 * path literal in a sender must match its case in onSuccess. initData must run before any request,
 * because it is the only place that sets the view reference and the callback that the requests and
 * replies use.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierGetCommentList;
import com.evlerio.yxb.carrier.CarrierGetEmList;
import com.evlerio.yxb.iView.IViewWorkWorldDetail;
import com.evlerio.yxb.params.ReqParamsAddMomComment;
import com.evlerio.yxb.params.ReqParamsAddOrcancelEm;
import com.evlerio.yxb.params.ReqParamsGetMomCommentList;
import com.evlerio.yxb.params.ReqParamsGetMomEmList;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * Desc: 工作圈动态详情页面的presenter impl
 */
public class WorkWorldDetailPresenter extends BasePresenter<IViewWorkWorldDetail>{
    private Context mContext;
    private IViewWorkWorldDetail mViewWorkWorldDetail;
    private MyActionCallBack mActionCallBack;
    /**
     * Set by the two write requests (add comment, toggle like) to the content id they act on; each
     * later write overwrites it.
     */
    private String operationContentId;//用于标记当前操作的动态ID

    public WorkWorldDetailPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void initData() {
        // Cached once here; every reply handler below calls the view through this field.
        mViewWorkWorldDetail = getView();
        // One callback instance serves all four requests, which is why onSuccess must switch on
        // the method path.
        mActionCallBack = new MyActionCallBack(mContext);
    }

    /**发布一条评论
     * @param params
     */
    public void addMomentComment(ReqParamsAddMomComment params) {
        // The progress dialog is shown before the request goes out; the same pattern repeats in
        // each sender below.
        UiUtil.showRoundProcessDialog(mContext, true);
        operationContentId = params.getContentId();
        // When getAccountInfo returns null the request still goes out, with an empty token.
        RequestEngine.getInstance().sendRequest(mContext,
                "m/moment/comment/add",
                YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "",
                params, mActionCallBack);
    }

    /**获取评论列表
     * @param params
     */
    public void getCommentList(ReqParamsGetMomCommentList params) {
        UiUtil.showRoundProcessDialog(mContext, true);
        RequestEngine.getInstance().sendRequest(mContext,
                "m/moment/comment/getList",
                YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "",
                params, mActionCallBack);
    }

    /**获取点赞用户列表
     * @param params
     */
    public void getEmList(ReqParamsGetMomEmList params) {
        UiUtil.showRoundProcessDialog(mContext, true);
        RequestEngine.getInstance().sendRequest(mContext,
                "m/moment/em/getList",
                YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "",
                params, mActionCallBack);
    }

    /**点赞、取消点赞
     * @param params
     */
    public void addOrCancelEm(ReqParamsAddOrcancelEm params) {
        UiUtil.showRoundProcessDialog(mContext, true);
        operationContentId = params.getContentId();
        RequestEngine.getInstance().sendRequest(mContext,
                "m/moment/em/addOrCancel",
                YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "",
                params, mActionCallBack);
    }

    private class MyActionCallBack extends SimpleActionCallBack {

        public MyActionCallBack(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String method, String response) {
            // Dispatches on the path passed to sendRequest; a path with no case here is ignored.
            switch (method) {
                case "m/moment/comment/add":
                    mViewWorkWorldDetail.commentSuccess();
                    break;
                case "m/moment/comment/getList":
                    // An empty reply is passed to the view as a null list rather than parsed, so
                    // the view must accept null.
                    if(StringUtils.isEmpty(response)){
                        mViewWorkWorldDetail.updateCommentList(null);
                    }else{
                        // Parses the JSON into the carrier and hands only its list to the view.
                        CarrierGetCommentList carrierData =
                                GsonUtils.getInstance().changeGsonToBean(response, CarrierGetCommentList.class);
                        mViewWorkWorldDetail.updateCommentList(
                                carrierData.getList());
                    }
                    break;
                case "m/moment/em/getList":
                    if(StringUtils.isEmpty(response)){
                        mViewWorkWorldDetail.updateEmList(null);
                    }else{
                        CarrierGetEmList carrierData =
                                GsonUtils.getInstance().changeGsonToBean(response, CarrierGetEmList.class);
                        mViewWorkWorldDetail.updateEmList(
                                carrierData.getList());
                    }
                    break;
                case "m/moment/em/addOrCancel":
                    mViewWorkWorldDetail.emSuccess();
                    break;
            }
        }

        @Override
        public void onFailure(String method, String errorNo, String strMsg) {
            // Base handling runs first, then this class adds its own reaction.
            super.onFailure(method, errorNo, strMsg);
            if (errorNo.equals("000777")) {
                //用户登录过期或异地登录
                authError(strMsg);
            } else {
                // Any other error code shows the server message in a dialog with one confirm label
                // and an empty second label.
                mViewWorkWorldDetail.createConfirmDialog(
                        mContext.getString(R.string.dlg_title_note),
                        strMsg,
                        mContext.getString(R.string.sure), "");
            }
        }

        @Override
        public void onFinish() {
            // Adds nothing to the base behaviour.
            super.onFinish();
        }
    }

}
