/*
 * Reads the version name from an app's generated BuildConfig class by reflection.
 */
package com.alipay.mobile.common.logging.util.crash;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class BuildConfigUtil {

    /** VERSION_NAME of the package's BuildConfig, or def when it cannot be read. */
    public static String getVersionFromBuildConfig(String packageName, String def) {
        try {
            // For package "com.example" this loads "com.example.BuildConfig" and reads its public
            // static VERSION_NAME, passing null because the field is static.
            Object version = Class.forName(packageName + ".BuildConfig").getField("VERSION_NAME").get(null);
            return version == null ? def : String.valueOf(version);
        } catch (Throwable t) {
            // Any failure, such as a missing class or field, gives def.
            return def;
        }
    }
}
