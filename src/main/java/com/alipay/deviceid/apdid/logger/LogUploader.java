/*
 * Uploads at most one finished log file per run, on a background thread, and prunes the directory.
 * File names are sorted, so names that are dates sort oldest first. The newest file that is not
 * today's is chosen, read, wrapped in JSON and sent through rpcService.uploadStackLog, and then
 * the first size sorted files are deleted. For example, with d1, d2 and today's file, d2 is sent
 * and size becomes 2: on success d1 and d2 are deleted, and on failure only d1, so d2 is retried
 * next time. Older files are deleted without being sent.
 */
package com.alipay.deviceid.apdid.logger;

import android.content.Context;

import com.alipay.deviceid.apdid.network.service.impl.RpcService;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.deviceid.tool.other.FileTool;
import com.alipay.iot.middleware.device.biz.lancet.LogUploaderThread;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", BundleName = "iot-middleware-device", Product = "基础组件")
public class LogUploader {

    private static final String LOG_JSON_STR_CODE = "type";
    private static final String LOG_JSON_STR_ERROR = "error";

    private File logFileDir = null;
    private RpcService rpcService = null;

    public LogUploader(String logFileDirPath, RpcService rpcService) {
        this.logFileDir = new File(logFileDirPath);
        this.rpcService = rpcService;
    }

    /**
     * Must produce exactly the name LogClient uses, since the equality test below relies on it to
     * recognise the file still being written.
     */
    private static String getCurrentLogFileName() {
        String currentLogName = null;
        String logExt = ".log";

        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        currentLogName = format.format(date);
        currentLogName += logExt;
        return currentLogName;
    }

    /**
     * Yields an object with "type" set to "id" and "error" holding the file text; if a put throws,
     * the empty string is returned instead.
     */
    private static String pkgLogString(String log) {
        String s = "";
        String code = "id";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LOG_JSON_STR_CODE, code);
            jsonObject.put(LOG_JSON_STR_ERROR, log);
            s = jsonObject.toString();
        } catch (Exception e) {
            return s;
        }
        return s;
    }

    /**
     * Does nothing when the directory is missing, is not a directory or is empty.
     */
    private synchronized void uploadLogFile() throws JSONException {
        if (logFileDir != null &&
                logFileDir.exists() &&
                logFileDir.isDirectory() &&
                logFileDir.list().length != 0) {
            List<String> fileList = new ArrayList<String>();
            String[] filenames = logFileDir.list();
            for (String str : filenames) {
                fileList.add(str);
            }
            Collections.sort(fileList);
            String fileName = fileList.get(fileList.size() - 1);
            int size = fileList.size();
            // Today's file is never uploaded or deleted: size drops by one so the delete loop
            // stops before it, and if it is the only file the method returns.
            if (fileName.equals(getCurrentLogFileName())) {
                //  当前正在写日志的文件
                if (fileList.size() >= 2) {
                    fileName = fileList.get(fileList.size() - 2);
                    size--;
                } else {
                    //  只有一个文件且正在写日志，直接结束
                    return;
                }
            }
            String str = FileTool.read(logFileDir.getAbsolutePath(), fileName);
            str = pkgLogString(str);
            // On failure, size shrinks by one more so the file just tried survives the delete
            // loop.
            if (!rpcService.uploadStackLog(str)) {
                size--;
            }
            // Deletes the oldest size files in sorted order, which ends with the uploaded file on
            // success and stops just before it on failure.
            for (int i = 0; i < size; i++) {
                String tempStr = fileList.get(i);
                File file = new File(logFileDir, tempStr);
                file.delete();
            }
        }
    }

    /**
     * Returns immediately; any exception from the upload is caught and logged inside the worker
     * thread.
     */
    public void uploadLog(Context context) {
        LogUploaderThread uploaderThread = new LogUploaderThread(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadLogFile();
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        });
        uploaderThread.start();
    }
}
