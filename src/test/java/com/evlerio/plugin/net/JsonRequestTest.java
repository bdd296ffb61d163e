/*
 * Runs JsonRequest against an in-process BackEnd under Robolectric and checks the callbacks for
 * four outcomes: a successful answer, a failure code from the server, a port with no listener, and
 * no active network. A Recorder turns each callback into a string so a test can compare the whole
 * sequence, and request() runs the main looper until onFinish arrives or 20 seconds pass. One
 * server serves every test of the class, so seed changes made in one test remain for the others.
 */
package com.evlerio.plugin.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evlerio.server.BackEnd;
import com.evlerio.yxb.R;
import com.evlerio.yxb.util.PropertiesUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonRequestTest {

    private static BackEnd backEnd;

    @BeforeClass
    public static void startServer() throws Exception {
        backEnd = BackEnd.start();
    }

    @AfterClass
    public static void stopServer() {
        backEnd.stop();
    }

    /** Records the callbacks in their order. */
    static class Recorder implements ActionCallBack {
        final List<String> events = new ArrayList<String>();

        @Override
        public void onSuccess(String resultCode, String resultObj) {
            events.add("success " + resultCode + " " + resultObj);
        }

        @Override
        public void onFailure(String resultCode, String errorCode, String response) {
            events.add("failure " + resultCode + " " + errorCode + " " + response);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The address of an interface, as the app's settings give the server. */
    private String url(String apiName) {
        // Built from the app's own settings, so these requests go where the app itself would send
        // them.
        return "http://" + PropertiesUtil.readValue("server_ip") + ":" + PropertiesUtil.readValue("server_port") + "/yxb/" + apiName;
    }

    private Recorder request(String apiName, String url) throws InterruptedException {
        Recorder recorder = new Recorder();
        JsonRequest.getInstance().request(context(), apiName, url, "{\"system\":\"01\"}", recorder);
        // Robolectric runs work posted to the paused main looper only when it is idled, so the
        // loop idles it every 10 ms until onFinish shows up or the limit passes, and the
        // assertions then see whatever arrived.
        long end = System.currentTimeMillis() + 20000;
        while (!recorder.events.contains("finish") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return recorder;
    }

    @Test
    public void storedUpdateAnswersOnSuccessThenOnFinish() throws Exception {
        // Changing the seed first shows that the answer is read from the server's current data.
        backEnd.seed.getAsJsonObject("updateInfo").addProperty("lastVersion", "2.0.1");
        Recorder recorder = request("public/sys/getUpdateInfo", url("public/sys/getUpdateInfo"));

        assertEquals(2, recorder.events.size());
        // The message argument prints the actual event when the prefix check fails.
        assertTrue(recorder.events.get(0), recorder.events.get(0).startsWith("success public/sys/getUpdateInfo {\"info\""));
        assertTrue(recorder.events.get(0), recorder.events.get(0).contains("\"lastVersion\":\"2.0.1\""));
        assertEquals("finish", recorder.events.get(1));
    }

    @Test
    public void failureCodeReachesOnFailureWithServerMessage() throws Exception {
        Recorder recorder = request("m/no/such", url("m/no/such") + "?access_token=t");

        assertEquals("failure m/no/such " + BackEnd.UNKNOWN_API + " 未知接口: m/no/such", recorder.events.get(0));
        assertEquals("finish", recorder.events.get(1));
    }

    @Test
    public void unreachablePortGivesRequestFailure() throws Exception {
        // Binding port 0 takes a free port from the system; closing it right away leaves a port
        // with no listener, so the connection is refused.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        Recorder recorder = request("public/mlogin", "http://127.0.0.1:" + port + "/yxb/public/mlogin");

        assertEquals("failure public/mlogin " + NetConstants.REQUEST_FAILURE + " "
                + context().getString(R.string.network_too_bad), recorder.events.get(0));
        assertEquals("finish", recorder.events.get(1));
    }

    @Test
    public void noNetworkFailsAtOnceWithoutSending() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        Recorder recorder = new Recorder();
        // Called directly, without request()'s looper loop, so both events must be recorded before
        // this call returns.
        JsonRequest.getInstance().request(context(), "public/mlogin",
                url("public/mlogin"), "{}", recorder);

        // both callbacks came before anything could be sent and answered
        assertEquals("failure public/mlogin " + NetConstants.NO_NETWORK + " "
                + context().getString(R.string.no_network), recorder.events.get(0));
        assertEquals("finish", recorder.events.get(1));
    }
}
