/*
 * Classifies a Java crash by looking for class-name patterns in its stack frames. A crash comes in
 * through one of two parse factories. A Throwable becomes a chain of THROWABLE items, one per
 * throwable in its cause chain, linked through causeBy. A list of text lines becomes a single
 * LINES item. The query methods walk that chain from crashItemHead: isAndFixCrash runs three
 * pattern scans in turn, isFusionCrash looks for one class-name fragment, and isCrashAfterHotPatch
 * ignores the frames and compares times held in static CrashCenter fields. Every method catches
 * and logs its own failures, so callers get a result rather than an exception.
 */
package com.alipay.mobile.quinox.utils.crash;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class JavaCrashInfo {
    private static final String TAG = "JavaCrashInfo";
    /**
     * Head of the chain built by innerParse. It stays null only for an instance that never went
     * through parse, and then every check finds nothing and returns false.
     */
    private JCIItem                  crashItemHead                     = null;
    /**
     * Together with ANDFIX_NAME_SPLIT this forms the marker "_CF_". A matching simple class name
     * must also split on "_" into exactly three parts with "CF" in the middle.
     */
    private static final String ANDFIX_NAME_IDENTITY                   = "CF";
    private static final String ANDFIX_NAME_SPLIT                      = "_";
    private static final String DOT                                    = ".";
    private static final String INSTANT_RUN_PATCH_SUFFIX               = "Patch";
    private static final String INSTANT_RUN_PATCH_CONTROL_SUFFIX       = "PatchControl";
    private static final String INSTANT_RUN_PATCHES_INFO_IMPL_SUFFIX   = "PatchesInfoImpl";
    private static final String DEXPATCH_NCLASSLOADER_NAME             = "NClassLoader";
    /**
     * Exclusive bounds for the number after "_CF_", so a value equal to either bound is rejected.
     */
    private static final long   PATCH_TIME_E                           = 1400000000000L;
    private static final long   PATCH_TIME_L                           = 1800000000000L;
    private static final String INTERFERE_CORE_INTERCEPTOR             = "InterfereCoreInterceptor";

    /**
     * THROWABLE items hold StackTraceElement objects and LINES items hold raw text lines. Each
     * check reads only the list that matches the item's type.
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    public enum JCIItemType {
        THROWABLE,
        LINES,
    }

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    public static class JCIItem {
        private JCIItemType       itemType            = JCIItemType.THROWABLE;
        private final List<String> backStackTrace = new ArrayList<String>();
        private final List<StackTraceElement> stackTraceElements = new ArrayList<StackTraceElement>();
        private JCIItem causeBy      = null;
    }

    /**
     * Never returns null. If parsing throws, the warning is logged and the partly filled instance
     * is returned, because crashItemHead is set before any frames are copied.
     */
    public static JavaCrashInfo parse(Throwable crashInfo) {
        JavaCrashInfo rCrashInfo = new JavaCrashInfo();
        try {
            rCrashInfo.innerParse(crashInfo);
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
        return rCrashInfo;
    }

    /**
     * Same contract as the Throwable overload. A null list yields one empty LINES item.
     */
    public static JavaCrashInfo parse(List<String> stackTrace) {
        JavaCrashInfo rCrashInfo = new JavaCrashInfo();
        try {
            rCrashInfo.innerParse(stackTrace);
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
        return rCrashInfo;
    }

    /**
     * All lines go into one item whatever their content, so "Caused by" sections in the text are
     * not split into separate chain items.
     */
    private void innerParse(List<String> javaStack){
        JCIItem item = new JCIItem();
        item.itemType = JCIItemType.LINES;
        this.crashItemHead = item;
        if(javaStack!=null){
            item.backStackTrace.addAll(javaStack);
        }
    }

    /**
     * Walks getCause until it returns null. The first item is created before the loop, so a head
     * exists even for a Throwable with no frames. A new item is linked only when another cause
     * exists, so the chain never ends in an empty item. For example, a RuntimeException caused by
     * an IOException gives two items, and the head holds the RuntimeException frames.
     */
    private void innerParse(Throwable crashInfo) {
        Throwable target = crashInfo;
        JCIItem item = new JCIItem();
        item.itemType = JCIItemType.THROWABLE;
        this.crashItemHead = item;
        JCIItem itemTemp;
        while(target!=null){
            StackTraceElement[] elements = target.getStackTrace();
            if (elements != null) {
                item.stackTraceElements.addAll(Arrays.asList(elements));
            }
            target = target.getCause();
            if(target!=null){
                itemTemp = new JCIItem();
                itemTemp.itemType = JCIItemType.THROWABLE;
                item.causeBy = itemTemp;
                item = itemTemp;
            }
        }
    }

    /**
     * Returns true if any of three independent scans matches: a "_CF_" class name, a frame
     * containing "NClassLoader", or a patch class suffix. Each scan has its own try, so an
     * exception in one still lets the later ones run. Each loop condition tests the shared flag,
     * so a scan is skipped once an earlier one has matched.
     */
    public boolean isAndFixCrash() {
        boolean isAndFixCrash = false;
        int lastIndex = -1;
        String simpleClassName;
        try {
            //Check AndFixCrash
            String[] nameSplits;
            String timeStr;
            long patchTime;
            TraceLogger.i(TAG, "isAndFixCrash?");
            for (JCIItem item = this.crashItemHead; item != null && isAndFixCrash == false; item = item.causeBy) {
                if (item.itemType == JCIItemType.THROWABLE) {
                    TraceLogger.i(TAG, "isAndFixCrash itemType THROWABLE");
                    for (StackTraceElement element : item.stackTraceElements) {
                        String className = element.getClassName();
                        // Only a simple class name of the form X_CF_N counts. For example,
                        // "com.a.Foo_CF_1500000000000" gives "Foo_CF_1500000000000", which splits
                        // into ["Foo","CF","1500000000000"] and passes if N lies strictly between
                        // the bounds.
                        if (className.contains(ANDFIX_NAME_SPLIT + ANDFIX_NAME_IDENTITY + ANDFIX_NAME_SPLIT)) {
                            TraceLogger.i(TAG, "isAndFixCrash got _CF_ :" + className);
                            lastIndex = className.lastIndexOf(DOT);
                            if (lastIndex >= 0 && lastIndex < className.length()) {
                                simpleClassName = className.substring(lastIndex + 1, className.length());
                                TraceLogger.i(TAG, "isAndFixCrash got simpleClassName :" + simpleClassName);
                                nameSplits = simpleClassName.split(ANDFIX_NAME_SPLIT);
                                if (nameSplits.length == 3 && ANDFIX_NAME_IDENTITY.equals(nameSplits[1])) {
                                    timeStr = nameSplits[2];
                                    TraceLogger.i(TAG, "isAndFixCrash got timeStr :" + timeStr);
                                    // A non-numeric third part throws NumberFormatException here.
                                    // The catch below then ends the whole "_CF_" scan, including
                                    // later items, but the NClassLoader and suffix scans still
                                    // run.
                                    patchTime = Long.parseLong(timeStr);
                                    if (patchTime > PATCH_TIME_E && patchTime < PATCH_TIME_L) {
                                        TraceLogger.i(TAG, "isAndFixCrash!");
                                        isAndFixCrash = true;
                                        // The break leaves only the element loop; the outer loop
                                        // stops because its condition checks the flag.
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }
                // A LINES item comes only from the list parse, which builds a single item, so this
                // branch runs at most once per call.
                if (item.itemType == JCIItemType.LINES) {
                    TraceLogger.i(TAG, "isAndFixCrash itemType LINES");
                    for (String stackLine : item.backStackTrace) {
                        if (stackLine.contains(ANDFIX_NAME_SPLIT + ANDFIX_NAME_IDENTITY + ANDFIX_NAME_SPLIT)) {
                            TraceLogger.i(TAG, "isAndFixCrash got _CF_ :" + stackLine);
                            // Text lines are reduced to a simple class name in three cuts. For
                            // example, "at com.a.Foo_CF_1500000000000.run(Foo.java:12)" loses
                            // "(Foo.java:12)", then ".run", and the text after the last remaining
                            // dot is "Foo_CF_1500000000000".
                            lastIndex = stackLine.lastIndexOf("(");
                            if (lastIndex >= 0 && lastIndex < stackLine.length()) {
                                stackLine = stackLine.substring(0, lastIndex);
                            }
                            lastIndex = stackLine.lastIndexOf(DOT);
                            if (lastIndex >= 0 && lastIndex < stackLine.length()) {
                                stackLine = stackLine.substring(0, lastIndex);
                            }
                            lastIndex = stackLine.lastIndexOf(DOT);
                            if (lastIndex >= 0 && lastIndex < stackLine.length()) {
                                simpleClassName = stackLine.substring(lastIndex + 1, stackLine.length());
                                TraceLogger.i(TAG, "isAndFixCrash got simpleClassName :" + simpleClassName);
                                nameSplits = simpleClassName.split(ANDFIX_NAME_SPLIT);
                                if (nameSplits.length == 3 && ANDFIX_NAME_IDENTITY.equals(nameSplits[1])) {
                                    timeStr = nameSplits[2];
                                    TraceLogger.i(TAG, "isAndFixCrash got timeStr :" + timeStr);
                                    patchTime = Long.parseLong(timeStr);
                                    if (patchTime > PATCH_TIME_E && patchTime < PATCH_TIME_L) {
                                        TraceLogger.i(TAG, "isAndFixCrash!");
                                        isAndFixCrash = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
        try {
            //Check DexPatchCrash
            TraceLogger.i(TAG, "isDexPatchCrash?");
            // Matches any frame whose class name, or any text line, contains the fragment
            // anywhere; no name format is required.
            for (JCIItem item = this.crashItemHead; item != null && isAndFixCrash == false; item = item.causeBy) {
                if (item.itemType == JCIItemType.THROWABLE) {
                    TraceLogger.i(TAG, "isDexPatchCrash itemType THROWABLE");
                    for (StackTraceElement element : item.stackTraceElements) {
                        String className = element.getClassName();
                        if (className.contains(DEXPATCH_NCLASSLOADER_NAME)) {
                            TraceLogger.i(TAG, "isDexPatchCrash got :" + className);
                            isAndFixCrash = true;
                            break;
                        }
                    }
                }
                if (item.itemType == JCIItemType.LINES) {
                    TraceLogger.i(TAG, "isDexPatchCrash itemType LINES");
                    for (String stackLine : item.backStackTrace) {
                        if (stackLine.contains(DEXPATCH_NCLASSLOADER_NAME)) {
                            TraceLogger.i(TAG, "isDexPatchCrash got :" + stackLine);
                            isAndFixCrash = true;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
        try {
            //Check InstantRun Crash
            TraceLogger.i(TAG, "isInstantRunCrash?");
            // Runs only if neither earlier scan set the flag.
            for (JCIItem item = this.crashItemHead; item != null && isAndFixCrash == false; item = item.causeBy) {
                if (item.itemType == JCIItemType.THROWABLE) {
                    TraceLogger.i(TAG, "isInstantRunCrash itemType THROWABLE");
                    for (StackTraceElement element : item.stackTraceElements) {
                        String className = element.getClassName();
                        // For frames, the full class name must end with one of the three suffixes.
                        // A name that only has "Patch" in the middle, such as "PatchUtil", does
                        // not match.
                        if (className.endsWith(INSTANT_RUN_PATCH_SUFFIX)) {
                            TraceLogger.i(TAG, "isInstantRunCrash got Patch :" + className);
                            isAndFixCrash = true;
                            break;
                        }
                        if (className.endsWith(INSTANT_RUN_PATCH_CONTROL_SUFFIX)) {
                            TraceLogger.i(TAG, "isInstantRunCrash got PatchControl :" + className);
                            isAndFixCrash = true;
                            break;
                        }
                        if (className.endsWith(INSTANT_RUN_PATCHES_INFO_IMPL_SUFFIX)) {
                            TraceLogger.i(TAG, "isInstantRunCrash got PatchesInfoImpl :" + className);
                            isAndFixCrash = true;
                            break;
                        }
                    }
                }
                if (item.itemType == JCIItemType.LINES) {
                    TraceLogger.i(TAG, "isInstantRunCrash itemType LINES");
                    for (String stackLine : item.backStackTrace) {
                        // The contains test is only a cheap filter; the real decision is the
                        // suffix test on the extracted simple class name below. For example, "at
                        // com.a.PatchUtil.run(A.java:3)" passes the filter but yields "PatchUtil"
                        // and no match.
                        if (!(stackLine.contains(INSTANT_RUN_PATCH_SUFFIX) || stackLine.contains(INSTANT_RUN_PATCH_CONTROL_SUFFIX) || stackLine.contains(INSTANT_RUN_PATCHES_INFO_IMPL_SUFFIX))) {
                            continue;
                        }
                        //得到类名
                        TraceLogger.i(TAG, "isInstantRunCrash got relevant line :" + stackLine);
                        lastIndex = stackLine.lastIndexOf("(");
                        if (lastIndex >= 0 && lastIndex < stackLine.length()) {
                            stackLine = stackLine.substring(0, lastIndex);
                        }
                        lastIndex = stackLine.lastIndexOf(DOT);
                        if (lastIndex >= 0 && lastIndex < stackLine.length()) {
                            stackLine = stackLine.substring(0, lastIndex);
                        }
                        lastIndex = stackLine.lastIndexOf(DOT);
                        if (lastIndex >= 0 && lastIndex < stackLine.length()) {
                            simpleClassName = stackLine.substring(lastIndex + 1, stackLine.length());
                            TraceLogger.i(TAG, "isInstantRunCrash got simpleClassName :" + simpleClassName);
                            if (simpleClassName.endsWith(INSTANT_RUN_PATCH_SUFFIX)) {
                                TraceLogger.i(TAG, "isInstantRunCrash got Patch :" + simpleClassName);
                                isAndFixCrash = true;
                                break;
                            }
                            if (simpleClassName.endsWith(INSTANT_RUN_PATCH_CONTROL_SUFFIX)) {
                                TraceLogger.i(TAG, "isInstantRunCrash got PatchControl :" + simpleClassName);
                                isAndFixCrash = true;
                                break;
                            }
                            if (simpleClassName.endsWith(INSTANT_RUN_PATCHES_INFO_IMPL_SUFFIX)) {
                                TraceLogger.i(TAG, "isInstantRunCrash got PatchesInfoImpl :" + simpleClassName);
                                isAndFixCrash = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
        // One flag reports all three patch kinds, so a true result does not say which scan
        // matched; only the log lines do.
        if (isAndFixCrash == false) {
            TraceLogger.i(TAG, "isNotAndFixCrash and isNotDexPatchCrash and isNotInstantRunCrash..");
        }
        return isAndFixCrash;
    }

    public boolean isFusionCrash() {
        boolean isFusionCrash = false;
        try {
            TraceLogger.i(TAG, "isFusionCrash?");
            // Searches the cause chain until the first frame class name or text line containing
            // "InterfereCoreInterceptor".
            for (JCIItem item = this.crashItemHead; item != null && isFusionCrash == false; item = item.causeBy) {
                if (item.itemType == JCIItemType.THROWABLE) {
                    TraceLogger.i(TAG, "isFusionCrash itemType THROWABLE");
                    for (StackTraceElement element : item.stackTraceElements) {
                        String className = element.getClassName();
                        if (className.contains(INTERFERE_CORE_INTERCEPTOR)) {
                            TraceLogger.i(TAG, "isFusionCrash got :" + className);
                            isFusionCrash = true;
                            break;
                        }
                    }
                }
                if (item.itemType == JCIItemType.LINES) {
                    TraceLogger.i(TAG, "isFusionCrash itemType LINES");
                    for (String stackLine : item.backStackTrace) {
                        if (stackLine.contains(INTERFERE_CORE_INTERCEPTOR)) {
                            TraceLogger.i(TAG, "isFusionCrash got :" + stackLine);
                            isFusionCrash = true;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
        if (isFusionCrash == false) {
            TraceLogger.i(TAG, "isNotFusionCrash..");
        }
        return isFusionCrash;
    }

    /**
     * Reads only CrashCenter static state, not the parsed frames. Returns false unless a hot-patch
     * bundle name is recorded and both the patch load time and the last crash time are positive.
     */
    public boolean isCrashAfterHotPatch(long delayInMillis){
        boolean isCrashAfterHotPatch = false;
        try{
            if(TextUtils.isEmpty(CrashCenter.sLastHotPatchLoadBundle)
                ||CrashCenter.sLastHotPatchLoadTime<=0){
                isCrashAfterHotPatch = false;
            }else{
                long crashTime = CrashCenter.sLastJavaCrashTime;
                long lastPatchLoadTime = CrashCenter.sLastHotPatchLoadTime;
                // The absolute difference counts a crash on either side of the patch load. For
                // example, with load at 100000, crash at 104000 and delay 5000, the difference
                // 4000 is below 5000, so the result is true. With delay 4000 the strict test gives
                // false.
                if(crashTime>0&&lastPatchLoadTime>0&&(Math.abs(crashTime - lastPatchLoadTime) < delayInMillis)){
                    isCrashAfterHotPatch = true;
                }else{
                    isCrashAfterHotPatch = false;
                }
            }
        }catch(Throwable tr){
            TraceLogger.w(TAG, tr);
        }
        TraceLogger.i(TAG, "isCrashAfterHotPatch:"+isCrashAfterHotPatch);
        return isCrashAfterHotPatch;
    }

}
