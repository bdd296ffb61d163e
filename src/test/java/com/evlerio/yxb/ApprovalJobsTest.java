/*
 * Drives the leave-request and online-approval flows end to end, switching users on one Device by
 * logging out and in, so one test plays both asker and approver. Helpers read what the tab in
 * front of a ViewPager shows by having the adapter build each row afresh, and touch rows through
 * the ListView's own click and long-click paths. Besides screens, rows and opinions, tests reach
 * into the BackEnd: seeding requests over HTTP, swapping an API handler to fail one page, and
 * editing stored data so a decision meets a withdrawn request.
 */
package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.yxb.activity.AddAskLeaveListActivity;
import com.evlerio.yxb.activity.ApprovalProcessActivity;
import com.evlerio.yxb.activity.AskForLeaveActivity;
import com.evlerio.yxb.activity.AskLeaveDetailActivity;
import com.evlerio.server.BackEnd;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Leave requests and online approvals: asking, the approver's decision, the asker's answer, cancelling and deleting. */
public class ApprovalJobsTest extends AppTest {

    /** Logs out and logs in as another user; the main screen is in front then. */
    private static Device as(Device device, String mobile) {
        // Starts from the main screen: settings lie under the 我 tab, and after confirming logout
        // the login screen is in front for the next user.
        device.click("我").click("tv_setting").click("tv_exit_login").click("tv_alert_dialog_sure");
        return device.type("cib_account", mobile).type("pib_password", PASSWORD).click("tv_login");
    }

    /** Opens the date picker of a field, turns it to that many days from today (none: untouched) and closes it with the button. */
    private static void date(Device device, String field, Integer days, String button) {
        device.click(field);
        // A null days leaves the picker where it opened, which shows what date the picker starts
        // from.
        if (days != null) {
            Calendar day = Calendar.getInstance();
            // Calendar.add rolls over month and year, so two days after the last day of a month
            // lands in the next month.
            day.add(Calendar.DAY_OF_MONTH, days);
            ((DatePicker) device.find("dp_date_picker")).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        }
        device.click(button);
    }

    /** Takes the leave kind that many rows below the first (事假, 病假, ...). */
    private static void kind(Device device, int rows) {
        device.click("tv_ask_for_leave");
        // One row is taken as a fifth of the picker's height, so rows 2 drags up by two fifths and
        // lands two entries below the first.
        device.drag("picker_view", -rows * device.find("picker_view").getHeight() / 5f).click("tv_submit");
    }

    /** From the leave list: asks for a kind of leave of two days with this reason, approved by 王芳. */
    private static void askForLeave(Device device, int kind, String reason) {
        // On the list screen this button opens a new request; the same id on the form sends it.
        device.click("tv_save");
        kind(device, kind);
        date(device, "tv_end_time", 2, "tv_submit");
        device.type("et_ask_reason", reason);
        device.click("imv_contacts_logo").click("王芳").click("tv_right_operation").click("tv_save");
    }

