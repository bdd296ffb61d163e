package com.evlerio.server;

import static com.evlerio.server.BackEnd.text;

import com.evlerio.server.BackEnd.Api;
import com.evlerio.server.BackEnd.Call;
import com.evlerio.server.BackEnd.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The back-end stand-in's visits. Plans ("visitPlan": enterpriseId, userId, customerId, address,
 * planTime, remark, isRemind, status "0" not begun / "1" visiting / "2" ended) are answered as the
 * app's VisitPlan reads them, with the customer's name, tel and share status. A visit begins with a
 * record ("visitRecord": enterpriseId, userId, customerId, visitPlanId, start position, time and
 * images, status "0") and ends when the record gets its end position, images, summary and status
 * "1"; the customer ("customer" of Customers.java) meanwhile has visitStatus "1" and the plan's id,
 * and at the end takes the chosen sale stage and level. Comments are "visitRecordComment" records.
 */
class Visits {

    private Visits() {
    }

    static void register(final BackEnd backEnd) {
        // the plans of the users (ids as "a, b") on the day of planTime, by time
        backEnd.api("m/sale/visit/plan/getList", new Api() {
            @Override
            public Object answer(Call call) {
                List<String> userIds = Arrays.asList(call.text("userIds").split(",\\s*"));
                String day = call.text("planTime").length() < 10 ? "" : call.text("planTime").substring(0, 10);
                Map<String, JsonObject> plans = new TreeMap<String, JsonObject>();
                for (JsonObject p : backEnd.list("visitPlan")) {
                    if (same(call, p) && userIds.contains(text(p, "userId")) && text(p, "planTime").startsWith(day)) {
                        plans.put(text(p, "planTime") + p.get("id").getAsString(), shown(backEnd, p));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("visitPlanList", array(new ArrayList<JsonObject>(plans.values())));
                return data;
            }
        });
        // the days of statisticsTime's month that hold plans of the users, and how many
        backEnd.api("m/sale/visit/plan/statistics", new Api() {
            @Override
            public Object answer(Call call) {
                List<String> userIds = Arrays.asList(call.text("userIds").split(",\\s*"));
                String[] ymd = call.text("statisticsTime").split("-");
                String month = String.format(Locale.US, "%04d-%02d", Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]));
                Map<String, Integer> days = new TreeMap<String, Integer>();
                for (JsonObject p : backEnd.list("visitPlan")) {
                    String day = text(p, "planTime").substring(0, 10);
                    if (same(call, p) && userIds.contains(text(p, "userId")) && day.startsWith(month)) {
                        days.put(day, days.containsKey(day) ? days.get(day) + 1 : 1);
                    }
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, Integer> day : days.entrySet()) {
                    JsonObject total = new JsonObject();
                    total.addProperty("time", day.getKey());
                    total.addProperty("totalPlan", String.valueOf(day.getValue()));
                    list.add(total);
                }
                JsonObject data = new JsonObject();
                data.add("visitStatisticsList", list);
                return data;
            }
        });
        // adds a plan for one of the enterprise's customers, or edits the caller's plan with that id
        backEnd.api("m/sale/visit/plan/addOrEdit", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject plan = call.text("id").isEmpty() ? new JsonObject() : plan(backEnd, call, call.text("id"));
                JsonObject customer = backEnd.find("customer", call.text("customerId"));
                if (customer == null || !same(call, customer)) {
                    throw new Failure(BackEnd.FAILURE, "客户不存在");
                }
                for (String field : new String[]{"customerId", "address", "planTime", "remark", "isRemind"}) {
                    plan.addProperty(field, call.text(field));
                }
                if (!plan.has("id")) {
                    plan.addProperty("enterpriseId", call.user.get("enterpriseId").getAsString());
                    plan.addProperty("userId", call.user.get("id").getAsString());
                    plan.addProperty("status", "0");
                    backEnd.add("visitPlan", plan);
                }
                return "";
            }
        });
        backEnd.api("m/sale/visit/plan/del", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject plan = plan(backEnd, call, call.text("id"));
                if ("1".equals(text(plan, "status"))) {
                    throw new Failure(BackEnd.FAILURE, "拜访中的计划不能删除");
                }
                backEnd.remove("visitPlan", plan.get("id").getAsString());
                return "";
            }
        });
        backEnd.api("m/sale/visit/plan/getVP", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject plan = plan(backEnd, call, call.text("id"));
                JsonObject info = new JsonObject();
                info.add("id", plan.get("id"));
                info.add("customerId", plan.get("customerId"));
                JsonObject data = new JsonObject();
                data.add("visitPlan", info);
                return data;
            }
        });
        // the arrival: a record in progress; the plan is being visited, and so is its customer
        backEnd.api("m/sale/mgr/addVisitRecord", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject plan = plan(backEnd, call, call.text("visitPlanId"));
                JsonObject customer = backEnd.find("customer", text(plan, "customerId"));
                if (customer == null) {
                    throw new Failure(BackEnd.FAILURE, "客户不存在");
                }
                if (!"0".equals(text(plan, "status")) || "1".equals(text(customer, "visitStatus"))) {
                    throw new Failure(BackEnd.FAILURE, "该客户正在拜访中");
                }
                JsonObject record = new JsonObject();
                record.addProperty("enterpriseId", call.user.get("enterpriseId").getAsString());
                record.addProperty("userId", call.user.get("id").getAsString());
                record.add("customerId", plan.get("customerId"));
                record.add("visitPlanId", plan.get("id"));
                for (String field : new String[]{"startAddress", "startLongitude", "startLattitude"}) {
                    record.addProperty(field, call.text(field));
                }
                record.add("startImg", images(call.text("startImg")));
                record.addProperty("startTime", now());
                // the day of the visit, as Moments' honour page counts days
                record.add("createTime", record.get("startTime"));
                record.addProperty("status", "0");
                backEnd.add("visitRecord", record);
                plan.addProperty("status", "1");
                customer.addProperty("visitStatus", "1");
                customer.add("visitPlanId", plan.get("id"));
                return "";
            }
        });
        // the customer of a visit, as the end of the visit shows it
        backEnd.api("m/crm/visitCus", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject customer = backEnd.find("customer", call.text("id"));
                if (customer == null || !same(call, customer)) {
                    throw new Failure(BackEnd.FAILURE, "客户不存在");
                }
                JsonObject data = new JsonObject();
                data.add("customerInfo", Customers.info(customer));
                data.add("customerContactList", customer.get("customerContact"));
                return data;
            }
        });
        // the end of the visit of a plan: the record is complete, the plan ended, the customer
        // takes the stage and level; shared to the work world, the summary is posted there too
        backEnd.api("m/sale/mgr/updateVisitRecord", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject record = null;
                for (JsonObject r : backEnd.list("visitRecord")) {
                    if (same(call, r) && text(r, "visitPlanId").equals(call.text("visitPlanId")) && "0".equals(text(r, "status"))) {
                        record = r;
                    }
                }
                if (record == null) {
                    throw new Failure(BackEnd.FAILURE, "没有进行中的拜访");
                }
                for (String field : new String[]{"endAddress", "endLongitude", "endLattitude", "summary"}) {
                    record.addProperty(field, call.text(field));
                }
                record.add("endImg", images(call.text("endImg")));
                record.addProperty("endTime", now());
                record.addProperty("status", "1");
                JsonObject plan = backEnd.find("visitPlan", call.text("visitPlanId"));
                if (plan != null) {
                    plan.addProperty("status", "2");
                }
                JsonObject customer = backEnd.find("customer", text(record, "customerId"));
                if (customer != null) {
                    JsonObject stage = option(backEnd, "saleStages", call.text("saleStageId"));
                    if (stage != null) {
                        customer.add("saleStageId", stage.get("id"));
                        customer.add("saleStageName", stage.get("name"));
                        customer.add("progress", stage.get("progress"));
                    }
                    JsonObject level = option(backEnd, "customerLevels", call.text("customerLevelId"));
                    if (level != null) {
                        customer.add("customerLevelId", level.get("id"));
                        customer.add("customerLevelName", level.get("name"));
                    }
                    customer.addProperty("visitStatus", "0");
                    customer.addProperty("visitPlanId", "");
                    customer.add("visitTime", record.get("endTime"));
                }
                if ("1".equals(call.text("isSharedToCycle"))) {
                    JsonObject post = new JsonObject();
                    post.add("userId", call.user.get("id"));
                    post.add("enterpriseId", call.user.get("enterpriseId"));
                    post.addProperty("content", call.text("summary"));
                    post.add("img", record.get("endImg"));
                    post.add("topicIds", new JsonArray());
                    post.addProperty("address", call.text("endAddress"));
                    post.add("createTime", record.get("endTime"));
                    backEnd.add("moment", post);
                }
                return "";
            }
        });
        // the users' visits in progress ("0") or ended ("1", on the day of filterTime when given),
        // newest first; page "0" is the first
        backEnd.api("m/sale/mgr/getVisitRecordList", new Api() {
            @Override
            public Object answer(Call call) {
                List<String> userIds = new ArrayList<String>();
                for (JsonElement id : call.body.getAsJsonArray("userId")) {
                    userIds.add(id.getAsString());
                }
                String day = "1".equals(call.text("status")) ? day(call.text("filterTime")) : "";
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject r : backEnd.list("visitRecord")) {
                    JsonObject customer = backEnd.find("customer", text(r, "customerId"));
                    if (same(call, r) && userIds.contains(text(r, "userId")) && text(r, "status").equals(call.text("status"))
                            && text(r, "startTime").startsWith(day) && customer != null) {
                        JsonObject row = new JsonObject();
                        for (String field : new String[]{"id", "visitPlanId", "enterpriseId", "customerId", "startTime", "status"}) {
                            row.add(field, r.get(field));
                        }
                        row.add("customerName", customer.get("name"));
                        row.add("customerAddress", customer.get("address"));
                        row.add("customerInfoVo", Customers.info(customer));
                        rows.add(0, row);
                    }
                }
                JsonObject data = page(rows, call, "visitRecordVo");
                data.add("currentPage", data.remove("pageNo"));
                return data;
            }
        });
        // the customer's page: its head, whether it is in a visit, and its ended visits, newest
        // first (VisitRecordDetailVo); a customer that is gone comes without an id
        backEnd.api("m/sale/mgr/getVisitRecordDetail", new Api() {
            @Override
            public Object answer(Call call) {
                JsonObject c = backEnd.find("customer", call.text("customerId"));
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject r : backEnd.list("visitRecord")) {
                    if (text(r, "customerId").equals(call.text("customerId")) && "1".equals(text(r, "status"))) {
                        JsonObject user = backEnd.find("user", text(r, "userId"));
                        JsonObject row = new JsonObject();
                        for (String field : new String[]{"id", "endTime", "endAddress", "summary", "endImg"}) {
                            row.add(field, r.get(field));
                        }
                        row.add("userName", user.get("realName"));
                        row.add("orgName", user.get("orgName"));
                        row.add("headImg", user.get("headImg"));
                        row.addProperty("commentCount", String.valueOf(comments(backEnd, r.get("id").getAsString()).size()));
                        rows.add(0, row);
                    }
                }
                JsonObject data = page(rows, call, "visitRecordDetail");
                data.add("currentPage", data.remove("pageNo"));
                data.add("totalCount", data.remove("totalRecord"));
                data.add("customerInfoList", c == null || !same(call, c) ? new JsonObject() : c);
                // the customer's own visitStatus is "1" in a visit; here "0" is in a visit and "1" free to visit
                JsonObject status = new JsonObject();
                status.addProperty("visitStatus", c != null && "1".equals(text(c, "visitStatus")) ? "0" : "1");
                status.addProperty("visitPlanId", c == null ? "" : text(c, "visitPlanId"));
                data.add("customerVisitStatus", status);
                return data;
            }
        });
        backEnd.api("m/sale/mgr/delVisitRecord", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject record = backEnd.find("visitRecord", call.text("id"));
                if (record == null || !same(call, record)) {
                    throw new Failure(BackEnd.FAILURE, "拜访记录不存在");
                }
                backEnd.remove("visitRecord", call.text("id"));
                return "";
            }
        });
        // the record's comments in the order they were made (a list of VisitRecordCommentList)
        backEnd.api("m/sale/mgr/getVisitRecordCommentList", new Api() {
            @Override
            public Object answer(Call call) {
                return page(comments(backEnd, call.text("visitRecordId")), call, "list").get("list");
            }
        });
        // a comment of the caller, or a reply to targetUserId
        backEnd.api("m/sale/mgr/saveVisitRecordComment", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject record = backEnd.find("visitRecord", call.text("visitRecordId"));
                if (record == null || !same(call, record)) {
                    throw new Failure(BackEnd.FAILURE, "拜访记录不存在");
                }
                JsonObject target = backEnd.find("user", call.text("targetUserId"));
                JsonObject comment = new JsonObject();
                comment.add("visitRecordId", record.get("id"));
                comment.add("userId", call.user.get("id"));
                comment.add("userRealName", call.user.get("realName"));
                comment.addProperty("targetUserId", target == null ? "" : target.get("id").getAsString());
                comment.addProperty("targetRealName", target == null ? "" : target.get("realName").getAsString());
                comment.addProperty("content", call.text("content"));
                backEnd.add("visitRecordComment", comment);
                return "";
            }
        });
    }

    /** The plan as the app's VisitPlan reads it. */
    private static JsonObject shown(BackEnd backEnd, JsonObject plan) {
        JsonObject shown = plan.deepCopy();
        JsonObject customer = backEnd.find("customer", text(plan, "customerId"));
        shown.addProperty("name", customer == null ? "" : text(customer, "name"));
        shown.addProperty("tel", customer == null ? "" : text(customer, "tel"));
        shown.addProperty("customerShareStatus", customer == null ? "0" : text(customer, "shareStatus"));
        // a plan not begun by the end of its day has expired
        shown.addProperty("isExpired", "0".equals(text(plan, "status")) && text(plan, "planTime").compareTo(now().substring(0, 10)) < 0 ? "1" : "0");
        return shown;
    }

    /** The caller's plan with that id. */
    private static JsonObject plan(BackEnd backEnd, Call call, String id) throws Failure {
        JsonObject plan = backEnd.find("visitPlan", id);
        if (plan == null || !text(plan, "userId").equals(call.user.get("id").getAsString())) {
            throw new Failure(BackEnd.FAILURE, "拜访计划不存在");
        }
        return plan;
    }

    private static List<JsonObject> comments(BackEnd backEnd, String recordId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : backEnd.list("visitRecordComment")) {
            if (text(c, "visitRecordId").equals(recordId)) {
                found.add(c);
            }
        }
        return found;
    }

    /** The addresses of the uploaded images, which the app sends as a JSON list or "". */
    private static JsonArray images(String json) {
        return json.startsWith("[") ? JsonParser.parseString(json).getAsJsonArray() : new JsonArray();
    }

    private static JsonObject option(BackEnd backEnd, String key, String id) {
        for (JsonElement o : backEnd.seed.getAsJsonArray(key)) {
            if (o.getAsJsonObject().get("id").getAsString().equals(id)) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /** "yyyy-M-d" as "yyyy-MM-dd"; "" when not given. */
    private static String day(String ymd) {
        String[] parts = ymd.split("-");
        return parts.length < 3 ? "" : String.format(Locale.US, "%04d-%02d-%02d",
                Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    /** One page of the rows: pageNo ("0" is the first), totalPage, totalRecord and the rows under the key. */
    private static JsonObject page(List<JsonObject> rows, Call call, String key) {
        int size = call.text("pageSize").isEmpty() ? 12 : Integer.parseInt(call.text("pageSize"));
        int pageNo = Math.max(call.text("pageNo").isEmpty() ? 1 : Integer.parseInt(call.text("pageNo")), 1);
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", String.valueOf(pageNo));
        data.addProperty("totalPage", String.valueOf((rows.size() + size - 1) / size));
        data.addProperty("totalRecord", String.valueOf(rows.size()));
        data.add(key, array(rows.subList(Math.min((pageNo - 1) * size, rows.size()), Math.min(pageNo * size, rows.size()))));
        return data;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row);
        }
        return list;
    }

    /** Whether the record belongs to the caller's enterprise. */
    private static boolean same(Call call, JsonObject record) {
        return text(record, "enterpriseId").equals(call.user.get("enterpriseId").getAsString());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
