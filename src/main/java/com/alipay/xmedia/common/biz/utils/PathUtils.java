package com.alipay.xmedia.common.biz.utils;

import java.io.File;
import android.content.Context;
import android.net.Uri;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class PathUtils {

    public static boolean isLocalFile(Uri uri) {
        return uri != null && "file".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isHttp(Uri uri) {
        return uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
    }

    /** An http or https url. */
    public static boolean isHttp(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static String extractDomain(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    public static int extractPort(String url) {
        return url == null ? -1 : Uri.parse(url).getPort();
    }

    /** A file-cloud id: 32 letters, digits, '_' or '-'. */
    public static boolean isDjangoPath(String id) {
        return id != null && id.matches("[A-Za-z0-9_-]{32}");
    }

    public static boolean checkDjangoId(String id) {
        return isDjangoPath(id);
    }

    /** An AFTS id: a cloud id that is neither a file-cloud id, a url nor a local path. */
    public static boolean isAftsId(String id) {
        return id != null && !id.isEmpty() && !isDjangoPath(id) && !isHttp(id) && !id.startsWith("/") && !id.contains("://");
    }

    public static boolean checkAftId(String id) {
        return isAftsId(id);
    }

    public static boolean checkAftIdNew(String id) {
        return isAftsId(id);
    }

    /** An id the MDN links can serve. */
    public static boolean checkIdForMdn(String id) {
        return isAftsId(id) || isDjangoPath(id);
    }

    /** No id form marks a file as public: a file's scope is given with the request. */
    public static boolean isFilePublic(String id) {
        return false;
    }

    /** No id form marks encrypted audio. */
    public static boolean isEncryptedMusic(String id) {
        return false;
    }

    /** At least 10 MB free where downloads go. */
    public static boolean isSatisfyDownloadSpace(String sessionId) {
        Context context = AppUtils.getApplicationContext();
        File dir = context == null ? null : context.getCacheDir();
        return dir == null || dir.getUsableSpace() >= 10L * 1024 * 1024;
    }
}
