/*
 * Parses the text of a native crash log, split into lines, to decide whether a crash came from a
 * hot patch. parse creates an instance and innerParse fills its fields: the crashing thread id
 * from the pid/tid header, that thread's frames from its thread-dump block, a separate "Crash
 * thread java stack trace:" section, the last patch load time and bundle, and the crash time from
 * the "Basic Information" line. isAndFixCrash and isFusionCrash hand the collected frames to
 * JavaCrashInfo, while isCrashAfterHotPatch compares the crash time with the patch load time. A
 * failed parse is only logged, so the query methods may see null fields or empty lists, and in
 * that case they return false.
 */
package com.alipay.mobile.quinox.utils.crash;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.StringUtils;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 通过解析uc的crash日志，判定是否由补丁导致的crash
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class UcCrashInfo {
    private static final String TAG = "UcCrashInfo";

    private static final String NEXT_LINE = "\n";
    /**
     * The header line is recognised by starting with "pid: " and ending with " <<<"; the thread id
     * sits between "tid: " and "  >>> ".
     */
    private static final String PID_PREFIX = "pid: ";
    private static final String PID_LINE_SUFFIX = " <<<";
    private static final String TID_PREFIX = "tid: ";
    private static final String TID_SUFFIX = "  >>> ";

    /**
     * Id of the crashing thread, null until the header is parsed; it keys the thread-dump lookup
     * and the query methods.
     */
    private String mTid = null;
    /**
     * Raw text cut from the "Basic Information" line, later parsed as yyyyMMddHHmmss.
     */
    private String mCrashTime = null;

    private String mLastPatchBundle = null;
    /**
     * Text expected to hold a millisecond count, since isCrashAfterHotPatch reads it with
     * Long.parseLong.
     */
    private String mLastPatchLoadTime = null;
    /**
     * innerParse adds at most one entry, for the crashing thread.
     */
    private final List<ThreadStatus> mThreadList = new ArrayList<ThreadStatus>();
    private final List<String> mCrashThreadJavaStack = new ArrayList<String>();

    /**
     * 解析crash日志
     * 
     * @param crashInfo
     *            crash日志内容
     * @return 返回CrashInfo对象
     */
    public static UcCrashInfo parse(final String crashInfo) {
        // The result is never null; any Throwable from innerParse is logged and the fields set
        // before the failure are kept.
        UcCrashInfo rCrashInfo = new UcCrashInfo();
        try {
            rCrashInfo.innerParse(crashInfo);
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
        return rCrashInfo;
    }

    private void innerParse(final String crashInfo) {
        if (!StringUtils.isEmpty(crashInfo)) {
            // Splitting is on "\n" alone, so any "\r" stays at the end of each line and takes part
            // in the suffix and contains checks.
            String[] allLines = crashInfo.split(NEXT_LINE);
            //提取tid
            String tmp = getFirstLineFits(allLines, PID_PREFIX, PID_LINE_SUFFIX, null, 0);
            if (!StringUtils.isEmpty(tmp)) {
                // Example: "pid: 123, tid: 456  >>> app <<<" puts tidStart at "tid: " and tidEnd
                // at "  >>> ", giving mTid "456"; if the end marker is missing or comes first,
                // mTid stays null.
                int tidStart = StringUtils.indexOf(tmp, TID_PREFIX);
                int tidEnd = StringUtils.indexOf(tmp, TID_SUFFIX);
                if (tidStart >= 0 && tidEnd > tidStart) {
                    mTid = StringUtils.substring(tmp, tidStart + TID_PREFIX.length(), tidEnd);
                }
            }

            //判断是否有线程栈
            //只记录crash线程的java调用栈
            String tidFlag = "  | sysTid=" + mTid;
            // The crash thread's dump block is found by a line starting with "  | sysTid=" plus
            // the tid, and its frames are read from the following line on.
            int tidIndex = getFirstLineIndexFits(allLines, tidFlag, null, null, 0);
            if (tidIndex >= 0) {
                ThreadStatus crashThreadStatus = new ThreadStatus();
                crashThreadStatus.sysTid = mTid;
                crashThreadStatus.parseStack(allLines, tidIndex + 1);
                mThreadList.add(crashThreadStatus);
            }

            //提取crash线程的java调用栈
            tidIndex = getFirstLineIndexFits(allLines, null, null, "Crash thread java stack trace:", 0);
            if (tidIndex >= 0) {
                boolean starttag = false;
                // Before the first frame, an empty line, a sysTid line, the "no managed stack
                // frames" note or a dashed separator ends the search, and any other line is
                // skipped; once frames have started, the first line that is not a frame ends the
                // list.
                for (int i = tidIndex + 1; i < allLines.length; i++) {
                    String line = allLines[i];
                    if (StringUtils.startsWith(line, "  at ")) {
                        mCrashThreadJavaStack.add(StringUtils.trim(line));
                        starttag = true;
                    } else {
                        if (!starttag) {
                            if (StringUtils.isEmpty(line)
                                    || StringUtils.contains(line, "sysTid")
                                    || StringUtils.contains(line, "(no managed stack frames)")
                                    || StringUtils.contains(line, "--- --- --- --- ---")) {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            
            //提取最后patch的加载时间
            String lastPatchLoadTime = getFirstLineFits(allLines, "lastPatchLoadTime", null, null, 0);
            if (!TextUtils.isEmpty(lastPatchLoadTime)) {
                // Example: "lastPatchLoadTime: 1500" becomes "1500"; a matching line without the
                // colon form keeps its whole text minus nothing.
                mLastPatchLoadTime = lastPatchLoadTime.replace("lastPatchLoadTime:", "").trim();
            }

            //提取 最后加载的patch
            String lastPatchLoaded = getFirstLineFits(allLines, "lastPatchLoaded", null, null, 0);
            if (!TextUtils.isEmpty(lastPatchLoaded)) {
                mLastPatchBundle = lastPatchLoaded.replace("lastPatchLoaded:", "").trim();
            }

            //提取崩溃时间
            String basicInfo = getFirstLineFits(allLines, "Basic Information",null, null, 0);
            if (!TextUtils.isEmpty(basicInfo)) {
                // Example: with "time:" at index 20, the end is the first "/" searched from index
                // 24, or else the first "'", and the trimmed text from index 25 up to it becomes
                // mCrashTime; "time:" at index 0 is ignored because start must be positive.
                int start = basicInfo.indexOf("time:");
                if (start > 0) {
                    int end = basicInfo.indexOf("/", start + 4);
                    if (end == -1) {
                        end = basicInfo.indexOf("'", start + 4);
                    }
                    if (end > start) {
                        mCrashTime = basicInfo.substring(start + 5, end).trim();
                    }
                }
            }

        }
    }

    /**
     * 是否为补丁导致的crash
     * 
     * @return true:补丁相关的crash，false:非补丁相关的crash
     */
    public boolean isAndFixCrash() {
        // Every thread entry whose sysTid equals mTid is checked, and the last one decides; the
        // separate java stack section is consulted only if that left the result false.
        boolean isAndFixCrash = false;
        try {
            for (ThreadStatus threadStatus : mThreadList) {
                if (StringUtils.equals(threadStatus.sysTid, mTid)) {
                    JavaCrashInfo javaCrashInfo = JavaCrashInfo.parse(threadStatus.stackTrace);
                    isAndFixCrash = javaCrashInfo.isAndFixCrash();
                }
            }
            if (!isAndFixCrash && mCrashThreadJavaStack.size() > 0) {
                JavaCrashInfo javaCrashInfo = JavaCrashInfo.parse(mCrashThreadJavaStack);
                isAndFixCrash = javaCrashInfo.isAndFixCrash();
            }
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
        // The result is logged whether it came from a thread entry, the java stack section or the
        // false default after an error.
        TraceLogger.i(TAG, "isAndFixCrash:" + isAndFixCrash);
        return isAndFixCrash;
    }

    /**
     * 是否由fusion补丁导致的异常
     * 
     * @return true:fusion相关的crash，false:非fusion相关的crash
     */
    public boolean isFusionCrash() {
        // Same order as isAndFixCrash: matching thread entries first, then the java stack section,
        // with errors logged and treated as false.
        boolean isFusionCrash = false;
        try {
            for (ThreadStatus threadStatus : mThreadList) {
                if (StringUtils.equals(threadStatus.sysTid, mTid)) {
                    JavaCrashInfo javaCrashInfo = JavaCrashInfo.parse(threadStatus.stackTrace);
                    isFusionCrash = javaCrashInfo.isFusionCrash();
                }
            }
            if (!isFusionCrash && mCrashThreadJavaStack.size() > 0) {
                JavaCrashInfo javaCrashInfo = JavaCrashInfo.parse(mCrashThreadJavaStack);
                isFusionCrash = javaCrashInfo.isFusionCrash();
            }
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
        TraceLogger.i(TAG, "isFusionCrash:" + isFusionCrash);
        return isFusionCrash;
    }

    /**
     * 本次异常是不是补丁安装之后发生的，这是基于Native日志时间收集来进行的
     * @return true:是，false:否
     */
    public boolean isCrashAfterHotPatch(long crashTimeThreshold) {
        boolean isCrashAfterHotPatch = false;
        try {
            // Both times must be present; otherwise the result is false and nothing is parsed.
            if (!TextUtils.isEmpty(mCrashTime) && !TextUtils.isEmpty(mLastPatchLoadTime)) {
                TraceLogger.i(TAG, "mCrashTime:" + mCrashTime);
                TraceLogger.i(TAG, "mLastPatchLoadTime:" + mLastPatchLoadTime);
                TraceLogger.i(TAG, "mLastPatchBundle:" + mLastPatchBundle);
                // The crash time is read in the default locale and time zone, while the patch time
                // is taken as epoch milliseconds as is.
                SimpleDateFormat croatex = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                croatex.setTimeZone(TimeZone.getDefault());
                long crashTimeMillis = croatex.parse(mCrashTime).getTime();
                long lastPathTimeMillis = Long.parseLong(mLastPatchLoadTime);
                // Because of Math.abs, a crash before or after the patch load both count; e.g. a
                // threshold of 60000 and a gap of 30000 gives true. Both times must be positive,
                // and a parse exception is caught, leaving false.
                if (crashTimeMillis>0 && lastPathTimeMillis>0 
                        && Math.abs(crashTimeMillis-lastPathTimeMillis)<crashTimeThreshold) {
                    isCrashAfterHotPatch = true;
                }
            }
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
        TraceLogger.i(TAG, "isCrashAfterHotPatch:" + isCrashAfterHotPatch);
        return isCrashAfterHotPatch;
    }   
    /**
     * 获取第一个符合的行
     * @param lines
     * @param startWith
     * @param endWith
     * @param contains
     * @param fromIndex
     * @return
     */
    private String getFirstLineFits(String[] lines, String startWith, String endWith, String contains,
                                    int fromIndex) {
        // A null array or a fromIndex past the last line yields null.
        if (lines == null || fromIndex > lines.length - 1) {
            return null;
        }
        // Empty criteria are skipped and the others must all hold, so with all three empty the
        // line at fromIndex is returned.
        boolean check_startWith = StringUtils.isEmpty(startWith) ? false : true;
        boolean check_endWith = StringUtils.isEmpty(endWith) ? false : true;
        boolean check_contains = StringUtils.isEmpty(contains) ? false : true;
        for (int i = fromIndex; i < lines.length; i++) {
            boolean valid = true;
            if (check_startWith) {
                if (!StringUtils.startsWith(lines[i], startWith)) {
                    valid = false;
                }
            }
            if (check_endWith) {
                if (!StringUtils.endsWith(lines[i], endWith)) {
                    valid = false;
                }
            }
            if (check_contains) {
                if (!StringUtils.contains(lines[i], contains)) {
                    valid = false;
                }
            }
            if (valid) {
                return lines[i];
            }
        }
        return null;
    }

    /**
     * 获取第一个符合条件的行索引
     * @param lines
     * @param startWith
     * @param endWith
     * @param contains
     * @param fromIndex
     * @return
     */
    private int getFirstLineIndexFits(String[] lines, String startWith, String endWith, String contains,
                                      int fromIndex) {
        // Same matching as getFirstLineFits, returning the index instead of the line, or -1 when
        // none matches.
        if (lines == null || fromIndex > lines.length - 1) {
            return -1;
        }
        boolean check_startWith = StringUtils.isEmpty(startWith) ? false : true;
        boolean check_endWith = StringUtils.isEmpty(endWith) ? false : true;
        boolean check_contains = StringUtils.isEmpty(contains) ? false : true;
        for (int i = fromIndex; i < lines.length; i++) {
            boolean valid = true;
            if (check_startWith) {
                if (!StringUtils.startsWith(lines[i], startWith)) {
                    valid = false;
                }
            }
            if (check_endWith) {
                if (!StringUtils.endsWith(lines[i], endWith)) {
                    valid = false;
                }
            }
            if (check_contains) {
                if (!StringUtils.contains(lines[i], contains)) {
                    valid = false;
                }
            }
            if (valid) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 单个线程的状态
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    static class ThreadStatus {
        /**
         * Thread id from the dump block; isAndFixCrash and isFusionCrash compare it with mTid.
         */
        private String sysTid;
        /**
         * Trimmed "at" frames in dump order, handed to JavaCrashInfo.parse.
         */
        private final List<String> stackTrace = new ArrayList<String>();

        private ThreadStatus() {
            sysTid = null;
        }

        /*
         * 解析线程的方法栈，格式如：
         * "Binder Thread #2" prio=5 tid=20 NOTIFYING
         * | sysTid=25104 nice=0 sched=0/0 cgrp=default handle=-1601696640
         *   at java.lang.Object.wait(Native method)
         *   - waiting on <0x134b9af0> (a java.lang.Object)
         *   at java.lang.Object.wait(Object.java:196)
         * @param allLines
         * @param fromIndex
         * @return 最后解析的行索引
         */
        private int parseStack(String[] allLines,
				int fromIndex) {
			// Stays 0 when fromIndex is already past the last line.
			int stackEnd = 0;
			boolean starttag = false;
			for (int i = fromIndex; i < allLines.length; i++) {
				stackEnd = i;
				String line = allLines[i];
				if (StringUtils.startsWith(line, "  at ")) {//parse 方法栈
					stackTrace.add(StringUtils.trim(line));
					starttag = true;
				} else if (starttag && !StringUtils.startsWith(line, "  - waiting on ")
						&& !StringUtils.startsWith(line, "  - locked ")
						|| StringUtils.isEmpty(line)
						|| StringUtils.contains(line, "sysTid")
						|| StringUtils.contains(line, "(no managed stack frames)")
						|| StringUtils.contains(line, "--- --- --- --- ---")) {
					break;
				}
			}

			// Index of the last line examined, which is the line that ended the loop or the final
			// line.
			return stackEnd;
		}
    }
}
