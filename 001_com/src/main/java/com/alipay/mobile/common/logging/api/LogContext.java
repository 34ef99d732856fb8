package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.alipay.mobile.common.logging.api.abtest.AbtestInfoGetter;
import com.alipay.mobile.common.logging.api.encrypt.LogEncryptClient;
import com.alipay.mobile.common.logging.api.interceptor.TraceLoggerInterceptor;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The program's log context: the ids and versions each log line carries, the biz params added to
 * every line, and the log itself (appendLogEvent writes to the Android log). Made by
 * LoggerFactory.init.
 */
public class LogContext {
    private static final String TAG = "LogContext";
    private final Context context;
    private final String sessionId = UUID.randomUUID().toString();
    private final Map<String, String> bizExternParams = new ConcurrentHashMap<>();
    private volatile String productId;
    private volatile String productVersion;
    private volatile String releaseType;
    private volatile String channelId;
    private volatile String clientId;
    private volatile String deviceId;
    private volatile String userId;
    private volatile String sourceId;
    private volatile String hotpatchVersion;
    private volatile String hotpatchDesc;
    private volatile String hotpatchBundleVersion;
    private volatile String lastClientEvent = "";
    private volatile int appLogMaxSize;
    private volatile TraceLoggerInterceptor traceLoggerInterceptor;

    public LogContext(Context context) {
        this.context = context;
        PackageInfo info = packageInfo();
        productVersion = info == null ? null : info.versionName;
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * Writes one line to the Android log under "category.tag".
     */
    public void appendLogEvent(LogEvent event) {
        String tag = event.getTag() == null || event.getTag().isEmpty()
                ? event.getCategory() : event.getCategory() + "." + event.getTag();
        Log.println(event.getLevel().levelInt, tag, String.valueOf(event.getMessage()));
    }

    /**
     * The log is written as it comes; flushing and uploading only note the request.
     */
    public void flush(boolean upload) {
        flush(null, upload);
    }

    public void flush(String logType, boolean upload) {
        Log.d(TAG, "flush " + logType + ", upload=" + upload);
    }

    public void upload(String logType) {
        Log.d(TAG, "upload " + logType);
    }

    public void uploadAfterSync(String logType) {
        Log.d(TAG, "uploadAfterSync " + logType);
    }

    public void setAppLogMaxSize(int size) {
        appLogMaxSize = size;
        Log.d(TAG, "appLogMaxSize=" + appLogMaxSize);
    }

    public TraceLoggerInterceptor getTraceLoggerInterceptor() {
        return traceLoggerInterceptor;
    }

    public void setTraceLoggerInterceptor(TraceLoggerInterceptor interceptor) {
        traceLoggerInterceptor = interceptor;
    }

    public void putBizExternParams(String key, String value) {
        if (key != null) {
            if (value == null) {
                bizExternParams.remove(key);
            } else {
                bizExternParams.put(key, value);
            }
        }
    }

    public Map<String, String> getBizExternParams() {
        return bizExternParams;
    }

    public void notifyClientEvent(String event, Object data) {
        lastClientEvent = event == null ? "" : event;
    }

    /**
     * The last client event noted (for example "gotoForeground").
     */
    public String getClientStatus(boolean registStub, boolean nativeCrash, String stackInfo) {
        return lastClientEvent;
    }

    /**
     * 64 when the process runs 64-bit, else 32.
     */
    public int runningBit() {
        return Process.is64Bit() ? 64 : 32;
    }

    /**
     * 64 when the device supports 64-bit code, else 32.
     */
    public int getProductABIBit() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0 ? 64 : 32;
    }

    public String getReleaseCode() {
        PackageInfo info = packageInfo();
        return info == null ? null : String.valueOf(info.getLongVersionCode());
    }

    public String getApkUniqueId() {
        PackageInfo info = packageInfo();
        return info == null ? null : info.versionName + "_" + info.lastUpdateTime;
    }

    public String getLanguage() {
        return Locale.getDefault().toString();
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Page, storage and local params are kept by page tracking, which this program has not.
     */
    public String getContextParam(String key) {
        return null;
    }

    public String getStorageParam(String key) {
        return null;
    }

    public String getLocalParam(String key) {
        return null;
    }

    public String getCurrentPageId() {
        return null;
    }

    public String getVituralUserId() {
        return null;
    }

    public boolean isPositiveDiagnose() {
        return false;
    }

    public LogEncryptClient getLogEncryptClient() {
        return null;
    }

    public AbtestInfoGetter getAbtestInfoGetter() {
        return null;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getHotpatchVersion() {
        return hotpatchVersion;
    }

    public void setHotpatchVersion(String hotpatchVersion) {
        this.hotpatchVersion = hotpatchVersion;
    }

    public String getHotpatchDesc() {
        return hotpatchDesc;
    }

    public void setHotpatchDesc(String hotpatchDesc) {
        this.hotpatchDesc = hotpatchDesc;
    }

    public String getHotpatchBundleVersion() {
        return hotpatchBundleVersion;
    }

    public void setHotpatchBundleVersion(String hotpatchBundleVersion) {
        this.hotpatchBundleVersion = hotpatchBundleVersion;
    }
}
