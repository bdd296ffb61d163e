/*
 * Drives the assigned-task screens through a simulated device against a stubbed back end. It
 * checks assigning a task, the sent and received lists with their counts, and what the assigner
 * and the doers can each do. Tests seed tasks straight into the back end with task(), log in by
 * mobile and reach the list through tasks(). To see the other side they switch user with
 * switchTo(). The day counter shared by task() stamps each seeded task one day later than the one
 * before, and the sort checks rely on that order.
 */
package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import com.evlerio.yxb.activity.AssignTaskActivity;
import com.evlerio.yxb.activity.AssignTaskDetailsActivity;
import com.evlerio.yxb.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** Assigned tasks: assigning one to colleagues, the sent and received lists with counts, filter and sort, a task's replies and what the assigner and the doers do with it. */
public class TaskJobsTest extends AppTest {

    /**
     * Login mobiles of the two users the tests switch between; task() looks users up by these, and
     * either one can be the assigner or the doer.
     */
    private static final String LI = "13900000002";
    private static final String WANG = "13900000003";
    /**
     * Bumped by each task() call within a test, so the first seeded task gets day digit 1, the
     * second 2, and so on.
     */
    private int day;

    /** A task as the server keeps one: assigned by the user of the first mobile to those of the others. */
    private JsonObject task(String title, String status, String endTime, String assigner, String... doers) {
        // The assigner's stored user record supplies enterprise, id and name, so the task counts
        // as sent by that user within that enterprise.
        JsonObject user = backEnd.findBy("user", "mobile", assigner);
        JsonObject task = new JsonObject();
        task.add("enterpriseId", user.get("enterpriseId"));
        task.add("userId", user.get("id"));
        task.add("userName", user.get("realName"));
        task.addProperty("headImg", "");
        task.addProperty("title", title);
        task.addProperty("content", title + "，本周内办好");
        // One receiver entry per doer mobile, in the order the mobiles are given.
        JsonArray receivers = new JsonArray();
        for (String doer : doers) {
            JsonObject receiver = new JsonObject();
            receiver.add("receiverId", backEnd.findBy("user", "mobile", doer).get("id"));
            receiver.add("receiverName", backEnd.findBy("user", "mobile", doer).get("realName"));
            receiver.addProperty("headImg", "");
            receivers.add(receiver);
        }
        task.add("receivers", receivers);
        task.addProperty("status", status);
        task.addProperty("endTime", endTime);
        // Pre-increment here and the plain read on the next line give creation and update the same
        // day; for example, the second call stamps both with day digit 2. A test may overwrite
        // updateTime afterwards to change the modified-time order.
        task.addProperty("createTime", "2024-05-1" + (++day) + " 09:00:00");
        task.addProperty("updateTime", "2024-05-1" + day + " 09:00:00");
        task.addProperty("urgeCount", 0);
        // Starts with nobody having deleted the task.
        task.add("deletedBy", new JsonArray());
        // Returns what the back end stored, so a test can change its properties later and also
        // read fields the app updates, such as urgeCount.
        return backEnd.add("assignTask", task);
    }

