/*
 * Keeps one process-wide application Context, filled lazily from the launcher's micro-application
 * context or set explicitly, with both methods locked on the class.
 */
package com.alipay.android.phone.blox.framework;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class GlobalContext {
    private static Context sGlobalContext = null;

    public static synchronized Context getApplication() {
        if (sGlobalContext == null) {
            sGlobalContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        }
        return sGlobalContext;
    }

    /**
     * A null argument is ignored, so it can never clear the cached context; only the application
     * context of the argument is kept.
     */
    public static synchronized void setGlobalContext(Context context) {
        if (context != null) {
            sGlobalContext = context.getApplicationContext();
        }
    }
}
