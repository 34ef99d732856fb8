/*
 * Routes the media module's calls to platform services and shared helpers through one static entry
 * point. Download requests go to the registered APMDownloader service when one exists, and
 * otherwise to a lazily created DefaultDownloader that wraps a DownloadManager. Signing, key and
 * user-id lookups ask the APMSecurityAuth service and return null when it is not registered. The
 * remaining methods pass straight through to singletons (UpRespCache, TaskRecordImpl,
 * CacheService) or to static utilities. The only state held here is the DefaultDownloader
 * instance.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv.api.ITaskRecord;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv.api.IUpRespCache;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.db.TaskRecordImpl;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.db.UpRespCache;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.NBNetUtils;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.net.ExceptUtils;
import com.alipay.xmedia.apmutils.utils.ExPathUtils;
import com.alipay.xmedia.cache.api.disk.DiskCache;
import com.alipay.xmedia.cache.biz.CacheService;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.common.biz.utils.PathUtils;
import com.alipay.xmedia.serviceapi.download.APMDownloader;
import com.alipay.xmedia.serviceapi.securityauth.APMSecurityAuth;

import java.util.concurrent.Future;

/**
 * 集中处理支付宝的基础接口调用
 */
@MpaasClassInfo(ExportJarName = "api",
    Level = "framework",
    Product = "\u6846\u67b6",
    BundleName = "iot-middleware-dynamicrelease")
public class EnvUtils {
    private static final String TAG = "EnvUtils";

    private EnvUtils() {
    }

    /**
     * 没有APMDownloader服务时使用DefaultDownloader
     */
    public static Future<?> addDownloadRequest(DownloadRequest request) {
        // The service is looked up again on every call rather than kept in a field.
        APMDownloader mediaService = AppUtils.getMediaService(APMDownloader.class, null);
        // A null lookup result selects the fallback, so a request is still queued even when no
        // APMDownloader is registered.
        return mediaService == null ? DefaultDownloader.getIns().addDownload(request) : mediaService.addDownload(request);
    }

    public static String getExceptionMsg(Exception e) {
        return ExceptUtils.getExceptionMsg(e);
    }

    public static String genSignature(String newKeyAlias, String srcData) {
        // Callers of this and the next two methods must handle null, which is returned whenever
        // the security service is absent.
        APMSecurityAuth service = getService();
        return service == null ? null : service.genSignature(newKeyAlias, srcData);
    }

    public static String getEncryptKey(Context context, String key) {
        APMSecurityAuth service = getService();
        return service == null ? null : service.getSecurityKey(key);
    }

    public static String getUserId() {
        APMSecurityAuth service = getService();
        return service == null ? null : service.getAuthUid();
    }

    private static APMSecurityAuth getService() {
        return AppUtils.getMediaService(APMSecurityAuth.class, null);
    }

    public static IUpRespCache getUpRespCache() {
        return UpRespCache.getIns();
    }

    public static ITaskRecord getTaskRecord() {
        return TaskRecordImpl.getIns();
    }

    public static String urlEncode(String value) {
        return ExPathUtils.urlEncode(value);
    }

    public static DiskCache getDiskCache() {
        return CacheService.getIns().getDiskCache();
    }

    public static boolean isSatisfyDownloadSpace(String sessionId) {
        return PathUtils.isSatisfyDownloadSpace(sessionId);
    }

    public static boolean isActiveNetwork(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * 下载时返回NBNet下载开关，否则返回上传开关
     */
    public static boolean isNeedCheckActiveNet(boolean isDownload) {
        return isDownload ? NBNetUtils.getNBNetDLSwitch() : NBNetUtils.getNBNetUPSwitch();
    }

    @MpaasClassInfo(ExportJarName = "api",
        Level = "framework",
        Product = "\u6846\u67b6",
        BundleName = "iot-middleware-dynamicrelease")
    static class DefaultDownloader implements APMDownloader<DownloadRequest> {
        /**
         * The field is volatile so the double-checked locking in getIns never hands another thread
         * a partly constructed instance.
         */
        private static volatile DefaultDownloader mIns = null;
        private DownloadManager mDownloadManager;

        public static DefaultDownloader getIns() {
            // The first check skips locking once the instance exists. The second check, under the
            // class lock, stops two threads that both saw null from each creating one.
            if (mIns == null) {
                synchronized (DefaultDownloader.class) {
                    if (mIns == null) {
                        mIns = new DefaultDownloader();
                    }
                }
            }
            return mIns;
        }

        private DefaultDownloader() {
            // The DownloadManager gets the application context, which matches the lifetime of this
            // process-wide singleton.
            this.mDownloadManager = new DownloadManager(AppUtils.getApplicationContext());
        }

        @Override
        public Future<?> addDownload(DownloadRequest downloadRequest) {
            return this.mDownloadManager.addDownload(downloadRequest);
        }
    }
}
