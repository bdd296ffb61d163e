/* Part of the stand-in for the Baidu location SDK: the position that the stand-in reports comes
   from the app's settings file (/config.properties on the class path), keys location_latitude,
   location_longitude, location_address, location_city. */
package com.baidu.location;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public final class LocationSetting {

    private LocationSetting() {
    }

    private static Properties read() {
        Properties p = new Properties();
        InputStream in = LocationSetting.class.getResourceAsStream("/config.properties");
        if (in == null) {
            return p;
        }
        try {
            p.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            // a missing or broken file leaves the defaults
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
        return p;
    }

    private static double number(Properties p, String key) {
        String v = p.getProperty(key);
        if (v == null || v.trim().length() == 0) {
            return 0;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double latitude() {
        return number(read(), "location_latitude");
    }

    public static double longitude() {
        return number(read(), "location_longitude");
    }

    public static String address() {
        return read().getProperty("location_address", "").trim();
    }

    public static String city() {
        return read().getProperty("location_city", "").trim();
    }
}
