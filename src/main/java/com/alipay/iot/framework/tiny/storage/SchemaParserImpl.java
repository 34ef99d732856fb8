/*
 * Resolves the tiny app package for a scanned schema and delivers it through a
 * QueryTinyAppCallback, often from a background thread started by ThreadUtils.execute. In
 * debuggable builds a package placed in external storage takes priority; otherwise the record in
 * AppInfoStorage is used, or the newest record is fetched from DynamicReleaseService when none is
 * stored or when the schema asks for a newer version and marks the old one offline. A resolved
 * record then moves through download, untar, read or direct reuse, and a failed download or untar
 * falls back to the newest usable internal resource. A hasSync flag passed along the chain keeps a
 * server answer from triggering a second server query.
 */
package com.alipay.iot.framework.tiny.storage;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.framework.tiny.api.monitor.IoTTinyEventLogger;
import com.alipay.iot.framework.tiny.api.schema.ISchemaParser;
import com.alipay.iot.framework.tiny.api.schema.QueryTinyAppCallback;
import com.alipay.iot.framework.tiny.api.schema.SchemaInfo;
import com.alipay.iot.middleware.dynamicrelease.api.DynamicReleaseService;
import com.alipay.iot.middleware.dynamicrelease.api.facade.GetResourceCallback;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IFileInterface;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.util.FileUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 解析二维码数据, 获取Tiny app资源包数据
 */

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class SchemaParserImpl implements ISchemaParser {

    /**
     * Log tag, "tiny_" plus the simple class name, shared by every BioLog call here, including
     * those in the inner classes.
     */
    private static final String TAG = "tiny_" + SchemaParserImpl.class.getSimpleName();

    /**
     * 根据二维码Schema信息获取App Info
     *
     * @param schemaInfo 二维码包含的Tiny App的Schema信息
     * @param callback Tiny App信息的查询结果
     */
    @Override
    public void queryRightAppInfoFromSchema(final SchemaInfo schemaInfo, final QueryTinyAppCallback callback) {
        // Anything thrown on the calling thread, such as a failed service lookup, is only logged;
        // in that case the callback may have received onStart without a matching onFinished.
        try {
            DynamicReleaseService service = ServiceManager.getInstance().getService(DynamicReleaseService.class);
            final IFileInterface fileExplorer = service.getFileExplorer();
            // onStart is sent once, before any branch, so every path below only reports through
            // onFinished.
            if (callback != null) {
                callback.onStart();
            }

            // Debug override: when the external package exists it is served at once, and the
            // remaining lookup, server query and logging steps are skipped.
            if (AppInfo.getInstance().isDebuggable()) {
                Pair<byte[], String> resultPair = readExternalDemo(schemaInfo.getAppId());
                if (resultPair != null && resultPair.first != null) {
                    BioLog.i(TAG, "render from external :" + schemaInfo.getAppId() + ",untar:" + resultPair.second);
                    TinyAppInfo tinyAppInfo = new TinyAppInfo();
                    tinyAppInfo.setUsed(true);
                    tinyAppInfo.setAppContent(resultPair.first);
                    tinyAppInfo.setUntarFolder(resultPair.second);
                    if (callback != null) {
                        callback.onFinished(tinyAppInfo);
                    }
                    // The external package is written to storage under the app id only after the
                    // callback has been given it.
                    AppInfoStorage.getInstance().updateTinyAppInfo(schemaInfo.getAppId(), tinyAppInfo);
                    return;
                }
            }

            IoTTinyEventLogger.reportStartQueryAppInfo(schemaInfo);

            final AppInfoStorage appInfoStorage = AppInfoStorage.getInstance();

            // The stored record is keyed by the schema's app id; a null result means this app has
            // never been recorded locally.
            final TinyAppInfo tinyAppInfo = appInfoStorage.queryTinyAppInfo(schemaInfo.getAppId());
            BioLog.i(TAG, "db appinfo:" + tinyAppInfo);
            if (tinyAppInfo == null) {
                IoTTinyEventLogger.reportStartQueryServerAppInfo(schemaInfo, "noAppInfo");
                //无数据，请求获取
                ServerQueryTinyAppCallbackWrapper insideCallback = new ServerQueryTinyAppCallbackWrapper(callback, schemaInfo, fileExplorer, appInfoStorage);
                // The wrapper sends the server's answer back into checkTinyAppInfoWithSchema with
                // hasSync true, so a stale answer fails instead of querying again.
                queryAppInfoFromServer(schemaInfo, insideCallback, fileExplorer, appInfoStorage);
            } else {
                //有数据
                /**
                 * 判断Tiny App包的使用状态
                 *
                 * 下载过程: 先下载--->解压
                 */
                checkTinyAppInfoWithSchema(schemaInfo, callback, tinyAppInfo, fileExplorer, appInfoStorage, false);
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
    }

    /**
     * Synchronous counterpart of queryRightAppInfoFromSchema: it never calls the server, downloads
     * or untars, and returns the stored record as it is, or null when none exists.
     */
    @Override
    public TinyAppInfo getTinyAppInfoFromSchema(SchemaInfo schemaInfo) {
        TinyAppInfo tinyAppInfo = null;
        // Unlike the asynchronous path, this external result is not written to storage, and it
        // also gets the app id and a fixed version string.
        if (AppInfo.getInstance().isDebuggable()) {
            Pair<byte[], String> resultPair = readExternalDemo(schemaInfo.getAppId());
            if (resultPair != null && resultPair.first != null) {
                BioLog.i(TAG, "render from external :" + schemaInfo.getAppId() + ",untar:" + resultPair.second);
                tinyAppInfo = new TinyAppInfo();
                tinyAppInfo.setUsed(true);
                tinyAppInfo.setAppContent(resultPair.first);
                tinyAppInfo.setUntarFolder(resultPair.second);
                tinyAppInfo.setVersion("999.999.999.999");
                tinyAppInfo.setAppId(schemaInfo.getAppId());
                BioLog.i(TAG, "sdcard appinfo:" + tinyAppInfo);
                return tinyAppInfo;
            }
        }

        tinyAppInfo = AppInfoStorage.getInstance().queryTinyAppInfo(schemaInfo.getAppId());
        BioLog.i(TAG, "db appinfo:" + tinyAppInfo);

        return tinyAppInfo;
    }

    /**
     * Decides whether the stored or fetched record may be used for this schema. Example: schema
     * version 1.2, record resVersion 1.1 with compareVersion below zero, and old version offline.
     * With hasSync false it queries the server; if the server again answers 1.1, the second pass
     * has hasSync true and reports null. If the old version is not offline, 1.1 is served at once
     * and, on the first pass only, a server query with a null callback follows.
     */
    private void checkTinyAppInfoWithSchema(SchemaInfo schemaInfo, QueryTinyAppCallback callback, TinyAppInfo info, IFileInterface fileExplorer, AppInfoStorage appInfoStorage, boolean hasSync) {
        // Without a schema version no comparison is made, and the record goes straight to the
        // state check.
        if (TextUtils.isEmpty(schemaInfo.getVersion()) == false) {
            BioLog.i(TAG, "clientVersion:" + info.resVersion + ",serverVersion:" + schemaInfo.getVersion());
            // A result below zero is the only case that leads to a server query or a failure; an
            // equal or higher local version is used as it is.
            if (StringUtils.compareVersion(info.resVersion, schemaInfo.getVersion()) < 0) {
                //服务器版本更新

                BioLog.i(TAG, "oldVersion is offline:" + schemaInfo.isOldOffline());
                if (schemaInfo.isOldOffline()) {
                    //老版本下线
                    if (!hasSync) {
                        IoTTinyEventLogger.reportStartQueryServerAppInfo(schemaInfo, "queryNewest");
                        ServerQueryTinyAppCallbackWrapper insideCallback = new ServerQueryTinyAppCallbackWrapper(callback, schemaInfo, fileExplorer, appInfoStorage);
                        queryAppInfoFromServer(schemaInfo, insideCallback, fileExplorer, appInfoStorage);
                    } else {
                        // The record is already the server's newest and still older than the
                        // schema, so a further query would not help.
                        IoTTinyEventLogger.reportSchemaParseResult(schemaInfo, info, false, false);
                        //二维码参数异常,既是拿最新app资源,也是拿不到的
                        if (callback != null) {
                            callback.onFinished(null);
                        }
                    }
                } else {
                    IoTTinyEventLogger.reportSchemaParseResult(schemaInfo, info, true, true);
                    // This wrapper leaves onStart empty so the caller's onStart is not sent a
                    // second time, and it starts the follow-up server query only after the caller
                    // has its result.
                    checkTinyAppInfoWithState(fileExplorer, new QueryTinyAppCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinished(TinyAppInfo tinyAppInfo) {
                            if (callback != null) {
                                callback.onFinished(tinyAppInfo);
                            }
                            if (!hasSync) {
                                // With a null callback the server response is only logged, as
                                // onGetResource does nothing else in that case.
                                queryAppInfoFromServer(schemaInfo, null, fileExplorer, appInfoStorage);
                            }
                        }
                    }, info, appInfoStorage);
                }
            } else {
                // The local version is equal to or newer than the schema version.
                IoTTinyEventLogger.reportSchemaParseResult(schemaInfo, info, true, false);
                checkTinyAppInfoWithState(fileExplorer, callback, info, appInfoStorage);
            }
        } else {
            //二维码没版本号,直接走检查状态流程.
            checkTinyAppInfoWithState(fileExplorer, callback, info, appInfoStorage);
        }
    }

    /**
     * Checks are ordered: download first, untar only when no download is needed, then a read when
     * the content is not in memory, and otherwise reuse. Only the download and untar branches
     * switch threads; the other two call back on the current thread.
     */
    private void checkTinyAppInfoWithState(IFileInterface fileExplorer, QueryTinyAppCallback callback, TinyAppInfo info, AppInfoStorage appInfoStorage) {
        if (info.needDownload()) {
            BioLog.i(TAG, "checkTinyAppState start, need download");
            IoTTinyEventLogger.reportStartDownloadAppInfo(info);
            //没下载或者下载未成功
            downloadAppInfo(fileExplorer, info, callback, appInfoStorage);
        } else if (info.needUntar()) {
            BioLog.i(TAG, "checkTinyAppState start, need unzip");
            IoTTinyEventLogger.reportStartUnzipAppInfo(info);
            //未解压
            untarAppInfo(fileExplorer, info, callback, appInfoStorage);
        } else if (info.getContent() == null) {
            BioLog.i(TAG, "checkTinyAppState start, need read");
            IoTTinyEventLogger.reportStartReadAppInfo(info);
            //需要读包
            byte[] appContent = fileExplorer.readResourceContent(info);
            // The read happens on the calling thread; the record is marked used whether or not the
            // read returned content.
            info.setAppContent(appContent);
            info.setUsed(true);
            if (callback != null) {
                callback.onFinished(info);
            }
        } else {
            BioLog.i(TAG, "checkTinyAppState start, use directly");
            IoTTinyEventLogger.reportStartCacheAppInfo(info);
            //包都未删除,直接取
            if (callback != null) {
                callback.onFinished(info);
            }
            // The cache read is recorded after the callback has already received the record.
            fileExplorer.tryRecordReadCache(info);
        }
    }

    /**
     * Runs on the "DownloadAppInfo" thread, so the callback arrives off the caller's thread. A
     * null read or a failed untar both fall back to downgrade.
     */
    private void downloadAppInfo(final IFileInterface fileExplorer, final TinyAppInfo appInfo, final QueryTinyAppCallback calllback, final AppInfoStorage appInfoStorage) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] appContent = fileExplorer.readResourceContent(appInfo);
                    if (appContent == null) {
                        downgrade(fileExplorer, appInfo, calllback, appInfoStorage);
                    } else {
                        BioLog.i(TAG, "downloadAppInfo success");
                        appInfo.setAppContent(appContent);
                        appInfo.setUsed(true);
                        if (FileUtils.untarAppInfo(appInfo) == true) {
                            BioLog.i(TAG, "untar success");
                            // The record is persisted under its identify field only once both the
                            // read and the untar succeed.
                            appInfoStorage.updateTinyAppInfo(appInfo.identify, appInfo);
                            if (calllback != null) {
                                calllback.onFinished(appInfo);
                            }
                        } else {
                            downgrade(fileExplorer, appInfo, calllback, appInfoStorage);
                        }
                    }
                } catch (Exception e) {
                    // An exception here is only logged and the callback is never invoked.
                    BioLog.e(TAG, e);
                }
            }
        }, "DownloadAppInfo");
    }

    /**
     * Runs on the "UnzipAppInfo" thread. After a successful untar the package is copied to
     * external storage and persisted before the content is read back into memory.
     */
    private void untarAppInfo(final IFileInterface fileExplorer, final TinyAppInfo appInfo, final QueryTinyAppCallback calllback, final AppInfoStorage appInfoStorage) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (FileUtils.untarAppInfo(appInfo) == true) {
                        //copy to sdcard
                        FileUtils.copyToExternal(appInfo);
                        appInfoStorage.updateTinyAppInfo(appInfo.identify, appInfo);
                        byte[] appContent = fileExplorer.readResourceContent(appInfo);
                        appInfo.setAppContent(appContent);
                        BioLog.i(TAG, "untar success");
                        if (calllback != null) {
                            calllback.onFinished(appInfo);
                        }
                    } else {
                        BioLog.e(TAG, "unZip failed");

                        // A failed untar is treated like a failed download and looks for an
                        // internal package instead.
                        downgrade(fileExplorer, appInfo, calllback, appInfoStorage);
                    }
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
        }, "UnzipAppInfo");
    }

    /**
     * Adapts a server answer to the normal checks: null is passed straight to the caller, while a
     * record is checked again against the schema with hasSync set.
     */
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
    private class ServerQueryTinyAppCallbackWrapper implements QueryTinyAppCallback {

        private QueryTinyAppCallback callback;
        private SchemaInfo schemaInfo;
        private IFileInterface fileExplorer;
        private AppInfoStorage appInfoStorage;

        @Override
        public void onStart() {
        }

        @Override
        public void onFinished(TinyAppInfo tinyAppInfo) {
            BioLog.i(TAG, "queryAppInfoFromServer finished:" + tinyAppInfo);
            if (tinyAppInfo == null) {
                if (callback != null) {
                    callback.onFinished(null);
                }
            } else {
                checkTinyAppInfoWithSchema(schemaInfo, callback, tinyAppInfo, fileExplorer, appInfoStorage, true);
            }
        }

        public ServerQueryTinyAppCallbackWrapper(QueryTinyAppCallback callback, SchemaInfo schemaInfo, IFileInterface fileExplorer, AppInfoStorage appInfoStorage) {
            this.callback = callback;
            this.schemaInfo = schemaInfo;
            this.fileExplorer = fileExplorer;
            this.appInfoStorage = appInfoStorage;
        }
    }

    /**
     * Runs on the "QueryAppInfoFromServer" thread; the request carries only the app id as
     * identify.
     */
    private void queryAppInfoFromServer(final SchemaInfo schemaInfo, final QueryTinyAppCallback callback, final IFileInterface fileExplorer, final AppInfoStorage appInfoStorage) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                DynamicReleaseService service = ServiceManager.getInstance().getService(DynamicReleaseService.class);
                ResourceItem requestResourceItem = new ResourceItem();
                requestResourceItem.identify = schemaInfo.getAppId();
                service.getNewestResourceInfo(requestResourceItem, new GetResourceCallback() {
                    @Override
                    public void onGetResource(boolean isRightResponse, ResourceItem resourceItem) {
                        BioLog.i(TAG, "queryAppInfoFromServer callback:" + callback + ",success:" + isRightResponse + ",resourceItem:" + resourceItem);
                        // Callers that pass null are only triggering a refresh, so the response is
                        // logged and dropped.
                        if (callback != null) {
                            if (isRightResponse && resourceItem != null) {
                                // The server's ResourceItem is wrapped as a TinyAppInfo and
                                // checked again with hasSync true.
                                TinyAppInfo tinyAppInfo = new TinyAppInfo(resourceItem);
                                checkTinyAppInfoWithSchema(schemaInfo, callback, tinyAppInfo, fileExplorer, appInfoStorage, true);
                            } else {
                                //获取不到最新tiny app的包信息,回调失败;
                                callback.onFinished(null);
                            }
                        }
                    }
                });
            }
        }, "QueryAppInfoFromServer");

    }

    /**
     * Debug source: for app id "abc" it reads "abc.amr" from the external storage root, untars it
     * into the folder "abc" there, and returns the bytes with the path "abc/abc" under that root.
     * Null is returned without the read permission or when the file does not exist.
     */
    private Pair<byte[], String> readExternalDemo(String appId) {
        int permission = ActivityCompat.checkSelfPermission(ServiceManager.getInstance().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            File file = new File(Environment.getExternalStorageDirectory(), appId + ".amr");
            if (file.exists() == true) {
                byte[] demoContent = FileUtil.readFileByteFully(file);
                String untarFolder = new File(Environment.getExternalStorageDirectory(), appId).getPath();
                FileUtils.untarDebugAppInfo(file.getPath(), untarFolder, appId);
                return new Pair<>(demoContent, untarFolder + File.separator + appId);
            }
        } else {
            BioLog.e(TAG, "no read external permission");
        }
        return null;
    }

    /**
     * Fallback after a failed download or untar: storage is updated only when an internal package
     * is found, and the callback receives that package or null.
     */
    private void downgrade(IFileInterface fileExplorer, final TinyAppInfo appInfo, QueryTinyAppCallback calllback, final AppInfoStorage appInfoStorage) {
        TinyAppInfo tinyAppInfo = findInternalAppInfo(appInfo, fileExplorer);
        if (tinyAppInfo != null) {
            //找到了内置,则降级成功
            appInfoStorage.updateTinyAppInfo(appInfo.getAppId(), tinyAppInfo);
        }
        if (calllback != null) {
            calllback.onFinished(tinyAppInfo);
        } else {
            BioLog.e(TAG, "downgrade but callback is null");
        }
    }

    /**
     * Sorts the items for the app id by their natural order, in place, and scans from the last
     * one, returning the first internal item that checkInternalUsed accepts. Its content comes
     * from readResourceContent, separately from the asset read done during the check. Null means
     * no such item or an exception.
     */
    private TinyAppInfo findInternalAppInfo(TinyAppInfo appInfo, IFileInterface fileExplorer) {
        try {
            TinyAppInfo targetTinyAppInfo = null;
            DynamicReleaseService service = ServiceManager.getInstance().getService(DynamicReleaseService.class);
            List<ResourceItem> resourceItems = service.getResourceItemInterface().queryByIdentify(appInfo.getAppId());
            ResourceItem targetItem = null;
            if (resourceItems != null) {
                Collections.sort(resourceItems);
                //取存有的最新的内置数据
                for (int i = resourceItems.size() - 1; i >= 0; i--) {
                    ResourceItem item = resourceItems.get(i);
                    if (item != null && item.isInternal() == true) {
                        //内置资源
                        if (checkInternalUsed(item, fileExplorer)) {
                            targetItem = item;
                            targetTinyAppInfo = new TinyAppInfo(targetItem);
                            byte[] content = fileExplorer.readResourceContent(item);
                            targetTinyAppInfo.setAppContent(content);
                            return targetTinyAppInfo;
                        }
                    }
                }
            }
            // Reached when the query returns null or no internal item passes the check.
            return null;
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Returns true only when the asset content can be read and the package is already untarred or
     * untars now; a fresh untar is also copied to external storage. The TinyAppInfo built here is
     * used only for this check.
     */
    private boolean checkInternalUsed(ResourceItem item, IFileInterface fileExplorer) {
        boolean used = false;
        byte[] contentBytes = fileExplorer.readAssetFileContent(item);
        if (contentBytes != null) {
            //保证可用,解压出来和内存都有
            TinyAppInfo tinyAppInfo = new TinyAppInfo(item);
            tinyAppInfo.setAppContent(contentBytes);

            if (tinyAppInfo.hasUntared() == false) {
                if (FileUtils.untarAppInfo(tinyAppInfo) == true) {
                    FileUtils.copyToExternal(tinyAppInfo);
                    BioLog.i(TAG, "untar success");
                    used = true;
                }
            } else {
                used = true;
            }
        }
        return used;
    }
}
