/*
 * Parameters for creating a chat group: name, member user names, owner, and a maximum size held as
 * a string. The constructor sets all four and each setter replaces one. The list is kept by
 * reference.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import java.util.List;

public class ReqParamsChatAddGroup extends ReqParams {
    private String groupName;
    private List<String> userNames;
    private String maxUsers;
    private String owner;

    /**
     * The argument order puts owner before maxUsers, the reverse of the field order.
     */
    public ReqParamsChatAddGroup(Context context, String groupName,List<String> userNames, String owner, String maxUsers) {
        super(context);
        this.groupName = groupName;
        this.userNames = userNames;
        this.owner = owner;
        this.maxUsers = maxUsers;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setUserNames(List<String> userNames) {
        this.userNames = userNames;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setMaxUsers(String maxUsers) {
        this.maxUsers = maxUsers;
    }
}
