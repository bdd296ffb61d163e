/*
 * Declares the builder methods that turn screen inputs into request parameter objects: each takes
 * a Context plus the fields of one server call and returns a ReqParams ready to be turned into
 * JSON. RequestEngine implements it, so a caller builds the params through these methods and then
 * hands them to the engine's sendRequest.
 */
package com.evlerio.yxb.request;

import android.content.Context;

import com.evlerio.yxb.params.ReqParams;

public interface IRequest {

    ReqParams originalRequest(Context ctx);
    ReqParams login(Context ctx, String account, String pw);
    ReqParams register(Context ctx, String mobile, String code, String type, String name, String pw);
    ReqParams changepwdModifyPwd(Context ctx, String mobile, String code, String type, String pw);
    ReqParams getPhoneVerification(Context context, String mobile, String type);
    ReqParams getVisitPlanList(Context context, String enterpriseId, String planTime,String userId);
    ReqParams addVisitPlan(Context ctx, String customerId, String userId, String operatorName,
                           String enterpriseId, String vpAddress, String planTime, String remark, String isRemind, String status);
    ReqParams getVisitPlanInfo(Context ctx, String planId);
    /**
     * Unlike the other builders, the enterprise, customer, plan and user ids here are ints, so
     * callers holding String ids must parse them first.
     */
    ReqParams addVisitRecord(Context ctx, int enterpriseId, int customerId, int planId, int userId, String address, String longitude, String lattitude, String image);
    ReqParams getCustomerInfo(Context context,String id);
    ReqParams sign( Context ctx, String userId, String enterpriseId, String address, String longitude, String lattitude, String image);
    ReqParams signGetList(Context ctx, String userId, String timeFilter) ;
    ReqParams updateVisitRecord(Context context, String visitPlanId, String vpAddress, String longitude, String lattitude,
                                String image, String summary, String saleStageId, String customerLevelId, String isShare);
}
