/*
 * Exercises sales targets, the CRM board, the data board and the company panel on a simulated
 * device, against a back end filled first by the helpers. Customers, orders, payments, clues,
 * targets and approvals are posted through sent, while visits are added to the back end directly.
 * Each test then logs in, walks the screens by ids and labels, and compares shown texts with sums
 * of that data. Amounts are sent in fen and shown in yuan with two decimals, so 300000 shows as
 * 3000.00. as switches users through the settings logout, and rows reads the target screen's pages
 * by reflection.
 */
package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.yxb.activity.ClientInfoAssistanceActivity;
import com.evlerio.yxb.activity.DestinationSetActivity;
import com.evlerio.yxb.activity.DestinationSetListActivity;
import com.evlerio.yxb.activity.OrderDetailsActivity;
import com.evlerio.yxb.activity.VisitRecordDetailActivity;
import com.evlerio.yxb.bean.DestinationSetViewsHolder;
import com.evlerio.yxb.view.ConflictLineChart;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Sales targets (set, approve, hand on, return, change, delete), the CRM board and its lists, the data board, the company panel. */
public class BoardJobsTest extends AppTest {

    /**
     * Uses the default locale and time zone. Serves both day and the week bounds of the company
     * panel's week target.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Back-end user id for a seeded mobile number.
     */
    private String id(String mobile) {
        return backEnd.findBy("user", "mobile", mobile).get("id").getAsString();
    }

    /** The day that many days from today, at this time, as the app writes times. */
    private static String day(int days) {
        // The time of day is kept, so day(0) falls inside today, this week and this month on the
        // boards.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return TIME.format(c.getTime());
    }

    private String customer(String mobile, String name, String stage) throws Exception {
        // Creates a customer as that user with a fixed customerLevelId. The response value, read
        // as a string, is used as the customer's id.
        return sent(mobile, "m/crm/addCus", "{\"name\":\"" + name + "\",\"saleStageId\":\"" + stage + "\",\"customerLevelId\":\"1\"}").getAsString();
    }

    private String order(String mobile, String customerId, String name, String date, String fen) throws Exception {
        // The user is also the order's creator. fen is the amount in fen, so 120000 shows as
        // 1200.00, and the returned string is used as the order id.
        return sent(mobile, "m/sale/saveOrder", "{\"customerId\":\"" + customerId + "\",\"name\":\"" + name + "\",\"createUserId\":\""
                + id(mobile) + "\",\"orderDate\":\"" + date + "\",\"amount\":\"" + fen + "\"}").getAsString();
    }

    /** A visit of the user to the customer, begun at that time (as the visit screens store one). */
    private void visit(String mobile, String customerId, String time) {
        JsonObject visit = new JsonObject();
        // Copies the user's enterpriseId into the visit, next to the user and customer ids.
        visit.addProperty("enterpriseId", backEnd.findBy("user", "mobile", mobile).get("enterpriseId").getAsString());
        visit.addProperty("userId", id(mobile));
        visit.addProperty("customerId", customerId);
        visit.addProperty("startTime", time);
        visit.addProperty("status", "1");
        backEnd.add("visitRecord", visit);
    }

    /** A target that the user applied for with 王芳 (or, for her, 李明) as approver ("type":"1","year":..., in fen); its id. */
    private String target(String mobile, String period, String fen) throws Exception {
        // period is raw JSON members spliced into the body, for example
        // "type":"1","year":"2020","month":"3". Target and forecast get the same amount.
        sent(mobile, "m/crm/target/addOrUpdate", "{" + period + ",\"target\":\"" + fen + "\",\"forecast\":\"" + fen + "\",\"approverId\":\""
                + id(mobile.equals("13900000003") ? "13900000002" : "13900000003") + "\"}");
        // The new target's id is taken from the last entry of the back end's target list, so this
        // relies on the request appending it there.
        List<JsonObject> targets = backEnd.list("target");
        return targets.get(targets.size() - 1).get("id").getAsString();
    }

