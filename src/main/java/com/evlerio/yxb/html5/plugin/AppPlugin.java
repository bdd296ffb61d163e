/*
 * Serves app-level requests from the page. exec matches the action name against a fixed set of
 * strings, calls the matching private method and throws ActionNotFoundException for anything else.
 * Most actions read device or app values, or change the DroidHtml5 host through context: its title
 * bar, its back-key binding, its resume script, or closing it. jumpToNewH5View and
 * onActivityResult share a CountDownLatch, which the first blocks on and the second releases.
 * Results go back as PluginResult objects, and getDeviceInfo serialises its values to JSON with
 * Gson.
 */
package com.evlerio.yxb.html5.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.evlerio.yxb.activity.LoginActivity;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.Util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.SystemTool;

public class AppPlugin extends Plugin {

    static final String TAG = "APP";
    /**
     * Created by jumpToNewH5View and counted down by onActivityResult.
     */
    private CountDownLatch latch;
    private PluginResult rechargeResult;
    /**
     * Request codes 253 (0xfd) and 254 (0xfe); onActivityResult releases the latch for either.
     */
    public static final int REQUEST_CODE_H5 = 0xfd;
    public static final int REQUEST_CODE_RECHARGE = 0xfe;

    @Override
    public PluginResult exec(String action, JSONObject args)
            throws ActionNotFoundException {
        // Action names match case-sensitively, and overrideBackPressed maps to overridBackPressed.
        // An unmatched action, including null, reaches the throw at the end.
        if ("getVersion".equals(action)) {
            return getVersion(args);
        } else if ("getHome".equals(action)) {
            return getHome(args);
        } else if ("overrideBackPressed".equals(action)) {
            return overridBackPressed(args);
        } else if ("exitApp".equals(action)) {
            return exitApp();
        } else if ("setTitle".equals(action)) {
            return setTitle(args);
        } else if ("setTitleBackground".equals(action)) {
            return setTitleBackground(args);
        }
        else if ("getScreen".equals(action)) {
            return getScreen(args);
        }
        // 当h5视图返回且出现时候执行一下某个js函数
        else if ("execWhenReturnAndAppear".equals(action)) {
            return execWhenReturnAndAppear(args);
        }
        // 跳转到原生视图
        else if ("jumpToNativeView".equals(action)) {
            return jumpToNativeView(args);
        }
        else if ("getSessionKey".equals(action)) {
            return getSessionKey(args);
        }else if ("jumpToNewH5View".equals(action)) {
            return jumpToNewH5View(args);
        }
        // 获取pay-easy的版本号
        else if ("getPayEasyVersion".equals(action)) {
            return getPayEasyVersion();
        }
        // 获取imsi
        else if ("getImsi".equals(action)) {
            return getImsi();
        }
        // 获取imei
        else if ("getImei".equals(action)) {
            return getImei();
        }
        //获取设备信息
        else if ("getDeviceInfo".equals(action)) {
            return getDeviceInfo(context);
        }
                
        throw new ActionNotFoundException("AppPlugin", action);
    }

