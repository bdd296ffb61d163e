/*
 * Serves five id/name lookup tables, each built from a pair of parallel string-array resources,
 * one holding ids and one holding names. A table is built lazily on first use and cached in a
 * static field. The list getters return per-element clones, so callers may edit what they receive
 * without changing the cache. The ById lookups scan linearly and return the name of the first
 * matching id, or null when no id matches.
 */
package com.evlerio.yxb.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;

public class DataUtil {
    /**
     * Read once at class load, so YxbApplication's context must already be available when DataUtil
     * is first touched; every init method calls getResources on it.
     */
    private static Context context = YxbApplication.getContext();

    //分享状态
    private static Holder[] shareStatusArray;
    //分享类型
    private static Holder[] shareTypeArray;
    //接收状态
    private static Holder[] receiveStatusArray;
    //申请请假类型
    private static Holder[] AskLeaveApplyTypeArray;
    //审批状态
    private static Holder[] ApprovalStatusArray;

    /**
     * One table entry, an id paired with its display name. A shallow clone is enough because both
     * fields are immutable Strings.
     */
    public static class Holder implements Cloneable {
        public String id;
        public String name;

        @Override
        public Holder clone() {
            // super.clone cannot throw here because Holder implements Cloneable, so in practice
            // this method does not return null.
            Holder holder = null;
            try {
                holder = (Holder) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return holder;
        }
    }

    /**
     * Builds the table only while the cache is null, so later calls return at once. Entries pair
     * by index: ids {"0","1"} with names {"A","B"} give (0,A) and (1,B). The table length follows
     * ids, so a shorter names array throws ArrayIndexOutOfBoundsException, and extra names are
     * ignored.
     */
    private static void initShareStatus() {
        if (shareStatusArray == null) {
            String[] ids = context.getResources().getStringArray(R.array.share_status_id);
            String[] names = context.getResources().getStringArray(R.array.share_status_name);
            shareStatusArray = new Holder[ids.length];
            for (int i = 0; i < ids.length; i++) {
                Holder holder = new Holder();
                holder.id = ids[i];
                holder.name = names[i];
                shareStatusArray[i] = holder;
            }
        }
    }

    /**
     * Same lazy, index-paired construction as initShareStatus, using the share_type arrays.
     */
    private static void initShareType() {
        if (shareTypeArray == null) {
            String[] ids = context.getResources().getStringArray(R.array.share_type_id);
            String[] names = context.getResources().getStringArray(R.array.share_type_name);
            shareTypeArray = new Holder[ids.length];
            for (int i = 0; i < ids.length; i++) {
                Holder holder = new Holder();
                holder.id = ids[i];
                holder.name = names[i];
                shareTypeArray[i] = holder;
            }
        }
    }

    /**
     * Same lazy, index-paired construction, using the receive_status arrays.
     */
    private static void initReceiveStatus() {
        if (receiveStatusArray == null) {
            String[] ids = context.getResources().getStringArray(R.array.receive_status_id);
            String[] names = context.getResources().getStringArray(R.array.receive_status_name);
            receiveStatusArray = new Holder[ids.length];
            for (int i = 0; i < ids.length; i++) {
                Holder holder = new Holder();
                holder.id = ids[i];
                holder.name = names[i];
                receiveStatusArray[i] = holder;
            }
        }
    }

    /**
     * Same lazy, index-paired construction, using the ask_leave arrays.
     */
    private static void initAskLeaveApplyType() {
        if (AskLeaveApplyTypeArray == null) {
            String[] ids = context.getResources().getStringArray(R.array.ask_leave_id);
            String[] names = context.getResources().getStringArray(R.array.ask_leave_name);
            AskLeaveApplyTypeArray = new Holder[ids.length];
            for (int i = 0; i < ids.length; i++) {
                Holder holder = new Holder();
                holder.id = ids[i];
                holder.name = names[i];
                AskLeaveApplyTypeArray[i] = holder;
            }
        }
    }

