package com.evlerio.server;

import static com.evlerio.server.BackEnd.text;

import com.evlerio.server.BackEnd.Api;
import com.evlerio.server.BackEnd.Call;
import com.evlerio.server.BackEnd.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The back-end stand-in's marketing activities: records of kind "marketAty" (enterpriseId, userId
 * of the owner, name, startTime, endTime, description, principalIds, partakeUserIds, organizerList:
 * OrganizerBean list, approverId of the current approver, approvalccId, approvalStatus "0" in
 * approval / "1" passed / "2" returned, finished "1" once the owner completed it, approverContentList:
 * ApproverContentBean list, ccDeleted: the copied users who dropped it, createTime). A list row
 * (MarketAtyBean) carries "status": in the approval lists the approvalStatus, in the activity list
 * "0" not started / "1" under way / "2" finished; "isExpired" is "1" once the end day has passed.
 * Replies are records of kind "marketReply" (marketAtyId, userId, userName, headImg, content,
 * createTime).
 */
class Marketing {

    static void register(final BackEnd backEnd) {
        backEnd.api("m/work/marketAty/addOrUpdate", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                if (call.text("name").isEmpty() || call.text("endTime").isEmpty()) {
                    throw new Failure(BackEnd.FAILURE, "请填写活动名称和时间");
                }
                colleague(backEnd, call, call.text("approverId"), "审批人不存在");
                JsonObject aty = new JsonObject();
                aty.addProperty("enterpriseId", call.user.get("enterpriseId").getAsString());
                aty.addProperty("userId", call.user.get("id").getAsString());
                for (String field : new String[]{"name", "startTime", "endTime", "description", "approverId"}) {
                    aty.addProperty(field, call.text(field));
                }
                for (String field : new String[]{"principalIds", "partakeUserIds", "approvalccId"}) {
                    aty.add(field, ids(call.body.get(field)));
                }
                // the organisers as the form's rows name them: userId, userName and their task (content)
                aty.add("organizerList", call.body.has("organizers") ? call.body.get("organizers") : new JsonArray());
                aty.addProperty("approvalStatus", "0");
                aty.addProperty("finished", "0");
                aty.add("approverContentList", new JsonArray());
                aty.add("ccDeleted", new JsonArray());
                aty.addProperty("createTime", time(new Date()));
                return backEnd.add("marketAty", aty).get("id").getAsString();
            }
        });
        // the passed activities that the user runs or takes part in, filtered by "status", found by
        // "name", sorted by "name" or the newest first
        backEnd.api("m/work/marketAty/getList", new Api() {
            @Override
            public Object answer(Call call) {
                String me = call.user.get("id").getAsString();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject aty : backEnd.list("marketAty")) {
                    boolean mine = text(aty, "userId").equals(me) || has(aty, "principalIds", me)
                            || has(aty, "partakeUserIds", me) || organizer(aty, me);
                    JsonObject row = row(aty, progress(aty));
                    if (same(call, aty) && mine && "1".equals(text(aty, "approvalStatus"))
                            && (call.text("status").isEmpty() || call.text("status").equals(text(row, "status")))
                            && text(aty, "name").contains(call.text("name"))) {
                        rows.add(row);
                    }
                }
                Collections.sort(rows, order("name".equals(call.text("sort"))));
                return page(rows, call);
            }
        });
        // operationType "0": what the user sent, "1": what waits for the user's approval, "2": what
        // was copied to the user; the newest first
        backEnd.api("m/work/marketAty/getApprovalList", new Api() {
            @Override
            public Object answer(Call call) {
                String me = call.user.get("id").getAsString();
                String type = call.text("operationType");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject aty : backEnd.list("marketAty")) {
                    boolean listed = "1".equals(type) ? text(aty, "approverId").equals(me) && "0".equals(text(aty, "approvalStatus"))
                            : "2".equals(type) ? has(aty, "approvalccId", me) && !has(aty, "ccDeleted", me)
                            : text(aty, "userId").equals(me);
                    if (same(call, aty) && listed) {
                        rows.add(row(aty, text(aty, "approvalStatus")));
                    }
                }
                Collections.sort(rows, order(false));
                return page(rows, call);
            }
        });
        // type "1" (from the approval lists) gives the approvalStatus, "0" the activity's progress
        backEnd.api("m/work/marketAty/getDetail", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject aty = aty(backEnd, call);
                JsonObject detail = new JsonObject();
                for (String field : new String[]{"name", "startTime", "endTime", "description", "approverId", "approverContentList"}) {
                    detail.add(field, aty.get(field));
                }
                detail.addProperty("status", "1".equals(call.text("type")) ? text(aty, "approvalStatus") : progress(aty));
                detail.addProperty("approverName", text(backEnd.find("user", text(aty, "approverId")), "realName"));
                JsonArray partakes = new JsonArray();
                for (JsonElement id : aty.getAsJsonArray("partakeUserIds")) {
                    JsonObject user = user(backEnd, id.getAsString());
                    JsonObject partake = new JsonObject();
                    partake.add("id", id);
                    partake.addProperty("headImg", text(user, "headImg"));
                    partake.addProperty("name", text(user, "realName"));
                    partakes.add(partake);
                }
                detail.add("partakeList", partakes);
                JsonArray principals = new JsonArray();
                for (JsonElement id : aty.getAsJsonArray("principalIds")) {
                    JsonObject principal = new JsonObject();
                    principal.add("principalId", id);
                    principal.addProperty("principalName", text(user(backEnd, id.getAsString()), "realName"));
                    principals.add(principal);
                }
                detail.add("principalList", principals);
                JsonArray ccNames = new JsonArray();
                for (JsonElement id : aty.getAsJsonArray("approvalccId")) {
                    ccNames.add(text(user(backEnd, id.getAsString()), "realName"));
                }
                detail.add("approverCcNames", ccNames);
                JsonObject data = new JsonObject();
                data.add("detail", detail);
                return data;
            }
        });
        // approverType "1" passes, "2" returns, "3" hands the approval on to approverId
        backEnd.api("m/work/marketAty/approval", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject aty = aty(backEnd, call);
                String me = call.user.get("id").getAsString();
                if (!"0".equals(text(aty, "approvalStatus"))) {
                    throw new Failure(BackEnd.FAILURE, "该活动已审批");
                }
                if (!text(aty, "approverId").equals(me) || !call.text("currentApproverId").equals(me)) {
                    throw new Failure(BackEnd.FAILURE, "您不是当前审批人");
                }
                String type = call.text("approverType");
                if ("3".equals(type)) {
                    aty.addProperty("approverId", colleague(backEnd, call, call.text("approverId"), "审批人不存在").get("id").getAsString());
                } else if ("1".equals(type) || "2".equals(type)) {
                    aty.addProperty("approvalStatus", type);
                } else {
                    throw new Failure(BackEnd.FAILURE, "审批类型错误");
                }
                JsonObject content = new JsonObject();
                content.addProperty("id", String.valueOf(aty.getAsJsonArray("approverContentList").size() + 1));
                content.addProperty("userName", text(call.user, "realName"));
                content.addProperty("approverContent", call.text("approvalContent"));
                content.addProperty("approverTime", time(new Date()));
                content.addProperty("status", type);
                aty.getAsJsonArray("approverContentList").add(content);
                return "";
            }
        });
        // the owner takes back an activity still in approval: it is gone
        backEnd.api("m/work/marketAty/cancel", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject aty = owned(aty(backEnd, call), call);
                if (!"0".equals(text(aty, "approvalStatus"))) {
                    throw new Failure(BackEnd.FAILURE, "审批已结束，不能撤销");
                }
                drop(backEnd, aty);
                return "";
            }
        });
        backEnd.api("m/work/marketAty/complete", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject aty = owned(aty(backEnd, call), call);
                if (!"1".equals(progress(aty))) {
                    throw new Failure(BackEnd.FAILURE, "活动不在进行中");
                }
                aty.addProperty("finished", "1");
                return "";
            }
        });
        // type "4": a copied user drops it from the copied list; else the owner deletes it
        backEnd.api("m/work/marketAty/del", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject aty = aty(backEnd, call);
                if ("4".equals(call.text("type"))) {
                    aty.getAsJsonArray("ccDeleted").add(call.user.get("id").getAsString());
                } else {
                    drop(backEnd, owned(aty, call));
                }
                return "";
            }
        });
        backEnd.api("m/work/marketAty/getReplyList", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                String id = aty(backEnd, call).get("id").getAsString();
                List<JsonObject> replies = new ArrayList<JsonObject>();
                for (JsonObject reply : backEnd.list("marketReply")) {
                    if (text(reply, "marketAtyId").equals(id)) {
                        replies.add(reply);
                    }
                }
                return page(replies, call);
            }
        });
        backEnd.api("m/work/marketAty/reply", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                if (call.text("content").trim().isEmpty()) {
                    throw new Failure(BackEnd.FAILURE, "请输入跟进内容");
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("marketAtyId", aty(backEnd, call).get("id").getAsString());
                reply.addProperty("userId", call.user.get("id").getAsString());
                reply.addProperty("userName", text(call.user, "realName"));
                reply.addProperty("headImg", text(call.user, "headImg"));
                reply.addProperty("content", call.text("content"));
                reply.addProperty("createTime", time(new Date()));
                return backEnd.add("marketReply", reply).get("id").getAsString();
            }
        });
    }

    /** The activity of the caller's enterprise named by the request's id. */
    private static JsonObject aty(BackEnd backEnd, Call call) throws Failure {
        JsonObject aty = backEnd.find("marketAty", call.text("id"));
        if (aty == null || !same(call, aty)) {
            throw new Failure(BackEnd.FAILURE, "该活动不存在");
        }
        return aty;
    }

    private static JsonObject owned(JsonObject aty, Call call) throws Failure {
        if (!text(aty, "userId").equals(call.user.get("id").getAsString())) {
            throw new Failure(BackEnd.FAILURE, "只能操作自己发起的活动");
        }
        return aty;
    }

    /** Removes the activity with its replies. */
    private static void drop(BackEnd backEnd, JsonObject aty) {
        for (JsonObject reply : new ArrayList<JsonObject>(backEnd.list("marketReply"))) {
            if (text(reply, "marketAtyId").equals(aty.get("id").getAsString())) {
                backEnd.remove("marketReply", reply.get("id").getAsString());
            }
        }
        backEnd.remove("marketAty", aty.get("id").getAsString());
    }

    /** The user of the caller's enterprise with that id. */
    private static JsonObject colleague(BackEnd backEnd, Call call, String id, String message) throws Failure {
        JsonObject user = backEnd.find("user", id);
        if (user == null || !same(call, user)) {
            throw new Failure(BackEnd.FAILURE, message);
        }
        return user;
    }

    private static JsonObject user(BackEnd backEnd, String id) {
        JsonObject user = backEnd.find("user", id);
        return user == null ? new JsonObject() : user;
    }

    /** "0" not started, "1" under way, "2" finished by its owner. */
    private static String progress(JsonObject aty) {
        return "1".equals(text(aty, "finished")) ? "2" : time(new Date()).compareTo(text(aty, "startTime")) < 0 ? "0" : "1";
    }

    /** The list row (MarketAtyBean) with this status. */
    private static JsonObject row(JsonObject aty, String status) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "name", "organizerList", "createTime"}) {
            row.add(field, aty.get(field));
        }
        row.addProperty("status", status);
        // today's date sorts after the end time only once the end day is over
        row.addProperty("isExpired", time(new Date()).substring(0, 10).compareTo(text(aty, "endTime")) > 0 ? "1" : "0");
        return row;
    }

    private static Comparator<JsonObject> order(final boolean byName) {
        final Collator pinyin = Collator.getInstance(Locale.CHINA);
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTime = text(b, "createTime").compareTo(text(a, "createTime"));
                return byName ? pinyin.compare(text(a, "name"), text(b, "name"))
                        : byTime != 0 ? byTime : Integer.parseInt(text(b, "id")) - Integer.parseInt(text(a, "id"));
            }
        };
    }

    /** One page of ten rows: pageNo, totalPage, totalRecord and list. */
    private static JsonObject page(List<JsonObject> rows, Call call) {
        int pageNo = call.text("pageNo").isEmpty() ? 1 : Integer.parseInt(call.text("pageNo"));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * 10; i < Math.min(pageNo * 10, rows.size()); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", String.valueOf(pageNo));
        data.addProperty("totalPage", String.valueOf(Math.max(1, (rows.size() + 9) / 10)));
        data.addProperty("totalRecord", String.valueOf(rows.size()));
        data.add("list", list);
        return data;
    }

    private static JsonArray ids(JsonElement sent) {
        JsonArray ids = new JsonArray();
        for (JsonElement id : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    private static boolean has(JsonObject aty, String field, String id) {
        for (JsonElement e : aty.getAsJsonArray(field)) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static boolean organizer(JsonObject aty, String id) {
        for (JsonElement e : aty.getAsJsonArray("organizerList")) {
            if (text(e.getAsJsonObject(), "userId").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(Call call, JsonObject record) {
        return text(record, "enterpriseId").equals(call.user.get("enterpriseId").getAsString());
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
