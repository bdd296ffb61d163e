/*
 * Holds commands and arguments that the page deposits under ids of its own choosing, so that
 * native code can later take each one exactly once. Both maps are static, so every instance of
 * this class shares them.
 */
package com.evlerio.yxb.html5;

import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面的异步调用通道(JS中的 evlerio_yxb)：页面先以一个随机id放入命令
 * {"service":..,"action":..} 和参数，再跳转 bestpayhtml://...?id=随机id；
 * DroidHtml5 拦截该地址，按id各取一次(取后删除)命令和参数，交给异步服务执行。
 */
public class AppJavaInterface {

    private static final Map<String, String> CMDS = new HashMap<String, String>();
    private static final Map<String, String> ARGS = new HashMap<String, String>();

    @JavascriptInterface
    public void putCmd(String id, String cmd) {
        synchronized (CMDS) {
            CMDS.put(id, cmd);
        }
    }

    @JavascriptInterface
    public void putArg(String id, String arg) {
        synchronized (ARGS) {
            ARGS.put(id, arg);
        }
    }

    /**
     * 取出并删除id对应的命令；没有时返回空串(不是合法JSON，调用方据此放弃)
     */
    public static String getCmdOnce(String id) {
        synchronized (CMDS) {
            String cmd = CMDS.remove(id);
            return cmd == null ? "" : cmd;
        }
    }

    /**
     * 取出并删除id对应的参数；没有参数时为空对象 "{}"
     */
    public static String getArgOnce(String id) {
        synchronized (ARGS) {
            String arg = ARGS.remove(id);
            // A missing or empty argument comes back as "{}", so the caller can always parse the
            // result as a JSON object.
            return arg == null || arg.length() == 0 ? "{}" : arg;
        }
    }
}
