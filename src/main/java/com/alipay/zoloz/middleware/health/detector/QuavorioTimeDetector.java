/*
 * Flags a quavorio run whose total time is well above its recorded history. check accepts a
 * changed stat path under "/perfStat/quavorio", turns the snapshot node into JSON and adds it to a
 * PerfHistoryChecker. Once ten batches have been committed, the mean of the pending results is
 * compared with the stored average plus sigmaMultiplier standard deviations. A result over that
 * limit returns an error carrying the history figures and is not committed; otherwise the pending
 * results are committed. check returns NO_ERROR until start has created the checker.
 */
package com.alipay.zoloz.middleware.health.detector;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.PerfStat;
import com.alipay.zoloz.middleware.health.base.HM_LOG;
import com.alipay.zoloz.middleware.health.resourceusage.BasePerfDetector;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * quavorio 时间过长检测
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", Product = "基础组件", ExportJarName = "biz", Level = "base-component")
public final class QuavorioTimeDetector extends BasePerfDetector {

    /**
     * Created in start; while it is null, check logs and returns NO_ERROR.
     */
    private PerfHistoryChecker mChecker;
    private final Set<String> pendingKeys = new HashSet<>();
    /**
     * Number of standard deviations allowed above the average. With average 100 and deviation 15
     * the limit is 100 + 2 * 15 = 130, so a batch mean of 131 is flagged.
     */
    private int sigmaMultiplier = 2;

    @Override
    public final void start() {
        super.start();
        this.mChecker = new PerfHistoryChecker(this.getContext());
        PerfHistoryChecker checker = this.mChecker;
        // Floats stored by commitPerf are widened back to double; missing keys start an empty
        // history with count 0.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(checker.context);
        checker.checkCount = preferences.getInt("quavorio_total_count", 0);
        checker.stdDevTime = (double) preferences.getFloat("quavorio_std_totalTime", 0.0F);
        checker.averageTime = (double) preferences.getFloat("quavorio_avg_totalTime", 0.0F);
        // Preloads pending results saved in preferences so that the first check includes them.
        this.mChecker.getCheckingSet();
    }

    @Override
    public final String getPerfPath() {
        return "/perfStat/quavorio";
    }

    @Override
    public final String getName() {
        return "quavorioTime";
    }

    /**
     * Only paths under "/perfStat/quavorio" that split into exactly three segments are checked.
     * Every rejection returns NO_ERROR.
     */
    @Override
    public final CheckResult check(String perfStatPath) {
        HM_LOG.d("QuavorioTimeTooLongDetector", "checkErrorForPerfStatChange() called with: perfStatPath = [" + perfStatPath + "]");
        List<SummaryInfo> summaryList;
        if (perfStatPath == null) {
            HM_LOG.e("QuavorioTimeTooLongDetector", "checkErrorForPerfStatChange failed, new perfStatPath is null");
            return CheckResult.NO_ERROR;
        } else if (!perfStatPath.startsWith(this.getPerfPath())) {
            HM_LOG.e("QuavorioTimeTooLongDetector", "checkErrorForPerfStatChange failed, new perfStatPath [" + perfStatPath + "] is not target ");
            return CheckResult.NO_ERROR;
        } else if (PerfStat.getPathSegments(perfStatPath).size() != 3) {
            HM_LOG.e("QuavorioTimeTooLongDetector", "checkErrorForPerfStatChange failed, new perfStatPath [" + perfStatPath + "] size is not target");
            return CheckResult.NO_ERROR;
        } else if (this.perfStatService == null) {
            HM_LOG.e("QuavorioTimeTooLongDetector", "checkErrorForPerfStatChange failed, perfStatService is null");
            return CheckResult.NO_ERROR;
        } else {
            // The node is looked up in a snapshot rather than in the root tree that
            // LottieMemDetector reads.
            PerfStat stat = this.perfStatService.getPerfSnapshot().findNodeByPath(perfStatPath);
            if (stat == null) {
                HM_LOG.e("QuavorioTimeTooLongDetector", "stat value is null");
                return CheckResult.NO_ERROR;
            } else {
                JSONObject value = stat.toJson();
                if (value == null) {
                    HM_LOG.e("QuavorioTimeTooLongDetector", "stat value toJson result is null");
                    return CheckResult.NO_ERROR;
                } else {
                    HM_LOG.d("QuavorioTimeTooLongDetector", "perfValue is " + value);
                    if (this.mChecker == null) {
                        HM_LOG.e("QuavorioTimeTooLongDetector", "checkPerfJson called, but mChecker is null");
                        return CheckResult.NO_ERROR;
                    } else {
                        // The result is added before the count test, so even in the first ten
                        // rounds it joins the set that commitPerf then folds in.
                        this.mChecker.addPerfResult(value);
                        // Below ten committed batches no comparison is made and every result is
                        // committed, building up the history.
                        if (this.mChecker.checkCount >= 10) {
                            PerfHistoryChecker historyChecker = this.mChecker;
                            Set<JSONObject> snapshot;
                            if (historyChecker.checkingSet == null) {
                                snapshot = new HashSet<>();
                            } else {
                                Set<JSONObject> checkingSet = historyChecker.checkingSet;
                                snapshot = new HashSet<>(checkingSet);
                            }

                            double newData = PerfHistoryChecker.computeMean(snapshot);
                            PerfHistoryChecker limitChecker = this.mChecker;
                            int sigmaLimit = this.sigmaMultiplier;
                            // 本轮均值超过 历史均值 + N 倍标准差 视为异常
                            boolean exceedLimit = limitChecker.averageTime + (double) sigmaLimit * limitChecker.stdDevTime < newData;
                            // A batch over the limit returns before commitPerf, so it stays in the
                            // in-memory set, stays out of the history, and is averaged again with
                            // the next result.
                            if (exceedLimit) {
                                String errorResult = this.buildErrorResult();
                                summaryList = Arrays.asList(new SummaryInfo[]{new SummaryInfo("quavorioTime", errorResult)});
                                return new CheckResult(true, summaryList);
                            }
                        }

                        // Committing empties the pending set, so the next check starts from its
                        // own new result alone.
                        this.mChecker.commitPerf();
                        return CheckResult.NO_ERROR;
                    }
                }
            }
        }
    }

    /**
     * Returns null instead of throwing for strings that are not valid JSON; PerfHistoryChecker
     * relies on this to skip bad stored records.
     */
    static JSONObject parseJson(String perfStr) {
        JSONObject perfObj;
        try {
            perfObj = new JSONObject(perfStr);
        } catch (JSONException e) {
            HM_LOG.e("QuavorioTimeTooLongDetector", "failed to parse quavorio perf value");
            perfObj = null;
        }

        return perfObj;
    }

    /**
     * The avg and std keys match PerfEventBuilder.quavorioParams. The count key has no mapping
     * there and is dropped from events built with that map.
     */
    private String buildErrorResult() {
        JSONObject errorResultJson = new JSONObject();
        double std = this.mChecker.stdDevTime;
        double avg = this.mChecker.averageTime;
        int count = this.mChecker.checkCount;

        String errorResult;
        try {
            errorResultJson.put("quavorio.totalTime_avg", avg);
            errorResultJson.put("quavorio.totalTime_std", std);
            errorResultJson.put("quavorio.totalTime_count", count);
            errorResult = errorResultJson.toString();
        } catch (JSONException e) {
            // On a JSONException the summary falls back to an empty JSON object string.
            ThrowableExtension.printStackTrace(e);
            errorResult = "{}";
        }

        return errorResult;
    }
}
