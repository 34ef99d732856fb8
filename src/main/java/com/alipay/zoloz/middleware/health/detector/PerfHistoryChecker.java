/*
 * Keeps a running mean and standard deviation of quavorio total times, with each committed batch
 * of results counting as one sample. addPerfResult adds results to checkingSet. commitPerf folds
 * that set's mean into averageTime, stdDevTime and checkCount, empties the set, and writes
 * everything to the default SharedPreferences. QuavorioTimeDetector seeds the three statistics
 * from those preferences and reads the fields directly.
 */
package com.alipay.zoloz.middleware.health.detector;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.base.HM_LOG;
import com.alipay.zoloz.middleware.health.perfstat.utils.Util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * 维护 quavorio 耗时的历史均值与标准差
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", Product = "基础组件", ExportJarName = "biz", Level = "base-component")
public final class PerfHistoryChecker {

    final Context context;
    int checkCount = 0;
    double averageTime = 0.0D;
    double stdDevTime = 0.0D;
    /**
     * Null until getCheckingSet first loads it from the "quavorio_checking_perf_set" string set;
     * commitPerf does nothing while it is still null.
     */
    Set<JSONObject> checkingSet;

    public PerfHistoryChecker(Context context) {
        this.context = context;
    }

    public final Set<JSONObject> getCheckingSet() {
        if (this.checkingSet == null) {
            this.checkingSet = new HashSet<>();
            // Stored strings that fail to parse are dropped. JSONObject does not override equals,
            // so the HashSet keeps separately parsed records as distinct entries even when their
            // contents match.
            Set<String> stringSet = PreferenceManager.getDefaultSharedPreferences(this.context).getStringSet("quavorio_checking_perf_set", new HashSet<String>());
            if (stringSet != null) {
                Iterator<String> iterator = stringSet.iterator();

                while (iterator.hasNext()) {
                    String perfRecord = iterator.next();
                    JSONObject perfJsonObject = QuavorioTimeDetector.parseJson(perfRecord);
                    if (perfJsonObject != null) {
                        this.checkingSet.add(perfJsonObject);
                    }
                }
            }
        }

        return this.checkingSet;
    }

    public final void commitPerf() {
        if (this.checkingSet == null) {
            HM_LOG.e("QuavorioPerfHistoryChecker", "commitCheckingPerfArray() ignored due to checking set is null");
        } else {
            // A mean of 0, from an empty set or one with no "perf/totalTime" entries, leaves the
            // statistics, the set and the stored values untouched.
            double mean = computeMean(this.checkingSet);
            if (mean == 0.0D) {
                HM_LOG.e("QuavorioPerfHistoryChecker", "commitCheckingPerfArray() ignored due to failed to create mean from checking perf set, clear checking set");
            } else {
                double stdDev;
                // The first sample sets the average to the batch mean with a deviation of 0.
                if (this.checkCount == 0) {
                    stdDev = 0.0D;
                } else {
                    // 合并新均值后增量更新均值与标准差
                    double nk = this.averageTime * (double) this.checkCount + mean;
                    int n = this.checkCount + 1;
                    nk /= (double) n;
                    int k = this.checkCount;
                    double o1 = this.stdDevTime;
                    double o2 = this.averageTime;
                    double on = nk;
                    // This is the population variance of all samples, updated from the old one.
                    // Example: count 2, average 100, deviation 0 and batch mean 130 give a new
                    // average of (200 + 130) / 3 = 110 and a variance of (0 + 400 - 2*100 +
                    // 2*10*20) / 3 = 200. That matches the variance of {100, 100, 130}, so the
                    // deviation is about 14.14.
                    double variance = ((double) k * Math.pow(o1, 2.0D) + Math.pow(mean - on, 2.0D) - (double) k * Math.pow(on - o2, 2.0D) + 2.0D * (on - o2) * (mean - on)) / (double) (k + 1);
                    stdDev = Math.sqrt(variance);
                    mean = nk;
                }

                // The count is raised only after the math above, which needs the old value as k.
                ++this.checkCount;
                this.stdDevTime = stdDev;
                this.averageTime = mean;
                if (this.checkingSet != null) {
                    // The set is cleared before it is written, so the stored
                    // "quavorio_checking_perf_set" holds no entries after a commit.
                    this.checkingSet.clear();
                    if (this.checkingSet == null) {
                        HM_LOG.e("QuavorioPerfHistoryChecker", "storeCheckingPerfArray() ignored due to checking set is null");
                    } else {
                        Set<String> set = new HashSet<>();
                        Iterator<JSONObject> iterator = this.checkingSet.iterator();

                        while (iterator.hasNext()) {
                            JSONObject jsonObject = iterator.next();
                            set.add(jsonObject.toString());
                        }

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                        editor.putStringSet("quavorio_checking_perf_set", set).apply();
                    }
                }

                // apply writes asynchronously, so the stored values can briefly lag behind the
                // fields.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                // The values are saved as floats, so QuavorioTimeDetector.start reloads them at
                // float precision.
                editor.putFloat("quavorio_avg_totalTime", (float) this.averageTime)
                        .putFloat("quavorio_std_totalTime", (float) this.stdDevTime)
                        .putInt("quavorio_total_count", this.checkCount).apply();
            }
        }
    }

    public final void addPerfResult(JSONObject newPerfResult) {
        if (newPerfResult == null) {
            HM_LOG.e("QuavorioPerfHistoryChecker", "addNewPerfResultToCheckingSet() failed with null newPerfResult");
        } else {
            // Goes through getCheckingSet so that the stored set is loaded first on first access.
            this.getCheckingSet().add(newPerfResult);
        }
    }


    /**
     * Averages "perf/totalTime" over the entries where Util.contains finds that key, skipping the
     * rest. For values 100 and 140 it returns 120; with no matching entry it returns 0, which
     * commitPerf treats as no data.
     */
    public static double computeMean(Collection<JSONObject> perfJsonColl) {
        double mean = 0.0D;
        int count = 0;
        double total = 0.0D;
        Iterator<JSONObject> iterator = perfJsonColl.iterator();

        while (iterator.hasNext()) {
            JSONObject json = iterator.next();
            if (Util.contains(json, "perf/totalTime")) {
                total += Util.getDoubleFromJson(json, "perf/totalTime", 0.0D);
                ++count;
            }
        }

        if (count != 0) {
            mean = total / (double) count;
        }

        return mean;
    }
}
