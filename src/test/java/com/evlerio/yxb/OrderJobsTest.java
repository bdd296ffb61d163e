/*
 * Drives the order screens on a simulated device against a fake back end, checking toasts, the top
 * activity, list rows and the records the back end stored. Each test seeds data by posting JSON
 * straight to back-end endpoints through customer and order, whose returned ids feed later
 * requests. It then logs in, moves by clicking view ids or visible text, and reads results back.
 * Saves on the add screens pass a shared guard, so consecutive saves in one test are spaced by
 * pause.
 */
package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evlerio.yxb.activity.AddOrderActivity;
import com.evlerio.yxb.activity.AddPayAccountActivity;
import com.evlerio.yxb.activity.OrderManagementActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

/** Orders and payments: add, the list with its windows and search, details, edit, payments, confirm, delete. */
public class OrderJobsTest extends AppTest {

    /** A customer of the user, with one contact; its id. */
    private String customer(String mobile, String name) throws Exception {
        // The customer gets one contact so the order detail has a contact name to show; the
        // reply's payload is read as the new customer's id.
        return sent(mobile, "m/crm/addCus", "{\"name\":\"" + name + "\",\"saleStageId\":\"1\",\"customerLevelId\":\"1\","
                + "\"customerContactVoList\":[{\"name\":\"张伟\",\"tel\":\"13812345678\"}]}").getAsString();
    }

    /** An order that the user made for the customer, as AddOrderActivity sends it (amount in fen); its id. */
    private String order(String mobile, String customerId, String name, String date, String fen) throws Exception {
        // The order body names its creator by user id, so the id is looked up from the back end's
        // user records by mobile.
        String userId = backEnd.findBy("user", "mobile", mobile).get("id").getAsString();
        // Amount goes in as a fen string, so "123456" is shown as ￥1,234.56; the order starts with
        // status 0 and no payments.
        return sent(mobile, "m/sale/saveOrder", "{\"customerId\":\"" + customerId + "\",\"name\":\"" + name + "\",\"createUserId\":\""
                + userId + "\",\"orderDate\":\"" + date + "\",\"amount\":\"" + fen + "\",\"status\":\"0\"}").getAsString();
    }

    /**
     * Uses the back end's date format, so orders dated now fall inside the list's current-month
     * window.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Returns the device showing the order list, reached from the work tab.
     */
    private Device orders(String mobile) {
        return logIn(mobile).click("工作").click("订单管理");
    }

    /** The shared save guard lets a save through only 1.5 s (real time) after the last one, as a person's pace does. */
    private static void pause() throws InterruptedException {
        // Sleeps 100 ms beyond the guard's 1.5 s window so timer granularity can't make the next
        // save count as a repeat.
        Thread.sleep(1600);
    }

