/*
 * Drives the app's sale clue screens under Robolectric and checks both what they show and what
 * backEnd has stored. Clues are seeded through added, which posts the save request straight to the
 * back end, or are typed into the add form. pick and region wrap the two selection steps that
 * recur. The tests that use a row's 处理 menu rely on that menu's row order, chosen through pick's
 * row offset. The seeded mobiles tie each action to one account, with 13900000002 acting as the
 * user in most tests.
 */
package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.yxb.activity.AddClientActivity;
import com.evlerio.yxb.activity.AddSaleClueActivity;
import com.evlerio.yxb.activity.SaleClueDetailActivity;
import com.evlerio.yxb.activity.SaleClueListActivity;
import com.evlerio.yxb.activity.SaleCluePoolListActivity;
import com.evlerio.yxb.activity.SaleClueRegionSelectActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

/** Sale clues: add and edit, my clues with their operations, the clue pool. */
public class ClueJobsTest extends AppTest {

    /** A clue of the user, with one contact: in the pool of a region when one is given. */
    private void added(String mobile, String name, String region) throws IOException {
        // Posts the request the add form sends, as the user with that mobile, so a test starts
        // with a clue already saved. Type is 0 for a private clue and 1 for a pool clue. Source 2,
        // stage 2 and level 1 are what the detail test reads back as 网站注册, 需求确认 and 重点客户.
        sent(mobile, "m/crm/saleClue/addOrUpdate", "{\"name\":\"" + name + "\",\"source\":\"2\",\"saleStageId\":\"2\","
                + "\"customerLevelId\":\"1\",\"type\":\"" + (region == null ? "0" : "1") + "\",\"clueRegion\":\""
                + (region == null ? "" : region) + "\",\"contactVoList\":[{\"name\":\"张伟\",\"tel\":\"13812345678\"}]}");
    }

    private JsonObject clue(String name) {
        // Finds the clue in the back end by its name; tests assert null here once a clue is
        // converted or deleted.
        return backEnd.findBy("saleClue", "name", name);
    }

    private String userId(String mobile) {
        // Gives the back end's id for the account with that mobile, which tests compare with a
        // clue's owner or a notice's receiver.
        return backEnd.findBy("user", "mobile", mobile).get("id").getAsString();
    }

    private Device myClues(String mobile) {
        // Logs in, then opens the CRM list of the user's own clues.
        return logIn(mobile).click("CRM").click("销售线索");
    }

    /** Opens a picker (a field of the form, or a row's 处理) and takes the row that many below the first. */
    private static Device pick(Device device, String field, int rows) {
        // Drags the picker up by a fifth of its height per row. With a 500 px picker and rows 2,
        // the drag is -200 px. Zero rows leaves the first row chosen, and tv_submit confirms the
        // choice.
        device.click(field).drag("picker_view", -rows * device.find("picker_view").getHeight() / 5f);
        return device.click("tv_submit");
    }

