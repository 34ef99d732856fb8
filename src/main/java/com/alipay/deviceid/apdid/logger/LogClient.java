/*
 * Static entry points for the SDK's file logging. init points Logger at filesDir/log/ap, with a
 * per-day file name and a tag line from LogTag, and register routes Logger's five level callbacks
 * to LogUtil. write collects a script string and a throwable. uploadLog hands the same directory
 * to LogUploader, but only on an active Wi-Fi connection with the persisted log switch on. init,
 * register and write are synchronized on the class; uploadLog is not.
 */
package com.alipay.deviceid.apdid.logger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.deviceid.apdid.config.PersistConfig;
import com.alipay.deviceid.apdid.network.service.impl.RpcService;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", BundleName = "iot-middleware-device", Product = "基础组件")
public class LogClient {

    /**
     * Appended to the absolute files directory by both init and uploadLog, so the uploader reads
     * the same directory Logger writes to.
     */
    public static final String LOG_DIR = "/log/ap";

    public synchronized static void init(Context context, String tid, String utdid, String apdid) {
        LogTag tag = prepareLogTag(context, tid, utdid, apdid);
        String dirPath = context.getFilesDir().getAbsolutePath() + LOG_DIR;
        String currentFileName = getCurrentLogFileName();
        // The tag string is built once here, so its timestamp is the time of init, not of each log
        // entry.
        Logger.init(dirPath, currentFileName, tag.toString());
    }

    public synchronized static void register() {
        // Maps each level one to one: vv to verbose, dd to debug, ii to info, ww to warn, ee to
        // error.
        Logger.register(new Logger.LogFun() {
            @Override
            public void vv(String tag, String msg) {
                LogUtil.verbose(tag, msg);
            }

            @Override
            public void dd(String tag, String msg) {
                LogUtil.debug(tag, msg);
            }

            @Override
            public void ii(String tag, String msg) {
                LogUtil.info(tag, msg);
            }

            @Override
            public void ww(String tag, String msg) {
                LogUtil.warn(tag, msg);
            }

            @Override
            public void ee(String tag, String msg) {
                LogUtil.error(tag, msg);
            }
        });
    }

    public synchronized static void write(String script, Throwable e) {
        Logger.collect(script);
        Logger.collect(e);
    }


    /**
     * Returns at once when the conditions fail; otherwise the upload runs on a thread started by
     * LogUploader, so this call does not wait for the network.
     */
    public static void uploadLog(Context context, RpcService rpcService) {
        if (isConnectedWifi(context) && PersistConfig.getLogSwitch(context)) {
            String dirPath = context.getFilesDir().getAbsolutePath() + LOG_DIR;
            LogUploader logUploader = new LogUploader(dirPath, rpcService);
            logUploader.uploadLog(context);
        }
    }

    private static LogTag prepareLogTag(Context context, String tid, String utdid, String apdid) {
        String model = Build.MODEL;
        String packageName = context.getApplicationContext().getApplicationInfo().packageName;
        String sdkName = "apdid-sdk-token";
        LogTag logTag = new LogTag(model, packageName, sdkName, "2.0.0.20200717163538", tid, utdid, apdid);
        return logTag;
    }

    /**
     * Produces an eight-digit year-month-day name plus .log, in the default locale and time zone,
     * so each day gets one file. LogUploader computes the same name to skip the file in use.
     */
    private static String getCurrentLogFileName() {
        String currentLogName = null;
        String logExt = ".log";

        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        currentLogName = format.format(date);
        currentLogName += logExt;
        return currentLogName;
    }


    /**
     * False when there is no ConnectivityManager, no active network, no connection, or a type
     * other than Wi-Fi.
     */
    private static boolean isConnectedWifi(Context context) {
        NetworkInfo info = null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            info = cm.getActiveNetworkInfo();
        }
        return (info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

}
