/*
 * Lists visit records and deletes a single record for the visit record screen. getVisitRecordList
 * parses the body into VisitRecordList and gives it to the view, showing a parse-error dialog when
 * parsing throws or yields null; its onFinish both ends the list's refresh state and hides the
 * round dialog. deleteVisitRecord fills its params from the logged-in account plus the caller's
 * record id and reports success without reading the body. Both requests use the view cached by
 * initData, so initData must run first.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.VisitRecordList;
import com.evlerio.yxb.iView.IViewVisitRecord;
import com.evlerio.yxb.params.ReqParamVisitRecord;
import com.evlerio.yxb.params.ReqParamsDeleteVisitRecord;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class VisitRecordPresenter extends BasePresenter<IViewVisitRecord>
{
    /**
     * Cached from mViewRef in initData and dereferenced by every request method and callback.
     */
    private IViewVisitRecord iViewVisitRecord;
    private Context context;

    public VisitRecordPresenter(Context context)
    {
        this.context = context;
    }

    @Override
    public void initData()
    {
        iViewVisitRecord = mViewRef.get();
    }

    public void getVisitRecordList(final ReqParamVisitRecord reqParamVisitRecord)
    {
        // Shown before sending; onFinish of this callback hides it again.
        iViewVisitRecord.showRoundProcessDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/sale/mgr/getVisitRecordList", YxbApplication.getAccountInfo().getAccessToken(), reqParamVisitRecord, new SimpleActionCallBack(context)
        {
            @Override public void onSuccess(String apiName, String data)
            {
                try
                {
                    // The parsed object goes to the view only when it is non-null; a null result
                    // and a thrown exception both end in the same data-parse fail dialog.
                    VisitRecordList visitRecordList = GsonUtils.getInstance().changeGsonToBean(data, VisitRecordList.class);
                    if (visitRecordList == null)
                    {
                        iViewVisitRecord.showFailDialog(context.getString(R.string.pmt_data_parse_ex));
                    } else
                    {
                        iViewVisitRecord.updateVisitRecordListView(visitRecordList);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    iViewVisitRecord.showFailDialog(context.getString(R.string.pmt_data_parse_ex));
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message)
            {
                // Code 000777 goes to the inherited authError; any other failure shows the server
                // message in a fail dialog.
                if ("000777".equals(errorCode))
                {
                    authError(message);
                } else
                {
                    iViewVisitRecord.showFailDialog(message);
                }
            }

            @Override public void onFinish()
            {
                super.onFinish();
                // Ends the list's refresh state in addition to hiding the dialog, so a
                // pull-to-refresh stops even after a failure.
                iViewVisitRecord.onListViewFinishRefresh();
                iViewVisitRecord.showRoundProcessDialog(false);
            }
        });
    }

    public void deleteVisitRecord(String recordId)
    {
        iViewVisitRecord.showRoundProcessDialog(true);

        // Enterprise, org and user ids come from the current account, so getAccountInfo() must be
        // non-null; only the record id is supplied by the caller.
        ReqParamsDeleteVisitRecord reqParamsDeleteVisitRecord = new ReqParamsDeleteVisitRecord(context);
        reqParamsDeleteVisitRecord.setEnterpriseId(YxbApplication.getAccountInfo().getEnterpriseId());
        reqParamsDeleteVisitRecord.setOrgId(YxbApplication.getAccountInfo().getOrgId());
        reqParamsDeleteVisitRecord.setUserId(YxbApplication.getAccountInfo().getId());
        reqParamsDeleteVisitRecord.setId(recordId);

        RequestEngine.getInstance().sendRequest(context, "m/sale/mgr/delVisitRecord", YxbApplication.getAccountInfo().getAccessToken(), reqParamsDeleteVisitRecord, new SimpleActionCallBack(context)
        {
            @Override
            public void onSuccess(String apiName, String data)
            {
                // The body is ignored; the view decides what to do after a successful delete.
                iViewVisitRecord.onDeleteSuccess();
            }

            @Override public void onFailure(String apiName, String errorCode, String message)
            {
                // This failure path has no 000777 branch: after super.onFailure every failure,
                // including that code, only shows the message as a toast.
                super.onFailure(apiName, errorCode, message);
                UiUtil.showToast(context, message);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                iViewVisitRecord.showRoundProcessDialog(false);
            }
        });

    }

}
