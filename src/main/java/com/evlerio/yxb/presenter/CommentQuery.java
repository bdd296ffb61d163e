/*
 * Loads and saves comments on a visit record, posting with the current account's access token and
 * reporting back through the VisitRecordDetailAdapter given to the constructor. getComment fetches
 * the comments in a single page of size 1000, stores them on the VisitRecordDetail and asks the
 * adapter to show them. saveComment sends one comment and, on success, gives the adapter the
 * record id. Each call shows a process dialog through UiUtil and dismisses it in onFinish.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.VisitRecordDetailAdapter;
import com.evlerio.yxb.bean.VisitRecordCommentList;
import com.evlerio.yxb.bean.VisitRecordDetail;
import com.evlerio.yxb.params.ReqParamSaveComment;
import com.evlerio.yxb.params.ReqParamsRecordComment;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import java.util.List;

public class CommentQuery {
    private Context context;
    /**
     * Replaced by every saveComment call and read back in that call's onSuccess to get the record
     * id.
     */
    private ReqParamSaveComment reqParamSaveComment;
    private VisitRecordDetailAdapter visitRecordDetailAdapter;


    public CommentQuery(Context context, VisitRecordDetailAdapter visitRecordDetailAdapter) {
        reqParamSaveComment = new ReqParamSaveComment(this.context);
        this.context = context;
        this.visitRecordDetailAdapter = visitRecordDetailAdapter;
    }


    /**
     * Requests page 1 with page size 1000 in one call; the dialog is opened here and closed by
     * UiUtil.dismissProcessDialog.
     */
    public void getComment(final VisitRecordDetail visitRecordDetail) {

        UiUtil.showRoundProcessDialog(context, false);
        ReqParamsRecordComment reqParamsRecordComment = new ReqParamsRecordComment(context);
        reqParamsRecordComment.setVisitRecordId(visitRecordDetail.getId());
        reqParamsRecordComment.setPageNo("1");
        reqParamsRecordComment.setPageSize("1000");
        RequestEngine.getInstance().sendRequest(context, "m/sale/mgr/getVisitRecordCommentList",
                YxbApplication.getAccountInfo().getAccessToken(), reqParamsRecordComment, new
                        SimpleActionCallBack(context) {
                            @Override
                            public void onSuccess(String apiName, String data) {


                                try {


                                    List<VisitRecordCommentList> visitRecordCommentList = GsonUtils.getInstance().changeGsonToList(data,
                                            VisitRecordCommentList.class);

                                    // A null list shows the no-comment toast; an empty list is set
                                    // on the record and shown like any other list.
                                    if (visitRecordCommentList == null) {
                                        UiUtil.showToast(context, context.getString(R.string
                                                .text_visit_record_no_comment));
                                    } else {
                                        //填充数据
                                        visitRecordDetail.setCommentList(visitRecordCommentList);

                                        visitRecordDetailAdapter.showCommentList();
                                    }


                                } catch (Exception e) {
                                    // A parse exception is only printed; the finally block still
                                    // dismisses the dialog, just as onFinish does.
                                    e.printStackTrace();
                                } finally {

                                    UiUtil.dismissProcessDialog();


                                }
                            }

                            @Override
                            public void onFailure(String apiName, String errorCode, String
                                    message) {
                                // Code 000777 goes to authError; any other code shows the server's
                                // message as a toast.
                                if ("000777".equals(errorCode)) {
                                    authError(message);
                                } else {
                                    UiUtil.showToast(context, message);
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                UiUtil.dismissProcessDialog();
                            }
                        });
    }

    /**
     * The request carries the record id, target user id and content. A failure with a code other
     * than 000777 shows a fixed failure text instead of the server's message.
     */
    public void saveComment(String recordId, String targetUserId, String comment) {
        reqParamSaveComment = new ReqParamSaveComment(context);
        reqParamSaveComment.setVisitRecordId(recordId);
        reqParamSaveComment.setTargetUserId(targetUserId);
        reqParamSaveComment.setContent(comment);

        UiUtil.showRoundProcessDialog(context, false);

        RequestEngine.getInstance().sendRequest(context, "m/sale/mgr/saveVisitRecordComment",
                YxbApplication.getAccountInfo().getAccessToken(), reqParamSaveComment, new
                        SimpleActionCallBack(context) {
                            @Override
                            public void onSuccess(String apiName, String data) {
                                // Passes the record id from the request; the response body is not
                                // read.
                                visitRecordDetailAdapter.onCommentSuccess(reqParamSaveComment.getVisitRecordId());
                            }

                            @Override
                            public void onFailure(String apiName, String errorCode, String
                                    message) {
                                if ("000777".equals(errorCode)) {
                                    authError(message);
                                } else {
                                    UiUtil.showToast(context, context.getString(R.string.text_visit_record_comment_fail));
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                UiUtil.dismissProcessDialog();
                            }
                        });
    }
}
