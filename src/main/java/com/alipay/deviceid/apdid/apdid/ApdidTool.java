package com.alipay.deviceid.apdid.apdid;

import android.content.Context;

import com.alipay.deviceid.apdid.config.PersistConfig;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Calendar;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class ApdidTool {

    /** A stored token is renewed once it is older than this. */
    public static final long TOKEN_VALID_TIME = 24L * 60 * 60 * 1000;

    /**
     * The upload window is closed in the rush hours of a counter (11:00-14:00 and 17:00-20:00
     * local time), when a device with a token does not upload its data again.
     */
    public static boolean isWindowClosed() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return (hour >= 11 && hour < 14) || (hour >= 17 && hour < 20);
    }

    public static boolean isTokenValid(Context context, String appName) {
        long age = System.currentTimeMillis() - PersistConfig.getApdidValidTime(context, appName);
        return age >= 0 && age < TOKEN_VALID_TIME;
    }
}
