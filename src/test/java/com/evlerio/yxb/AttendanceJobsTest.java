/*
 * Drives the attendance screens through a simulated device logged in as one seeded user, then
 * checks what the screens show and what lands in the back end's signin and file lists. Each test
 * starts from logIn and walks the work or me tab by view ids and labels. It compares texts and
 * text colours with the records the back end holds. The stored helper writes signin records
 * straight into the back end, so the month lists and the refused sign-out case have data without
 * using the sign screens.
 */
package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.evlerio.plugin.photo.activity.GalleryActivity;
import com.evlerio.yxb.activity.MainActivity;
import com.evlerio.yxb.activity.MyAttendanceActivity;
import com.evlerio.yxb.activity.PlayAttendActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Attendance: signing in and out with position and photos from the work tab, and the month on the me tab. */
public class AttendanceJobsTest extends AppTest {

    /**
     * The address the map screen reports for the device's position. The sign screens, the month
     * rows and every record written by stored are compared with or carry this one value.
     */
    private static final String ADDRESS = "上海市黄浦区人民大道200号";

    /**
     * Reads the current text colour of the TextView with that id, so status colouring can be
     * compared with colours taken from the app's resources. The cast fails if the id names another
     * kind of view.
     */
    private int color(Device device, String id) {
        return ((TextView) device.find(id)).getCurrentTextColor();
    }

    @Test
    public void signInWithAPhotoAndSignOutShowTodaysRecordsOnTheWorkTab() throws IOException {
        // Sign-in opens the map screen, which must have located the device before the checks
        // below; the toast reports that location succeeded.
        Device device = logIn("13900000002").click("工作").click("btn_sign_in");
        assertEquals(PlayAttendActivity.class, device.top().getClass());
        assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
        // tapping my position on the map shows the address there
        BaiduMap map = ((MapView) device.find("bmap_view")).getMap();
        // A 1e-9 tolerance accepts only this exact latitude from the simulated location fix.
        assertEquals(31.230416, map.getLocationData().latitude, 1e-9);
        // Calls the my-location click listener directly; that opens the info window whose text
        // view is read next.
        map.getOnMyLocationClickListener().onMyLocationClick();
        assertEquals(ADDRESS, ((TextView) map.getInfoWindow().getView().findViewById(R.id.tv_current_location)).getText().toString());

        device.click("imv_map_photograph");
        device.photo();
        // The file count is taken after the photo and before submitting, so the difference below
        // counts only the upload made by this sign-in.
        int files = backEnd.list("file").size();
        device.click("btn_location_operation");

        assertEquals(MainActivity.class, device.top().getClass());
        assertEquals(ADDRESS, text(device, "tv_sign_on_address"));
        // Index 0 is taken to be this sign-in. Its signTime must equal the shown time exactly.
        JsonObject record = backEnd.list("signin").get(0);
        assertEquals(record.get("signTime").getAsString(), text(device, "tv_sign_on_time"));
        assertEquals(files + 1, backEnd.list("file").size());
        assertEquals("[\"upload/" + backEnd.list("file").get(files).get("id").getAsString() + ".jpg\"]", record.get("img").getAsString());
        // Once signed in, the sign-in button is no longer on the tab.
        assertNull(device.find("btn_sign_in"));

        device.click("btn_sign_out").click("btn_location_operation");
        assertEquals(ADDRESS, text(device, "tv_sign_off_address"));
        // A sign-out with no photo stores an empty img string, not an empty array.
        assertEquals("", backEnd.list("signin").get(1).get("img").getAsString());
        assertNull(device.find("btn_sign_out"));
    }

    @Test
    public void photosAreCancelledLimitedToFourAndDeletedInTheGalleryBeforeTheUpload() throws IOException {
        Device device = logIn("13900000002").click("工作").click("btn_sign_out");
        // The sign-out screen is used for the photo limit. A cancelled camera result only shows
        // the cancel toast and adds no photo.
        device.click("imv_map_photograph").answer(Activity.RESULT_CANCELED, null);
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) {
            device.click("imv_map_photograph");
            device.photo();
        }
        // Four photos fill the limit. A fifth tap only shows the limit toast and starts no
        // request, so asked() gives null.
        device.click("imv_map_photograph");
        assertEquals("最多只能选择4张图片", ShadowToast.getTextOfLatestToast());
        assertNull(device.asked());

