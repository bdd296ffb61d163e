/* Stand-in for the Hyphenate chat SDK's EMClient (chat service, not rebuilt): sign-in is kept in
   memory and succeeds for any non-empty user name, since there is no chat server. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    /** Error code given to login for an empty user name. */
    private static final int ERROR_INVALID_USER_NAME = 101;

    private static EMClient instance;

    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMChatManager chatManager = new EMChatManager(this);
    private volatile String currentUser;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /** Calls back on the calling thread. */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.length() == 0) {
            callback.onError(ERROR_INVALID_USER_NAME, "user name is empty");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        currentUser = null;
        callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The signed-in user name, or null when nobody is signed in. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
