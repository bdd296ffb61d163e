package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.yxb.activity.ClientInfoAssistanceActivity;
import com.evlerio.yxb.activity.MessageDetailsActivity;
import com.evlerio.yxb.activity.ShareCustomerActivity;
import com.evlerio.yxb.activity.VisitRecordDetailActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Customer sharing: sharing with colleagues, claiming, cancelling and refusing; share notices; the sea pool. */
public class SharingJobsTest extends AppTest {

    /** Li Ming's new customer; its id. */
    private String added(String name) throws IOException {
        // The body gives only a name, an empty phone number, level and stage "1" and no contacts;
        // what the request returns is read as a string and taken as the new customer's id.
        return sent("13900000002", "m/crm/addCus", "{\"name\":\"" + name + "\",\"tel\":\"\",\"saleStageId\":\"1\","
                + "\"customerLevelId\":\"1\",\"customerContactVoList\":[]}").getAsString();
    }

    /** Li Ming shares the customer with Wang Fang ("1") or puts it into the pool ("2"), as the customer page does. */
    private void shared(String customerId, String shareStatus) throws IOException {
        // The receivers list always holds the 13900000003 account alone, so a pool share ("2")
        // also carries that one receiver.
        sent("13900000002", "m/crm/customer/shared", "{\"customerId\":\"" + customerId + "\",\"shareStatus\":\"" + shareStatus
                + "\",\"receiverIds\":[\"" + id("13900000003") + "\"]}");
    }

    private String id(String mobile) {
        return backEnd.findBy("user", "mobile", mobile).get("id").getAsString();
    }

    private void switchTo(Device device, String mobile) {
        // Backs out one screen at a time until the main screen is on top, since only its tabs lead
        // to logging out; the main screen must lie below in the back stack.
        while (!(device.top() instanceof com.evlerio.yxb.activity.MainActivity)) {
            device.back();
        }
        // Logs out through the 我 tab's settings and confirms the dialog, which leaves the login
        // form in front for the next line.
        device.click("我").click("tv_setting").click("tv_exit_login").click("tv_alert_dialog_sure");
        device.type("cib_account", mobile).type("pib_password", PASSWORD).click("tv_login");
    }

    /** The counts of the tabs above the lists. */
    private static List<String> counts(Device device, int tabs) {
        List<String> counts = new ArrayList<String>();
        // Count ids are numbered from 1, so tabs = 4 reads tv_count_1 to tv_count_4 in that order.
        for (int i = 1; i <= tabs; i++) {
            counts.add(text(device, "tv_count_" + i));
        }
        return counts;
    }

    /** The page of the share lists that the pager has moved to (it scrolls there as it is drawn). */
    private static View page(Device device) {
        ViewPager pager = (ViewPager) device.find("vp_pager");
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager lays page n at n times its own width, so the shown page is the child whose
            // left edge equals currentItem × width; a 1080-pixel pager on item 1 shows the child
            // at left 1080.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no child sits at the current offset.
        throw new IllegalStateException("no page shows");
    }

