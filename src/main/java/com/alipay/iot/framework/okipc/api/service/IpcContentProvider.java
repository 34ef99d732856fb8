/*
 * Turns a content provider into an IPC endpoint. Its data methods do nothing, and requests arrive
 * through call instead, which hands them to BundleCall with this provider as the IBundleServer.
 * onCreate only schedules OkIpcServer.init on a background task named "okipc-init". call also
 * invokes init directly before dispatching, so it does not rely on that task having run. The
 * provider reports keep-alive true and a delay-release value of -1, and it owns one
 * ReceiverManager.
 */
package com.alipay.iot.framework.okipc.api.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.iot.framework.okipc.api.OkIpc;
import com.alipay.iot.framework.okipc.api.OkIpcServer;
import com.alipay.iot.framework.okipc.api.thread.ThreadManager;
import com.alipay.iot.framework.okipc.biz.service.BundleCall;
import com.alipay.iot.framework.okipc.biz.service.IBundleServer;
import com.alipay.iot.framework.okipc.biz.service.ReceiverManager;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 【注意】必须继承此类，自定义消息处理类，并且在manifest声明
 *
 */
@MpaasClassInfo(ExportJarName = "api", Level="framework", Product="容器", BundleName = "iot-framework-okipc")
public class IpcContentProvider extends ContentProvider implements IBundleServer {

    private static final String TAG = "IpcContentProvider";

    /**
     * One manager per provider instance, exposed through getReceiverManager. Nothing in this class
     * calls kill on it, unlike IpcService.
     */
    private final ReceiverManager mReceiverManager = new ReceiverManager();

    public IpcContentProvider() {
    }

    @Override
    public boolean onCreate() {
        // Goes through whatever provider ThreadManager holds (PipelineThreadProvider by default),
        // so provider creation is not blocked by initialisation.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                OkIpcServer.init(getContext());
            }
        }, "okipc-init");

        // Reports a successful load right away, although initialisation may still be pending on
        // the background task.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // No data is served here: query and getType always return null, and insert returns null
        // too.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

    @Override
    public ReceiverManager getReceiverManager() {
        return mReceiverManager;
    }

    @Override
    public Bundle call(String bundleName, final String serverName, Bundle data) {
        // Initialises synchronously before dispatch, since a call can reach the provider before
        // the onCreate task has run.
        OkIpcServer.init(getContext());
        // A Bundle unparcelled from another process may carry no class loader. The library's
        // loader is set so its classes can be read from the Bundle. A loader the caller already
        // set is kept, and null data is passed on unchanged.
        if (data != null && data.getClassLoader() == null) {
            data.setClassLoader(OkIpc.class.getClassLoader());
        }

        return BundleCall.call(bundleName, serverName, data, this);
    }

    @Override
    public boolean isKeepAlive() {
        // Opposite of IpcService, which returns false.
        return true;
    }

    @Override
    public long getDelayReleaseMillisTime() {
        // IpcService returns 30000 here instead.
        return -1;
    }

}
