/*
 * Carries the status and message of one plugin call and renders them as a two-field JSON object
 * for the page. The static factories build the usual success and error results. For an exception,
 * the message is the exception's own message.
 */
package com.evlerio.yxb.html5.plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件执行结果：状态与消息，以JSON串 {"status":"OK|ERROR","message":"..."} 交给页面
 */
public class PluginResult {

    public enum Status {
        OK, ERROR
    }

    private String message;
    private Status status;

    public PluginResult(String message) {
        this(message, Status.OK);
    }

    public PluginResult(String message, Status status) {
        this.message = message;
        this.status = status;
    }

    public static PluginResult newEmptyPluginResult() {
        return new PluginResult("", Status.OK);
    }

    public static PluginResult newErrorPluginResult(String message) {
        return new PluginResult(message, Status.ERROR);
    }

    public static PluginResult newErrorPluginResult(Throwable e) {
        return new PluginResult(e.getMessage(), Status.ERROR);
    }

    /**
     * 异常转成错误结果的JSON串
     */
    public static String getErrorJSON(Throwable e) {
        return newErrorPluginResult(e).getJSONString();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getJSONString() {
        JSONObject json = new JSONObject();
        try {
            // A null status is written as ERROR and a null message as an empty string, so the
            // output always has both fields. For example, an exception whose getMessage() is null
            // yields {"status":"ERROR","message":""}.
            json.put("status", status == null ? Status.ERROR.name() : status.name());
            json.put("message", message == null ? "" : message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return getJSONString();
    }
}
