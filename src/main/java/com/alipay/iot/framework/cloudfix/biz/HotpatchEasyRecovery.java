/*
 * Keeps a short history of recent hot-patch load times in the private SharedPreferences file
 * "HotPatchRecovery" and uses it to decide whether recovery is needed. markHotPatchLoad reads the
 * '#'-joined timestamp list, appends the new time, trims the list to the newest four and writes it
 * back. hasCrashedTooManyTimesAfterHotPatch counts the stored times within five minutes of now and
 * reports true at three or more. clearHotPatchInstallRecord removes the key. Every method first
 * offers its call to patchRedirect through PatchProxy and returns the proxied result when it is
 * marked supported, otherwise it runs its own body.
 */
package com.alipay.iot.framework.cloudfix.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class HotpatchEasyRecovery {
    /**
     * When non-null, each method passes its arguments to PatchProxy.proxy, and a result whose
     * isSupported is true replaces the method's own logic.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = HotpatchEasyRecovery.class.getSimpleName();
    private static final String SP_NAME = "HotPatchRecovery";

    private static final String KEY_HOTPATCH_CLASSLOADTIME = "VendingHotPatchRecoveryTime";
    /**
     * A stored timestamp counts as recent only if it lies less than 5 minutes before or after the
     * current time, since the distance is taken with Math.abs.
     */
    private static long recoveryIntervalLimit = TimeUnit.MINUTES.toMillis(5);//5min
    /**
     * Three or more recent loads make hasCrashedTooManyTimesAfterHotPatch return true.
     */
    private static int recoverClassLoadLimit = 3;//max 3 times limit
    /**
     * One slot more than the limit, so the saved list keeps the 4 newest timestamps and the count
     * can reach the threshold even if one entry has aged out.
     */
    private static int timeArrayLength = recoverClassLoadLimit + 1;//save 4 time

    /**
     * 是否需要执行easyRecovery
     *
     * @param context
     * @return
     */
    public boolean hasCrashedTooManyTimesAfterHotPatch(Context context) {
        if (patchRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "hasCrashedTooManyTimesAfterHotPatch(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
        }
        // Example: stored times of now-1min, now-2min and now-10min give a count of 2, so the
        // result is false; one more mark within the window makes it 3 and the result true.
        int classLoadTime = getClassLoadCount(context, KEY_HOTPATCH_CLASSLOADTIME);
        BioLog.d(TAG, "RecoveryMode hotpatch class load time during 5min is:  " + classLoadTime);
        if (classLoadTime >= recoverClassLoadLimit) {
            return true;
        }
        return false;
    }

    /**
     * 保存服务安装的加载时间  当前时间
     *
     * @param context
     */
    public boolean markHotPatchLoad(Context context) {
        if (patchRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "markHotPatchLoad(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
        }
        // Stamps the load with the current wall-clock time, so both the recorded time and the
        // later count depend on the device clock.
        return markHotPatchLoad(context, System.currentTimeMillis());
    }

    /**
     * 保存服务安装的加载时间
     *
     * @param context
     * @param timestamp
     */
    public boolean markHotPatchLoad(Context context, long timestamp) {
        if (patchRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Long(timestamp)}, this, patchRedirect, false, "markHotPatchLoad(android.content.Context,long)", new Class[]{Context.class, Long.TYPE}, Boolean.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
        }
        // Read-modify-write: the list loaded here is mutated in place by updateLatestClassLoadTime
        // and then persisted, so the returned boolean reflects the commit of the updated list.
        List<String> installTimeArray = loadLatestClassLoadTime(context, KEY_HOTPATCH_CLASSLOADTIME);
        updateLatestClassLoadTime(installTimeArray, timestamp);
        return writeLatestClassLoadTime(context, installTimeArray, KEY_HOTPATCH_CLASSLOADTIME);
    }

    /**
     * 清除热部署偏好的记录数据
     *
     * @param context
     */
    public boolean clearHotPatchInstallRecord(Context context) {
        if (patchRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "clearHotPatchInstallRecord(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
        }
        // A null list makes writeLatestClassLoadTime remove the key entirely rather than store an
        // empty string.
        return writeLatestClassLoadTime(context, null, KEY_HOTPATCH_CLASSLOADTIME);
    }

    /**
     * 获取最新的5分钟服务安装的加载次数，如果超过5min，不算
     *
     * @param context
     * @param spKey
     * @return
     */
    private int getClassLoadCount(Context context, String spKey) {
        if (patchRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, spKey}, this, patchRedirect, false, "getClassLoadCount(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Integer.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Integer) patchProxyResult.result).intValue();
            }
        }
        int classLoadCountinLastFiveMin = 0;
        long currentTime = System.currentTimeMillis();
        List<String> latestClassLoadArray = loadLatestClassLoadTime(context, spKey);
        for (int i = 0; i < latestClassLoadArray.size(); i++) {
            String classLoadTime = latestClassLoadArray.get(i);
            if (classLoadTime != null && classLoadTime.length() != 0) {
                // An entry that fails to parse keeps the value 0, so its distance from now is the
                // whole epoch offset, far beyond the window, and it is not counted.
                long lastClassLoadTime = 0;
                try {
                    lastClassLoadTime = Long.parseLong(classLoadTime);
                } catch (NumberFormatException e) {
                    BioLog.d(TAG, "updateLatestClassLoadTime  NumberFormatException: " + e.getMessage());
                }
                // Because of Math.abs, a stored time up to 5 minutes in the future, such as after
                // the clock is set back, also counts as recent.
                long intervalTime = Math.abs(currentTime - lastClassLoadTime);
                if (intervalTime < recoveryIntervalLimit) {//阈值内
                    classLoadCountinLastFiveMin++;
                }
            }
        }
        BioLog.d(TAG, "getClassLoadCount class load count is " + classLoadCountinLastFiveMin);
        return classLoadCountinLastFiveMin;
    }

    /**
     * Load the lastest classloader timestamp list.
     *
     * @param context
     * @param spKey
     * @return
     */
    private static List<String> loadLatestClassLoadTime(Context context, String spKey) {
        if (patchRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, spKey}, null, patchRedirect, true, "loadLatestClassLoadTime(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, List.class);
            if (patchProxyResult.isSupported) {
                return (List) patchProxyResult.result;
            }
        }
        List<String> latestTimeArray = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A missing key yields "", which splits into a single empty piece that the length check
        // drops, so the result is an empty list.
        String string = sp.getString(spKey, "");
        if (string != null) {
            BioLog.d(TAG, "loadLatestClassLoadTime, read localsetting: " + string);
            // Splitting on '#' mirrors the join in writeLatestClassLoadTime; empty pieces, as from
            // "100##200", are skipped.
            String[] loadTimeList = string.split("#");
            for (String loadTime : loadTimeList) {
                if (loadTime != null && loadTime.length() > 0) {
                    latestTimeArray.add(loadTime);
                }
            }
        }
        return latestTimeArray;
    }

    /**
     * Save the last crash(classloader) happens.
     *
     * @param classLoadTimeArray
     * @param classLoadTime
     */
    private static void updateLatestClassLoadTime(List<String> classLoadTimeArray, long classLoadTime) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{classLoadTimeArray, new Long(classLoadTime)}, null, patchRedirect, true, "updateLatestClassLoadTime(java.util.List,long)", new Class[]{List.class, Long.TYPE}, Void.TYPE).isSupported) {
            // Zero or negative timestamps leave the list unchanged, though markHotPatchLoad still
            // writes that unchanged list back.
            if (classLoadTime <= 0) {
                BioLog.d(TAG, "updateLatestClassLoadTime parameter error , classLoadTime is " + classLoadTime);
                return;
            }
            classLoadTimeArray.add(Long.toString(classLoadTime));
            // Drops the oldest entries from the front; for example, 4 stored times plus a new one
            // make 5, and index 0 is removed to get back to 4.
            while (classLoadTimeArray.size() > timeArrayLength) {
                classLoadTimeArray.remove(0);
            }
        }
    }

    /**
     * 写数据
     *
     * @param context
     * @param classLoadTimeArray
     * @param spKey
     * @return
     */
    private static boolean writeLatestClassLoadTime(Context context, List<String> classLoadTimeArray, String spKey) {
        if (patchRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, classLoadTimeArray, spKey}, null, patchRedirect, true, "writeLatestClassLoadTime(android.content.Context,java.util.List,java.lang.String)", new Class[]{Context.class, List.class, String.class}, Boolean.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String classLoadTimeList;
        boolean hasCommit;
        // An empty or null list removes the key, so the next load returns an empty list instead of
        // parsing a blank value.
        if (classLoadTimeArray == null || classLoadTimeArray.size() == 0) {
            hasCommit = sp.edit().remove(spKey).commit();
        } else {
            StringBuilder sb = new StringBuilder();
            // Joins the entries with '#', e.g. ["100","200","300"] becomes "100#200#300", the
            // format loadLatestClassLoadTime splits.
            sb.append(classLoadTimeArray.get(0));
            if (classLoadTimeArray.size() > 1) {
                for (int i = 1; i < classLoadTimeArray.size(); i++) {
                    sb.append('#').append(classLoadTimeArray.get(i));
                }
            }

            classLoadTimeList = sb.toString();
            BioLog.d(TAG, "writeLatestClassLoadTime do save string: " + classLoadTimeList + ",spKey=" + spKey);
            // commit writes synchronously and returns whether the write succeeded, which becomes
            // the caller's result.
            hasCommit = sp.edit().putString(spKey, classLoadTimeList).commit();
        }
        return hasCommit;
    }

}
