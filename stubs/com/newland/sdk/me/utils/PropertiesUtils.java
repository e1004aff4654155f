// Stand-in for the Newland N-series SDK's PropertiesUtils: reads a properties file (dir + path); a
// missing file has no values.
package com.newland.sdk.me.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {
    private final Properties properties = new Properties();

    private PropertiesUtils(String path) {
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
        } catch (IOException e) {
            // no file: no values
        }
    }

    public static PropertiesUtils getInstance(String dir, String path) {
        return new PropertiesUtils(dir + path);
    }

    public String getValue(String key) {
        return properties.getProperty(key);
    }
}