    /**
     * Same lazy construction; the approval table is read from the ask_leave_status_id/name arrays.
     */
    private static void initApprovalStatus() {
        if (ApprovalStatusArray == null) {
            String[] ids = context.getResources().getStringArray(R.array.ask_leave_status_id);
            String[] names = context.getResources().getStringArray(R.array.ask_leave_status_name);
            ApprovalStatusArray = new Holder[ids.length];
            for (int i = 0; i < ids.length; i++) {
                Holder holder = new Holder();
                holder.id = ids[i];
                holder.name = names[i];
                ApprovalStatusArray[i] = holder;
            }
        }
    }

    /**
     * Returns the whole share-status table, not a single id, as a fresh array of clones; editing
     * or reordering the result leaves the cache intact.
     */
    public static Holder[] getShareStatusId() {
        initShareStatus();
        Holder[] holders = new Holder[shareStatusArray.length];
        for (int i = 0; i < shareStatusArray.length; i++) {
            holders[i] = shareStatusArray[i].clone();
        }
        return holders;
    }

    /**
     * First match wins if ids repeat. A null id is not rejected: equals(null) is false for every
     * entry, so the method returns null.
     */
    public static String getShareStatusById(@NonNull String id) {
        initShareStatus();
        for (Holder holder : shareStatusArray) {
            if (holder.id.equals(id)) {
                return holder.name;
            }
        }
        return null;
    }

    /**
     * Fresh array of cloned share-type entries, in resource order.
     */
    public static Holder[] getShareTypes() {
        initShareType();
        Holder[] holders = new Holder[shareTypeArray.length];
        for (int i = 0; i < shareTypeArray.length; i++) {
            holders[i] = shareTypeArray[i].clone();
        }
        return holders;
    }

    /**
     * Linear scan of the share-type table; returns null when no id matches.
     */
    public static String getShareTypeById(@NonNull String id) {
        initShareType();
        for (Holder holder : shareTypeArray) {
            if (holder.id.equals(id)) {
                return holder.name;
            }
        }
        return null;
    }

    /**
     * Fresh array of cloned receive-status entries, in resource order.
     */
    public static Holder[] getReceiveStatuses() {
        initReceiveStatus();
        Holder[] holders = new Holder[receiveStatusArray.length];
        for (int i = 0; i < receiveStatusArray.length; i++) {
            holders[i] = receiveStatusArray[i].clone();
        }
        return holders;
    }

    /**
     * Linear scan of the receive-status table; returns null when no id matches.
     */
    public static String getReceiveStatusById(@NonNull String id) {
        initReceiveStatus();
        for (Holder holder : receiveStatusArray) {
            if (holder.id.equals(id)) {
                return holder.name;
            }
        }
        return null;
    }

    /**
     * 获取请假类型
     *
     * @return
     */
    public static Holder[] getAskLeaveApplyType() {
        // Clones each entry, so a picker can edit its copy safely.
        initAskLeaveApplyType();
        Holder[] holders = new Holder[AskLeaveApplyTypeArray.length];
        for (int i = 0; i < AskLeaveApplyTypeArray.length; i++) {
            holders[i] = AskLeaveApplyTypeArray[i].clone();
        }
        return holders;
    }

    /**
     * Linear scan of the leave-type table; returns null when no id matches.
     */
    public static String getAskLeaveApplyTypeNameById(@NonNull String id) {
        initAskLeaveApplyType();
        for (Holder holder : AskLeaveApplyTypeArray) {
            if (holder.id.equals(id)) {
                return holder.name;
            }
        }
        return null;
    }

    /**
     * 获取审批状态
     *
     * @return
     */
    public static Holder[] getApprovalStatus() {
        // Clones each entry of the approval table built from the ask_leave_status arrays.
        initApprovalStatus();
        Holder[] holders = new Holder[ApprovalStatusArray.length];
        for (int i = 0; i < ApprovalStatusArray.length; i++) {
            holders[i] = ApprovalStatusArray[i].clone();
        }
        return holders;
    }

    /**
     * Linear scan of the approval table; returns null when no id matches.
     */
    public static String getApprovalStatusNameById(@NonNull String id) {
        initApprovalStatus();
        for (Holder holder : ApprovalStatusArray) {
            if (holder.id.equals(id)) {
                return holder.name;
            }
        }
        return null;
    }
}
