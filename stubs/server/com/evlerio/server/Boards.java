package com.evlerio.server;

import static com.evlerio.server.BackEnd.text;

import com.evlerio.server.BackEnd.Api;
import com.evlerio.server.BackEnd.Call;
import com.evlerio.server.BackEnd.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The back-end stand-in's sales targets, CRM boards and company panel. A target ("target": the
 * fields of the app's SaleDestBean plus enterpriseId and the period's startTime/endTime) is the
 * submitter's for a week ("0", with month and week, date "3-9"), month ("1"), season ("2") or year
 * ("3"); its approvalStatus is "0" waiting, "1" approved, "2" returned. A change of an approved
 * target is a new application with the old one's id as oldId (the old one meanwhile has isModify
 * "1"); approving it replaces the old one. The boards and the panel count what the stored clues
 * ("saleClue", by createTime), customers ("customer", by createTime), orders ("order", by
 * orderDate; amounts in fen), payments ("payRecord", by payTime) and visits ("visitRecord", by
 * startTime) hold. The CRM boards' periods are "0" this week, "1" month, "2" quarter, "3" year; the
 * panel's "1" today, "2" yesterday, "3" this week.
 */
class Boards {

    private static final String[] PERIOD_FIELDS = {"type", "year", "month", "season", "week"};

    private Boards() {
    }

