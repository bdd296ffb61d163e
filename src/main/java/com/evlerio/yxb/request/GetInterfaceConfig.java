package com.evlerio.yxb.request;

import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.util.PropertiesUtil;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * In this class, the full Url Address for requests,
 * in the form of "http://ip + port + project name + interface name"
 */
public class GetInterfaceConfig {
    /** Microstation official website */
    public static final String URL_MICRO_STATION_OFFICIAL_WEBSITE = getMicroWebsiteIp("http", "micro_website_ip", "", "");

    /** Image server address */
    public static final String URL_IMAGE_SERVER = getMicroWebsiteIp("http", "img_ip", "", "");


    /** Base Url of the standard interface address, ip and port are read from the properties */
    private static final String URL = getMicroWebsiteIp("http", "server_ip", "server_port", "yxb/");


    /**
     * Getting access to the Url address to the server interface
     * @param name interface name
     * @param token access token
     * @return the full request Url
     */
    public static String getUrl(String name, String token) {
        if (StringUtils.isEmpty(name)) {
            throw new NullPointerException("Interface name cannot be empty !");
        }
        StringBuffer sb = new StringBuffer(URL);
        sb.append(null == name ? "" : name);
        if (token != null && !token.equals("")) {
            sb.append("?access_token=").append(token);
        }
        return sb.toString();
    }


    /**
     * Is used to build a base Url
     * @param http http Protocol
     * @param ip The property name of the IP address
     * @param name The port number of a property name
     * @param projectName Item name
     * @return Request
     */
    private static String getMicroWebsiteIp(String http, String ip, String name, String projectName) {
        StringBuffer sb = new StringBuffer();
        sb.append(http).append("://");
        if ((null != ip) && (!"".equals(ip))) {
            sb.append(PropertiesUtil.readValue(ip));
        }

        if ((null != name) && (!"".equals(name))) {
            if ((null == YxbApplication.serverPort) || ("".equals(YxbApplication.serverPort))) {
                YxbApplication.serverPort = getPort(name);
            }
            sb.append(YxbApplication.serverPort);
        }
        sb.append("/")
                .append(projectName);
        return sb.toString();
    }


    /**
     * Get the port number; only a non-empty port is joined to the IP address
     * @param name Port number name
     * @return Interface port number
     */
    private static String getPort(String name) {
        String port = PropertiesUtil.readValue(name);
        if ((null == port) || ("".equals(port))) {
            return "";
        }
        return ":" + port;
    }
}
