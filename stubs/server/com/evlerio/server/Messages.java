package com.evlerio.server;

import static com.evlerio.server.BackEnd.text;

import com.evlerio.server.BackEnd.Api;
import com.evlerio.server.BackEnd.Call;
import com.evlerio.server.BackEnd.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The back-end stand-in's messages: announcements (kind "annc": an enterprise's, to all of it or
 * to the receivers picked, with the users who have read it), and the messages addressed to one
 * user: notices ("notice"), work warnings ("workWarn") and share notices ("shareNotice", which
 * the sharing jobs store), each with userId, title, content, createTime, hasRead ("0"/"1") and, if
 * any, abstracts. Notices and work warnings are made, when the user's messages are asked, from
 * what the other jobs stored and the user's reminder settings ("remind"); each keeps the "key" of
 * what it tells of, so that it is made once.
 */
class Messages {

    /** The kinds of m/org/msg/updateStatus by its type: 0 announcement, 1 notice, 2 work warning, 3 share notice. */
    private static final String[] KINDS = {"annc", "notice", "workWarn", "shareNotice"};

    private final BackEnd backEnd;

    private Messages(BackEnd backEnd) {
        this.backEnd = backEnd;
    }

    static void register(final BackEnd backEnd) {
        final Messages messages = new Messages(backEnd);
        backEnd.api("m/org/annc/publish", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                if (call.text("title").trim().isEmpty() || call.text("content").trim().isEmpty()) {
                    throw new Failure(BackEnd.FAILURE, "公告标题和内容不能为空");
                }
                JsonObject annc = new JsonObject();
                annc.addProperty("enterpriseId", call.user.get("enterpriseId").getAsString());
                // type "2": the whole enterprise; "0": the receivers picked
                annc.addProperty("type", call.text("type"));
                annc.add("receiverIds", call.body.has("receiverIds") ? call.body.get("receiverIds") : new JsonArray());
                annc.addProperty("title", call.text("title"));
                annc.addProperty("content", call.text("content"));
                annc.addProperty("publisherId", call.user.get("id").getAsString());
                annc.addProperty("publisher", call.user.get("realName").getAsString());
                annc.addProperty("headImg", call.user.has("headImg") ? call.user.get("headImg").getAsString() : "");
                annc.addProperty("publishTime", now());
                JsonArray readBy = new JsonArray();
                readBy.add(call.user.get("id").getAsString());
                annc.add("readBy", readBy);
                backEnd.add("annc", annc);
                return "";
            }
        });
        backEnd.api("m/org/annc/getList", new Api() {
            @Override
            public Object answer(Call call) {
                return messages.page(call, "annc", true);
            }
        });
        backEnd.api("m/org/notice/getList", new Api() {
            @Override
            public Object answer(Call call) {
                messages.make(call.user);
                return messages.page(call, "notice", true);
            }
        });
        backEnd.api("m/org/workWarn/getList", new Api() {
            @Override
            public Object answer(Call call) {
                messages.make(call.user);
                return messages.page(call, "workWarn", false);
            }
        });
        backEnd.api("m/org/msg/unReadCount", new Api() {
            @Override
            public Object answer(Call call) {
                messages.make(call.user);
                Map<String, String> counts = new HashMap<String, String>();
                counts.put("anncCount", String.valueOf(messages.unread(call.user, "annc")));
                counts.put("noticeCount", String.valueOf(messages.unread(call.user, "notice")));
                counts.put("workWarnCount", String.valueOf(messages.unread(call.user, "workWarn")));
                counts.put("sharedNoticeCount", String.valueOf(messages.unread(call.user, "shareNotice")));
                return counts;
            }
        });
        backEnd.api("m/org/msg/updateStatus", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                int type = "0123".indexOf(call.text("type"));
                if (call.text("type").length() != 1 || type < 0 || !call.body.has("ids")) {
                    throw new Failure(BackEnd.FAILURE, "未知的消息类型");
                }
                String userId = call.user.get("id").getAsString();
                for (JsonElement id : call.body.getAsJsonArray("ids")) {
                    JsonObject message = backEnd.find(KINDS[type], id.getAsString());
                    if (message == null || !messages.sees(call.user, message)) {
                        continue;
                    }
                    if (type == 0) {
                        if (!message.getAsJsonArray("readBy").contains(new JsonPrimitive(userId))) {
                            message.getAsJsonArray("readBy").add(userId);
                        }
                    } else {
                        message.addProperty("hasRead", "1");
                    }
                }
                return "";
            }
        });
        // the sign-in ("0") and visit ("1") reminders: minutes ahead, "" when off
        backEnd.api("m/sys/remind/getList", new Api() {
            @Override
            public Object answer(Call call) {
                Map<String, JsonObject> reminds = new HashMap<String, JsonObject>();
                reminds.put("sign", messages.remind(call.user, "0", false));
                reminds.put("visit", messages.remind(call.user, "1", false));
                return reminds;
            }
        });
        backEnd.api("m/sys/remind/setting", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                if (!"0".equals(call.text("type")) && !"1".equals(call.text("type"))) {
                    throw new Failure(BackEnd.FAILURE, "未知的提醒类型");
                }
                messages.remind(call.user, call.text("type"), true).addProperty("time", call.text("time"));
                return "";
            }
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /**
     * Makes the user's notices and work warnings that are due: a notice of each piece of work that
     * a colleague addressed to the user (a task to do; a summary, leave, approval, marketing
     * activity or sales target waiting for the user's approval), once each time it came to them;
     * a work warning when a reminder of the user's settings comes due, within its minutes before
     * the working hours of the day begin (sign-in) or before a visit plan of theirs that asks for
     * one begins (visit).
     */
    private void make(JsonObject user) {
        String me = user.get("id").getAsString();
        for (JsonObject task : backEnd.list("assignTask")) {
            for (JsonElement receiver : task.getAsJsonArray("receivers")) {
                if (text(receiver.getAsJsonObject(), "receiverId").equals(me)) {
                    message("notice", me, "assignTask" + task.get("id"), "新任务：" + text(task, "title"),
                            text(task, "userName") + "给你指派了任务", text(task, "content"), text(task, "createTime"));
                }
            }
        }
        for (JsonObject summary : backEnd.list("summary")) {
            if (text(summary, "status").matches("[01]") && text(summary, "approverId").equals(me)) {
                waiting(me, "summary", summary, "", "工作总结：" + text(summary, "title"), text(summary, "lastContent"));
            }
        }
        for (String kind : new String[]{"leave", "onlineApproval"}) {
            for (JsonObject record : backEnd.list(kind)) {
                JsonArray steps = record.getAsJsonArray("steps");
                JsonObject last = steps.get(steps.size() - 1).getAsJsonObject();
                if ("1".equals(text(record, "status")) && text(last, "approverId").equals(me)) {
                    waiting(me, kind, record, ":" + steps.size(), "leave".equals(kind) ? "请假申请" : "审批：" + text(record, "title"),
                            text(record, "content"));
                }
            }
        }
        for (JsonObject aty : backEnd.list("marketAty")) {
            if ("0".equals(text(aty, "approvalStatus")) && text(aty, "approverId").equals(me)) {
                waiting(me, "marketAty", aty, "", "营销活动：" + text(aty, "name"), text(aty, "description"));
            }
        }
        for (JsonObject target : backEnd.list("target")) {
            if ("0".equals(text(target, "approvalStatus")) && text(target, "approverId").equals(me)) {
                waiting(me, "target", target, "", "销售目标", "");
            }
        }
        String minute = now();
        String sign = text(remind(user, "0", false), "time");
        String start = minute.substring(0, 11) + backEnd.seed.getAsJsonObject("attendance").get("workStart").getAsString();
        if (!sign.isEmpty() && due(start, sign, minute)) {
            message("workWarn", me, "sign" + start, "签到提醒", start.substring(11) + "上班，别忘了签到", "", minute);
        }
        String visit = text(remind(user, "1", false), "time");
        for (JsonObject plan : backEnd.list("visitPlan")) {
            if (!visit.isEmpty() && text(plan, "userId").equals(me) && "0".equals(text(plan, "isRemind"))
                    && "0".equals(text(plan, "status")) && due(text(plan, "planTime"), visit, minute)) {
                JsonObject customer = backEnd.find("customer", text(plan, "customerId"));
                message("workWarn", me, "visit" + plan.get("id"), "拜访提醒",
                        text(plan, "planTime").substring(0, 16) + "拜访" + text(customer, "name"), text(plan, "remark"), minute);
            }
        }
    }

    /** Whether a reminder that many minutes ahead of the time is due at the current minute: from then until the time's minute. */
    private static boolean due(String time, String minutes, String current) {
        try {
            SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long at = minute.parse(time).getTime();
            long now = minute.parse(current).getTime();
            return now >= at - Long.parseLong(minutes) * 60000L && now <= at;
        } catch (ParseException e) {
            return false;
        }
    }

    /** A notice to the user of a record of a job waiting for the user's approval (at a step of it), from the one who asks it. */
    private void waiting(String me, String kind, JsonObject record, String step, String title, String content) {
        JsonObject from = backEnd.find("user", text(record, kind.equals("target") ? "submiterId" : "userId"));
        message("notice", me, kind + record.get("id") + ":" + me + step, "待审批的" + title,
                text(from, "realName") + "请你审批", content, text(record, "createTime"));
    }

    /** Stores a message of a kind to the user, unless the one with that key is there already. */
    private void message(String kind, String userId, String key, String title, String abstracts, String content, String time) {
        for (JsonObject message : backEnd.list(kind)) {
            if (message.get("userId").getAsString().equals(userId) && text(message, "key").equals(key)) {
                return;
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("userId", userId);
        message.addProperty("key", key);
        message.addProperty("title", title);
        message.addProperty("abstracts", abstracts);
        message.addProperty("content", content);
        message.addProperty("createTime", time);
        message.addProperty("hasRead", "0");
        backEnd.add(kind, message);
    }

    /** Whether a message is the user's: an announcement of the enterprise sent to all or to him, else one addressed to him. */
    private boolean sees(JsonObject user, JsonObject message) {
        String userId = user.get("id").getAsString();
        if (!message.has("readBy")) {
            return message.get("userId").getAsString().equals(userId);
        }
        return message.get("enterpriseId").getAsString().equals(user.get("enterpriseId").getAsString())
                && ("2".equals(message.get("type").getAsString()) || userId.equals(message.get("publisherId").getAsString())
                || message.getAsJsonArray("receiverIds").contains(new JsonPrimitive(userId)));
    }

    private boolean hasRead(JsonObject user, JsonObject message) {
        return message.has("readBy") ? message.getAsJsonArray("readBy").contains(user.get("id"))
                : "1".equals(message.get("hasRead").getAsString());
    }

    /** The user's messages of a kind, newest first. */
    private List<JsonObject> mine(JsonObject user, String kind) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject message : backEnd.list(kind)) {
            if (sees(user, message)) {
                mine.add(0, message);
            }
        }
        return mine;
    }

    private int unread(JsonObject user, String kind) {
        int count = 0;
        for (JsonObject message : mine(user, kind)) {
            if (!hasRead(user, message)) {
                count++;
            }
        }
        return count;
    }

    /** A page of the user's messages of a kind (only the unread when hasRead is "0"), as CarrierGetList and its beans read it. */
    private JsonObject page(Call call, String kind, boolean withUnreadTotal) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject message : mine(call.user, kind)) {
            if (!"0".equals(call.text("hasRead")) || !hasRead(call.user, message)) {
                found.add(message);
            }
        }
        int pageNo = call.text("pageNo").isEmpty() ? 1 : Integer.parseInt(call.text("pageNo"));
        int pageSize = call.text("pageSize").isEmpty() ? 12 : Integer.parseInt(call.text("pageSize"));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
            JsonObject message = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", message.get("id").getAsString());
            item.addProperty("title", message.get("title").getAsString());
            item.addProperty("hasRead", hasRead(call.user, message) ? "1" : "0");
            if ("annc".equals(kind)) {
                item.addProperty("abstracts", escape(message.get("content").getAsString()));
                item.addProperty("publisher", message.get("publisher").getAsString());
                item.addProperty("publishTime", message.get("publishTime").getAsString());
                item.addProperty("headImg", message.get("headImg").getAsString());
                // the announcement's page, on the micro website
                item.addProperty("url", backEnd.website + "annc/" + message.get("id").getAsString() + ".html");
            } else {
                item.addProperty("abstracts", message.has("abstracts") ? message.get("abstracts").getAsString() : "");
                item.addProperty("content", message.get("content").getAsString());
                item.addProperty("createTime", message.get("createTime").getAsString());
            }
            list.add(item);
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", String.valueOf(pageNo));
        page.addProperty("totalPage", String.valueOf((found.size() + pageSize - 1) / pageSize));
        page.addProperty("totalRecord", String.valueOf(found.size()));
        page.add("list", list);
        if (withUnreadTotal) {
            page.addProperty("unreadTotal", String.valueOf(unread(call.user, kind)));
        }
        return page;
    }

    /** An announcement's page: its text. */
    static String page(JsonObject annc) {
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(annc.get("title").getAsString())
                + "</title></head><body>" + escape(annc.get("content").getAsString()) + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }

    /** The user's reminder of a type ("0" sign-in, "1" visit); while there is none, an off one (stored when keep). */
    private JsonObject remind(JsonObject user, String type, boolean keep) {
        for (JsonObject remind : backEnd.list("remind")) {
            if (remind.get("userId").equals(user.get("id")) && remind.get("type").getAsString().equals(type)) {
                return remind;
            }
        }
        JsonObject remind = new JsonObject();
        remind.addProperty("userId", user.get("id").getAsString());
        remind.addProperty("type", type);
        remind.addProperty("time", "");
        return keep ? backEnd.add("remind", remind) : remind;
    }
}
