/*
 * Drives the visit-plan, visit-record and customer screens through a simulated device against a
 * stubbed back end. Helpers seed data through the same requests the app sends: customer() adds a
 * customer, plan() adds a plan and, for status "1", begins it, and visited() begins and ends one
 * so that a record exists. Screen helpers find list rows, turn and tap the month calendar with
 * synthetic touches, and read the calendar's marked days by reflection. Each test then logs in by
 * mobile, walks the screens and checks both what is shown and what the back end stored.
 */
package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evlerio.yxb.activity.AddOrEditVisitPlanActivity;
import com.evlerio.yxb.activity.AddOrderActivity;
import com.evlerio.yxb.activity.BeganToVisitActivity;
import com.evlerio.yxb.activity.EndOfVisitActivity;
import com.evlerio.yxb.activity.VisitDetailsActivity;
import com.evlerio.yxb.activity.VisitPlanActivity;
import com.evlerio.yxb.activity.VisitRecordDetailActivity;
import com.evlerio.yxb.view.calendar.CompactCalendarView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/** Visits: plans on the month calendar, beginning and ending a visit, and the visit records with their comments. */
@Config(qualifiers = "w360dp-h640dp")
public class VisitJobsTest extends AppTest {

    /**
     * Address sent by the begin and end requests; the tests expect it back on the record as the
     * start and end address.
     */
    private static final String ADDRESS = "上海市黄浦区人民大道200号";
    /**
     * Mobile of the user the tests log in as.
     */
    private static final String ME = "13900000002";
    /** 李明's colleague in his department, whom his picker offers. */
    private static final String COLLEAGUE = "13900000001";

    /** A customer of the user at stage 初步接洽 and level 普通客户, with the contact 张伟. */
    private String customer(String mobile, String name) throws IOException {
        // Posts the add-customer request as that user, then finds the stored customer by name to
        // return its id. The address is the name plus 路1号, which the plan forms later pre-fill.
        sent(mobile, "m/crm/addCus", "{\"name\":\"" + name + "\",\"tel\":\"02112345678\",\"address\":\"" + name + "路1号\","
                + "\"saleStageId\":\"1\",\"customerLevelId\":\"2\",\"customerContactVoList\":[{\"name\":\"张伟\",\"tel\":\"13812345678\"}]}");
        return backEnd.findBy("customer", "name", name).get("id").getAsString();
    }

    /** A plan of the user for the customer at that time, with a status ("0" not begun, "1" visiting). */
    private JsonObject plan(String mobile, String customer, Calendar time, String status) throws IOException {
        // Looks the customer up by name, so the customer must already exist; the plan time goes in
        // the full date-time pattern.
        sent(mobile, "m/sale/visit/plan/addOrEdit", "{\"customerId\":\"" + backEnd.findBy("customer", "name", customer).get("id").getAsString()
                + "\",\"address\":\"" + customer + "路1号\",\"planTime\":\"" + format("yyyy-MM-dd HH:mm:ss", time) + "\",\"isRemind\":\"1\"}");
        // Takes the last stored plan as the one this request added.
        JsonObject plan = backEnd.list("visitPlan").get(backEnd.list("visitPlan").size() - 1);
        // Status "1" is reached by beginning the visit through the app's own request, so the plan
        // and customer change as a real begin would; any other status leaves the plan as added.
        if (status.equals("1")) {
            begin(mobile, plan);
        }
        return plan;
    }

    /**
     * Begins the visit at ADDRESS with an empty photo field.
     */
    private void begin(String mobile, JsonObject plan) throws IOException {
        sent(mobile, "m/sale/mgr/addVisitRecord", "{\"visitPlanId\":" + plan.get("id").getAsString()
                + ",\"startAddress\":\"" + ADDRESS + "\",\"startImg\":\"\"}");
    }

