/*
 * Finds foreground probes declared in the app's manifest meta-data and asks them whether the app
 * is in front. loadFromPackage scans the meta-data keys; each key of the form fg-meta:<class name>
 * names a Future class, which is created with its no-argument constructor and wrapped.
 * isForeground then blocks on that Future's get and treats anything but a Boolean result as not
 * foreground. RebirthManager's check task reads such a list through its metaDataList field.
 */
package com.alipay.zoloz.middleware.health.rebirth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
public final class ForegroundMetaData {

    private final Future<?> future;

    private ForegroundMetaData(Future<?> future) {
        this.future = future;
    }

    /**
     * Blocks until the Future completes. An exception from get, such as a failure or an
     * interruption, or a non-Boolean result yields false, so a broken probe never reports
     * foreground.
     */
    public final boolean isForeground() {
        boolean value = false;

        try {
            Object obj = future.get();
            if (obj instanceof Boolean) {
                value = (Boolean) obj;
            } else {
                BioLog.w("ForegroundMetaData", "future get result not boolean type");
            }
        } catch (Throwable e) {
            BioLog.w("ForegroundMetaData", e);
        }

        BioLog.i("ForegroundMetaData", future.getClass().getName() + " isForeground " + value);
        return value;
    }

    public static List<ForegroundMetaData> loadFromPackage(Context context) {
        List<ForegroundMetaData> array = new ArrayList<>(1);

        Bundle bundle = null;
        // If the package lookup fails, bundle stays null and an empty list is returned.
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            ApplicationInfo info = packageInfo.applicationInfo;
            bundle = info.metaData;
        } catch (Throwable e) {
            BioLog.e("ForegroundMetaData", "get package info error", e);
        }

        Set<String> keys = null;
        if (bundle != null) {
            keys = bundle.keySet();
        }
        if (keys == null || keys.isEmpty()) {
            BioLog.w("ForegroundMetaData", "empty meta info");
            return array;
        }

        // meta-data keys of the form "fg-meta:<class name of a Future<Boolean>>"
        for (String key : keys) {
            // Only the key is used; the meta-data value is ignored. For example,
            // fg-meta:com.example.Probe splits into the prefix fg-meta and the class name. Keys
            // with no colon are skipped, and any parts after a second colon are dropped.
            String[] split = key != null ? key.split(":") : null;
            if (split == null || split.length < 2) {
                continue;
            }

            try {
                String prefix = split[0];
                if (!"fg-meta".equals(prefix)) {
                    continue;
                }

                String className = split[1];

                @SuppressWarnings("unchecked")
                Class<Future<?>> clazz = (Class<Future<?>>) Class.forName(className);
                // The class needs an accessible no-argument constructor. A missing class, a
                // failing constructor or a class that is not a Future throws here. That key is
                // then logged and skipped, and the other keys still load.
                Future<?> future = clazz.newInstance();

                ForegroundMetaData meta = new ForegroundMetaData(future);
                array.add(meta);
            } catch (Throwable e) {
                BioLog.w("ForegroundMetaData", "invalid key " + key);
            }
        }

        BioLog.i("ForegroundMetaData", "meta info size " + array.size());
        return array;
    }
}
