/*
 * Static helpers for an IoT device SDK that read device identity from build fields and system
 * properties, query installed packages and their versions, compare dotted version strings, and
 * keep small config files in a directory under public external storage. Every config reader builds
 * its path from getLoggerRoot, which calls FileUtils.mkDir each time it is asked for the root. The
 * detection-level pair keeps a JSON object on disk through readFile and writeToFile. System
 * properties are read from android.os.SystemProperties by reflection, and most failures are logged
 * or swallowed and returned as default values instead of being thrown.
 */
package com.alipay.iot.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class SystemUtils {

    public static final String TAG = SystemUtils.class.getSimpleName();

    /**
     * Returns the absolute path of ctx.getFilesDir().
     */
    public static String getAlipayRoot(Context ctx) {

        return ctx.getFilesDir().getAbsolutePath();

    }

    /**
     * Returns the absolute path of ctx.getFilesDir().
     */
    public static String getRuntimeRoot(Context ctx) {

        return ctx.getFilesDir().getAbsolutePath();

    }

    /**
     * get path to the directory on the filesystem where logger is  saved. <p>
     *
     * @return the public external storage directory + /alipay/iotsdk as absolute path.
     */
    public static String getLoggerRoot() {
        // An empty type string makes getExternalStoragePublicDirectory return the public storage
        // directory itself, so the root is that path plus /alipay/iotsdk.
        String extPath = Environment.getExternalStoragePublicDirectory("").getAbsolutePath();
        String SDK_STORAGE_ROOT = extPath + "/alipay/iotsdk";
        boolean succ = FileUtils.mkDir(SDK_STORAGE_ROOT);
        if (succ) {
            AlipayIoTLogger.e(TAG, "Create SDK_STORAGE_ROOT dir failed");
        }
        return SDK_STORAGE_ROOT;
    }

    public static String getSerialNumber() {
        String serialNumber = "";
        try {
            serialNumber = Build.SERIAL;

            // Build.SERIAL is tried first. Build.getSerial is queried only when that value is
            // blank or "unknown" and the device runs API 26 or higher; it can throw without the
            // required permission, and the catches below swallow that.
            if (DeviceManager.getInstance().isBlank(serialNumber) || "unknown".equalsIgnoreCase(serialNumber)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serialNumber = Build.getSerial();
                }
            }

        } catch (Error error) {

        } catch (Exception e) {

        }


        // The last fallback reads ro.serialno with a null default, so this method can return null
        // when the property is absent or the lookup fails.
        if (DeviceManager.getInstance().isBlank(serialNumber) || "unknown".equalsIgnoreCase(serialNumber)) {

            serialNumber = SystemUtils.getSystemProperty("ro.serialno", null);
        }

        return serialNumber;
    }

    private static String getSimpleSerialNumber() {

        return DeviceManager.getInstance().getCpuIdProfile();
    }

    public static boolean isSupportMasterInstall() {
        String config = getMasterInstallConfig();
        // A file with fewer than seven characters leaves NUL padding in the string read by
        // getMasterInstallConfig, so it never matches. A missing file gives null, which returns
        // false.
        return config != null && config.equals("install");
    }

    private static String getMasterInstallConfig() {
        BufferedReader reader = null;
        String configStr = null;

        try {
            String confPath = getLoggerRoot() + "/.master_config";
            reader = new BufferedReader(new FileReader(confPath));
            // Only the first seven characters are read, which is exactly the length of "install".
            // Any longer content is ignored.
            char[] configContent = new char[7];
            int length = reader.read(configContent, 0, 7);
            if (length > 0) {
                configStr = String.copyValueOf(configContent);
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return configStr;
    }

    public static int getDetectionLevel() {
        String confPath = getLoggerRoot() + "/.iot_config";
        String configStr = readFile(confPath);
        // A file that is absent or unreadable comes back from readFile as empty and maps to -1.
        // Valid JSON without detection_level gives 0, because optInt defaults to 0.
        if (configStr == null || configStr.isEmpty()) {
            return -1;
        }
        try {
            JSONObject jsonObject = new JSONObject(configStr);
            return jsonObject.optInt("detection_level");
        } catch (JSONException e) {
        }
        return -1;
    }

    public static int setDetectionLevel(int level) {
        int error_code = 0;
        JSONObject jsonObject;

        try {
            String confPath = getLoggerRoot() + "/.iot_config";
            String configStr = readFile(confPath);
            // The stored level can only move down. With no file, a new object is written.
            // Otherwise the value is replaced only when the request is smaller: with 3 stored, a
            // request of 1 writes 1, while a request of 5 returns 0 and writes nothing.
            if (configStr == null || configStr.isEmpty()) {
                jsonObject = new JSONObject();
                jsonObject.put("detection_level", level);
            } else {
                jsonObject = new JSONObject(configStr);
                // getInt throws when the key is missing or not numeric. The catch then returns the
                // config-file IO error code.
                int olevel = jsonObject.getInt("detection_level");
                if (level < olevel) {
                    jsonObject.put("detection_level", level);
                } else {
                    return 0;
                }
            }
            writeToFile(confPath, jsonObject.toString());
        } catch (IOException | JSONException e) {
            error_code = ErrorCode.DetectionErrorCode.LOCAL_SDK_CONFIG_FILE_IO_ERROR.value();
            AlipayIoTLogger.e(TAG, "setDetectionLevel error : " + error_code);
        }

        return error_code;
    }

    public static String getAlipayProfile() {
        String profile = getSystemProperty("ro.product.alipay.profile", null);
        if (profile != null && !profile.isEmpty()) {
            // The property holds URL-safe Base64 without padding or line breaks. The decoded bytes
            // are read as UTF-8, and an empty or missing property yields "".
            byte[] decoded = Base64.decode(profile, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            if (decoded != null) {
                return new String(decoded, Charset.forName("UTF-8"));
            }
        }
        return "";
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if ((context == null) || TextUtils.isEmpty(packageName)) {
            return false;
        }

        // Every installed package is scanned linearly, and the method returns true on the first
        // exact name match.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if ((pinfo != null) && (pinfo.size() > 0)) {
            for (PackageInfo packageInfo : pinfo) {
                if (packageInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static String getVersionFromPackage(Context context, String packageName) {
        String versionName = "NULL";

        if (packageName == null || packageName.isEmpty()) {
            return versionName;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo targetPackage = pm.getPackageInfo(packageName, 0);
            if (targetPackage != null) {
                versionName = targetPackage.versionName;
                // The result joins the name and code: versionName 2.1 with versionCode 15 gives
                // "2.1.15". An empty name or an unknown package gives the literal string "NULL".
                versionName += "." + targetPackage.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AlipayIoTLogger.e(TAG, " Get target package version name error: " + e.getMessage());
        }

        return versionName;
    }

    public static String getVersionNameFromPackage(Context context, String packageName) {
        String version = "NULL";

        if (packageName == null || packageName.isEmpty()) {
            return version;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo targetPackage = pm.getPackageInfo(packageName, 0);
            if (targetPackage != null) {
                // This is the same lookup without the versionCode suffix, so a package whose
                // versionName is null returns null here.
                version = targetPackage.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AlipayIoTLogger.e(TAG, " Get target package version name error: " + e.getMessage());
        }

        return version;
    }

    public static String getSystemProperty(String key, String defaultVal) {
        String val = defaultVal;
        try {
            // SystemProperties is not in the public SDK, so its static get(String, String) is
            // looked up and invoked by reflection. Any failure leaves defaultVal as the result.
            Class<?> systemPropertiesClazz = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClazz.getMethod("get", String.class, String.class);
            val = (String) getMethod.invoke(systemPropertiesClazz, key, defaultVal);
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "get system property failed: " + e.getMessage(), e);
        }
        return val;
    }

    public static int compareVersionNames(String newVersionName, String oldVersionName) {
        // Both strings are split on dots, and the parts are compared as integers from the left;
        // the first part that differs decides. When the shared prefix is equal, the string with
        // more parts wins. For example, "1.2.3" vs "1.2" gives 1, and "1.10" vs "1.9" gives 1. A
        // non-numeric part throws NumberFormatException.
        String[] verA = newVersionName.split("\\.");
        String[] verB = oldVersionName.split("\\.");
        int minLen = Math.min(verA.length, verB.length);
        int diff = 0;
        for (int idx = 0; idx < minLen; ++idx) {
            int a = Integer.valueOf(verA[idx]);
            int b = Integer.valueOf(verB[idx]);
            diff = Integer.compare(a, b);
            if (diff != 0) {
                break;
            }
        }
        if (diff != 0) {
            return diff > 0 ? 1 : -1;
        } else {
            return verA.length == verB.length ? 0 : (verA.length > verB.length ? 1 : -1);
        }
    }

    public static void writeToFile(String path, String contentString) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            file.createNewFile();
        }
        // FileOutputStream replaces any existing content. writeBytes writes only the low byte of
        // each char, so the text is stored one byte per character.
        DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(file));
        outputStream.writeBytes(contentString);
        outputStream.close();
    }

    public static String readFile(final String path) {
        BufferedReader reader = null;
        String configStr = "";
        int line = 1;

        try {
            File file = new File(path);
            reader = new BufferedReader(new FileReader(file));
            String tempString = "";

            // Lines are joined without separators, so JSON spread over several lines still parses,
            // and each line is also echoed to standard output. On any failure, the error is logged
            // and whatever was read so far is returned, "" if nothing was.
            while((tempString = reader.readLine()) != null) {
                System.out.println("line " + line + ": " + tempString);
                configStr += tempString;
                ++line;
            }

            reader.close();
        } catch (Exception e ) {
            AlipayIoTLogger.e(TAG, "Exception: " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {}
            }
        }

        return configStr;
    }

    public static String getNetworkEnvConfig() {
        BufferedReader reader = null;
        String configStr = null;

        try {
            String confPath = getLoggerRoot() + "/.sdk_env";
            reader = new BufferedReader(new FileReader(confPath));
            // At most three characters of .sdk_env are read. Shorter content leaves NUL characters
            // in the returned string, and a missing file returns null without logging.
            char[] configContent = new char[3];
            int length = reader.read(configContent, 0, 3);
            if (length > 0) {
                configStr = String.copyValueOf(configContent);
            }

            reader.close();
        } catch (IOException e) {}
        return configStr;
    }

}
