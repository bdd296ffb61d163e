package com.evlerio.server;

import com.evlerio.server.BackEnd.Api;
import com.evlerio.server.BackEnd.Call;
import com.evlerio.server.BackEnd.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The back-end stand-in's messages: announcements (kind "annc": an enterprise's, to all of it or
 * to the receivers picked, with the users who have read it), and the messages addressed to one
 * user, which other jobs store: notices ("notice"), work warnings ("workWarn") and share notices
 * ("shareNotice"), each with userId, title, content, createTime, hasRead ("0"/"1") and, if any,
 * abstracts. Also each user's reminder settings ("remind").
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
                return messages.page(call, "notice", true);
            }
        });
        backEnd.api("m/org/workWarn/getList", new Api() {
            @Override
            public Object answer(Call call) {
                return messages.page(call, "workWarn", false);
            }
        });
        backEnd.api("m/org/msg/unReadCount", new Api() {
            @Override
            public Object answer(Call call) {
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
                // the announcement's page (not served: the web view is a renderer, not rebuilt)
                item.addProperty("url", backEnd.address() + "annc/" + message.get("id").getAsString() + ".html");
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