        device.click("imv_map_photo");
        assertEquals(GalleryActivity.class, device.top().getClass());
        // The gallery title reads position/total. After a confirmed delete both drop by one, 4/4
        // to 3/3.
        assertEquals("4/4", text(device, "tv_gallery_title"));
        device.click("tv_gallery_delete").click("tv_alert_dialog_sure");
        assertEquals("3/3", text(device, "tv_gallery_title"));
        device.click("tv_gallery_back");
        // Back on the map screen, the photo count shows 3.
        assertNotNull(device.findText("3"));

        // a sign-out made meanwhile elsewhere: the photos go up, this sign-out is refused and the screen stays
        stored(backEnd.findBy("user", "mobile", "13900000002").get("id").getAsString(), "1", new Date(), "18:01", "0");
        int files = backEnd.list("file").size();
        // Submitting still uploads the three photos before the refusal. The refusal dialog shows,
        // the map screen stays on top, and signin keeps only the stored record.
        device.click("btn_location_operation");
        assertEquals(files + 3, backEnd.list("file").size());
        assertEquals("今天已经签退过了", text(device, "tv_alert_dialog_content"));
        assertEquals(PlayAttendActivity.class, device.top().getClass());
        assertEquals(1, backEnd.list("signin").size());
    }

    @Test
    public void statusFollowsTheSeedsHoursAndOfficeAndSigningOutFirstIsAllowed() {
        // getAsJsonObject hands back the seed's own member, so each addProperty below changes the
        // rules in place; the test relies on the back end reading them at each later request.
        JsonObject rules = backEnd.seed.getAsJsonObject("attendance");
        rules.addProperty("workEnd", "00:00");
        Device device = logIn("13900000002").click("工作");
        // The app's main colour, which is how a time that is not early or late is drawn.
        int normal = device.top().getColor(R.color.c_main);

        // any time after "00:00" is not early, and the office is where the phone is
        device.click("btn_sign_out").click("btn_location_operation");
        // With workEnd "00:00" this sign-out gets status "0" and the normal colour. Signing out
        // first leaves the sign-in button available.
        assertEquals(normal, color(device, "tv_sign_off_time"));
        assertEquals("0", backEnd.list("signin").get(0).get("status").getAsString());
        assertNotNull(device.find("btn_sign_in"));

        // late after "00:00", and the office moved far away
        rules.addProperty("workStart", "00:00");
        rules.addProperty("latitude", 39.9);
        // With workStart "00:00" every sign-in is late, and the new latitude puts the office far
        // from the phone. Time and address both turn red, and the record stores status "3".
        device.click("btn_sign_in").click("btn_location_operation");
        int red = device.top().getColor(R.color.c_emphasize_red);
        assertEquals(red, color(device, "tv_sign_on_time"));
        assertEquals(red, color(device, "tv_sign_on_address"));
        assertEquals("3", backEnd.list("signin").get(1).get("status").getAsString());
    }

    /**
     * Adds a signin record to the back end without going through the screens. Type "0" is read as
     * a sign-in and "1" as a sign-out, as the month rows show. The date is formatted yyyy-MM-dd
     * with Locale.US, so its digits stay ASCII whatever the default locale is.
     */
    private void stored(String userId, String type, Date date, String time, String status) {
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("type", type);
        record.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
        record.addProperty("signTime", time);
        record.addProperty("address", ADDRESS);
        record.addProperty("status", status);
        backEnd.add("signin", record);
    }

    @Test
    public void myAttendanceListsTheMonthsDaysAndTheAbnormalOnes() {
        Calendar day = Calendar.getInstance();
        // the list leaves today and later days blank: the stored days 1 and 2 must have passed
        assumeTrue(day.get(Calendar.DAY_OF_MONTH) >= 3);
        String userId = backEnd.findBy("user", "mobile", "13900000002").get("id").getAsString();
        // The Calendar stays in the current month, so the records land on its days 1 and 2. Day 2
        // gets only a status "1" sign-in and no sign-out.
        day.set(Calendar.DAY_OF_MONTH, 1);
        stored(userId, "0", day.getTime(), "08:55", "0");
        stored(userId, "1", day.getTime(), "18:05", "0");
        day.set(Calendar.DAY_OF_MONTH, 2);
        stored(userId, "0", day.getTime(), "09:20", "1");

        Device device = logIn("13900000002").click("我").click("tv_my_calendar");
        assertEquals(MyAttendanceActivity.class, device.top().getClass());
        ListView list = (ListView) device.find("lv_attendance");
        // There is one row per day of the month, for example 31 in a 31-day month, not one per
        // record.
        assertEquals(day.getActualMaximum(Calendar.DAY_OF_MONTH), list.getCount());
        View first = list.getChildAt(0);
        assertEquals("1日", ((TextView) first.findViewById(R.id.tv_attendance_date)).getText().toString());
        assertEquals("08:55", ((TextView) first.findViewById(R.id.tv_sign_on_time)).getText().toString());
        assertEquals(ADDRESS, ((TextView) first.findViewById(R.id.tv_sign_off_address)).getText().toString());
        assertEquals("18:05", ((TextView) first.findViewById(R.id.tv_sign_off_time)).getText().toString());
        View second = list.getChildAt(1);
        int red = device.top().getColor(R.color.c_emphasize_red);
        // The late sign-in on day 2 is red, and its missing sign-out shows the not-signed-out
        // text.
        assertEquals(red, ((TextView) second.findViewById(R.id.tv_sign_on_time)).getCurrentTextColor());
        assertEquals("未签退", ((TextView) second.findViewById(R.id.tv_sign_off_address)).getText().toString());

        // The title's filter switches the list to abnormal days only.
        device.click("ll_middle_title").click("rb_button2");
        assertEquals("异常考勤", text(device, "tv_title_total"));
        // days 2 up to yesterday: late or missing
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 2, list.getCount());
        // Day 1 has both records with status "0", so the first abnormal row is day 2. On the 10th,
        // for example, the list holds days 2 to 9: 10 - 2 = 8 rows.
        assertEquals("2日", ((TextView) list.getChildAt(0).findViewById(R.id.tv_attendance_date)).getText().toString());
    }

    @Test
    public void anEarlierMonthShowsItsSignedDaysFromTodaysNumberOn() {
        // today's day number in last month (the month's last day when it is shorter)
        Calendar day = Calendar.getInstance();
        // Calendar.add clamps the day: going back from the 31st into a 30-day month gives the
        // 30th, and the row index below follows the clamped day.
        day.add(Calendar.MONTH, -1);
        String userId = backEnd.findBy("user", "mobile", "13900000002").get("id").getAsString();
        stored(userId, "0", day.getTime(), "08:55", "0");
        stored(userId, "1", day.getTime(), "18:05", "0");

        // The title opens a date picker. Only its year and month matter; day 1 is just a valid
        // value.
        Device device = logIn("13900000002").click("我").click("tv_my_calendar").click("title");
        ((DatePicker) device.find("dp_date_picker")).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1);
        device.click("tv_submit");
        ListView list = (ListView) device.find("lv_attendance");
        // The row is built through the adapter because it may lie off screen, where getChildAt
        // would have no child. Its index is the day number minus 1.
        View row = list.getAdapter().getView(day.get(Calendar.DAY_OF_MONTH) - 1, null, list);
        assertEquals(day.get(Calendar.DAY_OF_MONTH) + "日", ((TextView) row.findViewById(R.id.tv_attendance_date)).getText().toString());
        assertEquals("08:55", ((TextView) row.findViewById(R.id.tv_sign_on_time)).getText().toString());
        assertEquals(ADDRESS, ((TextView) row.findViewById(R.id.tv_sign_on_address)).getText().toString());
        assertEquals("18:05", ((TextView) row.findViewById(R.id.tv_sign_off_time)).getText().toString());
    }
}
