package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.alipay.mobile.common.logging.api.abtest.AbtestInfoGetter;
import com.alipay.mobile.common.logging.api.encrypt.LogEncryptClient;
import com.alipay.mobile.common.logging.api.interceptor.TraceLoggerInterceptor;
import com.alipay.mobile.common.logging.MdapLogUploadManager;
import com.alipay.mobile.common.logging.util.FileUtil;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.logmonitor.upload.DiagnosisTask;
import com.alipay.mobile.logmonitor.upload.LogUploader;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The program's log context: the ids and versions each log line carries, the biz params added to
 * every line, and the log itself: each event goes to the Android log and is kept for its log type
 * (the event's category); flush writes the kept lines to the type's file in the log dir
 * (MdapLogUploadManager, named "<time of its first line>_<log type>"), upload sends it to the log
 * server. Made by LoggerFactory.init.
 */
public class LogContext {
    private static final String TAG = "LogContext";
    private final Context context;
    private final String sessionId = UUID.randomUUID().toString();
    private final Map<String, String> bizExternParams = new ConcurrentHashMap<>();
    private volatile String productId;
    private volatile String productVersion;
    private volatile String releaseType;
    private volatile String channelId;
    private volatile String clientId;
    private volatile String deviceId;
    private volatile String userId;
    private volatile String sourceId;
    private volatile String hotpatchVersion;
    private volatile String hotpatchDesc;
    private volatile String hotpatchBundleVersion;
    private volatile String lastClientEvent = "";
    private volatile int appLogMaxSize;
    private volatile TraceLoggerInterceptor traceLoggerInterceptor;
    /** Lines not yet written, by log type; the files an upload is sending. */
    private final Map<String, StringBuilder> pending = new HashMap<>();
    private final Map<String, Long> firstLines = new HashMap<>();
    private final Set<File> sending = new HashSet<>();
    /** Uploads go one after the other, off the caller's thread. */
    private final ExecutorService uploads = Executors.newSingleThreadExecutor();

    public LogContext(Context context) {
        this.context = context;
        PackageInfo info = packageInfo();
        productVersion = info == null ? null : info.versionName;
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * Writes one line to the Android log under "category.tag", and keeps it for the log type
     * "category".
     */
    public void appendLogEvent(LogEvent event) {
        String tag = event.getTag() == null || event.getTag().isEmpty()
                ? event.getCategory() : event.getCategory() + "." + event.getTag();
        Log.println(event.getLevel().levelInt, tag, String.valueOf(event.getMessage()));
        keep(event.getCategory(), tag + ": " + event.getMessage());
    }

    /** Keeps a line for the log type; a type's lines are written once they pass 8 KB. */
    synchronized void keep(String logType, String line) {
        StringBuilder lines = pending.get(logType);
        if (lines == null) {
            lines = new StringBuilder();
            pending.put(logType, lines);
            firstLines.put(logType, System.currentTimeMillis());
        }
        lines.append(LoggingUtil.getNowTime()).append(' ').append(line).append('\n');
        if (lines.length() > 8192) {
            write(logType);
        }
    }

    /** Whether the file holds lines of the log type (of any type when null) not uploaded yet. */
    private static boolean unsent(File file, String logType) {
        String name = file.getName();
        return logType == null ? !name.contains(".pzt") : name.substring(name.indexOf('_') + 1).equals(logType);
    }

    /** The type's one file not uploaded yet; a new one is named by the time of its first line. */
    private File fileOf(String logType) {
        File dir = MdapLogUploadManager.getInstance().getLogDir();
        File[] kept = dir.listFiles();
        for (File file : kept == null ? new File[0] : kept) {
            if (unsent(file, logType)) {
                return file;
            }
        }
        Long firstLine = firstLines.get(logType);
        File file = new File(dir, (firstLine == null ? System.currentTimeMillis() : firstLine) + "_" + logType);
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.w(TAG, "create " + file, e);
        }
        return file;
    }

    /**
     * Appends the type's kept lines to its file (they wait while that file is being sent); then the
     * oldest files go while the log dir holds more than appLogMaxSize.
     */
    private synchronized void write(String logType) {
        File target = pending.containsKey(logType) ? fileOf(logType) : null;
        if (target == null || sending.contains(target)) {
            return;
        }
        try {
            firstLines.remove(logType);
            FileUtil.writeFile(target, pending.remove(logType).toString(), true);
        } catch (IOException e) {
            Log.w(TAG, "write " + logType, e);
        }
        File[] kept = MdapLogUploadManager.getInstance().getLogDir().listFiles();
        if (appLogMaxSize <= 0 || kept == null) {
            return;
        }
        Arrays.sort(kept, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long size = 0;
        for (File file : kept) {
            size += file.length();
        }
        for (int i = 0; i < kept.length && size > appLogMaxSize; i++) {
            size -= kept[i].length();
            kept[i].delete();
        }
    }

    /**
     * Writes the kept lines of the log type (every type when null) to its file, and uploads the
     * type's files when asked.
     */
    public void flush(boolean upload) {
        flush(null, upload);
    }

    public synchronized void flush(String logType, boolean upload) {
        for (String type : logType == null ? new ArrayList<>(pending.keySet()) : Arrays.asList(logType)) {
            write(type);
        }
        if (upload) {
            upload(logType);
        }
    }

    /**
     * Sends the written files of the log type (every type when null) that are not uploaded yet to
     * the log server, off the caller's thread; lines kept meanwhile wait, and once the files are
     * sent the type's lines go to a new file.
     */
    public void upload(final String logType) {
        uploads.execute(new Runnable() {
            @Override
            public void run() {
                List<File> sent = new ArrayList<>();
                synchronized (LogContext.this) {
                    // lines that waited while an earlier upload sent their file
                    for (String type : new ArrayList<>(pending.keySet())) {
                        if (logType == null || type.equals(logType)) {
                            write(type);
                        }
                    }
                    File[] kept = MdapLogUploadManager.getInstance().getLogDir().listFiles();
                    for (File file : kept == null ? new File[0] : kept) {
                        if (file.length() > 0 && unsent(file, logType)) {
                            sent.add(file);
                        }
                    }
                    sending.addAll(sent);
                }
                if (!sent.isEmpty()) {
                    send(logType, sent);
                }
                synchronized (LogContext.this) {
                    sending.clear();
                }
            }
        });
    }

    /** Sends the files in one zip (logmonitor's LogUploader), which marks them uploaded when sent. */
    private void send(String logType, List<File> sent) {
        DiagnosisTask task = new DiagnosisTask();
        task.taskId = logType;
        task.userId = userId;
        task.dirName = "mdap";
        task.renamePositiveFiles = true;
        new LogUploader(context, task, new UploadTaskStatus() {
            @Override
            public void onSuccess(String message) {
                Log.i(TAG, "uploaded " + message);
            }

            @Override
            public void onFail(Code code, String message) {
                Log.w(TAG, "upload " + code + ": " + message);
            }
        }).upload(sent, null);
    }

    /** Writes the type's kept lines, then uploads them. */
    public void uploadAfterSync(String logType) {
        flush(logType, true);
    }

    public void setAppLogMaxSize(int size) {
        appLogMaxSize = size;
    }

    public TraceLoggerInterceptor getTraceLoggerInterceptor() {
        return traceLoggerInterceptor;
    }

    public void setTraceLoggerInterceptor(TraceLoggerInterceptor interceptor) {
        traceLoggerInterceptor = interceptor;
    }

    public void putBizExternParams(String key, String value) {
        if (key != null) {
            if (value == null) {
                bizExternParams.remove(key);
            } else {
                bizExternParams.put(key, value);
            }
        }
    }

    public Map<String, String> getBizExternParams() {
        return bizExternParams;
    }

    public void notifyClientEvent(String event, Object data) {
        lastClientEvent = event == null ? "" : event;
    }

    /**
     * The last client event noted (for example "gotoForeground").
     */
    public String getClientStatus(boolean registStub, boolean nativeCrash, String stackInfo) {
        return lastClientEvent;
    }

    /**
     * 64 when the process runs 64-bit, else 32.
     */
    public int runningBit() {
        return Process.is64Bit() ? 64 : 32;
    }

    /**
     * 64 when the device supports 64-bit code, else 32.
     */
    public int getProductABIBit() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0 ? 64 : 32;
    }

    public String getReleaseCode() {
        PackageInfo info = packageInfo();
        return info == null ? null : String.valueOf(info.getLongVersionCode());
    }

    public String getApkUniqueId() {
        PackageInfo info = packageInfo();
        return info == null ? null : info.versionName + "_" + info.lastUpdateTime;
    }

    public String getLanguage() {
        return Locale.getDefault().toString();
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Page, storage and local params are kept by page tracking, which this program has not.
     */
    public String getContextParam(String key) {
        return null;
    }

    public String getStorageParam(String key) {
        return null;
    }

    public String getLocalParam(String key) {
        return null;
    }

    public String getCurrentPageId() {
        return null;
    }

    public String getVituralUserId() {
        return null;
    }

    public boolean isPositiveDiagnose() {
        return false;
    }

    public LogEncryptClient getLogEncryptClient() {
        return null;
    }

    public AbtestInfoGetter getAbtestInfoGetter() {
        return null;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getHotpatchVersion() {
        return hotpatchVersion;
    }

    public void setHotpatchVersion(String hotpatchVersion) {
        this.hotpatchVersion = hotpatchVersion;
    }

    public String getHotpatchDesc() {
        return hotpatchDesc;
    }

    public void setHotpatchDesc(String hotpatchDesc) {
        this.hotpatchDesc = hotpatchDesc;
    }

    public String getHotpatchBundleVersion() {
        return hotpatchBundleVersion;
    }

    public void setHotpatchBundleVersion(String hotpatchBundleVersion) {
        this.hotpatchBundleVersion = hotpatchBundleVersion;
    }
}
