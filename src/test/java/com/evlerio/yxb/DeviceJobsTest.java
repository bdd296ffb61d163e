/*
 * Drives the app under Robolectric through the shared Device helper. It covers choosing a place
 * for a new customer, turning push payloads into notifications whose taps open screens, the
 * DroidHtml5 page's plugin bridge, and the local HTTP server behind ServerService. Location and
 * push tests start from a logged-in Device. Push tests set a faked running-task list before each
 * notification tap. Page tests build the activity, answer plugin calls synchronously through
 * prompt or asynchronously through a custom URL, and wait for results that come back as
 * javascript: loads. The static counter calls keeps async ids distinct across the tests of one
 * run.
 */
package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.evlerio.yxb.activity.AddClientActivity;
import com.evlerio.yxb.activity.AnnouncementUnReadActivity;
import com.evlerio.yxb.activity.MainActivity;
import com.evlerio.yxb.activity.ShareNoticeActivity;
import com.evlerio.yxb.activity.SysSettingActivity;
import com.evlerio.yxb.html5.AppJavaInterface;
import com.evlerio.yxb.html5.DroidHtml5;
import com.evlerio.yxb.html5.server.ServerService;
import com.evlerio.yxb.util.SharedPreferencesHelper;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Location picking, push messages and the html5 page. */
public class DeviceJobsTest extends AppTest {

    /**
     * Expected result of both reverse geocoding the current position and the first nearby place;
     * the list row shows it with the prefix "1.".
     */
    private static final String PLACE = "上海市黄浦区人民大道200号";

    /** From the start to a new customer's form, then its location screen. */
    private Device openLocation() {
        Device device = logIn("13900000002");
        // Each click names a tab label, a view id or a visible text, and returns the Device, so
        // the steps chain and the last click's Device is handed back.
        device.click("CRM").click("客户信息").click("tv_save").click("tv_add");
        return device.click("imv_location");
    }

    @Test
    public void aNewCustomerGetsTheChosenNearbyPlace() {
        Device device = openLocation();
        // the current position's address, and the place there
        assertEquals(PLACE, text(device, "et_address"));
        // The path lv_poi_list/tv_location_address targets a row's address view, here the first
        // row of the nearby list.
        assertEquals("1." + PLACE, text(device, "lv_poi_list/tv_location_address"));
        device.click("lv_poi_list/tv_location_address");
        // reverse geocoding names the chosen point in the map's window
        View window = ((MapView) device.find("bd_map_view")).getMap().getInfoWindow().getView();
        assertEquals(PLACE, ((TextView) window.findViewById(R.id.tv_current_location)).getText().toString());

        // Confirming the position closes the location screen, so the add-customer form must be on
        // top again with the place in its address field.
        device.click("tv_user_position");
        assertEquals(AddClientActivity.class, device.top().getClass());
        assertEquals(PLACE, text(device, "amtv_com_address"));
    }

