/*
 * Contract for fetching a module's files into a local directory. init receives a Context and a
 * Looper, and canDownload reports whether a module description can be handled. downloadModuleFile
 * reports through a DownloaderCallback, which has hooks for start, progress, finish with a local
 * File, and error with a DownloadResult.
 */
package com.alipay.iot.middleware.clientaibiz.internalapi;

import android.content.Context;
import android.os.Looper;

import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Level = "product", Product = "业务组件")
public interface IModuleResourceDownloader {

    /**
     * Outcome codes carried by DownloadResult, with Success listed alongside the failure kinds.
     */
    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Level = "product", Product = "业务组件")
    enum DownloadResultCode {
        // 成功
        Success,
        // 下载地址无效
        InvalidLocation,
        // 网络错误
        NetworkError,
        // 本地存储IO错误
        IOError,
        // checksum错误
        ChecksumError,
        // 解压失败
        FailedToExtract,
    }

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Level = "product", Product = "业务组件")
    class DownloadResult {
        public final DownloadResultCode code;
        public final String             message;

        public DownloadResult(DownloadResultCode code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Level = "product", Product = "业务组件")
    interface DownloaderCallback {
        void onStart(ClientAIModuleDescription module);

        /**
         * Reports downloadSize out of totalSize, both as int.
         */
        void onProgress(ClientAIModuleDescription module, int downloadSize, int totalSize);

        void onFinish(ClientAIModuleDescription module, File localPath);

        void onError(ClientAIModuleDescription module, DownloadResult result);
    }

    boolean init(Context context, Looper looper);

    boolean canDownload(ClientAIModuleDescription module);

    /**
     * Writes under moduleRootDir. Completion and failure arrive through callback, not through a
     * return value.
     */
    void downloadModuleFile(ClientAIModuleDescription module, File moduleRootDir,
                            DownloaderCallback callback);
}
