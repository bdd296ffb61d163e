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
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The back-end stand-in's assigned tasks: records of kind "assignTask" in the fields that the app's
 * AssignTaskBean reads (id, title, content, status "0" in progress / "1" done, userId, userName and
 * headImg of the assigner, receivers: ReceiverBean list, createTime, updateTime, endTime), plus the
 * enterpriseId, the timeLimit in minutes that gives the endTime, the urges, and the users who
 * deleted the task from their list; isEffective ("1" when past its endTime) is worked out when
 * listed. Replies are records of kind "taskReply" (taskId, userId, userName, headImg, content,
 * createTime).
 */
class Tasks {

    static void register(final BackEnd backEnd) {
        backEnd.api("m/work/assignTask/addOrUpdate", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonArray receivers = new JsonArray();
                JsonElement ids = call.body.get("receiverIds");
                for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
                    JsonObject user = backEnd.find("user", id.getAsString());
                    if (user == null || !user.get("enterpriseId").equals(call.user.get("enterpriseId"))) {
                        throw new Failure(BackEnd.FAILURE, "接收人不存在");
                    }
                    JsonObject receiver = new JsonObject();
                    receiver.addProperty("receiverId", user.get("id").getAsString());
                    receiver.addProperty("receiverName", text(user, "realName"));
                    receiver.addProperty("headImg", text(user, "headImg"));
                    receivers.add(receiver);
                }
                if (call.text("title").isEmpty() || receivers.size() == 0) {
                    throw new Failure(BackEnd.FAILURE, "请填写任务主题并选择接收人");
                }
                Date now = new Date();
                JsonObject task = new JsonObject();
                task.addProperty("enterpriseId", call.user.get("enterpriseId").getAsString());
                task.addProperty("userId", call.user.get("id").getAsString());
                task.addProperty("userName", text(call.user, "realName"));
                task.addProperty("headImg", text(call.user, "headImg"));
                task.addProperty("title", call.text("title"));
                task.addProperty("content", call.text("content"));
                task.add("receivers", receivers);
                task.addProperty("status", "0");
                task.addProperty("timeLimit", call.text("timeLimit"));
                // no time limit: no end time, the task never runs out
                task.addProperty("endTime", call.text("timeLimit").isEmpty() ? ""
                        : time(new Date(now.getTime() + Long.parseLong(call.text("timeLimit")) * 60000L)));
                task.addProperty("createTime", time(now));
                task.addProperty("updateTime", time(now));
                task.addProperty("urgeCount", 0);
                task.add("deletedBy", new JsonArray());
                return backEnd.add("assignTask", task).get("id").getAsString();
            }
        });
        // operationType "0": the tasks the user assigned, "1": the tasks the user is to do; newest first
        backEnd.api("m/work/assignTask/getList", new Api() {
            @Override
            public Object answer(Call call) {
                final String sort = "updateTime".equals(call.text("sort")) ? "updateTime" : "createTime";
                List<JsonObject> found = tasks(backEnd, call, "1".equals(call.text("operationType")));
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int byTime = text(b, sort).compareTo(text(a, sort));
                        return byTime != 0 ? byTime : Integer.parseInt(text(b, "id")) - Integer.parseInt(text(a, "id"));
                    }
                });
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject task : found) {
                    JsonObject row = task.deepCopy();
                    row.addProperty("isEffective", "0".equals(text(task, "status")) && !text(task, "endTime").isEmpty()
                            && text(task, "endTime").compareTo(time(new Date())) < 0 ? "1" : "0");
                    rows.add(row);
                }
                return page(rows, call);
            }
        });
        // the numbers of the tab titles: what the user assigned and what the user is to do
        backEnd.api("m/work/assignTask/statistical", new Api() {
            @Override
            public Object answer(Call call) {
                JsonObject data = new JsonObject();
                data.addProperty("submitCount", String.valueOf(tasks(backEnd, call, false).size()));
                data.addProperty("receiveCount", String.valueOf(tasks(backEnd, call, true).size()));
                return data;
            }
        });
        backEnd.api("m/work/assignTask/getReplyList", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                String taskId = task(backEnd, call, false).get("id").getAsString();
                List<JsonObject> replies = new ArrayList<JsonObject>();
                for (JsonObject reply : backEnd.list("taskReply")) {
                    if (reply.get("taskId").getAsString().equals(taskId)) {
                        replies.add(reply);
                    }
                }
                return page(replies, call);
            }
        });
        backEnd.api("m/work/assignTask/reply", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject reply = new JsonObject();
                reply.addProperty("taskId", task(backEnd, call, false).get("id").getAsString());
                reply.addProperty("userId", call.user.get("id").getAsString());
                reply.addProperty("userName", text(call.user, "realName"));
                reply.addProperty("headImg", text(call.user, "headImg"));
                reply.addProperty("content", call.text("content"));
                reply.addProperty("createTime", time(new Date()));
                return backEnd.add("taskReply", reply).get("id").getAsString();
            }
        });
        // the assigner presses the receivers: the server keeps how often and when
        backEnd.api("m/work/assignTask/urge", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject task = open(task(backEnd, call, true));
                task.addProperty("urgeCount", task.get("urgeCount").getAsInt() + 1);
                task.addProperty("urgeTime", time(new Date()));
                return "";
            }
        });
        // the assigner takes the task back: it is gone with its replies
        backEnd.api("m/work/assignTask/cancel", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                remove(backEnd, open(task(backEnd, call, true)));
                return "";
            }
        });
        backEnd.api("m/work/assignTask/complete", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject task = open(task(backEnd, call, false));
                task.addProperty("status", "1");
                task.addProperty("updateTime", time(new Date()));
                return "";
            }
        });
        // deleting a done or run-out task: the assigner's delete removes it, a receiver's takes it
        // off the receiver's own list
        backEnd.api("m/work/assignTask/delTask", new Api() {
            @Override
            public Object answer(Call call) throws Failure {
                JsonObject task = task(backEnd, call, false);
                if (task.get("userId").equals(call.user.get("id"))) {
                    remove(backEnd, task);
                } else {
                    task.getAsJsonArray("deletedBy").add(call.user.get("id"));
                }
                return "";
            }
        });
    }

    /** The tasks the user assigned, or those the user is a receiver of, that the user has not deleted; of the status asked for, if any. */
    private static List<JsonObject> tasks(BackEnd backEnd, Call call, boolean received) {
        String userId = call.user.get("id").getAsString();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject task : backEnd.list("assignTask")) {
            boolean mine = received ? receives(task, userId) : task.get("userId").getAsString().equals(userId);
            if (mine && !task.getAsJsonArray("deletedBy").contains(call.user.get("id"))
                    && (call.text("status").isEmpty() || call.text("status").equals(text(task, "status")))) {
                found.add(task);
            }
        }
        return found;
    }

    private static boolean receives(JsonObject task, String userId) {
        for (JsonElement receiver : task.getAsJsonArray("receivers")) {
            if (receiver.getAsJsonObject().get("receiverId").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** The task of the request's id that the user assigned (or, unless onlyAssigner, is to do). */
    private static JsonObject task(BackEnd backEnd, Call call, boolean onlyAssigner) throws Failure {
        JsonObject task = backEnd.find("assignTask", call.text("id"));
        String userId = call.user.get("id").getAsString();
        if (task == null || !(task.get("userId").getAsString().equals(userId) || !onlyAssigner && receives(task, userId))) {
            throw new Failure(BackEnd.FAILURE, "任务不存在");
        }
        return task;
    }

    private static JsonObject open(JsonObject task) throws Failure {
        if (!"0".equals(text(task, "status"))) {
            throw new Failure(BackEnd.FAILURE, "任务已完成");
        }
        return task;
    }

    private static void remove(BackEnd backEnd, JsonObject task) {
        String taskId = task.get("id").getAsString();
        for (JsonObject reply : new ArrayList<JsonObject>(backEnd.list("taskReply"))) {
            if (reply.get("taskId").getAsString().equals(taskId)) {
                backEnd.remove("taskReply", reply.get("id").getAsString());
            }
        }
        backEnd.remove("assignTask", taskId);
    }

    /** One page of ten rows (CarrierGetList): pageNo, totalPage, totalRecord and the list; page "0" when there are none. */
    private static JsonObject page(List<JsonObject> rows, Call call) {
        int size = 10;
        int pageNo = rows.isEmpty() ? 0 : call.text("pageNo").isEmpty() ? 1 : Integer.parseInt(call.text("pageNo"));
        JsonArray list = new JsonArray();
        for (int i = Math.max(pageNo - 1, 0) * size; i < Math.min(pageNo * size, rows.size()); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", String.valueOf(pageNo));
        data.addProperty("totalPage", String.valueOf((rows.size() + size - 1) / size));
        data.addProperty("totalRecord", String.valueOf(rows.size()));
        data.add("list", list);
        return data;
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
