package com.evlerio.server;

import com.evlerio.server.BackEnd.Api;
import com.evlerio.server.BackEnd.Call;
import com.evlerio.server.BackEnd.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The back-end stand-in's work world: the enterprise's feed of posts ("moment") with their topics
 * ("momentTopic": the seed's "momentTopics", entered by the administrator with type "3", the type
 * that the feed's title menu asks for, and those users add, type "0"), comments ("momentComment")
 * and praises ("momentEm"); and m/org/myHonor: the user's achievements, or the enterprise's honours
 * (the seed's "honors": each honour and how often each user, by mobile, got it).
 */
class Moments {

    private Moments() {
    }

    static void register(final BackEnd backEnd) {
        for (JsonElement t : backEnd.seed.getAsJsonArray("momentTopics")) {
            JsonObject topic = t.getAsJsonObject().deepCopy();
            topic.addProperty("enterpriseId", backEnd.findBy("enterprise", "name",
                    topic.remove("enterpriseName").getAsString()).get("id").getAsString());
            backEnd.add("momentTopic", topic);
        }
        backEnd.api("m/moment/content/addOrUpdate", new Api() {
            @Override
            public Object answer(Call call) {
                // the publish screen only adds (its id stays null)
                JsonObject post = new JsonObject();
                post.addProperty("userId", id(call.user));
                post.addProperty("enterpriseId", call.user.get("enterpriseId").getAsString());
                post.addProperty("content", call.text("content"));
                post.add("img", call.body.has("img") ? call.body.get("img") : new JsonArray());
                // a topic made on the spot and not picked from the list comes as "-1": it names no topic
                JsonArray topicIds = new JsonArray();
                if (call.body.has("topicIds")) {
                    for (JsonElement topicId : call.body.getAsJsonArray("topicIds")) {
                        if (backEnd.find("momentTopic", topicId.getAsString()) != null) {
                            topicIds.add(topicId);
                        }
                    }
                }
                post.add("topicIds", topicIds);
                post.addProperty("address", call.text("address"));
                post.addProperty("createTime", now());
                backEnd.add("moment", post);
                return "";
            }
        });
        // newest first; topicId, when given, keeps the posts of that topic
        backEnd.api("m/moment/content/getList", new Api() {
            @Override
            public Object answer(Call call) {
                List<JsonObject> posts = new ArrayList<JsonObject>();
                for (JsonObject post : backEnd.list("moment")) {
                    if (post.get("enterpriseId").getAsString().equals(call.user.get("enterpriseId").getAsString())
                            && (call.text("topicId").isEmpty() || post.getAsJsonArray("topicIds").contains(call.body.get("topicId")))) {
                        posts.add(0, shown(backEnd, post, call.user));
                    }
                }
                return page(posts, call);
            }
        });
        // type and isEnable, when given, must match; key is part of the name
        backEnd.api("m/moment/topic/getList", new Api() {
            @Override
            public Object answer(Call call) {
                List<JsonObject> topics = new ArrayList<JsonObject>();
                for (JsonObject topic : backEnd.list("momentTopic")) {
                    if (topic.get("enterpriseId").getAsString().equals(call.user.get("enterpriseId").getAsString())
                            && topic.get("name").getAsString().contains(call.text("key"))
                            && (call.text("type").isEmpty() || call.text("type").equals(topic.get("type").getAsString()))
                            && (call.text("isEnable").isEmpty() || call.text("isEnable").equals(topic.get("isEnable").getAsString()))) {
                        JsonObject shown = new JsonObject();
                        shown.addProperty("id", topic.get("id").getAsString());
                        shown.addProperty("name", topic.get("name").getAsString());
                        shown.addProperty("type", topic.get("type").getAsString());
                        topics.add(shown);
                    }
                }
                return page(topics, call);
            }
        });
        backEnd.api("m/moment/topic/addOrUpdate", new Api() {
            @Override
            public Object answer(Call call) {
                JsonObject topic = new JsonObject();
                topic.addProperty("enterpriseId", call.user.get("enterpriseId").getAsString());
                topic.addProperty("name", call.text("name"));
                topic.addProperty("type", call.text("type"));
                topic.addProperty("isEnable", "0");
                backEnd.add("momentTopic", topic);
                return "";
            }
        });
        // oldest first, as the conversation went
        backEnd.api("m/moment/comment/getList", new Api() {
            @Override
            public Object answer(Call call) {
                List<JsonObject> comments = new ArrayList<JsonObject>();
                for (JsonObject comment : backEnd.list("momentComment")) {
                    if (comment.get("contentId").getAsString().equals(call.text("contentId"))) {
                        JsonObject shown = new JsonObject();
                        shown.addProperty("senderId", comment.get("userId").getAsString());
                        shown.addProperty("senderName", name(backEnd, comment.get("userId").getAsString()));
                        shown.addProperty("receiverId", comment.get("receiverId").getAsString());
                        shown.addProperty("receiverName", name(backEnd, comment.get("receiverId").getAsString()));
                        shown.addProperty("commentContent", comment.get("commentContent").getAsString());
                        comments.add(shown);
                    }
                }
                return page(comments, call);
            }
        });
        backEnd.api("m/moment/comment/add", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                post(backEnd, call);
                JsonObject comment = new JsonObject();
                comment.addProperty("contentId", call.text("contentId"));
                comment.addProperty("userId", id(call.user));
                comment.addProperty("receiverId", call.text("receiverId"));
                comment.addProperty("commentContent", call.text("commentContent"));
                comment.addProperty("createTime", now());
                backEnd.add("momentComment", comment);
                return "";
            }
        });
        backEnd.api("m/moment/em/getList", new Api() {
            @Override
            public Object answer(Call call) {
                List<JsonObject> ems = new ArrayList<JsonObject>();
                for (JsonObject em : backEnd.list("momentEm")) {
                    if (em.get("contentId").getAsString().equals(call.text("contentId"))) {
                        JsonObject shown = new JsonObject();
                        shown.addProperty("userId", em.get("userId").getAsString());
                        shown.addProperty("userName", name(backEnd, em.get("userId").getAsString()));
                        ems.add(shown);
                    }
                }
                return page(ems, call);
            }
        });
        // praises the post, or takes the user's praise back
        backEnd.api("m/moment/em/addOrCancel", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                post(backEnd, call);
                JsonObject em = em(backEnd, call.text("contentId"), id(call.user));
                if (em != null) {
                    backEnd.remove("momentEm", em.get("id").getAsString());
                } else {
                    em = new JsonObject();
                    em.addProperty("contentId", call.text("contentId"));
                    em.addProperty("userId", id(call.user));
                    backEnd.add("momentEm", em);
                }
                return "";
            }
        });
        // type "0": the user's achievements, counted from what the user stored; else the enterprise's
        // honours, each with how often the user got it
        backEnd.api("m/org/myHonor", new Api() {
            @Override
            public Object answer(Call call) {
                JsonObject data = new JsonObject();
                if ("0".equals(call.text("type"))) {
                    JsonObject achievements = new JsonObject();
                    achievements.addProperty("visitCustomerCount", String.valueOf(count(backEnd, "visitRecord", call.user)));
                    achievements.addProperty("newCustomerCount", String.valueOf(count(backEnd, "customer", call.user)));
                    achievements.addProperty("cumulativeUseCount", String.valueOf(days(backEnd, call.user)));
                    achievements.addProperty("completeOrderCount", String.valueOf(count(backEnd, "order", call.user)));
                    data.add("myAchievements", achievements);
                    return data;
                }
                JsonArray honors = new JsonArray();
                for (JsonElement h : backEnd.seed.getAsJsonArray("honors")) {
                    JsonObject honor = h.getAsJsonObject().deepCopy();
                    if (honor.remove("enterpriseName").getAsString().equals(call.user.get("enterpriseName").getAsString())) {
                        JsonElement times = honor.remove("winners").getAsJsonObject().get(call.user.get("mobile").getAsString());
                        honor.addProperty("honorCount", times == null ? "0" : times.getAsString());
                        honors.add(honor);
                    }
                }
                data.add("myHonor", honors);
                return data;
            }
        });
    }

    /** A post as WorkWorldContentBean reads it, for the user who asks. */
    private static JsonObject shown(BackEnd backEnd, JsonObject post, JsonObject user) {
        JsonObject author = backEnd.find("user", post.get("userId").getAsString());
        JsonObject shown = new JsonObject();
        shown.addProperty("id", post.get("id").getAsString());
        shown.addProperty("userName", author.get("realName").getAsString());
        shown.addProperty("userHeadPic", author.has("headImg") ? author.get("headImg").getAsString() : "");
        shown.addProperty("orgName", author.has("orgName") ? author.get("orgName").getAsString() : "");
        shown.addProperty("createTime", post.get("createTime").getAsString());
        shown.addProperty("content", post.get("content").getAsString());
        shown.add("img", post.get("img"));
        shown.addProperty("address", post.get("address").getAsString());
        shown.addProperty("isEm", em(backEnd, post.get("id").getAsString(), id(user)) == null ? "0" : "1");
        int ems = 0;
        for (JsonObject em : backEnd.list("momentEm")) {
            ems += em.get("contentId").getAsString().equals(post.get("id").getAsString()) ? 1 : 0;
        }
        int comments = 0;
        for (JsonObject comment : backEnd.list("momentComment")) {
            comments += comment.get("contentId").getAsString().equals(post.get("id").getAsString()) ? 1 : 0;
        }
        shown.addProperty("emCount", String.valueOf(ems));
        shown.addProperty("commentCount", String.valueOf(comments));
        return shown;
    }

    /** One page of a list, as CarrierGetList and its subclasses read it; all of it without a pageSize. */
    private static JsonObject page(List<JsonObject> records, Call call) {
        int pageNo = call.text("pageNo").isEmpty() ? 1 : Integer.parseInt(call.text("pageNo"));
        int pageSize = call.text("pageSize").isEmpty() ? Math.max(1, records.size()) : Integer.parseInt(call.text("pageSize"));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(records.size(), pageNo * pageSize); i++) {
            list.add(records.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", String.valueOf(pageNo));
        page.addProperty("totalPage", String.valueOf((records.size() + pageSize - 1) / pageSize));
        page.addProperty("totalRecord", String.valueOf(records.size()));
        page.add("list", list);
        return page;
    }

    /** The post that a comment or praise is for; it must be of the user's enterprise. */
    private static JsonObject post(BackEnd backEnd, Call call) throws Failure {
        JsonObject post = backEnd.find("moment", call.text("contentId"));
        if (post == null || !post.get("enterpriseId").getAsString().equals(call.user.get("enterpriseId").getAsString())) {
            throw new Failure(BackEnd.FAILURE, "动态不存在");
        }
        return post;
    }

    private static JsonObject em(BackEnd backEnd, String contentId, String userId) {
        for (JsonObject em : backEnd.list("momentEm")) {
            if (em.get("contentId").getAsString().equals(contentId) && em.get("userId").getAsString().equals(userId)) {
                return em;
            }
        }
        return null;
    }

    /** The records of a kind that the user stored (field userId). */
    private static int count(BackEnd backEnd, String kind, JsonObject user) {
        int n = 0;
        for (JsonObject record : backEnd.list(kind)) {
            n += record.has("userId") && record.get("userId").getAsString().equals(id(user)) ? 1 : 0;
        }
        return n;
    }

    /** The days on which the user stored something: posts, comments, visits, customers, orders. */
    private static int days(BackEnd backEnd, JsonObject user) {
        Set<String> days = new HashSet<String>();
        for (String kind : new String[]{"moment", "momentComment", "visitRecord", "customer", "order"}) {
            for (JsonObject record : backEnd.list(kind)) {
                if (record.has("userId") && record.get("userId").getAsString().equals(id(user)) && record.has("createTime")) {
                    String time = record.get("createTime").getAsString();
                    days.add(time.substring(0, Math.min(10, time.length())));
                }
            }
        }
        return days.size();
    }

    private static String name(BackEnd backEnd, String userId) {
        JsonObject user = userId.isEmpty() ? null : backEnd.find("user", userId);
        return user == null ? "" : user.get("realName").getAsString();
    }

    private static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
