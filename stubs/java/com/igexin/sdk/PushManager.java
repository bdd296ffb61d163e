/* Stand-in for the Getui push SDK's PushManager (a push service, not rebuilt): initialize gives the
   client an id that stays the same for the whole process and, as the SDK does, hands it to the
   app's receiver: the broadcast "com.igexin.sdk.action." + the PUSH_APPID meta-data with "action"
   10002 and "clientid". push is the service's side (no app code calls it): a pass-through message
   for this client goes to the same receiver with "action" 10001 and "payload". */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {

    private static PushManager instance;

    private String clientId;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public synchronized void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        Bundle extras = new Bundle();
        extras.putInt("action", 10002);
        extras.putString("clientid", clientId);
        deliver(context, extras);
    }

    /** The id made by initialize; null while the client has not been initialised. */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /** A message that the push service sends to this client. */
    public void push(Context context, String payload) {
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putByteArray("payload", payload.getBytes(StandardCharsets.UTF_8));
        deliver(context, extras);
    }

    private static void deliver(Context context, Bundle extras) {
        Object appId = null;
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            appId = metaData == null ? null : metaData.get("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: no receiver can be named
        }
        context.sendBroadcast(new Intent("com.igexin.sdk.action." + appId)
                .setPackage(context.getPackageName()).putExtras(extras));
    }
}
