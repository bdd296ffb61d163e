/*
 * Provides one shared engine that builds request parameter objects and sends them as JSON. A
 * caller first gets a ReqParams from a builder method such as login, then passes it with an API
 * interface name, an optional token and a callback to sendRequest. sendRequest turns the name into
 * a full URL through GetInterfaceConfig, serializes the params with Gson and hands everything to
 * the shared JsonRequest. Cancelling and reading the current URL go to that same JsonRequest.
 */
package com.evlerio.yxb.request;

import android.content.Context;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.plugin.net.JsonRequest;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsAddOrEditVisitPlan;
import com.evlerio.yxb.params.ReqParamsAddvisitRecord;
import com.evlerio.yxb.params.ReqParamsGetCustomerInfo;
import com.evlerio.yxb.params.ReqParamsGetPhoneVerify;
import com.evlerio.yxb.params.ReqParamsGetVisitPlanInfo;
import com.evlerio.yxb.params.ReqParamsGetVisitPlanList;
import com.evlerio.yxb.params.ReqParamsLogin;
import com.evlerio.yxb.params.ReqParamsRegister;
import com.evlerio.yxb.params.ReqParamsResetPw;
import com.evlerio.yxb.params.ReqParamsSign;
import com.evlerio.yxb.params.ReqParamsSignGetList;
import com.evlerio.yxb.params.ReqParamsUpdateVisitRecord;

/**
 * Request engine
 */
public class RequestEngine implements IRequest {

    /**
     * The network client that every send and cancel goes through; it is fetched once in the
     * constructor, so all calls on this engine share one JsonRequest.
     */
    private JsonRequest jsonRequest;

    /**
     * Private, so the only instance is the one made by SingleHolder.
     */
    private RequestEngine() {
        jsonRequest = JsonRequest.getInstance();
    }

    /**
     * The JVM initializes this holder, and so creates the engine, only on the first getInstance
     * call, and class initialization is thread-safe, so no locking is needed.
     */
    private static class SingleHolder {
        private static RequestEngine engine = new RequestEngine();
    }

    /**
     * A singleton
     * @return the engine instance
     */
    public static RequestEngine getInstance() {
        return SingleHolder.engine;
    }

    /**
     * Initiate a JSON request
     * @param ctx
     * @param name the API name, the RequestType
     * @param token access token appended to the request url
     * @param params ReqParams parameters, auto - to JSON format by the engine
     * @param callBack request when the callback
     */
    public void sendRequest(Context ctx, String name, String token, ReqParams params, ActionCallBack callBack) {
        // getUrl throws NullPointerException for a null or empty name before anything is sent, and
        // adds the token as a query parameter only when it is non-empty. Example: name
        // "public/mlogin" with token "t1" gives the base URL followed by
        // "public/mlogin?access_token=t1"; with a null or empty token the query part is left off.
        jsonRequest.request(ctx, name, GetInterfaceConfig.getUrl(name, token), GsonUtils.getInstance().toJsonString(params), callBack);
    }

    /**
     * Cancel an access request
     * @param url
     */
    public void cancelRequest(String url) {
        jsonRequest.cancel(url);
    }

    /**
     * Cancel all requests
     */
    public void cancelAllRequest() {
        jsonRequest.cancelAll();
    }

    /**
     * Obtain the current request address (such as access token)
     * @return the absolute address
     */
    public String getUrl() {
        return jsonRequest.getUrl();
    }

    @Override
    public ReqParams originalRequest(Context ctx) {
        // Each builder replaces the params field with a new object and returns that same object,
        // so the field holds only the most recently built params of the singleton.
        params = new ReqParams(ctx);
        return params;
    }

    @Override
    public ReqParams login(Context ctx, String account, String pw) {
        params = new ReqParamsLogin(ctx, account, pw);
        return params;
    }

    @Override
    public ReqParams register(Context ctx, String mobile, String code, String type, String name, String pw) {
        params = new ReqParamsRegister(ctx, mobile, code, type, name, pw);
        return params;
    }
    @Override
    public ReqParams changepwdModifyPwd(Context ctx, String mobile, String code, String type, String pw) {
        params = new ReqParamsResetPw(ctx, mobile, code, type, pw);
        return params;
    }

    @Override
    public ReqParams getPhoneVerification(Context context, String mobile, String type) {
        params = new ReqParamsGetPhoneVerify(context,mobile,type);
        return params;
    }

    @Override
    public ReqParams getVisitPlanList(Context context, String enterpriseId, String planTime,String userId) {
        params = new ReqParamsGetVisitPlanList(context,enterpriseId,planTime,userId);
        return params;
    }

    @Override
    public ReqParams addVisitPlan(Context ctx, String customerId, String userId, String operatorName,
                                  String enterpriseId, String vpAddress, String planTime, String remark, String isRemind, String status) {
        // a new plan has no id yet
        params = new ReqParamsAddOrEditVisitPlan(ctx,null,customerId,userId,operatorName,enterpriseId,vpAddress,planTime,remark,isRemind,status);
        return params;
    }

    @Override
    public ReqParams getVisitPlanInfo(Context ctx, String planId) {
        params = new ReqParamsGetVisitPlanInfo(ctx,planId);
        return params;
    }

    @Override
    public ReqParams addVisitRecord(Context ctx, int enterpriseId, int customerId, int planId, int userId, String address, String longitude, String lattitude, String image) {
        params = new ReqParamsAddvisitRecord(ctx,enterpriseId,customerId,planId,userId,address,longitude,lattitude,image);
        return params;
    }

    @Override
    public ReqParams getCustomerInfo(Context context,  String id) {
        params = new ReqParamsGetCustomerInfo(context, id);
        return params;
    }

    @Override
    public ReqParams sign( Context ctx,  String userId, String enterpriseId, String address, String longitude, String lattitude, String image) {
        params = new ReqParamsSign(ctx, userId, enterpriseId, address, longitude, lattitude, image);
        return params;
    }

    @Override
    public ReqParams signGetList(Context ctx, String userId, String timeFilter){
        params = new ReqParamsSignGetList(ctx, userId, timeFilter);
        return params;
    }
    @Override
    public ReqParams updateVisitRecord(Context context, String visitPlanId, String vpAddress, String longitude, String lattitude,
                                       String image, String summary, String saleStageId, String customerLevelId, String isShare) {
        // The update is keyed by visitPlanId; summary, sale stage, customer level and share flag
        // travel in the same request as the location and image.
        params = new ReqParamsUpdateVisitRecord(context,visitPlanId,vpAddress,longitude,lattitude,image,summary,saleStageId,customerLevelId,isShare);
        return params;
    }

    /**
     * Written by every builder method just before it returns the same object.
     */
    private ReqParams params;
}
