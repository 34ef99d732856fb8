/*
 * Times named milestones on the main thread as gaps between splits, and drives a diagnosis service
 * for milestones configured as dump tasks. The first configured split starts a task, later
 * configured splits open sub-sections of it, and end stops the task, optionally posting a disk
 * write of its result to a background handler thread. Sub-thread diagnosis results come back
 * through TaskDiagnosisResultCallback, which can also queue disk writes. commit runs once: it
 * gathers split gaps, diagnosis results and first-click delay, logs them, uploads a behaviour
 * event when the link type is enabled, and stops the handler thread. State sits in one shared
 * instance plus several static fields.
 */
package com.alipay.mobile.common.logging.util.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.util.FileUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanLoggingDelegator;
import com.alipay.tianyan.mobilesdk.TianyanLoggingHolder;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This trace logger is suppose to use in main thread, not for multithreading
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class TraceMonitor {

    private static TraceMonitor instance = new TraceMonitor();
    /**
     * Static; set by stop and by the first commit, after which splits, ends and commits are
     * ignored.
     */
    private static boolean stopped = false;
    /**
     * Link type codes passed to commit and matched against the TraceMonitorLinkType preference; -1
     * marks an unknown type.
     */
    public static final int LINK_TYPE_FIRST_LOGIN_HOMEPAGE = 1;
    public static final int LINK_TYPE_LOGOUT_HOMEPAGE = 2;
    public static final int LINK_TYPE_OVERLAY_INSTALL_HOMEPAGE = 3;
    public static final int LINK_TYPE_CLOD_START_NOT_FIRST = 4;
    public static final int LINK_TYPE_DEFAULT_UNKNOWN = -1;
    public static int sColdStartupLinkType = LINK_TYPE_DEFAULT_UNKNOWN;

    private Map<String, Long> splitTimes = new LinkedHashMap<String, Long>();
    private int endIndex = 1;
    /**
     * Task name to diagnosis flags parsed from ExpTraceDiagnosePeriod; null until that preference
     * gives a value.
     */
    private Map<String, DumpTask> dumpTasks = null;
    /**
     * Dump-task split opened most recently; the next split or end closes its main-thread
     * sub-section.
     */
    private String currentSection = null;
    private SharedPreferences sharedPreferences;
    /**
     * One callback for all tasks, so sub-thread results from every task collect in it until commit
     * reads them.
     */
    private TianyanLoggingDelegator.ITaskDiagnosisCallback diagnosisCallback = new TaskDiagnosisResultCallback();
    /**
     * True while no task runs; with currentMainTask and taskStartTime it tracks the one active
     * task, which later dump-task splits join as sub-sections.
     */
    private static boolean noActiveTask=true;
    private static String currentMainTask;
    /**
     * Wall-clock start of the active task, unlike split times, which use elapsedRealtime; this
     * value goes into disk records.
     */
    private static long taskStartTime=0;
    /**
     * Created lazily by ensureHandler for disk writes and quit by commit.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Only set, by recordLaunchFinish; nothing here resets it.
     */
    private static boolean launchFinished=false;

    public static TraceMonitor getMonitor() {
        return instance;
    }

    /**
     * @param split critical point and latest task name
     */
    public void addMainSplit(String split) {
        if (stopped) {
            return;
        }
        if (TextUtils.isEmpty(split)) {
            return;
        }
        //非主线程，直接返回
        if (!"main".equalsIgnoreCase(Thread.currentThread().getName())) {
            return;
        }
        // A repeated name is ignored entirely: it neither moves its timestamp nor opens or closes
        // any section.
        if (splitTimes.containsKey(split)) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        splitTimes.put(split, now);
        // Any new split closes the open section; the main-thread sub-section is ended under the
        // new split's name, and only while a task is running.
        if (currentSection != null) {
            if (!noActiveTask && dumpTasks.get(currentSection).mainThreadTask) {
                TianyanLoggingDelegator.IMainTaskDiagnosis mainTaskDiagnosis = TianyanLoggingHolder.getInstance().getMainTaskDiagnosis();
                if (mainTaskDiagnosis != null) {
                    mainTaskDiagnosis.endSubSection(split);
                }
            }
            currentSection = null;
        }
        // Only configured names drive diagnosis. With ExpTraceDiagnosePeriod
        // "login:1:1:0,home:1:0:0", split login starts main and sub-thread diagnosis; a later
        // split home ends login's section and starts sub-section home.
        if (hasDumpTask(split)) {
            DumpTask dumpTask = dumpTasks.get(split);
            if (noActiveTask) {
                if(dumpTask.mainThreadTask) {
                    TianyanLoggingDelegator.IMainTaskDiagnosis mainTaskDiagnosis = TianyanLoggingHolder.getInstance().getMainTaskDiagnosis();
                    if (mainTaskDiagnosis != null) {
                        mainTaskDiagnosis.start(split);
                    }
                }
                if (dumpTask.subThreadTask) {
                    TianyanLoggingDelegator.ITaskDiagnosis taskDiagnosis = TianyanLoggingHolder.getInstance().getTaskDiagnosis();
                    if (taskDiagnosis != null) {
                        taskDiagnosis.start(split);
                    }
                }
                // Active-task state is static and is cleared only by end.
                taskStartTime=System.currentTimeMillis();
                currentMainTask = split;
                noActiveTask=false;
            } else {
                if (dumpTask.mainThreadTask) {
                    TianyanLoggingDelegator.IMainTaskDiagnosis mainTaskDiagnosis = TianyanLoggingHolder.getInstance().getMainTaskDiagnosis();
                    if (mainTaskDiagnosis != null) {
                        mainTaskDiagnosis.startSubSection(split);
                    }
                }
            }
            // Set even when both flags are false, so the next split or end treats this as an open
            // section.
            currentSection = split;
        }
    }

    /**
     * Forwards the id to both diagnosis services; splits and active-task fields stay untouched.
     */
    public void cancel(String transId){
        TianyanLoggingDelegator.IMainTaskDiagnosis mainTaskDiagnosis = TianyanLoggingHolder.getInstance().getMainTaskDiagnosis();
        if (mainTaskDiagnosis != null) {
            mainTaskDiagnosis.cancel(transId);
        }

        TianyanLoggingDelegator.ITaskDiagnosis taskDiagnosis = TianyanLoggingHolder.getInstance().getTaskDiagnosis();
        if (taskDiagnosis != null) {
            taskDiagnosis.cancel(transId);
        }
    }

    public void end(String exceptionName) {
        if (stopped) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // An empty name records the next p_end_N marker; any other name is stored as given, and
        // reusing a name overwrites its time but keeps its place in the order.
        if (TextUtils.isEmpty(exceptionName)) {
            splitTimes.put("p_end_" + endIndex, now);
            endIndex++;
        } else {
            splitTimes.put(exceptionName, now);
        }

        // The main-thread sub-section is ended with the exception name, which is null or empty for
        // a plain end.
        if (currentSection != null) {
            if (dumpTasks.get(currentSection).mainThreadTask) {
                TianyanLoggingDelegator.IMainTaskDiagnosis mainTaskDiagnosis = TianyanLoggingHolder.getInstance().getMainTaskDiagnosis();
                if (mainTaskDiagnosis != null) {
                    mainTaskDiagnosis.endSubSection(exceptionName);
                }
            }
            currentSection = null;
        }
        // Only a running task is finished; a second end with no new task-starting split just
        // records another marker.
        if (!TextUtils.isEmpty(currentMainTask)) {
            DumpTask dumpTask = dumpTasks.get(currentMainTask);
            if(dumpTask.mainThreadTask) {
                TianyanLoggingDelegator.IMainTaskDiagnosis mainTaskDiagnosis = TianyanLoggingHolder.getInstance().getMainTaskDiagnosis();
                if(mainTaskDiagnosis!=null) {
                    mainTaskDiagnosis.stop(currentMainTask);
                }
                // The main-task result is fetched and written later on the handler thread, after
                // stop was called here.
                if (dumpTask.dropDisk) {
                    ensureHandler();
                    handler.post(new DropDiskRunnable(currentMainTask, DiagnosisType.MAIN_TASK, taskStartTime, null));
                }
                }
            if(dumpTask.subThreadTask) {
                TianyanLoggingDelegator.ITaskDiagnosis taskDiagnosis = TianyanLoggingHolder.getInstance().getTaskDiagnosis();
                if (taskDiagnosis != null) {
                    // Registering the start time before ending lets the callback write the
                    // sub-thread result to disk when it arrives.
                    if (dumpTask.dropDisk && (diagnosisCallback instanceof TaskDiagnosisResultCallback)) {
                        ((TaskDiagnosisResultCallback) diagnosisCallback).needDropDisk(currentMainTask, taskStartTime);
                    }
                    taskDiagnosis.end(currentMainTask, diagnosisCallback);
                }
            }
            // Reset so the next configured split starts a new task.
            noActiveTask=true;
            currentMainTask = null;
            taskStartTime=0;
            }
    }

    /**
     * Creates the background thread and its handler on first use and reuses them afterwards; every
     * disk write is posted through this handler.
     */
    private void ensureHandler() {
        if(handler == null) {
            if(handlerThread == null) {
                handlerThread = new HandlerThread("trace_monitor", 19);
                handlerThread.start();
            }
            handler = new Handler(handlerThread.getLooper());
        }
    }

    public void end() {
        end(null);
    }

    public void stop() {
        stopped = true;
    }

    public void commit(int linkType) {
        if (stopped) {
            return;
        }
        // Set before any work, so commit runs at most once, even when it returns early below.
        stopped = true;
        String splitString = buildSplitString();
        TianyanLoggingDelegator.IMainTaskDiagnosis mainTaskDiagnosis = TianyanLoggingHolder.getInstance().getMainTaskDiagnosis();
        Map<String, String> allResults = null;
        if (mainTaskDiagnosis != null) {
            allResults = mainTaskDiagnosis.getAllResults();
        }
        if (TextUtils.isEmpty(splitString)) {
            LoggerFactory.getTraceLogger().info("TraceMonitor", "trace is null");
            return;
        }
        //如果任务结束标志没有成功，直接结束
        if (!TextUtils.isEmpty(currentMainTask)) {
            // Only the sub-thread diagnosis is ended here; the main-thread diagnosis and the
            // active-task fields are left as they are.
            TianyanLoggingDelegator.ITaskDiagnosis subTaskDiagnosis = TianyanLoggingHolder.getInstance().getTaskDiagnosis();
            if (subTaskDiagnosis != null) {
                subTaskDiagnosis.end(currentMainTask, diagnosisCallback);
            }
        }
        String taskTimeDistribution = null;
        String taskResult = null;
        if (allResults != null) {
            taskResult = allResults.get("MainTaskResult");
            taskTimeDistribution = allResults.get("MainTaskTimeDistribution");
        }

        Map<String,String> map = new HashMap<String, String>();
        if(!TextUtils.isEmpty(taskTimeDistribution)) {
            map.put("MainTaskTimeDistribution",taskTimeDistribution);
        }
        long[] firstClickDelayRecords = null;
        if(mainTaskDiagnosis != null) {
            firstClickDelayRecords = mainTaskDiagnosis.getFirstClickDelay();
        }
        // Kept only when exactly two values are present and neither is -1; for example {120, 45}
        // becomes "120|45".
        if (firstClickDelayRecords != null && firstClickDelayRecords.length == 2) {
            if (firstClickDelayRecords[0] != -1 && firstClickDelayRecords[1] != -1) {
                StringBuilder builder = new StringBuilder();
                builder.append(firstClickDelayRecords[0]);
                builder.append('|');
                builder.append(firstClickDelayRecords[1]);
                map.put("FirstClickDelay", builder.toString());
            }
        }

        // Null until the first callback has delivered a result.
        Map<String, String> taskDiagnosis = diagnosisCallback.getResult();
        if(taskDiagnosis != null && !taskDiagnosis.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            Set<Map.Entry<String, String>> diagnosisRecords = taskDiagnosis.entrySet();
            for(Map.Entry<String, String> value : diagnosisRecords) {
                String key = value.getKey();
                String taskResultInfo = value.getValue();
                // Entries with an empty name or result are skipped; the rest are joined as
                // name#result in map order, so a→x and b→y give "a#x|b#y" once the trailing bar is
                // removed.
                if(TextUtils.isEmpty(key)
                        || TextUtils.isEmpty(taskResultInfo)) {
                    continue;
                }
                //key#value|
                builder.append(key);
                builder.append('#');
                builder.append(taskResultInfo);
                builder.append('|');
            }
            String taskDiagnosisInfo = builder.toString();
            if (!TextUtils.isEmpty(taskDiagnosisInfo)) {
                if (taskDiagnosisInfo.endsWith("|")) {
                    taskDiagnosisInfo = taskDiagnosisInfo.substring(0, taskDiagnosisInfo.length() - 1);
                }
                map.put("taskDiagnosis", taskDiagnosisInfo);
            }

            // The jiffy scale is attached only when diagnosis results exist.
            TianyanLoggingDelegator.ITaskDiagnosis taskDiagnosis1 = TianyanLoggingHolder.getInstance().getTaskDiagnosis();
            if (taskDiagnosis1 != null) {
                map.put("jiffyToMillis", String.valueOf(taskDiagnosis1.getJiffyToMillisScale()));
            }
        }

        // This local log line is written whether or not the upload below is enabled.
        StringBuilder builder = new StringBuilder();
        builder.append("linkType~");
        builder.append(linkType);
        builder.append(" dumpAllTrace~");
        builder.append(splitString);
        builder.append(" taskResult~");
        builder.append(taskResult);
        builder.append(" taskTimeDistribute~");
        builder.append(taskTimeDistribution);
        builder.append(" firstClickDelay~");
        builder.append(Arrays.toString(firstClickDelayRecords));
        LoggerFactory.getTraceLogger().info("TraceMonitor", builder.toString());
        boolean linkTypeEnabled = isLinkTypeEnabled(linkType);
        // The split gaps go in param1, the main task result in param2 when present, the link type
        // in param3, and the other values as extra parameters.
        if (linkTypeEnabled) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("Push");
            behavor.setSeedID("MainTraceMonitor");
            behavor.setParam1(splitString);
            if (!TextUtils.isEmpty(taskResult)) {
                behavor.setParam2(taskResult);
            }
            behavor.setParam3(String.valueOf(linkType));
            if(map.size()>0) {
                behavor.setExtParam(map);
            }
            LoggerFactory.getBehavorLogger().event(null, behavor);
        }
        //线程释放
        if (handler != null) {
            // Pending disk writes that have not started are removed before the thread is told to
            // quit.
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
    }

    /**
     * Same gap encoding as in TraceLogger: each key is written with the time until the next key,
     * so the final entry, usually an end marker, only serves as the end point.
     */
    private String buildSplitString() {
        if (splitTimes.size() <= 0) {
            return null;
        }
        try {
            StringBuffer sbSplitString = new StringBuffer();
            Set<Map.Entry<String, Long>> entries = splitTimes.entrySet();
            String preKey = null;
            long preValue = 0;
            for (Map.Entry<String, Long> value_ : entries) {
                String key = value_.getKey();
                long value = value_.getValue();
                if (preKey != null) {
                    sbSplitString.append(preKey).append(":").append(value - preValue).append("#");
                }
                preKey = key;
                preValue = value;
            }
            return sbSplitString.toString();
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Matches the decimal link type exactly against each comma-separated entry of
     * TraceMonitorLinkType; "1,4" enables types 1 and 4, while an empty or missing value disables
     * every upload.
     */
    private boolean isLinkTypeEnabled(int linkType) {
        String linkTypeConfig = getDefaultSharedPreference().getString("TraceMonitorLinkType", null);
        if (TextUtils.isEmpty(linkTypeConfig)) {
            return false;
        }
        String[] types = linkTypeConfig.split(",");
        int length = types.length;
        if (length <= 0) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (String.valueOf(linkType).equals(types[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前task是否需要dump堆栈
     */
    private boolean hasDumpTask(String taskName) {
        // Retries the load while the map is null, so a preference written later is picked up on a
        // later lookup.
        if (dumpTasks == null) {
            updateDumpTask();
        }
        if(dumpTasks == null) {
            return false;
        }
        return dumpTasks.containsKey(taskName);
    }

    /**
     * 更新待dump堆栈的task集合
     */
    public void updateDumpTask() {
        // Each comma-separated entry is name:main:sub:drop, a flag being on only when it is "1";
        // "login:1:0:1" gives main-thread diagnosis and disk writes but no sub-thread diagnosis.
        // An entry without exactly four parts keeps its name with all flags off, and entries are
        // added or replaced, never removed.
        try {
            String expTask = getDefaultSharedPreference().getString("ExpTraceDiagnosePeriod", null);
            if (TextUtils.isEmpty(expTask)) {
                return;
            }
            if (dumpTasks == null) {
                dumpTasks = new HashMap<String, DumpTask>();
            }
            String[] tasks = expTask.split(",");
            for(String task : tasks) {
                String[] value = task.split(":");
                boolean mainThread = false;
                boolean subThread = false;
                boolean dropDisk = false;
                String taskName = value[0];
                if(value.length == 4) {
                    mainThread = "1".equals(value[1]);
                    subThread = "1".equals(value[2]);
                    dropDisk = "1".equals(value[3]);
                }
                dumpTasks.put(taskName, new DumpTask(mainThread, subThread, dropDisk));
            }
        } catch (Throwable e) {
            // On a parse failure the error is logged and entries added before it stay in the map.
            LoggerFactory.getTraceLogger().error("TraceMonitor", e);
        }
    }

    /**
     * Opened once from the logging context's application context and reused afterwards.
     */
    public SharedPreferences getDefaultSharedPreference() {
        if (this.sharedPreferences == null) {
            this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoggerFactory.getLogContext().getApplicationContext());
        }
        return sharedPreferences;
    }

    public void recordLaunchFinish(){
        launchFinished=true;
    }

    public boolean isLaunchFinish(){
        return launchFinished;
    }

    /**
     * Sample run: three splits about 3000 ms and 1111 ms apart, a plain end, then commit with link
     * type 1.
     */
    public static void main(String[] args) {
        getMonitor().addMainSplit("login");

        try {
            Thread.sleep(3000L);
        } catch (Throwable e) {

        }

        getMonitor().addMainSplit("222");

        try {
            Thread.sleep(1111L);
        } catch (Throwable e) {

        }

        getMonitor().addMainSplit("333");

        getMonitor().end();

        getMonitor().commit(1);

    }

    /**
     * Flags for one configured task: main-thread diagnosis, sub-thread diagnosis, and whether
     * results are written to disk.
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
    private static class DumpTask {
        boolean mainThreadTask;
        boolean subThreadTask;
        boolean dropDisk;
        public DumpTask(boolean mainThreadTask, boolean subThreadTask, boolean dropDisk) {
            this.mainThreadTask = mainThreadTask;
            this.subThreadTask = subThreadTask;
            this.dropDisk = dropDisk;
        }
    }


    /**
     * Keeps sub-thread diagnosis results for commit and queues a disk write for tasks registered
     * through needDropDisk.
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
    private class TaskDiagnosisResultCallback implements TianyanLoggingDelegator.ITaskDiagnosisCallback {
        private Map<String, String> results;
        /**
         * Task name to wall-clock start time, filled by end before it ends the sub-thread
         * diagnosis.
         */
        private Map<String, Long> dropDiskTimes;
        public void needDropDisk(String taskName, long startTime) {
            if (dropDiskTimes == null) {
                dropDiskTimes = new HashMap<String, Long>();
            }
            dropDiskTimes.put(taskName, startTime);
        }
        @Override
        public void onCallback(String taskName, String result) {
            // Created once under the callback's lock; the concurrent map lets later puts proceed
            // without that lock.
            if(results == null) {
                synchronized (this) {
                    if(results == null) {
                        results = new ConcurrentHashMap<String, String>();
                    }
                }
            }
            if(!TextUtils.isEmpty(taskName)
                    && !TextUtils.isEmpty(result)) {
                results.put(taskName, result);
                try {
                    // A result whose task has a registered start time is written to disk; the
                    // registration stays, so a repeated callback for that task writes again.
                    if(dropDiskTimes != null && !dropDiskTimes.isEmpty() && dropDiskTimes.containsKey(taskName)) {
                        ensureHandler();
                        Long taskStartTime = dropDiskTimes.get(taskName);
                        handler.post(new DropDiskRunnable(taskName, DiagnosisType.SUB_TASK, taskStartTime, result));
                    }
                } catch (Throwable ex) {
                    LoggerFactory.getTraceLogger().error("TraceMonitor", ex);
                }
            }
        }

        @Override
        public Map<String, String> getResult() {
            return results;
        }
    }

    /**
     * Source-only holder for the two task-type strings that appear in disk records.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface DiagnosisType {
        /**
         * 主任务结束时dump
         */
        String MAIN_TASK = "MainTask";
        /**
         * 子线程堆栈回调dump
         */
        String SUB_TASK = "SubTask";
    }

    /**
     * Appends one record per run to a pair of rotating files under the app's files directory.
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
    private class DropDiskRunnable implements Runnable {
        private String sectionName;
        private String taskType;
        private String subResult;
        private long startTime;

        public DropDiskRunnable(String sectionName, String taskType, long startTime, String subResult) {
            this.sectionName = sectionName;
            this.taskType = taskType;
            this.startTime = startTime;
            this.subResult = subResult;
        }

        @Override
        public void run() {
            try {

                String detail = null;
                // Main-task detail is read from the diagnosis service when this runs; sub-task
                // detail is the result captured by the callback.
                if (DiagnosisType.MAIN_TASK.equals(taskType)) {
                    TianyanLoggingDelegator.IMainTaskDiagnosis mainTaskDiagnosis = TianyanLoggingHolder.getInstance().getMainTaskDiagnosis();
                    if (mainTaskDiagnosis != null) {
                        detail = mainTaskDiagnosis.getSectionResult(sectionName);
                    }
                } else if (DiagnosisType.SUB_TASK.equals(taskType)) {
                    detail = this.subResult;
                }
                // Record layout is section#start#type:detail%, for example
                // "login#5000#MainTask:text%".
                StringBuilder builder = new StringBuilder();
                //构造section内容
                builder.append(sectionName)
                        .append('#')
                        .append(startTime)
                        .append('#')
                        .append(taskType)
                        .append(':')
                        .append(detail)
                        .append('%');
                Context context = LoggerFactory.getLogContext().getApplicationContext();
                File diagnose = new File(context.getFilesDir(), "diagnoseTraceMonitor");
                //文件编号
                File diagnose1 = new File(diagnose, "diagnose1");
                // When diagnose1 reaches 2 MiB (2,097,152 bytes) it is copied over diagnose2, then
                // deleted and started afresh, so only the current and the previous file are kept.
                if (diagnose1.exists() && diagnose1.length() >= 2 * 1024 * 1024) {
                    File diagnose2 = new File(diagnose, "diagnose2");
                    diagnose2.delete();
                    FileUtil.copyFile(diagnose1, diagnose2);
                    diagnose1.delete();
                }
                // Appends to diagnose1; any failure here is swallowed so the handler thread keeps
                // running.
                FileUtil.writeFile(diagnose1, builder.toString(), true);
            } catch (Throwable e) {
            }
        }
    }
}
