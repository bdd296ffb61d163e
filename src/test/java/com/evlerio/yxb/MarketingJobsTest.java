/*
 * Drives the marketing-activity screens through Device the way users would, and checks both what
 * the screens show and what backEnd stored or received. The helpers sent and approved post the
 * same JSON bodies the phones post, so most tests first seed activities over the wire, then log in
 * and walk the UI. switchTo logs out and back in, so one test can play the owner and then the
 * approver in turn. Dates come from day, relative to today, so the expected start and end texts
 * and the status words hold on any run.
 */
package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evlerio.yxb.activity.InApprovalActivity;
import com.evlerio.yxb.activity.MarketDescriptionActivity;
import com.evlerio.yxb.activity.MarketingActivity;
import com.evlerio.yxb.activity.ParticipationRightsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/** Marketing activities: the form, the lists with their windows and search, details, approval and the owner's steps. */
public class MarketingJobsTest extends AppTest {

    private String id(String mobile) {
        // Request bodies refer to users by id while the tests name them by mobile number, so every
        // id placed in a body is looked up here from the user record.
        return backEnd.findBy("user", "mobile", mobile).get("id").getAsString();
    }

    /** The date that many days from today, as the form's pickers give it. */
    private static String day(int days) {
        Calendar date = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so a count past the month's last day gives
        // a date in the next month; a negative count gives a past date, as the expired activity at
        // -5 uses.
        date.add(Calendar.DATE, days);
        // The yyyy-MM-dd form is the text the form's start-time field shows for today, which the
        // form test compares directly.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date.getTime());
    }

