/*
 * Checks the app's data classes one at a time, without the screens: the account table kept by
 * AccountInfoDBHelper, the JSON of a request's parameters, a Gson adapter for every ReqParam
 * class, and the update-info carrier parsed from a real answer of the test back end. Each test
 * builds its own objects from JSON strings, and only the last one starts and stops a BackEnd.
 */
package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.server.BackEnd;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.SysUpdateInfo;
import com.evlerio.yxb.carrier.CarrierGetUpdateInfo;
import com.evlerio.yxb.db.AccountInfoDBHelper;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.params.ReqParamsMyHonor;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DataClassesTest {

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void loggedInAccountIsStoredFoundByItsIdAndDeleted() {
        AccountInfo account = GsonUtils.getInstance().changeGsonToBean(
                "{\"id\":\"7\",\"accessToken\":\"t7\",\"realName\":\"张三\",\"easemobUser\":\"u7\"}", AccountInfo.class);
        AccountInfoDBHelper db = AccountInfoDBHelper.getInstance(context());
        // The table is set up before the first save.
        db.createData(context());
        db.saveAccountInfo(account);

        assertTrue(db.isExistAccountForId("7"));
        assertFalse(db.isExistAccountForId("8"));
        AccountInfo stored = db.isExistAccount();
        assertEquals("t7", stored.getAccessToken());
        assertEquals("u7", stored.getEasemobUser());

        db.deleteAccountInfo("7");
        assertNull(db.isExistAccount());
    }

    @Test
    public void businessRequestCarriesTheAccountAndTheAppAsTheServerReadsThem() {
        // The parameters read the user, enterprise and org ids from the account the application
        // holds, so it is set before the constructor runs.
        YxbApplication.setAccountInfo(GsonUtils.getInstance().changeGsonToBean(
                "{\"id\":\"7\",\"enterpriseId\":\"3\",\"orgId\":\"5\"}", AccountInfo.class));
        ReqParamsMyHonor params = new ReqParamsMyHonor(context());
        params.setType("1");

        JsonObject json = JsonParser.parseString(GsonUtils.getInstance().toJsonString(params)).getAsJsonObject();
        assertEquals("7", json.get("userId").getAsString());
        assertEquals("3", json.get("enterpriseId").getAsString());
        assertEquals("5", json.get("orgId").getAsString());
        assertEquals("1", json.get("type").getAsString());
        // The system, version and integer version fields are filled by the parameters'
        // constructor; the test sets only type.
        assertEquals("01", json.get("system").getAsString());
        assertEquals("1.2.5", json.get("currentVersion").getAsString());
        assertEquals("1", json.get("inteVersion").getAsString());
    }

    /** Gson refuses a request class that declares a JSON name twice (a field and one of a superclass). */
    @Test
    public void everyRequestClassSerialises() throws Exception {
        Gson gson = new Gson();
        // Lists the compiled parameter classes on the test classpath, which must be a directory of
        // class files here.
        File dir = new File(DataClassesTest.class.getResource("/com/evlerio/yxb/params").toURI());
        int count = 0;
        for (String name : dir.list()) {
            // Inner classes, whose names hold $, and classes not named ReqParam… are skipped.
            if (name.startsWith("ReqParam") && !name.contains("$")) {
                // Building the adapter is enough to make Gson throw on a JSON name declared twice.
                gson.getAdapter(Class.forName("com.evlerio.yxb.params." + name.replace(".class", "")));
                count++;
            }
        }
        // A floor on the count makes the test fail if the scan finds few classes, rather than
        // passing with nothing checked.
        assertTrue(count > 90);
    }

    @Test
    public void updateCarrierIsReadFromTheServersAnswer() throws Exception {
        BackEnd backEnd = BackEnd.start();
        try {
            backEnd.seed.getAsJsonObject("updateInfo").addProperty("forceUpdate", "1");
            // Slot 0 gets the data, or the error code and message; slot 1 is set once the request
            // ends either way.
            final String[] answer = new String[2];
            RequestEngine.getInstance().sendRequest(context(), "public/sys/getUpdateInfo", "",
                    RequestEngine.getInstance().originalRequest(context()), new ActionCallBack() {
                        @Override
                        public void onSuccess(String apiName, String data) {
                            answer[0] = data;
                        }

                        @Override
                        public void onFailure(String apiName, String errorCode, String message) {
                            answer[0] = errorCode + " " + message;
                        }

                        @Override
                        public void onFinish() {
                            answer[1] = "finished";
                        }
                    });
            // Waits at most 20 s, running the main looper so callbacks posted to it are delivered.
            long end = System.currentTimeMillis() + 20000;
            while (answer[1] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // A failed request leaves answer[0] as "code message", and parsing it fails here.
            SysUpdateInfo info = GsonUtils.getInstance().changeGsonToBean(answer[0], CarrierGetUpdateInfo.class).getInfo();
            assertEquals("1.2.5", info.getLastVersion());
            assertEquals("1", info.getForceUpdate());
            // The download address is the failure message, so a wrong address shows in the report.
            assertTrue(info.getDownload(), info.getDownload().endsWith("/yxb/download/yxb.apk"));
        } finally {
            // The server is stopped even when a wait or an assertion fails.
            backEnd.stop();
        }
    }
}
