/*
 * Fetches one user's sign-in records for a given date and passes them to the work view.
 * RequestEngine builds the request params; the callback turns an empty body, a null parse result
 * or a missing record list into an empty ArrayList, passes null to the view on a non-auth failure,
 * and calls finishRefresh in onFinish. initData must run before signGetList so that iViewWork is
 * set when the callback fires.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierSignRecordList;
import com.evlerio.yxb.iView.IViewWork;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;

import java.util.ArrayList;

public class WorkPresenter extends BasePresenter<IViewWork>
{
    private IViewWork iViewWork;
    private Context context;

    public WorkPresenter(Context context)
    {
        this.context = context;
    }

    /**
     * 员工签到 获取考勤记录
     *
     * @param userId   用户id
     * @param signTime 需要获取签到信息的日期
     */
    public void signGetList(String userId, String signTime)
    {
        // The params come from a RequestEngine helper rather than a ReqParams subclass built here.
        ReqParams reqParams = RequestEngine.getInstance().signGetList(context, userId, signTime);
        // Falls back to an empty token string when no account info is held.
        RequestEngine.getInstance().sendRequest(context, "m/sale/signin/getList", YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "", reqParams, new SimpleActionCallBack(context)
        {
            @Override
            public void onSuccess(String apiName, String data)
            {
                // Empty or null body yields an empty list, so the view gets a list value rather
                // than null on success.
                if (data == null || "".equals(data))
                {
                    iViewWork.updateAttendanceInfo(new ArrayList<>());
                } else
                {
                    CarrierSignRecordList csrl = GsonUtils.getInstance().changeGsonToBean(data, CarrierSignRecordList.class);
                    // Both a null carrier and a carrier without a record list map to an empty
                    // list.
                    if (csrl == null || csrl.getSignRecordList() == null)
                        iViewWork.updateAttendanceInfo(new ArrayList<>());
                    else iViewWork.updateAttendanceInfo(csrl.getSignRecordList());
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message)
            {
                super.onFailure(apiName, errorCode, message);
                // On a non-auth failure the view receives null, which separates a failed request
                // from a successful one with no records.
                if (errorCode.equals("000777")) authError(message);
                else iViewWork.updateAttendanceInfo(null);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                iViewWork.finishRefresh();
            }
        });
    }

    @Override
    public void initData()
    {
        iViewWork = mViewRef.get();
    }
}