    /** The owner's phone sends an activity of three days as AddMarketingActivity does; the others take part and get copies. Its id. */
    private String sent(String owner, String name, int startDay, String approver, String... others) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        // Start and end are midnight of the start day and of three days later. For example,
        // startDay 2 gives day(2) 00:00:00 to day(5) 00:00:00, which is why an activity sent with
        // 2 lists as 未开始 while one sent with 0 is 进行中.
        body.addProperty("startTime", day(startDay) + " 00:00:00");
        body.addProperty("endTime", day(startDay + 3) + " 00:00:00");
        body.addProperty("description", name + "的安排");
        JsonArray principals = new JsonArray();
        principals.add(id(owner));
        body.add("principalIds", principals);
        JsonArray partakers = new JsonArray();
        for (String other : others) {
            partakers.add(id(other));
        }
        // The same array fills both partakeUserIds and approvalccId, so every participant also
        // gets a copy; with no others, both are empty arrays.
        body.add("partakeUserIds", partakers);
        body.add("approvalccId", partakers);
        // One organizer entry: the owner, with the realName element taken straight from the user
        // record and the fixed task 统筹, which the detail screen later shows as tv_organiser_task.
        JsonObject organizer = new JsonObject();
        organizer.addProperty("userId", id(owner));
        organizer.add("userName", backEnd.findBy("user", "mobile", owner).get("realName"));
        organizer.addProperty("content", "统筹");
        JsonArray organizers = new JsonArray();
        organizers.add(organizer);
        body.add("organizers", organizers);
        body.addProperty("approverId", id(approver));
        // Posts as the owner to the add-or-update path; callers pass the returned string on to
        // approve, complete or look up this same record.
        return sent(owner, "m/work/marketAty/addOrUpdate", body.toString()).getAsString();
    }

    /** The approver's phone passes ("1") or returns ("2") the activity. */
    private void approved(String approver, String atyId, String type) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("id", atyId);
        // Both currentApproverId and approverId name the approver. Type "1" sends 同意 and any other
        // type sends 时间冲突, the text the returned-activity test later reads back from
        // tv_suggest_content.
        body.addProperty("currentApproverId", id(approver));
        body.addProperty("approverId", id(approver));
        body.addProperty("approverType", type);
        body.addProperty("approvalContent", "1".equals(type) ? "同意" : "时间冲突");
        sent(approver, "m/work/marketAty/approval", body.toString());
    }

    /** The approver's view with that id on the form: the one outside the grids. */
    private static View approver(View view, int id) {
        // A match at the root returns at once, before any child is tried.
        if (view.getId() == id) {
            return view;
        }
        // Depth-first in child order, descending into ViewGroups but not into AdapterViews, so the
        // same id inside the responsible and copy grids is never reached; with no match outside
        // them the result is null.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof AdapterView) && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = approver(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Device clickApprover(Device device, int id) {
        // Clicks the match under the top activity's decor view, then settles so the picker it
        // opens is in place before the chain goes on.
        approver(device.top().getWindow().getDecorView(), id).performClick();
        device.settle();
        return device;
    }

    /** Logs out from wherever the app is and logs in as another user. */
    private static Device switchTo(Device device, String mobile) {
        // launchAgain first, so the 我 tab can be reached from whatever screen is in front; the
        // chain then goes through settings, log out, the confirm dialog and the login form.
        device.launchAgain();
        device.click("我").click("tv_setting").click("tv_exit_login").click("tv_alert_dialog_sure");
        return device.type("cib_account", mobile).type("pib_password", PASSWORD).click("tv_login");
    }

    private int count(String name) {
        // Counts repeats too, so a test can tell one delete request from two.
        return Collections.frequency(backEnd.received, name);
    }

    /**
     * The owner fills every field of the form and submits; the approver then reads and passes the
     * activity and finds that she cannot end it.
     */
    @Test
    public void anActivityFilledInTheFormGoesToItsApproverWhoPassesIt() {
        // tv_click_action on the list screen opens an empty form whose start time is already
        // today.
        Device device = logIn("13900000002").click("工作").click("营销活动").click("tv_click_action");
        assertEquals(day(0), text(device, "tv_start_time"));
        device.type("et_market_name", "春季新品发布会").click("tv_end_time");
        // DatePicker months are zero-based, so the month part of day(3) is lowered by one before
        // updateDate; a month text of 03 goes in as 2.
        String[] end = day(3).split("-");
        ((DatePicker) device.find("dp_date_picker")).updateDate(Integer.parseInt(end[0]), Integer.parseInt(end[1]) - 1, Integer.parseInt(end[2]));
        // tv_submit closes the date dialog with the picked end date.
        device.click("tv_submit").type("et_market_illustration", "在展厅发布新品");
        device.click("tv_participants").click("王芳").click("体验用户").click("tv_right_operation");
        assertEquals("2人", text(device, "tv_participants"));
        // The responsible person comes from the gv_respones_person grid's add icon; picking 我
        // makes the owner responsible.
        device.click("gv_respones_person/imv_contacts_logo").click("我").click("tv_right_operation");
        device.click("ll_add_member/tv_member_name").click("王芳").click("tv_right_operation");
        device.type("ll_add_member/et_task", "布置展厅");
        // The approver's add icon shares its id with the grids' icons, hence clickApprover; the
        // copy list then gets the second participant.
        clickApprover(device, R.id.imv_contacts_logo).click("王芳").click("tv_right_operation").click("gv_copy_person/imv_contacts_logo").click("体验用户").click("tv_right_operation");
        device.click("tv_click_action");

        // the owner lands on the activities sent for approval
        assertEquals(InApprovalActivity.class, device.top().getClass());
        assertEquals("营销活动提交成功", ShadowToast.getTextOfLatestToast());
        // After submitting, the owner's sent list holds just the new activity, still waiting.
        assertEquals(Arrays.asList("审批中"), rows(device, "lv_in_approval", R.id.tv_status));
        JsonObject aty = backEnd.list("marketAty").get(0);
        assertEquals(day(3) + " 00:00:00", aty.get("endTime").getAsString());
        // Participants are stored in the order they were picked; the copy list holds only the one
        // picked for it.
        assertEquals("[\"" + id("13900000003") + "\",\"" + id("13900000001") + "\"]", aty.get("partakeUserIds").toString());
        assertEquals("[\"" + id("13900000001") + "\"]", aty.get("approvalccId").toString());

        // the approver finds it waiting, reads it and passes it
        switchTo(device, "13900000003").click("工作").click("营销活动").click("tv_in_approval").click("rb_approval");
        device.click("春季新品发布会");
        assertEquals("在展厅发布新品", text(device, "tv_aty_description"));
        assertEquals("2人", text(device, "tv_participation_rights"));
        assertEquals("李明", text(device, "tv_response_name"));
        assertEquals("审批中", text(device, "tv_aty_status"));
        assertEquals("布置展厅", text(device, "tv_organiser_task"));
        assertEquals("体验用户", text(device, "tv_current_copy"));
        device.type("et_approval_suggest", "同意").click("tv_click_approval");
        assertEquals(InApprovalActivity.class, device.top().getClass());
        // Once passed, the activity no longer waits in her approval tab.
        assertNull(device.findText("春季新品发布会"));

        // now it is under way among the activities she takes part in; only its owner ends it
        device.back().back().click("营销活动").click("春季新品发布会").click("tv_click_end");
        assertEquals("只能操作自己发起的活动", text(device, "tv_alert_dialog_content"));
        // The refused end attempt leaves the stored record unfinished.
        assertEquals("0", aty.get("finished").getAsString());
    }

    /**
     * Each tap of tv_click_action checks one required field and shows its toast, so the test fills
     * the fields in the order of the checks: name, end time, description, responsible person,
     * organiser name and task, approver.
     */
    @Test
    public void theFormStopsAtEachEmptyRequiredFieldAndSendsNothing() {
        Device device = logIn("13900000002").click("工作").click("营销活动").click("tv_click_action");
        device.click("tv_click_action");
        assertEquals("请输入活动名称", ShadowToast.getTextOfLatestToast());
        // the field takes no more than the 50 characters a name may have
        device.type("et_market_name", new String(new char[51]).replace('\0', '活')).click("tv_click_action");
        assertEquals(50, text(device, "et_market_name").length());
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        // Opening the end-time dialog and confirming without a change is enough to set an end
        // time.
        device.click("tv_end_time").click("tv_submit").click("tv_click_action");
        assertEquals("请输入活动描述", ShadowToast.getTextOfLatestToast());
        device.type("et_market_illustration", "在展厅发布新品").click("tv_click_action");
        assertEquals("请选择负责人", ShadowToast.getTextOfLatestToast());
        device.click("gv_respones_person/imv_contacts_logo").click("我").click("tv_right_operation");
        device.click("tv_click_action");
        assertEquals("请输入成员姓名", ShadowToast.getTextOfLatestToast());

        // another organiser only once this one is complete; an added row can go again
        device.click("tv_add_member");
        // While the first organiser row is incomplete, tv_add_member adds no row and the count
        // stays one.
        assertEquals(1, ((ViewGroup) device.find("ll_add_member")).getChildCount());
        device.click("ll_add_member/tv_member_name").click("王芳").click("tv_right_operation").click("tv_click_action");
        assertEquals("请输入成员任务", ShadowToast.getTextOfLatestToast());
        device.type("ll_add_member/et_task", "布置展厅").click("tv_add_member");
        assertEquals(2, ((ViewGroup) device.find("ll_add_member")).getChildCount());
        // tv_member_delete removes the second row that was just added, leaving one.
        device.click("tv_member_delete");
        assertEquals(1, ((ViewGroup) device.find("ll_add_member")).getChildCount());

        device.click("tv_click_action");
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
        // Adds an approver and then removes it with imv_remove; the check fails again as it did
        // with none.
        clickApprover(clickApprover(device, R.id.imv_contacts_logo).click("王芳").click("tv_right_operation"), R.id.imv_remove).click("tv_click_action");
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
        // None of the refused submits reached the add path.
        assertFalse(backEnd.received.contains("m/work/marketAty/addOrUpdate"));
    }

    /**
     * Seeds seven activities: four from the owner 13900000002 (three passed, one of them
     * completed, and one still waiting) and two approved by 13900000001, only the first of which
     * names 13900000002 as a participant. The main list shows only passed ones where he is owner
     * or participant.
     */
    @Test
    public void theListShowsPassedActivitiesOfTheUserSortedFilteredAndSearched() throws Exception {
        approved("13900000003", sent("13900000002", "春季发布会", 0, "13900000003"), "1");
        approved("13900000003", sent("13900000002", "夏日促销", 2, "13900000003"), "1");
        String autumn = sent("13900000002", "秋季展会", 0, "13900000003");
        approved("13900000003", autumn, "1");
        JsonObject body = new JsonObject();
        body.addProperty("id", autumn);
        sent("13900000002", "m/work/marketAty/complete", body.toString());
        sent("13900000002", "冬季年会", 0, "13900000003");
        approved("13900000001", sent("13900000003", "王芳的沙龙", 0, "13900000001", "13900000002"), "1");
        approved("13900000001", sent("13900000003", "客户答谢会", 0, "13900000001"), "1");

        Device device = logIn("13900000002").click("工作").click("营销活动");
        // The default order is the reverse of sending. Statuses follow from start day and
        // completion: day 0 gives 进行中, day 2 gives 未开始, and the completed one gives 已结束.
        assertEquals(Arrays.asList("王芳的沙龙", "秋季展会", "夏日促销", "春季发布会"), rows(device, "lv_market_aty", R.id.tv_aty_name));
        assertEquals(Arrays.asList("进行中", "已结束", "未开始", "进行中"), rows(device, "lv_market_aty", R.id.tv_status));
        device.click("rb_sort").click("按活动名称");
        // By name, the expected order follows the pinyin spellings chun, qiu, wang, xia.
        assertEquals(Arrays.asList("春季发布会", "秋季展会", "王芳的沙龙", "夏日促销"), rows(device, "lv_market_aty", R.id.tv_aty_name));
        device.click("rb_filter").click("活动状态").click("未开始").click("tv_submit");
        assertEquals(Arrays.asList("夏日促销"), rows(device, "lv_market_aty", R.id.tv_aty_name));
        // The second filter goes straight to the status choice, without picking 活动状态 again.
        device.click("rb_filter").click("已结束").click("tv_submit");
        assertEquals(Arrays.asList("秋季展会"), rows(device, "lv_market_aty", R.id.tv_aty_name));

        device.click("rl_search_un_focus").click("tv_search");
        // A search with an empty field only shows a toast.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        device.type("et_search", "季").click("tv_search");
        // 季 matches two names, and the results come in the default order, not the name sort or the
        // status filter chosen before.
        assertEquals(Arrays.asList("秋季展会", "春季发布会"), rows(device, "lv_market_aty", R.id.tv_aty_name));
        device.type("et_search", "年会").click("tv_search");
        // 年会 matches only the waiting activity, which is not on this list, so the empty-result
        // text shows.
        assertEquals("没有搜索到相关结果", ((TextView) device.findText("没有搜索到相关结果")).getText().toString());
        device.back();

        // what he sent, passed or not, is in the approval screen's first tab
        device.click("tv_in_approval");
        // The sent list holds all four of his activities, newest first, including the waiting one;
        // the completed one still reads 已通过 here.
        assertEquals(Arrays.asList("冬季年会", "秋季展会", "夏日促销", "春季发布会"), rows(device, "lv_in_approval", R.id.tv_aty_name));
        assertEquals(Arrays.asList("审批中", "已通过", "已通过", "已通过"), rows(device, "lv_in_approval", R.id.tv_status));
    }

    /**
     * One passed activity with two participants; the owner adds a follow-up, reads the details,
     * then ends and deletes it.
     */
    @Test
    public void detailsShowDescriptionParticipantsAndFollowUpsAndTheOwnerEndsAndDeletes() throws Exception {
        approved("13900000003", sent("13900000002", "春季发布会", 0, "13900000003", "13900000003", "13900000001"), "1");
        Device device = logIn("13900000002").click("工作").click("营销活动").click("春季发布会");
        assertEquals("暂无跟进记录", text(device, "tv_empty_result"));
        device.click("tv_sent");
        // Sending an empty comment posts nothing.
        assertFalse(backEnd.received.contains("m/work/marketAty/reply"));
        device.type("et_comment", "展厅已布置好").click("tv_sent");
        assertEquals(Arrays.asList("展厅已布置好"), rows(device, "lv_follow_up_records", R.id.tv_content));
        assertEquals("李明", text(device, "tv_user_name"));
        // A sent follow-up clears the comment field, and the row shows the sender's name.
        assertEquals("", text(device, "et_comment"));

        device.click("rb_details_info");
        assertEquals("进行中", text(device, "tv_aty_status"));
        // The approval comment 同意 comes from approved with type 1.
        assertEquals("同意", text(device, "tv_suggest_content"));
        assertEquals("统筹", text(device, "tv_organiser_task"));
        device.click("tv_aty_description");
        assertEquals(MarketDescriptionActivity.class, device.top().getClass());
        assertEquals("春季发布会的安排", text(device, "tv_description"));
        device.back().click("tv_participation_rights");
        assertEquals(ParticipationRightsActivity.class, device.top().getClass());
        // The participant grid lists names in the order of the ids given to sent.
        assertEquals(Arrays.asList("王芳", "体验用户"), rows(device, "gv_partakes", R.id.tv_contacts_name));

        // ended, the list shows it so; then it can be deleted with its follow-ups
        device.back().click("tv_click_end");
        // Ending returns to the main list, where the status now reads 已结束.
        assertEquals(MarketingActivity.class, device.top().getClass());
        assertEquals(Arrays.asList("已结束"), rows(device, "lv_market_aty", R.id.tv_status));
        // A long press offers 删除; deleting removes both the activity and its follow-up record.
        device.hold("春季发布会").click("删除");
        assertNull(device.findText("春季发布会"));
        assertEquals(0, backEnd.list("marketAty").size());
        assertEquals(0, backEnd.list("marketReply").size());
    }

    /**
     * Three activities: two waiting on 13900000003, and one approved by 13900000001 that copies
     * 13900000003. She returns one, hands one on, and drops her copy of the third.
     */
    @Test
    public void theApproverReturnsOrHandsOnAndACopiedUserDropsHisCopy() throws Exception {
        sent("13900000002", "新品试吃", 0, "13900000003");
        String opening = sent("13900000002", "门店开业", 0, "13900000003");
        approved("13900000001", sent("13900000002", "周年庆", 0, "13900000001", "13900000003"), "1");
        Device device = logIn("13900000003").click("工作").click("营销活动").click("tv_in_approval").click("rb_approval");
        // Only the two waiting on her show, newest first; the one where she is only copied is
        // absent.
        assertEquals(Arrays.asList("门店开业", "新品试吃"), rows(device, "lv_in_approval", R.id.tv_aty_name));

        device.click("新品试吃").click("tv_click_refuse");
        // Returning needs an approval comment first.
        assertEquals("请输入审批意见", ShadowToast.getTextOfLatestToast());
        device.type("et_approval_suggest", "时间冲突").click("tv_click_refuse");
        assertEquals(Arrays.asList("门店开业"), rows(device, "lv_in_approval", R.id.tv_aty_name));

        // handed on: it waits for the one she picked
        device.click("门店开业").type("et_approval_suggest", "请体验用户定").click("tv_up_tell").click("体验用户").click("tv_right_operation");
        assertEquals(InApprovalActivity.class, device.top().getClass());
        assertNull(device.findText("门店开业"));
        // tv_up_tell forwards to the chosen user, and the record's approverId becomes that user's
        // id.
        assertEquals(id("13900000001"), backEnd.find("marketAty", opening).get("approverId").getAsString());

        device.click("rb_copy");
        // rb_copy lists the activities copied to her, here only the passed one.
        assertEquals(Arrays.asList("已通过"), rows(device, "lv_in_approval", R.id.tv_status));
        device.hold("周年庆").click("删除");
        assertNull(device.findText("周年庆"));
        assertEquals(1, count("m/work/marketAty/del"));
        // The delete path is called once, yet all three activities stay stored, so dropping a copy
        // leaves the activity itself.
        assertEquals(3, backEnd.list("marketAty").size());
    }

    /**
     * Four activities from 13900000002: one that started five days ago and still waits, one
     * returned, one waiting and one passed.
     */
    @Test
    public void theOwnerSeesTheOutcomesDeletesAReturnedOneAndTakesBackAWaitingOne() throws Exception {
        sent("13900000002", "元旦活动", -5, "13900000003");
        approved("13900000003", sent("13900000002", "新品试吃", 0, "13900000003"), "2");
        sent("13900000002", "门店开业", 0, "13900000003");
        approved("13900000003", sent("13900000002", "周年庆", 0, "13900000003"), "1");
        Device device = logIn("13900000002").click("工作").click("营销活动").click("tv_in_approval");
        // Newest first; the waiting one whose days have passed reads 已过期.
        assertEquals(Arrays.asList("已通过", "审批中", "已驳回", "已过期"), rows(device, "lv_in_approval", R.id.tv_status));

        device.click("新品试吃");
        assertEquals("已驳回", text(device, "tv_aty_status"));
        assertEquals("已拒绝", text(device, "tv_suggest_result"));
        assertEquals("时间冲突", text(device, "tv_suggest_content"));
        // A returned activity offers no take-back button.
        assertNull(device.find("tv_click_undo"));
        device.back().click("周年庆");
        assertEquals("已通过", text(device, "tv_aty_status"));
        device.back();

        // one waiting for approval is not deleted but taken back; one whose days are over is
        device.hold("门店开业");
        // A long press on a waiting activity offers no 删除.
        assertNull(device.findText("删除"));
        device.hold("新品试吃").click("删除");
        device.hold("元旦活动").click("删除");
        assertEquals(Arrays.asList("周年庆", "门店开业"), rows(device, "lv_in_approval", R.id.tv_aty_name));
        // Two delete requests, one for the returned activity and one for the expired one.
        assertEquals(2, count("m/work/marketAty/del"));
        device.click("门店开业").click("tv_click_undo");
        assertEquals(InApprovalActivity.class, device.top().getClass());
        assertEquals(Arrays.asList("周年庆"), rows(device, "lv_in_approval", R.id.tv_aty_name));
        // Two deleted and one taken back leave only the passed activity stored.
        assertEquals(1, backEnd.list("marketAty").size());
    }
}
