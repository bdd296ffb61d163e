/*
 * Checked Throwable for a service name with no plugin; DroidHtml5's onJsPrompt turns it into error
 * JSON for the page.
 */
package com.evlerio.yxb.html5.plugin;

public class PluginNotFoundException extends Throwable {
    private static final long serialVersionUID = 1L;
    private String pluginName;

    public PluginNotFoundException(String pluginName) {
        this.pluginName = pluginName;
    }

    @Override
    public String getMessage() {
        return "Plugin " + this.pluginName
                + "未找到,请检查plugins.xml是否配置";
    }
}
