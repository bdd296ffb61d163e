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
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The back-end stand-in's sale clues: records of kind "saleClue" in the fields that the app's
 * SaleClueBean and SaleClueDetailBean read (id, name, shared, source/sourceName, createTime, tel,
 * createUser, remark, userId of the follower, saleStageId/saleStegeName, customerLevelId/Name,
 * email, address, latitude, longitude, url, clueRegion/clueRegionName, contactVoList), plus the
 * enterpriseId, type ("0" someone's clue, "1" in the clue pool) and the colleagues it is shared
 * to. Follow-ups are records of kind "clueFollowUp"; a share leaves each colleague a "shareNotice"
 * of type "2". Sources are the seed's base data "sourceOfClues", stages and levels its
 * "saleStages" and "customerLevels", regions its "clueRegions".
 */
class Clues {

    static void register(final BackEnd backEnd) {
        backEnd.api("m/crm/clueRegion/getList", new Api() {
            @Override
            public Object answer(Call call) {
                JsonArray list = new JsonArray();
                for (JsonElement r : backEnd.seed.getAsJsonArray("clueRegions")) {
                    if (text(r.getAsJsonObject(), "enterpriseName").equals(call.user.get("enterpriseName").getAsString())) {
                        list.add(r);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return data;
            }
        });
        backEnd.api("m/crm/saleClue/addOrUpdate", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                if (call.text("name").isEmpty()) {
                    throw new Failure(BackEnd.FAILURE, "请输入客户名称");
                }
                JsonObject clue;
                if (call.text("id").isEmpty()) {
                    clue = new JsonObject();
                    clue.addProperty("enterpriseId", call.user.get("enterpriseId").getAsString());
                    clue.addProperty("userId", call.user.get("id").getAsString());
                    clue.addProperty("createUser", call.user.get("realName").getAsString());
                    clue.addProperty("createTime", now());
                    clue.addProperty("shared", "0");
                    backEnd.add("saleClue", clue);
                } else {
                    clue = clue(backEnd, call);
                }
                for (String field : new String[]{"name", "tel", "email", "address", "latitude", "longitude", "url", "remark", "type"}) {
                    clue.addProperty(field, call.text(field));
                }
                clue.addProperty("source", call.text("source"));
                clue.addProperty("sourceName", text(option(backEnd.seed.getAsJsonObject("baseData").getAsJsonArray("sourceOfClues"), "code", call.text("source")), "name"));
                clue.addProperty("saleStageId", call.text("saleStageId"));
                clue.addProperty("saleStegeName", text(option(backEnd.seed.getAsJsonArray("saleStages"), "id", call.text("saleStageId")), "name"));
                clue.addProperty("customerLevelId", call.text("customerLevelId"));
                clue.addProperty("customerLevelName", text(option(backEnd.seed.getAsJsonArray("customerLevels"), "id", call.text("customerLevelId")), "name"));
                region(backEnd, clue, call.text("clueRegion"));
                clue.add("contactVoList", call.body.has("contactVoList") ? call.body.get("contactVoList") : new JsonArray());
                return "";
            }
        });
        // the clues that the chosen colleagues follow, newest first (CarrierGetSaleClueList)
        backEnd.api("m/crm/saleClue/getList", new Api() {
            @Override
            public Object answer(Call call) {
                List<String> userIds = new ArrayList<String>();
                for (JsonElement id : call.body.getAsJsonArray("userIds")) {
                    userIds.add(id.getAsString());
                }
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject c : backEnd.list("saleClue")) {
                    if (same(call, c) && "0".equals(text(c, "type")) && userIds.contains(text(c, "userId"))) {
                        found.add(c);
                    }
                }
                return page(found, call);
            }
        });
        // the clue pool, in a region when one is chosen, by a word of the name when one is searched
        backEnd.api("m/crm/saleClue/getPoolList", new Api() {
            @Override
            public Object answer(Call call) {
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject c : backEnd.list("saleClue")) {
                    if (same(call, c) && "1".equals(text(c, "type")) && text(c, "name").contains(call.text("name"))
                            && (call.text("clueRegion").isEmpty() || call.text("clueRegion").equals(text(c, "clueRegion")))) {
                        found.add(c);
                    }
                }
                return page(found, call);
            }
        });
        backEnd.api("m/crm/saleClue/detail", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject data = clue(backEnd, call).deepCopy();
                // AddSaleCluePresenter reads the detail itself, the other screens read it under "saleClueDetail"
                data.add("saleClueDetail", data.deepCopy());
                return data;
            }
        });
        backEnd.api("m/crm/saleClue/followUp", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject clue = clue(backEnd, call);
                JsonObject followUp = new JsonObject();
                followUp.addProperty("clueId", clue.get("id").getAsString());
                followUp.addProperty("remark", call.text("remark"));
                followUp.addProperty("operatorId", call.user.get("id").getAsString());
                followUp.addProperty("operatorName", call.user.get("realName").getAsString());
                followUp.addProperty("createTime", now());
                backEnd.add("clueFollowUp", followUp);
                clue.addProperty("remark", call.text("remark"));
                return "";
            }
        });
        // the clue is handed to colleagues: each finds a notice that lets them take it
        backEnd.api("m/crm/saleClue/shared", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject clue = clue(backEnd, call);
                if (!call.body.has("clueSharedIds") || call.body.getAsJsonArray("clueSharedIds").size() == 0) {
                    throw new Failure(BackEnd.FAILURE, "请选择分享的同事");
                }
                for (JsonElement id : call.body.getAsJsonArray("clueSharedIds")) {
                    JsonObject colleague = backEnd.find("user", id.getAsString());
                    if (colleague == null || !same(call, colleague)) {
                        throw new Failure(BackEnd.FAILURE, "同事不存在");
                    }
                }
                clue.addProperty("shared", "1");
                for (JsonElement id : call.body.getAsJsonArray("clueSharedIds")) {
                    JsonObject notice = new JsonObject();
                    notice.addProperty("enterpriseId", clue.get("enterpriseId").getAsString());
                    notice.addProperty("type", "2");
                    notice.addProperty("customerId", clue.get("id").getAsString());
                    notice.addProperty("publisherId", call.user.get("id").getAsString());
                    notice.addProperty("headImg", text(call.user, "headImg"));
                    notice.addProperty("title", call.user.get("realName").getAsString() + "分享了线索给您");
                    notice.addProperty("abstracts", clue.get("name").getAsString());
                    notice.addProperty("content", clue.get("name").getAsString());
                    notice.addProperty("createTime", now());
                    notice.addProperty("hasRead", "0");
                    notice.addProperty("status", "0");
                    notice.addProperty("userId", id.getAsString());
                    backEnd.add("shareNotice", notice);
                }
                return "";
            }
        });
        // the sharer takes the share back, or a colleague refuses it: the notices go
        Api unshare = new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject clue = clue(backEnd, call);
                clue.addProperty("shared", "0");
                backEnd.list("shareNotice").removeAll(notices(backEnd, clue, null));
                return "";
            }
        };
        backEnd.api("m/crm/saleClue/cancel", unshare);
        backEnd.api("m/crm/saleClue/reject", unshare);
        // a colleague takes a clue shared to them (type "0") or a clue from the pool (type "1"): it becomes theirs
        backEnd.api("m/crm/saleClue/get", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject clue = clue(backEnd, call);
                String me = call.user.get("id").getAsString();
                if ("1".equals(call.text("type")) ? !"1".equals(text(clue, "type")) : notices(backEnd, clue, me).isEmpty()) {
                    throw new Failure(BackEnd.FAILURE, "该线索已被领取");
                }
                clue.addProperty("type", "0");
                clue.addProperty("shared", "0");
                clue.addProperty("userId", me);
                for (JsonObject notice : notices(backEnd, clue, null)) {
                    notice.addProperty("status", "1");
                }
                return "";
            }
        });
        backEnd.api("m/crm/saleClue/removeToCluePool", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject clue = clue(backEnd, call);
                region(backEnd, clue, call.text("clueRegion"));
                clue.addProperty("type", "1");
                clue.addProperty("shared", "0");
                backEnd.list("shareNotice").removeAll(notices(backEnd, clue, null));
                return "";
            }
        });
        backEnd.api("m/crm/saleClue/delete", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                remove(backEnd, clue(backEnd, call).get("id").getAsString());
                return "";
            }
        });
        // the clue becomes a customer of its follower, as m/crm/addCus stores one
        backEnd.api("m/crm/saleClue/convertCustomer", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject clue = clue(backEnd, call);
                JsonObject body = clue.deepCopy();
                body.add("customerContactVoList", body.remove("contactVoList"));
                body.addProperty("clueId", clue.get("id").getAsString());
                body.addProperty("source", "1");
                Call add = new Call("m/crm/addCus", call.token, body);
                add.user = backEnd.find("user", clue.get("userId").getAsString());
                return Customers.add(backEnd, add);
            }
        });
    }

    /** The clue, its follow-ups and notices are gone: it became a customer, or was deleted. */
    static void remove(BackEnd backEnd, String clueId) {
        JsonObject clue = backEnd.find("saleClue", clueId);
        if (clue != null) {
            backEnd.list("shareNotice").removeAll(notices(backEnd, clue, null));
            List<JsonObject> followUps = backEnd.list("clueFollowUp");
            for (int i = followUps.size() - 1; i >= 0; i--) {
                if (followUps.get(i).get("clueId").getAsString().equals(clueId)) {
                    followUps.remove(i);
                }
            }
            backEnd.remove("saleClue", clueId);
        }
    }

    /** The clue of the caller's enterprise that the call names. */
    private static JsonObject clue(BackEnd backEnd, Call call) throws Failure {
        JsonObject c = backEnd.find("saleClue", call.text(call.body.has("clueId") ? "clueId" : "id"));
        if (c == null || !same(call, c)) {
            throw new Failure(BackEnd.FAILURE, "线索不存在");
        }
        return c;
    }

    /** The clue's share notices not taken yet (all, or those to one colleague). */
    private static List<JsonObject> notices(BackEnd backEnd, JsonObject clue, String userId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject n : backEnd.list("shareNotice")) {
            if ("2".equals(text(n, "type")) && clue.get("id").getAsString().equals(text(n, "customerId"))
                    && "0".equals(text(n, "status")) && (userId == null || userId.equals(text(n, "userId")))) {
                found.add(n);
            }
        }
        return found;
    }

    private static void region(BackEnd backEnd, JsonObject clue, String id) {
        clue.addProperty("clueRegion", id);
        clue.addProperty("clueRegionName", text(option(backEnd.seed.getAsJsonArray("clueRegions"), "id", id), "name"));
    }

    private static JsonObject option(JsonArray options, String key, String value) {
        for (JsonElement o : options) {
            if (text(o.getAsJsonObject(), key).equals(value)) {
                return o.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** One page of the clues, newest first; page "0" or none is the first. */
    private static JsonObject page(List<JsonObject> rows, Call call) {
        Collections.reverse(rows);
        int size = call.text("pageSize").isEmpty() ? 12 : Integer.parseInt(call.text("pageSize"));
        int pageNo = call.text("pageNo").isEmpty() ? 1 : Math.max(1, Integer.parseInt(call.text("pageNo")));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(pageNo * size, rows.size()); i++) {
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
