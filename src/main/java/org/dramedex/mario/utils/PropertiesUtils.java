/*
 * Loads a properties resource from the classpath, resolved relative to this class's package unless
 * the name begins with "/", and returns values as strings.
 */
package org.dramedex.mario.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Properties;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PropertiesUtils {

    public Properties properties = null;


    public PropertiesUtils(String filename) {
        try {

            properties = new Properties();
            properties.load(PropertiesUtils.class.getResourceAsStream(filename));
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    public String getStringKey(String key) {
        // Yields "" when loading failed or the key is absent.
        return properties == null || !properties.containsKey(key) ? "" : String.valueOf(properties.get(key));
    }
}
