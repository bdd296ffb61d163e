package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.yxb.activity.AddWeeklyNewspaperActivity;
import com.evlerio.yxb.activity.MainActivity;
import com.evlerio.yxb.activity.SummaryDetailsActivity;
import com.evlerio.yxb.activity.WorkSummaryActivity;
import com.evlerio.yxb.bean.WorkSummary;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Daily, weekly and monthly summaries: writing them, the three lists, details, approval and deleting. */
public class SummaryJobsTest extends AppTest {

    private String id(String mobile) {
        return backEnd.findBy("user", "mobile", mobile).get("id").getAsString();
    }

    /** A summary that the writer sent earlier (as m/sale/summary/add keeps it), waiting for the approver. */
    private JsonObject sent(String writer, String type, String title, String approver, String... copied) {
        // Builds the record the way the add request leaves it: writer and approver by id and real
        // name, both dates today, status "0" (listed as 待审批, awaiting approval) and empty content
        // and removedBy lists. It is then stored with backEnd.add, whose result is returned.
        JsonObject s = new JsonObject();
        s.addProperty("enterpriseId", backEnd.findBy("user", "mobile", writer).get("enterpriseId").getAsString());
        s.addProperty("userId", id(writer));
        s.addProperty("createUserName", backEnd.findBy("user", "mobile", writer).get("realName").getAsString());
        s.addProperty("approverId", id(approver));
        s.addProperty("approverName", backEnd.findBy("user", "mobile", approver).get("realName").getAsString());
        JsonArray ccIds = new JsonArray();
        // Each copied mobile becomes one id in ccIds; with none given the array stays empty.
        for (String c : copied) {
            ccIds.add(id(c));
        }
        s.add("ccIds", ccIds);
        s.addProperty("summaryType", type);
        s.addProperty("title", title);
        s.addProperty("lastContent", title + "的总结");
        s.addProperty("nextContent", title + "的计划");
        s.addProperty("startTime", today());
        s.addProperty("endTime", today());
        s.addProperty("status", "0");
        s.addProperty("createTime", today() + " 18:00");
        s.add("contentList", new JsonArray());
        s.add("removedBy", new JsonArray());
        return backEnd.add("summary", s);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Logs in and opens 工作总结 from the work tab. */
    private Device summaries(String mobile) {
        return logIn(mobile).click("工作").click("工作总结");
    }

    /** Logs out and opens 工作总结 as another user. */
    private static void switchTo(Device device, String mobile) {
        // Backs out to the main screen, logs out through 我 and settings, logs in as the other
        // account and reopens the summaries from the 工作 tab, so the test goes on at the list.
        while (!(device.top() instanceof MainActivity)) {
            device.back();
        }
        device.click("我").click("tv_setting").click("tv_exit_login").click("tv_alert_dialog_sure");
        device.type("cib_account", mobile).type("pib_password", PASSWORD).click("tv_login");
        device.click("工作").click("工作总结");
    }

    /** The titles that the list in front shows. */
    private static List<String> rows(Device device) {
        List<String> titles = new ArrayList<String>();
        PullToRefreshListView shown = (PullToRefreshListView) device.find("lv_work_summary");
        // No list found yields no titles rather than failing, so an empty screen reads as [].
        if (shown == null) {
            return titles;
        }
        ListView list = shown.getRefreshableView();
        for (int i = 0; i < list.getCount(); i++) {
            // Positions whose item is not a WorkSummary are skipped, so only data rows count.
            if (!(list.getItemAtPosition(i) instanceof WorkSummary)) {
                continue;
            }
            // Each row is built fresh from the adapter, so rows out of sight are read as well.
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.tv_item_summary_title)).getText()
                    + "|" + ((TextView) row.findViewById(R.id.tv_item_summary_state)).getText());
        }
        return titles;
    }

    /** 提交 as a person would, a while after the last submit: the screens drop one within 1.5 s of it. */
    private static void submit(Device device) throws InterruptedException {
        // Waits out the 1.5 s window after the previous submit before tapping tv_click_action.
        Thread.sleep(1500);
        device.click("tv_click_action");
    }

    @Test
    public void aDailySummaryNeedsAnApproverAndGoesOutWithTheCopiedColleague() {
        Device device = summaries("13900000002");
        device.click("tv_click_action").click("日报");
        // The default title gives the month unpadded and the day padded to two digits, as M月dd日:
        // month 3, day 5 gives 3月05日.
        String day = new SimpleDateFormat("M月dd日").format(new Date());
        assertEquals(day + "工作日报", text(device, "et_summary_title"));
        device.type("et_summary_content", "拜访三家客户").type("et_summary_plan", "整理报价").click("tv_click_action");
        // Without an approver the screen stops at a toast and no add request is sent.
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
        assertFalse(backEnd.received.contains("m/sale/summary/add"));

        device.click("imv_contacts_logo").click("王芳").click("tv_right_operation");
        // The path picks the contacts button inside the copied-people grid, not the approver's.
        device.click("gv_copy_person/imv_contacts_logo").click("体验用户").click("tv_right_operation");
        device.click("tv_click_action");
        assertEquals("总结提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(WorkSummaryActivity.class, device.top().getClass());
        assertEquals("[" + day + "工作日报|待审批]", rows(device).toString());
        assertEquals("王芳", text(device, "tv_item_summary_signer"));
        JsonObject s = backEnd.list("summary").get(0);
        // summaryType "0" is the daily kind; its start and end are both today, and ccIds holds
        // only the copied account.
        assertEquals("0", s.get("summaryType").getAsString());
        assertEquals(today(), s.get("startTime").getAsString());
        assertEquals(today(), s.get("endTime").getAsString());
        assertEquals("拜访三家客户", s.get("lastContent").getAsString());
        assertEquals("[\"" + id("13900000001") + "\"]", s.get("ccIds").toString());
    }

    @Test
    public void aWeeklySummaryCoversTheChosenWeekAndAMonthlyOneTheMonth() throws InterruptedException {
        Device device = summaries("13900000002");
        device.click("tv_click_action").click("周报");
        device.type("et_summary_content", "签约两单").click("imv_contacts_logo").click("王芳").click("tv_right_operation");
        // without a week the server has no period and refuses it
        device.click("tv_click_action");
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertEquals(AddWeeklyNewspaperActivity.class, device.top().getClass());

        device.click("week");
        // Reads the text of the first week item the picker shows; the title is then built from it.
        String week = ((TextView) device.find("tv_item_choose_week")).getText().toString();
        device.click("tv_item_choose_week");
        assertEquals(week + " 工作周报", text(device, "et_summary_title"));
        submit(device);
        // the list follows
        assertEquals("[" + week + " 工作周报|待审批]", rows(device).toString());
        // The expected period starts on the first Sunday of the current month: from the 1st, days
        // are added until a Sunday, so a month beginning on a Wednesday gives the 5th. The end is
        // six days later, the 11th in that case.
        Calendar sunday = Calendar.getInstance();
        sunday.set(Calendar.DAY_OF_MONTH, 1);
        while (sunday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            sunday.add(Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject weekly = backEnd.list("summary").get(0);
        assertEquals("1", weekly.get("summaryType").getAsString());
        // Only the first ten characters, the date, are compared, so any time part in the stored
        // value is ignored.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(sunday.getTime()), weekly.get("startTime").getAsString().substring(0, 10));
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(sunday.getTime()), weekly.get("endTime").getAsString().substring(0, 10));

        device.click("tv_click_action").click("月报");
        String month = new SimpleDateFormat("M月").format(new Date());
        device.type("et_summary_content", "本月回款").click("imv_contacts_logo").click("王芳").click("tv_right_operation");
        submit(device);
        // The monthly one, sent last, heads the list; its title begins with the unpadded month, as
        // M月.
        assertEquals("[" + month + "工作月报|待审批, " + week + " 工作周报|待审批]", rows(device).toString());
        JsonObject monthly = backEnd.list("summary").get(1);
        assertEquals("2", monthly.get("summaryType").getAsString());
        // summaryType "2" is the monthly kind, and it starts on the first day of the current
        // month.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()) + "-01", monthly.get("startTime").getAsString());
    }

    @Test
    public void theApproverAndTheCopiedColleagueSeeWhatOneSendsByKindAndByPerson() {
        // Two summaries go from 13900000002 to approver 13900000003 with 13900000001 copied, and
        // one from 13900000003 to 13900000001 with nobody copied.
        sent("13900000002", "0", "李明的日报", "13900000003", "13900000001");
        sent("13900000002", "1", "李明的周报", "13900000003", "13900000001");
        sent("13900000003", "2", "王芳的月报", "13900000001");
        Device device = summaries("13900000003");
        // The list opens on what the account sent itself; rb_approval switches to what waits for
        // its approval.
        assertEquals("[王芳的月报|待审批]", rows(device).toString());
        device.click("rb_approval");
        assertEquals("[李明的周报|待审批, 李明的日报|待审批]", rows(device).toString());
        // The title menu filters by kind, and the title then reads the kind chosen.
        device.click("ll_middle_title").click("周报");
        assertEquals("周报", text(device, "tv_title_total"));
        assertEquals("[李明的周报|待审批]", rows(device).toString());
        device.click("rb_copy");
        // Nothing copies this account, so the copied tab shows its empty text.
        assertEquals("暂无数据", text(device, "tv_empty_result"));

        switchTo(device, "13900000001");
        device.click("rb_copy");
        assertEquals("[李明的周报|待审批, 李明的日报|待审批]", rows(device).toString());
        // the manager picks 李明 instead of himself: 李明's own summaries
        device.click("rb_send").click("tv_scroll_changer_right").click("我").click("李明").click("tv_right_operation");
        assertEquals("[李明的周报|待审批, 李明的日报|待审批]", rows(device).toString());
    }

    @Test
    public void theSentListLoadsTwelveAtATime() {
        for (int i = 1; i <= 13; i++) {
            sent("13900000002", "0", "日报" + i, "13900000003");
        }
        Device device = summaries("13900000002");
        assertEquals(12, rows(device).size());
        assertEquals("日报13|待审批", rows(device).get(0));
        PullToRefreshListView view = (PullToRefreshListView) device.find("lv_work_summary");
        ListView list = view.getRefreshableView();
        while (list.canScrollList(1)) {
            // Scrolls the list to its end, so the drag that follows pulls past the last row.
            list.scrollListBy(list.getHeight());
        }
        // drags the list's end up
        device.drag(view, view.getHeight() / 2f, view.getHeight() / 2f - 400);
        // The drag fetched the thirteenth, the oldest, which now ends the list.
        assertEquals(13, rows(device).size());
        assertEquals("日报1|待审批", rows(device).get(12));
    }

    @Test
    public void theApproverApprovesWithAnOpinionTheWriterSeesItAndDeletesIt() {
        JsonObject s = sent("13900000002", "0", "李明的日报", "13900000003", "13900000001");
        // what the writer did that day
        JsonObject order = new JsonObject();
        order.addProperty("userId", id("13900000002"));
        order.addProperty("amount", "1250000");
        order.addProperty("createTime", today() + " 10:00");
        backEnd.add("order", order);
        JsonObject customer = new JsonObject();
        customer.addProperty("userId", id("13900000002"));
        customer.addProperty("createTime", today() + " 11:00");
        backEnd.add("customer", customer);

        Device device = summaries("13900000003");
        device.click("rb_approval").click("李明的日报");
        assertEquals(SummaryDetailsActivity.class, device.top().getClass());
        assertEquals("李明的日报的总结", text(device, "tv_summary_content"));
        // The expected text is the stored amount divided by 100 with two decimals: 1250000 gives
        // 12500.00元.
        assertEquals("12500.00元", text(device, "tv_complete_amount"));
        assertEquals("1", text(device, "tv_add_customers"));
        assertEquals("王芳", text(device, "tv_approver_name"));
        assertEquals("体验用户", text(device, "gv_copy_person/tv_contacts_name"));
        device.click("tv_click_approval");
        // Approving with no opinion is refused with a toast.
        assertEquals("请输入审批意见", ShadowToast.getTextOfLatestToast());
        device.type("et_approval_suggest", "思路清楚").click("tv_click_approval");
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[李明的日报|已通过]", rows(device).toString());

        switchTo(device, "13900000002");
        assertEquals("[李明的日报|已通过]", rows(device).toString());
        device.click("李明的日报");
        assertEquals("思路清楚", text(device, "tv_suggest_content"));
        assertEquals("已同意", text(device, "tv_suggest_result"));
        // The writer's detail screen has no approval controls.
        assertNull(device.find("ll_deal_approval"));
        device.back();
        device.hold("李明的日报").click("删除");
        assertEquals("[]", rows(device).toString());
        assertNull(backEnd.find("summary", s.get("id").getAsString()));
    }

    @Test
    public void aReturnedSummaryStaysWithTheWriterAndAHandedOnOneMovesToTheNextApprover() {
        sent("13900000002", "0", "退回的日报", "13900000003", "13900000001");
        sent("13900000002", "2", "上报的月报", "13900000003");
        Device device = summaries("13900000003");
        device.click("rb_approval").click("退回的日报");
        // The first is returned with an opinion; the second is handed on with tv_up_tell to the
        // next approver picked below.
        device.type("et_approval_suggest", "请补充客户名").click("tv_click_refuse");
        device.click("上报的月报").type("et_approval_suggest", "请经理过目").click("tv_up_tell");
        device.click("体验用户").click("tv_right_operation");
        // The handed-on summary leaves the approver's list; the returned one stays, marked 已驳回
        // (rejected).
        assertEquals("[退回的日报|已驳回]", rows(device).toString());
        // the approver drops the returned one from her list only
        device.hold("退回的日报").click("删除");
        assertEquals("[]", rows(device).toString());

        switchTo(device, "13900000001");
        device.click("rb_approval");
        // The next approver sees the handed-on monthly summary in progress, is named approver on
        // its detail and gets the approval controls.
        assertEquals("[上报的月报|审批中]", rows(device).toString());
        device.click("上报的月报");
        assertEquals("体验用户", text(device, "tv_approver_name"));
        assertEquals(View.VISIBLE, device.find("ll_deal_approval").getVisibility());
        device.back().click("rb_copy");
        device.hold("退回的日报").click("删除");
        assertEquals("[]", rows(device).toString());

        switchTo(device, "13900000002");
        // The writer still has both, in their new states, newest first.
        assertEquals("[上报的月报|审批中, 退回的日报|已驳回]", rows(device).toString());
    }
}
