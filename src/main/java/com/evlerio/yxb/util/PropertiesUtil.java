package com.evlerio.yxb.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the app's settings (server address, ports, interface version) from config.properties on
 * the class path.
 */
public class PropertiesUtil {

    private static final String FILE = "/config.properties";
    private static Properties properties;

    /**
     * @return the value of the key, or null when the key or the file is missing
     */
    public static synchronized String readValue(String key) {
        if (properties == null) {
            Properties p = new Properties();
            InputStream in = PropertiesUtil.class.getResourceAsStream(FILE);
            if (in != null) {
                try {
                    p.load(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            properties = p;
        }
        return properties.getProperty(key);
    }
}
