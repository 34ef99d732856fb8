/*
 * Singleton that copies one DiagnoseTask into an upload config and chooses an uploader by task
 * type. Any type other than traceview, storage or file is handled as a log task. A log task
 * recursively gathers files from the log and schema log directories whose time span overlaps the
 * task window, then hands them to one LogUploader call. In this class, the callback is told of a
 * failure directly only when a file task names a path that is not a file.
 */
package com.alipay.mobile.logmonitor.cache.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.MdapLogUploadManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.cache.diagnose.DiagnoseTask;
import com.alipay.mobile.logmonitor.storage.StorageUploader;
import com.alipay.mobile.logmonitor.tracing.TracingUploader;
import com.alipay.mobile.logmonitor.upload.DiagnosisTask;
import com.alipay.mobile.logmonitor.upload.LogUploader;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries out one diagnosis task by its type: "log" uploads the log files written between its
 * from and to times (begun by the to time, last written from the from time on), "traceview" a
 * method trace, "storage" the app's storage layout, "file" the file it names.
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class TaskUploader {

    private static final TaskUploader INSTANCE = new TaskUploader();

    public static TaskUploader getInstance() {
        return INSTANCE;
    }

    /**
     * The config's shared fields are filled before the type is checked, so every uploader sees the
     * same task id, user, folder, trigger and network type.
     */
    public void upload(Context context, DiagnoseTask task, UploadTaskStatus callback) {
        DiagnosisTask config = new DiagnosisTask();
        config.taskId = task.taskId;
        config.userId = task.userId;
        // A null or empty uniqueId falls back to the folder name "diagnose".
        config.dirName = TextUtils.isEmpty(task.uniqueId) ? "diagnose" : task.uniqueId;
        config.trigger = task.source;
        config.networkType = task.networkType;
        // sizeLimit is set only for a positive traceviewSize, so 0 keeps the config's default. It
        // is set for every task type, not just traceview.
        if (task.traceviewSize > 0) {
            config.sizeLimit = task.traceviewSize;
        }
        if ("traceview".equals(task.taskType)) {
            TracingUploader uploader = new TracingUploader(context, config.dirName, config);
            uploader.callback = callback;
            uploader.upload();
        } else if ("storage".equals(task.taskType)) {
            StorageUploader.getInstance().upload(context, config, callback);
        } else if ("file".equals(task.taskType)) {
            // String.valueOf turns a null path into "null", so the isFile check rejects it instead
            // of new File throwing.
            File file = new File(String.valueOf(task.retrieveFilePath));
            // Directories and missing paths stop here, and nothing is uploaded.
            if (!file.isFile()) {
                callback.onFail(Code.UPLOADING_ERROR, "no file " + task.retrieveFilePath);
                return;
            }
            List<File> files = new ArrayList<File>();
            files.add(file);
            new LogUploader(context, config, callback).upload(files, null);
        } else {
            List<File> files = new ArrayList<File>();
            // Both directories feed the same list, so one upload call sends the matches from both.
            // The list may be empty.
            collect(MdapLogUploadManager.getInstance().getLogDir(), task.fromTime, task.toTime, files);
            collect(MdapLogUploadManager.getInstance().getSchemaLogDir(), task.fromTime, task.toTime, files);
            new LogUploader(context, config, callback).upload(files, null);
        }
    }

    /**
     * listFiles returns null for a path that is not a readable directory, and such a directory
     * adds nothing.
     */
    private static void collect(File dir, long from, long to, List<File> into) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, from, to, into);
            } else if (file.lastModified() >= from && begun(file) <= to) {
                into.add(file);
            }
        }
    }

    /** When a log file was begun: the time its name starts with ("<millis>_<log type>"), else its last change. */
    private static long begun(File file) {
        try {
            // Without an underscore the whole name is parsed, so a name like "app.log" falls back
            // to lastModified. Such a file is then kept only if lastModified lies inside the
            // window.
            return Long.parseLong(file.getName().split("_")[0]);
        } catch (NumberFormatException e) {
            return file.lastModified();
        }
    }
}
