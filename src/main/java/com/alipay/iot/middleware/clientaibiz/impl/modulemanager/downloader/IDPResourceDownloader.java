/*
 * Accepts module descriptions whose location type is IDP. init stores an application context and a
 * handler on the callback looper; the AtomicBoolean makes only the first call take effect and
 * makes later calls return false.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;
import com.alipay.iot.middleware.clientaibiz.internalapi.IModuleResourceDownloader;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class IDPResourceDownloader implements IModuleResourceDownloader {

    private static final String TAG = "IDPResourceDownloader";

    private Context mAppContext;
    private Handler mHandler;
    private AtomicBoolean mInited = new AtomicBoolean(false);

    @Override
    public boolean canDownload(ClientAIModuleDescription description) {
        Checker.AI_DEBUG_CHECK(description != null, "canDownload called with null");
        if (description == null) {
            AI_LOG.e(TAG, "canDownload called with null");
            return false;
        }
        // Identity comparison with the enum constant, so a null or any other location type is
        // refused.
        if (description.getLocationType() != ClientAIModuleDescription.ResourceLocationType.IDP) {
            return false;
        }
        return true;
    }

    @Override
    public void downloadModuleFile(ClientAIModuleDescription description, File targetFileSavePath, DownloaderCallback downloaderCallback) {
    }

    @Override
    public boolean init(Context context, Looper downloadCallbackLooper) {
        Checker.AI_CHECK(context != null, "init called with null context");
        Checker.AI_CHECK(downloadCallbackLooper != null, "init called with null looper");

        // compareAndSet keeps the first context and handler when init is called again.
        if (mInited.compareAndSet(false, true)) {
            mAppContext = context.getApplicationContext();
            mHandler = new Handler(downloadCallbackLooper);
            return true;
        } else {
            return false;
        }
    }
}
