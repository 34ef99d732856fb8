package com.alipay.mobile.quinox.obfuscate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.linearallocpatch.NativeCall;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 在Dalvik虚拟机上通过native patch扩大LinearAlloc的容量，ART上无需处理。
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class LinearAllocPatcher {
    
    private static MarkerInterface logger = null;
    private static boolean libLoaded = false;
    private static LibraryLoader libLoader = null;
    private static final String LOG_TAG = "LinearAllocPatch";

    private static final String LA_PATCH_SP = "linearallocpatch";
    private static final String KEY_SP_APP_VERSION = "kAppVer";
    private static final String KEY_SP_NEED_MONITOR_END = "kNeedMonEnd";
    private static final String KEY_LA_SWITCH = "kLAPatchSwitch";
    private static final String KEY_LA_PATCH_LEVEL = "ig_linearalloc_level";

    private static final String CRASH_PATTERN1 = "/system/lib/libdvm.so (dvmAbort";
    private static final String CRASH_PATTERN2 = "/system/lib/libdvm.so (_Z14dvmLinearAllocP6Objectj";
    private static final String CRASH_PATTERN3 = "LinearAlloc exceeded capacity";

    private static String appVersion = null;
    /**
     * Cache of the persisted patch state; -1 means it has not been read yet. The states used here
     * are: 0 for no patch or reset, 4 for a patch in progress, 1 for patched in this process, 3
     * for surviving the post-patch delay, and 2 for a matching crash after a patch. Once loaded,
     * later reads return this cache and skip the app-version check.
     */
    private static int lastPatchResult = -1;

    /**
     * An injected LibraryLoader replaces both fallbacks. Otherwise the system library path is
     * tried first, then liblinearallocpatch.so in the app's plugins_lib directory. The outcome is
     * kept in libLoaded, so after a success precheckPatch does not load again.
     */
    private static boolean loadNativeLib(Context context) {
        if (libLoader != null) {
            libLoaded = libLoader.loadLib("linearallocpatch");
        } else {
            try {
                System.loadLibrary("linearallocpatch");
                libLoaded = true;
            } catch (Throwable throwable) {
                logError("cannot load the library: " + throwable.toString() + "\n"
                        + Log.getStackTraceString(throwable));
                libLoaded = false;
                try{
                    File dir = context.getDir("plugins_lib",0);
                    System.load(new File(dir.getAbsolutePath(),"liblinearallocpatch.so").getAbsolutePath());
                    libLoaded = true;
                }catch (Throwable throwable2) {
                    logError("cannot load the library: " + throwable.toString() + "\n"
                            + Log.getStackTraceString(throwable));
                    libLoaded = false;
                }
            }
        }
        return libLoaded;
    }

    public static ResultCode doPatch(final Context context, int newSize, String patchFileName) {

        // 检查开关
        if (!isSwitchOn(context)) {
            logInfo("LinearAllocPatch switch if off");

            // skip
            return ResultCode.SWITCH_OFF;
        }

        // 看看上次LinearAllocPatch结果如何
        int lastPatchResult = getLastPatchResult(context, patchFileName);

        // This local shadows the static cache and keeps the state from before the patch; the
        // PatchEnd branch below tests it, not the state the patch writes.
        logInfo("lastPatchResult is " + lastPatchResult);

        // 需要检测上次最后
        if (needReportLastTimeEnd(context)) {
            // The flag is still set only when an earlier run sent PatchStart but never cleared it,
            // so that run's end is reported now from the stored state. States 1 and 3 count as
            // SUCCESS, 2 and 4 as LAST_FAILED, and anything else as UNKNOWN.
            ResultCode resultCode;
            logInfo("needReportLastTimeEnd.");
            switch (lastPatchResult) {
                case 1:
                case 3:
                    resultCode = ResultCode.SUCCESS;
                    break;
                case 2:
                case 4:
                    resultCode = ResultCode.LAST_FAILED;
                    break;
                default:
                    resultCode = ResultCode.UNKNOWN;
                    break;
            }

            Map<String, String> additionalData = new HashMap<>();
            additionalData.put("Error", String.valueOf(resultCode.code));
            additionalData.put("Msg", resultCode.message);
            MonitorLogger.apm(LOG_TAG, "PatchEnd", null, additionalData);

            //置回去
            setNeedMonitorEnd(context, false, true);
        }

        // State 4 is written just before native_patch and replaced only after it returns, so it
        // remains if the process died during the call; it blocks patching until the app version
        // changes. State 2 is reset to 0 here, so this launch skips the patch and the next one
        // tries again.
        if (4 == lastPatchResult) {
            // 4说明上次在patch过程中闪退了，需要保护自己
            return ResultCode.LAST_FAILED;
        } else if (2 == lastPatchResult) {
            // 2说明上次闪退了，恢复一下
            saveLastPatchResult(context, patchFileName, 0);

            logInfo("restore patch result to NO_PATCH");

            return ResultCode.LAST_FAILED;
        } else {
            // PatchStart is sent only when no earlier patch is recorded as done (1 or 3). The flag
            // is committed synchronously so it is on disk before native code runs, and a crash
            // still leaves it for the next launch.
            if (lastPatchResult != 1 && lastPatchResult != 3) {
                MonitorLogger.apm(LOG_TAG, "PatchStart", null, null);

                setNeedMonitorEnd(context, true, true);

            }
        }

        logInfo("before call patch.");
        ResultCode resultCode;

        // 区分两种情况，Android版本 >= 4.3 和 < 4.3
        if (Build.VERSION.SDK_INT >= 18) { // >= 4.3

            // Fusing marks are written on a UI-entry launch, or otherwise only when the patch file
            // name contains "lite". SDK 18 is Android 4.3.
            resultCode = patchModern(context, newSize, patchFileName, SystemUtil.isUIEntryLaunch(context) ? true : patchFileName.contains("lite"));
        } else { // < 4.3
            resultCode = patchLegacy(context, newSize, patchFileName, SystemUtil.isUIEntryLaunch(context) ? true : patchFileName.contains("lite"));
        }

        logTrace(resultCode.message);

        logInfo("after call patch.");

        // Same condition as PatchStart, so each PatchStart gets one PatchEnd in this run. If the
        // cleared flag is never persisted, the next launch only reports the end again.
        if (lastPatchResult != 1 && lastPatchResult != 3) {

            //monitor record
            Map<String, String> additionalData = new HashMap<>();
            additionalData.put("Error", String.valueOf(resultCode.code));
            additionalData.put("Msg", resultCode.message);
            MonitorLogger.apm(LOG_TAG, "PatchEnd", null, additionalData);

            //置回去
            setNeedMonitorEnd(context, false, false);
        }

        return resultCode;
    }

    /**
     * 针对Android版本 < 4.3的Patch.
     */
    private static ResultCode patchLegacy(final Context context, int newSize, final String patchFileName, boolean fusing) {
        ResultCode resultCode = precheckPatch(context, newSize, patchFileName);
        final boolean needFusing = fusing;

        if (resultCode != ResultCode.PRECHECK_SUCCESS) {
            return resultCode;

        }

        // Rounds down to whole 4096-byte pages, for example 6,000,000 becomes 1464 * 4096 =
        // 5,996,544. precheckPatch already required at least 5 MiB (5,242,880, itself a page
        // multiple), so rounding never goes below that.
        newSize = (newSize / 4096) * 4096;

        List<MemMapEntry> memMapEntries = MemMapEntry.loadSelfMaps();

        if (memMapEntries.size() <= 0) {
            resultCode = ResultCode.FAIL_READING_SELF_MMAP;
            return resultCode;

        }

        MemMapEntry.sortByStartAddress(memMapEntries);
        MemMapEntry processHeap = MemMapEntry.findFirstByPath(memMapEntries, "[heap]");

        if (processHeap == null) {
            resultCode = ResultCode.FAIL_FIND_HEAP;
            return resultCode;

        }

        MemMapEntry linearAlloc = MemMapEntry.findFirstByPath(memMapEntries, "dalvik-LinearAlloc");

        if (linearAlloc == null) {
            resultCode = ResultCode.FAIL_FIND_LINEAR_ALLOC;
            return resultCode;

        }

        logTrace(String.format("Process Heap found! 0x%x -> 0x%x",
                processHeap.getStartAddress(), processHeap.getEndAddress()));

        logTrace(String.format("LinearAlloc found! started at 0x%x", linearAlloc.getStartAddress()));

        // The legacy path writes the in-progress mark only after both maps are found, right before
        // the native call. A result other than SUCCESS leaves state 4 in place, so later launches
        // return LAST_FAILED until the app version changes.
        if (needFusing) {
            // leave a last-time mark
            saveLastPatchResult(context, patchFileName, 4);

        }

        logTrace("native_patch begin");
        int result = NativeCall.native_patch(processHeap.getStartAddress(),
                processHeap.getEndAddress(), linearAlloc.getStartAddress(), newSize);

        logTrace("native_patch end");
        resultCode = ResultCode.fromCode(result);

        if (resultCode == ResultCode.SUCCESS) {
            // leave a last-time mark

            if (needFusing) {
                saveLastPatchResult(context, patchFileName, 1);

            }

            // Promotes the state to 3 after one minute; an interrupted sleep still writes 3. The
            // thread starts even when needFusing is false, so 3 can be stored without an earlier 4
            // or 1 mark.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        Thread.sleep(TimeUnit.MINUTES.toMillis(1));

                    } catch (Throwable throwable) {
                        logTrace("sleep interrupted");
                    }

                    if (getLastPatchResult(context, patchFileName) != 3) {
                        // leave a last-time mark
                        saveLastPatchResult(context, patchFileName, 3);

                    }
                }
            }).start();

        }

        return resultCode;
    }

    /**
     * 针对Android版本 >= 4.3的Patch.
     */
    private static ResultCode patchModern(final Context context, int newSize, final String patchFileName, boolean fusing) {
        ResultCode resultCode = precheckPatch(context, newSize, patchFileName);
        final boolean needFusing = fusing;
        if (resultCode != ResultCode.PRECHECK_SUCCESS) {
            return resultCode;

        }

        // Same page rounding as in patchLegacy.
        newSize = (newSize / 4096) * 4096;
        // This path writes the in-progress mark before reading the maps, so every early return
        // below resets it to 0. Otherwise the next launch would treat a lookup failure like a
        // crash during patching.
        if (needFusing) {
            // leave a last-time mark
            saveLastPatchResult(context, patchFileName, 4);

        }

        List<MemMapEntry> memMapEntries = MemMapEntry.loadSelfMaps();
        if (memMapEntries.size() <= 0) {
            if (needFusing) {
                // leave a last-time mark
                saveLastPatchResult(context, patchFileName, 0);

            }
            resultCode = ResultCode.FAIL_READING_SELF_MMAP;
            return resultCode;

        }

        MemMapEntry.sortByStartAddress(memMapEntries);
        MemMapEntry linearAlloc = MemMapEntry.findFirstByPath(memMapEntries, "dalvik-LinearAlloc");

        if (linearAlloc == null) {
            if (needFusing) {
                // leave a last-time mark
                saveLastPatchResult(context, patchFileName, 0);

            }
            resultCode = ResultCode.FAIL_FIND_LINEAR_ALLOC;

            return resultCode;

        }

        // Position in the address-sorted list; the candidate searches below expand outward from
        // it.
        int linearAllocIndex = memMapEntries.indexOf(linearAlloc);
        List<MemMapEntry> processHeaps = new ArrayList<>();

        List<MemMapEntry> processHeapMapEntris = MemMapEntry.findAllByPath(memMapEntries, "[heap]");

        int patchLevel = getPatchLevel();
        logTrace("PatchLevel is " + patchLevel);

        // [heap] entries are tried first, and only when all three permission bits tested here are
        // set.
        if (processHeapMapEntris != null) {
            for (MemMapEntry memMapEntry : processHeapMapEntris) {
                logTrace("find [heap] map.");
                int perms = memMapEntry.getPermissions();
                int canExecute = perms & 1;
                int canWrite = perms & 2;
                int isPrivate = perms & 0x10000000;
                if (canExecute != 0 && canWrite != 0 && isPrivate != 0) {
                    processHeaps.add(memMapEntry);

                } else {
                    logTrace("find [heap] map. but [heap] not accessible");
                }
            }
        }

        // Walks backwards from the entry just below LinearAlloc and stops before index 0. Only
        // unnamed or "[anon:libc_malloc]" mappings with the same three permission bits qualify.
        // The limit counts the whole list including the [heap] entries: 30, or 50 with the
        // deep-scan bit.
        for (int i = linearAllocIndex - 1; i > 0; i--) {
            MemMapEntry processHeap = memMapEntries.get(i);
            if (processHeap != null) {
                int perms = processHeap.getPermissions();
                int canExecute = perms & 1;
                int canWrite = perms & 2;
                int isPrivate = perms & 0x10000000;
                if ((TextUtils.isEmpty(processHeap.getPathname()) || "[anon:libc_malloc]".equals(processHeap.getPathname())) && canExecute != 0 && canWrite != 0 && isPrivate != 0) {
                    processHeaps.add(processHeap);

                }
            }
            int size;
            if (isDeepScanLevel(patchLevel)) {
                size = 50;

            } else {
                size = 30;

            }
            if (processHeaps.size() >= size) {
                break;
            }
        }

        // Walks forwards past LinearAlloc until the list holds 60 entries in total, or 100 with
        // the deep-scan bit. Entries found by the backward walk count toward this limit.
        for (int i = linearAllocIndex + 1; i < memMapEntries.size(); i++) {
            MemMapEntry processHeap = memMapEntries.get(i);
            if (processHeap != null) {
                int perms = processHeap.getPermissions();
                int canExecute = perms & 1;
                int canWrite = perms & 2;
                int isPrivate = perms & 0x10000000;
                if ((TextUtils.isEmpty(processHeap.getPathname()) || "[anon:libc_malloc]".equals(processHeap.getPathname())) && canExecute != 0 && canWrite != 0 && isPrivate != 0) {
                    processHeaps.add(processHeap);

                }
            }
            int size;
            if (isDeepScanLevel(patchLevel)) {
                size = 100;

            } else {
                size = 60;

            }

            if (processHeaps.size() >= size) {
                break;
            }
        }

        if (processHeaps.isEmpty()) {
            if (needFusing) {
                // leave a last-time mark
                saveLastPatchResult(context, patchFileName, 0);

            }
            resultCode = ResultCode.FAIL_FIND_HEAP;
            return resultCode;

        }

        logTrace(String.format("LinearAlloc found! started at 0x%x", linearAlloc.getStartAddress()));

        logTrace("native_patch begin");
        int result = -1;
        // Candidates are tried in list order. ERR_NOT_FIND_HDR moves on to the next one; any other
        // result ends the search, so a failure code from one candidate is final.
        for (MemMapEntry processHeapForTry : processHeaps) {

            result = NativeCall.native_patch(processHeapForTry.getStartAddress(),
                    processHeapForTry.getEndAddress(), linearAlloc.getStartAddress(), newSize);
            if (result == ResultCode.ERR_NOT_FIND_HDR.code)
                continue;
            if (result == ResultCode.SUCCESS.code)
                logTrace(String.format("Patch Success! started at 0x%x, end with 0x%x, pathName %s",
                        processHeapForTry.getStartAddress(), processHeapForTry.getEndAddress(), processHeapForTry.getPathname()));
            Map<String, String> additionalData = new HashMap<>();
            additionalData.put("Msg", String.format("Patch Success! started at 0x%x, end with 0x%x, pathName %s",
                    processHeapForTry.getStartAddress(), processHeapForTry.getEndAddress(), processHeapForTry.getPathname()));
            MonitorLogger.apm(LOG_TAG, "normal_success", null, additionalData);

            break;

        }
        logTrace("native_patch end");
        resultCode = ResultCode.fromCode(result);

        List<MemMapEntry> heapList100 = new ArrayList<>();
        List<MemMapEntry> heapList200 = new ArrayList<>();
        List<MemMapEntry> heapListToIndex = new ArrayList<>();
        List<MemMapEntry> heapListFull = new ArrayList<>();
        // Fallback tiers, each enabled by its own patchLevel bit and run only while the previous
        // step ended with ERR_NOT_FIND_HDR. Each tier skips mappings an earlier step already
        // tried. With the default level 1 none of these bits is set, so no tier runs.
        if (resultCode == ResultCode.ERR_NOT_FIND_HDR) {
            // Scans only the first 100 entries of the address-sorted list.
            if (isFirst100Level(patchLevel)) {
                logTrace("Start try first 100");
                for (int i = 0; i < memMapEntries.size() && i < 100; i++) {
                    MemMapEntry processHeap = memMapEntries.get(i);
                    if (!processHeaps.contains(processHeap) && processHeap != null) {
                        int perms = processHeap.getPermissions();
                        int canExecute = perms & 1;
                        int canWrite = perms & 2;
                        int isPrivate = perms & 0x10000000;
                        if ((TextUtils.isEmpty(processHeap.getPathname()) || "[anon:libc_malloc]".equals(processHeap.getPathname())) && canExecute != 0 && canWrite != 0 && isPrivate != 0) {
                            heapList100.add(processHeap);

                        }
                    }
                }
                if (!heapList100.isEmpty()) {
                    logTrace("native_patch first100 begin");
                    result = -1;
                    for (MemMapEntry processHeapForTry : heapList100) {
                        result = NativeCall.native_patch(processHeapForTry.getStartAddress(),
                                processHeapForTry.getEndAddress(), linearAlloc.getStartAddress(), newSize);
                        if (result == ResultCode.ERR_NOT_FIND_HDR.code)
                            continue;
                        if (result == ResultCode.SUCCESS.code)
                            logTrace(String.format("Patch Success! started at 0x%x, end with 0x%x, pathName %s",
                                    processHeapForTry.getStartAddress(), processHeapForTry.getEndAddress(), processHeapForTry.getPathname()));
                        Map<String, String> additionalData = new HashMap<>();
                        additionalData.put("Msg", String.format("Patch Success! started at 0x%x, end with 0x%x, pathName %s",
                                processHeapForTry.getStartAddress(), processHeapForTry.getEndAddress(), processHeapForTry.getPathname()));
                        MonitorLogger.apm(LOG_TAG, "100_success", null, additionalData);
                        break;
                    }
                    logTrace("native_patch first100 end");
                    resultCode = ResultCode.fromCode(result);
                }
            }

            // Scans the first 200 entries and skips those the 100 tier already took.
            if (resultCode == ResultCode.ERR_NOT_FIND_HDR) {
                if (isFirst200Level(patchLevel)) {
                    logTrace("Start try first 200");
                    for (int i = 0; i < memMapEntries.size() && i < 200; i++) {
                        MemMapEntry processHeap = memMapEntries.get(i);
                        if (!processHeaps.contains(processHeap) && !heapList100.contains(processHeap) && processHeap != null) {
                            int perms = processHeap.getPermissions();
                            int canExecute = perms & 1;
                            int canWrite = perms & 2;
                            int isPrivate = perms & 0x10000000;
                            if ((TextUtils.isEmpty(processHeap.getPathname()) || "[anon:libc_malloc]".equals(processHeap.getPathname())) && canExecute != 0 && canWrite != 0 && isPrivate != 0) {
                                heapList200.add(processHeap);

                            }
                        }
                    }
                    if (!heapList200.isEmpty()) {
                        logTrace("native_patch first200 begin");
                        result = -1;
                        for (MemMapEntry processHeapForTry : heapList200) {
                            result = NativeCall.native_patch(processHeapForTry.getStartAddress(),
                                    processHeapForTry.getEndAddress(), linearAlloc.getStartAddress(), newSize);
                            if (result == ResultCode.ERR_NOT_FIND_HDR.code)
                                continue;
                            if (result == ResultCode.SUCCESS.code)
                                logTrace(String.format("Patch Success! started at 0x%x, end with 0x%x, pathName %s",
                                        processHeapForTry.getStartAddress(), processHeapForTry.getEndAddress(), processHeapForTry.getPathname()));
                            Map<String, String> additionalData = new HashMap<>();
                            additionalData.put("Msg", String.format("Patch Success! started at 0x%x, end with 0x%x, pathName %s",
                                    processHeapForTry.getStartAddress(), processHeapForTry.getEndAddress(), processHeapForTry.getPathname()));
                            MonitorLogger.apm(LOG_TAG, "200_success", null, additionalData);
                            break;
                        }
                        logTrace("native_patch first200 end");
                        resultCode = ResultCode.fromCode(result);
                    }
                }
            }
            // Covers every entry below LinearAlloc. add(0, ...) reverses the order, so the mapping
            // closest to LinearAlloc is tried first.
            if (resultCode == ResultCode.ERR_NOT_FIND_HDR) {
                if (isToIndexLevel(patchLevel)) {
                    logTrace("Start try to Index" + linearAllocIndex);
                    for (int i = 0; i < memMapEntries.size() && i < linearAllocIndex; i++) {
                        MemMapEntry processHeap = memMapEntries.get(i);
                        if (!processHeaps.contains(processHeap) && !heapList100.contains(processHeap) && !heapList200.contains(processHeap) && processHeap != null) {
                            int perms = processHeap.getPermissions();
                            int canExecute = perms & 1;
                            int canWrite = perms & 2;
                            int isPrivate = perms & 0x10000000;
                            if ((TextUtils.isEmpty(processHeap.getPathname()) || "[anon:libc_malloc]".equals(processHeap.getPathname())) && canExecute != 0 && canWrite != 0 && isPrivate != 0) {
                                heapListToIndex.add(0, processHeap);

                            }
                        }
                    }
                    if (!heapListToIndex.isEmpty()) {
                        logTrace("native_patch toIndex begin");
                        result = -1;
                        for (MemMapEntry processHeapForTry : heapListToIndex) {
                            result = NativeCall.native_patch(processHeapForTry.getStartAddress(),
                                    processHeapForTry.getEndAddress(), linearAlloc.getStartAddress(), newSize);
                            if (result == ResultCode.ERR_NOT_FIND_HDR.code)
                                continue;
                            if (result == ResultCode.SUCCESS.code)
                                logTrace(String.format("Patch Success! started at 0x%x, end with 0x%x, pathName %s",
                                        processHeapForTry.getStartAddress(), processHeapForTry.getEndAddress(), processHeapForTry.getPathname()));
                            Map<String, String> additionalData = new HashMap<>();
                            additionalData.put("Msg", String.format("Patch Success! started at 0x%x, end with 0x%x, pathName %s",
                                    processHeapForTry.getStartAddress(), processHeapForTry.getEndAddress(), processHeapForTry.getPathname()));
                            MonitorLogger.apm(LOG_TAG, "toIndex_success", null, additionalData);
                            break;
                        }
                        logTrace("native_patch toIndex end");
                        resultCode = ResultCode.fromCode(result);
                    }
                }
            }

            // Last tier: the whole list, minus everything already tried.
            if (resultCode == ResultCode.ERR_NOT_FIND_HDR) {
                if (isFullScanLevel(patchLevel)) {
                    logTrace("Start try full");
                    for (int i = 0; i < memMapEntries.size(); i++) {
                        MemMapEntry processHeap = memMapEntries.get(i);
                        if (!processHeaps.contains(processHeap) && !heapList100.contains(processHeap) && !heapList200.contains(processHeap) && !heapListToIndex.contains(processHeap) && processHeap != null) {
                            int perms = processHeap.getPermissions();
                            int canExecute = perms & 1;
                            int canWrite = perms & 2;
                            int isPrivate = perms & 0x10000000;
                            if ((TextUtils.isEmpty(processHeap.getPathname()) || "[anon:libc_malloc]".equals(processHeap.getPathname())) && canExecute != 0 && canWrite != 0 && isPrivate != 0) {
                                heapListFull.add(processHeap);

                            }
                        }
                    }
                    if (!heapListFull.isEmpty()) {
                        logTrace("native_patch full begin");
                        result = -1;
                        for (MemMapEntry processHeapForTry : heapListFull) {
                            result = NativeCall.native_patch(processHeapForTry.getStartAddress(),
                                    processHeapForTry.getEndAddress(), linearAlloc.getStartAddress(), newSize);
                            if (result == ResultCode.ERR_NOT_FIND_HDR.code)
                                continue;
                            if (result == ResultCode.SUCCESS.code)
                                logTrace(String.format("Patch Success! started at 0x%x, end with 0x%x, pathName %s",
                                        processHeapForTry.getStartAddress(), processHeapForTry.getEndAddress(), processHeapForTry.getPathname()));
                            Map<String, String> additionalData = new HashMap<>();
                            additionalData.put("Msg", String.format("Patch Success! started at 0x%x, end with 0x%x, pathName %s",
                                    processHeapForTry.getStartAddress(), processHeapForTry.getEndAddress(), processHeapForTry.getPathname()));
                            MonitorLogger.apm(LOG_TAG, "full_success", null, additionalData);
                            break;
                        }
                        logTrace("native_patch full end");
                        resultCode = ResultCode.fromCode(result);
                    }
                }
            }
        }



        if (resultCode == ResultCode.SUCCESS) {
            // leave a last-time mark
            if (needFusing) {
                saveLastPatchResult(context, patchFileName, 1);

            }

            // Same promotion to 3 as in patchLegacy, after three minutes instead of one.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(TimeUnit.MINUTES.toMillis(3));

                    } catch (Throwable throwable) {
                        logTrace("sleep interrupted");
                    }
                    if (getLastPatchResult(context, patchFileName) != 3) {

                        // leave a last-time mark
                        saveLastPatchResult(context, patchFileName, 3);

                    }
                }
            }).start();

        } else {
            // Any non-success, including ERR_NOT_FIND_HDR after every enabled tier, puts the
            // in-progress mark back to 0.
            if (needFusing) {
                // leave a last-time mark
                saveLastPatchResult(context, patchFileName, 0);

            }
        }

        return resultCode;
    }

    /**
     * Checks run in this order: ART needs no patch, sizes under 5 MiB are skipped, states 2 and 4
     * block, and the native library is loaded only once a patch is actually wanted.
     */
    private static ResultCode precheckPatch(final Context context, int newSize, final String patchFileName) {

        if (SystemUtil.isArt()) {
            logTrace("VM is art, no need to patch LinearAlloc");
            return ResultCode.SUCCESS_VERSION_NO_NEED;

        }

        if (newSize < 5 * 1024 * 1024) {

            return ResultCode.SUCCESS_SIZE_NO_NEED;

        }

        int lastPatchResult = getLastPatchResult(context, patchFileName);

        // 检查之前是否失败或者闪退
        if (lastPatchResult == 2 || lastPatchResult == 4) {

            return ResultCode.LAST_FAILED;

        }

        if (!libLoaded) {

             if (!loadNativeLib(context)) {

                return ResultCode.LOAD_SO_FAILED;
             }

        }

        return ResultCode.PRECHECK_SUCCESS;
    }

    /**
     * fusing selects commit, which writes before returning, over apply, which writes in the
     * background.
     */
    private static void setNeedMonitorEnd(Context context, boolean needMonitorEnd, boolean fusing) {

        final SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString(KEY_SP_NEED_MONITOR_END, String.valueOf(needMonitorEnd));

        if (fusing) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    private static boolean needReportLastTimeEnd(Context context) {

        String needPatchEndResult = getPrefs(context).getString(KEY_SP_NEED_MONITOR_END, "false");

        return "true".equals(needPatchEndResult);
    }

    /**
     * Reads the state stored under patchFileName (default 0) once per process. States 0, 1 and 3
     * only record a changed app version. Any other state is reset to 0 when the version changed,
     * so a new version gets one more attempt, while the same version keeps the failure. An empty
     * current version changes nothing.
     */
    private static int getLastPatchResult(Context context, String patchFileName) {

        if (lastPatchResult != -1) {

            return lastPatchResult;
        }

        SharedPreferences sp = getPrefs(context);
        lastPatchResult = sp.getInt(patchFileName, 0);

        // 检查一下版本有没有变
        String oldAppVersion = sp.getString(KEY_SP_APP_VERSION, "");
        String currAppVersion = getAppVersion(context);

        if (lastPatchResult == 3 || lastPatchResult == 1 || lastPatchResult == 0) {
            // 如果上次成功了，就需要改一下版本号就OK了
            if (!TextUtils.isEmpty(currAppVersion) && !TextUtils.equals(oldAppVersion, currAppVersion)) {
                sp.edit().putString(KEY_SP_APP_VERSION, currAppVersion).commit();

            }
        } else {
            // 上次失败了，检查一下是否开版本了，如果开了，那么还是尝试一次，否则也别patch了
            if (!TextUtils.isEmpty(currAppVersion) && !TextUtils.equals(oldAppVersion, currAppVersion)) {
                sp.edit().putString(KEY_SP_APP_VERSION, currAppVersion).putInt(patchFileName, 0).commit();
                lastPatchResult = 0;

            }
        }

        return lastPatchResult;
    }

    /**
     * Updates the cache and commits synchronously, because each mark must reach disk before the
     * next risky step in case the process dies.
     */
    private static void saveLastPatchResult(Context context, String patchFileName, int result) {

        lastPatchResult = result;

        final SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt(patchFileName, result);

        // immediately commit
        edit.commit();
    }

    /**
     * Caches versionName; a null or empty value is looked up again on the next call.
     */
    private static String getAppVersion(Context context) {
        
        if (TextUtils.isEmpty(appVersion)) {
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception exception) {
                logError("cannot get app version: " + exception.toString() + "\n"
                        + Log.getStackTraceString(exception));
            }
        }
        
        return appVersion;
    }

    /**
     * Patching stays on unless some item in the semicolon-separated kLAPatchSwitch value turns it
     * off. A missing value counts as "master:on", an empty stored value turns it off, and a null
     * context or an exception leaves it on.
     */
    private static boolean isSwitchOn(Context context) {
        boolean laSwitch = true;

        try {
            if (context != null) {
                String switchStr = getPrefs(context).getString(KEY_LA_SWITCH,
                        "master:on");

                if (!TextUtils.isEmpty(switchStr)) {
                    String[] items = switchStr.split(";");
                    for (String item : items) {
                        if (!TextUtils.isEmpty(item) && matchesSwitchItem(item)) {
                            laSwitch = false;
                            break;

                        }
                    }

                } else {
                    laSwitch = false;

                }

            }
        } catch (Exception e) {
            logError(LOG_TAG + e.toString() + "\n" + Log.getStackTraceString(e));

        }
        return laSwitch;
    }

    /**
     * Bit 4 (0x10) raises the neighbour limits from 30 and 60 to 50 and 100.
     */
    private static boolean isDeepScanLevel(int patchLevel) {

        return (patchLevel & 0x10) > 0;
    }

    private static boolean isFirst100Level(int patchLevel) {

        return (patchLevel & (1 << 8)) > 0;
    }

    private static boolean isFirst200Level(int patchLevel) {

        return (patchLevel & (1 << 12)) > 0;
    }

    private static boolean isToIndexLevel(int patchLevel) {

        return (patchLevel & (1 << 16)) > 0;
    }

    private static boolean isFullScanLevel(int patchLevel) {

        return (patchLevel & (1 << 20)) > 0;
    }

    /**
     * Reads ig_linearalloc_level from the default preferences, not from the linearallocpatch file,
     * and parses it as hex. For example "111110" is 0x111110, which sets bit 4 (deep scan) and
     * bits 8, 12, 16 and 20 (all fallback tiers). A missing key gives "1" and a parse failure
     * returns 1; neither sets any of those bits.
     */
    private static int getPatchLevel() {
        try {
            return Integer.valueOf(
                    PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext())
                            .getString(KEY_LA_PATCH_LEVEL, "1"), 16);
        } catch (Throwable throwable) {

            logTrace(LOG_TAG + throwable.toString() + "\n" + Log.getStackTraceString(throwable));
            return 1;
        }
    }

    // 返回true表示该开关项要求关闭patch（总开关关闭或命中机型黑名单）
    private static boolean matchesSwitchItem(String item) {
        // Returns true only for exactly "master:off", or for a "blackModel:" item whose regex is
        // found in Build.MODEL; substring(11) strips that 11-character prefix. An invalid regex is
        // logged and counts as no match. Every other item, including "master:on", returns false.
        boolean matched = true;

        if (!item.startsWith("master:") || !"master:off".equals(item)) {
            if (item.startsWith("blackModel:")) {
                try {
                    String model = Build.MODEL;
                    Matcher matcher = Pattern.compile(item.substring(11)).matcher(model);
                    if (matcher.find()) {
                        return matched;

                    }
                } catch (Throwable throwable) {
                    logTrace(LOG_TAG + throwable.toString() + "\n"
                            + Log.getStackTraceString(throwable));

                }
            }

            matched = false;
        }

        return matched;
    }

    /**
     * Returns the regex of the first "blackCrash:" item with its 11-character prefix removed, or
     * null when there is none.
     */
    private static String getBlackCrashPattern(Context context) {

        String pattern = null;

        try {
            if (context != null) {
                String switchStr = getPrefs(context).getString(KEY_LA_SWITCH,
                        "master:on");

                if (!TextUtils.isEmpty(switchStr)) {
                    String[] items = switchStr.split(";");

                    for (String item : items) {

                        if (!TextUtils.isEmpty(item)) {

                            if (item.startsWith("blackCrash:")) {

                                try {

                                    pattern = item.substring(11);
                                    break;

                                } catch (Throwable throwable) {
                                    logTrace(LOG_TAG + throwable.toString() + "\n"
                                            + Log.getStackTraceString(throwable));

                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logError(LOG_TAG + e.toString() + "\n" + Log.getStackTraceString(e));
        }

        return pattern;
    }

    private static void logInfo(String message) {
        TraceLogger.i(LOG_TAG, message);
    }

    private static void logError(String message) {
        logInfo(message);
    }

    private static void logTrace(String message) {
        logInfo(message);
    }

    public static void setLogger(MarkerInterface markerInterface) {
        synchronized (LinearAllocPatcher.class) {

            logger = markerInterface;
        }
    }

    public static void setLibLoader(LibraryLoader libraryLoader) {
        synchronized (LinearAllocPatcher.class) {

            libLoader = libraryLoader;

        }
    }

    private static SharedPreferences getPrefs(Context context) {

        return context.getSharedPreferences(LA_PATCH_SP, Context.MODE_PRIVATE);
    }

    /**
     * 若最近的Crash日志命中黑crash规则，则将上一次执行了patch的结果标记为失败
     */
    public static void markCrashedPatch(Context context, String patchFileName) {
        // Acts only on state 1 or an unknown value, meaning a patch ran but has not reached 3 yet.
        // A matching recent crash turns it into 2, which doPatch reports as LAST_FAILED and then
        // resets to 0.
        int lastPatchStatus = getLastPatchResult(context, patchFileName);
        if (lastPatchStatus != 3 && lastPatchStatus != 2 && lastPatchStatus != 4 && lastPatchStatus != 0) {
            if (hasRecentCrash(context)) {
                // 找到上次执行了patch的进程，并且紧接着发生了一次crash
                saveLastPatchResult(context, patchFileName, 2);
            }
        }
    }

    /**
     * Looks in the app's crash directory; traceNativeCrash is called only when it holds at least
     * one file.
     */
    private static boolean hasRecentCrash(Context context) {
        boolean foundBlackCrash = false;

        try {
            File crashRoot = context.getDir("crash", 0);
            if (crashRoot.exists() && crashRoot.isDirectory()) {
                File[] logs = crashRoot.listFiles();
                if (logs != null && logs.length > 0) {
                    List<File> list = sortByModifiedTime(logs);
                    foundBlackCrash = scanCrashFiles(context, foundBlackCrash, list);
                    MonitorLogger.traceNativeCrash();
                }
            }
        } catch (Throwable t) {
            logInfo(Log.getStackTraceString(t));
        }

        return foundBlackCrash;
    }

    /**
     * Examines at most three files named CrashSDK...jni.log, in list order. Files with other names
     * do not count toward the three, and the first matching file ends the scan.
     */
    private static boolean scanCrashFiles(Context context, boolean foundBlackCrash, List<File> list) {
        int checkedFilesCount = 0;
        for (File logFile : list) {
            if (checkedFilesCount >= 3) {
                break;

            }

            if (logFile == null || !logFile.getName().startsWith("CrashSDK") || !logFile.getName().endsWith("jni.log")) {
                continue;
            }

            if (checkCrashFile(context, logFile)) {
                foundBlackCrash = true;
                break;

            }

            checkedFilesCount++;

        }
        return foundBlackCrash;
    }

    /**
     * Sorts newest first. lastModified values are compared as decimal strings, which matches
     * numeric order while they have the same number of digits.
     */
    private static List<File> sortByModifiedTime(File[] logs) {
        List<File> list = new ArrayList<>();
        Collections.addAll(list, logs);
        Comparator<File> comparator = new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return compareFiles(o1, o2);
            }

            private int compareFiles(File lhs, File rhs) {
                String lhsTime = "" + lhs.lastModified();
                String rhsTime = "" + rhs.lastModified();
                return rhsTime.compareTo(lhsTime);
            }
        };
        Collections.sort(list, comparator);
        return list;
    }

    /**
     * 检测是否为黑crash
     *
     * @return true表示是黑dump
     */
    private static boolean checkCrashFile(Context context, File crashFile) {
        // Without a configured blackCrash pattern, any crash text containing "signal 6" or "signal
        // 11" counts.
        boolean blackCrash = false;
        if (crashFile != null && crashFile.exists()) {
            String pattern = getBlackCrashPattern(context);
            if (TextUtils.isEmpty(pattern)) {
                logInfo("noBlackCrashPattern set, return match.");
                pattern = ".*(signal 6|signal 11).*";
            }
            blackCrash = isCrashPatternMatch(context, crashFile, pattern);
        }
        return blackCrash;
    }

    /**
     * A crash counts only if it names this app version and this package as the process.
     * Render-thread crashes are skipped, and so are crashes carrying the LinearAlloc signatures:
     * both libdvm frames together, or the capacity message alone, since && binds tighter than ||.
     * Only then is the regex searched.
     */
    private static boolean isCrashPatternMatch(Context context, File crashFile, String pattern) {
        boolean result = false;
        try {
            String content = readFileText(crashFile);
            if (!content.contains("mPaaSProductVersion: " + getAppVersion(context))) {
                TraceLogger.i(LOG_TAG, "isCrashPatternMatch fail cause mPaaSProductVersion not this.");
            } else if (!content.contains("Process Name: '" + context.getPackageName() + "'")) {
                TraceLogger.i(LOG_TAG, "isCrashPatternMatch fail cause Process Name not this.");
            } else if (content.contains("Thread Name: 'RenderThread'") || content.contains("Thread Name: 'Renderer'")) {
                TraceLogger.i(LOG_TAG, "isCrashPatternMatch fail cause is Render Crash.");
            } else if (content.contains(CRASH_PATTERN1) && content.contains(CRASH_PATTERN2)
                    || content.contains(CRASH_PATTERN3)) {
                TraceLogger.i(LOG_TAG, "isCrashPatternMatch fail cause is LA Crash.");
            } else {
                long start = SystemClock.uptimeMillis();
                Matcher matcher = Pattern.compile(pattern).matcher(content);
                if (matcher.find()) {
                    result = true;
                }
                logInfo("isBlackCrashPattern spend " + (SystemClock.uptimeMillis() - start));
            }
        } catch (Throwable t) {
            logInfo(Log.getStackTraceString(t));
        }
        return result;
    }

    /**
     * Reads the file into one buffer sized by its length and decodes it as UTF-8; a decode failure
     * yields an empty string.
     */
    private static String readFileText(File crashFile) {
        byte[] content = new byte[Long.valueOf(crashFile.length()).intValue()];
        FileInputStream fileInputStream = null;
        String text;
        try {
            fileInputStream = new FileInputStream(crashFile);
            fileInputStream.read(content);
        } catch (Throwable t) {
            logInfo(Log.getStackTraceString(t));
        } finally {
            StreamUtil.closeSafely(fileInputStream);
        }

        try {
            text = new String(content, "UTF-8");
        } catch (Throwable t) {
            logInfo(Log.getStackTraceString(t));
            text = "";
        }
        return text;
    }
}