    @Test
    public void addingAnOrderForAPickedCustomerListsIt() throws Exception {
        customer("13900000002", "星河贸易");
        Device device = orders("13900000002");
        // No orders exist yet, so the list shows its empty label.
        assertTrue(device.findText("暂无数据") != null);
        // Picking a customer fills the order name with the customer's name.
        device.click("tv_click_action").click("tv_customer").click("星河贸易").click("tv_click_action");
        assertEquals("星河贸易", text(device, "et_order_name"));
        device.click("tv_create_person").click("我").click("tv_right_operation");
        // The amount field keeps two decimals and drops the leading zero: "01234.567" becomes
        // "1234.56".
        device.type("et_order_amount", "01234.567").type("et_remark", "首批");
        assertEquals("1234.56", text(device, "et_order_amount"));
        device.click("tv_right_operation");

        assertEquals("订单创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderManagementActivity.class, device.top().getClass());
        assertEquals(Arrays.asList("星河贸易"), rows(device, "lv_order_management", R.id.tv_item_customer_name));
        assertEquals(Arrays.asList("未回款"), rows(device, "lv_order_management", R.id.tv_item_order_status));
        assertEquals(Arrays.asList("￥1,234.56"), rows(device, "lv_order_management", R.id.tv_item_order_amount));
        JsonObject order = backEnd.list("order").get(0);
        // 1234.56 yuan is sent as 1234.56 × 100 = 123456 fen.
        assertEquals("123456", order.get("amount").getAsString());
        assertEquals("李明 首批", order.get("createUserName").getAsString() + " " + order.get("remark").getAsString());
    }

    @Test
    public void emptyRequiredFieldsStopTheOrderAndThePayment() throws Exception {
        customer("13900000002", "星河贸易");
        // Each save with a field missing is refused with the toast for the first missing one, in
        // the order customer, creator, amount, non-zero amount.
        Device device = orders("13900000002").click("tv_click_action").click("tv_right_operation");
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        device.click("tv_customer").click("星河贸易").click("tv_click_action").click("tv_right_operation");
        assertEquals("请选择下单人", ShadowToast.getTextOfLatestToast());
        // The first click confirms the creator picker; the second is the save.
        device.click("tv_create_person").click("我").click("tv_right_operation").click("tv_right_operation");
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // "0.00" passes the empty check but fails the zero check.
        device.type("et_order_amount", "0.00").click("tv_right_operation");
        assertEquals("订单金额不能为0", ShadowToast.getTextOfLatestToast());
        assertEquals(AddOrderActivity.class, device.top().getClass());
        // None of the refused saves reached the back end.
        assertTrue(backEnd.list("order").isEmpty());

        // A valid amount saves the order and returns to the list; the new order is then opened and
        // its add-payment screen shown.
        device.type("et_order_amount", "80").click("tv_right_operation").click("星河贸易").click("btn_add_pay");
        // The order save just passed the guard, so the payment save must wait.
        pause();
        device.click("tv_right_operation");
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertEquals(AddPayAccountActivity.class, device.top().getClass());
        assertTrue(backEnd.list("payRecord").isEmpty());
    }

    @Test
    public void editingAnOrderKeepsItsDateAndCents() throws Exception {
        // Seeded with a fixed time and 123456 fen so the edit round trip can be checked exactly.
        order("13900000002", customer("13900000002", "星河贸易"), "星河贸易", "2025-03-08 09:30:00", "123456");
        Device device = orders("13900000002").click("星河贸易").click("tv_click_action");
        // The edit screen shows the time to the minute and the amount in yuan.
        assertEquals("2025-03-08 09:30", text(device, "tv_time"));
        assertEquals("1234.56", text(device, "et_order_amount"));
        device.type("et_order_name", "星河年度采购").click("tv_right_operation");

        assertEquals("订单修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("星河年度采购", text(device, "tv_order_name"));
        assertEquals("2025-03-08 09:30", text(device, "tv_order_date"));
        assertEquals("￥1,234.56", text(device, "tv_order_amount"));
        JsonObject order = backEnd.list("order").get(0);
        // The stored date keeps its seconds and the amount is back in fen, so the edit converted
        // 1234.56 to 123456 with no loss.
        assertEquals("2025-03-08 09:30:00 123456", order.get("orderDate").getAsString() + " " + order.get("amount").getAsString());
    }

    @Test
    public void paymentsUpToTheAmountAwaitConfirmationAndConfirmingCompletesTheOrder() throws Exception {
        order("13900000002", customer("13900000002", "星河贸易"), "星河贸易", now(), "123456");
        Device device = orders("13900000002").click("星河贸易");
        assertEquals("张伟", text(device, "tv_contact_name"));
        assertEquals("暂无数据", text(device, "tv_pay_records_empty"));
        // Confirmation is only offered once the order is fully paid.
        assertNull(device.find("btn_confirm_order"));

        // 2000 exceeds the 1234.56 still owed, so the payment is refused.
        device.click("btn_add_pay").type("et_order_amount", "2000").click("tv_right_operation");
        assertEquals("回款金额不能超过未回款金额", ShadowToast.getTextOfLatestToast());
        // Waits before retrying so the guard doesn't block the next save.
        pause();
        device.type("et_order_amount", "1000").click("tv_right_operation");
        assertEquals("回款添加成功", ShadowToast.getTextOfLatestToast());
        // 1000 of 1234.56 paid leaves the order partly paid.
        assertEquals("部分回款", text(device, "tv_order_status"));
        assertEquals("￥1,000.00", text(device, "tv_order_paid_amount"));
        assertEquals("￥1,000.00", text(device, "tv_pay_account"));
        // The edit action is gone once the order has a payment.
        assertNull(device.find("tv_click_action"));
        pause();
        // 234.56 is exactly 1234.56 − 1000, which moves the order to awaiting confirmation and
        // hides the add-payment button.
        device.click("btn_add_pay").type("et_order_amount", "234.56").click("tv_right_operation");
        assertEquals("待确认", text(device, "tv_order_status"));
        assertEquals("￥1,234.56", text(device, "tv_order_paid_amount"));
        assertNull(device.find("btn_add_pay"));

        // Confirming through the dialog completes the order and removes the confirm button.
        device.click("btn_confirm_order").click("tv_alert_dialog_sure");
        assertEquals("订单已确认", ShadowToast.getTextOfLatestToast());
        assertEquals("已完成", text(device, "tv_order_status"));
        assertNull(device.find("btn_confirm_order"));
        device.click("imv_back");
        assertEquals(Arrays.asList("已完成"), rows(device, "lv_order_management", R.id.tv_item_order_status));
        // One record per accepted payment; the refused one stored nothing.
        assertEquals(2, backEnd.list("payRecord").size());
    }

    @Test
    public void theListSortsFiltersAndSearchesMyOrders() throws Exception {
        String xinghe = customer("13900000002", "星河贸易");
        String old = order("13900000002", customer("13900000002", "北辰物流"), "北辰物流", "2020-05-01 10:00:00", "50000");
        order("13900000002", xinghe, "星河贸易", now(), "80000");
        // An order by a different user, kept out of the default list.
        order("13900000001", xinghe, "星河贸易二期", now(), "90000");
        // A 10000-fen payment on the older 50000-fen order makes it partly paid.
        sent("13900000002", "m/sale/saveOrderRecord", "{\"orderId\":\"" + old + "\",\"amount\":\"10000\",\"payDate\":\"2020-05-02 00:00:00\"}");
        Device device = orders("13900000002");
        // By default only this user's orders show, newest first.
        assertEquals(Arrays.asList("星河贸易", "北辰物流"), rows(device, "lv_order_management", R.id.tv_item_customer_name));

        device.click("rb_sort").click("下单时间由远到近");
        assertEquals(Arrays.asList("北辰物流", "星河贸易"), rows(device, "lv_order_management", R.id.tv_item_customer_name));
        // The status filter alone keeps only the partly paid order.
        device.click("rb_filter").click("状态").click("部分回款").click("tv_submit");
        assertEquals(Arrays.asList("北辰物流"), rows(device, "lv_order_management", R.id.tv_item_customer_name));
        // Unpaid plus current month keeps only the recent order; the older one fails both
        // conditions.
        device.click("rb_filter").click("状态").click("未回款").click("时段").click("本月").click("tv_submit");
        assertEquals(Arrays.asList("星河贸易"), rows(device, "lv_order_management", R.id.tv_item_customer_name));
        device.click("tv_scroll_changer_right").click("体验用户").click("tv_right_operation");
        // Adding the other user brings in their order; compared as sets because row order isn't
        // asserted.
        assertEquals(new HashSet<String>(Arrays.asList("李明", "体验用户")), new HashSet<String>(rows(device, "lv_order_management", R.id.tv_item_create_user)));

        // The search is submitted through the editor's search action, as a keyboard's search key
        // would, then settled before rows are read.
        device.click("rl_search_un_focus").type("et_search", "北辰");
        ((TextView) device.find("et_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        device.settle();
        assertEquals(Arrays.asList("北辰物流"), rows(device, "lv_order_management", R.id.tv_item_customer_name));
        device.click("北辰物流");
        // The found order opens with its partly paid status.
        assertEquals("部分回款", text(device, "tv_order_status"));
    }

    @Test
    public void onlyAnUnpaidOrderCanBeDeleted() throws Exception {
        String xinghe = customer("13900000002", "星河贸易");
        String paid = order("13900000002", xinghe, "星河贸易", "2025-03-08 09:30:00", "80000");
        order("13900000002", customer("13900000002", "北辰物流"), "北辰物流", now(), "50000");
        // 80000 of 80000 fen paid, so this order is no longer unpaid.
        sent("13900000002", "m/sale/saveOrderRecord", "{\"orderId\":\"" + paid + "\",\"amount\":\"80000\",\"payDate\":\"2025-03-09 00:00:00\"}");
        Device device = orders("13900000002");
        device.hold("星河贸易");
        device.click("删除");
        // Deleting a paid order only shows this dialog, with no request.
        assertEquals("只有未回款的订单才能删除", text(device, "tv_alert_dialog_content"));
        device.click("tv_alert_dialog_sure");

        device.hold("北辰物流");
        device.click("删除");
        // The unpaid order is deleted and drops from the list.
        assertEquals("订单删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("星河贸易"), rows(device, "lv_order_management", R.id.tv_item_customer_name));
        assertEquals(1, backEnd.list("order").size());
        // Exactly one delete request was sent, so the refused attempt sent none.
        assertEquals(1, Collections.frequency(backEnd.received, "m/sale/delOrder"));
    }

    @Test
    public void aCancelledPickLeavesTheOrderDate() throws Exception {
        order("13900000002", customer("13900000002", "星河贸易"), "星河贸易", "2025-03-08 09:30:00", "123456");
        Device device = orders("13900000002").click("星河贸易").click("tv_click_action");
        // Moves the picker's day forward then cancels; the field must keep the old time.
        device.click("tv_time").click("day/increment").click("tv_cancel");
        assertEquals("2025-03-08 09:30", text(device, "tv_time"));
        device.click("tv_right_operation");
        assertEquals("订单修改成功", ShadowToast.getTextOfLatestToast());
        // Saving still sends the original time with its seconds.
        assertEquals("2025-03-08 09:30:00", backEnd.list("order").get(0).get("orderDate").getAsString());
    }
}
