/*
 * Derives the on-disk layout, process names and provider authorities for sandboxed client apps
 * from a host Context. init must run before the directory getters; before it, string concatenation
 * yields paths that begin with "null". Each getter builds on the previous one, so a host data dir
 * of /data/data/h makes getClientDataDir(0, "p") return /data/data/h/root/data/user/0/data/p.
 */
package com.alipay.iot.sdk.squirrel.open;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.security.SecureRandom;

public class SEnvironment {

    public static final int MAX_CLIENT_COUNT = 10;
    public static final String VCP_PROCESS_PREFIX = ":vcp";
    public static final String VSP_PROCESS_PREFIX = ":vsp";

    public static final String BASE_PROVIDER_SERVER_AUTHORITY = ".server_auth_vsp";
    public static final String BASE_PROVIDER_CLIENT_AUTHORITY = ".client_auth_vcp";
    public static final String BASE_APK_NAME = "base.apk";
    public static final String BASE_ODEX_NAME = "base.odex";
    public static final String BASE_LIB_NAME = "lib";

    public static final String CLIENT_RECEIVER_ACTION_PREFIX = "$squirrel";
    /**
     * Takes two format arguments; for example, "a" and "b" give "$squirrel.a.b".
     */
    public static final String CLIENT_RECEIVER_ACTION_FORMAT = CLIENT_RECEIVER_ACTION_PREFIX + ".%s.%s";
    /**
     * $HOST/dataDir/root
     */
    public static String CLIENT_ROOT;
    /**
     * $CLIENT_ROOT/data
     */
    public static String CLIENT_DATA_DIR;
    /**
     * $CLIENT_DATA_DIR/user
     */
    public static String CLIENT_USER_DIR;
    /**
     * authority of clients
     */
    public static String PROVIDER_CLIENT_AUTHORITY_PREFIX;
    /**
     * authority of the server
     */
    public static String PROVIDER_SERVER_AUTHORITY;

    /**
     * Sets only the three directory fields and leaves the two authority fields as they were.
     */
    public static void init(Context hostContext) {
        CLIENT_ROOT = hostContext.getApplicationInfo().dataDir +
                File.separator + "root";
        CLIENT_DATA_DIR = CLIENT_ROOT + File.separator + "data";
        CLIENT_USER_DIR = CLIENT_DATA_DIR + File.separator + "user";
    }

    /*
     * 判断是否为 SDK 的 authority
     */
    public static boolean isSquirrelAuthority(String authority) {
        if (authority == null) {
            return false;
        }
        // These are substring matches, not suffix checks, so any authority that contains either
        // marker anywhere counts.
        if (authority.contains(BASE_PROVIDER_SERVER_AUTHORITY)) {
            return true;
        }
        if (authority.contains(BASE_PROVIDER_CLIENT_AUTHORITY)) {
            return true;
        }
        return false;
    }

    /*
     * Extension: 子进程的名字
     */
    public static String buildClientProcessName(int clientIndex) {
        // Index 3 gives ":vcp3".
        return VCP_PROCESS_PREFIX + clientIndex;
    }

    /*
     * Extension: 沙盒对应的 ContentProvider Authority
     */
    public static String buildClientProcessProviderAuthority(int clientIndex) {
        // Depends on PROVIDER_CLIENT_AUTHORITY_PREFIX being assigned elsewhere, because init does
        // not set it.
        return PROVIDER_CLIENT_AUTHORITY_PREFIX + clientIndex;
    }

    /*
     * SDK 全部的可访问目录
     */
    public static String getUserDir() {
        return CLIENT_USER_DIR;
    }

    /*
     * 沙盒的 ${CLIENT_DATA_DIR}/user/{userId}
     */
    public static String getUserSystemDir(int userId) {
        return CLIENT_USER_DIR + File.separator + userId;
    }

    /*
     * 对应 uid 的可访问目录
     */
    public static String getDataDir(int userId) {
        return getUserSystemDir(userId) + File.separator + "data";
    }

    /*
     * 对应包名的可访问目录
     */
    public static String getClientDataDir(int userId, String packageName) {
        return getDataDir(userId) + File.separator + packageName;
    }

    /*
     * 相当于 Context.getExternalFilesDirs()
     */
    public static String[] getExternalFilesDir(int userId, String packageName) {
        // userId is ignored and the path sits under shared external storage, so every user gets
        // the same Android/data/<package> directory.
        return new String[]{
                new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName).getAbsolutePath(),
        };
    }

    /*
     * 应用的安装根目录
     */
    public static String getSourceAppDir() {
        return CLIENT_DATA_DIR + File.separator + "app";
    }

    /*
     * 对应应用特定的安装目录
     */
    public static File getClientSourceDir(String packageName) {
        // Each call returns a new random directory, so repeated calls for one package give
        // different paths; callers must keep the returned File. Nothing is created on disk.
        return getNextCodePath(getSourceAppDir(), packageName);
    }

    private static File getNextCodePath(String targetPath, String packageName) {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        // The 16 bytes encode to 24 characters, including two '=' padding characters; the URL-safe
        // alphabet uses '-' and '_' instead of '+' and '/', so the suffix holds no path separator.
        String suffix = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
        String safeName = packageName + "-" + suffix;
        return new File(targetPath, safeName);
    }

}
