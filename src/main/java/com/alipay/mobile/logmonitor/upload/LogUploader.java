package com.alipay.mobile.logmonitor.upload;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;
import com.alipay.mobile.monitor.util.ZipUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Uploads log files in one zip: entries are renamed with their time ("<millis>_x" becomes
 * "<yyyyMMddHHmmss>_x", files of the backup dir get "_bak"), one retry after a failure.
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class LogUploader {

    public static final String TAG = "LogUploader";
    static final String BAK_DIR = "bak";

    final Context context;
    final UploadTaskStatus callback;
    final DiagnosisTask config;
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    final List<File> positiveFiles = new ArrayList<File>();

    public LogUploader(Context context, DiagnosisTask config, UploadTaskStatus callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    /** Zips the files into the task's dir and uploads the zip; targetFile, when given, keeps the zip afterwards. */
    public void upload(List<File> files, File targetFile) {
        positiveFiles.clear();
        positiveFiles.addAll(files);
        File dir = context.getExternalFilesDir(config.dirName);
        if (dir == null) {
            dir = new File(context.getFilesDir(), config.dirName);
        }
        dir.mkdirs();
        File zipFile = new File(dir, config.dirName + "_" + System.currentTimeMillis() + ".zip");
        StringBuilder message = new StringBuilder("task ").append(config.taskId).append(", files: ").append(files.size());
        try {
            ZipUtils.zipFile(files, zipFile.getAbsolutePath(), null, new ZipEntryNameHandler(this, BAK_DIR));
        } catch (Throwable e) {
            if (callback != null) {
                callback.onFail(Code.ZIPPING_ERROR, message + ", " + e);
            }
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("whiteList", UploadPayloadBuilder.build(config.trigger == Code.TASK_BY_MANUAL));
        UploadCallback2 uploadCallback = new UploadCallback2(this, message, targetFile, zipFile, params);
        new UploadTaskRunner(zipFile.getAbsolutePath(), params.get("whiteList"), context, config, uploadCallback).run();
    }

    void retryUpload(File zipFile, UploadCallback2 uploadCallback, HashMap params, String logTag) {
        new UploadTaskRunner(zipFile.getAbsolutePath(), (String) params.get("whiteList"), context, config, uploadCallback).run();
    }
}
