/*
 * Stores, for each caller package, the time it last started the service, as a long under the
 * package name in private preferences.
 */
package org.zenlevan.android.ipp.binder;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Records which app started IppService, and when (preferences "ipp_caller_package": package → last time). */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class CallerPackageRecorder {
    static final String PREFS = "ipp_caller_package";

    public static void record(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // apply writes asynchronously, and a repeat call for the same package overwrites the
        // earlier time.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(packageName, System.currentTimeMillis()).apply();
    }
}
