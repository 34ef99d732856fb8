/*
 * Shows a one-time long toast when extracting the app package fails. onExtractFailed acts only on
 * retry count 2. The text is looked up by resource name: a no-space message when the exception
 * mentions "No space left on device", otherwise a default. The toast is posted to the app's main
 * handler through a wrapper context that serves the app's old resources, package name and system
 * services. A static flag allows at most one toast per process.
 */
package com.alipay.mobile.quinox.bundle;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.widget.Toast;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.utils.ReflectUtil;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "quinox", BundleName = "android-phone-mobilesdk-quinox")
public final class ExtractFailureNotifier {

    // 是否已经展示过提示
    private static boolean toastShown = false;

    public final void onExtractFailed(LauncherApplication app, Throwable e, int retryTime) {
        // Any retry count other than 2 does nothing.
        switch (retryTime) {
            case 2:
                showExtractFailedToast(app, e);
                break;
        }
    }

    /**
     * 显示安装包释放失败提示
     */
    private void showExtractFailedToast(LauncherApplication app, Throwable e) {
        if (!toastShown) {
            // getIdentifier returns 0 for a missing resource. If neither string exists, nothing is
            // shown and the flag stays false, so a later failure tries again.
            int id = 0;
            // first try show no space left cause notice
            String message = e.getMessage();
            if (message != null && message.contains("No space left on device")) {
                id = getStringResourceId(app, "extract_failed_no_space");
            }
            // default
            if (id == 0) {
                id = getStringResourceId(app, "extract_failed_default");
            }
            // show the toast. must be called in main thread.
            if (id != 0) {
                final int resId = id;
                final Context cxt = new LauncherContextWrapper(app);
                app.getMainHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        android.widget.Toast.makeText(cxt, app.getOldResources().getString(resId), Toast.LENGTH_LONG).show();
                    }
                });
                // mark as toast shown
                toastShown = true;
            }
        }
    }

    private static int getStringResourceId(LauncherApplication app, String key) {
        // A fully qualified name such as "pkg:string/extract_failed_default" lets the type and
        // package arguments be null.
        return app.getOldResources().getIdentifier(app.getPackageName() + ":string/" + key, null, null);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "quinox", BundleName = "android-phone-mobilesdk-quinox")
    static final class LauncherContextWrapper extends ContextWrapper {
        final LauncherApplication application;
        public LauncherContextWrapper(LauncherApplication application) {
            super(null);
            this.application = application;
        }

        @Override
        public final Resources getResources() {
            return application.getOldResources();
        }

        @Override
        public final Object getSystemService(String name) {
            return application.getSystemService(name);
        }

        @Override
        public final String getPackageName() {
            return application.getPackageName();
        }

        /**
         * When the reflective call fails, this falls back to the plain package name.
         */
        @Override
        public final String getOpPackageName() {
            try {
                Object opPackageName = ReflectUtil.invokeMethod(application, "getOpPackageName");
                return (String) opPackageName;
            } catch (Throwable e) {
                return application.getPackageName();
            }
        }
    }

}
