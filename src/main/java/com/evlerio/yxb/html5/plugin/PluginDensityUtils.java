/*
 * Answers one action, getScreenWH, with the screen width and height from DensityUtils as a JSON
 * string; any other action throws ActionNotFoundException.
 */
package com.evlerio.yxb.html5.plugin;

import com.evlerio.yxb.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 插件调用例子
 *
 */
public class PluginDensityUtils extends Plugin {

    @Override
    public PluginResult exec(String action, JSONObject args)
            throws ActionNotFoundException {
        // Args may be null, since onJsPrompt passes null when none were given; here they are only
        // logged.
        if (args != null) {
            Log.e(args.toString());
        }
        if ("getScreenWH".equals(action)) {
            return getScreenWH(args);
        }
        throw new ActionNotFoundException("PluginDensityUtils", action);
    }

    public PluginResult getScreenWH(JSONObject args) {
        try {
            int screenWidth = DensityUtils.getScreenW(context);
            int screenHeight = DensityUtils.getScreenH(context);
            // 拼json
            String jsonReturnValue = this.jsonTest(screenWidth, screenHeight);
            return new PluginResult(jsonReturnValue);
        } catch (Exception e) {
            e.printStackTrace();
            return PluginResult.newErrorPluginResult(e.getMessage());
        }
    }

    /**
     * Builds the result JSON, e.g. {"width":1080,"height":1920}.
     */
    public String jsonTest(int width, int height) throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("width", width);
        jsonObj.put("height", height);
        return jsonObj.toString();
    }
}
