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
 * The back-end stand-in's customers: records of kind "customer" in the fields that the app's
 * CustomerInfoList reads (id, name, tel, email, url, address, longitude, latitude, remark, source,
 * saleStageId/Name, progress, customerLevelId/Name, shareStatus/Name, visitStatus, visitTime,
 * realName, createUser, createTime, updateTime, customerContact: CustomerContactVo list), plus the
 * enterpriseId and the owner's userId. The customer levels and sale stages are the seed's
 * "customerLevels" and "saleStages"; the names follow the ids the app sends.
 */
class Customers {

    static void register(final BackEnd backEnd) {
        backEnd.api("m/sys/company/getSalesStage", new Api() {
            @Override
            public Object answer(Call call) {
                JsonObject data = new JsonObject();
                data.add("level", backEnd.seed.get("customerLevels"));
                data.add("stage", backEnd.seed.get("saleStages"));
                return data;
            }
        });
        backEnd.api("m/crm/addCus", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                return add(backEnd, call);
            }
        });
        backEnd.api("m/crm/update", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                fill(backEnd, customer(backEnd, call, call.text("id")), call);
                return "";
            }
        });
        backEnd.api("m/crm/del", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                backEnd.remove("customer", customer(backEnd, call, call.text("id")).get("id").getAsString());
                return "";
            }
        });
        // the customers of the chosen colleagues, filtered, sorted and paged (ClientList); the app
        // sends it as "/m/crm/getList"
        backEnd.api("m/crm/getList", new Api() {
            @Override
            public Object answer(Call call) {
                List<String> userIds = new ArrayList<String>();
                for (JsonElement id : call.body.getAsJsonArray("userIds")) {
                    userIds.add(id.getAsString());
                }
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject c : backEnd.list("customer")) {
                    if (same(call, c) && userIds.contains(c.get("userId").getAsString())
                            && matches(call, c, "customerLevelId") && matches(call, c, "saleStageId")
                            && matches(call, c, "shareStatus") && c.get("name").getAsString().contains(call.text("name"))) {
                        found.add(c);
                    }
                }
                Collections.sort(found, order(backEnd, call.text("sorts")));
                JsonObject data = page(found, call, "customerInfoList");
                data.add("totlePage", data.remove("totalPage"));
                return data;
            }
        });
        // the enterprise's customers whose name or a number holds the key word (CarrierCheckCustomer)
        backEnd.api("m/crm/check", new Api() {
            @Override
            public Object answer(Call call) {
                String key = call.text("name");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject c : backEnd.list("customer")) {
                    boolean hit = c.get("name").getAsString().contains(key) || c.get("tel").getAsString().contains(key);
                    for (JsonElement contact : c.getAsJsonArray("customerContact")) {
                        hit |= text(contact.getAsJsonObject(), "tel").contains(key);
                    }
                    if (same(call, c) && hit) {
                        JsonObject row = new JsonObject();
                        row.add("customerName", c.get("name"));
                        row.add("userName", c.get("realName"));
                        row.add("createTime", c.get("createTime"));
                        row.add("updateTime", c.get("updateTime"));
                        row.add("progress", c.get("progress"));
                        found.add(row);
                    }
                }
                return page(found, call, "list");
            }
        });
    }

    /** Adds the customer of the form (or of the clue it converts, which is then gone): its id. */
    static String add(BackEnd backEnd, Call call) throws Failure {
        for (JsonObject c : backEnd.list("customer")) {
            if (same(call, c) && c.get("name").getAsString().equals(call.text("name"))) {
                throw new Failure(BackEnd.FAILURE, "该客户已存在");
            }
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("enterpriseId", call.user.get("enterpriseId").getAsString());
        customer.addProperty("userId", call.user.get("id").getAsString());
        customer.addProperty("realName", call.user.get("realName").getAsString());
        customer.addProperty("createUser", call.user.get("realName").getAsString());
        customer.addProperty("createTime", now());
        customer.addProperty("source", call.text("source"));
        customer.addProperty("shareStatus", "0");
        customer.addProperty("shareStatusName", "");
        customer.addProperty("visitStatus", "0");
        customer.addProperty("visitTime", "");
        fill(backEnd, customer, call);
        Clues.remove(backEnd, call.text("clueId"));
        return backEnd.add("customer", customer).get("id").getAsString();
    }

    /** The customer as the app's CustomerInfo reads it (its contacts under "customerContactVo"). */
    static JsonObject info(JsonObject customer) {
        JsonObject info = customer.deepCopy();
        info.add("customerContactVo", info.remove("customerContact"));
        return info;
    }

    /** The customer of the caller's enterprise with that id. */
    private static JsonObject customer(BackEnd backEnd, Call call, String id) throws Failure {
        JsonObject c = backEnd.find("customer", id);
        if (c == null || !same(call, c)) {
            throw new Failure(BackEnd.FAILURE, "客户不存在");
        }
        return c;
    }

    /** Writes the form's fields (add and update send the same ones) into the customer. */
    private static void fill(BackEnd backEnd, JsonObject c, Call call) {
        for (String field : new String[]{"name", "tel", "email", "url", "address", "longitude", "latitude", "remark"}) {
            c.addProperty(field, call.text(field));
        }
        JsonObject level = option(backEnd, "customerLevels", call.text("customerLevelId"));
        c.addProperty("customerLevelId", call.text("customerLevelId"));
        c.addProperty("customerLevelName", text(level, "name"));
        JsonObject stage = option(backEnd, "saleStages", call.text("saleStageId"));
        c.addProperty("saleStageId", call.text("saleStageId"));
        c.addProperty("saleStageName", text(stage, "name"));
        c.addProperty("progress", text(stage, "progress"));
        c.add("customerContact", call.body.has("customerContactVoList") ? call.body.get("customerContactVoList") : new JsonArray());
        c.addProperty("updateTime", now());
    }

    private static JsonObject option(BackEnd backEnd, String key, String id) {
        for (JsonElement o : backEnd.seed.getAsJsonArray(key)) {
            if (o.getAsJsonObject().get("id").getAsString().equals(id)) {
                return o.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static Comparator<JsonObject> order(final BackEnd backEnd, final String sorts) {
        final Collator pinyin = Collator.getInstance(Locale.CHINA);
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if ("nameFullPinyin".equals(sorts)) {
                    return pinyin.compare(text(a, "name"), text(b, "name"));
                }
                if ("rank".equals(sorts)) {
                    return rank(a) - rank(b);
                }
                if ("visitTime".equals(sorts) && !text(a, "visitTime").equals(text(b, "visitTime"))) {
                    return text(b, "visitTime").compareTo(text(a, "visitTime"));
                }
                // the newest first
                return Integer.parseInt(text(b, "id")) - Integer.parseInt(text(a, "id"));
            }

            private int rank(JsonObject c) {
                return backEnd.seed.getAsJsonArray("customerLevels").asList().indexOf(option(backEnd, "customerLevels", text(c, "customerLevelId")));
            }
        };
    }

    /** One page of the rows: pageNo, totalPage, totalRecord and the rows under the key; page "0" when there are none. */
    private static JsonObject page(List<JsonObject> rows, Call call, String key) {
        int size = call.text("pageSize").isEmpty() ? 12 : Integer.parseInt(call.text("pageSize"));
        int pages = (rows.size() + size - 1) / size;
        int pageNo = rows.isEmpty() ? 0 : call.text("pageNo").isEmpty() ? 1 : Integer.parseInt(call.text("pageNo"));
        JsonArray list = new JsonArray();
        for (int i = Math.max(pageNo - 1, 0) * size; i < Math.min(pageNo * size, rows.size()); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", String.valueOf(pageNo));
        data.addProperty("totalPage", String.valueOf(pages));
        data.addProperty("totalRecord", String.valueOf(rows.size()));
        data.add(key, list);
        return data;
    }

    /** Whether the record belongs to the caller's enterprise. */
    private static boolean same(Call call, JsonObject record) {
        return text(record, "enterpriseId").equals(call.user.get("enterpriseId").getAsString());
    }

    /** Whether the filter field, when sent, has the record's value. */
    private static boolean matches(Call call, JsonObject c, String field) {
        return call.text(field).isEmpty() || call.text(field).equals(text(c, field));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
