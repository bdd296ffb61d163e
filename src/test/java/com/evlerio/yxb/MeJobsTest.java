/*
 * Walks the 我 tab's screens as a logged-in user and checks the backEnd records, the locally stored
 * account, toasts and dialog texts. storedAccount reads the account as the app keeps it on the
 * device, so a test can compare what the server holds, what the screens show and what the phone
 * kept. The card test decodes the shown QR bitmap with ZXing and compares the exact text; the scan
 * tests hand text to the scanner through Device.scan.
 */
package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.widget.ImageView;

import com.evlerio.yxb.activity.CodeScanActivity;
import com.evlerio.yxb.activity.CodeScanResultActivity;
import com.evlerio.yxb.activity.EditMobileActivity;
import com.evlerio.yxb.activity.LoginActivity;
import com.evlerio.yxb.activity.MainActivity;
import com.evlerio.yxb.activity.ViewAccountInfo;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.db.AccountInfoDBHelper;
import com.evlerio.yxb.util.SharedPreferencesHelper;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The me tab: account info, change of mobile number, my card as a QR code, scanning a code. */
public class MeJobsTest extends AppTest {

    private static AccountInfo storedAccount() {
        // Takes the helper for the test application, calls createData on it, then returns whatever
        // isExistAccount gives, which the tests read as the saved account.
        AccountInfoDBHelper db = AccountInfoDBHelper.getInstance(RuntimeEnvironment.getApplication());
        db.createData(RuntimeEnvironment.getApplication());
        return db.isExistAccount();
    }

    /**
     * Edits name, email, position and photo, then checks that the server record, the profile
     * screen, the local account and the main 我 screen all show the new values.
     */
    @Test
    public void editedNamePositionPhotoAndEmailAreSavedAndShown() throws Exception {
        Device device = logIn("13900000002");
        device.click("我").click("btn_view_profile").click("tv_click_action");
        device.type("et_real_name", "李明亮").type("et_email", "liming@example.com");
        // the positions come in the seed's order (管理员, 销售经理, ...); one row up picks the second
        device.click("tv_choose_position");
        // The offset is negative, so the wheel moves up and selects the entry below the first.
        device.drag("picker_view", -device.find("picker_view").getHeight() / 5f).click("tv_submit");
        // the camera takes a photo into the file that the app names
        device.click("rl_edit_headImg").click("tv_take_photo").photo().click("tv_click_action");

        JsonObject user = backEnd.findBy("user", "mobile", "13900000002");
        assertEquals("李明亮", user.get("realName").getAsString());
        assertEquals("销售经理", user.get("positionName").getAsString());
        assertEquals("liming@example.com", user.get("email").getAsString());
        String photo = user.get("headImg").getAsString();
        // The headImg URL ends in the file key plus .jpg; dropping the path and the extension
        // gives the key of the uploaded file record, whose content must not be empty.
        String key = photo.substring(photo.lastIndexOf('/') + 1).replace(".jpg", "");
        assertFalse(backEnd.find("file", key).get("content").getAsString().isEmpty());
        assertEquals(ViewAccountInfo.class, device.top().getClass());
        assertEquals("李明亮", text(device, "tv_user_name"));
        assertEquals("销售经理", text(device, "tv_position_name"));
        assertEquals("liming@example.com", text(device, "tv_email"));
        // The local account gets the same URL and name, not only the server record.
        assertEquals(photo, storedAccount().getHeadImg());
        assertEquals("李明亮", storedAccount().getRealName());
        device.back();
        assertEquals("李明亮", text(device, "tv_name"));
        assertEquals("销售经理", text(device, "tv_position"));
        // The head image view is tagged with the URL it loads, so the tag shows which picture the
        // main tab asked for.
        assertEquals(photo, device.find("iv_head_img").getTag());
        // the photo taken (40 by 30) loads from the image server
        Bitmap shown = ((BitmapDrawable) ((ImageView) device.find("iv_head_img")).getDrawable()).getBitmap();
        assertEquals("40x30", shown.getWidth() + "x" + shown.getHeight());
    }

