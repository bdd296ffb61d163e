/*
 * Covers the address book, the contact picker and chats. Each test drives the app on a device and
 * checks the list adapters, the local contacts database, the chat client's stored conversations
 * and the back end's records. nameAt and count read a list's adapter rather than its visible rows,
 * so items scrolled out of view still count. The group tests build a group through createGroup
 * from the 发起聊天 screen. The member test switches accounts by logging out and back in on the same
 * device.
 */
package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evlerio.yxb.activity.AskForLeaveActivity;
import com.evlerio.yxb.activity.ChatActivity;
import com.evlerio.yxb.activity.ChatGroupsActivity;
import com.evlerio.yxb.activity.ContactsActivity;
import com.evlerio.yxb.activity.GoToChatActivity;
import com.evlerio.yxb.activity.SelectContactActivity;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.db.ContactsDBHelper;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Address book, contact picking and chat: the colleagues list, search, picking for a form, chats and groups. */
public class ContactsJobsTest extends AppTest {

    private static String nameAt(Device device, String listId, int position) {
        // Casts each adapter item to Contacts, so the list must be backed by Contacts items.
        return ((Contacts) ((AdapterView<?>) device.find(listId)).getItemAtPosition(position)).getUsersName();
    }

    private static int count(Device device, String listId) {
        // The adapter's count, which can include cells that are not contacts, as the copyer grid's
        // add cell shows.
        return ((AdapterView<?>) device.find(listId)).getCount();
    }

    private String easemobUser(String mobile) {
        // The chat account name the back end stores for that mobile; conversations and group
        // members are keyed by it.
        return backEnd.findBy("user", "mobile", mobile).get("easemobUser").getAsString();
    }

    /** From the main screen's message tab: 发起聊天. */
    private static Device goToChat(Device device) {
        return device.click("ibtn_add").click("tv_chat");
    }

    /** From 发起聊天: picks the colleagues, names the group and opens its chat. */
    private static void createGroup(Device device, String name, String... colleagues) {
        // Opens the picker for a new group; each colleague is ticked by tapping the row with that
        // name.
        device.click("rl_create_discussion_group");
        for (String colleague : colleagues) {
            device.click(colleague);
        }
        // Confirming the picks asks for the group's name in a dialog, and confirming the name
        // opens the group's chat.
        device.click("tv_right_operation").type("et_alert_dialog_content", name).click("tv_alert_dialog_sure");
    }

