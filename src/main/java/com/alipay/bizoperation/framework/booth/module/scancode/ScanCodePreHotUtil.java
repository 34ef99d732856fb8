/*
 * Keeps scan-result booth content fetched ahead of time on a background schedule, and writes each
 * fetch into the ScanCodeBuildResp cache that BoothFactory returns for each space code.
 * BoothConfig.closeCommonPreHot() picks the mode. When it is true, preHotAlipay and preHotVX each
 * run their own repeating task for one space code, and the first alipay tick starts the vx
 * schedule. Otherwise one common task fetches the dynamic island, D_WX_SCANRESULT_SLOTS and
 * D_SCANRESULT_SLOTS in a single request. Every run rechecks the flag and, if it has flipped,
 * cancels its own schedule and hands over to the other mode through preHot. Periods are seconds
 * taken from the caches' expiry, and a task that sees a different expiry cancels itself and
 * reschedules; the static futures and isColdStart hold the state shared across these calls.
 */
package com.alipay.bizoperation.framework.booth.module.scancode;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.bizoperation.framework.booth.module.bean.BoothResult;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.dragonfly.booth.manager.DynamicModeManager;
import com.alipay.dragonfly.booth.module.component.BoothFactory;
import com.alipay.dragonfly.booth.service.BoothServiceImpl;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Product = "业务组件", Level = "product")
public class ScanCodePreHotUtil {

    private final static String TAG = ScanCodePreHotUtil.class.getSimpleName();
    /**
     * Holds the schedule of either the split-mode vx task or the common task, because both assign
     * it, so cancelling it stops whichever of the two is running.
     */
    private static ScheduledFuture<?> vxFuture;
    /**
     * Set only by preHotAlipay, so it is non-null only after split mode has started at least once.
     */
    private static ScheduledFuture<?> alipayFuture;
    /**
     * Lets the chained nextTask in preHotAlipay run only on the first split-mode alipay tick after
     * class load; the flag is cleared after that tick.
     */
    private static boolean isColdStart = true;
    private final static String THREAD_GROUP = "ScanCodeEasterPreHotGroup";
    private final static String THREAD_NAME = "ScanCodeEasterPreHot";
    /**
     * Zero seconds, so a fresh schedule fetches right away instead of waiting one period.
     */
    private static final int INIT_DELAY = 0;

    /**
     * Entry point for repeating prefetch: isOnlyCall is false, so in common mode the task is
     * scheduled and keeps rescheduling itself.
     */
    public static void preHot() {
        preHot(false);
    }

    /**
     * 预加载彩蛋
     */
    private static void preHot(boolean isOnlyCall) {
        BioLog.i(TAG, "[preHot]");
        JSONObject params = new JSONObject();
        // The params JSON carries only bizTid and is serialized once here; the tasks capture that
        // string, so a later bizTid change is seen only after preHot runs again.
        params.put("bizTid", DeviceInfo.getInstance().getBizTid());
        // Split mode schedules only the alipay task here; the vx schedule is passed in as nextTask
        // and starts inside the first alipay run.
        if (BoothConfig.getInstance().closeCommonPreHot()) {
            preHotAlipay(params.toJSONString(), INIT_DELAY, new Runnable() {
                @Override
                public void run() {
                    preHotVX(params.toJSONString(), INIT_DELAY);
                }
            });
        } else {
            // Common mode starts with the default 3600-second period, which the first run replaces
            // with the smallest cache expiry if that differs.
            preCommonHot(params.toJSONString(), INIT_DELAY, 3600L, isOnlyCall);
        }

    }

