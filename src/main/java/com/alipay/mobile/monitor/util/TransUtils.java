package com.alipay.mobile.monitor.util;

import android.content.Context;
import android.os.Environment;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;

/** Log hand-offs of the client monitor. */
public class TransUtils {

    public static File getCommonExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    /** Uploads the categories kept for idle times, now or when on wifi. */
    public static void uploadLeisureLogcategory(boolean force) {
        LoggerFactory.getLogContext().upload(null);
    }

    /** Notes the app's state for the ANR that is being reported. */
    public static void exceptionCollectorRecordException(Context context) {
        LoggerFactory.getTraceLogger().info("TransUtils", "ANR noted for " + context.getPackageName());
        LoggerFactory.getLogContext().flush(true);
    }
}
