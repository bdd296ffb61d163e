/* Stand-in for the Hyphenate chat SDK's EMGroup: a chat group kept in memory by EMGroupManager. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String groupId;
    private String groupName;
    private final String owner;
    private final List<String> members;
    private final boolean allowInvites;

    EMGroup(String groupId, String groupName, String owner, List<String> members, boolean allowInvites) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        this.members = members;
        this.allowInvites = allowInvites;
    }

    public String getGroupId() {
        return groupId;
    }

    public synchronized String getGroupName() {
        return groupName;
    }

    synchronized void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOwner() {
        return owner;
    }

    /** The owner first, then the other members in the order they were added. */
    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    /** Whether members other than the owner may invite. */
    public boolean isAllowInvites() {
        return allowInvites;
    }

    synchronized boolean hasMember(String username) {
        return members.contains(username);
    }

    synchronized void removeMember(String username) {
        members.remove(username);
    }

    /** The group's name, which the app's group list filters on. */
    @Override
    public String toString() {
        return getGroupName();
    }
}
