/*
 * Supplies module zips bundled in the app's assets, for descriptions whose location type is
 * ASSETS. init must come first: it stores the application context and a handler on the callback
 * looper, and only the first call takes effect. downloadModuleFile posts work to that looper,
 * which deletes any old target file, copies the matching asset into the target path and then
 * reports onStart and onFinish.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager.downloader;

import app.text.LogHelper2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;
import com.alipay.iot.middleware.clientaibiz.internalapi.IModuleResourceDownloader;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.iot.dcpc.core.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AssetResourceDownloader implements IModuleResourceDownloader {

    public static final String TAG = "AssetResourceDownloader";

    private Context mAppContext;
    private Handler mHandler;
    /**
     * Lets only the first init call set the context and handler.
     */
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
        if (description.getLocationType() != ClientAIModuleDescription.ResourceLocationType.ASSETS) {
            return false;
        }
        return true;
    }

    @Override
    public void downloadModuleFile(ClientAIModuleDescription description, File targetFileSavePath, DownloaderCallback downloaderCallback) {
        // This runs on the init looper. With a null callback nothing is copied and no callback
        // fires; otherwise the copy finishes before onFinish is called.
        mHandler.post(() -> {
            if (downloaderCallback != null) {
                downloaderCallback.onStart(description);
                // Any earlier file at the target path is deleted before the copy.
                if (targetFileSavePath.exists()) {
                    targetFileSavePath.delete();
                }
                writeToTestFile(description, targetFileSavePath);
                downloaderCallback.onFinish(description, targetFileSavePath);
            }
        });
    }

    @Override
    public boolean init(Context context, Looper downloadCallbackLooper) {
        Checker.AI_CHECK(context != null, "init called with null context");
        Checker.AI_CHECK(downloadCallbackLooper != null, "init called with null looper");

        // compareAndSet makes a second init return false and keep the first context and handler.
        if (mInited.compareAndSet(false, true)) {
            mAppContext = context.getApplicationContext();
            mHandler = new Handler(downloadCallbackLooper);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asset path from module id and version only, e.g. id face, version 3 gives
     * ai_modules/face_3.zip; the version name plays no part.
     */
    private String getModuleZipResourceInAssets(ClientAIModuleDescription description) {
        return LogHelper2.create("ai_modules/")
                .append(description.getModuleId())
                .append("_")
                .append(description.getVersion()).append(".zip").toString();

    }

    /**
     * IOExceptions are logged, not thrown; each stream that was opened is closed in finally, and
     * errors from closing are swallowed.
     */
    private void writeToTestFile(ClientAIModuleDescription description, File targetFileSavePath) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(targetFileSavePath);

            inputStream = mAppContext.getAssets().open(getModuleZipResourceInAssets(description));

            FileUtils.copyFile(inputStream, outputStream);

        } catch (IOException e) {
            AI_LOG.e(TAG, "writeToTestFile exception:" + e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
}
