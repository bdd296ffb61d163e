/*
 * Fetches a visit record's detail, loads more of it, and shares a customer, each through its own
 * anonymous callback that shows the view's progress dialog before sending and hides it in
 * onFinish. The two detail methods call the same endpoint with identical empty-body and parse
 * handling; they differ only in the view method that receives the parsed VisitRecordDetailVo,
 * initVisitRecordDetailUI for the first load and onLoadMoreDetailSuccess for a load-more call.
 * Every callback reads the view cached by initData, so initData has to run before any request.
 * Failure code 000777 goes to authError; any other failure shows a fail dialog with the server
 * message.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.VisitRecordDetailVo;
import com.evlerio.yxb.iView.IViewVisitRecordDetail;
import com.evlerio.yxb.params.ReqParamVisitRecordDetail;
import com.evlerio.yxb.params.ReqParamsShare;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class VisitRecordDetailPresenter extends BasePresenter<IViewVisitRecordDetail>
{
    /**
     * Taken from mViewRef in initData; it is null until then, and every method and callback here
     * dereferences it.
     */
    private IViewVisitRecordDetail iViewVisitRecordDetail;
    private Context context;

    public VisitRecordDetailPresenter(Context context)
    {
        this.context = context;
    }

    @Override
    public void initData()
    {
        iViewVisitRecordDetail = mViewRef.get();
    }

    public void getVisitRecordDetail(ReqParamVisitRecordDetail reqParamVisitRecordDetail)
    {
        // Shown before the request; the matching showProgressDialog(false) is in this callback's
        // onFinish.
        iViewVisitRecordDetail.showProgressDialog(true);
        // getAccountInfo() is dereferenced without a null check, so an account must be present
        // when this is called.
        RequestEngine.getInstance().sendRequest(context, "m/sale/mgr/getVisitRecordDetail", YxbApplication.getAccountInfo().getAccessToken(), reqParamVisitRecordDetail, new SimpleActionCallBack(context)
        {
            @Override public void onSuccess(String apiName, String data)
            {
                // A null or empty body shows a toast and returns, so the view gets neither the
                // detail nor a fail dialog.
                if (data == null || data.equals(""))
                {
                    UiUtil.showToast(context, context.getString(R.string.pmt_data_parse_ex));
                    return;
                }

                VisitRecordDetailVo visitRecordDetailVo;
                // A parse exception becomes a fail dialog carrying the same data-parse message
                // that the empty-body toast uses, and the method returns before touching the
                // view's detail UI.
                try
                {
                    visitRecordDetailVo = GsonUtils.getInstance().changeGsonToBean(data, VisitRecordDetailVo.class);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    iViewVisitRecordDetail.showFailDialog(context.getString(R.string.pmt_data_parse_ex));
                    return;
                }

                // Reached only when the body was non-empty and parsing did not throw.
                iViewVisitRecordDetail.initVisitRecordDetailUI(visitRecordDetailVo);
            }

            @Override public void onFailure(String apiName, String errorCode, String message)
            {
                if ("000777".equals(errorCode))
                {
                    authError(message);
                } else
                {
                    iViewVisitRecordDetail.showFailDialog(message);
                }
            }

            // Hides the progress dialog opened at the start of getVisitRecordDetail.
            @Override public void onFinish()
            {
                iViewVisitRecordDetail.showProgressDialog(false);
            }
        });
    }

    /**
     * Same endpoint, token and parsing as getVisitRecordDetail; the caller's params decide what is
     * fetched, and the result goes to onLoadMoreDetailSuccess instead of the first-load UI.
     */
    public void loadMoreRecordDetail(ReqParamVisitRecordDetail reqParamVisitRecordDetail)
    {
        iViewVisitRecordDetail.showProgressDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/sale/mgr/getVisitRecordDetail", YxbApplication.getAccountInfo().getAccessToken(), reqParamVisitRecordDetail, new SimpleActionCallBack(context)
        {
            @Override public void onSuccess(String apiName, String data)
            {
                if (data == null || data.equals(""))
                {
                    UiUtil.showToast(context, context.getString(R.string.pmt_data_parse_ex));
                    return;
                }

                VisitRecordDetailVo visitRecordDetailVo;
                try
                {
                    visitRecordDetailVo = GsonUtils.getInstance().changeGsonToBean(data, VisitRecordDetailVo.class);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    iViewVisitRecordDetail.showFailDialog(context.getString(R.string.pmt_data_parse_ex));
                    return;
                }

                iViewVisitRecordDetail.onLoadMoreDetailSuccess(visitRecordDetailVo);
            }

            @Override public void onFailure(String apiName, String errorCode, String message)
            {
                if ("000777".equals(errorCode))
                {
                    authError(message);
                } else
                {
                    iViewVisitRecordDetail.showFailDialog(message);
                }
            }

            @Override
            public void onFinish()
            {
                // super.onFinish runs before the progress dialog is hidden.
                super.onFinish();
                iViewVisitRecordDetail.showProgressDialog(false);
            }
        });
    }

    /**
     * 分享客户
     */
    public void shareCustomer(ReqParamsShare reqParamsShare)
    {
        // Shows progress, posts the share request, and reports success to the view; the account
        // must be present because its token is read directly.
        iViewVisitRecordDetail.showProgressDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/crm/customer/shared", YxbApplication.getAccountInfo().getAccessToken(), reqParamsShare, new SimpleActionCallBack(context)
        {
            @Override public void onSuccess(String apiName, String data)
            {
                // The response body is not read; any successful response counts as a completed
                // share.
                iViewVisitRecordDetail.onShareSuccess();
            }

            @Override public void onFailure(String apiName, String errorCode, String message)
            {
                if ("000777".equals(errorCode))
                {
                    authError(message);
                } else
                {
                    iViewVisitRecordDetail.showFailDialog(message);
                }
            }

            @Override public void onFinish()
            {
                iViewVisitRecordDetail.showProgressDialog(false);
            }
        });
    }
}
