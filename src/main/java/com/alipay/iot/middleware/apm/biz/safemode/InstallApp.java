package com.alipay.iot.middleware.apm.biz.safemode;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 安装应用
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-apm", Level = "framework", Product = "基础组件")
public final class InstallApp {
    public static ChangeQuickRedirect changeRedirect;

    static final String TAG = "InstallApp";

    /**
     * 安装进程时的安装器
     */
    public interface ProcessInstaller {
        /**
         * 安装
         *
         * @param context        Context
         * @param filePath       APK file path
         * @return true if the install session was committed
         * false if install failed
         */
        boolean process(Context context, String filePath);
    }

    /**
     * listener of OTA install result
     */
    public interface InstallListener {

    }

    /**
     * result of OTA install
     */
    public enum OTAInstallResult {
        /**
         * Results an OTA install can end in. The receiver in InstallAppProcessImplV28 only ever
         * picks SUCCESS or FAILED, and only when a listener is registered.
         */
        SUCCESS,
        FAILED,
        WAITING,
        ERROR

    }
}
