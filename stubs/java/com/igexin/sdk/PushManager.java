/* Stand-in for the Getui push SDK's PushManager (a push service, not rebuilt): initialize marks
   the client as started and gives it a client id that stays the same for the whole process. */
package com.igexin.sdk;

import android.content.Context;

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
    }

    /** The id made by initialize; null while the client has not been initialised. */
    public synchronized String getClientid(Context context) {
        return clientId;
    }
}
