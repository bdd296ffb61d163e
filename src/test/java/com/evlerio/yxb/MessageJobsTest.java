/*
 * Checks the messages tab and the screens under it against records placed in backEnd. message
 * seeds an unread row of one kind for one user, count reads a row's badge, rows counts list items
 * without the pull-to-refresh header and footer, and tapPush sends a broadcast shaped as the push
 * receiver takes it, sets the running task and fires the shown notification's PendingIntent.
 * Several tests log out and back in as another user to see what reached them.
 */
package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.yxb.activity.AnnouncementUnReadActivity;
import com.evlerio.yxb.activity.ChatActivity;
import com.evlerio.yxb.activity.MainActivity;
import com.evlerio.yxb.receiver.GtPushReceiver;
import com.evlerio.yxb.activity.MessageDetailsActivity;
import com.evlerio.yxb.activity.NoticeUnReadActivity;
import com.evlerio.yxb.activity.ShareNoticeActivity;
import com.evlerio.yxb.activity.WorkRemindActivity;
import com.evlerio.yxb.view.PickerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** Messages tab: unread counts and chats, announcements, notices, work reminders, reminder settings, push messages. */
public class MessageJobsTest extends AppTest {

    private String userId(String mobile) {
        return backEnd.findBy("user", "mobile", mobile).get("id").getAsString();
    }

    /** A message addressed to a user, as the jobs that send notices, work warnings or share notices store it. */
    private JsonObject message(String kind, String mobile, String title, String content) {
        // Every seeded message starts unread with hasRead "0" and an abstract made from the title;
        // tests later read hasRead "1" from the object backEnd.add returned.
        JsonObject message = new JsonObject();
        message.addProperty("userId", userId(mobile));
        message.addProperty("title", title);
        message.addProperty("abstracts", "摘要：" + title);
        message.addProperty("content", content);
        message.addProperty("createTime", "2024-05-06 09:00");
        message.addProperty("hasRead", "0");
        return backEnd.add(kind, message);
    }

    /** The unread count shown on a row of the messages tab, or null when none shows. */
    private String count(Device device, String row) {
        // Two parents up from the row's title text is the whole row; its tv_msg_count badge is
        // read, and a hidden badge gives null, meaning no unread.
        View item = (View) device.findText(row).getParent().getParent();
        TextView count = (TextView) item.findViewById(R.id.tv_msg_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }

    private void logOutAndIn(Device device, String mobile) {
        // Goes through the 我 tab, so the main tabs must be showing; it ends by submitting the
        // login form.
        device.click("我").click("tv_setting").click("tv_exit_login").click("tv_alert_dialog_sure");
        device.type("cib_account", mobile).type("pib_password", PASSWORD).click("tv_login");
    }

    /** A push of the push service arrives, shows in the notification bar, and the user taps it. */
    private void tapPush(Device device, String type, String topPackage) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The intent action and the action extra 10001 are what the receiver handles; the payload
        // is the UTF-8 bytes of a JSON object whose type picks the screen that opens.
        Intent push = new Intent("com.igexin.sdk.action.yxb_push_app_id");
        push.putExtra("action", 10001);
        push.putExtra("payload", ("{\"title\":\"新消息\",\"content\":\"请查看\",\"type\":\"" + type + "\"}").getBytes("UTF-8"));
        app.sendBroadcast(push);
        device.settle();
        // the notification just shown has the receiver's last id
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(GtPushReceiver.id);
        // the phone's running task: the app's screens, with the given package's activity in front
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        // With topPackage null the app's own screen is on top, as in the foreground; otherwise a
        // component of that package is on top, so the app looks backgrounded.
        task.topActivity = topPackage == null ? new ComponentName(app, device.top().getClass()) : new ComponentName(topPackage, topPackage + ".Home");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // send() runs the PendingIntent as a tap on the notification would, and settle lets the
        // opened screen appear.
        shown.contentIntent.send();
        device.settle();
    }

