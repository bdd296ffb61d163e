package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.server.BackEnd;
import com.evlerio.yxb.util.SelectContactConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** A test of the app's jobs: the server stand-in runs in-process, the app runs on a Device. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The password of the seed's users. */
    protected static final String PASSWORD = "123456";

    protected BackEnd backEnd;

    @Before
    public void startServer() throws Exception {
        backEnd = BackEnd.start();
        // each test is a new start of the app's process: what the app keeps in memory is gone
        YxbApplication.setAccountInfo(null);
        YxbApplication.setContactsList(null);
        YxbApplication.isShowingAuthErrorDlg = false;
        YxbApplication.NEW_FOCUS_PAGE = 0;
        YxbApplication.sysUpdateInfo = null;
        SelectContactConfig.restore();
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @After
    public void stopServer() {
        backEnd.stop();
    }

    /** What a user's phone sends to the server, as the app's screens would; the answer's data. */
    protected JsonElement sent(String mobile, String api, String json) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL(backEnd.address() + api + "?access_token="
                + backEnd.signIn(backEnd.findBy("user", "mobile", mobile))).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        InputStreamReader in = new InputStreamReader(post.getInputStream(), StandardCharsets.UTF_8);
        JsonObject answer = JsonParser.parseReader(in).getAsJsonObject();
        in.close();
        assertEquals(answer.toString(), "000000", answer.get("code").getAsString());
        return answer.get("data");
    }

    /** The text that the view with this id name shows. */
    protected static String text(Device device, String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /** The texts of that view in the rows of a list (a pull-to-refresh one or not); rows without it are left out. */
    protected static List<String> rows(Device device, String list, int id) {
        View view = device.find(list);
        AdapterView<?> rows = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (AdapterView<?>) view;
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            View text = rows.getAdapter().getView(i, null, rows).findViewById(id);
            if (text != null) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /** Scrolls a pull-to-refresh list to its end and pulls it up. */
    protected static void pullUp(Device device, PullToRefreshListView list) {
        ListView inner = list.getRefreshableView();
        for (int i = 0; i < 10 && inner.getLastVisiblePosition() < inner.getCount() - 1; i++) {
            inner.scrollListBy(inner.getHeight());
        }
        device.drag(list, list.getHeight() / 2f, list.getHeight() / 2f - 400);
    }

    /** Starts the app, passes the guide pages and logs in; the main screen is in front then. */
    protected Device logIn(String mobile) {
        Device device = Device.launch();
        device.click("btn_guide_start_use");
        return device.type("cib_account", mobile).type("pib_password", PASSWORD).click("tv_login");
    }
}
