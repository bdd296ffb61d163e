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
 * The back-end stand-in's work summaries (daily "0", weekly "1", monthly "2"): records of kind
 * "summary" in the fields that the app's WorkSummary reads (id, userId, title, createUserName,
 * approverName, status, summaryType, startTime, endTime, lastContent, nextContent, createTime),
 * plus enterpriseId, approverId, ccIds, the approval opinions (contentList) and the ids of those
 * who removed it from their lists (removedBy). Status: "0" waiting, "1" handed on to another
 * approver, "2" returned, "3" approved.
 */
class Summaries {

    static void register(final BackEnd backEnd) {
        backEnd.api("m/sale/summary/add", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject approver = colleague(backEnd, call, call.text("approverId"));
                if (approver == null) {
                    throw new Failure(BackEnd.FAILURE, "请选择审批人");
                }
                if (call.text("startTime").isEmpty() || call.text("endTime").isEmpty()) {
                    throw new Failure(BackEnd.FAILURE, "请选择总结周期");
                }
                JsonObject summary = new JsonObject();
                summary.addProperty("enterpriseId", call.user.get("enterpriseId").getAsString());
                summary.addProperty("userId", call.user.get("id").getAsString());
                summary.addProperty("createUserName", call.user.get("realName").getAsString());
                for (String field : new String[]{"summaryType", "title", "lastContent", "nextContent", "startTime", "endTime"}) {
                    summary.addProperty(field, call.text(field));
                }
                summary.addProperty("approverId", approver.get("id").getAsString());
                summary.addProperty("approverName", approver.get("realName").getAsString());
                JsonArray ccIds = new JsonArray();
                JsonElement sent = call.body.get("ccIds");
                if (sent != null && sent.isJsonArray()) {
                    for (JsonElement id : sent.getAsJsonArray()) {
                        if (colleague(backEnd, call, id.getAsString()) != null) {
                            ccIds.add(id.getAsString());
                        }
                    }
                }
                summary.add("ccIds", ccIds);
                summary.addProperty("status", "0");
                summary.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                summary.add("contentList", new JsonArray());
                summary.add("removedBy", new JsonArray());
                return backEnd.add("summary", summary).get("id").getAsString();
            }
        });
        // changeType "push": written by one of userIds; "approval": with one of them as its approver;
        // "copy": copied to one of them. Newest first, pageSize to a page.
        backEnd.api("m/sale/summary/getList", new Api() {
            @Override
            public Object answer(Call call) {
                String field = "approval".equals(call.text("changeType")) ? "approverId"
                        : "copy".equals(call.text("changeType")) ? "ccIds" : "userId";
                List<String> userIds = new ArrayList<String>();
                JsonElement sent = call.body.get("userIds");
                if (sent != null && sent.isJsonArray()) {
                    for (JsonElement id : sent.getAsJsonArray()) {
                        userIds.add(id.getAsString());
                    }
                }
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject s : backEnd.list("summary")) {
                    boolean hit = false;
                    for (String id : userIds) {
                        hit |= field.equals("ccIds") ? s.getAsJsonArray("ccIds").contains(new JsonPrimitive(id))
                                : s.get(field).getAsString().equals(id);
                    }
                    if (hit && same(call, s) && !s.getAsJsonArray("removedBy").contains(call.user.get("id"))
                            && (call.text("summaryType").isEmpty() || call.text("summaryType").equals(s.get("summaryType").getAsString()))) {
                        found.add(0, s);
                    }
                }
                int size = number(call.text("pageSize"), 12);
                int page = number(call.text("pageNo"), 1);
                JsonArray summaryList = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                    JsonObject row = new JsonObject();
                    for (String f : new String[]{"id", "userId", "title", "createUserName", "approverName", "status",
                            "summaryType", "startTime", "endTime", "lastContent", "nextContent", "createTime"}) {
                        row.add(f, found.get(i).get(f));
                    }
                    summaryList.add(row);
                }
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("summaryList", summaryList);
                data.put("pageNo", String.valueOf(page));
                data.put("totlePage", String.valueOf(Math.max(1, (found.size() + size - 1) / size)));
                return data;
            }
        });
        // the summary with its approver, opinions and copied colleagues, and what its writer did in
        // its period: orders and payments (amounts in fen), visits, new customers and sale clues
        backEnd.api("m/sale/summary/getSummaryDetails", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject s = summary(backEnd, call, call.text("id"));
                String from = day(s.get("startTime").getAsString());
                String to = day(s.get("endTime").getAsString());
                String writer = s.get("userId").getAsString();
                JsonObject achievement = new JsonObject();
                achievement.addProperty("completeAmount", String.valueOf(sum(backEnd, "order", writer, from, to, true)));
                achievement.addProperty("returnAmount", String.valueOf(sum(backEnd, "payRecord", writer, from, to, true)));
                JsonObject action = new JsonObject();
                action.addProperty("visitRecordNum", String.valueOf(sum(backEnd, "visitRecord", writer, from, to, false)));
                JsonObject addNew = new JsonObject();
                addNew.addProperty("addCustomers", String.valueOf(sum(backEnd, "customer", writer, from, to, false)));
                addNew.addProperty("addSellClues", String.valueOf(sum(backEnd, "saleClue", writer, from, to, false)));
                JsonArray copyUserList = new JsonArray();
                for (JsonElement id : s.getAsJsonArray("ccIds")) {
                    JsonObject user = backEnd.find("user", id.getAsString());
                    if (user != null) {
                        copyUserList.add(person(user));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("achievement", achievement);
                data.add("action", action);
                data.add("addNew", addNew);
                data.add("approvalList", person(backEnd.find("user", s.get("approverId").getAsString())));
                data.add("contentList", s.get("contentList"));
                data.add("copyUserList", copyUserList);
                return data;
            }
        });
        // by the current approver only: status "1" approves, "2" returns, "3" hands it on to approverId
        backEnd.api("m/sale/summary/editStatus", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject s = summary(backEnd, call, call.text("approvalTargetId"));
                String me = call.user.get("id").getAsString();
                String action = call.text("status");
                if (!s.get("approverId").getAsString().equals(me) || "2".equals(s.get("status").getAsString())
                        || "3".equals(s.get("status").getAsString())) {
                    throw new Failure(BackEnd.FAILURE, "无权审批该总结");
                }
                JsonObject next = colleague(backEnd, call, call.text("approverId"));
                if (!"1".equals(action) && !"2".equals(action) && !("3".equals(action) && next != null && !next.equals(call.user))) {
                    throw new Failure(BackEnd.FAILURE, "审批参数有误");
                }
                JsonObject opinion = new JsonObject();
                opinion.addProperty("id", String.valueOf(s.getAsJsonArray("contentList").size() + 1));
                opinion.addProperty("userName", call.user.get("realName").getAsString());
                opinion.addProperty("approverContent", call.text("content"));
                opinion.addProperty("approverTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                opinion.addProperty("status", action);
                s.getAsJsonArray("contentList").add(opinion);
                s.addProperty("status", "1".equals(action) ? "3" : "2".equals(action) ? "2" : "1");
                if ("3".equals(action)) {
                    s.addProperty("approverId", next.get("id").getAsString());
                    s.addProperty("approverName", next.get("realName").getAsString());
                }
                return "";
            }
        });
        // the writer deletes the summary; an approver or a copied colleague (type "4") only drops it from their list
        backEnd.api("m/sale/summary/del", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject s = summary(backEnd, call, call.text("id"));
                if (s.get("userId").equals(call.user.get("id"))) {
                    backEnd.remove("summary", s.get("id").getAsString());
                } else {
                    s.getAsJsonArray("removedBy").add(call.user.get("id"));
                }
                return "";
            }
        });
    }

    private static JsonObject summary(BackEnd backEnd, Call call, String id) throws Failure {
        JsonObject s = backEnd.find("summary", id);
        if (s == null || !same(call, s)) {
            throw new Failure(BackEnd.FAILURE, "该总结已删除");
        }
        return s;
    }

    /** A user of the caller's enterprise, or null. */
    private static JsonObject colleague(BackEnd backEnd, Call call, String id) {
        JsonObject user = id.isEmpty() ? null : backEnd.find("user", id);
        return user != null && same(call, user) ? user : null;
    }

    private static boolean same(Call call, JsonObject record) {
        return record.get("enterpriseId").equals(call.user.get("enterpriseId"));
    }

    /** A user as the app's Contacts reads it. */
    private static JsonObject person(JsonObject user) {
        JsonObject person = new JsonObject();
        person.addProperty("id", user.get("id").getAsString());
        person.addProperty("usersName", user.get("realName").getAsString());
        for (String field : new String[]{"headImg", "mobile", "orgName", "positionName"}) {
            person.addProperty(field, user.has(field) ? user.get(field).getAsString() : "");
        }
        return person;
    }

    /** The writer's records of a kind made in the period: their count, or the sum of their amounts. */
    private static long sum(BackEnd backEnd, String kind, String userId, String from, String to, boolean amounts) {
        long n = 0;
        for (JsonObject r : backEnd.list(kind)) {
            if (r.has("userId") && r.get("userId").getAsString().equals(userId) && r.has("createTime")) {
                String day = day(r.get("createTime").getAsString());
                if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                    n += !amounts ? 1 : r.has("amount") ? Long.parseLong(r.get("amount").getAsString()) : 0;
                }
            }
        }
        return n;
    }

    private static String day(String time) {
        return time.substring(0, Math.min(10, time.length()));
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