    /** A visit of the user to the customer today, ended with this summary; its record. */
    private JsonObject visited(String mobile, String customer, String summary) throws IOException {
        // Plans and begins a visit for now, then ends it with the summary, not shared to the work
        // circle.
        JsonObject plan = plan(mobile, customer, Calendar.getInstance(), "1");
        sent(mobile, "m/sale/mgr/updateVisitRecord", "{\"visitPlanId\":\"" + plan.get("id").getAsString()
                + "\",\"endAddress\":\"" + ADDRESS + "\",\"summary\":\"" + summary + "\",\"isSharedToCycle\":\"0\"}");
        // The record is found through the plan id that the end request carried.
        return backEnd.findBy("visitRecord", "visitPlanId", plan.get("id").getAsString());
    }

    /**
     * A fixed locale keeps the output independent of the machine's default, which matters for
     * yyyyMMdd strings parsed back as integers.
     */
    private static String format(String pattern, Calendar time) {
        return new SimpleDateFormat(pattern, Locale.US).format(time.getTime());
    }

    /**
     * Moves now by the field and amount, then sets the time to ten o'clock; seconds stay as they
     * were. day(DAY_OF_MONTH, -1) is yesterday at ten, and day(MONTH, 1) is the same day next
     * month.
     */
    private static Calendar day(int field, int amount) {
        Calendar day = Calendar.getInstance();
        day.add(field, amount);
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 0);
        return day;
    }

    /** The camera app: writes a picture where the app asked for it and answers OK. */

    /** The list row that shows this text. */
    private static View row(Device device, String text) {
        // Climbs from the text view to the list's direct child, which is the row; the text must be
        // on screen for findText to return a view.
        View view = device.findText(text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The text that the view with this id shows in the row that shows that text. */
    private static String inRow(Device device, String rowText, int id) {
        // Looks the id up inside that row only, so views with the same id in other rows are not
        // picked up.
        return ((TextView) row(device, rowText).findViewById(id)).getText().toString();
    }

    /** Taps the row's button. */
    private static void tapInRow(Device device, String rowText, int id) {
        // Clicks the view directly rather than by touch, then settles so the resulting screen or
        // toast is in place.
        row(device, rowText).findViewById(id).performClick();
        device.settle();
    }

    /** Turns the month calendar to the day's month (a swipe a month) and taps the day (weeks begin on Sunday). */
    private static void showDay(Device device, Calendar day) {
        // Treats the calendar as a 7 by 7 grid, each cell a seventh of its width and height, with
        // day rows starting one row down.
        View calendar = device.find("compact_calendar");
        float width = calendar.getWidth() / 7f;
        float height = calendar.getHeight() / 7f;
        String month = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月";
        while (!text(device, "tv_calendar_header").equals(month)) {
            String[] shown = text(device, "tv_calendar_header").split("[年月]");
            // Compares months as year * 12 + zero-based month; the header's month is one-based,
            // hence the minus one. For example, a target of next March against a shown December
            // gives (Y+1)*12+2 > Y*12+11, so the swipe goes towards later months.
            boolean later = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH) > Integer.parseInt(shown[0]) * 12 + Integer.parseInt(shown[1]) - 1;
            long start = SystemClock.uptimeMillis();
            // A later month is reached by swiping from the sixth column to the first, an earlier
            // one by the reverse. Each loop turn swipes once and re-reads the header.
            float from = later ? width * 6 : width;
            float to = later ? width : width * 6;
            // Down, a move to the midpoint, and up, 20 ms apart along the fourth row, make up one
            // horizontal swipe.
            calendar.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, height * 3, 0));
            calendar.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, height * 3, 0));
            calendar.dispatchTouchEvent(MotionEvent.obtain(start, start + 40, MotionEvent.ACTION_UP, to, height * 3, 0));
            device.settle();
        }
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cell index counts from the first day's weekday, with Sunday being 1 in Calendar. A month
        // starting on a Wednesday (4) puts day 10 at 3 + 9 = 12, which is column 5 of week row 1.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        float x = width * (cell % 7 + 0.5f);
        // Taps the centre of that cell; one extra row sits above the day rows, so y is (week row +
        // 1.5) cell heights.
        float y = height * (cell / 7 + 1.5f);
        long start = SystemClock.uptimeMillis();
        // A down and an up at one point, 50 ms apart, are a tap on the day.
        calendar.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_UP, x, y, 0));
        device.settle();
    }

    /** The days that the calendar marks, as yyyyMMdd. */
    @SuppressWarnings("unchecked")
    private static Map<Integer, ?> markedDays(Device device) throws Exception {
        // Reaches the calendar's private events field by reflection and returns that live map,
        // keyed by yyyyMMdd integers.
        Field events = CompactCalendarView.class.getDeclaredField("events");
        events.setAccessible(true);
        return (Map<Integer, ?>) events.get(device.find("compact_calendar"));
    }

    /**
     * Logs in as ME and opens the plan screen from the work tab.
     */
    private Device plans() {
        return logIn(ME).click("工作").click("拜访计划");
    }

    @Test
    public void aPlanIsAddedForAPickedCustomerAndTheCalendarMarksItsDay() throws Exception {
        customer(ME, "星河贸易");
        Device device = plans();
        // With no plans the list shows its empty text; saving the form without a customer is
        // refused and nothing is stored.
        assertNotNull(device.findText("暂无拜访计划"));
        // The first tap opens the add form, and the second saves it.
        device.click("tv_click_action").click("tv_click_action");
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        assertTrue(backEnd.list("visitPlan").isEmpty());

        // Picking the customer in the picker pre-fills the form with its address.
        device.click("tv_customer").click("星河贸易").click("tv_click_action");
        assertEquals("星河贸易路1号", text(device, "et_customer_address"));
        String time = text(device, "tv_time");
        // Bumps hour and minute by one in the picker. The expected text keeps the first eleven
        // characters, the date and a space, and takes the new time from the picker itself, which
        // also covers any wrap past 23 or 59.
        device.click("tv_time").click("hour/increment").click("minute/increment");
        TimePicker picker = (TimePicker) device.find("tp_time_picker");
        time = time.substring(0, 11) + String.format(Locale.US, "%02d:%02d", picker.getHour(), picker.getMinute());
        device.click("tv_submit");
        assertEquals(time, text(device, "tv_time"));
        // The remind toggle starts on, so this tap turns it off, and the plan is stored with
        // isRemind "0".
        device.click("tbtn_remind").type("et_remark", "带上样品").click("tv_click_action");

        assertEquals("拜访计划添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(VisitPlanActivity.class, device.top().getClass());
        assertEquals("开始拜访", inRow(device, "星河贸易", R.id.tv_click_begin_visit));
        assertEquals("02112345678", inRow(device, "星河贸易", R.id.tv_tel));
        JsonObject plan = backEnd.list("visitPlan").get(0);
        // The plan time is stored with :00 seconds appended.
        assertEquals(time + ":00", plan.get("planTime").getAsString());
        assertEquals("0", plan.get("isRemind").getAsString());
        assertEquals("带上样品", plan.get("remark").getAsString());
        // Today's day is marked on the calendar after saving.
        assertTrue(markedDays(device).containsKey(Integer.parseInt(format("yyyyMMdd", Calendar.getInstance()))));

        // Opening the plan shows the same time on its details page.
        assertEquals(time + ":00", text(device.click("星河贸易"), "tv_plan_visit_time"));
    }

    @Test
    public void aPlansDetailsAreEditedAndThePlanIsDeleted() throws Exception {
        customer(ME, "星河贸易");
        // A plan for today that has not begun, so it can still be edited and deleted.
        plan(ME, "星河贸易", Calendar.getInstance(), "0");
        Device device = plans().click("星河贸易");
        assertEquals(VisitDetailsActivity.class, device.top().getClass());
        assertEquals("星河贸易路1号", text(device, "et_customer_address"));

        device.click("tv_click_action");
        assertEquals("编辑拜访", text(device, "tv_title"));
        // In edit mode the customer can't be changed.
        assertFalse(device.find("tv_customer").isEnabled());
        device.type("et_customer_address", "星河贸易新址").type("et_remark", "改在下午").click("tv_click_action");
        assertEquals("拜访计划修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(VisitDetailsActivity.class, device.top().getClass());
        assertEquals("改在下午", text(device, "tv_remark"));
        assertEquals("星河贸易新址", backEnd.list("visitPlan").get(0).get("address").getAsString());
        // An edit updates the one plan rather than adding a second.
        assertEquals(1, backEnd.list("visitPlan").size());
        // a second edit starts from the first one
        device.click("tv_click_action");
        assertEquals("改在下午", text(device, "et_remark"));
        device.back();

        // Deleting from the details page returns to an empty plan list and removes the plan from
        // the back end.
        device.click("tv_delete");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(VisitPlanActivity.class, device.top().getClass());
        assertNotNull(device.findText("暂无拜访计划"));
        assertTrue(backEnd.list("visitPlan").isEmpty());
    }

    @Test
    public void anotherDayOrMonthShowsItsPlansAndAPlanNotBegunOnItsDayHasExpired() throws Exception {
        customer(ME, "星河贸易");
        customer(ME, "北辰物流");
        // Yesterday and the same day next month, both at ten.
        Calendar yesterday = day(Calendar.DAY_OF_MONTH, -1);
        Calendar nextMonth = day(Calendar.MONTH, 1);
        plan(ME, "星河贸易", yesterday, "0");
        plan(ME, "北辰物流", nextMonth, "0");
        Device device = plans();
        // Today's list shows neither plan.
        assertNotNull(device.findText("暂无拜访计划"));

        // Turns to next month and taps the plan's day: the day is marked, and only that day's plan
        // is listed, still startable.
        showDay(device, nextMonth);
        assertTrue(markedDays(device).containsKey(Integer.parseInt(format("yyyyMMdd", nextMonth))));
        assertEquals("开始拜访", inRow(device, "北辰物流", R.id.tv_click_begin_visit));
        assertNull(device.findText("星河贸易"));

        // Back on yesterday, a plan not begun by its day shows 已过期 with its button disabled, and
        // its details refuse editing.
        showDay(device, yesterday);
        assertEquals("已过期", inRow(device, "星河贸易", R.id.tv_click_begin_visit));
        assertFalse(row(device, "星河贸易").findViewById(R.id.tv_click_begin_visit).isEnabled());
        device.click("星河贸易").click("tv_click_action");
        assertEquals("拜访计划已过期，不能编辑", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colleaguesPlansSharedCustomersAndAVisitInProgressCannotBeChanged() throws Exception {
        // Today the colleague has one plan, a shared customer has one, and one plan is already
        // begun.
        customer(COLLEAGUE, "北辰物流");
        customer(ME, "星河贸易");
        customer(ME, "长江建材");
        plan(COLLEAGUE, "北辰物流", Calendar.getInstance(), "0");
        plan(ME, "星河贸易", Calendar.getInstance(), "0");
        plan(ME, "长江建材", Calendar.getInstance(), "1");
        // Marks the customer shared directly in the stored record, after its plan exists.
        backEnd.findBy("customer", "name", "星河贸易").addProperty("shareStatus", "1");
        Device device = plans();
        // Only the user's own plans show until the colleague is picked.
        assertNull(device.findText("北辰物流"));
        // Opens the colleague picker at the right of the scroll bar and confirms the colleague.
        device.click("tv_scroll_changer_right").click("体验用户").click("tv_right_operation");

        // The colleague's plan can be neither begun nor opened. The shared customer's plan can be
        // neither begun nor edited, and the screen stays on the plan list.
        tapInRow(device, "北辰物流", R.id.tv_click_begin_visit);
        assertEquals("不是您的拜访计划，不能操作", ShadowToast.getTextOfLatestToast());
        device.click("北辰物流");
        assertEquals("不是您的拜访计划，不能操作", ShadowToast.getTextOfLatestToast());
        tapInRow(device, "星河贸易", R.id.tv_click_begin_visit);
        assertEquals("客户分享中，不能开始拜访", ShadowToast.getTextOfLatestToast());
        device.click("星河贸易");
        assertEquals("客户分享中，不能编辑", ShadowToast.getTextOfLatestToast());
        assertEquals(VisitPlanActivity.class, device.top().getClass());

        // the third plan is below the first two: the list is scrolled to it
        ((ListView) device.find("lv_visit_plan")).setSelection(2);
        device.settle();
        // A begun plan's button reads 结束拜访, and both edit and delete are refused, so all three
        // plans stay stored.
        assertEquals("结束拜访", inRow(device, "长江建材", R.id.tv_click_begin_visit));
        device.click("长江建材").click("tv_click_action");
        assertEquals("拜访进行中，不能编辑", ShadowToast.getTextOfLatestToast());
        device.click("tv_delete");
        assertEquals("拜访进行中，不能删除", ShadowToast.getTextOfLatestToast());
        assertEquals(3, backEnd.list("visitPlan").size());
    }

    @Test
    public void beginningAVisitRecordsThePositionAndAPhotoAndTheCustomerIsInTheVisit() throws Exception {
        customer(ME, "星河贸易");
        // A plan for now, not begun.
        JsonObject plan = plan(ME, "星河贸易", Calendar.getInstance(), "0");
        Device device = plans();
        // Begin opens the begin screen, which reports a successful location.
        tapInRow(device, "星河贸易", R.id.tv_click_begin_visit);
        assertEquals(BeganToVisitActivity.class, device.top().getClass());
        assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
        device.click("imv_map_photograph");
        // Takes the picture the app asked for.
        device.photo();
        // Counting files before the submit makes this index the file that the submit uploads.
        int files = backEnd.list("file").size();
        device.click("btn_location_operation");

        assertEquals(VisitPlanActivity.class, device.top().getClass());
        assertEquals("结束拜访", inRow(device, "星河贸易", R.id.tv_click_begin_visit));
        JsonObject record = backEnd.list("visitRecord").get(0);
        assertEquals(ADDRESS, record.get("startAddress").getAsString());
        // The start latitude stored is the located position.
        assertEquals("31.230416", record.get("startLattitude").getAsString());
        assertEquals("[\"upload/" + backEnd.list("file").get(files).get("id").getAsString() + ".jpg\"]", record.get("startImg").toString());
        // Beginning sets both the plan status and the customer's visit status to "1".
        assertEquals("1", plan.get("status").getAsString());
        assertEquals("1", backEnd.findBy("customer", "name", "星河贸易").get("visitStatus").getAsString());
    }

    @Test
    public void aSecondVisitOfACustomerInAVisitIsRefusedAndTheScreenCloses() throws Exception {
        customer(ME, "星河贸易");
        // Two plans for one customer, the first already begun.
        plan(ME, "星河贸易", Calendar.getInstance(), "1");
        plan(ME, "星河贸易", Calendar.getInstance(), "0");
        Device device = plans();
        // Picks the plan not yet begun by its 开始拜访 button text.
        tapInRow(device, "开始拜访", R.id.tv_click_begin_visit);
        device.click("btn_location_operation");
        // A second begin for a customer already in a visit is refused. Confirming closes the
        // screen, no second record is made, and the plan stays startable.
        assertEquals("该客户正在拜访中", text(device, "tv_alert_dialog_content"));
        device.click("tv_alert_dialog_sure");
        assertEquals(VisitPlanActivity.class, device.top().getClass());
        assertEquals(1, backEnd.list("visitRecord").size());
        assertNotNull(device.findText("开始拜访"));
    }

    @Test
    public void endingAVisitSavesTheSummaryStageLevelAndPhotoAndSharesItToTheWorkWorld() throws Exception {
        customer(ME, "星河贸易");
        // A begun plan, so its button opens the end screen.
        JsonObject plan = plan(ME, "星河贸易", Calendar.getInstance(), "1");
        Device device = plans();
        tapInRow(device, "星河贸易", R.id.tv_click_begin_visit);
        assertEquals(EndOfVisitActivity.class, device.top().getClass());
        // The end screen is pre-filled from the customer and the user: name, follower, stage and
        // contact.
        assertEquals("星河贸易", text(device, "tv_customer_name"));
        assertEquals("李明", text(device, "tv_follower_name"));
        assertEquals("初步接洽", text(device, "tv_sale_stage_name"));
        assertEquals("张伟", text(device, "tv_contact_name"));
        // Saving without a summary is refused.
        device.click("tv_right_operation");
        assertEquals("请填写拜访小结", ShadowToast.getTextOfLatestToast());

        // Changes the stage and level, attaches one photo and turns on sharing to the work circle
        // before saving.
        device.type("et_summary", "客户认可方案").click("tv_sale_stage_name").click("方案报价");
        device.click("tv_customer_level_name").click("重点客户");
        device.click("gv_select_result/imv_select_pic").click("tv_take_photo");
        device.photo();
        device.click("tb_publish_work_cycle").click("tv_right_operation");

        assertEquals("拜访已结束", ShadowToast.getTextOfLatestToast());
        assertEquals(VisitPlanActivity.class, device.top().getClass());
        // Ending sets the plan status to "2" and shows 已拜访. It stores the summary, end address and
        // photo, updates the customer's stage and level, sets its visit status to "0", and posts a
        // moment with the same text and the record's images.
        assertEquals("已拜访", inRow(device, "星河贸易", R.id.tv_click_begin_visit));
        JsonObject record = backEnd.list("visitRecord").get(0);
        assertEquals("客户认可方案", record.get("summary").getAsString());
        assertEquals(ADDRESS, record.get("endAddress").getAsString());
        assertEquals(1, record.getAsJsonArray("endImg").size());
        assertEquals("2", plan.get("status").getAsString());
        JsonObject customer = backEnd.findBy("customer", "name", "星河贸易");
        assertEquals("方案报价 重点客户 0", customer.get("saleStageName").getAsString() + " "
                + customer.get("customerLevelName").getAsString() + " " + customer.get("visitStatus").getAsString());
        JsonObject post = backEnd.list("moment").get(0);
        assertEquals("客户认可方案", post.get("content").getAsString());
        assertEquals(record.get("endImg"), post.get("img"));
    }

    @Test
    public void endingAVisitFromTheRecordsAtTheWinningStageOffersAnOrderForTheCustomer() throws Exception {
        String customerId = customer(ME, "星河贸易");
        plan(ME, "星河贸易", Calendar.getInstance(), "1");
        // Ends the visit from the record list instead of the plan list; the stage starts at the
        // customer's own.
        Device device = logIn(ME).click("工作").click("拜访记录").click("tv_btn_end_visit");
        assertEquals("初步接洽", text(device, "tv_sale_stage_name"));
        // Choosing the 赢单 stage makes saving ask whether to place an order; accepting opens the
        // order form with the customer's id.
        device.type("et_summary", "签约").click("tv_sale_stage_name").click("赢单").click("tv_right_operation");
        assertEquals("拜访已结束，是否为该客户下单？", text(device, "tv_alert_dialog_content"));
        device.click("tv_alert_dialog_sure");
        assertEquals(AddOrderActivity.class, device.top().getClass());
        assertEquals(customerId, device.top().getIntent().getStringExtra("CUSTOMER_ID"));
        assertEquals("赢单", backEnd.findBy("customer", "name", "星河贸易").get("saleStageName").getAsString());
    }

    @Test
    public void visitRecordsListByStateDayAndColleagueAndOneIsDeletedByALongPress() throws Exception {
        // Seeds one visit in progress and two ended visits of the user, then one ended visit of
        // the colleague.
        customer(ME, "星河贸易");
        customer(ME, "北辰物流");
        customer(ME, "长江建材");
        customer(COLLEAGUE, "云帆科技");
        plan(ME, "星河贸易", Calendar.getInstance(), "1");
        visited(ME, "北辰物流", "初次拜访");
        // Back-dates this record's start to yesterday, so the list shows it only after stepping
        // back.
        visited(ME, "长江建材", "送样").addProperty("startTime", format("yyyy-MM-dd 09:00:00", day(Calendar.DAY_OF_MONTH, -1)));
        visited(COLLEAGUE, "云帆科技", "回访");
        Device device = logIn(ME).click("工作").click("拜访记录");
        // The default tab lists visits in progress only.
        assertEquals("结束拜访", inRow(device, "星河贸易", R.id.tv_btn_end_visit));
        assertNull(device.findText("北辰物流"));

        // The visited tab lists ended visits; imv_pre_month then shows the back-dated one instead
        // of today's, and imv_next_month returns.
        device.click("tv_visited_client");
        assertEquals("已拜访", inRow(device, "北辰物流", R.id.tv_btn_end_visit));
        assertNull(device.findText("长江建材"));
        device.click("imv_pre_month");
        assertNotNull(device.findText("长江建材"));
        assertNull(device.findText("北辰物流"));
        // Adding the colleague lists the colleague's record beside the user's.
        device.click("imv_next_month").click("tv_scroll_changer_right").click("体验用户").click("tv_right_operation");
        assertNotNull(device.findText("云帆科技"));
        assertNotNull(device.findText("北辰物流"));

        // A long-press delete removes the row and the record, leaving three of the four stored.
        device.hold("北辰物流");
        device.click("删除");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(device.findText("北辰物流"));
        assertNotNull(device.findText("云帆科技"));
        assertEquals(3, backEnd.list("visitRecord").size());
    }

    @Test
    public void aRecordOpensTheCustomersVisitsWhichTakeCommentsAndReplies() throws Exception {
        customer(ME, "星河贸易");
        JsonObject record = visited(ME, "星河贸易", "客户认可方案");
        // The third test user comments on the record before the user opens it.
        sent("13900000003", "m/sale/mgr/saveVisitRecordComment", "{\"visitRecordId\":\"" + record.get("id").getAsString() + "\",\"content\":\"跟进合同\"}");
        Device device = logIn(ME).click("工作").click("拜访记录").click("tv_visited_client").click("星河贸易");
        assertEquals(VisitRecordDetailActivity.class, device.top().getClass());
        // The details show one record and one comment, with the comment line written as name:
        // text.
        assertEquals("拜访记录(1)", text(device, "tv_visit_record"));
        assertEquals("客户认可方案", text(device, "tv_visit_text_content"));
        assertEquals("销售部", text(device, "tv_user_org"));
        assertEquals("评论1", text(device, "btn_comment"));
        assertNotNull(device.findText("王芳: 跟进合同"));

        // A plain comment shows as name: text. Tapping an existing comment aims the input at its
        // author, and the reply shows as the replier 回复 the author: text. All three comments are
        // stored.
        device.click("tv_send_comment").type("ll_comment_input", "好的").click("btn_send_comment");
        assertEquals("评论2", text(device, "btn_comment"));
        assertNotNull(device.findText("李明: 好的"));
        device.click("王芳: 跟进合同");
        assertEquals("回复@王芳", ((TextView) device.find("et_send_comment")).getHint().toString());
        device.type("ll_comment_input", "明天签").click("btn_send_comment");
        assertNotNull(device.findText("李明回复王芳: 明天签"));
        assertEquals(3, backEnd.list("visitRecordComment").size());
    }

    @Test
    public void theCustomersPageEndsTheVisitInProgressAndOnlyThenAddsAPlan() throws Exception {
        customer(ME, "星河贸易");
        // A begun plan, so the customer's page shows the customer in a visit.
        plan(ME, "星河贸易", Calendar.getInstance(), "1");
        Device device = logIn(ME).click("CRM").click("客户信息").click("星河贸易");
        assertEquals("拜访中", text(device, "tv_share_status"));
        // Adding a plan while the visit runs is refused.
        device.click("tv_add_to_visit_plan");
        assertEquals("拜访进行中，不能添加", ShadowToast.getTextOfLatestToast());

        // Ending from the customer page pre-fills level and contact, then lands on the record
        // details, where the end button and status label are gone.
        device.click("tv_end_visit");
        assertEquals("普通客户", text(device, "tv_customer_level_name"));
        assertEquals("张伟", text(device, "tv_contact_name"));
        device.type("et_summary", "已报价").click("tv_right_operation");
        assertEquals(VisitRecordDetailActivity.class, device.top().getClass());
        assertNull(device.find("tv_end_visit"));
        assertNull(device.find("tv_share_status"));
        assertEquals("已报价", text(device, "tv_visit_text_content"));

        // Only now can a plan be added. The form comes pre-set with the customer, and saving
        // returns to the details with a second plan stored.
        device.click("tv_add_to_visit_plan");
        assertEquals(AddOrEditVisitPlanActivity.class, device.top().getClass());
        assertEquals("星河贸易", text(device, "tv_customer"));
        device.click("tv_click_action");
        assertEquals(VisitRecordDetailActivity.class, device.top().getClass());
        assertEquals(2, backEnd.list("visitPlan").size());
    }
}
