/*
 * Parameters for an assigned task request, built on ReqParamsBusiness. The constructors set only
 * id, or id and content; title, deadline and receivers come from setters. Any field that is never
 * set stays null.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import java.util.List;

public class ReqParamsAddAssignTask extends ReqParamsBusiness {
     private String id;// 任务记录主键
     private String title;// 标题
     private String content;// 内容
     private String timeLimit;// 截止时间
     private List<String> receiverIds;// 接收人Id集合
     public ReqParamsAddAssignTask(Context context) {
          super(context);
     }
     public ReqParamsAddAssignTask(Context context, String id) {
          // Chaining through this(context) runs the ReqParamsBusiness setup once before the extra
          // fields are set.
          this(context);
          this.id = id;
     }
     public ReqParamsAddAssignTask(Context context, String id, String content) {
          this(context);
          this.id = id;
          this.content = content;
     }

     public void setId(String id) {
          this.id = id;
     }

     public void setContent(String content) {
          this.content = content;
     }

     public void setReceiverIds(List<String> receiverIds) {
          this.receiverIds = receiverIds;
     }

     public void setTimeLimit(String timeLimit) {
          this.timeLimit = timeLimit;
     }

     public void setTitle(String title) {
          this.title = title;
     }
}
