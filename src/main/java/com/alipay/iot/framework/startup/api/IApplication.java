/*
 * Lifecycle contract for a startup implementation: attaching the base context, taking injected
 * build settings, creation and low-memory callbacks, plus two ways to obtain SharedPreferences by
 * name and mode.
 */
package com.alipay.iot.framework.startup.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-startup", ExportJarName = "unknown", Level = "container", Product = "portal")
public interface IApplication {

    public abstract void attachBaseContext(Context base, long extInfo);

    public abstract void setBuildConfig(Map<String, Object> extInfo);


    public abstract void onCreate(long extInfo);

    void onLowMemory();

    /**
     * The IPreferences argument lets the implementation reach the caller's own SharedPreferences
     * lookup.
     */
    public SharedPreferences getCachedSharedPreferences(IPreferences preferences, String name, int mode);

    public SharedPreferences getAntSpSharedPreferences(String name, int mode);
}