    /** Ticks the region on SaleClueRegionSelectActivity and confirms it. */
    private static Device region(Device device, String name) {
        // Only the rows currently laid out are searched, because getChildAt covers the visible
        // children; every row whose name matches has its checkbox clicked.
        ListView list = (ListView) device.find("lv_sale_clue");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_client_name)).getText().toString())) {
                list.getChildAt(i).findViewById(R.id.cb_click_select).performClick();
            }
        }
        // Lets the clicks take effect before confirming, so the confirm sees the ticked region.
        device.settle();
        return device.click("tv_click_action");
    }

    @Test
    public void anAddedClueWithTwoContactsShowsInMyClues() {
        // tv_right_text on the list opens the add form; the same id on the form saves it.
        Device device = myClues("13900000002").click("tv_right_text");
        device.type("et_clue_cust_name", "星河贸易").type("et_clue_cust_contact", "张伟").type("et_clue_phone", "13812345678");
        device.click("tv_sale_clue_add_contact");
        // Adding a contact appends a second block to ll_add_contact. Its fields reuse the first
        // block's ids, so they are set through that child view rather than by id.
        View second = ((ViewGroup) device.find("ll_add_contact")).getChildAt(1);
        ((TextView) second.findViewById(R.id.et_clue_cust_contact)).setText("李娜");
        ((TextView) second.findViewById(R.id.et_clue_phone)).setText("02188886666");
        // Row 2 of the source picker is 展会 and row 1 of the stage picker is 需求确认, as the asserts
        // below check.
        pick(device, "tv_clue_source", 2);
        pick(device, "tv_clue_sale_stage", 1);
        device.click("tv_right_text");

        assertEquals(SaleClueListActivity.class, device.top().getClass());
        assertEquals(Arrays.asList("星河贸易"), rows(device, "ptrlv_sale_clue", R.id.tv_customer_name));
        assertEquals(Arrays.asList("展会"), rows(device, "ptrlv_sale_clue", R.id.tv_clue_source));
        assertEquals(Arrays.asList("未分享"), rows(device, "ptrlv_sale_clue", R.id.tv_clue_share_status));
        // 李明 is the creator shown for the account 13900000002.
        assertEquals(Arrays.asList("李明"), rows(device, "ptrlv_sale_clue", R.id.tv_clue_creater));
        JsonObject clue = clue("星河贸易");
        assertEquals("需求确认", clue.get("saleStegeName").getAsString());
        JsonArray contacts = clue.getAsJsonArray("contactVoList");
        assertEquals(2, contacts.size());
        assertEquals("李娜", contacts.get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void theDetailShowsTheClueAndItsEditReachesDetailAndList() throws Exception {
        added("13900000002", "星河贸易", null);
        // Tapping the customer name on a row opens that clue's detail.
        Device device = myClues("13900000002").click("tv_customer_name");
        assertEquals(SaleClueDetailActivity.class, device.top().getClass());
        assertEquals("网站注册", text(device, "tv_clue_source"));
        assertEquals("张伟", text(device, "tv_contacts_name"));
        assertEquals("需求确认", text(device, "tv_clue_sale_stage"));
        assertEquals("重点客户", text(device, "tv_clue_cust_level"));

        // On the detail, tv_right_text opens the edit form, prefilled from the stored clue.
        device.click("tv_right_text");
        assertEquals("编辑线索", text(device, "tv_middle_title"));
        assertEquals("13812345678", text(device, "et_clue_phone"));
        device.type("et_clue_cust_name", "星河国际贸易").type("et_clue_comp_tel", "02166667777");
        // Level row 2 is 潜在客户; the stage is not touched and must survive the edit.
        pick(device, "tv_clue_cust_level", 2).click("tv_right_text");
        assertEquals(SaleClueDetailActivity.class, device.top().getClass());
        assertEquals("星河国际贸易", text(device, "tv_clue_cust_name"));
        assertEquals("02166667777", text(device, "tv_clue_comp_tel"));
        assertEquals("潜在客户", text(device, "tv_clue_cust_level"));
        assertEquals("需求确认", text(device, "tv_clue_sale_stage"));
        // Back on the list the new name shows, and the back end still has one clue, so the edit
        // updated the clue instead of adding one.
        device.back();
        assertEquals(Arrays.asList("星河国际贸易"), rows(device, "ptrlv_sale_clue", R.id.tv_customer_name));
        assertEquals(1, backEnd.list("saleClue").size());
    }

    @Test
    public void emptyOrWrongFieldsStopTheSave() {
        // Opens the form and saves it empty. Each later step fills only the field the last toast
        // asked for, so the checks are met in this order: name, name characters, source, contact
        // name, contact phone, phone format.
        Device device = myClues("13900000002").click("tv_right_text").click("tv_right_text");
        assertEquals("请输入线索名称", ShadowToast.getTextOfLatestToast());
        // A space is outside the characters the name allows.
        device.type("et_clue_cust_name", "星河 贸易").click("tv_right_text");
        assertEquals("公司名称只能包含中文、字母、数字和括号", ShadowToast.getTextOfLatestToast());
        device.type("et_clue_cust_name", "星河贸易").click("tv_right_text");
        assertEquals("请选择线索来源", ShadowToast.getTextOfLatestToast());
        pick(device, "tv_clue_source", 0).click("tv_right_text");
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        // A second contact is refused while the first has no name.
        device.click("tv_sale_clue_add_contact");
        assertEquals("请先完善上一个联系人的信息", ShadowToast.getTextOfLatestToast());
        device.type("et_clue_cust_contact", "张伟").click("tv_right_text");
        assertEquals("请输入联系人电话", ShadowToast.getTextOfLatestToast());
        device.type("et_clue_phone", "123").click("tv_right_text");
        assertEquals("请输入正确的联系人电话", ShadowToast.getTextOfLatestToast());
        assertEquals(AddSaleClueActivity.class, device.top().getClass());
        // backEnd.received holds no save path, so none of the refused saves reached the back end.
        assertFalse(backEnd.received.contains("m/crm/saleClue/addOrUpdate"));
    }

    @Test
    public void aFollowUpShowsOnTheRowAndInTheDetail() throws Exception {
        added("13900000002", "星河贸易", null);
        // Row 3 of 处理 opens the follow-up dialog.
        Device device = pick(myClues("13900000002"), "tv_handle", 3);
        device.type("et_alert_dialog_content", "已电话沟通，下周拜访").click("tv_alert_dialog_sure");
        assertEquals(Arrays.asList("已电话沟通，下周拜访"), rows(device, "ptrlv_sale_clue", R.id.tv_clue_follow));
        // One follow-up record is stored, and its text becomes both the row's latest follow-up and
        // the detail's remark.
        assertEquals(1, backEnd.list("clueFollowUp").size());
        device.click("tv_customer_name");
        assertEquals("已电话沟通，下周拜访", text(device, "tv_clue_remark"));
    }

    @Test
    public void aClueSharedToAColleagueCanBeCancelledOrTakenByThem() throws Exception {
        added("13900000002", "星河贸易", null);
        // Row 0 of 处理 opens the colleague picker for sharing; 体验用户 is then picked and confirmed.
        Device device = pick(myClues("13900000002"), "tv_handle", 0);
        device.click("体验用户").click("tv_right_operation");
        assertEquals(Arrays.asList("已分享"), rows(device, "ptrlv_sale_clue", R.id.tv_clue_share_status));
        assertEquals(Arrays.asList("取消分享"), rows(device, "ptrlv_sale_clue", R.id.tv_handle));
        // Sharing leaves a notice for the account 13900000001, pointing at the shared clue's id.
        JsonObject notice = backEnd.findBy("shareNotice", "userId", userId("13900000001"));
        assertEquals(clue("星河贸易").get("id"), notice.get("customerId"));

        // While the clue is shared, the row's button reads 取消分享 and cancels the share at once,
        // deleting the notice.
        device.click("tv_handle");
        assertEquals(Arrays.asList("未分享"), rows(device, "ptrlv_sale_clue", R.id.tv_clue_share_status));
        assertTrue(backEnd.list("shareNotice").isEmpty());

        // After a second share, the colleague fetches the clue with type 0, which hands it over:
        // the owner becomes the colleague and shared falls back to 0.
        pick(device, "tv_handle", 0).click("体验用户").click("tv_right_operation");
        sent("13900000001", "m/crm/saleClue/get", "{\"clueId\":\"" + clue("星河贸易").get("id").getAsString() + "\",\"type\":\"0\"}");
        assertEquals(userId("13900000001"), clue("星河贸易").get("userId").getAsString());
        assertEquals("0", clue("星河贸易").get("shared").getAsString());
        // gone from my clues; the list of the colleague chosen shows it
        device.launchAgain();
        device.click("CRM").click("销售线索");
        assertTrue(device.findText("暂无线索") != null);
        // tv_scroll_changer_right switches to colleagues' clues, which list once a colleague is
        // picked and confirmed.
        device.click("tv_scroll_changer_right").click("体验用户").click("tv_right_operation");
        assertEquals(Arrays.asList("星河贸易"), rows(device, "ptrlv_sale_clue", R.id.tv_customer_name));
    }

    @Test
    public void aConvertedClueIsACustomerAndLeavesMyClues() throws Exception {
        added("13900000002", "星河贸易", null);
        // Row 2 of 处理 converts the clue, opening the customer form prefilled with its name and
        // first contact.
        Device device = pick(myClues("13900000002"), "tv_handle", 2);
        assertEquals(AddClientActivity.class, device.top().getClass());
        assertEquals("星河贸易", text(device, "editText_com_name"));
        assertEquals("张伟", text(device, "editText_contact"));
        device.click("tv_save");
        assertEquals("线索已转为客户", ShadowToast.getTextOfLatestToast());
        assertEquals(SaleClueListActivity.class, device.top().getClass());
        assertTrue(device.findText("暂无线索") != null);
        // Saving deletes the clue from the back end and returns to the list, which is now empty.
        assertNull(clue("星河贸易"));
        // The new customer is listed under 客户信息 and is stored with source 1.
        device.back().click("客户信息");
        assertTrue(device.findText("星河贸易") != null);
        assertEquals("1", backEnd.findBy("customer", "name", "星河贸易").get("source").getAsString());
    }

    @Test
    public void aClueMovedToThePoolOrDeletedLeavesMyClues() throws Exception {
        added("13900000002", "星河贸易", null);
        added("13900000002", "云帆科技", null);
        // the newest first: 云帆科技 goes to the pool
        Device device = pick(myClues("13900000002"), "tv_handle", 1);
        // Ticks 华北区 and confirms, which moves the clue into the pool under that region's name.
        region(device, "华北区");
        assertEquals(Arrays.asList("星河贸易"), rows(device, "ptrlv_sale_clue", R.id.tv_customer_name));
        assertEquals("华北区", clue("云帆科技").get("clueRegionName").getAsString());

        // Row 4 of 处理 deletes after a confirm dialog; the clue leaves the back end, not only the
        // list.
        pick(device, "tv_handle", 4).click("tv_alert_dialog_sure");
        assertNull(clue("星河贸易"));
        assertTrue(device.findText("暂无线索") != null);
        // The pool still holds the clue moved there.
        device.back().click("线索池");
        assertEquals(Arrays.asList("云帆科技"), rows(device, "ptrlv_sale_clue", R.id.tv_customer_name));
    }

    @Test
    public void thePoolListsByRegionAndATakenClueBecomesMine() throws Exception {
        // Three clues of another user: two in the pool and one private, which the pool never
        // lists.
        added("13900000003", "星河贸易", "1");
        added("13900000003", "云帆科技", "3");
        added("13900000003", "明月食品", null);
        Device device = logIn("13900000002").click("CRM").click("线索池");
        // Newest first. A colleague's pool clues show without the delete icon.
        assertEquals(Arrays.asList("云帆科技", "星河贸易"), rows(device, "ptrlv_sale_clue", R.id.tv_customer_name));
        assertNull(device.find("imv_delete"));

        // Filtering by the region 华北区 leaves one clue.
        device.click("rb_filter").click("线索范围").click("华北区").click("tv_submit");
        assertEquals(Arrays.asList("云帆科技"), rows(device, "ptrlv_sale_clue", R.id.tv_customer_name));
        // 领取 takes the clue: the owner becomes the user, the pool empties and the clue shows under
        // 销售线索.
        device.click("领取");
        assertTrue(device.findText("暂无线索") != null);
        assertEquals(userId("13900000002"), clue("云帆科技").get("userId").getAsString());
        device.back().click("销售线索");
        assertEquals(Arrays.asList("云帆科技"), rows(device, "ptrlv_sale_clue", R.id.tv_customer_name));
    }

    @Test
    public void thePoolSearchFindsByNameAndAClueTakenMeanwhileIsRefused() throws Exception {
        added("13900000003", "星河贸易", "1");
        added("13900000003", "云帆科技", "2");
        // Searching with an empty box only toasts. The pool request was counted once, for the
        // opening load, so the empty search sent none.
        Device device = logIn("13900000002").click("CRM").click("线索池").click("fl_from_search").click("tv_search");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Collections.frequency(backEnd.received, "m/crm/saleClue/getPoolList"));
        device.type("et_search", "云帆").click("tv_search");
        assertEquals(Arrays.asList("云帆科技"), rows(device, "ptrlv_sale_clue", R.id.tv_customer_name));

        // Another user takes 云帆科技 with type 1 while it is still on screen, so the user's 领取 is
        // refused in a dialog and that user stays the owner.
        sent("13900000001", "m/crm/saleClue/get", "{\"clueId\":\"" + clue("云帆科技").get("id").getAsString() + "\",\"type\":\"1\"}");
        device.click("领取");
        assertEquals("该线索已被领取", text(device, "tv_alert_dialog_content"));
        assertEquals(userId("13900000001"), clue("云帆科技").get("userId").getAsString());
    }

    @Test
    public void aPoolClueNeedsARegionAndItsOwnerMayEditOrDeleteIt() throws Exception {
        added("13900000003", "云帆科技", "2");
        // tv_right_text on the pool list opens the add form for a pool clue, which also needs a
        // region.
        Device device = logIn("13900000002").click("CRM").click("线索池").click("tv_right_text");
        device.type("et_clue_cust_name", "星河贸易").type("et_clue_cust_contact", "张伟").type("et_clue_phone", "13812345678");
        pick(device, "tv_clue_source", 0).click("tv_right_text");
        assertEquals("请选择线索区域", ShadowToast.getTextOfLatestToast());
        // Confirming the region screen with nothing ticked is refused and keeps that screen open.
        device.click("tv_clue_region").click("tv_click_action");
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
        region(device, "华南区");
        assertEquals("华南区", text(device, "tv_clue_region"));
        device.click("tv_right_text");
        assertEquals(SaleCluePoolListActivity.class, device.top().getClass());
        // The new clue is listed above the older one.
        assertEquals(Arrays.asList("星河贸易", "云帆科技"), rows(device, "ptrlv_sale_clue", R.id.tv_customer_name));

        // a colleague's clue shows in part, mine in full with its region
        device.click("云帆科技");
        assertEquals("王芳", text(device, "tv_clue_sale_follower"));
        // A colleague's pool clue has no edit button on its detail.
        assertNull(device.find("tv_right_text"));
        device.back().click("星河贸易");
        assertEquals("华南区", text(device, "tv_clue_region"));
        // The edit form opened from the detail keeps the region.
        device.click("tv_right_text");
        assertEquals("华南区", text(device, "tv_clue_region"));
        // Goes back twice to the pool list. Only the user's own clue has imv_delete, so the icon
        // found belongs to 星河贸易.
        device.back().back().click("imv_delete").click("tv_alert_dialog_sure");
        assertEquals(Arrays.asList("云帆科技"), rows(device, "ptrlv_sale_clue", R.id.tv_customer_name));
    }

    @Test
    public void poolPagesGrowAsTheListIsPulledUpAndPullingDownStartsAgain() throws Exception {
        // Thirteen pool clues, one more than a page, which the next assert shows holds twelve.
        for (int i = 1; i <= 13; i++) {
            added("13900000003", "华东客户" + i, "1");
        }
        Device device = logIn("13900000002").click("CRM").click("线索池");
        assertEquals(12, rows(device, "ptrlv_sale_clue", R.id.tv_customer_name).size());
        PullToRefreshListView list = (PullToRefreshListView) device.find("ptrlv_sale_clue");
        // Selecting the last loaded row scrolls the list to its end, so the drag below counts as
        // pulling up for the next page.
        list.getRefreshableView().setSelection(12);
        device.settle();
        device.drag(list, list.getHeight() - 10, 10);
        assertEquals(13, rows(device, "ptrlv_sale_clue", R.id.tv_customer_name).size());
        // The thirteenth row is the oldest clue, because the list runs newest first.
        assertEquals("华东客户1", rows(device, "ptrlv_sale_clue", R.id.tv_customer_name).get(12));

        // scrolled back to the top, then pulled down
        while (list.getRefreshableView().getFirstVisiblePosition() > 0) {
            // Each downward drag scrolls back until the first row shows; only then does one more
            // drag pull to refresh.
            device.drag(list, 10, list.getHeight() - 10);
        }
        device.drag(list, 10, list.getHeight() - 10);
        // The refresh reloads from the first page, so the list drops back to twelve rows, newest
        // first.
        assertEquals(12, rows(device, "ptrlv_sale_clue", R.id.tv_customer_name).size());
        assertEquals("华东客户13", rows(device, "ptrlv_sale_clue", R.id.tv_customer_name).get(0));
    }

    @Test
    public void aRegionTickedAndUntickedAgainIsAskedForInsteadOfTaken() throws Exception {
        added("13900000002", "星河贸易", null);
        Device device = pick(myClues("13900000002"), "tv_handle", 1);
        // Ticking and unticking leaves no region chosen, so confirming is refused and the region
        // screen stays on top.
        device.click("cb_click_select").click("cb_click_select").click("tv_click_action");
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
        assertEquals(SaleClueRegionSelectActivity.class, device.top().getClass());
    }
}