    /**
     * Formats now plus an offset in milliseconds in the server's date-time pattern; a negative
     * offset such as -60000 gives an end already one minute past.
     */
    private static String time(long fromNow) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + fromNow));
    }

    /** From the main screen: 工作, 任务指派. */
    private static Device tasks(Device device) {
        return device.click("工作").click("任务指派");
    }

    /** Goes back to the main screen, logs out and logs in as the user of that mobile. */
    private static Device switchTo(Device device, String mobile) {
        // Backs out of every screen above the main one first, since the log-out entry is reached
        // from the 我 tab there.
        while (!(device.top() instanceof MainActivity)) {
            device.back();
        }
        device.click("我").click("tv_setting").click("tv_exit_login").click("tv_alert_dialog_sure");
        // Logs in again on the same device, so the caller carries on from the freshly shown main
        // screen.
        return device.type("cib_account", mobile).type("pib_password", PASSWORD).click("tv_login");
    }

    /** Opens the time limit picker and takes the row that many below the first. */
    private static void pickTimeLimit(Device device, int rows) {
        device.click("tv_time_limit");
        // Drags the picker up by rows fifths of its height, taking each row as a fifth of the
        // view; 3 rows gives the 1小时 checked in the first test and 5 gives 1天.
        device.drag("picker_view", -rows * device.find("picker_view").getHeight() / 5f).click("tv_submit");
    }

    @Test
    public void aTaskAssignedWithATimeLimitReachesItsDoers() throws Exception {
        // tv_click_action opens the assign form from the list and, on the form, submits it.
        Device device = tasks(logIn(LI)).click("tv_click_action");
        device.type("et_assign_topic", "季度报表").type("et_assign_content", "请整理三月的销售数据");
        // Switching the remind toggle on enables the time limit.
        device.click("tbtn_remind");
        pickTimeLimit(device, 3);
        assertEquals("1小时", text(device, "tv_time_limit"));
        // Picks two doers from the contacts picker and confirms them with tv_right_operation.
        device.click("gv_receiver/imv_contacts_logo").click("王芳").click("体验用户").click("tv_right_operation");
        device.click("tv_click_action");

        assertEquals("任务指派成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AssignTaskActivity.class, device.top().getClass());
        // The sent count and the sent list show the new task as soon as the screen returns.
        assertEquals("1", text(device, "tv_count_1"));
        assertEquals(Arrays.asList("季度报表"), rows(device, "lv_market_aty", R.id.tv_item_summary_title));
        JsonObject task = backEnd.list("assignTask").get(0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Checks the limit the server got: end minus creation is exactly one hour, 3,600,000 ms,
        // matching the third row picked.
        assertEquals(60 * 60000L, format.parse(task.get("endTime").getAsString()).getTime()
                - format.parse(task.get("createTime").getAsString()).getTime());

        // the doer finds it among the tasks received
        tasks(switchTo(device, WANG));
        // As the doer, the received count holds the task, and the tv_text2 tab lists it with the
        // assigner as maker and both doers as signers, comma-joined in pick order.
        assertEquals("1", text(device, "tv_count_2"));
        device.click("tv_text2");
        assertEquals(Arrays.asList("季度报表"), rows(device, "lv_market_aty", R.id.tv_item_summary_title));
        assertEquals(Arrays.asList("李明"), rows(device, "lv_market_aty", R.id.tv_item_summary_makers));
        assertEquals(Arrays.asList("王芳,体验用户"), rows(device, "lv_market_aty", R.id.tv_item_summary_signer));
    }

    @Test
    public void assigningNeedsTopicContentAndDoerAndTheLimitFollowsItsSwitch() {
        Device device = tasks(logIn(LI)).click("tv_click_action");
        // Submitting an empty form names the first missing field; each fill moves the toast on,
        // from topic to content to doer.
        device.click("tv_click_action");
        assertEquals("请输入任务主题", ShadowToast.getTextOfLatestToast());
        device.type("et_assign_topic", "季度报表").click("tv_click_action");
        assertEquals("请输入任务内容", ShadowToast.getTextOfLatestToast());
        device.type("et_assign_content", "请整理三月的销售数据").click("tv_click_action");
        assertEquals("请选择任务接收人", ShadowToast.getTextOfLatestToast());
        // None of these refused tries reached the server.
        assertFalse(backEnd.received.contains("m/work/assignTask/addOrUpdate"));

        // switched off and on again the limit is back to its first length, label and all
        device.click("tbtn_remind");
        // Five rows down gives a day; switching off and on then resets both the stored length and
        // its label to the first row, five minutes.
        pickTimeLimit(device, 5);
        assertEquals("1天", text(device, "tv_time_limit"));
        device.click("tbtn_remind").click("tbtn_remind");
        assertEquals("5分钟", text(device, "tv_time_limit"));

        // without a limit the task has no end and shows no time left
        device.click("tbtn_remind").click("gv_receiver/imv_contacts_logo").click("王芳").click("tv_right_operation");
        device.click("tv_click_action").click("季度报表");
        // An empty endTime string stands for no limit; the details page then leaves the time label
        // empty and shows the task as 进行中.
        assertEquals("", backEnd.list("assignTask").get(0).get("endTime").getAsString());
        assertEquals("", text(device, "tv_time_limit"));
        assertEquals("进行中", text(device, "tv_status"));
    }

    @Test
    public void listsShowSentAndReceivedWithCountsStatesFilterAndSort() {
        // Two tasks are sent by the logged-in user, one done ("1") and one in progress ("0"), and
        // one is received from the other user with its end a minute past.
        task("周报", "1", "", LI, WANG);
        JsonObject visit = task("客户回访", "0", "", LI, WANG);
        task("展会物料", "0", time(-60000), WANG, LI);
        // Setting the in-progress task's update earlier than both others puts it last under the
        // modified-time sort. By default the later-created task comes first.
        visit.addProperty("updateTime", "2024-05-10 09:00:00");
        Device device = tasks(logIn(LI));
        assertEquals("2", text(device, "tv_count_1"));
        assertEquals("1", text(device, "tv_count_2"));
        assertEquals(Arrays.asList("客户回访", "周报"), rows(device, "lv_market_aty", R.id.tv_item_summary_title));
        assertEquals(Arrays.asList("进行中", "已完成"), rows(device, "lv_market_aty", R.id.tv_item_summary_state));
        device.click("rb_sort").click("按修改时间");
        assertEquals(Arrays.asList("周报", "客户回访"), rows(device, "lv_market_aty", R.id.tv_item_summary_title));

        // past its end a task in progress has run out
        device.click("tv_text2");
        assertEquals(Arrays.asList("展会物料"), rows(device, "lv_market_aty", R.id.tv_item_summary_title));
        assertEquals(Arrays.asList("已过期"), rows(device, "lv_market_aty", R.id.tv_item_summary_state));
        device.click("展会物料");
        assertEquals("已过期", text(device, "tv_status"));
        // Past its end, the remaining time shows zeros rather than a negative span.
        assertEquals("0天0小时0分钟", text(device, "tv_time_limit"));
        device.back();

        // the status filter narrows both the list and the counts
        device.click("rb_filter").click("任务状态").click("已完成").click("tv_submit");
        // With only done tasks shown, the still-selected received tab is empty and the counts drop
        // to one sent and zero received.
        assertNotNull(device.findText("暂无数据"));
        assertEquals("1", text(device, "tv_count_1"));
        assertEquals("0", text(device, "tv_count_2"));
        device.click("tv_text1");
        assertEquals(Arrays.asList("周报"), rows(device, "lv_market_aty", R.id.tv_item_summary_title));
    }

    @Test
    public void theDoerRepliesAndCompletesAndTheAssignerSeesBoth() {
        // The extra thirty seconds keeps the time left at or above two days while the test runs,
        // so the truncated minutes still read 2天0小时0分钟.
        task("季度报表", "0", time(2 * 24 * 3600000L + 30000), LI, WANG);
        Device device = tasks(logIn(WANG)).click("tv_text2").click("季度报表");
        assertEquals(AssignTaskDetailsActivity.class, device.top().getClass());
        assertEquals("李明", text(device, "tv_name"));
        assertEquals("2天0小时0分钟", text(device, "tv_time_limit"));
        assertEquals("暂无回复", text(device, "tv_empty_result"));
        // A doer's details offer no urge or cancel buttons.
        assertNull(device.find("tv_click_hasten"));
        assertNull(device.find("tv_click_undo"));

        // An empty reply only raises a toast; the details screen comes back after a real one and
        // lists it under the doer's name.
        device.click("tv_click_reply").click("tv_right_operation");
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        device.type("et_reply_content", "收到，周五前交").click("tv_right_operation");
        assertEquals(AssignTaskDetailsActivity.class, device.top().getClass());
        assertEquals("王芳", text(device, "tv_user_name"));
        assertEquals("收到，周五前交", text(device, "tv_content"));

        // Completing needs the confirm dialog and returns to the received list, where the task
        // shows as done.
        device.click("tv_click_complete").click("tv_alert_dialog_sure");
        assertEquals(AssignTaskActivity.class, device.top().getClass());
        assertEquals(Arrays.asList("已完成"), rows(device, "lv_market_aty", R.id.tv_item_summary_state));

        // The assigner sees the done status and the doer's reply; the complete button is gone but
        // replying stays open.
        tasks(switchTo(device, LI)).click("季度报表");
        assertEquals("已完成", text(device, "tv_status"));
        assertEquals("收到，周五前交", text(device, "tv_content"));
        assertNull(device.find("tv_click_complete"));
        assertNotNull(device.find("tv_click_reply"));
    }

    @Test
    public void theAssignerUrgesCancelsAndDeletesADoneTask() {
        // A reply is seeded for the in-progress task so that cancelling can be shown to remove
        // replies as well.
        JsonObject visit = task("客户回访", "0", "", LI, WANG);
        JsonObject report = task("周报", "1", "", LI, WANG);
        JsonObject reply = new JsonObject();
        reply.add("taskId", visit.get("id"));
        backEnd.add("taskReply", reply);
        Device device = tasks(logIn(LI)).click("客户回访");
        // Urging needs the confirm dialog, returns to the list and raises the stored urgeCount by
        // one.
        device.click("tv_click_hasten").click("tv_alert_dialog_sure");
        assertEquals(AssignTaskActivity.class, device.top().getClass());
        assertEquals(1, visit.get("urgeCount").getAsInt());

        // a task in progress offers no delete; a done one does
        device.hold("客户回访");
        assertNull(device.findText("删除"));
        device.hold("周报");
        device.click("删除");
        assertEquals(Arrays.asList("客户回访"), rows(device, "lv_market_aty", R.id.tv_item_summary_title));
        // An assigner's delete removes the task from the back end, not only from the list.
        assertNull(backEnd.find("assignTask", report.get("id").getAsString()));

        // cancelled, the task is gone with its replies
        device.click("客户回访").click("tv_click_undo").click("tv_alert_dialog_sure");
        assertNotNull(device.findText("暂无数据"));
        assertEquals("0", text(device, "tv_count_1"));
        // Both collections summing to zero shows the task and its one reply are both gone.
        assertEquals(0, backEnd.list("assignTask").size() + backEnd.list("taskReply").size());
    }

    @Test
    public void aDeletedTaskLeavesTheCount() {
        task("周报", "1", "", LI, WANG);
        Device device = tasks(logIn(LI));
        // The sent count drops right after the long-press delete, without leaving the screen.
        assertEquals("1", text(device, "tv_count_1"));
        device.hold("周报").click("删除");
        assertEquals("0", text(device, "tv_count_1"));
    }

    @Test
    public void aDoersDeleteTakesTheTaskOnlyOffTheDoersList() {
        task("周报", "1", "", LI, WANG);
        Device device = tasks(logIn(WANG)).click("tv_text2");
        // The doer long-presses the task on the received tab.
        device.hold("周报");
        device.click("删除");
        assertNull(device.findText("周报"));

        tasks(switchTo(device, LI));
        // The assigner still lists the task, so the doer's delete left it in place for the
        // assigner.
        assertEquals(Arrays.asList("周报"), rows(device, "lv_market_aty", R.id.tv_item_summary_title));
    }
}