    private void approve(String id) throws Exception {
        // The approval is sent as the target's own approver, found from approverId to user to
        // mobile. It uses status "0" and keeps the stored target and forecast; the screens show
        // such a target as approved.
        JsonObject t = backEnd.find("target", id);
        sent(backEnd.find("user", t.get("approverId").getAsString()).get("mobile").getAsString(), "m/crm/target/aprrover", "{\"id\":\"" + id + "\",\"status\":\"0\",\"content\":\"好\",\"target\":\""
                + t.get("target").getAsString() + "\",\"forecast\":\"" + t.get("forecast").getAsString() + "\"}");
    }

    /** Logs out and logs in as another user; the main screen is in front then. */
    private static Device as(Device device, String mobile) {
        // The exit dialog must be confirmed before the login form is there; account and password
        // are typed, then tv_login submits.
        device.click("我").click("tv_setting").click("tv_exit_login").click("tv_alert_dialog_sure");
        return device.type("cib_account", mobile).type("pib_password", PASSWORD).click("tv_login");
    }

    /** Opens the form's picker of the field and takes the row that many below the first (with its + button). */
    private static Device pick(Device device, String field, int rows) {
        // Each increment moves the picker one step from its first value. In these tests, 1 step on
        // the period gives a month target, 4 on the year reach 2020 and 2 on the month reach
        // March.
        device.click(field);
        for (int i = 0; i < rows; i++) {
            device.click("increment");
        }
        return device.click("tv_submit");
    }

    /** The texts of that view in the rows that a page of the targets screen shows (0 mine, 1 my applications, 2 to approve). */
    @SuppressWarnings("unchecked")
    private static List<String> rows(Device device, int page, int id) throws Exception {
        // viewsHolderList is private, so it is read by reflection. Each row is built afresh
        // through the adapter, off-screen rows included.
        Field pages = DestinationSetListActivity.class.getDeclaredField("viewsHolderList");
        pages.setAccessible(true);
        DestinationSetViewsHolder holder = ((List<DestinationSetViewsHolder>) pages.get(device.top())).get(page);
        ListView list = holder.getListView().getRefreshableView();
        List<String> texts = new ArrayList<String>();
        // The loop ends at once when the page's empty view is visible, so an empty page gives an
        // empty list whatever the adapter count. A hidden view gives "", which is how a missing
        // edit button shows below.
        for (int i = 0; holder.getEmptyView().getVisibility() != View.VISIBLE && i < holder.getAdapter().getCount(); i++) {
            View view = holder.getAdapter().getView(i, null, list).findViewById(id);
            texts.add(view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "");
        }
        return texts;
    }

