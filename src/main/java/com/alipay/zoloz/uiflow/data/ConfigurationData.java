/*
 * Plain holder for a configuration width and height; it is not parcelable and only adds a readable
 * toString.
 */
package com.alipay.zoloz.uiflow.data;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "\u5237\u8138\u4e1a\u52a1")
public class ConfigurationData {
    public int configurationWidth;
    public int configurationHeight;

    public ConfigurationData() {
    }

    @Override
    public String toString() {
        return "ConfigurationData{" +
                "configurationWidth=" + configurationWidth +
                ", configurationHeight=" + configurationHeight +
                '}';
    }
}
