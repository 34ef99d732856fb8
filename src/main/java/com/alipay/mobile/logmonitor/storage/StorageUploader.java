/*
 * Collects the storage structure report, writes it to a text file in a per-task directory, zips it
 * and hands the zip to an upload runner. getInstance hands out one lazily created shared instance,
 * and upload is synchronized on it, so concurrent uploads run one at a time. Failures before the
 * upload reach the caller's callback as zipping errors. Once the runner is built, a cleanup
 * wrapper forwards its outcome and then deletes the zip.
 */
package com.alipay.mobile.logmonitor.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.phone.mobilesdk.apm.storage.StorageProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.upload.DiagnosisTask;
import com.alipay.mobile.logmonitor.upload.UploadPayloadBuilder;
import com.alipay.mobile.logmonitor.upload.UploadTaskRunner;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;
import com.alipay.mobile.monitor.util.FileUtils;
import com.alipay.mobile.monitor.util.TransUtils;
import com.alipay.mobile.monitor.util.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于上传存储信息
 */

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class StorageUploader {

    private static StorageUploader instance                      = null;
    private static final String    TAG                           = StorageUploader.class.getSimpleName();

    /**
     * Synchronized so that two first calls racing on different threads cannot create two
     * instances.
     */
    public static synchronized StorageUploader getInstance() {
        if (instance == null) {
            instance = new StorageUploader();
        }
        return instance;
    }

    private static String readStorageStructure(Context context) {
        LoggerFactory.getTraceLogger().info(TAG, "obtainStorageStructure");
        String traceLog = null;
        try {
            // Any throwable from the processor is logged and swallowed, so the method returns null
            // and the upload goes on without a report.
            traceLog = new StorageProcessor().b(context);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return traceLog;
    }

    public final synchronized void upload(Context context, DiagnosisTask diagnosisTask, UploadTaskStatus callback) {
        // Returns without calling the callback when the context is missing or the task has no
        // directory name; diagnosisTask itself must be non-null or this line throws.
        if (context == null || TextUtils.isEmpty(diagnosisTask.dirName)) {
            return;
        }

        // When the app-specific external directory is unavailable, the fallback is <common
        // external dir>/<package name>/<dirName>.
        File uploadFileDir = context.getExternalFilesDir(diagnosisTask.dirName);
        if (uploadFileDir == null) {
            File filePath = new File(TransUtils.getCommonExternalStorageDir(), context.getPackageName());
            uploadFileDir = new File(filePath, diagnosisTask.dirName);
        }

        // Creates the directory and any missing parents; an existing directory is left as it is.
        if (!uploadFileDir.isDirectory() || !uploadFileDir.exists()) {
            uploadFileDir.mkdirs();
        }

        // The list may stay empty when the report is empty or collection throws; zipping is still
        // attempted with no entries.
        List<File> files = new ArrayList<File>();

        //缓存信息采集
        try {
            String traceLog = readStorageStructure(context);
            if (!TextUtils.isEmpty(traceLog)) {
                String processTag = LoggerFactory.getProcessInfo().getProcessTag();
                // Seconds come from integer division, so a clock of 12345 ms and process tag X
                // give 12_X.txt.
                String storageFileName = System.currentTimeMillis() / 1000 + "_" + processTag + ".txt";
                File storageLogFile = new File(uploadFileDir, storageFileName);
                FileUtils.writeFile(storageLogFile, traceLog, true);
                files.add(storageLogFile);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        //结束,生成文件
        File zipFile = new File(uploadFileDir, diagnosisTask.dirName + ".zip");
        String zipFilePath = zipFile.getAbsolutePath();
        try {
            ZipUtils.zipFile(files, zipFilePath, null, null);
        } catch (Throwable e) {
            String msg = Log.getStackTraceString(e);
            LoggerFactory.getTraceLogger().error(TAG, msg);
            // The full stack trace is logged and also sent to the callback; unlike the cleanup
            // wrapper, this call needs a non-null callback.
            callback.onFail(Code.ZIPPING_ERROR, "[StorageTracer.startStorageTrace] " + msg);
            return;
        }

        // A zip call that returns without throwing but leaves no file is reported as the same
        // zipping error.
        if (!zipFile.exists()) {
            callback.onFail(Code.ZIPPING_ERROR, "[StorageTracer.startStorageTrace] " + zipFilePath + " is not exist");
            return;
        }

        // Passes false here, whereas the tracing path passes true only for manually triggered
        // tasks.
        String whiteList = UploadPayloadBuilder.build(false);

        UploadTaskRunner task = new UploadTaskRunner(zipFilePath, whiteList, context, diagnosisTask,
            new StorageCleanupCallback(StorageUploader.this, callback, zipFilePath));

        // run is called directly, so the upload executes on the calling thread while this method
        // still holds the instance lock.
        task.run();
    }

}
