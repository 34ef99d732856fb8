/*
 * Runs CPU boosting through a singleton. initAndStart records the start time and hands off to a
 * background task, which starts CPU polling, detects the CPU, builds matching boosters, loads the
 * JSON config from shared preferences and starts each booster with the configured timeout.
 * stopBoost and destroy act only after that initialization has finished. fillReportData collects
 * status, timing and per-booster results. Two counts, from destroy after initialization or from
 * fillReportData, destroy the boosters and return the helper to its uninitialized state, so the
 * next initAndStart rebuilds everything.
 */
package com.alipay.mobile.quinox.perfhelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.perfhelper.cpu.CpuInfoPolling;
import com.alipay.mobile.quinox.perfhelper.cpu.CpuUtils;
import com.alipay.mobile.quinox.perfhelper.hw.PerfHubBooster;
import com.alipay.mobile.quinox.perfhelper.hw.UniPerfBooster;
import com.alipay.mobile.quinox.perfhelper.mtk.MtkBooster;
import com.alipay.mobile.quinox.perfhelper.oppo.OppoBooster;
import com.alipay.mobile.quinox.perfhelper.qualcomm.QcomBooster;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.SystemPropertiesWrapper;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * cpu 加速封装
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class CpuBoostHelper {

    /**
     * Values stored in status and reported as boost.status: 1 to 4 track the init lifecycle, and
     * 101 and up record the outcome of init, boost or stop.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Status {
        // 未初始化
        int NOT_INIT = 1;
        // 已调用初始化
        int INIT_CALLED = 2;
        // 正在初始化
        int INITING = 3;
        // 初始化完成
        int INITED = 4;
        // 未获得配置
        int NO_CONFIG = 101;
        // 没有boost类
        int NO_BOOSTER = 102;
        // 获得boost机会
        int BOOST_CALLED = 103;
        // 停止被调用
        int STOPPED = 104;
    }

    /**
     * Cpu厂商
     */
    private String cpuType;
    /**
     * Cpu 型号名字
     */
    private String cpuModel;

    /**
     * 每次调用initAndStart时记录
     */
    private long initStartTimeMs;
    /**
     * Time from the last initAndStart to the latest startBoost call, reported as boost.init_delay.
     */
    private long initDelayMs;

    /**
     * 状态: INIT_CALLED -> BOOST_CALLED -> STOPPED
     */
    private int status = Status.NOT_INIT;
    /**
     * Set when initBoosters completes, whatever the outcome, and cleared only by reset; start,
     * stop and destroy are skipped while it is false.
     */
    private boolean inited;

    /**
     * 计数达到2时重置
     */
    private final AtomicInteger destroyCount = new AtomicInteger();
    /**
     * 根据配置初始化
     */
    private CpuBoostConfig config;
    /**
     * cpu 加速类型
     */
    private final List<CpuBooster> boosters = new ArrayList<>();

    /**
     * Holder idiom: the JVM creates sInstance on the first getInstance call, and class
     * initialization makes that happen once even across threads.
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    static class SingletonHolder {
        final static CpuBoostHelper sInstance = new CpuBoostHelper();

        private SingletonHolder() {}
    }

    public static CpuBoostHelper getInstance() {
        return SingletonHolder.sInstance;
    }

    private CpuBoostHelper() {

    }

    /**
     * Returns at once while the work runs on the executor. A repeat call while initialized skips
     * rebuilding in initBoosters but still runs startBoost and refreshes the start time.
     */
    public void initAndStart(Context context) {
        TraceLogger.d("CpuBoostHelper", "initAndStart called");
        status = Status.INIT_CALLED;
        initStartTimeMs = SystemClock.elapsedRealtime();
        AsyncTaskExecutor.getInstance().execute(new InitStartCpuBoostRunnable(context), "init-start-boost");
    }

    public boolean startBoost() {
        initDelayMs = SystemClock.elapsedRealtime() - initStartTimeMs;
        TraceLogger.d("CpuBoostHelper", "start boost: " + boosters + ", delay: " + initDelayMs);
        // True only when initialized with a config and at least one booster; on false the
        // background task stops CPU polling.
        if (checkInited("start")) {
            if (!canBoost()) {
                TraceLogger.i("CpuBoostHelper", "do not need boost");
            } else {
                // 10000 ms when the config has no timeout_ms.
                int time = config.getBoostTimeoutMs();
                for (CpuBooster b : boosters) {
                    // A failing or throwing booster is logged and doesn't stop the others; status
                    // still becomes BOOST_CALLED even if every booster failed.
                    try {
                        boolean ret = b.startBoost(time);
                        TraceLogger.d("CpuBoostHelper", "startBoost " + b.getId() + " succeed = " + ret);
                    } catch (Throwable throwable) {
                        TraceLogger.e("CpuBoostHelper", "start " + b, throwable);
                    }
                }
                status = Status.BOOST_CALLED;
                return true;
            }
        }

        return false;
    }

    public void stopBoost() {
        TraceLogger.d("CpuBoostHelper", "stop boost: " + boosters);
        // Same guards as startBoost; STOPPED is set after each booster's stopBoost has been tried,
        // with failures only logged.
        if (checkInited("stop")) {
            if (!canBoost()) {
                TraceLogger.i("CpuBoostHelper", "do not need boost");
            } else {
                for (CpuBooster b : boosters) {
                    try {
                        b.stopBoost();
                    } catch (Throwable throwable) {
                        TraceLogger.e("CpuBoostHelper", "stop " + b, throwable);
                    }
                }
                status = Status.STOPPED;
            }
        }
    }

    public void destroy() {
        TraceLogger.d("CpuBoostHelper", "destroy: " + boosters);
        // Counts toward the reset only after initialization; before that the call has no effect.
        if (checkInited("destroy")) {
            increaseDestroyCount();
        }
    }

    private boolean canBoost() {
        return config != null && !boosters.isEmpty();
    }

    /**
     * 重置
     */
    private void reset() {
        // Destroys each booster, logging failures, then clears config, counter, list and flags so
        // the next initAndStart repeats detection and config loading; cpu type, model and timing
        // fields keep their values until then.
        TraceLogger.d("CpuBoostHelper", "do destroy: " + boosters);
        for (CpuBooster b : boosters) {
            try {
                b.destroy();
            } catch (Throwable throwable) {
                TraceLogger.e("CpuBoostHelper", "destroy " + b, throwable);
            }
        }
        config = null;
        destroyCount.set(0);
        boosters.clear();
        status = Status.NOT_INIT;
        inited = false;
    }

    public int stopDelayTimeMs() {
        // 0 when no config is loaded, otherwise stop_delay_ms with a 2000 ms default.
        return config != null ? config.getPerfStopDelayTime() : 0;
    }

    public void fillReportData(Map<String, String> map) {
        TraceLogger.d("CpuBoostHelper", "fill report data");
        Map<String, String> tmp = new HashMap<>(16);
        for (CpuBooster b : boosters) {
            b.fillReportData(tmp);
        }
        tmp.put("boost.status", String.valueOf(status));
        if (config != null) {
            tmp.put("boost.config_timeout", String.valueOf(config.getBoostTimeoutMs()));
            tmp.put("boost.config_delay_time", String.valueOf(config.getPerfStopDelayTime()));
        }
        tmp.put("boost.init_delay", String.valueOf(initDelayMs));
        tmp.put("boost.cpu_type", cpuType);
        tmp.put("boost.cpu_model", cpuModel);

        // A set, so duplicate ids appear once, and the order of the joined ids is not defined.
        Set<String> ids = new HashSet<>(boosters.size());
        for (CpuBooster b : boosters) {
            ids.add(b.getId());
        }
        tmp.put("boost.boosters", TextUtils.join(",", ids));

        for (Map.Entry<String, String> e : tmp.entrySet()) {
            TraceLogger.d("CpuBoostHelper", "report: " + e.getKey() + " --> " + e.getValue());
        }
        map.putAll(tmp);
        // Counted last, so the report shows the state from before any reset this call triggers;
        // for example, destroy after init followed by fillReportData reaches 2 and resets.
        increaseDestroyCount();
    }

    private boolean checkInited(String action) {
        if (!inited) {
            TraceLogger.w("CpuBoostHelper", "not init: " + action);
        }
        return inited;
    }

    private void increaseDestroyCount() {
        // incrementAndGet gives each caller a distinct value, so only one caller sees 2 and runs
        // reset, which sets the count back to 0.
        int count = destroyCount.incrementAndGet();
        TraceLogger.d("CpuBoostHelper", "increaseDestroyCount: " + count);
        if (count == 2) {
            reset();
        }
    }

    private void detectCpu() {
        cpuModel = CpuUtils.getCpuModel();
        cpuType = CpuUtils.getCpuType(cpuModel);
        TraceLogger.d("CpuBoostHelper", "cpuModel = " + cpuModel + ", cpuType = " + cpuType);
    }

    private void initBoosters(Context context) {
        // Keeps a repeated initAndStart from replacing boosters that were already created and
        // initialized.
        if (inited) {
            TraceLogger.d("CpuBoostHelper", "Already init: " + boosters);
            return;
        }
        detectCpu();
        // Boosters are built before the config is read, so when the config is missing they stay in
        // the list uninitialized and reset still calls destroy on them.
        List<CpuBooster> newList = createBoosters(context, cpuType);
        boosters.clear();
        boosters.addAll(newList);

        TraceLogger.d("CpuBoostHelper", "boosters: " + newList);
        config = loadConfig(context);
        if (config == null) {
            TraceLogger.i("CpuBoostHelper", "init: no config");
            status = Status.NO_CONFIG;
        } else {
            if (boosters.isEmpty()) {
                status = Status.NO_BOOSTER;
            } else {
                for (CpuBooster booster : boosters) {
                    JSONObject subConfig = config.getSubConfig(booster.getId());
                    TraceLogger.d("CpuBoostHelper", "sub config of " + booster.getId() + ": " + subConfig);
                    // Each booster gets the object under its own id, which may be null; the result
                    // is only logged, so a booster whose init failed still receives startBoost and
                    // stopBoost.
                    boolean ret = booster.init(subConfig);
                    TraceLogger.d("CpuBoostHelper", booster.getId() + " init result: " + ret);
                }
                status = Status.INITED;
            }
        }
        // Set even for NO_CONFIG and NO_BOOSTER, so later start and stop calls pass checkInited
        // and then stop at canBoost.
        inited = true;
    }

    /**
     * Order matters: polling starts before boosters are built so it covers that work, and is
     * stopped again when startBoost reports nothing was boosted; exceptions are logged, not passed
     * to the executor.
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    static class InitStartCpuBoostRunnable implements Runnable {
        private final Context context;

        InitStartCpuBoostRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            try {
                TraceLogger.d("CpuBoostHelper", "init & start cpu booster");
                CpuBoostHelper helper = CpuBoostHelper.getInstance();
                // 先开始统计CPU
                CpuInfoPolling cpuInfoPolling = CpuInfoPolling.getInstance();
                cpuInfoPolling.start();
                //init boosters
                helper.initBoosters(context);
                // start boost
                if (!helper.startBoost()) {
                    // 没boost就stop
                    cpuInfoPolling.stop();
                }
            } catch (Throwable throwable) {
                TraceLogger.e("CpuBoostHelper", "init cpu boost failed", throwable);
            }
        }
    }


    private static CpuBoostConfig loadConfig(Context context) {
        SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context);
        // Null when the preference is absent or empty; newInstance also returns null for text that
        // isn't valid JSON.
        String s = sp.getString("cpu_perf_boost_config", null);
        TraceLogger.d("CpuBoostHelper", "config: " + s);
        return !TextUtils.isEmpty(s) ? CpuBoostConfig.newInstance(s) : null;
    }


    /**
     * Adds at most one chip booster for CpuType.QualComm or CpuType.Mtk. It adds UniPerfBooster
     * and PerfHubBooster when the type is CpuType.Hisilicon, the brand matches either of two names
     * ignoring case, or the ro.build.version.emui property is non-empty; otherwise it adds
     * OppoBooster when the brand matches. A qcom device with a matching brand gets up to three
     * boosters, and factories returning null are skipped.
     */
    private static List<CpuBooster> createBoosters(Context context, @CpuType String cpuType) {
        List<CpuBooster> newOnes = new ArrayList<>();
        switch (cpuType) {
            case CpuType.QualComm: {
                CpuBooster booster = QcomBooster.newInstance(context);
                if (booster != null) {
                    newOnes.add(booster);
                }
                break;
            }
            case CpuType.Mtk: {
                CpuBooster booster = MtkBooster.newInstance(context);
                if (booster != null) {
                    newOnes.add(booster);
                }
                break;
            }
            case CpuType.Hisilicon:
            // No chip booster exists for these types; CpuType.Hisilicon devices get the brand
            // boosters below.
            case CpuType.Exynos: {
                break;
            }
            default:
                break;
        }
        if (CpuType.Hisilicon.equals(cpuType) ||
                "HUAWEI".equalsIgnoreCase(Build.BRAND) ||
                "HONOR".equalsIgnoreCase(Build.BRAND) ||
                !TextUtils.isEmpty(SystemPropertiesWrapper.get("ro.build.version.emui"))) {
            CpuBooster booster = UniPerfBooster.newInstance();
            if (booster != null) {
                newOnes.add(booster);
            }

            booster = PerfHubBooster.newInstance();
            if (booster != null) {
                newOnes.add(booster);
            }

        } else if ("OPPO".equalsIgnoreCase(Build.BRAND)) {
            CpuBooster booster = OppoBooster.newInstance();
            if (booster != null) {
                newOnes.add(booster);
            }
        }

        return newOnes;
    }
}
