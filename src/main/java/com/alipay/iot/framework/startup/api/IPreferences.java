/*
 * Callback that yields SharedPreferences for a name and mode; getCachedSharedPreferences receives
 * one as its source.
 */
package com.alipay.iot.framework.startup.api;

import android.content.SharedPreferences;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-startup", ExportJarName = "unknown", Level = "container", Product = "portal")
public interface IPreferences {
    SharedPreferences getSuperSharedPreferences(String context, int mode);
}
