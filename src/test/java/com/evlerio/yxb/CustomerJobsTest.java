/*
 * Drives the customer screens through a Device logged in against the test back end, and checks
 * both what the screens show and what the back end stored. Tests seed customers through added,
 * which posts an addCus body straight to the server, and reach the customer list through
 * customers. pick turns a form's wheel picker by whole rows and confirms it. PhoneContacts answers
 * contacts queries with two fixed people, but only in tests that register it under the contacts
 * authority before the import screen opens.
 */
package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evlerio.yxb.activity.AddClientActivity;
import com.evlerio.yxb.activity.AddOrEditVisitPlanActivity;
import com.evlerio.yxb.activity.ClientInfoActivity;
import com.evlerio.yxb.activity.VisitRecordDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Customers: add, import from the phone, check, the list with its windows, details, edit, delete, pick. */
public class CustomerJobsTest extends AppTest {

    /** The phone's contacts, as its contacts provider holds them: id, name, mobile. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Each person is {id, name, mobile}; query returns them in this order, whatever selection
         * or sort order it is asked for.
         */
        private static final String[][] PEOPLE = {{"11", "赵强", "13711112222"}, {"12", "钱敏", "13633334444"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes exactly the columns the caller asked for, so any projection the
            // import screen uses can be read back.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] person : PEOPLE) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // The name fills the display-name and sort-key columns, the mobile fills the
                    // number column, and the id fills any other column: projection {DISPLAY_NAME,
                    // NUMBER, X} gives {"赵强", "13711112222", "11"} for the first person.
                    row[i] = Phone.DISPLAY_NAME.equals(projection[i]) || "sort_key".equals(projection[i]) ? person[1]
                            : Phone.NUMBER.equals(projection[i]) ? person[2] : person[0];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; the write methods below change
            // nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A user's phone adds a customer with one contact, as AddClientActivity sends it. */
    private void added(String mobile, String name, String tel, String stageId, String levelId) throws IOException {
        // The address is the name plus 路1号, which aFormPicksOneOfMyCustomers reads back, and the
        // one contact is always 张伟, which the details test expects.
        sent(mobile, "m/crm/addCus", "{\"name\":\"" + name + "\",\"tel\":\"" + tel + "\",\"address\":\"" + name + "路1号\","
                + "\"saleStageId\":\"" + stageId + "\",\"customerLevelId\":\"" + levelId + "\","
                + "\"customerContactVoList\":[{\"name\":\"张伟\",\"tel\":\"13812345678\"}]}");
    }

    private Device customers(String mobile) {
        // Logs in, then opens the customer list from the CRM tab.
        return logIn(mobile).click("CRM").click("客户信息");
    }

    /** Opens a picker of the form and takes the row that many below the first. */
    private static void pick(Device device, String field, int rows) {
        // One row is taken as a fifth of the wheel's height, and a negative dy drags upward to
        // later rows: with a 500 px wheel, rows 2 drags by -200 px, and rows 0 leaves the first
        // row selected.
        device.click(field).drag("picker_view", -rows * device.find("picker_view").getHeight() / 5f);
        device.click("tv_submit");
    }

    @Test
    public void addingACustomerSavesItsContactStageAndLevelAndTheListShowsIt() {
        Device device = customers("13900000002");
        device.click("rl_add").click("tv_add");
        device.type("editText_com_name", "星河贸易").type("editText_contact", "张伟")
                .type("editText_contact_tele_num", "13812345678").type("editText_contact_position", "采购经理")
                .type("amtv_com_address", "上海市徐汇区");
        pick(device, "tv_sales_stage_selected_option", 1);
        pick(device, "tv_client_level_selected_option", 0);
        device.click("tv_save");

        assertEquals("客户添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ClientInfoActivity.class, device.top().getClass());
        assertEquals(Arrays.asList("需求确认"), rows(device, "lv_client_info", R.id.tv_sale_stage));
        assertEquals(Arrays.asList("上海市徐汇区"), rows(device, "lv_client_info", R.id.tv_client_address));
        JsonObject customer = backEnd.findBy("customer", "name", "星河贸易");
        JsonObject user = backEnd.findBy("user", "mobile", "13900000002");
        // The saved customer belongs to the user who is logged in and to that user's enterprise.
        assertEquals(user.get("id"), customer.get("userId"));
        assertEquals(user.get("enterpriseId"), customer.get("enterpriseId"));
        assertEquals("重点客户", customer.get("customerLevelName").getAsString());
        // The first stored contact holds the three typed values, position included.
        JsonObject contact = customer.getAsJsonArray("customerContact").get(0).getAsJsonObject();
        assertEquals("张伟 13812345678 采购经理", contact.get("name").getAsString() + " "
                + contact.get("tel").getAsString() + " " + contact.get("position").getAsString());
    }

    @Test
    public void emptyRequiredFieldsStopTheSaveAndANameTheEnterpriseHasIsRefused() throws Exception {
        // Another user seeds the name this test later tries to add again.
        added("13900000003", "星河贸易", "", "1", "1");
        Device device = customers("13900000002");
        // Each save is refused by the first missing field, in this order: company name, contact
        // name and phone together, stage, then level.
        device.click("rl_add").click("tv_add").click("tv_save");
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        device.type("editText_com_name", "星河贸易").click("tv_save");
        assertEquals("请填写完整的联系人姓名和电话", ShadowToast.getTextOfLatestToast());
        device.type("editText_contact", "张伟").type("editText_contact_tele_num", "13812345678").click("tv_save");
        assertEquals("请选择销售阶段", ShadowToast.getTextOfLatestToast());
        pick(device, "tv_sales_stage_selected_option", 0);
        device.click("tv_save");
        assertEquals("请选择客户级别", ShadowToast.getTextOfLatestToast());
        // The one addCus request counted is the seeding call, so none of the four refused saves
        // reached the server.
        assertEquals(1, Collections.frequency(backEnd.received, "m/crm/addCus"));

        pick(device, "tv_client_level_selected_option", 0);
        device.click("tv_save");
        // The server refuses the duplicate name. The list is then in front again, and it still
        // holds only the seeded customer.
        assertEquals("该客户已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(ClientInfoActivity.class, device.top().getClass());
        assertEquals(1, backEnd.list("customer").size());
    }

    @Test
    public void importingPhoneContactsFillsTheNewCustomersContacts() {
        // Registering the provider before the screen opens makes the import list read these two
        // people.
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        Device device = customers("13900000002");
        device.click("rl_add").click("tv_import");
        assertEquals("手机通讯录", text(device, "tv_list_title"));
        // Both people are selected, 钱敏 first; tv_right_operation confirms the selection.
        device.click("钱敏").click("赵强").click("tv_right_operation");

        assertEquals(AddClientActivity.class, device.top().getClass());
        // The first person tapped fills the form's own contact fields.
        assertEquals("钱敏", text(device, "editText_contact"));
        assertEquals("13633334444", text(device, "editText_contact_tele_num"));
        device.type("editText_com_name", "云帆科技");
        pick(device, "tv_sales_stage_selected_option", 0);
        pick(device, "tv_client_level_selected_option", 0);
        device.click("tv_save");
        JsonArray contacts = backEnd.findBy("customer", "name", "云帆科技").getAsJsonArray("customerContact");
        assertEquals(2, contacts.size());
        // The second person tapped is stored as the second contact, so storage follows tap order,
        // not the provider's order (赵强 comes first there).
        assertEquals("赵强", contacts.get(1).getAsJsonObject().get("name").getAsString());
        assertEquals("13711112222", contacts.get(1).getAsJsonObject().get("tel").getAsString());
    }

    @Test
    public void aContactRowImportsOnePhoneContact() {
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        Device device = customers("13900000002");
        device.click("rl_add").click("tv_add").click("imv_import");
        // one contact at a time: the second tap takes the place of the first
        device.click("钱敏").click("赵强").click("tv_right_operation");

        assertEquals(AddClientActivity.class, device.top().getClass());
        assertEquals("赵强", text(device, "editText_contact"));
        assertEquals("13711112222", text(device, "editText_contact_tele_num"));
    }

    @Test
    public void checkFindsTheEnterprisesCustomersByNameOrNumber() throws Exception {
        // Stage id 5 and stage id 1 are shown as 已成交 and 未成交 in the results below.
        added("13900000003", "星河贸易", "02188886666", "5", "1");
        added("13900000003", "星河物流", "", "1", "2");
        Device device = logIn("13900000002").click("CRM").click("客户查重");
        device.click("tv_search");
        // An empty keyword is refused on the phone, before any check request is sent.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertFalse(backEnd.received.contains("m/crm/check"));

        device.type("et_search", "星河").click("tv_search");
        assertEquals("共查到2条结果", text(device, "tv_search_amount"));
        assertEquals(Arrays.asList("星河贸易", "星河物流"), rows(device, "lv_search_result", R.id.tv_item_customer_name));
        // The follower column shows 王芳 for both customers added by 13900000003, not the user
        // searching.
        assertEquals(Arrays.asList("王芳", "王芳"), rows(device, "lv_search_result", R.id.tv_item_customer_follower));
        assertEquals(Arrays.asList("已成交", "未成交"), rows(device, "lv_search_result", R.id.iv_item_summary_state));

        // A digit string matches the company phone 02188886666, so the search covers numbers as
        // well as names.
        device.type("et_search", "8888").click("tv_search");
        assertEquals(Arrays.asList("星河贸易"), rows(device, "lv_search_result", R.id.tv_item_customer_name));
        device.type("et_search", "明月").click("tv_search");
        assertEquals("没有搜索到相关结果", text(device, "tv_empty_result"));
    }

    @Test
    public void checkResultsGrowPageByPageAsTheListIsPulledUp() throws Exception {
        // Thirteen matches are one more than the first page holds, so a second page is needed.
        for (int i = 1; i <= 13; i++) {
            added("13900000003", "华东客户" + i, "", "1", "1");
        }
        Device device = logIn("13900000002").click("CRM").click("客户查重");
        device.type("et_search", "华东").click("tv_search");
        List<String> firstPage = rows(device, "lv_search_result", R.id.tv_item_customer_name);
        assertEquals(12, firstPage.size());

        PullToRefreshListView list = (PullToRefreshListView) device.find("lv_search_result");
        // Selecting the row after the last one scrolls the list to its end, so the pull-up below
        // counts as being at the bottom.
        list.getRefreshableView().setSelection(firstPage.size());
        device.settle();
        // The finger moves up from 10 px above the bottom to 10 px below the top, which asks the
        // list for its next page.
        device.drag(list, list.getHeight() - 10, 10);
        List<String> both = rows(device, "lv_search_result", R.id.tv_item_customer_name);
        assertEquals(13, both.size());
        // The next page is appended; the first twelve rows keep their order.
        assertEquals(firstPage, both.subList(0, 12));
    }

    @Test
    public void detailsShowTheCustomerAndEditAndDeleteReachTheList() throws Exception {
        added("13900000002", "星河贸易", "", "1", "1");
        Device device = customers("13900000002");
        device.click("星河贸易");
        assertEquals(VisitRecordDetailActivity.class, device.top().getClass());
        // The follower here is the logged-in user (李明), because this user added the customer.
        assertEquals("李明", text(device, "tv_follower_name"));
        // Stage id 1 shows as 初步接洽 and level id 1 as 重点客户.
        assertEquals("初步接洽", text(device, "tv_sale_stage_data"));
        assertEquals("重点客户", text(device, "tv_client_level_data"));
        assertEquals("张伟", text(device, "tv_contact_name"));

        device.click("rl_add").click("tv_edit");
        assertEquals("编辑客户", text(device, "tv_middle"));
        device.type("editText_com_name", "星河国际贸易").type("et_com_tel", "02188886666");
        // Row 2 of the stage wheel is 方案报价, checked on the details screen after the save.
        pick(device, "tv_sales_stage_selected_option", 2);
        device.click("tv_save");
        assertEquals("客户修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("星河国际贸易", text(device, "tv_com_name"));
        assertEquals("方案报价", text(device, "tv_sale_stage_data"));
        assertEquals("02188886666", text(device, "tv_com_tel"));
        device.back();
        // Going back, the list shows the edited name, so it reloads after the edit.
        assertEquals(Arrays.asList("星河国际贸易"), rows(device, "lv_client_info", R.id.tv_client_name));

        // Deleting goes through the edit screen, then the confirm dialog.
        device.click("星河国际贸易").click("rl_add").click("tv_edit").click("btn_delete").click("tv_alert_dialog_sure");
        assertEquals(ClientInfoActivity.class, device.top().getClass());
        assertTrue(device.findText("暂无客户") != null);
        assertTrue(backEnd.list("customer").isEmpty());
    }

    @Test
    public void filterSortAndSearchNarrowAndOrderMyCustomers() throws Exception {
        added("13900000002", "北辰物流", "", "1", "1");
        added("13900000002", "安泰医疗", "", "3", "3");
        added("13900000002", "长江建材", "", "3", "2");
        added("13900000003", "星河贸易", "", "3", "1");
        Device device = customers("13900000002");
        // 星河贸易 belongs to another user and is left out; the default order puts the last added
        // first.
        assertEquals(Arrays.asList("长江建材", "安泰医疗", "北辰物流"), rows(device, "lv_client_info", R.id.tv_client_name));

        device.click("rb_sort").click("按名称排序");
        assertEquals(Arrays.asList("安泰医疗", "北辰物流", "长江建材"), rows(device, "lv_client_info", R.id.tv_client_name));
        device.click("rb_sort").click("按客户级别排序");
        // Sorting by level orders level ids 1, 2, 3.
        assertEquals(Arrays.asList("北辰物流", "长江建材", "安泰医疗"), rows(device, "lv_client_info", R.id.tv_client_name));

        device.click("rb_filter").click("销售阶段").click("方案报价").click("tv_submit");
        // Only the two stage-3 customers pass the 方案报价 filter, still in the default order.
        assertEquals(Arrays.asList("长江建材", "安泰医疗"), rows(device, "lv_client_info", R.id.tv_client_name));
        // the filter's stages are those that the list stored when it opened
        assertEquals(1, Collections.frequency(backEnd.received, "m/sys/company/getSalesStage"));

        // The search field has to be opened by tapping the collapsed bar first, and typing alone
        // does not search.
        device.click("rl_search_un_focus").type("et_search", "安泰");
        ((TextView) device.find("et_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // onEditorAction is called directly, bypassing Device's own settling, so the search answer
        // is waited for here.
        device.settle();
        assertEquals(Arrays.asList("安泰医疗"), rows(device, "lv_client_info", R.id.tv_client_name));
    }

    @Test
    public void aFormPicksOneOfMyCustomers() throws Exception {
        added("13900000002", "北辰物流", "", "1", "1");
        added("13900000002", "长江建材", "", "1", "1");
        Device device = logIn("13900000002").click("工作").click("拜访计划").click("tv_click_action").click("tv_customer");
        // Confirming with no customer chosen is refused with a toast.
        device.click("tv_click_action");
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());

        device.click("北辰物流").click("tv_click_action");
        assertEquals(AddOrEditVisitPlanActivity.class, device.top().getClass());
        assertEquals("北辰物流", text(device, "tv_customer"));
        // The address comes from the chosen customer, which added set to its name plus 路1号.
        assertEquals("北辰物流路1号", text(device, "et_customer_address"));
    }
}
