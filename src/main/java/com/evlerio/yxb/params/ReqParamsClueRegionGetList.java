/*
 * Carries the enterprise, organisation and user ids for a clue region list; the constructor takes
 * orgId before userId.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsClueRegionGetList extends ReqParams {
     private String enterpriseId;
     private String userId;
     private String orgId;
     public ReqParamsClueRegionGetList(Context context, String enterpriseId, String orgId, String userId) {
          super(context);
          this.enterpriseId = enterpriseId;
          this.userId = userId;
          this.orgId = orgId;
     }
}