    @Test
    public void addressBookListsColleaguesByInitialKeepsThemAndOpensAChat() {
        // colleagues that the enterprise's administrator entered, enough for the list to scroll
        String enterpriseId = backEnd.findBy("user", "mobile", "13900000002").get("enterpriseId").getAsString();
        String[] names = {"艾青", "白露", "陈晨", "丁一", "范文", "高山", "胡杨", "金鑫", "孔亮", "张伟"};
        // Each added user gets the enterprise of the account 13900000002. Their mobiles run from
        // 13800000000 to 13800000009 and their chat names from staff0 to staff9.
        for (int i = 0; i < names.length; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("realName", names[i]);
            user.addProperty("mobile", "1380000000" + i);
            user.addProperty("enterpriseId", enterpriseId);
            user.addProperty("orgName", "销售部");
            user.addProperty("easemobUser", "staff" + i);
            backEnd.add("user", user);
        }
        Device device = logIn("13900000002");
        device.click("rbtn_address_book");

        // sorted by the initials of the names' pinyin, without the user's own entry
        assertEquals(12, count(device, "lv_contacts"));
        // The ten added names plus 王芳 and 体验用户 make twelve. 艾青 comes first, 体验用户 comes tenth,
        // under T, and 张伟 comes last, under Z.
        assertEquals("艾青", nameAt(device, "lv_contacts", 0));
        assertEquals("体验用户", nameAt(device, "lv_contacts", 9));
        assertEquals("张伟", nameAt(device, "lv_contacts", 11));
        // The local contacts database holds thirteen, because it includes the user's own entry,
        // which the list leaves out.
        assertEquals(13, ContactsDBHelper.getInstance(device.top()).queryContacts().size());

        // touching "H" on the side bar brings 胡杨 to the top
        View sidebar = device.find("v_sidebar");
        long now = SystemClock.uptimeMillis();
        // A down event at 7.5/27 of the sidebar's height falls in the middle of the eighth of 27
        // equal bands. 胡杨 sits at index 6, after one name each under A, B, C, D, F and G.
        sidebar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, sidebar.getHeight() * 7.5f / 27, 0));
        device.settle();
        assertEquals(6, ((AdapterView<?>) device.find("lv_contacts")).getFirstVisiblePosition());

        // The contact screen shows the department and mobile the back end holds, and tv_click_chat
        // opens a chat titled with the colleague's name.
        device.click("胡杨");
        assertEquals(ContactsActivity.class, device.top().getClass());
        assertEquals("销售部", text(device, "tv_org_name"));
        assertEquals("13800000006", text(device, "tv_phone_number"));
        device.click("tv_click_chat");
        assertEquals(ChatActivity.class, device.top().getClass());
        assertEquals("胡杨", text(device, "tv_title"));
    }

    @Test
    public void searchFindsColleaguesByNameOrDepartmentAndNotAChatWithOneself() {
        Device device = logIn("13900000002");
        device.click("rbtn_address_book").click("rl_click_search");
        // A department keyword finds two colleagues; a keyword that matches nothing shows the
        // empty text.
        device.type("et_search", "销售").click("tv_search");
        assertEquals(2, count(device, "lv_contacts"));
        device.type("et_search", "xyz").click("tv_search");
        assertEquals("暂无联系人", text(device, "tv_contacts_empty"));

        // wangf finds 王芳 by the pinyin of the name.
        device.type("et_search", "wangf").click("tv_search");
        assertEquals(1, count(device, "lv_contacts"));
        device.click("王芳");
        assertEquals("13900000003", text(device, "tv_phone_number"));
        device.back();

        // li finds the user's own entry, 李明, and a chat with it is refused on the contact screen.
        device.type("et_search", "li").click("tv_search").click("李明").click("tv_click_chat");
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        assertEquals(ContactsActivity.class, device.top().getClass());
    }

    @Test
    public void pickingHandsOneApproverOrSeveralCopyersBackToTheForm() {
        Device device = logIn("13900000002");
        device.click("工作").click("请假").click("tv_save");

        // one approver: a second choice replaces the first
        device.click("imv_contacts_logo").click("王芳").click("体验用户").click("tv_right_operation");
        // Confirming returns to the leave form.
        assertEquals(AskForLeaveActivity.class, device.top().getClass());
        assertEquals("体验用户", text(device, "tv_contacts_name"));

        // several copyers, then the form's own cell to add more
        device.click("gv_copy_person/imv_contacts_logo").click("王芳").click("体验用户");
        // The copyer picker keeps several picks and counts them on its confirm button.
        assertEquals("确定(2)", text(device, "tv_right_operation"));
        device.click("tv_right_operation");
        // The grid holds the two copyers in pick order plus its own add cell, hence three.
        assertEquals(3, count(device, "gv_copy_person"));
        assertEquals("王芳", nameAt(device, "gv_copy_person", 0));
        assertEquals("体验用户", nameAt(device, "gv_copy_person", 1));
    }

    @Test
    public void pickerRefusesAnEmptyChoiceSearchesAndCancels() {
        Device device = goToChat(logIn("13900000002"));
        device.click("rl_create_discussion_group").click("tv_right_operation");
        // Confirming with nobody picked is refused and the picker stays open.
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        assertEquals(SelectContactActivity.class, device.top().getClass());

        device.click("rl_search_un_focus").type("et_search", "wang");
        ((TextView) device.find("et_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard's search action runs the search; wang finds 王芳 alone.
        assertEquals(1, count(device, "lv_contacts"));
        assertEquals("王芳", nameAt(device, "lv_contacts", 0));

        // tv_left_operation cancels back to 发起聊天 without creating a group.
        device.click("tv_left_operation");
        assertEquals(GoToChatActivity.class, device.top().getClass());
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backEnd.list("chatGroup").size());
    }

    @Test
    public void pickerUnderAccessControlShowsTheUserFirstAndOnlyTheOwnDepartment() {
        Device device = logIn("13900000002");
        // Under 工作总结, the right tab lists the user first, as 我, and then only colleagues of the
        // same department.
        device.click("工作").click("工作总结").click("tv_scroll_changer_right");
        assertEquals(2, count(device, "lv_contacts"));
        assertEquals("我", nameAt(device, "lv_contacts", 0));
        assertEquals("体验用户", nameAt(device, "lv_contacts", 1));
    }

    @Test
    public void chatSendsATextThatTheConversationHolds() {
        Device device = goToChat(logIn("13900000002"));
        device.click("王芳");
        assertEquals(ChatActivity.class, device.top().getClass());
        // An empty message is refused with a toast.
        device.click("tv_send");
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());

        device.type("et_message", "下午三点开会").click("tv_send");
        // Sending clears the input and appends the text to the conversation with 王芳's chat
        // account, read straight from EMClient.
        assertEquals("", text(device, "et_message"));
        List<EMMessage> messages = EMClient.getInstance().chatManager()
                .getConversation(easemobUser("13900000003"), EMConversation.EMConversationType.Chat, false).getAllMessages();
        assertEquals("下午三点开会", ((EMTextMessageBody) messages.get(messages.size() - 1).getBody()).getMessage());

        // the conversation shows it again when the chat is opened from the address book
        device.back().back();
        // Reopening the chat from the address book lists every stored message of that
        // conversation.
        device.click("rbtn_address_book").click("王芳").click("tv_click_chat");
        AdapterView<?> list = (AdapterView<?>) device.find("lv_messages");
        assertEquals(messages.size(), list.getCount());
        assertNotNull(device.findText("下午三点开会"));
    }

    @Test
    public void groupIsMadeListedRenamedAndDismissedByItsOwner() {
        Device device = goToChat(logIn("13900000002"));
        createGroup(device, "周报小组", "王芳", "体验用户");
        assertEquals(ChatActivity.class, device.top().getClass());
        assertEquals("周报小组", text(device, "tv_title"));
        JsonObject group = backEnd.findBy("chatGroup", "groupName", "周报小组");
        // The user owns the group, and the members are stored in the order they were picked: 王芳,
        // then 体验用户.
        assertEquals(easemobUser("13900000002"), group.get("owner").getAsString());
        assertEquals("[\"" + easemobUser("13900000003") + "\",\"" + easemobUser("13900000001") + "\"]",
                group.get("userNames").toString());

        device.back().click("rl_choice_discussion_group").click("周报小组");
        device.click("tv_click_action").click("tv_change_group_name");
        // An empty new name is refused.
        device.type("et_group_name", "").click("tv_click_action");
        assertEquals("请输入新的群名称", ShadowToast.getTextOfLatestToast());
        device.type("et_group_name", "月报小组").click("tv_click_action");
        assertEquals("月报小组", text(device, "tv_title"));

        device.back();
        assertEquals(ChatGroupsActivity.class, device.top().getClass());
        device.click("月报小组").click("tv_click_action");
        // The owner's settings offer 解散群聊, and dismissing the group removes it from the groups
        // list.
        assertEquals("解散群聊", text(device, "tv_exit_group"));
        device.click("tv_exit_group").click("btn_exit");
        assertEquals(ChatGroupsActivity.class, device.top().getClass());
        assertNull(device.findText("月报小组"));
    }

    @Test
    public void aMemberMayLeaveAGroupButNotRenameIt() {
        Device device = goToChat(logIn("13900000002"));
        createGroup(device, "客户小组", "王芳");
        // Sends a message, so the member later finds it in the group.
        device.type("et_message", "客户小组周会").click("tv_send");
        device.back().back();
        // Logs out through the settings and back in as 王芳 with the shared test password.
        device.click("我").click("tv_setting").click("tv_exit_login").click("tv_alert_dialog_sure");
        device.type("cib_account", "13900000003").type("pib_password", PASSWORD).click("tv_login");

        goToChat(device).click("rl_choice_discussion_group").click("客户小组");
        assertNotNull(device.findText("客户小组周会"));
        device.click("tv_click_action");
        // A member gets no rename option and is offered 退出群聊; leaving removes the group from the
        // member's list.
        assertNull(device.find("tv_change_group_name"));
        assertEquals("退出群聊", text(device, "tv_exit_group"));
        device.click("tv_exit_group").click("btn_exit");
        assertNull(device.findText("客户小组"));
    }
}