    /** The rows of a message list (without the pull rows). */
    private int rows(Device device) {
        // getRefreshableView gives the inner ListView, whose count also includes the header and
        // footer views the pull-to-refresh list adds.
        ListView list = ((PullToRefreshListView) device.find("lv_ann")).getRefreshableView();
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void messagesTabShowsTheUnreadCountOfEachKindAndTheChats() {
        message("notice", "13900000002", "请假已批准", "同意");
        message("workWarn", "13900000002", "签到提醒", "请按时签到");
        message("workWarn", "13900000002", "拜访提醒", "下午拜访客户");
        message("shareNotice", "13900000002", "王芳分享了客户", "客户：远航公司");
        message("notice", "13900000003", "发给别人的通知", "无");
        Device device = logIn("13900000002");

        // No announcement was seeded, so that badge is hidden; the notice for 13900000003 is not
        // counted in the 1 for 通知.
        assertNull(count(device, "公告"));
        assertEquals("1", count(device, "通知"));
        assertEquals("2", count(device, "工作提醒"));
        assertEquals("1", count(device, "分享通知"));
        // Any unread message shows the small red dot on the tab.
        assertEquals(View.VISIBLE, device.find("imv_red_small_dot").getVisibility());

        // a chat message sent to a colleague: the chat stand-in holds the conversation, which the tab lists when it shows again
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("明天见", backEnd.findBy("user", "mobile", "13900000003").get("easemobUser").getAsString()));
        device.click("通知").back();
        // the conversation is below the four kinds: scrolled into view
        ListView rows = (ListView) device.find("lv_message");
        // Selecting the last position scrolls the conversation row into a view that can be
        // clicked.
        rows.setSelection(rows.getCount() - 1);
        device.settle();
        device.click("明天见");
        assertEquals(ChatActivity.class, device.top().getClass());
    }

