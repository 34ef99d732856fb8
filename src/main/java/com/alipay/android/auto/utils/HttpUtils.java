package com.alipay.android.auto.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alipay.android.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public static final String TAG = "quavorio";
    /**
     * upload and upload_info are paths appended to host; all three are public and can be
     * reassigned at runtime.
     */
    public static String host = "https://service.example";

    public static String upload = "/oss/commonUpload.json";
    public static String upload_info = "/pic/upload.json";

    public static void initX(Application context) {
        x.Ext.init(context);
        // Debug logging is switched on for every init.
        x.Ext.setDebug(true); // 输出debug日志
        // The setting "harness.upload.host" (manifest meta-data) names the upload server to use.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String setting = info.metaData == null ? null : info.metaData.getString("harness.upload.host");
            if (setting != null && setting.length() > 0) {
                host = setting;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e);
        }
    }

    /** Posts the file as multipart form field "file" to host + upload; the server's answer, or the failure. */
    public static String upload(File file) {
        String boundary = "----harness" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(host + upload).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/zip\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (body != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = body.read(buf)) > 0; ) {
                    answer.write(buf, 0, n);
                }
                body.close();
            }
            return code + " " + answer.toString("UTF-8");
        } catch (Exception e) {
            Log.w(TAG, "upload " + file, e);
            return "upload failed: " + e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
