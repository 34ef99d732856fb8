// Stand-in for the maker's page-tracking SDK: each call becomes a behaviour record of the program's log.
package com.alipay.android.phone.wallet.spmtracker;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.spm.SpmTrackIntegrator;

import java.util.Map;

public final class SpmTracker {

    private static volatile String sTopPage;

    private SpmTracker() {
    }

    private static void record(String action, String pageToken, String spmId, String bizType,
                               Map<String, String> extParams, String... extra) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(spmId);
        behavor.setBehaviourPro(bizType);
        behavor.setParam1(pageToken);
        if (extParams != null) {
            behavor.getExtParams().putAll(extParams);
        }
        for (int i = 0; i + 1 < extra.length; i += 2) {
            if (extra[i + 1] != null) {
                behavor.addExtParam(extra[i], extra[i + 1]);
            }
        }
        LoggerFactory.getBehavorLogger().event(action, behavor);
    }

    public static void setNextPageParams(String data, int step) {
        record("nextPageParams", null, null, null, null, "data", data, "step", String.valueOf(step));
    }

    public static void appendChinfoWhenClick(String chinfo) {
        SpmTrackIntegrator.getInstance().appendChinfoWhenOpenPage(chinfo, null);
    }

    public static void click(String pageToken, String spmId, String bizType, Map<String, String> extParams) {
        record("clicked", pageToken, spmId, bizType, extParams);
    }

    public static void expose(String pageToken, String spmId, String bizType, Map<String, String> extParams) {
        record("exposure", pageToken, spmId, bizType, extParams);
    }

    public static void onPageResume(String pageToken, String spmId) {
        sTopPage = pageToken;
        record("openPage", pageToken, spmId, null, null);
    }

    /** The page last resumed and not yet destroyed. */
    public static String getTopPage() {
        return sTopPage;
    }

    public static void onPageDestroy(String pageToken) {
        if (pageToken != null && pageToken.equals(sTopPage)) {
            sTopPage = null;
        }
        record("destroyPage", pageToken, null, null, null);
    }

    public static void onPagePause(String pageToken, String spmId, String bizType, Map<String, String> extParams) {
        record("leavePage", pageToken, spmId, bizType, extParams);
    }

    public static void onPagePause(String pageToken, String spmId, String bizType, Map<String, String> extParams,
                                   String chInfo) {
        record("leavePage", pageToken, spmId, bizType, extParams, "chInfo", chInfo);
    }

    /**
     * pageToken and scm are ignored in this stub, so the new chinfo goes to the integrator without
     * the page it was set for, unlike the SDK, which sets it on that page.
     */
    public static void setPageNewChinfo(String pageToken, String newChinfo, String scm) {
        SpmTrackIntegrator.getInstance().updateChinfo(newChinfo);
    }

    public static void setNextPageNewChinfo(String newChinfo, String scm) {
        SpmTrackIntegrator.getInstance().appendChinfoWhenOpenPage(newChinfo, null);
    }

    public static void contentExposure(String pageToken, String spmId, String bizType, String scm, String newChinfo,
                                       Map<String, String> extParams) {
        record("contentExposure", pageToken, spmId, bizType, extParams, "scm", scm, "newChinfo", newChinfo);
    }

    public static void contentClick(String pageToken, String spmId, String bizType, String scm, String newChinfo,
                                    Map<String, String> extParams) {
        record("contentClick", pageToken, spmId, bizType, extParams, "scm", scm, "newChinfo", newChinfo);
    }

    public static void contentClickWithTrace(String pageToken, String spmId, String bizType, int traceStep, String scm,
                                             String newChinfo, Map<String, String> extParams) {
        record("contentClick", pageToken, spmId, bizType, extParams, "scm", scm, "newChinfo", newChinfo,
                "traceStep", String.valueOf(traceStep));
    }
}
