/*
 * Connects a RefWatcher to activity fragments. Helper.install registers an application-wide
 * lifecycle callback that passes each newly created activity to a single
 * AndroidOFragmentRefWatcher, and does nothing below Android O.
 */
package com.alipay.iot.barreleye.ptrace.leakcanary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.alipay.iot.barreleye.ptrace.utils.ActivityLifecycleCallbacksAdapter;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public interface FragmentRefWatcher {

    /**
     * Called once per activity, from the onActivityCreated callback that install registers.
     */
    void watchFragments(Activity activity);

    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
    final class Helper {
        private Helper() {
        }

        /**
         * From Android O, each created activity has its fragments watched.
         */
        public static void install(Context context, RefWatcher refWatcher) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }
            // The one watcher built here serves every activity created after install.
            final FragmentRefWatcher watcher = new AndroidOFragmentRefWatcher(refWatcher);
            // The application context must be an Application, as the cast assumes.
            Application application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    watcher.watchFragments(activity);
                }
            });
        }
    }
}
