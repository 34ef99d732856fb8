package com.alipay.deviceid.apdid.common.applist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class AppListScanner {

    /** The device-platform apps whose presence is reported, one bit each in this order. */
    private static final String[] TARGET_APPS = {"com.alipay.iot.service", "com.alipay.iot.connect"};

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** "1" or "0" for each target app, e.g. "10" when only the first is installed. */
    public static String getTargetAppList(Context context) {
        StringBuilder bits = new StringBuilder();
        for (String app : TARGET_APPS) {
            bits.append(isAppInstalled(context, app) ? '1' : '0');
        }
        return bits.toString();
    }

    /** Name, version and install time of each app the user installed, as a JSON array. */
    public static String getExAppListDetails(Context context) {
        JSONArray apps = new JSONArray();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            JSONObject app = new JSONObject();
            app.put("pkg", info.packageName);
            app.put("ver", info.versionName);
            app.put("time", info.firstInstallTime);
            apps.add(app);
        }
        return apps.toJSONString();
    }
}