    /**
     * 调用一次扫码彩蛋资源（新的通用）
     */
    public static void onlyCallNewCommon() {
        BioLog.i(TAG, "[onlyCallNewCommon]");
        try {
            // Does nothing in split mode. In common mode it runs the common task once on a worker
            // thread, leaving vxFuture and any running schedule as they are.
            if (!BoothConfig.getInstance().closeCommonPreHot()) {
                JSONObject params = new JSONObject();
                params.put("bizTid", DeviceInfo.getInstance().getBizTid());
                preCommonHot(params.toJSONString(), INIT_DELAY, 3600L, true);
            }
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
    }

    /**
     * Catches everything so that scheduling or factory failures are only logged; this matters
     * because the path is also entered from inside running tasks via resetPreCommonHot.
     */
    private static void preCommonHot(final String params, final int initDelay,
                                     long period, final boolean isOnlyCall) {
        try {
            _preCommonHot(params, initDelay, period, isOnlyCall);
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
    }

    /**
     * 新的通用（支付宝vx共用）
     */
    private static void _preCommonHot(final String params, final int initDelay,
                                     long period, final boolean isOnlyCall) {
        // The three caches are looked up once, outside the task, so every run of this task writes
        // into the same objects that the EXPIRE_TIME comparison reads later.
        final ScanCodeRespCache.ScanCodeBuildResp vxBuildResp = BoothFactory.getInstance().getScanCodeBuildResp("D_WX_SCANRESULT_SLOTS");
        final ScanCodeRespCache.ScanCodeBuildResp alipayBuildResp = BoothFactory.getInstance().getScanCodeBuildResp("D_SCANRESULT_SLOTS");
        final ScanCodeRespCache.ScanCodeBuildResp dynamicBuildResp = BoothFactory.getInstance().getScanCodeBuildResp("D_DYNAMIC_ISLAND");
        // A period of 1 or less falls back to 3600; for example 0 and 1 become 3600, while 2 stays
        // 2.
        final long currentPeriod = period > 1 ? period : 3600L;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    boolean hasDynamic = DynamicModeManager.getInstance().isCanLoad() ;
                    BioLog.i(TAG, "preCommonHot start hasDynamic = " + hasDynamic + " onlyCall =" + isOnlyCall);
                    SpmReportUtils.queryEggStart("preCommonHot");
                    List<String> list = new ArrayList<>();
                    Bundle bundle =  null;
                    // The dynamic island slot is requested only when DynamicModeManager allows
                    // loading, and then its start params go along; otherwise the bundle stays
                    // null.
                    if (DynamicModeManager.getInstance().isCanLoad()) {
                        list.add("D_DYNAMIC_ISLAND");
                        bundle = DynamicModeManager.getInstance().getStartParams();
                    }
                    list.add("D_WX_SCANRESULT_SLOTS");
                    list.add("D_SCANRESULT_SLOTS");
                    // One request covers all requested slots, and the results are matched back by
                    // spaceCode. A slot missing from the list yields null below and is treated as
                    // having no content.
                    List<BoothResult> boothResultList = BoothServiceImpl.getInstance().preBuildBooth(list, params, true, "preCommonHot", bundle);
                    BoothResult dynamicBooth = getBoothResult(boothResultList, "D_DYNAMIC_ISLAND");
                    BoothResult alipayBooth = getBoothResult(boothResultList, "D_SCANRESULT_SLOTS");
                    BoothResult vxBooth = getBoothResult(boothResultList, "D_WX_SCANRESULT_SLOTS");
                    // The island is shown only when its result exists and closeLingDong() is
                    // false; otherwise its cache is cleared and the island app is stopped.
                    if (dynamicBooth != null && !BoothConfig.getInstance().closeLingDong()) {
                        boolean coExist = BoothConfig.getInstance().rollbackLingDongCoexist();
                        BioLog.w(TAG, "灵动岛和微信，支付宝彩蛋互斥,降级状态==" + coExist);
                        // The island is mutually exclusive with having both scan slots filled,
                        // unless the coexist rollback flag is on. For example, if an alipay result
                        // arrives and the vx result is null, the island is still shown; if both
                        // arrive, it is cleared.
                        if ( coExist ||  alipayBooth == null || vxBooth == null) {
                            DynamicModeManager.getInstance().report("10111161","E00000", "has data");
                            // updateContent(BoothResult) also sets this cache's EXPIRE_TIME from
                            // the result, which feeds the period computed below.
                            dynamicBuildResp.updateContent(dynamicBooth);//更新动态岛
                            startDynamicIslandApp(dynamicBooth);
                        } else {
                            DynamicModeManager.getInstance().report("10111161","E00001", "has data but have other");
                            dynamicBuildResp.activeEnd();
                            stopDynamicIslandApp();
                            BioLog.w(TAG, "灵动岛和微信，支付宝彩蛋互斥,二选一");
                        }
                    } else {
                        // activeEnd clears the content but keeps the cache's previous EXPIRE_TIME,
                        // so an empty slot still counts in the minimum below.
                        dynamicBuildResp.activeEnd();
                        stopDynamicIslandApp();
                        BioLog.i(TAG, "dynamicBooth=null");
                    }
                    if (alipayBooth != null) {
                        alipayBuildResp.updateContent(alipayBooth);
                    } else {
                        alipayBuildResp.activeEnd();
                        BioLog.i(TAG, "alipayScanBooth=null");
                    }
                    if (vxBooth != null) {
                        vxBuildResp.updateContent(vxBooth);
                    } else {
                        vxBuildResp.activeEnd();
                        BioLog.i(TAG, "vxScanBooth=null");
                    }
                    // One-shot runs never reschedule or switch mode; only scheduled runs do.
                    if (!isOnlyCall) {
                        BioLog.i(TAG, "continue call");
                        // The flag has switched to split mode while the common task was running:
                        // cancel the common schedule without restarting it, then let preHot start
                        // the per-slot tasks.
                        if (BoothConfig.getInstance().closeCommonPreHot()) {
                            resetPreCommonHot(false, params, INIT_DELAY, 3600L);
                            preHot();
                        } else {
                            //更新period，取灵动岛、支付宝、vx中最小的过期时间
                            long timeoutCache = Math.min(dynamicBuildResp.EXPIRE_TIME, alipayBuildResp.EXPIRE_TIME);
                            timeoutCache = Math.min(vxBuildResp.EXPIRE_TIME,timeoutCache);
                            BioLog.i(TAG, "[preCommonHot] timeoutCache="+timeoutCache + ",currentPeriod="+currentPeriod);
                            // Same fallback as currentPeriod, so two non-positive or 1-second
                            // expiries compare as 3600 and do not trigger a reschedule.
                            timeoutCache = timeoutCache > 1 ? timeoutCache : 3600L;
                            // Rescheduling uses the new period as its initial delay, so the next
                            // fetch comes one new period from now. For example, with currentPeriod
                            // 3600 and a minimum of 600, the task is rescheduled at delay 600 and
                            // period 600; its next run then sees 600 equal to 600 and stays put.
                            if (timeoutCache != currentPeriod) {
                                resetPreCommonHot(true, params, (int)timeoutCache, timeoutCache);
                            }
                        }
                    }
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
        };
        // A scheduled run replaces any earlier common or vx schedule, so only one repeating task
        // holds vxFuture. A one-shot run is not tracked and cannot be cancelled.
        if (!isOnlyCall) {
            if (vxFuture != null) {
                vxFuture.cancel(true);
            }
            vxFuture = ThreadUtils.scheduleAtFixedRate(task, THREAD_NAME, initDelay, currentPeriod, TimeUnit.SECONDS);
        } else {
            ThreadUtils.execute(task,THREAD_NAME);
        }
    }

    /**
     * Cancels the repeating task held in vxFuture and, when isCall is true, restarts the common
     * task with the given delay and period (both in seconds).
     */
    public static void resetPreCommonHot(boolean isCall,String params,int initDeley,long period) {
        BioLog.i(TAG, "cancelPreHotVX timeout:" + initDeley);
        if (vxFuture != null) {
            vxFuture.cancel(true);
        }
        if (isCall) {
            preCommonHot(params, initDeley, period, false);
        }
    }

    /**
     * Returns the first result whose spaceCode equals the argument, or null when spaceCode is
     * empty or nothing matches; the list itself must be non-null.
     */
    private static BoothResult getBoothResult(List<BoothResult> boothResultList,String spaceCode) {
        if (!TextUtils.isEmpty(spaceCode)) {
            for (BoothResult boothResult : boothResultList) {
                if (spaceCode.equals(boothResult.spaceCode)) {
                    return boothResult;
                }
            }
        }
        return null;
    }

    private static void startDynamicIslandApp(BoothResult dynamicBooth) {
        DynamicModeManager.getInstance().startDynamicIslandApp(dynamicBooth);
    }

    private static void stopDynamicIslandApp() {
        DynamicModeManager.getInstance().stopDynamicIslandApp();
    }

    /**
     * vx 定时预加载彩蛋
     */
    private static void preHotVX(final String params, final int initDelay) {
        //vx
        final ScanCodeRespCache.ScanCodeBuildResp vxBuildResp = BoothFactory.getInstance().getScanCodeBuildResp("D_WX_SCANRESULT_SLOTS");
        // The period is read from the cache's EXPIRE_TIME at scheduling time, so callers that want
        // a new period must update the expiry before calling this.
        final long currentPeriod = vxBuildResp.EXPIRE_TIME;
        // Any earlier vxFuture is overwritten, not cancelled; cancelPreHotVX cancels it before
        // calling back in here.
        vxFuture = ThreadUtils.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    BioLog.i(TAG, "preHotVX start");
                    SpmReportUtils.queryEggStart("wxPreScanEaster");
                    BoothResult vxScanBooth = BoothServiceImpl.getInstance().preBuildBooth("D_WX_SCANRESULT_SLOTS", "", params, true, "wxPreScanEaster");
                    SpmReportUtils.queryEggEnd("wxPreScanEaster", vxScanBooth.result, vxScanBooth.subCode, vxScanBooth.subMsg, vxScanBooth.rpcTraceid);
                    //构建彩蛋数据
                    vxBuildResp.updateContent(vxScanBooth.content);
                    // This contentModule comes from parsing the string content, and that path does
                    // not set EXPIRE_TIME, so the expiry is copied over explicitly below.
                    ContentModule contentModule = vxBuildResp.contentModule;
                    if (BoothConfig.getInstance().closeCommonPreHot()) {
                        // Only a positive timeoutCache changes the period; a missing module or a
                        // value of 0 or less keeps the current schedule.
                        if (contentModule != null && contentModule.timeoutCache > 0) {
                            //更新period
                            vxBuildResp.updateExpireTime(contentModule.timeoutCache);
                            // For example, with currentPeriod 3600 and timeoutCache 300, the task
                            // is cancelled and rescheduled at delay 300. The new task reads the
                            // already-updated EXPIRE_TIME of 300 as its period, so it does not
                            // reschedule again.
                            if (contentModule.timeoutCache != currentPeriod) {
                                cancelPreHotVX(true, params, contentModule.timeoutCache);
                            }
                        }
                    } else {
                        // The flag has switched to common mode, so the vx schedule is only
                        // cancelled; the alipay task's own check starts the common task through
                        // preHot. The timeout argument here is used only in the log.
                        cancelPreHotVX(false, params, contentModule != null ? contentModule.timeoutCache : 0);
                    }
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
        }, THREAD_NAME, initDelay, currentPeriod, TimeUnit.SECONDS);

    }

    /**
     * 支付宝 定时预加载彩蛋
     */
    private static void preHotAlipay(final String params, final int initDelay, final Runnable nextTask) {
        //支付宝
        final ScanCodeRespCache.ScanCodeBuildResp alipayBuildResp = BoothFactory.getInstance().getScanCodeBuildResp("D_SCANRESULT_SLOTS");
        // As in preHotVX, the period is this cache's EXPIRE_TIME at the moment of scheduling, in
        // seconds.
        final long currentPeriod = alipayBuildResp.EXPIRE_TIME;
        alipayFuture = ThreadUtils.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    BioLog.i(TAG, "preHotAlipay start");
                    SpmReportUtils.queryEggStart("alipayPreScanEaster");
                    BoothResult alipayScanBooth = BoothServiceImpl.getInstance().preBuildBooth("D_SCANRESULT_SLOTS", "", params, true, "alipayPreScanEaster");
                    SpmReportUtils.queryEggEnd("alipayPreScanEaster", alipayScanBooth.result, alipayScanBooth.subCode, alipayScanBooth.subMsg, alipayScanBooth.rpcTraceid);
                    //构建彩蛋数据
                    alipayBuildResp.updateContent(alipayScanBooth.content);
                    ContentModule contentModule = alipayBuildResp.contentModule;
                    if (BoothConfig.getInstance().closeCommonPreHot()) {
                        if (contentModule != null && contentModule.timeoutCache > 0) {
                            //更新period
                            alipayBuildResp.updateExpireTime(contentModule.timeoutCache);
                            if (contentModule.timeoutCache != currentPeriod) {
                                cancelPreHotAlipay(true, params, contentModule.timeoutCache);
                            }
                        }
                        // Chaining the vx schedule to the first alipay run means vx starts after
                        // the first alipay fetch. Reschedules through cancelPreHotAlipay pass a
                        // null nextTask, so they never start vx again.
                        if (isColdStart && nextTask != null) {
                            nextTask.run();
                        }
                        isColdStart = false;
                    } else {
                        //切换到通用接口
                        int timeout = contentModule != null ? contentModule.timeoutCache : 0;
                        // Both split schedules are stopped before preHot starts the common task,
                        // so that no per-slot task keeps running next to it.
                        cancelPreHotVX(false, params, timeout);
                        cancelPreHotAlipay(false, params, timeout);
                        preHot();
                    }
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
        }, THREAD_NAME, initDelay, currentPeriod, TimeUnit.SECONDS);
    }

    /**
     * Cancels the vx schedule and, when isCall is true, restarts it with timeout as the initial
     * delay. The period comes from the cache's EXPIRE_TIME, which callers update first.
     */
    private static void cancelPreHotVX(boolean isCall, String params, int timeout) {
        BioLog.i(TAG, "cancelPreHotVX timeout:" + timeout);
        if (vxFuture != null) {
            vxFuture.cancel(true);
        }
        if (isCall) {
            preHotVX(params, timeout);
        }
    }

    /**
     * Same as cancelPreHotVX for the alipay schedule; the restart passes no nextTask, so it never
     * chains vx again.
     */
    private static void cancelPreHotAlipay(boolean isCall, String params, int timeout) {
        BioLog.i(TAG, "cancelPreHotVX timeout:" + timeout);
        if (alipayFuture != null) {
            alipayFuture.cancel(true);
        }
        if (isCall) {
            preHotAlipay(params, timeout, null);
        }
    }

}
