/*
 * Handles push broadcasts by their action code: 10001 carries a JSON payload that becomes a system
 * notification, and 10002 carries the client id, which is saved to preferences. Notification ids
 * come from a static counter shared by all instances, so they cycle from 1 to 100. Tapping a
 * notification sends a broadcast to NotificationReceiver that carries the payload's type.
 */
package com.evlerio.yxb.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Desc: 个推接收机制实现类
 */
public class GtPushReceiver extends BroadcastReceiver {

    public static StringBuilder payloadData = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A bundle without "action" yields 0 and falls to the default branch.
        Log.e("GtPushReceiver", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                // The bytes are decoded with the platform's default charset.
                String push_info = new String(payload);
                Log.e("push_info:","push_info:"+push_info);
                String title = "";
                String body = "";
                String type = "0";
                JSONObject jobj = null;
                // Fields are read in order, and a missing title or type throws and stops the
                // reading; a missing content is read as empty. For example, a payload with title
                // and content but no type keeps type as "0". A payload without title shows nothing.
                try {
                    jobj = new JSONObject(push_info);
                    title = jobj.getString("title");
                    body = jobj.optString("content");
                    type = jobj.getString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(StringUtils.isEmpty(title)){
                    return;
                }
                // For example {"title":"A","type":"2"} shows "A" as both title and text.
                if(StringUtils.isEmpty(body)){
                    body = title;
                }
                resultActivityBackApp(context, title, body, type);
                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                Log.i("GtPushReceiver", "app cid：" + cid);
                // Stored under key "gt_cid" in the "cache_file_name" preferences file.
                SharedPreferencesHelper.save(context, "cache_file_name", "gt_cid", cid);
                break;
            default:
                break;
        }
    }

    /**
     * Static, so the count survives across receiver instances while the process lives.
     */
    public static int id = 0;

    @SuppressWarnings("deprecation")
    public void resultActivityBackApp(Context context, String title, String body, String type) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(title);
        builder.setSmallIcon(R.mipmap.ic_logo);
        builder.setContentTitle(title);
        builder.setContentText(body);
        // Uses the default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);
        // The tap goes to NotificationReceiver as a broadcast tagged with the payload type.
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("type",type);
        intent.setAction("com.evlerio.yxb.notification");
        // 通知ID在1~100之间循环
        if(id > 99){
            // Trace: 99 becomes 100; on the next call 100 resets to 0 and becomes 1.
            id = 0;
        }
        id++;
        Log.e("id = " + id);
        // The notification id is also the request code, so up to 100 notifications keep separate
        // type extras; once the ids wrap, FLAG_UPDATE_CURRENT replaces the extras of the older
        // intent with the same code.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);
        // 得到Notification对象
        Notification notification = builder.build();
        // Reusing an id replaces the notification still shown under it.
        manager.notify(id, notification);
    }
}