    @Test
    public void aMonthTargetGoesToTheApproverAndOnceApprovedShowsWhatWasSoldThen() throws Exception {
        // A March order of 3000.00 with 1000.00 paid. The April order that follows must not count
        // toward a March target.
        String order = order("13900000002", customer("13900000002", "星河贸易", "2"), "星河一期", "2020-03-10 10:00:00", "300000");
        sent("13900000002", "m/sale/saveOrderRecord", "{\"orderId\":\"" + order + "\",\"amount\":\"100000\",\"payDate\":\"2020-03-12 00:00:00\"}");
        order("13900000002", customer("13900000002", "北辰物流", "2"), "北辰一期", "2020-04-01 10:00:00", "700000");
        Device device = logIn("13900000002").click("工作").click("目标管理").click("rl_add");
        device.type("et_dest_num", "5000").type("et_pers_num", "6000");
        pick(device, "tv_set_date", 1);
        pick(device, "tv_year", 4);
        pick(device, "tv_month", 2);
        // The approver is picked by name and confirmed with tv_right_operation. The next rl_add
        // submits the form.
        device.click("tv_approver").click("王芳").click("tv_right_operation").click("rl_add");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        device.click("我的申请");
        assertEquals(Arrays.asList("2020年3月"), rows(device, 1, R.id.tv_date));
        assertEquals(Arrays.asList("待审批"), rows(device, 1, R.id.tv_approval));
        // Until approved, the target appears only on page 1, my applications, not on page 0.
        assertEquals(Collections.<String>emptyList(), rows(device, 0, R.id.tv_date));

        as(device.click("rl_back"), "13900000003").click("工作").click("目标管理").click("待我审批");
        assertEquals(Arrays.asList("李明"), rows(device, 2, R.id.tv_apply_name));
        device.click("审批");
        // The review form shows the applied values, with 5000 formatted as 5000.00.
        assertEquals("月目标 2020年 3月 5000.00", text(device, "tv_set_date") + " " + text(device, "tv_year") + " "
                + text(device, "tv_month") + " " + text(device, "et_dest_num"));
        // Agreeing without an opinion is stopped by a toast. The approver may change the amount
        // before agreeing, here to 5500.
        device.click("btn_agree");
        assertEquals("请输入审批意见", ShadowToast.getTextOfLatestToast());
        device.type("et_approval_opinion", "可以再高些").type("et_dest_num", "5500").click("btn_agree");
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.<String>emptyList(), rows(device, 2, R.id.tv_apply_name));

