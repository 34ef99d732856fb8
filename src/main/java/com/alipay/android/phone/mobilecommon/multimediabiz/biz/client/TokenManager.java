/*
 * Fetches an access token for one file id from the token api over a single HTTP GET. The request
 * carries the id, the lifetime in seconds and, when given, the business type as query parameters;
 * the JSON answer yields the token only when its code is 0. Every failure, whether a bad status,
 * an I/O error or a parse error, ends in null with the connection closed.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.api.infos.FileApiInfo;
import com.alipay.xmedia.common.biz.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Access tokens for private files, issued by the file cloud's token api. */
public class TokenManager {
    private static final Logger logger = Logger.getLogger("TokenManager");

    /** A token for id valid expireSeconds; null when the server gives none. */
    public static String getAFToken(String id, String bizType, int expireSeconds) {
        Uri.Builder url = Uri.parse(FileApiInfo.TOKEN.getUrlApi()).buildUpon()
                .appendQueryParameter("id", id)
                .appendQueryParameter("expire", String.valueOf(expireSeconds));
        // The bz parameter is left out entirely when bizType is null, rather than sent empty.
        if (bizType != null) {
            url.appendQueryParameter("bz", bizType);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url.build().toString()).openConnection();
            // Connect and read each wait at most 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 gives null without reading the body.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            // Reads the whole body into memory before parsing, 1024 bytes at a time.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            JSONObject json = JSON.parseObject(out.toString("UTF-8"));
            // For example {"code":0,"token":"t1"} gives "t1", while {"code":5} gives null;
            // fastjson's getIntValue reads a missing code as 0.
            return json.getIntValue("code") == 0 ? json.getString("token") : null;
        } catch (Exception e) {
            // Logs a warning with the id and the exception, then returns null.
            logger.w("getAFToken " + id + ": " + e);
            return null;
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
