/*
 * Static access point for the media modules: it holds the application Context, passes service
 * registration and lookup to the MediaServiceLoader singleton, and reports build and process
 * facts. setApplicationContext must run before getApplicationContext() or the no-argument
 * isDebug() are used; until then they see null, and isDebug() returns false. getCacheRootDir
 * relies on an APMContext service having been registered through registerMediaService.
 */
package com.alipay.xmedia.common.biz.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.util.Log;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.xmedia.common.basicmodule.serviceloader.MediaServiceLoader;
import com.alipay.xmedia.common.biz.APMContext;

import java.io.File;

/**
 * The media modules' view of the app: its context, its process, and the media service registry
 * (MediaServiceLoader).
 */
public final class AppUtils {
    /**
     * volatile, so a context set on one thread is seen by the others without locking.
     */
    private static volatile Context applicationContext;

    private AppUtils() {
    }

    public static void setApplicationContext(Context context) {
        // Stores the application context where one exists rather than the given one, so this
        // static field holds no Activity; a null argument clears the field.
        applicationContext = context == null ? null
                : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static <T, E extends T> void registerMediaService(Class<T> interf, E impl) {
        MediaServiceLoader.getIns().registerService(interf, impl);
    }

    public static <T> T getMediaService(Class<T> interf) {
        return MediaServiceLoader.getIns().getService(interf);
    }

    public static <T> T getMediaService(Class<T> interf, boolean needEmptyObj) {
        return MediaServiceLoader.getIns().getService(interf, needEmptyObj);
    }

    public static <T> T getMediaService(Class<T> interf, T defaultObj) {
        return MediaServiceLoader.getIns().getService(interf, defaultObj);
    }

    /**
     * Same lookup as the one-argument getMediaService.
     */
    public static <T> T getService(Class<T> interf) {
        return getMediaService(interf);
    }

    public static void addDefaultIgnoreCheckDefaultServiceSet() {
        MediaServiceLoader.getIns().addDefaultIgnoreCheckDefaultInsSet();
    }

    public static boolean isDebug() {
        return isDebug(applicationContext);
    }

    public static boolean isDebug(Context context) {
        // A null context counts as not debuggable.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * A release-candidate build (release type "rc").
     */
    public static boolean isRC() {
        AppInfo appInfo = AppInfo.getInstance();
        // A missing AppInfo counts as not rc.
        return appInfo != null && "rc".equals(appInfo.getReleaseType());
    }

    /**
     * This program is the one app of its media modules, number 0.
     */
    public static int getAppid() {
        return 0;
    }

    public static boolean inMainLooper() {
        // True only on the thread that runs the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getProcessName() {
        return LoggerFactory.getProcessInfo().getProcessName();
    }

    /**
     * The mini-program ("tiny") processes.
     */
    public static boolean isInTinyProcess() {
        return LoggerFactory.getProcessInfo().getProcessAlias().startsWith("tiny");
    }

    public static File getCacheRootDir() {
        // Looks up the registered APMContext service and asks it for the directory.
        return getMediaService(APMContext.class).getCacheRootDir();
    }

    public static void printLog(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void printError(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
