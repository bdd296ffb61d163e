/*
 * Checked Throwable thrown by a plugin's exec when it has no branch for the requested action; its
 * message names both the service and the action.
 */
package com.evlerio.yxb.html5.plugin;

/**
 * Plugin中方法未找到异常
 *
 */
public class ActionNotFoundException extends Throwable {
    private static final long serialVersionUID = 1L;
    private String serviceName, actionName;

    public ActionNotFoundException(String serivceName, String actionName) {
        this.serviceName = serivceName;
        this.actionName = actionName;
    }

    @Override
    public String getMessage() {
        return this.serviceName + " 中的  " + this.actionName
                + " action未找到 ,请检查serviceName是否支持";
    }

}