        as(device.click("rl_back"), "13900000002").click("工作").click("目标管理");
        // On page 0 the approved 5500.00 comes with March sales only: the 3000.00 order and its
        // 1000.00 payment, not the April order.
        assertEquals(Arrays.asList("本月指标 2020年3月 已通过"), Arrays.asList(rows(device, 0, R.id.tv_title_index).get(0) + " "
                + rows(device, 0, R.id.tv_date).get(0) + " " + rows(device, 0, R.id.tv_approval).get(0)));
        assertEquals(Arrays.asList("5500.00"), rows(device, 0, R.id.tv_dest_num));
        assertEquals(Arrays.asList("3000.00"), rows(device, 0, R.id.tv_deal_num));
        assertEquals(Arrays.asList("1000.00"), rows(device, 0, R.id.tv_return_num));
        assertEquals(Arrays.asList("编辑"), rows(device, 0, R.id.tv_edit));
        assertEquals("可以再高些", backEnd.list("target").get(0).getAsJsonArray("approverList").get(0).getAsJsonObject()
                .get("approverContent").getAsString());
    }

    @Test
    public void aReturnedApplicationCanBeDeleted() throws Exception {
        // Type "2" with season "2" is a quarter target, shown as the second quarter, April to
        // June.
        target("13900000002", "\"type\":\"2\",\"year\":\"2020\",\"season\":\"2\"", "800000");
        Device device = logIn("13900000003").click("工作").click("目标管理").click("待我审批").click("审批");
        assertEquals("第二季度(4-6月)", text(device, "tv_season"));
        // A refusal with an opinion also reports success. The application then shows as refused,
        // and deleting it removes the target from the back end as well.
        device.type("et_approval_opinion", "太低").click("btn_refuse");
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());

        as(device.click("rl_back"), "13900000002").click("工作").click("目标管理").click("我的申请");
        assertEquals(Arrays.asList("2020年2季度 已驳回"), Arrays.asList(rows(device, 1, R.id.tv_date).get(0) + " "
                + rows(device, 1, R.id.tv_approval).get(0)));
        device.click("删除").click("tv_alert_dialog_sure");
        assertEquals(Collections.<String>emptyList(), rows(device, 1, R.id.tv_date));
        assertTrue(backEnd.list("target").isEmpty());
    }

    @Test
    public void emptyFieldsStopTheTargetAndASecondOneForTheSameMonthIsRefused() throws Exception {
        // An existing March month target is stored first, so the form's own March submission later
        // collides with it.
        target("13900000002", "\"type\":\"1\",\"year\":\"2020\",\"month\":\"3\"", "500000");
        // rl_add both opens the form and submits it, so the second click submits an empty form.
        Device device = logIn("13900000002").click("工作").click("目标管理").click("rl_add").click("rl_add");
        // Missing fields are reported one at a time, in form order. None of these submissions
        // reaches the back end: the addOrUpdate count stays at the one request made by target.
        assertEquals("请输入目标金额", ShadowToast.getTextOfLatestToast());
        device.type("et_dest_num", "5000").click("rl_add");
        assertEquals("请输入预测金额", ShadowToast.getTextOfLatestToast());
        device.type("et_pers_num", "6000").click("rl_add");
        assertEquals("请选择目标周期", ShadowToast.getTextOfLatestToast());
        pick(device, "tv_set_date", 1).click("rl_add");
        assertEquals("请选择月份", ShadowToast.getTextOfLatestToast());
        pick(device, "tv_year", 4);
        pick(device, "tv_month", 2).click("rl_add");
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Collections.frequency(backEnd.received, "m/crm/target/addOrUpdate"));

        // The server's refusal shows its own message and then a general failure toast. The form
        // stays open and no second target is stored.
        device.click("tv_approver").click("王芳").click("tv_right_operation").click("rl_add");
        assertTrue(ShadowToast.showedToast("该时段的目标已设置"));
        assertEquals("目标设置失败", ShadowToast.getTextOfLatestToast());
        assertEquals(DestinationSetActivity.class, device.top().getClass());
        assertEquals(1, backEnd.list("target").size());
    }

    @Test
    public void aChangedTargetWaitsForItsApproverWhoMayHandItOnAndThenReplacesTheOldOne() throws Exception {
        approve(target("13900000002", "\"type\":\"1\",\"year\":\"2020\",\"month\":\"3\"", "500000"));
        Device device = logIn("13900000002").click("工作").click("目标管理").click("编辑");
        assertEquals("修改目标 月目标 3月 5000.00", text(device, "tv_middle") + " " + text(device, "tv_set_date") + " "
                + text(device, "tv_month") + " " + text(device, "et_dest_num"));
        // Saving a change creates a second application. The approved target keeps showing 5000.00
        // and loses its edit button while the change waits.
        device.type("et_dest_num", "8000").click("rl_add");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("5000.00"), rows(device, 0, R.id.tv_dest_num));
        assertEquals(Arrays.asList(""), rows(device, 0, R.id.tv_edit));
        device.click("我的申请");
        // My applications list the pending change first, then the approved original.
        assertEquals(Arrays.asList("8000.00", "5000.00"), rows(device, 1, R.id.tv_dest_num));
        assertEquals(Arrays.asList("待审批", "已通过"), rows(device, 1, R.id.tv_approval));

        as(device.click("rl_back"), "13900000003").click("工作").click("目标管理").click("待我审批").click("审批");
        // btn_reported hands the change on to another user picked by name. The stored change then
        // has that user as approverId, with approvalStatus "0".
        device.type("et_approval_opinion", "请总监定").click("btn_reported").click("体验用户").click("tv_right_operation");
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        JsonObject change = backEnd.list("target").get(1);
        assertEquals(id("13900000001") + " 0", change.get("approverId").getAsString() + " " + change.get("approvalStatus").getAsString());

        // The handed-on approver approves with a direct request for 800000. The change then
        // replaces the old target: one target of 8000.00, with editing available again.
        String content = "{\"id\":\"" + change.get("id").getAsString() + "\",\"status\":\"0\",\"content\":\"同意\",\"target\":\"800000\",\"forecast\":\"500000\"}";
        sent("13900000001", "m/crm/target/aprrover", content);
        as(device.click("rl_back"), "13900000002").click("工作").click("目标管理");
        assertEquals(Arrays.asList("8000.00"), rows(device, 0, R.id.tv_dest_num));
        assertEquals(Arrays.asList("编辑"), rows(device, 0, R.id.tv_edit));
        assertEquals(1, backEnd.list("target").size());
    }

    @Test
    public void theCrmBoardCountsWhatIEnteredAndItsFiguresOpenTheirLists() throws Exception {
        String xinghe = customer("13900000002", "星河贸易", "2");
        String beichen = customer("13900000002", "北辰物流", "3");
        String order = order("13900000002", xinghe, "星河一期", day(0), "120000");
        sent("13900000002", "m/sale/saveOrderRecord", "{\"orderId\":\"" + order + "\",\"amount\":\"20000\",\"payDate\":\"" + day(0) + "\"}");
        order("13900000002", beichen, "北辰旧单", "2020-05-01 10:00:00", "90000");
        sent("13900000002", "m/crm/saleClue/addOrUpdate", "{\"name\":\"南方电子\",\"type\":\"0\",\"source\":\"1\"}");
        visit("13900000002", beichen, day(0));
        order("13900000003", customer("13900000003", "东方制造", "1"), "东方一期", day(0), "50000");
        Calendar now = Calendar.getInstance();
        approve(target("13900000002", "\"type\":\"1\",\"year\":\"" + now.get(Calendar.YEAR) + "\",\"month\":\""
                + (now.get(Calendar.MONTH) + 1) + "\"", "1000000"));

        Device device = logIn("13900000002").click("CRM");
        // No week target exists, so this week shows 0.00. Deal 1200.00 is today's order and return
        // 200.00 its payment; the older order and the other user's order are not counted.
        assertEquals("本周 0.00 1200.00 200.00", text(device, "tv_date_changer") + " " + text(device, "tv_dest_num") + " "
                + text(device, "tv_deal_num") + " " + text(device, "tv_return_num"));
        // The six week figures pair up as total, first part and remainder: 1200.00 = 0.00 +
        // 1200.00 and 200.00 = 0.00 + 200.00.
        assertEquals("1200.00 0.00 1200.00 200.00 0.00 200.00", text(device, "tv_week_deal_num") + " " + text(device, "tv_week_finish_num")
                + " " + text(device, "tv_week_not_finish_num") + " " + text(device, "tv_week_return_num") + " "
                + text(device, "tv_week_returned_num") + " " + text(device, "tv_week_not_return_num"));
        // This week: two customers created, one returned count matching the single payment, one
        // visit, one new order and one new clue.
        assertEquals("2 1 1 1 1", text(device, "tv_num_customer_new") + " " + text(device, "tv_num_customer_returned") + " "
                + text(device, "tv_num_customer_visit") + " " + text(device, "tv_num_order_new") + " " + text(device, "tv_num_clue_new"));
        // Both of the user's customers are counted. The one shown by name is the second customer,
        // the visited one, with its sale stage name.
        assertEquals("2 北辰物流 方案报价", text(device, "tv_num_customer_my") + " " + text(device, "tv_my_customer_name") + " "
                + text(device, "tv_sale_stage_text"));
        device.click("tv_date_changer").click("tv_this_month");
        // This month brings in the 10000.00 month target. Target and forecast are equal because
        // target sends the same amount for both.
        assertEquals("本月 10000.00 10000.00 1200.00", text(device, "tv_date_changer") + " " + text(device, "tv_dest_num") + " "
                + text(device, "tv_pers_num") + " " + text(device, "tv_deal_num"));

        // The new-order figure opens a this-week list with the order's name and its amount after a
        // ¥ sign. Tapping the row opens the order details, and two backs return to the board.
        device.click("tv_num_order_new");
        assertEquals("本周新增订单", text(device, "tv_middle"));
        assertEquals(Arrays.asList("星河一期 ¥1200.00"), Arrays.asList(rows(device, "lv_list", R.id.tv_title).get(0) + " "
                + rows(device, "lv_list", R.id.tv_detail_second).get(0)));
        device.click("星河一期");
        assertEquals(OrderDetailsActivity.class, device.top().getClass());
        device.back().back().click("tv_num_customer_my");
        assertEquals("本周跟进客户", text(device, "tv_middle"));
        // The followed-customer list holds both customers, the visited one first; its row opens
        // the visit record detail.
        assertEquals(Arrays.asList("北辰物流", "星河贸易"), rows(device, "lv_list", R.id.tv_title));
        device.click("北辰物流");
        assertEquals(VisitRecordDetailActivity.class, device.top().getClass());
    }

    @Test
    public void theDataBoardShowsAColleaguesFiguresByPeriodAndTheirLists() throws Exception {
        order("13900000002", customer("13900000002", "星河贸易", "2"), "星河一期", day(0), "120000");
        String dongfang = customer("13900000001", "东方制造", "1");
        order("13900000001", dongfang, "东方一期", day(0), "50000");
        visit("13900000001", dongfang, day(0));
        Calendar now = Calendar.getInstance();
        // A type "3" target with only a year is a year target for the other user. 10000000 fen
        // shows as 100000.00 under this year.
        approve(target("13900000001", "\"type\":\"3\",\"year\":\"" + now.get(Calendar.YEAR) + "\"", "10000000"));
        Device device = logIn("13900000002").click("CRM").click("数据看板");
        // The logged-in user's own month: the 1200.00 order, one new customer, no visit.
        assertEquals("本月 1200.00 1 0", text(device, "tv_date_changer") + " " + text(device, "tv_deal_num") + " "
                + text(device, "tv_num_customer_new") + " " + text(device, "tv_num_customer_visit"));

        // The right arrow opens a user picker. For the other user this month shows 0.00 target
        // (only a year target exists), the 500.00 order and one each of customers, visits and
        // orders.
        device.click("tv_scroll_changer_right").click("体验用户").click("tv_right_operation");
        assertEquals("体验用户 0.00 500.00 1 1 1", text(device, "tv_item") + " " + text(device, "tv_dest_num") + " "
                + text(device, "tv_deal_num") + " " + text(device, "tv_num_customer_new") + " " + text(device, "tv_num_customer_visit")
                + " " + text(device, "tv_num_order_new"));
        device.click("tv_date_changer").click("tv_this_year");
        assertEquals("本年 100000.00 500.00", text(device, "tv_date_changer") + " " + text(device, "tv_dest_num") + " "
                + text(device, "tv_deal_num"));

        // The visit figure lists the visited customer with the visiting user's name. Its row opens
        // the customer's info screen, and the follow-up list shows the same customer.
        device.click("rl_visit_customer");
        assertEquals("本月拜访客户", text(device, "tv_middle"));
        assertEquals(Arrays.asList("东方制造 体验用户"), Arrays.asList(rows(device, "lv_list", R.id.tv_title).get(0) + " "
                + rows(device, "lv_list", R.id.tv_detail_first).get(0)));
        device.click("东方制造");
        assertEquals(ClientInfoAssistanceActivity.class, device.top().getClass());
        device.back().back().click("ll_follow_customer");
        assertEquals("本月跟进客户", text(device, "tv_middle"));
        assertEquals(Arrays.asList("东方制造"), rows(device, "lv_list", R.id.tv_title));
    }

    @Test
    public void theCompanyPanelShowsTheEnterprisesDayAndItsRankingsComeBackAfterAnEmptyDay() throws Exception {
        String xinghe = customer("13900000002", "星河贸易", "2");
        String beichen = customer("13900000002", "北辰物流", "3");
        order("13900000002", xinghe, "星河一期", day(0), "120000");
        order("13900000003", beichen, "北辰一期", day(0), "50000");
        visit("13900000002", xinghe, day(0));
        visit("13900000002", beichen, day(0));
        visit("13900000003", beichen, day(0));
        Calendar monday = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so (d + 5) % 7 is the number of days
        // since Monday. Monday (2) gives 0, Wednesday (4) gives 2 and Sunday (1) gives 6.
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        // Type "0" with this week's Monday and Sunday as start and end is a week target. 500000
        // fen shows as 5,000.00 in the first board cell.
        approve(target("13900000002", "\"type\":\"0\",\"year\":\"" + monday.get(Calendar.YEAR) + "\",\"month\":\"1\",\"week\":\"1\",\"startTime\":\""
                + TIME.format(monday.getTime()) + "\",\"endTime\":\"" + TIME.format(sunday.getTime()) + "\"", "500000"));

        Device device = logIn("13900000002").click("工作圈");
        ((ViewPager) device.find("vp_pager")).setCurrentItem(0);
        // Switching the pager page is followed by settle() before any of the page's views is read.
        device.settle();
        assertEquals("仪表盘", text(device, "tv_top_title"));
        // The enterprise's figures for today: the 5,000.00 target with a thousands separator,
        // sales of 1200.00 + 500.00 = 1,700.00, then the counts.
        assertEquals(Arrays.asList("5,000.00", "1,700.00", "2", "0", "2", "2"), rows(device, "gv_company_sale_board", R.id.tv_content_company_sale_board));
        // Averages over the two sellers: 1700.00 / 2 = 850.00 in sales, and 3 visits / 2 = 1.5.
        assertEquals("2 850.00 2 1.5", text(device, "tv_sr_customer_count") + " " + text(device, "tv_sr_average") + " "
                + text(device, "tv_vr_customer_count") + " " + text(device, "tv_vr_average"));
        // Both rankings put the user with the larger order and two visits above the other user.
        assertEquals(Arrays.asList("李明", "王芳"), rows(device, "lv_company_sale_rank", R.id.tv_item_sr_name));
        assertEquals(Arrays.asList("李明", "王芳"), rows(device, "lv_company_visit_rank", R.id.tv_item_sr_name));
        // The funnel total and customer count cover both orders, 1,700.00 over 2 customers.
        assertEquals("1,700.00 客户数：2 660.00 初步接洽", text(device, "tv_funnel_total_amount") + " " + text(device, "tv_funnel_customer_count")
                + " " + text(device, "tv_funnel_forecast_amount") + " " + text(device, "tv_funnel_sale_name"));
        List<String> months = ((ConflictLineChart) device.find("line_chart")).getData().getXVals();
        // The chart's x values are yyyyMM months. Index 5 holds the current month, with the 1700
        // total as its value.
        assertEquals(new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime()), months.get(5));
        assertEquals(1700f, ((ConflictLineChart) device.find("line_chart")).getData().getDataSets().get(0).getEntries().get(5).getVal(), 0.01);

        device.click("rb_title_tab_center");
        // The centre tab has no data. The five cells after the first are zero, both empty views
        // show, and neither the top rank view nor any ranking row exists.
        assertEquals(Arrays.asList("0.00", "0", "0", "0", "0"), rows(device, "gv_company_sale_board", R.id.tv_content_company_sale_board).subList(1, 6));
        assertTrue(device.find("tv_mp_sale_empty") != null && device.find("tv_mp_visit_empty") != null);
        assertNull(device.find("ll_mp_sale_rank1"));
        assertEquals(Collections.<String>emptyList(), rows(device, "lv_company_sale_rank", R.id.tv_item_sr_name));
        device.click("rb_title_tab_right");
        assertNull(device.find("tv_mp_sale_empty"));
        // The right tab brings the rankings back after the empty one: the empty view is gone, and
        // 2 customers and the 850.00 average show again.
        assertEquals("2 850.00", text(device, "ll_mp_sale_rank1/tv_sr_customer_count") + " " + text(device, "ll_mp_sale_rank2/tv_sr_average"));
        assertFalse(rows(device, "lv_company_visit_rank", R.id.tv_item_sr_name).isEmpty());
    }
}