    @Test
    public void changedMobileNumberIsTheOneToLogInWith() {
        Device device = logIn("13900000002");
        device.click("我").click("btn_view_profile").click("tv_click_action").click("tv_mobile");
        device.type("pib_pw", PASSWORD).click("tv_right_text");
        device.type("cib_account", "13700000001").click("tv_get_verify_code");
        // smsCode reads the code backEnd holds for type "0" and this number.
        device.type("cib_verify_code", backEnd.smsCode("0", "13700000001")).click("tv_right_text");
        assertEquals(LoginActivity.class, device.top().getClass());

        device.type("cib_account", "13900000002").type("pib_password", PASSWORD).click("tv_login");
        assertEquals("账号或密码错误", text(device, "tv_alert_dialog_content"));
        device.click("tv_alert_dialog_sure");
        // Only the account is retyped, so the password typed before is still in its field.
        device.type("cib_account", "13700000001").click("tv_login");
        assertEquals(MainActivity.class, device.top().getClass());
        // The new login stores the new number with the name unchanged.
        assertEquals("13700000001", storedAccount().getMobile());
        assertEquals("李明", storedAccount().getRealName());
    }

    @Test
    public void anExpiredLoginOnTheEditScreenAsksToLogInAgainEachTime() {
        String id = backEnd.findBy("user", "mobile", "13900000002").get("id").getAsString();
        Device device = Device.launch();
        device.click("btn_guide_start_use");
        for (int time = 0; time < 2; time++) {
            // the push client id was reported before, so no report comes in between
            SharedPreferencesHelper.save(RuntimeEnvironment.getApplication(), "cache_file_name", "save_cid_success", true);
            device.type("cib_account", "13900000002").type("pib_password", PASSWORD).click("tv_login");
            device.click("我").click("btn_view_profile");
            // backEnd.signOut ends the session on the server while the app still holds it.
            backEnd.signOut(id);
            // the edit screen asks for the positions as it opens
            device.click("tv_click_action");
            assertEquals("登录已失效，请重新登录", text(device, "tv_alert_dialog_content"));
            device.click("tv_alert_dialog_sure");
            assertEquals(LoginActivity.class, device.top().getClass());
        }
    }

    @Test
    public void theServerRefusesAWrongPasswordATakenNumberAndAWrongCode() {
        Device device = logIn("13900000002");
        device.click("我").click("btn_view_profile").click("tv_click_action").click("tv_mobile");
        device.type("pib_pw", "654321").click("tv_right_text");
        assertEquals("密码错误", text(device, "tv_alert_dialog_content"));
        device.click("tv_alert_dialog_sure");
        // A wrong password keeps the user on the password step, and the new-number field never
        // appears.
        assertNull(device.find("cib_account"));

        device.type("pib_pw", PASSWORD).click("tv_right_text");
        device.type("cib_account", "13900000003").click("tv_get_verify_code");
        assertEquals("该手机号已注册", text(device, "tv_alert_dialog_content"));
        device.click("tv_alert_dialog_sure");
        // A number already registered gets no code.
        assertNull(backEnd.smsCode("0", "13900000003"));

        device.type("cib_account", "13700000001").click("tv_get_verify_code");
        device.type("cib_verify_code", "000000").click("tv_right_text");
        assertEquals("验证码错误", text(device, "tv_alert_dialog_content"));
        assertEquals(EditMobileActivity.class, device.top().getClass());
        // The stored mobile is unchanged after the wrong code, and the edit screen stays open.
        assertEquals("13900000002", backEnd.findBy("user", "realName", "李明").get("mobile").getAsString());
    }

