/*
 * Static helpers for URL building. genTraceId packs version, channel, app, UUID and time bytes
 * into URL-safe Base64. getMpassDownloadHost reads the download host from app manifest meta-data
 * and caches it. getTokenExipiretime reads the token expiry time from AFTS link configuration, and
 * getLogger is the logger factory used by the managers and by this class.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.util.ByteUtil;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.filecloud.ConfigUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.utils.AftsLinkHelper;
import com.alipay.xmedia.apmutils.utils.UuidManager;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class UrlUtils {
    private static final int TRACE_VERSION = 1;

    /**
     * Null means not yet looked up. After the first getMpassDownloadHost call it holds either the
     * host or an empty string.
     */
    private static String MPASS_DOWNLOAD_HOST = null;

    private static final Logger logger = getLogger("UrlUtils");

    /**
     * Lays out a version byte, the channel bytes, one app id byte, the UUID bytes, then the
     * current time in milliseconds as bytes. Any exception is logged and yields an empty string.
     */
    public static String genTraceId() {
        ByteBuffer byteBuffer = null;
        try {
            byte version = TRACE_VERSION;
            byte[] versionArr = new byte[]{version};
            byte[] channelArr = AftsLinkHelper.getChannelBytes();
            // Keeps only the low eight bits of the app id, so for example 258 becomes 2.
            byte[] appsIds = new byte[]{(byte) (AppUtils.getAppid() & 0xFF)};
            byte[] uuidArr = ByteUtil.UUID8ToByteArray(UuidManager.get().getUUID());
            byte[] time = ByteUtil.longToByteArray(System.currentTimeMillis());
            int length = versionArr.length + channelArr.length + appsIds.length + uuidArr.length + time.length;
            // Sized to the exact sum of the parts, so array() holds nothing but these fields.
            byteBuffer = ByteBuffer.allocate(length);
            byteBuffer.put(versionArr);
            byteBuffer.put(channelArr);
            byteBuffer.put(appsIds);
            byteBuffer.put(uuidArr);
            byteBuffer.put(time);
            byteBuffer.flip();
            // 使用base64 url和文件名安全编码模式
            return Base64.encodeToString(byteBuffer.array(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception exx) {
            logger.e("getTraceId exception", exx);
        } finally {
            if (byteBuffer != null) byteBuffer.clear();
        }
        return "";
    }

    public static String getMpassDownloadHost() {
        if (MPASS_DOWNLOAD_HOST != null) {
            return MPASS_DOWNLOAD_HOST;
        }
        try {
            PackageManager packageManager = AppUtils.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppUtils.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            // If the manifest has no meta-data, metaData is null and the resulting exception is
            // caught, which leaves the host empty.
            String host = metaData.getString("mmdpgw.url");
            if (!TextUtils.isEmpty(host)) {
                MPASS_DOWNLOAD_HOST = host;
            }
            logger.d("getMpassDownloadHost host=" + MPASS_DOWNLOAD_HOST);
        } catch (Exception e) {
            logger.e(e, "getMpassDownloadHost");
        }
        // Caching the empty result means a missing key is not looked up again on later calls.
        if (MPASS_DOWNLOAD_HOST == null) {
            MPASS_DOWNLOAD_HOST = "";
        }
        return MPASS_DOWNLOAD_HOST;
    }
    
    public static int getTokenExipiretime() {
        // Reads configuration on every call, so callers that store the result keep the value from
        // that moment.
        return ConfigUtils.getAftsLinkConf().aftsTokenExpireTime;
    }
    public static Logger getLogger(String subTag) {
        // All loggers share the UrlBuidler module and the same fixed level, and differ only by
        // sub-tag.
        return Logger.getLogger(subTag).setLogModule("UrlBuidler").setLogLevel(1);
    }
}
