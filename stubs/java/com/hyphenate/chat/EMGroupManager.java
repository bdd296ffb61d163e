/* Stand-in for the Hyphenate chat SDK's EMGroupManager (chat service, not rebuilt): groups are
   created and kept in memory, with generated ids. */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    private static final int ERROR_NOT_LOGGED_IN = 201;
    private static final int ERROR_INVALID_PARAM = 205;
    private static final int ERROR_MEMBERS_FULL = 604;
    private static final int ERROR_GROUP_NOT_EXIST = 600;
    private static final int ERROR_NOT_ALLOWED = 603;

    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite
    }

    public static class EMGroupOptions {
        public int maxUsers = 200;
        public EMGroupStyle style = EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
    }

    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private long lastId;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /**
     * Makes a group owned by the signed-in user with the given members (empty and repeated names
     * are left out). The reason would go with the invitations, which are not sent here.
     */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                               EMGroupOptions option) throws HyphenateException {
        String owner = client.getCurrentUser();
        if (owner == null) {
            throw new HyphenateException(ERROR_NOT_LOGGED_IN, "not logged in");
        }
        if (groupName == null || groupName.length() == 0) {
            throw new HyphenateException(ERROR_INVALID_PARAM, "group name is empty");
        }
        if (option == null) {
            option = new EMGroupOptions();
        }
        List<String> members = new ArrayList<String>();
        members.add(owner);
        if (allMembers != null) {
            for (String member : allMembers) {
                if (member != null && member.length() > 0 && !members.contains(member)) {
                    members.add(member);
                }
            }
        }
        if (members.size() > option.maxUsers) {
            throw new HyphenateException(ERROR_MEMBERS_FULL, "too many members");
        }
        boolean allowInvites = option.style == EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
        synchronized (groups) {
            String id = nextId();
            EMGroup group = new EMGroup(id, groupName, owner, members, allowInvites);
            groups.put(id, group);
            return group;
        }
    }

    /** Groups live in memory only, so there is nothing to load. */
    public void loadAllGroups() {
    }

    /** The groups that the signed-in user belongs to. */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> result = new ArrayList<EMGroup>();
        String user = client.getCurrentUser();
        if (user == null) {
            return result;
        }
        synchronized (groups) {
            for (EMGroup group : groups.values()) {
                if (group.hasMember(user)) {
                    result.add(group);
                }
            }
        }
        return result;
    }

    public EMGroup getGroup(String groupId) {
        synchronized (groups) {
            return groups.get(groupId);
        }
    }

    /** Renames a group that the signed-in user owns. */
    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        if (changedGroupName == null || changedGroupName.length() == 0) {
            throw new HyphenateException(ERROR_INVALID_PARAM, "group name is empty");
        }
        EMGroup group = ownGroup(groupId, true);
        group.setGroupName(changedGroupName);
    }

    /** The signed-in user leaves a group; its owner cannot leave, only dismiss it. */
    public void leaveGroup(String groupId) throws HyphenateException {
        EMGroup group = ownGroup(groupId, false);
        if (group.getOwner().equals(client.getCurrentUser())) {
            throw new HyphenateException(ERROR_NOT_ALLOWED, "the owner cannot leave the group");
        }
        group.removeMember(client.getCurrentUser());
    }

    /** Dismisses a group that the signed-in user owns. */
    public void destroyGroup(String groupId) throws HyphenateException {
        ownGroup(groupId, true);
        synchronized (groups) {
            groups.remove(groupId);
        }
    }

    /** The group, which the signed-in user belongs to (or owns, when ownerOnly). */
    private EMGroup ownGroup(String groupId, boolean ownerOnly) throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(ERROR_NOT_LOGGED_IN, "not logged in");
        }
        EMGroup group = getGroup(groupId);
        if (group == null || !group.hasMember(user)) {
            throw new HyphenateException(ERROR_GROUP_NOT_EXIST, "no such group");
        }
        if (ownerOnly && !group.getOwner().equals(user)) {
            throw new HyphenateException(ERROR_NOT_ALLOWED, "only the owner may do this");
        }
        return group;
    }

    private String nextId() {
        long id = System.currentTimeMillis();
        if (id <= lastId) {
            id = lastId + 1;
        }
        lastId = id;
        return String.valueOf(id);
    }
}