    /** The texts that the rows of the page's list show in the views with this id. */
    private static List<String> rows(View page, int id) {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv_client_share_info)).getRefreshableView();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built anew with no view to reuse, so the texts follow the adapter's data
            // at this moment, rows scrolled out of sight included.
            texts.addAll(texts(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }

    /** The shown texts of the views with this id inside the view. */
    private static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<String>();
        // A view that is not VISIBLE is skipped with all of its children, so texts inside a hidden
        // or gone container never count even if they are visible themselves.
        if (view.getVisibility() == View.VISIBLE) {
            if (view.getId() == id) {
                // The view carrying the id is taken to be a TextView; any other kind with that id
                // would throw ClassCastException.
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
                }
            }
        }
        return texts;
    }

    private JsonObject customer(String id) {
        return backEnd.find("customer", id);
    }

    @Test
    public void aSharedCustomerIsClaimedByTheColleagueAndBecomesHers() throws Exception {
        String id = added("星河贸易");
        Device device = logIn("13900000002").click("CRM").click("客户信息").click("星河贸易");
        // Opens the customer's add menu, picks share, ticks one colleague and confirms with the
        // title bar's right action.
        device.click("rl_add").click("tv_share").click("王芳").click("tv_right_operation");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("分享中", text(device, "tv_share_status"));
        // a customer being shared is not to be shared or edited again
        device.click("星河贸易").click("rl_add").click("tv_share");
        assertEquals("客户分享中，不能编辑", ShadowToast.getTextOfLatestToast());
        device.back().back().click("共享客户");
        // From the sharer's side the share is counted only in the first tab.
        assertEquals(Arrays.asList("1", "0", "0", "0"), counts(device, 4));
        assertEquals(Arrays.asList("未认领"), rows(page(device), R.id.tv_accept_status));
        assertEquals(Arrays.asList("取消分享"), rows(page(device), R.id.btn_cancel));

        switchTo(device, "13900000003");
        device.click("CRM").click("共享客户");
        // The receiver sees it counted in the second and third tabs; claiming it below moves the
        // one from the third count to the fourth.
        assertEquals(Arrays.asList("0", "1", "1", "0"), counts(device, 4));
        device.click("ll_title2");
        assertEquals(Arrays.asList("李明"), rows(page(device), R.id.tv_share_by_who));
        // not yet hers: the customer opens read-only
        device.click("tv_follower");
        assertEquals(ClientInfoAssistanceActivity.class, device.top().getClass());
        // Until claimed, the read-only screen still names the sharer as follower and keeps the
        // stage set by saleStageId "1" at creation.
        assertEquals("星河贸易 李明 初步接洽", text(device, "tv_com_name") + " " + text(device, "tv_follower") + " " + text(device, "tv_sale_stage"));
        device.back().click("btn_accept");
        assertEquals(Arrays.asList("0", "1", "0", "1"), counts(device, 4));
        device.click("ll_title4");
        assertEquals(Arrays.asList("已认领"), rows(page(device), R.id.tv_accept_status));
        assertEquals(Arrays.asList("王芳"), rows(page(device), R.id.tv_follower));
        device.click("tv_follower");
        // Once the customer is hers, the same row opens the full detail screen instead of the
        // read-only one.
        assertEquals(VisitRecordDetailActivity.class, device.top().getClass());
        assertEquals("王芳", text(device, "tv_follower_name"));
        // On the server the customer moves to the receiver and its shareStatus returns to "0", so
        // it is no longer in a share.
        assertEquals(id("13900000003"), customer(id).get("userId").getAsString());
        assertEquals("0", customer(id).get("shareStatus").getAsString());
    }

    @Test
    public void aShareCancelledByTheSharerOrRefusedByTheReceiverEndsAndCannotBeClaimed() throws Exception {
        String first = added("星河贸易");
        String second = added("北辰物流");
        shared(first, "1");
        shared(second, "1");
        Device device = logIn("13900000002").click("CRM").click("共享客户");
        // Newest share first: the second customer, shared last, heads the list.
        assertEquals(Arrays.asList("北辰物流", "星河贸易"), rows(page(device), R.id.tv_customer_name));
        // The expectations show that the top row, the second customer's share, is the one
        // cancelled, and that its customer's shareStatus goes back to "0".
        device.click("btn_cancel");
        assertEquals(Arrays.asList("已撤销", "未认领"), rows(page(device), R.id.tv_accept_status));
        assertEquals("0", customer(second).get("shareStatus").getAsString());

        switchTo(device, "13900000003");
        device.click("CRM").click("共享客户").click("ll_title3");
        // After the cancel the second count still holds both shares, while the third holds only
        // the one still open.
        assertEquals(Arrays.asList("0", "2", "1", "0"), counts(device, 4));
        assertEquals(Arrays.asList("星河贸易"), rows(page(device), R.id.tv_customer_name));
        // Refusing empties the third count; the second tab keeps both ended shares with their end
        // states.
        device.click("btn_refuse");
        assertEquals(Arrays.asList("0", "2", "0", "0"), counts(device, 4));
        device.click("ll_title2");
        assertEquals(Arrays.asList("已撤销", "已拒绝"), rows(page(device), R.id.tv_accept_status));
        // the rows keep their buttons; the server refuses to hand over what has ended
        device.click("btn_accept");
        // The server's answer shows in an alert dialog rather than a toast, and the customer stays
        // with the sharer.
        assertEquals("该分享已处理", text(device, "tv_alert_dialog_content"));
        assertEquals(id("13900000002"), customer(first).get("userId").getAsString());
        assertEquals("0", customer(first).get("shareStatus").getAsString());
    }

    @Test
    public void sharingWithNobodyPickedSendsNothing() throws Exception {
        added("星河贸易");
        Device device = logIn("13900000002").click("CRM").click("客户信息").click("星河贸易");
        // Confirms with no colleague ticked; the screen stops at a toast asking for a contact.
        device.click("rl_add").click("tv_share").click("tv_right_operation");
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        device.back();
        assertEquals(VisitRecordDetailActivity.class, device.top().getClass());
        assertFalse(backEnd.received.contains("m/crm/customer/shared"));
    }

    @Test
    public void aShareNoticeClaimsTheCustomerAndIsMarkedReadWhenOpened() throws Exception {
        String id = added("星河贸易");
        shared(id, "1");
        Device device = logIn("13900000003").click("消息").click("分享通知");
        assertEquals("星河贸易", text(device, "tv_customer_name"));
        assertEquals("分享人：李明", text(device, "tv_from"));
        // The dot on the first notice row marks it as unread.
        assertEquals(View.VISIBLE, device.find("lv_share_customer").findViewById(R.id.imv_notice_dot).getVisibility());
        device.click("btn_accept");
        // Claiming from the notice changes the row's state and hands the customer over on the
        // server, as claiming from the share list does.
        assertEquals("已领取", text(device, "tv_share_status"));
        assertEquals(id("13900000003"), customer(id).get("userId").getAsString());

        device.click("tv_customer_name");
        assertEquals(MessageDetailsActivity.class, device.top().getClass());
        assertEquals("李明将客户星河贸易分享给了你，快去领取吧", text(device, "tv_content"));
        device.back();
        assertEquals(View.GONE, device.find("lv_share_customer").findViewById(R.id.imv_notice_dot).getVisibility());
        assertEquals("1", backEnd.list("shareNotice").get(0).get("hasRead").getAsString());
    }

    @Test
    public void aCustomerPutIntoThePoolIsClaimedByAColleague() throws Exception {
        String id = added("星河贸易");
        Device device = logIn("13900000002").click("CRM").click("客户信息").click("星河贸易");
        // Puts the customer into the pool once the dialog is confirmed.
        device.click("rl_add").click("tv_share_public").click("tv_alert_dialog_sure");
        assertEquals("已放入公海", text(device, "tv_share_status"));
        // what is in the pool is not shared again
        device.click("星河贸易").click("rl_add").click("tv_share").click("王芳").click("tv_right_operation");
        // A pool customer counts as already being shared, so a new share is refused with a toast.
        assertEquals("该客户已在分享中", ShadowToast.getTextOfLatestToast());

        switchTo(device, "13900000003");
        device.click("CRM").click("客户公海");
        // the pool opens on what is still to claim
        assertEquals(Arrays.asList("0", "1"), counts(device, 2));
        // The indicator under the second tab shows, so the pool opens on that tab, where the
        // unclaimed customer is counted.
        assertEquals(View.VISIBLE, device.find("spb_pager_title").findViewById(R.id.iv_title2).getVisibility());
        assertEquals("未领取", text(device, "tv_alloc_status"));
        assertEquals("李明", text(device, "tv_follower"));
        // On this screen the row's btn_cancel claims the customer: its count moves from the second
        // tab to the first and the open tab is left empty.
        device.click("btn_cancel");
        assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1", "0"), counts(device, 2));
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.rl_empty_view).getVisibility());

        // The claimed tab lists the customer with the receiver as follower.
        device.click("已领取");
        assertEquals(View.GONE, device.top().findViewById(R.id.rl_empty_view).getVisibility());
        assertEquals("王芳", text(device, "tv_follower"));
        device.click("tv_follower");
        assertEquals(VisitRecordDetailActivity.class, device.top().getClass());
        assertEquals("王芳", text(device, "tv_follower_name"));
        assertEquals(id("13900000003"), customer(id).get("userId").getAsString());
    }

    @Test
    public void whatOneColleagueClaimsFromThePoolIsGoneForTheOthers() throws Exception {
        String id = added("星河贸易");
        // Status "2" puts the customer into the pool, and its notice names the sharer as the one
        // who put it there.
        shared(id, "2");
        Device device = logIn("13900000003").click("消息").click("分享通知");
        assertEquals("放入公海：李明", text(device, "tv_from"));
        device.click("btn_accept");
        assertEquals("已领取", text(device, "tv_share_status"));
        assertEquals(id("13900000003"), customer(id).get("userId").getAsString());

        switchTo(device, "13900000001");
        device.click("消息").click("分享通知");
        // For a colleague who did not claim it, the notice stays unclaimed but offers no accept
        // button.
        assertEquals("未领取", text(device, "tv_share_status"));
        assertTrue(device.find("btn_accept") == null);
        device.back().click("CRM").click("客户公海");
        // The pool counts it only under the first tab, as claimed, and the tab that shows is
        // empty.
        assertEquals(Arrays.asList("1", "0"), counts(device, 2));
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.rl_empty_view).getVisibility());
    }

    @Test
    public void pullingUpAShareListThatNeverHadRowsLoadsNothing() throws Exception {
        Device device = logIn("13900000002").click("CRM").click("共享客户");
        PullToRefreshListView list = (PullToRefreshListView) page(device).findViewById(R.id.lv_client_share_info);
        // Drags from ten pixels above the list's bottom to ten below its top, a pull-up on a list
        // that never had rows.
        device.drag(list, list.getHeight() - 10, 10);
        // The screen stays open and the list stays empty.
        assertEquals(ShareCustomerActivity.class, device.top().getClass());
        assertEquals(Arrays.asList(), rows(page(device), R.id.tv_customer_name));
    }
}
