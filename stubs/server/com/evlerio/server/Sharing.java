package com.evlerio.server;

import static com.evlerio.server.BackEnd.text;

import com.evlerio.server.BackEnd.Api;
import com.evlerio.server.BackEnd.Call;
import com.evlerio.server.BackEnd.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The back-end stand-in's customer sharing and sea pool. A share ("customerShare", the fields of
 * the app's CustomerSharedVo plus enterpriseId, shareStatus "1" to colleagues or "2" to the pool,
 * and the receiverIds) hands a customer over: its status is "0" waiting, "1" claimed (the claimer
 * becomes the customer's follower), "2" refused, "3" cancelled. Each receiver (for the pool, each
 * colleague) gets a notice ("shareNotice", the fields of ShareNoticeBean plus the receiver's
 * userId and the share's recordId), whose status is "0" to claim, "1" claimed by the receiver,
 * "2" not claimed (refused, or taken by another) and "3" cancelled.
 */
class Sharing {

    private Sharing() {
    }

    static void register(final BackEnd backEnd) {
        backEnd.api("m/crm/customer/shared", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject c = backEnd.find("customer", call.text("customerId"));
                if (c == null || !same(call, c)) {
                    throw new Failure(BackEnd.FAILURE, "客户不存在");
                }
                if (!"0".equals(text(c, "shareStatus"))) {
                    throw new Failure(BackEnd.FAILURE, "该客户已在分享中");
                }
                boolean toPool = "2".equals(call.text("shareStatus"));
                JsonArray receivers = new JsonArray();
                for (JsonObject user : backEnd.list("user")) {
                    if (toPool ? same(call, user) && !user.equals(call.user) : call.body.has("receiverIds")
                            && call.body.getAsJsonArray("receiverIds").contains(user.get("id"))) {
                        receivers.add(user.get("id"));
                    }
                }
                if (receivers.size() == 0 && !toPool) {
                    throw new Failure(BackEnd.FAILURE, "请选择分享对象");
                }
                JsonObject share = new JsonObject();
                share.addProperty("enterpriseId", text(c, "enterpriseId"));
                share.addProperty("customerId", c.get("id").getAsString());
                share.addProperty("name", text(c, "name"));
                share.addProperty("userId", text(c, "userId"));
                share.addProperty("userName", text(c, "realName"));
                share.addProperty("saleStageName", text(c, "saleStageName"));
                share.addProperty("sponsorId", call.user.get("id").getAsString());
                share.addProperty("sponsorName", text(call.user, "realName"));
                share.addProperty("sponserTime", now());
                share.addProperty("remark", "");
                share.addProperty("status", "0");
                share.addProperty("shareStatus", toPool ? "2" : "1");
                share.add("receiverIds", receivers);
                backEnd.add("customerShare", share);
                c.addProperty("shareStatus", toPool ? "2" : "1");
                c.addProperty("shareStatusName", toPool ? "已放入公海" : "分享中");
                for (JsonElement receiver : receivers) {
                    JsonObject notice = new JsonObject();
                    notice.addProperty("userId", receiver.getAsString());
                    notice.addProperty("recordId", share.get("id").getAsString());
                    notice.addProperty("type", toPool ? "1" : "0");
                    notice.addProperty("customerId", c.get("id").getAsString());
                    notice.addProperty("publisherId", call.user.get("id").getAsString());
                    notice.addProperty("headImg", text(call.user, "headImg"));
                    notice.addProperty("title", text(c, "name"));
                    notice.addProperty("abstracts", (toPool ? "放入公海：" : "分享人：") + "<font color=\"#3E9AE8\">" + text(call.user, "realName") + "</font>");
                    notice.addProperty("content", text(call.user, "realName") + (toPool ? "将客户" + text(c, "name") + "放入了客户公海，快去领取吧"
                            : "将客户" + text(c, "name") + "分享给了你，快去领取吧"));
                    notice.addProperty("createTime", share.get("sponserTime").getAsString());
                    notice.addProperty("hasRead", "0");
                    notice.addProperty("status", "0");
                    backEnd.add("shareNotice", notice);
                }
                return "";
            }
        });
        // the shares of a tab (share_type): 0 mine, 1 to me, 2 to me and waiting, 3 claimed by me
        backEnd.api("m/crm/customerShared/getList", new Api() {
            @Override
            public Object answer(Call call) {
                return page(shares(backEnd, call, call.text("type")), call);
            }
        });
        backEnd.api("m/crm/customerShared/statistics", new Api() {
            @Override
            public Object answer(Call call) {
                JsonObject data = new JsonObject();
                String[] keys = {"sendOutCount", "receiverCount", "unclaimedCount", "claimedCount"};
                for (int i = 0; i < keys.length; i++) {
                    data.addProperty(keys[i], String.valueOf(shares(backEnd, call, String.valueOf(i)).size()));
                }
                return data;
            }
        });
        // claiming a waiting share (shareStatus "1" from colleagues, "2" from the pool), by its
        // recordId or, from a notice, by the customer's newest waiting share: the customer is then
        // the claimer's
        backEnd.api("m/crm/customerShared/get", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject share = share(backEnd, call);
                if ("1".equals(text(share, "shareStatus")) && !share.getAsJsonArray("receiverIds").contains(call.user.get("id"))) {
                    throw new Failure(BackEnd.FAILURE, "该客户未分享给你");
                }
                share.addProperty("userId", call.user.get("id").getAsString());
                share.addProperty("userName", text(call.user, "realName"));
                JsonObject c = close(backEnd, share, "1");
                if (c != null) {
                    c.addProperty("userId", call.user.get("id").getAsString());
                    c.addProperty("realName", text(call.user, "realName"));
                }
                for (JsonObject notice : backEnd.list("shareNotice")) {
                    if (text(notice, "recordId").equals(share.get("id").getAsString())) {
                        notice.addProperty("status", notice.get("userId").equals(call.user.get("id")) ? "1" : "2");
                    }
                }
                return "";
            }
        });
        backEnd.api("m/crm/customerShared/refuse", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject share = share(backEnd, call);
                if (!share.getAsJsonArray("receiverIds").contains(call.user.get("id"))) {
                    throw new Failure(BackEnd.FAILURE, "该客户未分享给你");
                }
                close(backEnd, share, "2");
                return "";
            }
        });
        backEnd.api("m/crm/customerShared/cancel", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject share = share(backEnd, call);
                if (!share.get("sponsorId").equals(call.user.get("id"))) {
                    throw new Failure(BackEnd.FAILURE, "只有分享人可以撤销分享");
                }
                close(backEnd, share, "3");
                return "";
            }
        });
        // the notices to me, newest first
        backEnd.api("m/org/sharedNotice/getList", new Api() {
            @Override
            public Object answer(Call call) {
                List<JsonObject> notices = new ArrayList<JsonObject>();
                for (JsonObject notice : backEnd.list("shareNotice")) {
                    if (notice.get("userId").equals(call.user.get("id"))) {
                        notices.add(0, notice);
                    }
                }
                return page(notices, call);
            }
        });
        // the enterprise's pool, by pool_status: 0 waiting, 1 claimed
        backEnd.api("m/crm/seaPool/getList", new Api() {
            @Override
            public Object answer(Call call) {
                return page(pool(backEnd, call, call.text("type")), call);
            }
        });
        backEnd.api("m/crm/seaPool/statistics", new Api() {
            @Override
            public Object answer(Call call) {
                JsonObject data = new JsonObject();
                data.addProperty("unclaimedCount", String.valueOf(pool(backEnd, call, "0").size()));
                data.addProperty("claimedCount", String.valueOf(pool(backEnd, call, "1").size()));
                return data;
            }
        });
    }

    /** The shares to and from colleagues of a tab of the caller's, newest first. */
    private static List<JsonObject> shares(BackEnd backEnd, Call call, String type) {
        JsonElement me = call.user.get("id");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject s : backEnd.list("customerShare")) {
            boolean toMe = s.getAsJsonArray("receiverIds").contains(me);
            if ("1".equals(text(s, "shareStatus")) && ("0".equals(type) ? s.get("sponsorId").equals(me)
                    : "1".equals(type) ? toMe : "2".equals(type) ? toMe && "0".equals(text(s, "status"))
                    : "3".equals(type) && toMe && "1".equals(text(s, "status")) && s.get("userId").equals(me))) {
                found.add(0, s);
            }
        }
        return found;
    }

    /** The pool's shares of the caller's enterprise with that status, newest first. */
    private static List<JsonObject> pool(BackEnd backEnd, Call call, String status) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject s : backEnd.list("customerShare")) {
            if ("2".equals(text(s, "shareStatus")) && same(call, s) && status.equals(text(s, "status"))) {
                found.add(0, s);
            }
        }
        return found;
    }

    /** The waiting share that the call names: by recordId, else the customer's newest of that shareStatus. */
    private static JsonObject share(BackEnd backEnd, Call call) throws Failure {
        JsonObject share = null;
        for (JsonObject s : backEnd.list("customerShare")) {
            if (same(call, s) && (call.text("recordId").isEmpty() ? text(s, "customerId").equals(call.text("customerId"))
                    && text(s, "shareStatus").equals(call.text("shareStatus")) : s.get("id").getAsString().equals(call.text("recordId")))) {
                share = s;
            }
        }
        if (share == null) {
            throw new Failure(BackEnd.FAILURE, "分享记录不存在");
        }
        if (!"0".equals(text(share, "status"))) {
            throw new Failure(BackEnd.FAILURE, "该分享已处理");
        }
        return share;
    }

    /** Ends a share with a status: the customer is no longer shared; the notices follow. Gives the customer. */
    private static JsonObject close(BackEnd backEnd, JsonObject share, String status) {
        share.addProperty("status", status);
        for (JsonObject notice : backEnd.list("shareNotice")) {
            if (text(notice, "recordId").equals(share.get("id").getAsString())) {
                notice.addProperty("status", "3".equals(status) ? "3" : "2");
            }
        }
        JsonObject c = backEnd.find("customer", text(share, "customerId"));
        if (c != null) {
            c.addProperty("shareStatus", "0");
            c.addProperty("shareStatusName", "");
        }
        return c;
    }

    /** One page of the rows (12 unless pageSize says): pageNo ("0" when none), totalPage, totalRecord, list. */
    private static JsonObject page(List<JsonObject> rows, Call call) {
        int size = call.text("pageSize").isEmpty() ? 12 : Integer.parseInt(call.text("pageSize"));
        int pageNo = rows.isEmpty() ? 0 : call.text("pageNo").isEmpty() ? 1 : Integer.parseInt(call.text("pageNo"));
        JsonArray list = new JsonArray();
        for (int i = Math.max(pageNo - 1, 0) * size; i < Math.min(pageNo * size, rows.size()); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", String.valueOf(pageNo));
        data.addProperty("totalPage", String.valueOf((rows.size() + size - 1) / size));
        data.addProperty("totalRecord", String.valueOf(rows.size()));
        data.add("list", list);
        return data;
    }

    /** Whether the record belongs to the caller's enterprise. */
    private static boolean same(Call call, JsonObject record) {
        return text(record, "enterpriseId").equals(call.user.get("enterpriseId").getAsString());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
