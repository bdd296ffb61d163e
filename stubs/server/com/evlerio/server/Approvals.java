package com.evlerio.server;

import com.evlerio.server.BackEnd.Api;
import com.evlerio.server.BackEnd.Call;
import com.evlerio.server.BackEnd.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The back-end stand-in's leave requests (kind "leave", with a "type") and online approvals (kind
 * "onlineApproval", with a "title"). A record keeps userId, enterpriseId, content, startTime,
 * endTime, createTime, updateTime, status ("1" in approval, "2" refused, "3" passed, "4"
 * cancelled), approvalccId (the copied colleagues), ccDeleted (copied colleagues who deleted it
 * from their list) and steps: one per approver {approverId, status "0" waiting / "1" agreed /
 * "2" refused / "3" reported on, approvalContent, approveTime}. Lists: operationType "0" what the
 * user asked, "1" what waits for the user's decision and, once ended, what the user decided on,
 * "2" what was copied to the user.
 */
class Approvals {

    static void register(BackEnd backEnd) {
        area(backEnd, "leave", "type", "applicationLeaveApprovalInfos", "operatorType");
        area(backEnd, "onlineApproval", "title", "applicationOnlineApprovalInfos", "operateType");
    }

    /** The five interfaces of one kind; its beans name the subject, the steps and the list's tab differently. */
    private static void area(final BackEnd backEnd, final String kind, final String subject, final String stepsKey, final String tabKey) {
        backEnd.api("m/work/" + kind + "/addOrUpdate", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                for (String field : new String[]{subject, "content", "startTime", "endTime", "approverId"}) {
                    if (call.text(field).isEmpty()) {
                        throw new Failure(BackEnd.FAILURE, "申请信息不完整");
                    }
                }
                if (call.text("startTime").compareTo(call.text("endTime")) > 0) {
                    throw new Failure(BackEnd.FAILURE, "开始时间不能晚于结束时间");
                }
                colleague(backEnd, call, call.text("approverId"));
                JsonObject record = new JsonObject();
                record.addProperty("userId", me(call));
                record.addProperty("enterpriseId", call.user.get("enterpriseId").getAsString());
                for (String field : new String[]{subject, "content", "startTime", "endTime"}) {
                    record.addProperty(field, call.text(field));
                }
                record.addProperty("createTime", now());
                record.addProperty("updateTime", now());
                record.addProperty("status", "1");
                JsonArray cc = new JsonArray();
                JsonElement ids = call.body.get("approvalccId");
                if (ids != null && ids.isJsonArray()) {
                    for (JsonElement id : ids.getAsJsonArray()) {
                        colleague(backEnd, call, id.getAsString());
                        cc.add(id.getAsString());
                    }
                }
                record.add("approvalccId", cc);
                record.add("ccDeleted", new JsonArray());
                JsonArray steps = new JsonArray();
                steps.add(step(call.text("approverId")));
                record.add("steps", steps);
                backEnd.add(kind, record);
                return record.get("id").getAsString();
            }
        });
        backEnd.api("m/work/" + kind + "/getList", new Api() {
            @Override
            public Object answer(Call call) {
                String tab = call.text("operationType");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject record : backEnd.list(kind)) {
                    boolean shown = "1".equals(tab) ? approver(record, me(call))
                            && (!"1".equals(record.get("status").getAsString()) || waiting(record).get("approverId").getAsString().equals(me(call)))
                            : "2".equals(tab) ? has(record, "approvalccId", me(call)) && !has(record, "ccDeleted", me(call))
                            : record.get("userId").getAsString().equals(me(call));
                    if (shown && (call.text("status").isEmpty() || call.text("status").equals(record.get("status").getAsString()))
                            && (call.text("type").isEmpty() || !record.has("type") || call.text("type").equals(record.get("type").getAsString()))) {
                        rows.add(record);
                    }
                }
                // newest first: by the time of the last change ("1") or of the request
                final boolean byUpdate = "1".equals(call.text("sort"));
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int c = byUpdate ? b.get("updateTime").getAsString().compareTo(a.get("updateTime").getAsString()) : 0;
                        return c != 0 ? c : Integer.parseInt(b.get("id").getAsString()) - Integer.parseInt(a.get("id").getAsString());
                    }
                });
                int size = call.text("pageSize").isEmpty() ? 12 : Integer.parseInt(call.text("pageSize"));
                int pageNo = call.text("pageNo").isEmpty() ? 1 : Integer.parseInt(call.text("pageNo"));
                JsonArray list = new JsonArray();
                for (int i = (pageNo - 1) * size; i < Math.min(pageNo * size, rows.size()); i++) {
                    list.add(bean(backEnd, rows.get(i), stepsKey));
                }
                JsonObject data = new JsonObject();
                data.addProperty("pageNo", String.valueOf(pageNo));
                data.addProperty("totalPage", String.valueOf((rows.size() + size - 1) / size));
                data.addProperty("totalRecord", String.valueOf(rows.size()));
                data.addProperty(tabKey, tab);
                data.add("list", list);
                return data;
            }
        });
        // the approver waiting on it decides: "1" agree, "2" refuse, "3" report on to approverId
        backEnd.api("m/work/" + kind + "/approval", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject record = record(backEnd, kind, call);
                JsonObject waiting = waiting(record);
                if (!"1".equals(record.get("status").getAsString()) || waiting == null
                        || !waiting.get("approverId").getAsString().equals(me(call))) {
                    throw new Failure(BackEnd.FAILURE, "该申请不在等待您审批");
                }
                String decision = call.text("status");
                if (!"1".equals(decision) && !"2".equals(decision) && !"3".equals(decision)) {
                    throw new Failure(BackEnd.FAILURE, "审批结果有误");
                }
                if ("3".equals(decision)) {
                    colleague(backEnd, call, call.text("approverId"));
                    record.getAsJsonArray("steps").add(step(call.text("approverId")));
                } else {
                    record.addProperty("status", "1".equals(decision) ? "3" : "2");
                }
                waiting.addProperty("status", decision);
                waiting.addProperty("approvalContent", call.text("content"));
                waiting.addProperty("approveTime", now());
                record.addProperty("updateTime", now());
                return "";
            }
        });
        // the asker takes it back while it is in approval
        backEnd.api("m/work/" + kind + "/cancel", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject record = record(backEnd, kind, call);
                if (!record.get("userId").getAsString().equals(me(call))) {
                    throw new Failure(BackEnd.FAILURE, "只能撤销自己的申请");
                }
                if (!"1".equals(record.get("status").getAsString())) {
                    throw new Failure(BackEnd.FAILURE, "审批已结束，不能撤销");
                }
                record.addProperty("status", "4");
                record.addProperty("updateTime", now());
                return "";
            }
        });
        // type "0": the asker deletes a finished request; "1": a copied colleague drops it from the list
        backEnd.api("m/work/" + kind + "/delete", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject record = record(backEnd, kind, call);
                if ("1".equals(call.text("type"))) {
                    if (!has(record, "approvalccId", me(call))) {
                        throw new Failure(BackEnd.FAILURE, "该申请未抄送给您");
                    }
                    record.getAsJsonArray("ccDeleted").add(me(call));
                } else {
                    if (!record.get("userId").getAsString().equals(me(call))) {
                        throw new Failure(BackEnd.FAILURE, "只能删除自己的申请");
                    }
                    if ("1".equals(record.get("status").getAsString())) {
                        throw new Failure(BackEnd.FAILURE, "审批中的申请不能删除");
                    }
                    backEnd.remove(kind, record.get("id").getAsString());
                }
                return "";
            }
        });
    }

    /** A record as the list beans read it: names and pictures of the people, the texts never null. */
    private static JsonObject bean(BackEnd backEnd, JsonObject record, String stepsKey) {
        JsonObject bean = new JsonObject();
        for (String field : new String[]{"id", "userId", "type", "title", "content", "startTime", "endTime", "createTime", "status"}) {
            if (record.has(field)) {
                bean.add(field, record.get(field));
            }
        }
        bean.addProperty("userName", name(backEnd, record.get("userId").getAsString()));
        JsonArray steps = new JsonArray();
        JsonObject current = null;
        for (JsonElement e : record.getAsJsonArray("steps")) {
            JsonObject step = e.getAsJsonObject().deepCopy();
            step.addProperty("approverName", name(backEnd, step.get("approverId").getAsString()));
            steps.add(step);
            current = e.getAsJsonObject();
        }
        bean.add(stepsKey, steps);
        JsonObject approver = backEnd.find("user", current.get("approverId").getAsString());
        bean.addProperty("currentApproverName", name(backEnd, current.get("approverId").getAsString()));
        bean.addProperty("currentApproverHeadImg", approver != null && approver.has("headImg") ? approver.get("headImg").getAsString() : "");
        JsonArray cc = new JsonArray();
        for (JsonElement id : record.getAsJsonArray("approvalccId")) {
            JsonObject user = backEnd.find("user", id.getAsString());
            JsonObject copyer = new JsonObject();
            copyer.addProperty("id", id.getAsString());
            copyer.addProperty("name", name(backEnd, id.getAsString()));
            copyer.addProperty("headImg", user != null && user.has("headImg") ? user.get("headImg").getAsString() : "");
            cc.add(copyer);
        }
        bean.add("approverCcInfos", cc);
        return bean;
    }

    private static JsonObject step(String approverId) {
        JsonObject step = new JsonObject();
        step.addProperty("approverId", approverId);
        step.addProperty("status", "0");
        step.addProperty("approvalContent", "");
        step.addProperty("approveTime", "");
        return step;
    }

    /** The step still waiting for its approver, or null. */
    private static JsonObject waiting(JsonObject record) {
        for (JsonElement step : record.getAsJsonArray("steps")) {
            if ("0".equals(step.getAsJsonObject().get("status").getAsString())) {
                return step.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean approver(JsonObject record, String userId) {
        for (JsonElement step : record.getAsJsonArray("steps")) {
            if (step.getAsJsonObject().get("approverId").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean has(JsonObject record, String field, String userId) {
        for (JsonElement id : record.getAsJsonArray(field)) {
            if (id.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** The record of the request's id in the caller's enterprise. */
    private static JsonObject record(BackEnd backEnd, String kind, Call call) throws Failure {
        JsonObject record = backEnd.find(kind, call.text("id"));
        if (record == null || !record.get("enterpriseId").getAsString().equals(call.user.get("enterpriseId").getAsString())) {
            throw new Failure(BackEnd.FAILURE, "申请不存在");
        }
        return record;
    }

    /** Refuses an id that is no colleague of the caller. */
    private static void colleague(BackEnd backEnd, Call call, String userId) throws Failure {
        JsonObject user = backEnd.find("user", userId);
        if (user == null || !user.get("enterpriseId").equals(call.user.get("enterpriseId"))) {
            throw new Failure(BackEnd.FAILURE, "审批人或抄送人不是本企业同事");
        }
    }

    private static String name(BackEnd backEnd, String userId) {
        JsonObject user = backEnd.find("user", userId);
        return user != null && user.has("realName") ? user.get("realName").getAsString() : "";
    }

    private static String me(Call call) {
        return call.user.get("id").getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
