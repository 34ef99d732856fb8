/*
 * Holds one AppModel per app id in a concurrent map inside a process-wide singleton. Each register
 * overload builds a fresh model and carries over the config version of any earlier model with the
 * same id. The fresh model then replaces the earlier one. getAppModel and contain treat a null id
 * as absent.
 */
package com.alipay.iot.framework.soldetec.biz.app;

import com.alipay.iot.framework.soldetec.api.TplAppInfo;
import com.alipay.iot.framework.soldetec.biz.utils.AppSignWhiteList;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The apps registered on the bus, by app id. */
public final class AppCeneter {
    private static final String TAG = "AppCeneter";
    private static final AppCeneter INSTANCE = new AppCeneter();
    private final Map<String, AppModel> mApps = new ConcurrentHashMap<>();

    private AppCeneter() {
    }

    public static AppCeneter ins() {
        return INSTANCE;
    }

    /** An app of this device; the white list tells whether it is one of the terminal's own. */
    public AppModel register(String appId, String packageName, String version, String sign) {
        return register(appId, packageName, version, sign, AppSignWhiteList.isInnerApp(packageName, sign), 0);
    }

    public AppModel register(String appId, String packageName, String version, String sign, boolean innerApp, int os) {
        return register(appId, packageName, version, sign, innerApp, null, os);
    }

    /** Registers (or registers again) the app; the config version pulled before is kept. */
    public AppModel register(String appId, String packageName, String version, String sign, boolean innerApp,
                             TplAppInfo tplAppInfo, int os) {
        AppModel appModel = new AppModel(appId, packageName, version, sign, innerApp);
        appModel.tplAppInfo = tplAppInfo;
        appModel.os = os;
        AppModel old = appId == null ? null : mApps.get(appId);
        if (old != null) {
            // Only appVersion is carried over. Package, version, sign, inner flag, os and template
            // info all come from this call, so a re-registration can change them.
            appModel.appVersion = old.appVersion;
        }
        // ConcurrentHashMap rejects null keys, so an app without an id is returned to the caller
        // but not stored.
        if (appId != null) {
            mApps.put(appId, appModel);
        }
        // The log line is written even when nothing was stored.
        LogUtils.log(TAG, "register " + appModel);
        return appModel;
    }

    public AppModel getAppModel(String appId) {
        return appId == null ? null : mApps.get(appId);
    }

    public boolean contain(String appId) {
        return appId != null && mApps.containsKey(appId);
    }

    public List<AppModel> getAll() {
        // Copies the values into a new list, which callers may change without touching the map.
        return new ArrayList<>(mApps.values());
    }
}
