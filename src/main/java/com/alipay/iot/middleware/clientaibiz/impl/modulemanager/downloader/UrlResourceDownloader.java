/*
 * Downloads module zips from the URL in a description's location, for descriptions whose location
 * type is URL. init takes effect only once and binds a handler to the callback looper.
 * downloadModuleFile parses the location and posts a ResourceDownloadTask carrying the callback,
 * target path and URL to that handler. A location that does not parse is reported at once through
 * onError with InvalidLocation, on the caller's thread, and nothing is posted.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager.downloader;

import app.download.task.ResourceDownloadTask;
import app.text.LogHelper2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;
import com.alipay.iot.middleware.clientaibiz.internalapi.IModuleResourceDownloader;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class UrlResourceDownloader implements IModuleResourceDownloader {

    private static final String TAG = "UrlResourceDownloader";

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
        if (description.getLocationType() != ClientAIModuleDescription.ResourceLocationType.URL) {
            return false;
        }
        return true;
    }

    @Override
    public void downloadModuleFile(ClientAIModuleDescription clientAIModuleDescription, File targetFileSavePath, DownloaderCallback callback) {
        AI_LOG.d(TAG, "downloadModuleFile() called with: clientAIModuleDescription = [" + clientAIModuleDescription + "], targetFileSavePath = [" + targetFileSavePath + "], callback = [" + callback + "]");

        // MalformedURLException is caught and logged, which leaves url null for the check below.
        URL url = null;
        try {
            url = new URL(clientAIModuleDescription.getLocation());
        } catch (MalformedURLException e) {
            AI_LOG.e(TAG, LogHelper2.create("invalid url to parse ").append(clientAIModuleDescription.getLocation()).toString());
        }

        if (url == null) {
            Checker.AI_DEBUG_CHECK_UNREACHED(LogHelper2.create("invalid url ").append(clientAIModuleDescription.getLocation()).toString());
            if (callback != null) {
                callback.onError(clientAIModuleDescription, new DownloadResult(DownloadResultCode.InvalidLocation, "failed to parse url"));
            }
            return ;
        }

        // The task is only posted to the init looper, so this call returns before the task runs.
        mHandler.post(new ResourceDownloadTask(callback, clientAIModuleDescription, targetFileSavePath, url));
    }

    @Override
    public boolean init(Context context, Looper downloadCallbackLooper) {
        Checker.AI_CHECK(context != null, "init called with null context");
        Checker.AI_CHECK(downloadCallbackLooper != null, "init called with null looper");

        // A second init returns false and keeps the first context and handler.
        if (mInited.compareAndSet(false, true)) {
            mAppContext = context.getApplicationContext();
            mHandler = new Handler(downloadCallbackLooper);
            return true;
        } else {
            return false;
        }
    }
}