    /** The list of the tab in front. */
    private static ListView list(Device device) {
        ViewPager pager = (ViewPager) device.find("vp_pager");
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The ViewPager keeps neighbouring pages as children too; the one in front is the
            // child whose left edge equals the current item times the pager width.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                // A visible empty view means no rows and gives null.
                return page.findViewById(R.id.rl_empty_view).getVisibility() == View.VISIBLE ? null
                        : ((PullToRefreshListView) page.findViewById(R.id.lv_client_share_info)).getRefreshableView();
            }
        }
        throw new IllegalStateException("no page in front");
    }

    /** What the rows of the tab in front show: the request and its status, or the button to approve it; none under the empty view. */
    private static List<String> rows(Device device) {
        ListView listView = list(device);
        if (listView == null) {
            return Collections.emptyList();
        }
        List<String> rows = new ArrayList<String>();
        // Header and footer rows are skipped, so index 0 is the first request.
        for (int i = listView.getHeaderViewsCount(); i < listView.getCount() - listView.getFooterViewsCount(); i++) {
            // Rows are built by the adapter without reusing views, so rows off screen count too.
            View row = listView.getAdapter().getView(i, null, listView);
            TextView status = (TextView) row.findViewById(R.id.tv_approval_status);
            // Rows awaiting this user's decision hide the status and show the approve button,
            // whose text is taken instead.
            rows.add(((TextView) row.findViewById(R.id.tv_apply_name)).getText() + " "
                    + (status.getVisibility() == View.VISIBLE ? status.getText() : ((TextView) row.findViewById(R.id.btn_start_approval)).getText()));
        }
        return rows;
    }

    /** Touches (or holds) a row of the tab in front. */
    private static void row(Device device, int index, boolean hold) {
        ListView listView = list(device);
        int position = index + listView.getHeaderViewsCount();
        // getChildAt counts only views on screen, so the position is shifted by the first visible
        // one; the row must be on screen.
        View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (hold) {
            // A hold calls the long-click listener directly instead of simulating a press.
            listView.getOnItemLongClickListener().onItemLongClick(listView, view, position, listView.getItemIdAtPosition(position));
        } else {
            // The main looper is advanced two seconds first, so delayed work already posted runs
            // before the click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            listView.performItemClick(view, position, listView.getItemIdAtPosition(position));
        }
        device.settle();
    }

    /** The approval opinions that a screen shows: approver, decision and opinion. */
    private static List<String> opinions(Device device) {
        AdapterView<?> list = (AdapterView<?>) device.find("lv_approval_suggest");
        List<String> opinions = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            opinions.add(((TextView) row.findViewById(R.id.tv_approval_person)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_suggest_result)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_suggest_content)).getText());
        }
        return opinions;
    }

    @Test
    public void askingForLeaveReachesTheApproverAndTheAnswerComesBack() {
        Device device = logIn("13900000002").click("工作").click("请假").click("tv_save");
        kind(device, 1);
        date(device, "tv_end_time", 2, "tv_submit");
        device.type("et_ask_reason", "家里有事");
        device.click("imv_contacts_logo").click("王芳").click("tv_right_operation");
        // The copy-to pick uses the grid-qualified id, since the approver's picker has the same
        // id.
        device.click("gv_copy_person/imv_contacts_logo").click("体验用户").click("tv_right_operation");
        device.click("tv_save");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Kind 1, one row below the first, comes back as a sick-leave request still in approval.
        assertEquals(Arrays.asList("病假申请 审批中"), rows(device));
        row(device, 0, false);
        assertEquals(AskLeaveDetailActivity.class, device.top().getClass());
        assertEquals("王芳", text(device, "tv_contacts_name"));
        assertEquals("病假", text(device, "tv_ask_for_leave"));
        assertEquals("家里有事", text(device, "tv_ask_reason"));
        assertEquals("体验用户", text(device, "gv_copy_person/tv_contacts_name"));
        assertEquals("撤销", text(device, "btn_cancel"));

        // the approver finds it waiting and agrees
        as(device.back().back(), "13900000003").click("工作").click("请假").click("审批");
        // On the approver's pending tab the row shows the approve button's text instead of a
        // status.
        assertEquals(Arrays.asList("病假申请 审批"), rows(device));
        device.click("btn_start_approval");
        assertEquals(ApprovalProcessActivity.class, device.top().getClass());
        assertEquals("李明", text(device, "tv_user_name"));
        assertEquals("病假申请", text(device, "tv_apply_name"));
        device.type("et_approval_opinion", "同意，注意休息").click("btn_agree");
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        // After agreeing, the approver's tab lists the request as passed.
        assertEquals(Arrays.asList("病假申请 已通过"), rows(device));

        // and the asker reads the answer
        as(device.back(), "13900000002").click("工作").click("请假");
        assertEquals(Arrays.asList("病假申请 已通过"), rows(device));
        row(device, 0, false);
        assertEquals("已通过", text(device, "tv_approval_status"));
        assertEquals(Arrays.asList("王芳 已同意 同意，注意休息"), opinions(device));
        // A decided request no longer offers the withdraw button.
        assertNull(device.find("btn_cancel"));
    }

    @Test
    public void theAskerTakesBackAWaitingRequestFiltersAndDeletesItOnceEnded() {
        Device device = logIn("13900000002").click("工作").click("请假");
        askForLeave(device, 0, "办理证件");
        askForLeave(device, 1, "看病");
        // Newest first: the request asked second is row 0.
        assertEquals(Arrays.asList("病假申请 审批中", "事假申请 审批中"), rows(device));

        // a request in approval offers no delete
        row(device, 0, true);
        // A hold on a request still in approval opens no delete item.
        assertNull(device.find("tv_operation_item"));

        row(device, 1, false);
        device.click("btn_cancel");
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AddAskLeaveListActivity.class, device.top().getClass());
        // Withdrawing returns to the list, where that request shows as withdrawn and the other
        // stays in approval.
        assertEquals(Arrays.asList("病假申请 审批中", "事假申请 已撤销"), rows(device));

        // Filtering by status leaves only the withdrawn request, which the hold menu can then
        // delete.
        device.click("rb_filter").click("审批状态").click("已撤销").click("tv_submit");
        assertEquals(Arrays.asList("事假申请 已撤销"), rows(device));
        row(device, 0, true);
        device.click("tv_operation_item");
        assertEquals(Collections.emptyList(), rows(device));
        // The deletion reached the server: only the other request is left there.
        assertEquals(1, backEnd.list("leave").size());
        assertEquals("看病", backEnd.list("leave").get(0).get("content").getAsString());
    }

    @Test
    public void aLeavePageThatFailedIsAskedForAgainOnTheNextPullUp() throws Exception {
        String approver = backEnd.findBy("user", "mobile", "13900000003").get("id").getAsString();
        // Thirteen requests go straight to the server; the first page shows 12, so the thirteenth
        // needs a second page.
        for (int i = 1; i <= 13; i++) {
            sent("13900000002", "m/work/leave/addOrUpdate", "{\"type\":\"1\",\"content\":\"事由" + i
                    + "\",\"startTime\":\"2026-12-20 09:00:00\",\"endTime\":\"2026-12-20 18:00:00\",\"approverId\":\"" + approver + "\"}");
        }
        Device device = logIn("13900000002").click("工作").click("请假");
        assertEquals(12, rows(device).size());
        PullToRefreshListView tab = (PullToRefreshListView) list(device).getParent();

        // the server fails the second page once; the next pull-up asks for that page again
        Field apis = BackEnd.class.getDeclaredField("apis");
        // The registered handler is read from the private apis map so it can be put back after the
        // failing one.
        apis.setAccessible(true);
        BackEnd.Api pages = ((Map<String, BackEnd.Api>) apis.get(backEnd)).get("m/work/leave/getList");
        backEnd.api("m/work/leave/getList", new BackEnd.Api() {
            @Override
            public Object answer(BackEnd.Call call) throws BackEnd.Failure {
                // Every call to the list API fails with the server's failure code and this
                // message, which the app shows as a toast.
                throw new BackEnd.Failure(BackEnd.FAILURE, "服务器繁忙");
            }
        });
        pullUp(device, tab);
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        // With the handler restored, the next pull-up must ask for the second page again, giving
        // all 13 rows.
        backEnd.api("m/work/leave/getList", pages);
        pullUp(device, tab);
        assertEquals(13, rows(device).size());
    }

    @Test
    public void anOnlineApprovalIsReportedOnRefusedAndCopied() {
        Device device = logIn("13900000002").click("工作").click("在线审批").click("tv_save");
        device.type("et_title", "采购申请");
        // The online approval form has a title instead of a kind; the end date is one day out.
        date(device, "tv_end_time", 1, "tv_submit");
        device.type("et_ask_reason", "采购两台电脑");
        device.click("imv_contacts_logo").click("王芳").click("tv_right_operation");
        device.click("gv_copy_person/imv_contacts_logo").click("体验用户").click("tv_right_operation");
        device.click("tv_save");
        assertEquals(Arrays.asList("采购申请 审批中"), rows(device));

        // the approver reports it on to 体验用户
        as(device.back(), "13900000003").click("工作").click("在线审批").click("审批");
        device.click("btn_start_approval").type("et_approval_opinion", "请经理定").click("btn_reported");
        device.click("体验用户").click("tv_right_operation");
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        // Once reported on, the request leaves the approver's pending tab.
        assertEquals(Collections.emptyList(), rows(device));

        // who sees the first opinion, refuses, and finds it copied to him too
        as(device.back(), "13900000001").click("工作").click("在线审批").click("审批");
        assertEquals(Arrays.asList("采购申请 审批"), rows(device));
        device.click("btn_start_approval");
        // The next approver sees the earlier report and its opinion before deciding.
        assertEquals(Arrays.asList("王芳 已上报 请经理定"), opinions(device));
        device.type("et_approval_opinion", "预算不够").click("btn_refuse");
        // Refusing marks it refused on the pending tab; the copy tab lists it too, and deleting it
        // there empties that tab.
        assertEquals(Arrays.asList("采购申请 已驳回"), rows(device));
        device.click("抄送");
        assertEquals(Arrays.asList("采购申请 已驳回"), rows(device));
        row(device, 0, true);
        device.click("tv_operation_item");
        assertEquals(Collections.emptyList(), rows(device));

        // the asker reads both steps
        as(device.back(), "13900000002").click("工作").click("在线审批");
        assertEquals(Arrays.asList("采购申请 已驳回"), rows(device));
        row(device, 0, false);
        // The asker's detail screen names the last approver and lists both decisions in order.
        assertEquals("审批详情", text(device, "tv_middle"));
        assertEquals("体验用户", text(device, "tv_contacts_name"));
        assertEquals(Arrays.asList("王芳 已上报 请经理定", "体验用户 已拒绝 预算不够"), opinions(device));
    }

    @Test
    public void theLeaveFormStopsAtTheFirstMissingOrWrongField() {
        Device device = logIn("13900000002").click("工作").click("请假").click("tv_save");
        // Each send reports only the first missing field: kind, then reason, then end time, then
        // approver.
        device.click("tv_save");
        assertEquals("请选择请假类型", ShadowToast.getTextOfLatestToast());
        kind(device, 2);
        device.click("tv_save");
        assertEquals("请输入请假事由", ShadowToast.getTextOfLatestToast());
        device.type("et_ask_reason", "年假旅行").click("tv_save");
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());

        // a cancelled turn is put back: the start picker opens on the confirmed end, not past it
        date(device, "tv_end_time", 1, "tv_submit");
        // The end picker is turned three days out and cancelled, so the confirmed end date stays
        // one day out.
        date(device, "tv_end_time", 3, "tv_cancel");
        date(device, "tv_begin_time", null, "tv_submit");
        // The start picker, left untouched, submits the date it opened on, which must equal the
        // confirmed end date.
        assertEquals(text(device, "tv_end_time"), text(device, "tv_begin_time"));

        date(device, "tv_begin_time", 0, "tv_submit");
        device.click("tv_save");
        assertEquals("请添加审批人", ShadowToast.getTextOfLatestToast());
        assertEquals(AskForLeaveActivity.class, device.top().getClass());
        // A form stopped on the phone sends nothing to the server.
        assertFalse(backEnd.received.contains("m/work/leave/addOrUpdate"));
    }

    @Test
    public void aDecisionOnARequestTakenBackMeanwhileIsRefused() {
        Device device = logIn("13900000002").click("工作").click("请假");
        // Kind 3 is the fourth entry in the picker.
        askForLeave(device, 3, "调休一天");
        as(device.back(), "13900000003").click("工作").click("请假").click("审批");
        device.click("btn_start_approval").click("btn_agree");
        // An empty opinion is refused on the phone before any request is sent.
        assertEquals("请输入审批意见", ShadowToast.getTextOfLatestToast());
        assertFalse(backEnd.received.contains("m/work/leave/approval"));

        // 李明 takes it back on his phone while the approver writes
        backEnd.list("leave").get(0).addProperty("status", "4");
        // The stored status changed between opening the approval screen and sending, so the server
        // refuses the decision and the approval screen stays open.
        device.type("et_approval_opinion", "同意").click("btn_agree");
        assertEquals("该申请不在等待您审批", ShadowToast.getTextOfLatestToast());
        assertEquals(ApprovalProcessActivity.class, device.top().getClass());
    }
}
