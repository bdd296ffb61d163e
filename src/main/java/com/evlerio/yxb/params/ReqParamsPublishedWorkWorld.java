/*
 * Carries one work-circle post: the enterprise, org and user ids, a publish type held in id, the
 * text, topic ids, an image list, an address and coordinates as strings, with every value fixed by
 * the constructor and no getters or setters.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import java.util.List;

public class ReqParamsPublishedWorkWorld extends ReqParams {
    private String enterpriseId;
    private String orgId;
    private String userId;
    //发布类型 1.个人工作圈 2.企业工作圈
    private String id;
    //文字描述
    private String content;
    private List<String> topicIds;
    private List<String> img;
    //位置地址
    private String address;
    //经纬度
    private String longitude;
    private String latitude;

    public ReqParamsPublishedWorkWorld(Context context, String enterpriseId, String orgId,
                                       String userId, String id, String content, List<String> topicIds,
                                       List<String> img, String address, String longitude,
                                       String latitude) {
        // The base constructor runs first, as Java requires. The lists assigned below are the
        // caller's own references, so later edits to them show in this object.
        super(context);
        this.enterpriseId = enterpriseId;
        this.orgId = orgId;
        this.userId = userId;
        this.id = id;
        this.content = content;
        this.topicIds = topicIds;
        this.img = img;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
    }

}
