/* Stand-in for the Hyphenate chat SDK's EMOptions: keeps the options the app sets. */
package com.hyphenate.chat;

public class EMOptions {

    private boolean autoAcceptGroupInvitation = true;

    public void setAutoAcceptGroupInvitation(boolean value) {
        autoAcceptGroupInvitation = value;
    }
}