    /**
     * Builds one JSON object from the device model, Android release, IMEI, IMSI, app version name
     * and brand, e.g. {"model":"M","systemType":"Android","systemVersion":"R",...,"vender":"B"}.
     */
    public PluginResult getDeviceInfo(Context mContext){
    	String model = Build.MODEL;
    	// Null values become empty strings because Gson leaves null fields out by default; this
    	// keeps every key present.
    	if(model == null || model == "null"){
    		model="";
    	}
    	String systemType = "Android";
    	String systemVersion = Build.VERSION.RELEASE;
    	if(systemVersion == null || systemVersion == "null"){
    		systemVersion="";
    	}
    	String imei = SystemTool.getPhoneIMEI(mContext);
    	if(imei == null || imei == "null"){
    		imei="";
    	}
    	String imsi = Util.getImsi(mContext);
    	if(imsi == null || imsi == "null"){
    		imsi="";
    	}
    	String clientVersion = Util.getAppVersionName(mContext);
    	if(clientVersion == null || clientVersion == "null"){
    		clientVersion="";
    	}
    	String vender = Build.BRAND;
    	if(vender == null || vender == "null"){
    		vender="";
    	}
    	
    	DeviceInfo di = new DeviceInfo(model, systemType, systemVersion, imei, imsi, clientVersion,vender);
    	Gson g = new Gson();
    	String stringRes = g.toJson(di);
    	return new PluginResult(stringRes,PluginResult.Status.OK);
    }
    /**
     * 
     * <p>
     * Title: getImei
     * </p>
     * <p>
     * Description: 获取Imei号
     * </p>
     * 
     * @return
     */
    private PluginResult getImei() {
        // Unlike getDeviceInfo, the raw value is returned with no null replacement.
        return new PluginResult(SystemTool.getPhoneIMEI(context));
    }

    /**
     * 
     * <p>
     * Title: getImsi
     * </p>
     * <p>
     * Description: 获取Imsi号
     * </p>
     * 
     * @return
     */
    private PluginResult getImsi() {
        return new PluginResult(Util.getImsi(context));
    }

    /**
     * 
     * <p>
     * Title: getPayEasyVersion
     * </p>
     * <p>
     * Description: 获取客户端版本号
     * </p>
     * 
     * @return
     */
    private PluginResult getPayEasyVersion() {
        return new PluginResult(Util.getAppVersionName(context));
    }

