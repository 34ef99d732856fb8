/*
 * Records which cache root directory one collection session settles on and reports it as an event
 * on a background IO task. A session starts when begine stores the calling thread's name.
 * fromFramework and end only take effect while collecting is on and when called from a thread with
 * that same name. end stops collection, keeps the path's absolute form and queues reportPath,
 * which classifies the path and sends it with the framework flag and process name. Every public
 * recording method does nothing when closeReport, read from DirConf as the single eager instance
 * is built, is true.
 */
package com.alipay.xmedia.apmutils.report;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.config.DirConf;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.report.XMediaLog;
import com.alipay.xmedia.common.biz.thread.TaskService;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.thread.APMTaskService;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 记录并上报 cachePath。<br/>
 * 是单例实现，不能从外部 new 实例，要使用必须调用 getIns 获取单例。
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class CachePathReport {
    private static final String  CASE_ID = "UC-MM-C2010";
    private static final String  SEED_ID = "CacheRootDir";
    private static final Logger  mLogger = Logger.getLogger(CachePathReport.class.getSimpleName());
    /**
     * Set by begine and cleared by end, so between them the session is open for fromFramework and
     * end.
     */
    private volatile boolean    startCollectData  = false;
    private static CachePathReport mIns     = new CachePathReport();
    /**
     * Matched by name only; a second begine replaces it, handing the session to the newer caller.
     */
    private String              mThreadName;
    /**
     * Written under the lock in end just before the report task is queued, then read by reportPath
     * on the IO thread.
     */
    private String              mPath;
    private boolean         fromFramework = false;
    private volatile boolean closeReport = DirConf.closeReportCachePath();

    private CachePathReport() { }

    /**
     * 开始记录 cachePath，记下当前线程名，后续只有同一线程的调用才会被记录。
     */
    public synchronized void begine() {
        if(!closeReport) {
            startCollectData = true;
            mLogger.d("begin~");
            mThreadName = getThreadName();
        }
    }

    /**
     * 记录 cachePath 是否来自于 framework 中获取。
     */
    public synchronized void fromFramework(boolean fromFramework) {
        if(!closeReport) {
            if (startCollectData) {
                // 整个过程中不允许有其他线程插入
                String threadName = getThreadName();
                if (mThreadName != null && mThreadName.equals(threadName)) {
                    mLogger.d("fromFramework~");
                    this.fromFramework = fromFramework;
                }
            }
        }
    }

    /**
     * 结束记录，并异步上报获取到的路径。
     */
    public synchronized void end(File rootDir) {
        if(!closeReport) {
            if (startCollectData) {
                // 整个过程中不允许有其他线程插入
                String threadName = getThreadName();
                if (mThreadName != null && mThreadName.equals(threadName)) {
                    // Closing the session before queueing means a repeated end without a new
                    // begine is ignored, so one session yields at most one report.
                    startCollectData = false;
                    mLogger.d("end~");
                    // A null rootDir is still reported, with a null path that getPathType maps to
                    // 0.
                    mPath = rootDir == null ? null : rootDir.getAbsolutePath();
                    // The report runs off the calling thread, so end returns without waiting for
                    // the event to be sent.
                    TaskService.INS.execute(APMTaskService.ExecutorServiceType.TYPE_IO, new Runnable() {
                        @Override
                        public void run() {
                            reportPath();
                        }
                    });
                }
            }
        }
    }

    public static CachePathReport getIns() {
        return mIns;
    }

    /**
     * param1: 来源类型，1-android/data..，2-/alipay/..，3-data/data，0-未知<br/>
     * param2: 是否 framework 中获取，1-否，2-是<br/>
     * param3: 获取到的路径
     */
    private void reportPath() {
        try {
            LinkedHashMap<String, String> reportAttrs = new LinkedHashMap<>();
            reportAttrs.put("param1", String.valueOf(getPathType(mPath)));
            // The value sent is whatever fromFramework holds when the task runs.
            reportAttrs.put("param2", fromFramework ? "2" : "1");
            reportAttrs.put("param3", mPath);
            reportAttrs.put("pn", AppUtils.getProcessName());

            XMediaLog.reportEvent(SEED_ID, CASE_ID, reportAttrs, true);
        } catch (Exception e) {
            mLogger.e(e, "reportAudioRecord");
        }
    }

    /**
     * Compares in lower case and the first match wins, e.g.
     * "/storage/emulated/0/Android/data/pkg/cache" gives 1 even if it also contains "/alipay/",
     * while "/data/data/pkg/files" falls through to 3; null or empty gives 0.
     */
    private static int getPathType(String path) {
        int result = 0;
        if(path != null && path.length() > 0) {
            String low = path.toLowerCase();
            if(low.contains("/android/data")) {
                result = 1;
            } else if(low.contains("/alipay/")) {
                result = 2;
            } else if(low.contains("/data/data")) {
                result = 3;
            }
        }
        return result;
    }

    private static String getThreadName()  {
        // Kept as the result if reading the current thread's name throws.
        String result = "default_name";
        try{
            result = Thread.currentThread().getName();
        } catch (Throwable ignore){}
        return result;
    }
}
