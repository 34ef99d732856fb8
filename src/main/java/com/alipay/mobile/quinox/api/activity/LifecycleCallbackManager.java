/*
 * Static registry for two Activity callback hooks and a global framework-finished flag. Each hook
 * slot is write-once: after the first non-null registration, later setters are ignored and no
 * method clears or replaces it. Both getters return null until something registers.
 */
package com.alipay.mobile.quinox.api.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * <pre>
 * Activity生命周期回调
 * </pre>
 * @ClassName: LifecycleCallbackManager
 * @Package: com.alipay.mobile.quinox.api.activity
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "api", Level = "framework", Product = "quinox")
public class LifecycleCallbackManager {
    /**
     * 用于回调{@link android.app.Instrumentation} 里的{@link android.app.Activity}生命周期
     * 
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "api", Level = "framework", Product = "quinox")
    public interface QuinoxInstrumentCallback {

        void onCallActivityOnCreate(Activity activity, Bundle bundle);

        void onCallActivityOnPause(Activity activity);

        void onCallActivityOnRestart(Activity activity);

        void onCallActivityOnStart(Activity activity);

        void onCallActivityOnResume(Activity activity);

        void onCallActivityOnStop(Activity activity);

        void onCallActivityOnNewIntent(Activity activity, Intent intent);

        void onCallActivityOnDestroy(Activity activity);

        void onCallActivityOnUserLeaving(Activity activity);

        /**
         * Receives the ClassLoader and class name along with the Intent and the Activity instance
         * that resulted.
         */
        void onNewActivity(ClassLoader cl, String className, Intent intent, Activity result);
    }

    /**
     * Two notifications, each carrying an Activity and a message string, one for the start and one
     * for the end of the call.
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "api", Level = "framework", Product = "quinox")
    public interface HJumpActivityCallback {

        void onCallStart(Activity who, String msg);

        void onCallEnd(Activity who, String msg);
    }

    /**
     * Public mutable static with no accessor; it starts false and any code can read or set it
     * directly.
     */
    public static boolean isFrameworkFinished                             = false;

    /**
     * Both slots are static, so they are shared by the whole process; the class holds no instance
     * state.
     */
    private static QuinoxInstrumentCallback instrumentCallback;
    private static HJumpActivityCallback    hJumpActivityCallback;

    // only the first non-null callback is kept
    public static void setInstrumentCallback(QuinoxInstrumentCallback callback) {
        if (callback != null) {
            if (null == instrumentCallback) {
                instrumentCallback = callback;
            }
        }

    }

    public static QuinoxInstrumentCallback getInstrumentCallback() {
        return instrumentCallback;
    }

    /**
     * Returns null until sethJumpActivityCallback has accepted a non-null callback.
     */
    public static HJumpActivityCallback gethJumpActivityCallback() {
        return hJumpActivityCallback;
    }

    // only the first non-null callback is kept
    public static void sethJumpActivityCallback(HJumpActivityCallback jumpActivityCallback) {
        if (jumpActivityCallback != null) {
            if (null == hJumpActivityCallback) {
                hJumpActivityCallback = jumpActivityCallback;
            }
        }

    }
}
