/*
 * Turns audio resource locations (assets, raw resources, resource ids and file paths) into Uri
 * objects. Each method returns null when its required input is null or empty, and otherwise builds
 * a URI string and parses it.
 */
package com.alipay.iot.audio.client.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Android资源描述为Uri的工具类
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", Product = "刷脸业务", ExportJarName = "unknown")
public class ResUtil {
    /**
     * assets类型的资源转Uri
     * @param path assets下地相对路径，例如：assets/aaa/bbb.mp3，传入aaa/bbb.mp3
     * @return 资源对应的Uri
     */
    public static Uri loadFromAssets(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return Uri.parse("file:///android_asset/" + path);
    }

    /**
     * raw目录下audio资源转Uri，
     * @param context 构建uri使用的context
     * @param rawName raw下资源名字，例如：raw下存在bbb.mp3，name为bbb
     * @return 返回raw下指定资源的uri
     */
    public static Uri loadFromRaw(Context context, String rawName) {
        if (context == null || TextUtils.isEmpty(rawName)) {
            return null;
        }
        return Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + rawName);
    }

    /**
     * 通过资源id加载R.java中的资源
     * @param context 构建uri使用的context
     * @param audioResId 资源id，如：R.raw.bb
     * @return 资源对应的Uri
     */
    public static Uri loadFromResourceId(Context context, int audioResId) {
        if (context == null) {
            return null;
        }
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + audioResId);
    }

    /**
     * 加载sd卡中音频文件
     * @param path 绝对文件路径
     * @return uri
     */
    public static Uri loadFromLocalFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return Uri.parse("file:///" + path);
    }


}