    static void register(final BackEnd backEnd) {
        // a new target for the caller, or a change of one of theirs (id); it waits for the approver
        backEnd.api("m/crm/target/addOrUpdate", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject approver = backEnd.find("user", call.text("approverId"));
                if (approver == null || !same(call, approver) || approver.equals(call.user)) {
                    throw new Failure(BackEnd.FAILURE, "请选择审批人");
                }
                JsonObject old = call.text("id").isEmpty() ? null : target(backEnd, call, call.text("id"), "submiterId");
                JsonObject t;
                if (old == null) {
                    t = new JsonObject();
                    t.addProperty("enterpriseId", text(call.user, "enterpriseId"));
                    t.addProperty("submiterId", text(call.user, "id"));
                    t.addProperty("submiterName", text(call.user, "realName"));
                    t.addProperty("oldId", "");
                    for (String field : new String[]{"type", "year", "month", "season", "week", "startTime", "endTime"}) {
                        t.addProperty(field, call.text(field));
                    }
                    t.addProperty("date", "0".equals(call.text("type")) && !call.text("endTime").isEmpty()
                            ? day(call.text("startTime")) + "-" + day(call.text("endTime")) : "");
                } else if ("1".equals(text(old, "approvalStatus"))) {
                    t = old.deepCopy();
                    t.remove("id");
                    t.addProperty("oldId", text(old, "id"));
                } else {
                    t = old;
                }
                if (!text(t, "type").matches("[0-3]") || text(t, "year").isEmpty()
                        || text(t, new String[]{"endTime", "month", "season", "year"}[Integer.parseInt(text(t, "type"))]).isEmpty()) {
                    throw new Failure(BackEnd.FAILURE, "请设置目标时间");
                }
                for (JsonObject other : backEnd.list("target")) {
                    if (other != t && !other.get("id").getAsString().equals(text(t, "oldId"))
                            && text(other, "submiterId").equals(text(t, "submiterId"))
                            && !"2".equals(text(other, "approvalStatus")) && samePeriod(other, t)) {
                        throw new Failure("000001", "该时段的目标已设置");
                    }
                }
                t.addProperty("target", fen(call.text("target")).toPlainString());
                t.addProperty("forecast", fen(call.text("forecast")).toPlainString());
                t.addProperty("approverId", text(approver, "id"));
                t.addProperty("approverName", text(approver, "realName"));
                t.addProperty("approvalStatus", "0");
                t.addProperty("isModify", "0");
                t.addProperty("createTime", now());
                t.addProperty("time", now());
                t.add("approverList", new JsonArray());
                if (!t.has("id")) {
                    backEnd.add("target", t);
                }
                if (old != null && old != t) {
                    old.addProperty("isModify", "1");
                }
                return "";
            }
        });
        // the person's approved targets ("0"), applications ("1") or those waiting for them ("2"), newest first
        backEnd.api("m/crm/target/getList", new Api() {
            @Override
            public Object answer(Call call) {
                String userId = call.text("userId").isEmpty() ? text(call.user, "id") : call.text("userId");
                String type = call.text("type");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject t : backEnd.list("target")) {
                    String status = text(t, "approvalStatus");
                    boolean mine = text(t, "submiterId").equals(userId);
                    if (same(call, t) && ("0".equals(type) ? mine && "1".equals(status) : "1".equals(type) ? mine
                            : "2".equals(type) && text(t, "approverId").equals(userId) && "0".equals(status))) {
                        JsonObject row = amounts(backEnd, call, t.deepCopy(), text(t, "submiterId"), period(t));
                        row.addProperty("operateType", type);
                        rows.add(0, row);
                    }
                }
                JsonObject data = page(rows, call);
                data.addProperty("type", type);
                return data;
            }
        });
        // the approver agrees ("0"), hands on to another approver ("1") or returns ("2"), with the amounts they set
        backEnd.api("m/crm/target/aprrover", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject t = target(backEnd, call, call.text("id"), "approverId");
                String status = call.text("status");
                JsonObject next = backEnd.find("user", call.text("approverId"));
                if (!"0".equals(text(t, "approvalStatus")) || !status.matches("[012]")) {
                    throw new Failure(BackEnd.FAILURE, "该目标不在审批中");
                }
                if ("1".equals(status) && (next == null || !same(call, next) || next.equals(call.user))) {
                    throw new Failure(BackEnd.FAILURE, "请选择审批人");
                }
                t.addProperty("target", fen(call.text("target")).toPlainString());
                t.addProperty("forecast", fen(call.text("forecast")).toPlainString());
                JsonObject opinion = new JsonObject();
                opinion.addProperty("id", String.valueOf(t.getAsJsonArray("approverList").size() + 1));
                opinion.addProperty("userName", text(call.user, "realName"));
                opinion.addProperty("approverContent", call.text("content"));
                opinion.addProperty("approverTime", now());
                // the opinions read "1" agreed, "2" returned, "3" handed on
                opinion.addProperty("status", new String[]{"1", "3", "2"}[Integer.parseInt(status)]);
                t.getAsJsonArray("approverList").add(opinion);
                JsonObject old = backEnd.find("target", text(t, "oldId"));
                if ("1".equals(status)) {
                    t.addProperty("approverId", text(next, "id"));
                    t.addProperty("approverName", text(next, "realName"));
                } else {
                    t.addProperty("approvalStatus", "0".equals(status) ? "1" : "2");
                    t.addProperty("time", now());
                    if (old != null && "0".equals(status)) {
                        backEnd.remove("target", text(old, "id"));
                        t.addProperty("oldId", "");
                    } else if (old != null) {
                        old.addProperty("isModify", "0");
                    }
                }
                return "";
            }
        });
        backEnd.api("m/crm/target/delTarget", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject t = target(backEnd, call, call.text("id"), "submiterId");
                if ("1".equals(text(t, "approvalStatus"))) {
                    throw new Failure(BackEnd.FAILURE, "已通过的目标不能删除");
                }
                JsonObject old = backEnd.find("target", text(t, "oldId"));
                if (old != null) {
                    old.addProperty("isModify", "0");
                }
                backEnd.remove("target", text(t, "id"));
                return "";
            }
        });

        // the person's approved target of the board's kind for now, and what they sold and got paid in the period
        backEnd.api("m/crm/board/target", new Api() {
            @Override
            public Object answer(Call call) {
                String userId = call.text("userId");
                String today = now().substring(0, 10);
                JsonObject found = null;
                for (JsonObject t : backEnd.list("target")) {
                    String[] p = period(t);
                    if (same(call, t) && text(t, "submiterId").equals(userId) && "1".equals(text(t, "approvalStatus"))
                            && text(t, "type").equals(call.text("type")) && within(today, p)) {
                        found = t.deepCopy();
                    }
                }
                if (found == null) {
                    found = new JsonObject();
                    for (String field : new String[]{"id", "oldId", "year", "month", "season", "week", "date", "time", "isModify",
                            "submiterName", "createTime", "approverId", "approverName", "approvalStatus"}) {
                        found.addProperty(field, "");
                    }
                    found.addProperty("type", call.text("type"));
                    found.addProperty("submiterId", userId);
                    found.addProperty("target", "0");
                    found.addProperty("forecast", "0");
                }
                found.addProperty("operateType", "0");
                JsonObject data = new JsonObject();
                data.add("target", amounts(backEnd, call, found, userId, crmPeriod(call.text("type"))));
                return data;
            }
        });
        // the person's orders of the period (amounts by the orders' state) and their payments (by the
        // state of the order paid); the period is the board's, "0" this week
        backEnd.api("m/crm/board/trade", new Api() {
            @Override
            public Object answer(Call call) {
                String[] p = crmPeriod(call.text("type"));
                BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
                for (JsonObject o : orders(backEnd, call, call.text("userId"), p)) {
                    int i = "3".equals(text(o, "status")) ? 0 : 1;
                    sums[i] = sums[i].add(fen(text(o, "amount")));
                }
                for (JsonObject r : payments(backEnd, call, call.text("userId"), p)) {
                    int i = "3".equals(text(backEnd.find("order", text(r, "orderId")), "status")) ? 2 : 3;
                    sums[i] = sums[i].add(fen(text(r, "amount")));
                }
                JsonObject board = new JsonObject();
                board.addProperty("tradeAmount", sums[0].add(sums[1]).toPlainString());
                board.addProperty("confirmAmount", sums[0].toPlainString());
                board.addProperty("confirmingAmount", sums[1].toPlainString());
                board.addProperty("returnTradeAmount", sums[2].add(sums[3]).toPlainString());
                board.addProperty("returnConfirmAmount", sums[2].toPlainString());
                board.addProperty("unConfirmingAmount", sums[3].toPlainString());
                JsonObject data = new JsonObject();
                data.add("tradeBoard", board);
                return data;
            }
        });
        // the counts of the board's lists (m/crm/board/customers' categories 0, 1, 3, newOrder, newClue)
        backEnd.api("m/crm/board/sale", new Api() {
            @Override
            public Object answer(Call call) {
                String userId = call.text("userId");
                String[] p = crmPeriod(call.text("type"));
                JsonObject board = new JsonObject();
                board.addProperty("newCustCount", String.valueOf(customers(backEnd, call, userId, p, "0").size()));
                board.addProperty("paymentCustCount", String.valueOf(customers(backEnd, call, userId, p, "1").size()));
                board.addProperty("visitedCustCount", String.valueOf(customers(backEnd, call, userId, p, "3").size()));
                board.addProperty("newOrderCount", String.valueOf(orders(backEnd, call, userId, p).size()));
                board.addProperty("newClueCount", String.valueOf(clues(backEnd, call, userId, p).size()));
                JsonObject data = new JsonObject();
                data.add("saleBoard", board);
                return data;
            }
        });
        // how many customers the person has, and the one they followed last (updated or visited) with its stage
        backEnd.api("m/crm/board/followCustomer", new Api() {
            @Override
            public Object answer(Call call) {
                List<JsonObject> mine = customers(backEnd, call, call.text("userId"), null, "2");
                JsonObject last = mine.isEmpty() ? new JsonObject() : mine.get(0);
                JsonArray stages = backEnd.seed.getAsJsonArray("saleStages");
                int stage = 0;
                for (int i = 0; i < stages.size(); i++) {
                    if (text(stages.get(i).getAsJsonObject(), "id").equals(text(last, "saleStageId"))) {
                        stage = i + 1;
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("id", text(last, "id"));
                data.addProperty("customerName", text(last, "name"));
                data.addProperty("stageName", text(last, "saleStageName"));
                data.addProperty("total", String.valueOf(mine.size()));
                data.addProperty("currentStage", String.valueOf(stage));
                data.addProperty("totalStage", String.valueOf(stages.size()));
                return data;
            }
        });
        // the customers of a board's category in the period: "0" new, "1" paid, "2" followed, "3" visited
        backEnd.api("m/crm/board/customers", new Api() {
            @Override
            public Object answer(Call call) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject c : customers(backEnd, call, call.text("userId"), crmPeriod(call.text("type")), call.text("category"))) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"id", "name", "realName", "saleStageName", "visitTime", "userId"}) {
                        row.addProperty(field, text(c, field));
                    }
                    row.addProperty("status", text(c, "shareStatus"));
                    row.addProperty("isDelete", "0");
                    rows.add(row);
                }
                return page(rows, call);
            }
        });
        backEnd.api("m/crm/board/newOrder", new Api() {
            @Override
            public Object answer(Call call) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject o : orders(backEnd, call, call.text("userId"), crmPeriod(call.text("type")))) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"id", "name", "amount", "orderDate"}) {
                        row.addProperty(field, text(o, field));
                    }
                    row.addProperty("createrName", text(o, "createUserName"));
                    rows.add(0, row);
                }
                return page(rows, call);
            }
        });
        backEnd.api("m/crm/board/newClue", new Api() {
            @Override
            public Object answer(Call call) {
                List<JsonObject> rows = clues(backEnd, call, call.text("userId"), crmPeriod(call.text("type")));
                Collections.reverse(rows);
                return page(rows, call);
            }
        });

        // the company panel: the enterprise's figures of the period
        backEnd.api("m/moment/company/saleBoard", new Api() {
            @Override
            public Object answer(Call call) {
                String[] p = panelPeriod(call.text("type"));
                BigDecimal target = BigDecimal.ZERO;
                // the approved week targets of the weeks that the period falls in
                for (JsonObject t : backEnd.list("target")) {
                    String[] week = period(t);
                    if (same(call, t) && "0".equals(text(t, "type")) && "1".equals(text(t, "approvalStatus"))
                            && week[0].compareTo(p[1]) < 0 && p[0].compareTo(week[1]) < 0) {
                        target = target.add(fen(text(t, "target")));
                    }
                }
                Set<String> visited = new HashSet<String>();
                for (JsonObject v : visits(backEnd, call, p)) {
                    visited.add(text(v, "customerId"));
                }
                int newCustomers = 0;
                for (JsonObject c : backEnd.list("customer")) {
                    newCustomers += same(call, c) && within(text(c, "createTime"), p) ? 1 : 0;
                }
                JsonObject board = new JsonObject();
                board.addProperty("saleTarget", target.toPlainString());
                board.addProperty("completeAmount", sum(orders(backEnd, call, null, p)).toPlainString());
                board.addProperty("newCustomerCount", String.valueOf(newCustomers));
                board.addProperty("newClueCount", String.valueOf(clues(backEnd, call, null, p).size()));
                board.addProperty("visitCustomerCount", String.valueOf(visited.size()));
                board.addProperty("newOrderCount", String.valueOf(orders(backEnd, call, null, p).size()));
                JsonObject data = new JsonObject();
                data.add("saleBoard", board);
                return data;
            }
        });
        // the enterprise's sales of the last six months ("yyyyMM"); none when nothing was sold in them
        backEnd.api("m/moment/company/saleTrend", new Api() {
            @Override
            public Object answer(Call call) {
                JsonArray trend = new JsonArray();
                BigDecimal max = BigDecimal.ZERO;
                BigDecimal min = null;
                Calendar month = today();
                month.set(Calendar.DAY_OF_MONTH, 1);
                month.add(Calendar.MONTH, -5);
                for (int i = 0; i < 6; i++) {
                    String from = format(month);
                    month.add(Calendar.MONTH, 1);
                    BigDecimal amount = sum(orders(backEnd, call, null, new String[]{from, format(month)}));
                    JsonObject point = new JsonObject();
                    point.addProperty("saleDateCode", from.substring(0, 7).replace("-", ""));
                    point.addProperty("saleAmount", amount);
                    trend.add(point);
                    max = max.max(amount);
                    min = min == null ? amount : min.min(amount);
                }
                JsonObject data = new JsonObject();
                data.addProperty("type", call.text("type"));
                data.addProperty("maxAmount", max);
                data.addProperty("minAmount", min);
                data.add("saleTrendList", max.signum() == 0 ? new JsonArray() : trend);
                return data;
            }
        });
        // the stages of the enterprise's customers and clues, with the customers' orders of the period
        backEnd.api("m/moment/company/saleFunnel", new Api() {
            @Override
            public Object answer(Call call) {
                String[] p = panelPeriod(call.text("type"));
                List<JsonObject> sold = orders(backEnd, call, null, p);
                JsonArray stages = new JsonArray();
                int people = 0;
                BigDecimal total = BigDecimal.ZERO;
                BigDecimal forecast = BigDecimal.ZERO;
                for (JsonElement s : backEnd.seed.getAsJsonArray("saleStages")) {
                    JsonObject stage = s.getAsJsonObject();
                    int count = 0;
                    BigDecimal amount = BigDecimal.ZERO;
                    for (JsonObject c : backEnd.list("customer")) {
                        if (same(call, c) && text(c, "saleStageId").equals(text(stage, "id"))) {
                            count++;
                            for (JsonObject o : sold) {
                                amount = amount.add(text(o, "customerId").equals(text(c, "id")) ? fen(text(o, "amount")) : BigDecimal.ZERO);
                            }
                        }
                    }
                    for (JsonObject c : backEnd.list("saleClue")) {
                        count += same(call, c) && text(c, "saleStageId").equals(text(stage, "id")) ? 1 : 0;
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("saleStageId", text(stage, "id"));
                    row.addProperty("saleStageName", text(stage, "name"));
                    row.addProperty("saleCustomerCount", String.valueOf(count));
                    row.addProperty("saleAmount", amount.toPlainString());
                    stages.add(row);
                    people += count;
                    total = total.add(amount);
                    forecast = forecast.add(amount.multiply(fen(text(stage, "progress"))).divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP));
                }
                JsonObject funnel = new JsonObject();
                funnel.addProperty("saleStageCount", stages.size());
                funnel.addProperty("customerCount", String.valueOf(people));
                funnel.addProperty("funnelAmount", people == 0 ? "" : total.toPlainString());
                funnel.addProperty("forecastAmount", forecast.toPlainString());
                funnel.add("saleStageList", stages);
                JsonObject data = new JsonObject();
                data.add("saleFunnel", funnel);
                return data;
            }
        });
        // the colleagues by what they sold in the period (fen), and by how many visits they began
        backEnd.api("m/moment/company/saleRank", new Api() {
            @Override
            public Object answer(Call call) {
                Map<String, BigDecimal> values = new LinkedHashMap<String, BigDecimal>();
                for (JsonObject o : orders(backEnd, call, null, panelPeriod(call.text("type")))) {
                    BigDecimal value = values.get(text(o, "userId"));
                    values.put(text(o, "userId"), fen(text(o, "amount")).add(value == null ? BigDecimal.ZERO : value));
                }
                return rank(backEnd, "saleRank", values, 0);
            }
        });
        backEnd.api("m/moment/company/visitRank", new Api() {
            @Override
            public Object answer(Call call) {
                Map<String, BigDecimal> values = new LinkedHashMap<String, BigDecimal>();
                for (JsonObject v : visits(backEnd, call, panelPeriod(call.text("type")))) {
                    BigDecimal value = values.get(text(v, "userId"));
                    values.put(text(v, "userId"), BigDecimal.ONE.add(value == null ? BigDecimal.ZERO : value));
                }
                return rank(backEnd, "visitRank", values, 1);
            }
        });
    }

    /** The target of the caller's enterprise with that id, whose submiterId or approverId is the caller. */
    private static JsonObject target(BackEnd backEnd, Call call, String id, String whose) throws Failure {
        JsonObject t = backEnd.find("target", id);
        if (t == null || !same(call, t) || !text(t, whose).equals(text(call.user, "id"))) {
            throw new Failure(BackEnd.FAILURE, "目标不存在");
        }
        return t;
    }

    private static boolean samePeriod(JsonObject a, JsonObject b) {
        for (String field : PERIOD_FIELDS) {
            if (!text(a, field).equals(text(b, field))) {
                return false;
            }
        }
        return true;
    }

    /** The target with what its submitter sold (completeAmount) and got paid (returnAmount) in the period. */
    private static JsonObject amounts(BackEnd backEnd, Call call, JsonObject t, String userId, String[] p) {
        t.addProperty("completeAmount", sum(orders(backEnd, call, userId, p)).toPlainString());
        t.addProperty("returnAmount", sum(payments(backEnd, call, userId, p)).toPlainString());
        return t;
    }

    /** The orders of the enterprise (of one creator, unless null) dated in the period, oldest first. */
    private static List<JsonObject> orders(BackEnd backEnd, Call call, String userId, String[] p) {
        return dated(backEnd, call, "order", "orderDate", userId, p);
    }

    /** The payments of the person's orders in the period. */
    private static List<JsonObject> payments(BackEnd backEnd, Call call, String userId, String[] p) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject r : backEnd.list("payRecord")) {
            JsonObject o = backEnd.find("order", text(r, "orderId"));
            if (o != null && same(call, o) && userId.equals(text(o, "userId")) && within(text(r, "payTime"), p)) {
                found.add(r);
            }
        }
        return found;
    }

    /** The clues of the enterprise (followed by one person, unless null) made in the period, oldest first. */
    private static List<JsonObject> clues(BackEnd backEnd, Call call, String userId, String[] p) {
        return dated(backEnd, call, "saleClue", "createTime", userId, p);
    }

    /** The enterprise's visits begun in the period. */
    private static List<JsonObject> visits(BackEnd backEnd, Call call, String[] p) {
        return dated(backEnd, call, "visitRecord", "startTime", null, p);
    }

    /** The records of the kind of the enterprise (of one person, unless null) whose time falls in the period, oldest first. */
    private static List<JsonObject> dated(BackEnd backEnd, Call call, String kind, String time, String userId, String[] p) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject r : backEnd.list(kind)) {
            if (same(call, r) && (userId == null || userId.equals(text(r, "userId"))) && within(text(r, time), p)) {
                found.add(r);
            }
        }
        return found;
    }

    /**
     * The person's customers made ("0"), paid by orders of theirs ("1"), followed last ("2": made,
     * changed or visited) or visited by them ("3") in the period; the last followed (or added) first.
     */
    private static List<JsonObject> customers(BackEnd backEnd, Call call, String userId, String[] p, String category) {
        Set<String> ids = new HashSet<String>();
        if ("1".equals(category)) {
            for (JsonObject r : payments(backEnd, call, userId, p)) {
                ids.add(text(backEnd.find("order", text(r, "orderId")), "customerId"));
            }
        } else if ("3".equals(category)) {
            for (JsonObject v : visits(backEnd, call, p)) {
                if (userId.equals(text(v, "userId"))) {
                    ids.add(text(v, "customerId"));
                }
            }
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : backEnd.list("customer")) {
            boolean mine = same(call, c) && userId.equals(text(c, "userId"));
            if ("0".equals(category) ? mine && within(text(c, "createTime"), p) : "2".equals(category)
                    ? mine && within(followed(c), p) : same(call, c) && ids.contains(text(c, "id"))) {
                found.add(c);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = followed(b).compareTo(followed(a));
                return c != 0 ? c : Integer.parseInt(text(b, "id")) - Integer.parseInt(text(a, "id"));
            }
        });
        return found;
    }

    /** When the customer was last changed or visited. */
    private static String followed(JsonObject c) {
        return text(c, "updateTime").compareTo(text(c, "visitTime")) > 0 ? text(c, "updateTime") : text(c, "visitTime");
    }

    /** A ranking of the top ten colleagues with a value, their number and the average (fen, or visits to one decimal). */
    private static JsonObject rank(BackEnd backEnd, String key, Map<String, BigDecimal> values, int scale) {
        List<Map.Entry<String, BigDecimal>> ranked = new ArrayList<Map.Entry<String, BigDecimal>>(values.entrySet());
        Collections.sort(ranked, new Comparator<Map.Entry<String, BigDecimal>>() {
            @Override
            public int compare(Map.Entry<String, BigDecimal> a, Map.Entry<String, BigDecimal> b) {
                return b.getValue().compareTo(a.getValue());
            }
        });
        BigDecimal total = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (Map.Entry<String, BigDecimal> e : ranked) {
            total = total.add(e.getValue());
            if (list.size() < 10) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", e.getKey());
                row.addProperty("userName", text(backEnd.find("user", e.getKey()), "realName"));
                row.addProperty("value", e.getValue().longValue());
                list.add(row);
            }
        }
        JsonObject data = new JsonObject();
        if (!ranked.isEmpty()) {
            JsonObject rank = new JsonObject();
            rank.addProperty("userCount", String.valueOf(ranked.size()));
            rank.addProperty("averageValue", total.divide(BigDecimal.valueOf(ranked.size()), scale, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString());
            rank.add("rankList", list);
            data.add(key, rank);
        }
        return data;
    }

    /** One page of the rows: pageNo, pageSize, totalPage, totalRecord and the rows under "list". */
    private static JsonObject page(List<JsonObject> rows, Call call) {
        int size = 12;
        int pageNo = Math.max(call.text("pageNo").isEmpty() ? 1 : Integer.parseInt(call.text("pageNo")), 1);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(pageNo * size, rows.size()); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", String.valueOf(pageNo));
        data.addProperty("pageSize", String.valueOf(size));
        data.addProperty("totalPage", String.valueOf((rows.size() + size - 1) / size));
        data.addProperty("totalRecord", String.valueOf(rows.size()));
        data.add("list", list);
        return data;
    }

    /** The days ["yyyy-MM-dd", "yyyy-MM-dd") of the target's week, month, season or year. */
    private static String[] period(JsonObject t) {
        Calendar from = today();
        if ("0".equals(text(t, "type"))) {
            String end = text(t, "endTime");
            from.setTime(parse(end.isEmpty() ? "0000-01-01" : end));
            from.add(Calendar.DAY_OF_MONTH, 1);
            return new String[]{text(t, "startTime").length() < 10 ? "" : text(t, "startTime").substring(0, 10), format(from)};
        }
        int year = Integer.parseInt(text(t, "year"));
        int month = "1".equals(text(t, "type")) ? Integer.parseInt(text(t, "month"))
                : "2".equals(text(t, "type")) ? Integer.parseInt(text(t, "season")) * 3 - 2 : 1;
        from.set(year, month - 1, 1);
        return span(from, "1".equals(text(t, "type")) ? 1 : "2".equals(text(t, "type")) ? 3 : 12);
    }

    /** The CRM board's period: "0" this week (from Monday), "1" this month, "2" this quarter, "3" this year. */
    private static String[] crmPeriod(String type) {
        Calendar from = today();
        if ("0".equals(type)) {
            from.add(Calendar.DAY_OF_MONTH, -((from.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            String first = format(from);
            from.add(Calendar.DAY_OF_MONTH, 7);
            return new String[]{first, format(from)};
        }
        from.set(Calendar.DAY_OF_MONTH, 1);
        if ("2".equals(type)) {
            from.set(Calendar.MONTH, from.get(Calendar.MONTH) / 3 * 3);
        } else if ("3".equals(type)) {
            from.set(Calendar.MONTH, 0);
        }
        return span(from, "2".equals(type) ? 3 : "3".equals(type) ? 12 : 1);
    }

    /** The panel's period: "1" today, "2" yesterday, "3" this week. */
    private static String[] panelPeriod(String type) {
        if ("3".equals(type)) {
            return crmPeriod("0");
        }
        Calendar from = today();
        from.add(Calendar.DAY_OF_MONTH, "2".equals(type) ? -1 : 0);
        String first = format(from);
        from.add(Calendar.DAY_OF_MONTH, 1);
        return new String[]{first, format(from)};
    }

    private static String[] span(Calendar from, int months) {
        String first = format(from);
        from.add(Calendar.MONTH, months);
        return new String[]{first, format(from)};
    }

    /** Whether the time ("yyyy-MM-dd...") falls in the period (any time, without one). */
    private static boolean within(String time, String[] p) {
        return p == null || !time.isEmpty() && time.compareTo(p[0]) >= 0 && time.compareTo(p[1]) < 0;
    }

    private static BigDecimal sum(List<JsonObject> records) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject r : records) {
            sum = sum.add(fen(text(r, "amount")));
        }
        return sum;
    }

    /** An amount in fen; zero when it is no number. */
    private static BigDecimal fen(String amount) {
        try {
            return new BigDecimal(amount.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The day of the month of "yyyy-MM-dd HH:mm:ss", e.g. "9". */
    private static String day(String time) {
        Calendar c = today();
        c.setTime(parse(time));
        return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar today() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static Date parse(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day);
        } catch (java.text.ParseException e) {
            return new Date(0);
        }
    }

    private static String format(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** Whether the record belongs to the caller's enterprise. */
    private static boolean same(Call call, JsonObject record) {
        return text(record, "enterpriseId").equals(text(call.user, "enterpriseId"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