    @Test
    public void aNameWithoutCitySuggestsTheCityAndNothingIsPickedUnchosen() {
        Device device = openLocation();
        // A search with no match only shows a toast and picks nothing.
        device.type("et_address", "北京路").click("tv_location");
        assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
        // Confirming before any place is chosen is refused with its own toast.
        device.click("ll_user_position");
        assertEquals("请选择一个地点", ShadowToast.getTextOfLatestToast());

        device.type("et_address", "人民大道").click("tv_location");
        // For this name no place list is shown; the screen offers city names instead, and picking
        // one fills the field with city plus name.
        assertNull(device.find("lv_poi_list"));
        device.click("上海市");
        assertEquals("上海市人民大道", text(device, "et_address"));
        // Cancelling after picking a row discards it, so the form's address stays empty.
        device.click("lv_poi_list/tv_location_address").click("tv_cancel");
        assertEquals("", text(device, "amtv_com_address"));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification push(Device device, String payload) {
        // Counting first lets the result tell a new notification apart from ones posted by earlier
        // pushes.
        int before = shadowOf(notifications()).getAllNotifications().size();
        PushManager.getInstance().push(RuntimeEnvironment.getApplication(), payload);
        device.settle();
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        // Returns the newest notification only when the count grew; a payload that posts nothing
        // yields null.
        return all.size() > before ? all.get(all.size() - 1) : null;
    }

    /** Android's task list (Robolectric keeps none): the app's screens, or none when it is not running. */
    private static void tasks(Activity top) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
        // A null top leaves the list empty, which stands for the app not running.
        if (top != null) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = top.getComponentName();
            // The base is always MainActivity, whatever screen is on top.
            task.baseActivity = new ComponentName(top, MainActivity.class);
            tasks.add(task);
        }
        // setTasks replaces the whole list, so each call overrides the one before.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    private static void click(Device device, Notification notification) throws Exception {
        // Fires the tap's PendingIntent as the system would; settle lets the started screen come
        // up before the test checks the top.
        notification.contentIntent.send();
        device.settle();
    }

    @Test
    public void aPushedAnnouncementIsNotifiedAndItsClickOpensTheAnnouncements() throws Exception {
        Device device = logIn("13900000002");
        Context app = RuntimeEnvironment.getApplication();
        // After login the push client id is cached in shared preferences under gt_cid.
        assertEquals(PushManager.getInstance().getClientid(app), SharedPreferencesHelper.readString(app, "cache_file_name", "gt_cid"));

        // Payload type "0" is the announcement kind; its tap is expected to open the unread
        // announcements.
        Notification notification = push(device, "{\"title\":\"新公告\",\"content\":\"周五全员大会\",\"type\":\"0\"}");
        assertEquals("新公告", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("周五全员大会", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The running-task list must be set before the tap, with the current screen on top.
        tasks(device.top());
        click(device, notification);
        assertEquals(AnnouncementUnReadActivity.class, device.top().getClass());
    }

    @Test
    public void aMessageNeedsATitleAndAClickFromAnotherScreenOpensItsScreen() throws Exception {
        Device device = logIn("13900000002");
        // A payload without a title posts nothing, so push returns null.
        assertNull(push(device, "{\"content\":\"没有标题\",\"type\":\"3\"}"));
        // no content: the title is the text
        Notification notification = push(device, "{\"title\":\"客户分享\",\"content\":\"\",\"type\":\"3\"}");
        // With empty content, the notification text falls back to the title.
        assertEquals("客户分享", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        device.click("我").click("tv_setting");
        assertEquals(SysSettingActivity.class, device.top().getClass());
        // The top task is the settings screen, not the main one, and the tap still opens the share
        // screen.
        tasks(device.top());
        click(device, notification);
        assertEquals(ShareNoticeActivity.class, device.top().getClass());
    }

    @Test
    public void aClickWhenTheAppIsNotRunningStartsItAtTheMainScreen() throws Exception {
        Device device = logIn("13900000002");
        Notification notification = push(device, "{\"title\":\"工作提醒\",\"content\":\"拜访王总\",\"type\":\"2\"}");
        // Backing out of the only screen leaves no activity, and the empty task list marks the app
        // as not running.
        device.back();
        assertNull(device.top());
        tasks(null);
        click(device, notification);
        assertEquals(MainActivity.class, device.top().getClass());
    }

    /** The page's WebView (an intent opens DroidHtml5: nothing in the app does). */
    private static WebView page(ActivityController<DroidHtml5> controller) {
        return (WebView) controller.get().findViewById(R.id.my_webview);
    }

    /** What the page's script does for App.call: prompt() with the command and the arguments. */
    private static String call(WebView web, String service, String action, String args) {
        // One-element array so the anonymous receiver can pass the prompt's answer out.
        final String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                answer[0] = ((JsPromptResult) result).getStringResult();
            }
        });
        // The prompt message is the command as JSON and the default value carries the arguments.
        // The answer is read straight after, so it is null unless the client confirms the result
        // within onJsPrompt.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "{\"service\":\"" + service + "\",\"action\":\"" + action + "\"}", args, result);
        return answer[0];
    }

    private static int calls;

    /** What the page's script does for App.callAsyn; true when the WebView's client takes the address. */
    private static boolean callAsyn(WebView web, String service, String action, String args) {
        // Ids run c0, c1, c2 and so on, and never repeat within one run.
        String id = "c" + calls++;
        AppJavaInterface js = (AppJavaInterface) shadowOf(web).getJavascriptInterface("evlerio_yxb");
        // The command and arguments are stored under the id through the page's JavaScript
        // interface; the URL then carries only the id.
        js.putCmd(id, "{\"service\":\"" + service + "\",\"action\":\"" + action + "\"}");
        js.putArg(id, args);
        // The URL goes to the client as a page navigation would; true means the client consumed
        // it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bestpayhtml://call?id=" + id);
    }

    private static String pageGets(WebView web) throws InterruptedException {
        // Up to 200 rounds of 20 ms real sleep plus 20 ms of main-looper time, about 4 s, because
        // the result is posted from another thread. After a timeout the last URL is still
        // returned, so the caller's assertion fails.
        for (int i = 0; i < 200 && !shadowOf(web).getLastLoadedUrl().startsWith("javascript:App.onServiceResult"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void thePageRunsThePluginsAndGetsTheirResults() throws Exception {
        // An empty Intent; setup runs create, start and resume.
        ActivityController<DroidHtml5> controller = Robolectric.buildActivity(DroidHtml5.class, new Intent()).setup();
        WebView web = page(controller);
        // With no address in the intent, the page loads the bundled test asset.
        assertEquals("file:///android_asset/test/test.html", shadowOf(web).getLastLoadedUrl());

        assertEquals("{\"status\":\"OK\",\"message\":\"1.2.5\"}", call(web, "AppPlugin", "getPayEasyVersion", "{}"));
        call(web, "AppPlugin", "setTitle", "{\"title\":\"插件测试页\"}");
        // The new title is searched anywhere in the top bar's view tree.
        assertTrue(shows(controller.get().findViewById(R.id.ttv_top_bar), "插件测试页"));

        assertTrue(callAsyn(web, "PluginDensityUtils", "getScreenWH", "{}"));
        // Results come back as App.onServiceResult(service, action, json), and the message is
        // itself JSON escaped into a string.
        assertTrue(pageGets(web).startsWith("javascript:App.onServiceResult(\"PluginDensityUtils\",\"getScreenWH\",{\"status\":\"OK\",\"message\":\"{\\\"width\\\":"));
        // The progress view is hidden once the page has loaded.
        assertEquals(View.GONE, controller.get().findViewById(R.id.html5_progress).getVisibility());

        // the page's alert shows, and its OK lets the page's script go on
        final boolean[] confirmed = new boolean[1];
        shadowOf(web).getWebChromeClient().onJsAlert(web, "", "已保存", new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                confirmed[0] = true;
            }
        }));
        // The page's alert becomes a native dialog showing the alert text.
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("已保存", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's handler, which completes the JsResult.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
        controller.pause().stop().destroy();
    }

    @Test
    public void unknownPluginsAndActionsAnswerErrorsAndALostCommandIsLeftToTheWebView() throws Exception {
        ActivityController<DroidHtml5> controller = Robolectric.buildActivity(DroidHtml5.class, new Intent()).setup();
        WebView web = page(controller);
        // An unknown plugin answers ERROR through the synchronous path.
        assertTrue(call(web, "PayPlugin", "pay", "").startsWith("{\"status\":\"ERROR\""));
        // An unknown action is still taken by the client, and its ERROR is delivered to the page
        // like any other result.
        assertTrue(callAsyn(web, "AppPlugin", "pay", "{}"));
        assertTrue(pageGets(web).startsWith("javascript:App.onServiceResult(\"AppPlugin\",\"pay\",{\"status\":\"ERROR\""));
        // An id that was never registered is not taken, so the WebView handles the URL itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bestpayhtml://call?id=none"));
        // an outside address opens in the browser, not in the page with the plugins
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/"));
        // The outside address is started as an activity with the URL as its data, and the page
        // itself does not navigate.
        assertEquals("http://www.example.com/", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        assertFalse(shadowOf(web).getLastLoadedUrl().startsWith("http"));
        controller.pause().stop().destroy();
    }

    private static boolean waiting() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // True when a thread named with the asyn_ prefix is parked in WAITING, which the test
            // reads as an async call blocked on a result.
            if (thread.getName().startsWith("asyn_") && thread.getState() == Thread.State.WAITING) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The instanceof check in the loop condition ends the walk at leaf views; the search is
        // depth-first and stops at the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theTestPluginWaitsForTheOtherAppsResult() throws Exception {
        ActivityController<DroidHtml5> controller = Robolectric.buildActivity(DroidHtml5.class, new Intent()).setup();
        WebView web = page(controller);
        // arg0 names the screen to start and arg1 is passed on as the extra arg2.
        callAsyn(web, "TestPlugin", "test", "{\"arg0\":\"SplashActivity\",\"arg1\":\"test\"}");
        // the call's thread waits for the result of the screen it started
        for (int i = 0; i < 200 && !waiting(); i++) {
            Thread.sleep(20);
        }
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals("com.evlerio.zyb.activity.SplashActivity", started.intent.getComponent().getClassName());
        assertEquals("test", started.intent.getStringExtra("arg2"));
        // Delivering RESULT_OK with no data wakes the waiting thread, which then reports message
        // 000000 to the page.
        shadowOf(controller.get()).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(pageGets(web).endsWith("{\"status\":\"OK\",\"message\":\"000000\"})"));
        controller.pause().stop().destroy();
    }

    private static int get(String path, String[] body) throws Exception {
        HttpURLConnection connection = null;
        // Up to 50 attempts 50 ms apart while the server starts; only refused connections are
        // retried, and other I/O errors propagate.
        for (int i = 0; i < 50; i++) {
            try {
                connection = (HttpURLConnection) new URL("http://127.0.0.1:8080" + path).openConnection();
                int code = connection.getResponseCode();
                // Non-200 bodies are read from the error stream. The \A delimiter makes Scanner
                // return the whole body as one token.
                InputStream in = code == 200 ? connection.getInputStream() : connection.getErrorStream();
                body[0] = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                return code;
            } catch (java.net.ConnectException e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("no server on 8080");
    }

    @Test
    public void theLocalServerRunsThePluginsForRequestsWithItsToken() throws Exception {
        ActivityController<DroidHtml5> page = Robolectric.buildActivity(DroidHtml5.class, new Intent()).setup();
        ServiceController<ServerService> service = Robolectric.buildService(ServerService.class).create();
        // The binder from onBind exposes the token that requests must carry, and the port.
        ServerService.ServerBinder binder = (ServerService.ServerBinder) service.get().onBind(new Intent());
        String token = binder.getToken();
        String[] body = new String[1];
        try {
            assertEquals(8080, binder.getServerPort());
            assertEquals(200, get("/AppPlugin/getPayEasyVersion?token=" + token, body));
            assertEquals("{\"status\":\"OK\",\"message\":\"1.2.5\"}", body[0]);
            // Arguments travel URL-encoded in the args parameter.
            assertEquals(200, get("/PluginDensityUtils/getScreenWH?token=" + token + "&args=" + URLEncoder.encode("{\"a\":1}", "UTF-8"), body));
            // A wrong token is refused with 403, and an unknown plugin gets 404.
            assertEquals(403, get("/AppPlugin/getPayEasyVersion?token=other", body));
            assertEquals(404, get("/PayPlugin/pay?token=" + token, body));
        } finally {
            // In finally, so a failed assertion still destroys the service and the page.
            service.destroy();
            page.pause().stop().destroy();
        }
    }
}