    /**
     * 
     * <p>
     * Title: jumpToNewH5View
     * </p>
     * <p>
     * Description: url不为空时等待结果返回，最多等待300秒
     * </p>
     * 
     * @param args
     * @return
     */
    private PluginResult jumpToNewH5View(JSONObject args) {
        try {
            // A missing url key throws JSONException, which is only printed, so the call returns
            // the empty result at once without waiting.
            String url = args.getString("url");
            if (url != null && !"".equals(url)) {
                // A fresh latch replaces any earlier one. The wait ends only when onActivityResult
                // receives request code 253 or 254, or when the timeout passes; the result is
                // empty either way.
                latch = new CountDownLatch(1);
                try {
                    latch.await(300, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PluginResult.newEmptyPluginResult();
    }

    /**
     * 
     * <p>
     * Title: execWhenReturnAndAppear
     * </p>
     * <p>
     * Description: 当h5视图返回且出现时候执行一条js
     * </p>
     * 
     * @param args
     * @return
     */
    private PluginResult execWhenReturnAndAppear(JSONObject args) {
        try {
            // DroidHtml5.onResume runs this script the next time the activity returns to the
            // front, then clears it; a missing key leaves any earlier value untouched.
            context.execWhenReturnAndAppearJSFunc = args
                    .getString("execWhenReturnAndAppearJSFunc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PluginResult.newEmptyPluginResult();
    }

    /**
     * 
     * <p>
     * Title: getSessionKey
     * </p>
     * <p>
     * Description: 获取Sessionkey
     * </p>
     * 
     * @param args
     * @return
     */
    private PluginResult getSessionKey(JSONObject args) {
		return null;
       
    }

    /**
     * 
     * <p>
     * Title: jumpToNativeView
     * </p>
     * <p>
     * Description: 跳转到原生视图
     * </p>
     * 
     * @param args
     * @return
     */
    private PluginResult jumpToNativeView(JSONObject args) {
        try {
            String viewName = args.getString("viewName");
            // A blank name such as a few spaces is rejected with an error result before any
            // lookup.
            if (viewName == null || viewName.trim().equals("")) {
                return PluginResult.newErrorPluginResult("viewName expected but empty.");
            }
            // 根据不同的viewName跳转到不同的activity
            // 支持TestActivity
            if (viewName.equalsIgnoreCase("TestActivity")) {
                return jumpToTestActivity(args);
            }
            return PluginResult.newErrorPluginResult("viewName not supported.");
        } catch (JSONException e) {
            e.printStackTrace();
            return PluginResult.newErrorPluginResult(e);
        }
    }

    private PluginResult getScreen(JSONObject args) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The result is the default display's width x height in pixels, e.g. 1080x1920.
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        PluginResult pr = new PluginResult(screenWidth + "x" + screenHeight);
        Log.i(TAG, screenWidth + "x" + screenHeight);
        return pr;
    }

    private PluginResult setTitleBackground(JSONObject args) {
        try {
            // Keys are checked in the order color, path, data, so color wins when several are
            // present. Color.parseColor takes forms such as #RRGGBB or a colour name like red.
            if (args.has("color")) {
                String color = args.getString("color");
                int c = Color.parseColor(color);
                context.setTopTitleBackground(c);

            } else if (args.has("path")) {
                // 暂未处理
            } else if (args.has("data")) {
                // 暂未处理
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return PluginResult.newErrorPluginResult(e.getMessage());
        }
        return PluginResult.newEmptyPluginResult();
    }

    private PluginResult setTitle(JSONObject args) {
        try {
            // A missing title key returns an error result with the JSON message, and the title
            // stays as it was.
            String title = args.getString("title");
            context.setTopTitle(title);
            return PluginResult.newEmptyPluginResult();
        } catch (JSONException e) {
            e.printStackTrace();
            return PluginResult.newErrorPluginResult(e.getMessage());
        }

    }

    private PluginResult exitApp() {
        // Finishes the host activity; the empty result is still returned to the page.
        context.finish();
        return PluginResult.newEmptyPluginResult();

    }

    private PluginResult overridBackPressed(JSONObject args) {
        try {
            // Sets DroidHtml5.bound; true sends back presses to the page's App.onKeyEvent. A
            // missing or non-boolean value is only printed and leaves bound unchanged.
            context.bound = args.getBoolean("bound");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PluginResult.newEmptyPluginResult();

    }

    private PluginResult getHome(JSONObject args) {
        return new PluginResult(context.getAppHome());

    }

    private PluginResult getVersion(JSONObject args) {
        return new PluginResult(context.getAppVersion());
    }

    /**
     * 
     * <p>
     * Title: jumpToTestActivity
     * </p>
     * <p>
     * Description: 测试使用
     * </p>
     * 
     * @param args
     * @return
     */
    private PluginResult jumpToTestActivity(JSONObject args) {
        try {
            Bundle bundle = new Bundle();
            // Starts LoginActivity with a single boolean extra set to true.
            Intent intent2 = new Intent(context, LoginActivity.class);
            bundle.putBoolean("FROMTIANYIBAO", true);
            intent2.putExtras(bundle);
            context.startActivity(intent2);
            return PluginResult.newEmptyPluginResult();
        } catch (Exception e) {
            e.printStackTrace();
            return PluginResult.newErrorPluginResult(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 充值成功或者支付activity退出后
        if (requestCode == REQUEST_CODE_RECHARGE || requestCode == REQUEST_CODE_H5) {
            if (requestCode == REQUEST_CODE_RECHARGE) {
                rechargeResult.setMessage("OK");
                rechargeResult.setStatus(PluginResult.Status.OK);
            }
            latch.countDown();
        }
    }
    
    /**
     * Plain holder serialised by Gson; its field names become the JSON keys, so renaming a field
     * changes what the page reads.
     */
    class DeviceInfo {
        String model;
		String systemType;
        String systemVersion;
        String imei;
        String imsi;
        String clientVersion;
        String vender;
        DeviceInfo(String model, String systemType, String systemVersion, String imei, String imsi,String clientVersion,String vender){
        	this.model = model;
        	this.systemType = systemType;
        	this.systemVersion = systemVersion;
        	this.imei = imei;
        	this.imsi = imsi;
        	this.clientVersion = clientVersion;
        	this.vender = vender;
        }
    }
}
