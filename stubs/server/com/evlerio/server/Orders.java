package com.evlerio.server;

import static com.evlerio.server.BackEnd.text;

import com.evlerio.server.BackEnd.Api;
import com.evlerio.server.BackEnd.Call;
import com.evlerio.server.BackEnd.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The back-end stand-in's orders and payments: records of kind "order" (the fields that the app's
 * CustomerOrder and OrderDetails read, plus enterpriseId and userId, the creator) and "payRecord"
 * (orderId, amount, payTime as OrderPayRecord reads them). Amounts are in fen. The state follows
 * the payments: "0" unpaid, "1" partly paid, "2" paid in full and waiting for confirmation, "3"
 * done once confirmed. Only unpaid orders may be edited or deleted.
 */
class Orders {

    private static final String[] STATUS_NAMES = {"未回款", "部分回款", "待确认", "已完成"};

    static void register(final BackEnd backEnd) {
        backEnd.api("m/sale/saveOrder", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject order = new JsonObject();
                order.addProperty("enterpriseId", call.user.get("enterpriseId").getAsString());
                order.addProperty("createTime", now());
                fill(backEnd, order, call);
                order.addProperty("status", "0");
                order.addProperty("statusName", STATUS_NAMES[0]);
                return backEnd.add("order", order).get("id").getAsString();
            }
        });
        backEnd.api("m/sale/editOrder", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject order = order(backEnd, call, call.text("id"));
                if (!"0".equals(text(order, "status"))) {
                    throw new Failure(BackEnd.FAILURE, "已有回款的订单不能编辑");
                }
                fill(backEnd, order, call);
                return "";
            }
        });
        backEnd.api("m/sale/delOrder", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject order = order(backEnd, call, call.text("orderId"));
                if (!"0".equals(text(order, "status"))) {
                    throw new Failure(BackEnd.FAILURE, "只能删除未回款的订单");
                }
                backEnd.remove("order", call.text("orderId"));
                return "";
            }
        });
        // a payment moves the order to "1", or to "2" once the payments reach its amount
        backEnd.api("m/sale/saveOrderRecord", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject order = order(backEnd, call, call.text("orderId"));
                if (!"0".equals(text(order, "status")) && !"1".equals(text(order, "status"))) {
                    throw new Failure(BackEnd.FAILURE, "该订单已全部回款");
                }
                BigDecimal amount = fen(call.text("amount"));
                BigDecimal paid = paid(backEnd, order).add(amount);
                BigDecimal total = fen(text(order, "amount"));
                if (amount.signum() <= 0 || paid.compareTo(total) > 0) {
                    throw new Failure(BackEnd.FAILURE, "回款金额不能超过未回款金额");
                }
                JsonObject record = new JsonObject();
                record.addProperty("orderId", text(order, "id"));
                record.addProperty("customerId", call.text("customerId"));
                record.addProperty("userId", call.text("userId"));
                record.addProperty("amount", amount.toPlainString());
                record.addProperty("payTime", call.text("payDate"));
                backEnd.add("payRecord", record);
                status(order, paid.compareTo(total) == 0 ? 2 : 1);
                return "";
            }
        });
        backEnd.api("m/sale/ConfirmOrder", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject order = order(backEnd, call, call.text("id"));
                if (!"2".equals(text(order, "status"))) {
                    throw new Failure(BackEnd.FAILURE, "订单尚未全部回款，不能确认");
                }
                status(order, 3);
                return "";
            }
        });
        backEnd.api("m/sale/getOrderDetail", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject order = order(backEnd, call, call.text("id"));
                JsonObject customer = backEnd.find("customer", text(order, "customerId"));
                JsonArray records = new JsonArray();
                for (JsonObject r : backEnd.list("payRecord")) {
                    if (text(r, "orderId").equals(text(order, "id"))) {
                        records.add(r);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("customerOrderDetail", order);
                data.add("customerContactList", customer != null && customer.has("customerContact")
                        ? customer.get("customerContact") : new JsonArray());
                data.add("orderPayRecordList", records);
                return data;
            }
        });
        // the orders of the chosen creators, filtered by time ("0" this week, "1" month, "2"
        // quarter, "3" year), state and a key word (customer, order name or number), newest first
        // unless desc is "1", paged
        backEnd.api("m/sale/getOrderList", new Api() {
            @Override
            public Object answer(Call call) {
                List<String> creators = new ArrayList<String>();
                if (call.body.has("createUserId") && call.body.get("createUserId").isJsonArray()) {
                    for (JsonElement id : call.body.getAsJsonArray("createUserId")) {
                        creators.add(id.getAsString());
                    }
                }
                String key = call.text("searchName");
                String since = since(call.text("orderTimeFlag"));
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject o : backEnd.list("order")) {
                    if (text(o, "enterpriseId").equals(call.user.get("enterpriseId").getAsString())
                            && (creators.isEmpty() || creators.contains(text(o, "userId")))
                            && (call.text("orderStatus").isEmpty() || call.text("orderStatus").equals(text(o, "status")))
                            && text(o, "orderDate").compareTo(since) >= 0
                            && (text(o, "customerName").contains(key) || text(o, "name").contains(key) || text(o, "id").equals(key))) {
                        found.add(o);
                    }
                }
                final boolean oldestFirst = "1".equals(call.text("desc"));
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int c = text(a, "orderDate").compareTo(text(b, "orderDate"));
                        return oldestFirst ? c : -c;
                    }
                });
                int size = call.text("pageSize").isEmpty() ? 12 : Integer.parseInt(call.text("pageSize"));
                int pageNo = call.text("pageNo").isEmpty() ? 1 : Integer.parseInt(call.text("pageNo"));
                JsonArray rows = new JsonArray();
                for (int i = (pageNo - 1) * size; i < Math.min(pageNo * size, found.size()); i++) {
                    rows.add(found.get(i));
                }
                JsonObject data = new JsonObject();
                data.add("ordersList", rows);
                data.addProperty("currentPage", String.valueOf(pageNo));
                data.addProperty("totalPage", String.valueOf((found.size() + size - 1) / size));
                data.addProperty("currentSize", String.valueOf(rows.size()));
                return data;
            }
        });
    }

    /** Writes the form's fields (save and edit send the same ones) into the order. */
    private static void fill(BackEnd backEnd, JsonObject order, Call call) throws Failure {
        JsonObject customer = backEnd.find("customer", call.text("customerId"));
        JsonObject creator = backEnd.find("user", call.text("createUserId"));
        if (customer == null || !text(customer, "enterpriseId").equals(text(order, "enterpriseId"))) {
            throw new Failure(BackEnd.FAILURE, "客户不存在");
        }
        if (creator == null || !text(creator, "enterpriseId").equals(text(order, "enterpriseId"))) {
            throw new Failure(BackEnd.FAILURE, "创建人不存在");
        }
        if (fen(call.text("amount")).signum() <= 0) {
            throw new Failure(BackEnd.FAILURE, "订单金额有误");
        }
        order.addProperty("customerId", text(customer, "id"));
        order.addProperty("customerName", text(customer, "name"));
        order.addProperty("name", call.text("name"));
        order.addProperty("userId", text(creator, "id"));
        order.addProperty("createUserId", text(creator, "id"));
        order.addProperty("createUserName", text(creator, "realName"));
        order.addProperty("orderDate", call.text("orderDate"));
        order.addProperty("amount", fen(call.text("amount")).toPlainString());
        order.addProperty("remark", call.text("remark"));
    }

    /** The order of the caller's enterprise with that id. */
    private static JsonObject order(BackEnd backEnd, Call call, String id) throws Failure {
        JsonObject order = backEnd.find("order", id);
        if (order == null || !text(order, "enterpriseId").equals(call.user.get("enterpriseId").getAsString())) {
            throw new Failure(BackEnd.FAILURE, "订单不存在");
        }
        return order;
    }

    /** What the order's payments add up to, in fen. */
    private static BigDecimal paid(BackEnd backEnd, JsonObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject r : backEnd.list("payRecord")) {
            if (text(r, "orderId").equals(text(order, "id"))) {
                sum = sum.add(fen(text(r, "amount")));
            }
        }
        return sum;
    }

    private static void status(JsonObject order, int status) {
        order.addProperty("status", String.valueOf(status));
        order.addProperty("statusName", STATUS_NAMES[status]);
    }

    /** The first day ("yyyy-MM-dd") of this week, month, quarter or year; "" without a flag. */
    private static String since(String flag) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        if ("0".equals(flag)) {
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        } else if ("1".equals(flag)) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        } else if ("2".equals(flag)) {
            c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
            c.set(Calendar.DAY_OF_MONTH, 1);
        } else if ("3".equals(flag)) {
            c.set(Calendar.DAY_OF_YEAR, 1);
        } else {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** An amount in fen; zero when it is no number. */
    private static BigDecimal fen(String amount) {
        try {
            return new BigDecimal(amount.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
