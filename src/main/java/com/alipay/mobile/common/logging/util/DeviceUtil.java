package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.provider.Settings;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class DeviceUtil {

    private static volatile String androidId;

    /** The device's Android id, read once; "" when it cannot be read. */
    public static String getAndroidId(Context context) {
        if (androidId == null) {
            try {
                String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                androidId = id == null ? "" : id;
            } catch (Throwable t) {
                return "";
            }
        }
        return androidId;
    }

    /** Whether the ABI name is a 64-bit one (arm64-v8a, x86_64, mips64). */
    public static boolean is64ABI(String abi) {
        return abi != null && abi.contains("64");
    }
}