    @Test
    public void inputMistakesShowANoteAndSendNothing() {
        Device device = logIn("13900000002");
        device.click("我").click("btn_view_profile").click("tv_click_action");
        // An address without an at sign fails the local check.
        device.type("et_email", "liming.example.com").click("tv_click_action");
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        assertFalse(backEnd.received.contains("m/sys/editAccountInfo"));

        device.click("tv_mobile").type("pib_pw", PASSWORD).click("tv_right_text");
        // The code is asked for with the number field empty.
        device.click("tv_get_verify_code");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(backEnd.received.contains("public/getPhoneVerification"));
    }

    @Test
    public void myHonourShowsMyAchievementsAndTheHonoursIWon() {
        Device device = logIn("13900000002");
        device.click("我").click("tv_my_honer");
        // device.screen() is also the message, so a failure prints the screen text.
        assertTrue(device.screen(), device.screen().contains("[tv_honor_explain] 累计新增的客户数"));

        device.click("tv_my_honor");
        assertTrue(device.screen(), device.screen().contains("[tv_honor_name] 销售冠军\n  [tv_quantity] 2"));
    }

    @Test
    public void myCardIsAQrCodeOfMyVCard() throws Exception {
        Device device = logIn("13900000002");
        device.click("我").click("tv_card_coder");

        assertEquals("李明", text(device, "tv_name"));
        Bitmap code = ((BitmapDrawable) ((ImageView) device.find("iv_code")).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, the layout RGBLuminanceSource takes;
        // HybridBinarizer and MultiFormatReader then decode the code to its text.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String card = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The exact vCard 3.0 text: name, organisation, position and the user's mobile as a cell
        // number.
        assertEquals("BEGIN:VCARD\nVERSION:3.0\nFN:李明\nORG:示范科技有限公司\nTITLE:销售代表\n"
                + "TEL;TYPE=CELL:13900000002\nEND:VCARD", card);
    }

    @Test
    public void aScannedCardIsShownAndSavedToTheContacts() throws Exception {
        // scan(null) gives no result, and the scanner screen stays open.
        Device device = logIn("13900000002").click("我").click("tv_sweep_coder").scan(null);
        assertEquals(CodeScanActivity.class, device.top().getClass());
        // The MECARD text is split into name, organisation, phone, email and URL; the result
        // screen takes the name as its title.
        device.scan("MECARD:N:张伟;ORG:远方贸易有限公司;TEL:13811112222;EMAIL:zw@example.com;URL:https://www.example.com/zw;;");

        assertEquals(CodeScanResultActivity.class, device.top().getClass());
        assertEquals("张伟", text(device, "tv_title"));
        assertTrue(device.screen().contains("[tv_info_content] 13811112222"));
        device.click("tv_code_scan_result");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving goes through ContentProviderOperations on the contacts authority; their text must
        // hold the data1 values of name, phone, organisation and URL.
        String saved = shadowOf(device.top().getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY).toString();
        assertTrue(saved, saved.contains("data1=张伟") && saved.contains("data1=13811112222")
                && saved.contains("data1=远方贸易有限公司") && saved.contains("data1=https://www.example.com/zw"));
    }

    @Test
    public void aScannedAddressOpensInTheBrowserAndOtherTextIsShownAsIs() throws Exception {
        Device device = logIn("13900000002").click("我").click("tv_sweep_coder").scan("https://www.example.com/yxb");
        // A scanned URL starts an ACTION_VIEW intent with that URL, and the scanner stays on top.
        Intent browser = shadowOf(device.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/yxb", browser.getDataString());
        assertEquals(CodeScanActivity.class, device.top().getClass());

        // Plain text opens the result screen, which shows it as is and has no save button.
        device.back().click("tv_sweep_coder").scan("会议室 3 楼");
        assertEquals(CodeScanResultActivity.class, device.top().getClass());
        assertEquals("会议室 3 楼", text(device, "tv_show_everything"));
        assertNull(device.find("tv_code_scan_result"));
    }
}