    @Test
    public void aChatMessageFromAColleagueShowsInHerMessagesTab() {
        Device device = logIn("13900000002");
        // Chats from the contacts tab, then goes back twice to the main tabs before switching
        // users.
        device.click("rbtn_address_book").click("王芳").click("tv_click_chat").type("et_message", "周五交周报").click("tv_send");
        device.back().back();
        logOutAndIn(device, "13900000003");
        // the newest conversation is the first below the four kinds: scrolled into view
        ((ListView) device.find("lv_message")).setSelection(4);
        device.settle();
        View row = (View) device.findText("周五交周报").getParent();
        // The row's title is the sender's name.
        assertEquals("李明", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        device.click("周五交周报");
        assertEquals(ChatActivity.class, device.top().getClass());
        assertNotNull(device.findText("周五交周报"));
    }

    @Test
    public void anAnnouncementToAPickedColleagueIsUnreadForHimUntilOpened() {
        Device device = logIn("13900000002");
        device.click("ibtn_add").click("tv_announce");
        device.type("et_title", "周会通知").type("et_content", "周五下午三点开会");
        device.click("rl_click_select_receiver").click("王芳").click("tv_right_operation");
        // The receiver counter follows the picks; tv_right_operation on the form then publishes.
        assertEquals("1人", text(device, "tv_receiver_number"));
        device.click("tv_right_operation");
        assertEquals("公告发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, device.top().getClass());

        logOutAndIn(device, "13900000003");
        assertEquals("1", count(device, "公告"));
        device.click("公告");
        assertEquals("1条未读", text(device, "tv_msg_unread_count"));
        assertEquals("周五下午三点开会", text(device, "tv_abstract"));
        device.click("周会通知");
        assertEquals(MessageDetailsActivity.class, device.top().getClass());
        assertEquals("李明", text(device, "tv_abstracts"));
        assertTrue(device.screen(), device.screen().contains("\n  周五下午三点开会\n"));
        String url = shadowOf((WebView) device.find("wv_details")).getLastLoadedUrl();
        // The detail page loads an HTML page whose URL ends in annc/ plus the stored
        // announcement's id plus .html.
        assertTrue(url, url.endsWith("annc/" + backEnd.list("annc").get(0).get("id").getAsString() + ".html"));

        device.back();
        // Back from the detail, the unread bar is gone.
        assertNull(device.find("rl_msg_unread"));
        device.back();
        assertNull(count(device, "公告"));
        assertNull(device.find("imv_red_small_dot"));
    }

    @Test
    public void anUnpickedColleagueSeesOnlyTheAnnouncementsToAllOfHisEnterprise() {
        Device device = logIn("13900000002");
        device.click("ibtn_add").click("tv_announce");
        device.type("et_title", "放假通知").type("et_content", "五一放假三天").click("tv_right_operation");
        JsonObject toAll = backEnd.list("annc").get(0);
        // another enterprise's announcement to all, and one of this enterprise to 王芳 only
        JsonObject other = toAll.deepCopy();
        other.addProperty("enterpriseId", "other");
        other.addProperty("title", "别家的公告");
        backEnd.add("annc", other);
        JsonObject picked = toAll.deepCopy();
        // Type "0" with a receiverIds list is how this copy is addressed to picked users; deepCopy
        // keeps every other field of the original.
        picked.addProperty("type", "0");
        picked.add("receiverIds", new JsonArray());
        picked.getAsJsonArray("receiverIds").add(userId("13900000003"));
        picked.addProperty("title", "给王芳的公告");
        backEnd.add("annc", picked);

        logOutAndIn(device, "13900000001");
        // A dialog shows after this login, and confirming it lets the test reach the messages tab.
        device.click("tv_alert_dialog_sure");
        device.click("公告");
        assertNotNull(device.findText("放假通知"));
        assertNull(device.findText("别家的公告"));
        assertNull(device.findText("给王芳的公告"));
        // The enterprise-wide announcement is the only row.
        assertEquals(1, rows(device));
    }

    @Test
    public void emptyTitleOrContentIsNotPublished() {
        Device device = logIn("13900000002");
        device.click("ibtn_add").click("tv_announce");
        // Each missing field stops publishing with its own toast.
        device.click("tv_right_operation");
        assertEquals("请输入公告标题", ShadowToast.getTextOfLatestToast());
        device.type("et_title", "周会通知").click("tv_right_operation");
        assertEquals("请输入公告内容", ShadowToast.getTextOfLatestToast());
        assertFalse(backEnd.received.contains("m/org/annc/publish"));
    }

    @Test
    public void aNoticeOpensFromTheUnreadListAndIsReadAfterwards() {
        // The content carries HTML markup, which the detail shows as plain text without the tags.
        JsonObject notice = message("notice", "13900000002", "请假已批准", "您的请假<b>已批准</b>");
        Device device = logIn("13900000002");
        device.click("通知");
        assertEquals("1条未读", text(device, "tv_msg_unread_count"));
        device.click("tv_msg_unread_count");
        assertEquals(NoticeUnReadActivity.class, device.top().getClass());
        device.click("请假已批准");
        assertEquals("通知详情", text(device, "tv_title"));
        assertEquals("您的请假已批准", text(device, "tv_content"));
        // Opening the notice marks the stored record read.
        assertEquals("1", notice.get("hasRead").getAsString());

        device.back();
        // Back on the unread list, it is now empty.
        assertNotNull(device.find("rl_empty_view"));
        device.back();
        assertNull(device.find("rl_msg_unread"));
        assertNull(device.find("imv_small_red_dot"));
    }

    @Test
    public void listsComeInPagesOfTwelveLoadedOnPullingUp() {
        // Thirteen notices, one more than a page of twelve.
        for (int i = 1; i <= 13; i++) {
            message("notice", "13900000002", "通知" + i, "内容" + i);
        }
        Device device = logIn("13900000002");
        device.click("通知");
        assertEquals(12, rows(device));
        // The first page shows twelve, while the unread count covers all thirteen.
        assertEquals("13条未读", text(device, "tv_msg_unread_count"));
        pullUp(device, (PullToRefreshListView) device.find("lv_ann"));
        assertEquals(13, rows(device));
        // all pages are shown: pulling up again asks for nothing
        int asked = Collections.frequency(backEnd.received, "m/org/notice/getList");
        pullUp(device, (PullToRefreshListView) device.find("lv_ann"));
        assertEquals(13, rows(device));
        assertEquals(asked, Collections.frequency(backEnd.received, "m/org/notice/getList"));
    }

    @Test
    public void aWorkReminderOpensWithItsContentAndIsReadAfterwards() {
        JsonObject warn = message("workWarn", "13900000002", "签到提醒", "请在九点前签到");
        Device device = logIn("13900000002");
        device.click("工作提醒");
        assertEquals(WorkRemindActivity.class, device.top().getClass());
        device.click("签到提醒");
        assertEquals("工作提醒详情", text(device, "tv_title"));
        assertEquals("请在九点前签到", text(device, "tv_content"));
        assertEquals("1", warn.get("hasRead").getAsString());
        device.back().back();
        // Reading the only work reminder removes its badge.
        assertNull(count(device, "工作提醒"));
    }

    @Test
    public void workThatColleaguesAddressToAUserReachesHimAsNoticesThatOpeningMarksRead() throws Exception {
        String wang = userId("13900000003");
        sent("13900000002", "m/work/assignTask/addOrUpdate", "{\"title\":\"季度报表\",\"content\":\"请整理三月的数据\",\"receiverIds\":[\"" + wang + "\"]}");
        sent("13900000002", "m/sale/summary/add", "{\"summaryType\":\"0\",\"title\":\"李明的日报\",\"lastContent\":\"拜访两家\","
                + "\"startTime\":\"2026-01-05\",\"endTime\":\"2026-01-05\",\"approverId\":\"" + wang + "\"}");
        // an approval asked of 李明 that he reports on to 王芳: hers from then on
        String approval = sent("13900000001", "m/work/onlineApproval/addOrUpdate", "{\"title\":\"采购申请\",\"content\":\"两台电脑\","
                + "\"startTime\":\"2026-01-05\",\"endTime\":\"2026-01-06\",\"approverId\":\"" + userId("13900000002") + "\"}").getAsString();
        // status "3" hands the approval on to the approverId given, here 13900000003.
        sent("13900000002", "m/work/onlineApproval/approval", "{\"id\":\"" + approval + "\",\"status\":\"3\",\"approvalContent\":\"请经理定\",\"approverId\":\"" + wang + "\"}");
        sent("13900000002", "m/crm/target/addOrUpdate", "{\"type\":\"3\",\"year\":\"2026\",\"target\":\"100\",\"forecast\":\"100\",\"approverId\":\"" + wang + "\"}");
        // what waits for another, or was his own doing, is no notice of his
        sent("13900000003", "m/work/leave/addOrUpdate", "{\"type\":\"1\",\"content\":\"看病\",\"startTime\":\"2026-01-05\",\"endTime\":\"2026-01-06\",\"approverId\":\"" + userId("13900000001") + "\"}");

        Device device = logIn("13900000003");
        // Four notices: task, summary, forwarded approval and target; the leave is not among them.
        assertEquals("4", count(device, "通知"));
        device.click("通知");
        // The target notice's title has no item name after it, so the screen shows the title
        // followed directly by the create-time field.
        assertTrue(device.screen(), device.screen().contains("[tv_title] 待审批的销售目标\n  [tv_create_time] "));
        assertNotNull(device.findText("待审批的审批：采购申请"));
        assertNotNull(device.findText("待审批的工作总结：李明的日报"));
        device.click("新任务：季度报表");
        assertEquals("李明给你指派了任务", text(device, "tv_abstracts"));
        assertEquals("请整理三月的数据", text(device, "tv_content"));
        device.back().back();
        // Opening one notice lowers the badge by one.
        assertEquals("3", count(device, "通知"));
    }

    @Test
    public void remindersOfTheSettingsThatComeDueAreWorkReminders() throws Exception {
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 3);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // the working hours begin in three minutes (late in the day, at its last minute)
        backEnd.seed.getAsJsonObject("attendance").addProperty("workStart", day.format(soon.getTime()).equals(day.format(new Date()))
                ? new SimpleDateFormat("HH:mm", Locale.CHINA).format(soon.getTime()) : "23:59");
        String customer = sent("13900000002", "m/crm/addCus", "{\"name\":\"星河贸易\",\"saleStageId\":\"1\",\"customerLevelId\":\"1\"}").getAsString();
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // soon is now ten minutes ahead; the third plan adds 3600000 ms, one hour, making seventy
        // minutes.
        soon.add(Calendar.MINUTE, 7);
        // in ten minutes, one plan asks for a reminder and one not; in seventy minutes, one more
        for (String[] plan : new String[][]{{minute.format(soon.getTime()), "0"}, {minute.format(soon.getTime()), "1"},
                {minute.format(new Date(soon.getTimeInMillis() + 3600000L)), "0"}}) {
            // Each plan has an empty address and seconds appended to the minute text; only the
            // isRemind flag differs between the first two.
            sent("13900000002", "m/sale/visit/plan/addOrEdit", "{\"customerId\":\"" + customer + "\",\"address\":\"\",\"planTime\":\""
                    + plan[0] + ":00\",\"remark\":\"带上样品\",\"isRemind\":\"" + plan[1] + "\"}");
        }
        Device device = logIn("13900000002");
        // With no reminder setting on, no work reminder is counted.
        assertNull(count(device, "工作提醒"));

        // the visit reminder on, 15 minutes ahead; the sign-in reminder still off
        device.click("我").click("tv_setting").click("tv_remind_setting").click("tbtn_visit_remind");
        // One row up sets the visit lead time to 15 minutes, so the plan ten minutes away falls
        // inside it and its reminder shows.
        device.click("tv_advance_visit_time").drag("picker_view", -device.find("picker_view").getHeight() / 5f).click("tv_submit");
        device.back().back().click("消息").click("工作提醒");
        assertEquals(minute.format(soon.getTime()) + "拜访星河贸易", text(device, "tv_abstracts"));
        assertNull(device.findText("签到提醒"));

        // the sign-in reminder on, 5 minutes ahead
        device.back().click("我").click("tv_setting").click("tv_remind_setting").click("tbtn_sign_remind");
        device.back().back().click("消息").click("工作提醒");
        String shown = device.screen();
        // indexOf greater than 0 requires the sign-in reminder to be present, and the comparison
        // requires it to appear above the visit reminder.
        assertTrue(shown, shown.indexOf("[tv_title] 签到提醒") > 0 && shown.indexOf("[tv_title] 签到提醒") < shown.indexOf("[tv_title] 拜访提醒"));
    }

    @Test
    public void savedReminderSettingsComeBackOnTheNextVisit() {
        Device device = logIn("13900000002");
        device.click("我").click("tv_setting").click("tv_remind_setting");
        // While the sign-in reminder is off, its time reads 不提醒.
        assertEquals("不提醒", text(device, "tv_advance_sign_time"));
        device.click("tbtn_sign_remind");
        assertEquals("提醒设置成功", ShadowToast.getTextOfLatestToast());
        // Turning it on saves a default lead of 5 minutes.
        assertEquals("提前5分钟", text(device, "tv_advance_sign_time"));
        device.click("tv_advance_sign_time");
        ((PickerView) device.find("picker_view")).setSelected(2);
        device.click("tv_submit");
        // the visit reminder on and off again: off is kept as no time
        device.click("tbtn_visit_remind").click("tbtn_visit_remind");

        // Leaving and reopening the screen reloads what was saved.
        device.back().click("tv_remind_setting");
        assertEquals("开", text(device, "tbtn_sign_remind"));
        assertEquals("提前30分钟", text(device, "tv_advance_sign_time"));
        assertEquals("关", text(device, "tbtn_visit_remind"));
        assertEquals("不提醒", text(device, "tv_advance_visit_time"));
    }

    @Test
    public void aReminderThatCannotBeSavedTurnsBack() {
        Device device = logIn("13900000002");
        device.click("我").click("tv_setting").click("tv_remind_setting").click("tbtn_sign_remind");
        // With backEnd stopped the save fails, so the switch goes back to on and the time stays 5
        // minutes.
        backEnd.stop();
        device.click("tbtn_sign_remind");
        assertEquals("提醒设置失败", ShadowToast.getTextOfLatestToast());
        assertEquals("开", text(device, "tbtn_sign_remind"));
        assertEquals("提前5分钟", text(device, "tv_advance_sign_time"));
    }

    @Test
    public void aTappedPushOfEachKindOpensItsScreen() throws Exception {
        Device device = logIn("13900000002");
        // Push types "0" to "3" open announcements, notices, work reminders and share notices, in
        // that order; launchAgain resets the app between taps.
        String[] types = {"0", "1", "2", "3"};
        Class<?>[] screens = {AnnouncementUnReadActivity.class, NoticeUnReadActivity.class, WorkRemindActivity.class, ShareNoticeActivity.class};
        for (int i = 0; i < types.length; i++) {
            tapPush(device, types[i], null);
            assertEquals(screens[i], device.top().getClass());
            device.launchAgain();
        }
    }

    @Test
    public void aPushTappedWhileTheAppIsInTheBackgroundOpensItsScreenOverTheMainScreen() throws Exception {
        Device device = logIn("13900000002");
        device.click("工作");
        // The launcher package on top makes the app count as in the background.
        tapPush(device, "1", "com.android.launcher");
        assertEquals(NoticeUnReadActivity.class, device.top().getClass());
        device.back();
        // Back from the notice screen lands on the main screen, and NEW_FOCUS_PAGE is 0 afterwards
        // even though the work tab was open before.
        assertEquals(MainActivity.class, device.top().getClass());
        assertEquals(0, YxbApplication.NEW_FOCUS_PAGE);
    }

    @Test
    public void aReceiverRemovedBeforePublishingDoesNotGetTheAnnouncement() {
        Device device = logIn("13900000002");
        device.click("ibtn_add").click("tv_announce");
        device.type("et_title", "周会通知").type("et_content", "周五下午三点开会");
        device.click("rl_click_select_receiver").click("王芳").click("体验用户").click("tv_right_operation");
        assertEquals("2人", text(device, "tv_receiver_number"));
        // Removes the first receiver in the grid; which one remains depends on the grid's order,
        // so the test reads the kept name back from the screen.
        device.click("gv_receiver/imv_remove");
        assertEquals("1人", text(device, "tv_receiver_number"));
        String kept = text(device, "gv_receiver/tv_contacts_name");
        device.click("tv_right_operation");
        assertEquals("公告发布成功", ShadowToast.getTextOfLatestToast());
        JsonArray expected = new JsonArray();
        expected.add(backEnd.findBy("user", "realName", kept).get("id").getAsString());
        // receiverIds must hold only the kept user's id.
        assertEquals(expected, backEnd.list("annc").get(0).getAsJsonArray("receiverIds"));
    }
}
