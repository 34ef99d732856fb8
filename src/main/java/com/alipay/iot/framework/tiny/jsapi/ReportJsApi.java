/*
 * Forwards tiny-app logging requests to the platform loggers. handleEvent routes three actions by
 * name: reportEvent writes an event log, reportBehavior a behavior log, and reportSpm drives the
 * SPM tracker with clicks, exposures and page visits. Each path builds an extra-parameter map from
 * an optional extParams JSON string, always sets appid, adds tinyAppVersion only when the caller
 * left it out, then replies success or an error. reportSpm keeps per-instance page state, so a
 * visitIn must precede its visitOut and any clicks or exposures meant for that page.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.apm.TinySpmTrackerManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "\u5bb9\u5668")
public class ReportJsApi extends BaseCubeJsApi {
    /**
     * Maps each spmId to the viewid made at its visitIn; visitOut reads and removes the entry, and
     * a repeated visitIn for one spmId replaces the old viewid.
     */
    private Map<String, String> mLogPvSpmMap = new HashMap<String, String>();
    /**
     * Viewid of the latest visitIn, used as the page for clicks and exposures; visitOut does not
     * clear it, and while it is empty the tracker's top page is used instead.
     */
    private String mCurrentPageId = null;

    public ReportJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    @CLJsApiAsync
    public void reportEvent(String params, CLJsApiCallback callback) {
        dispatchEvent("reportEvent", params, callback);
    }

    @CLJsApiAsync
    public void reportSpm(String params, CLJsApiCallback callback) {
        dispatchEvent("reportSpm", params, callback);
    }

    @CLJsApiAsync
    public void reportBehavior(String params, CLJsApiCallback callback) {
        dispatchEvent("reportBehavior", params, callback);
    }

    @Override
    protected void handleEvent(TinyEvent event, TinyBridgeContext context) {
        super.handleEvent(event, context);
        // An action outside the three names reaches default and gets no reply from this method.
        switch (event.action) {
            case "reportEvent":
                reportEvent(event, context);
                break;
            case "reportSpm":
                reportSpm(event, context);
                break;
            case "reportBehavior":
                reportBehavior(event, context);
                break;
            default:
        }
    }

    /**
     * 用于事件日志的上报
     */
    private void reportEvent(TinyEvent event, TinyBridgeContext context) {
        try {
            JSONObject jsonParams = event.jsonParams;
            // Absent keys leave these as empty strings rather than null.
            String bizType = "";
            String eventId = "";
            String extParams = "";
            if (jsonParams.containsKey("bizType")) {
                bizType = jsonParams.getString("bizType");
            }
            if (jsonParams.containsKey("eventId")) {
                eventId = jsonParams.getString("eventId");
            }
            if (jsonParams.containsKey("extParams")) {
                extParams = jsonParams.getString("extParams");
            }
            Map<String, String> logExtParams;
            // A non-empty extParams is parsed as JSON into the map; empty or absent gives a fresh
            // map, and a parse failure reaches the catch and is sent back as an error.
            if (!TextUtils.isEmpty(extParams)) {
                logExtParams = (Map<String, String>) JSON.parse(extParams);
            } else {
                logExtParams = new HashMap<>();
            }
            // appid always overwrites any caller value, while a caller-supplied tinyAppVersion is
            // kept.
            logExtParams.put("appid", getAppId());
            if (!logExtParams.containsKey("tinyAppVersion")) {
                logExtParams.put("tinyAppVersion", getRocketVersion());
            }
            AlipayLoggerFactory.getEventLogger().event(eventId, bizType, logExtParams);
            context.sendSuccess();
        } catch (Exception e) {
            BioLog.e(TAG, e);
            sendError(context, e);
        }
    }

    /**
     * 用于spm埋点的上报
     */
    private void reportSpm(TinyEvent event, TinyBridgeContext context) {
        try {
            JSONObject jsonParams = event.jsonParams;
            // Unlike the other reports these are read without a containsKey check, so an absent
            // key gives null.
            String bizType = jsonParams.getString("bizType");
            String spmId = jsonParams.getString("spmId");
            String actionId = jsonParams.getString("actionId");
            String extParams = jsonParams.getString("extParams");
            Map<String, String> logExtParams = new HashMap<>();
            if (!TextUtils.isEmpty(extParams)) {
                // Copies the parsed entries into a new HashMap rather than using the parsed map
                // itself.
                logExtParams.putAll((Map<String, String>) JSONObject.parse(extParams));
            }
            logExtParams.put("appid", getAppId());
            if (!logExtParams.containsKey("tinyAppVersion")) {
                logExtParams.put("tinyAppVersion", getRocketVersion());
            }
            // Only "clicked", "exposure", "visitOut" and "visitIn" act. Other actionIds log
            // nothing.
            if (TextUtils.equals(actionId, "clicked")) {
                if (TextUtils.isEmpty(mCurrentPageId)) {
                    TinySpmTrackerManager.getTinySpmTracker().click(TinySpmTrackerManager.getTinySpmTracker().getTopPage(), spmId, bizType, logExtParams);
                } else {
                    TinySpmTrackerManager.getTinySpmTracker().click(mCurrentPageId, spmId, bizType, logExtParams);
                }
            } else if (TextUtils.equals(actionId, "exposure")) {

                if (TextUtils.isEmpty(mCurrentPageId)) {
                    TinySpmTrackerManager.getTinySpmTracker().expose(TinySpmTrackerManager.getTinySpmTracker().getTopPage(), spmId, bizType, logExtParams);
                } else {
                    TinySpmTrackerManager.getTinySpmTracker().expose(mCurrentPageId, spmId, bizType, logExtParams);
                }
            } else if (TextUtils.equals(actionId, "visitOut")) {
                // With no matching visitIn the viewid is null; that is logged, but the pause and
                // destroy calls still run with it.
                String viewid = mLogPvSpmMap.get(spmId);
                if (TextUtils.isEmpty(viewid)) {
                    BioLog.e(TAG, "not found viewid");
                }
                TinySpmTrackerManager.getTinySpmTracker().onPagePause(viewid, spmId, bizType, logExtParams);
                TinySpmTrackerManager.getTinySpmTracker().onPageDestroy(viewid);
                mLogPvSpmMap.remove(spmId);
            } else if (TextUtils.equals(actionId, "visitIn")) {
                // Every visitIn gets a fresh random viewid, so re-entering a page starts a new
                // view.
                String viewid = createViewId(spmId);
                mLogPvSpmMap.put(spmId, viewid);
                TinySpmTrackerManager.getTinySpmTracker().onPageResume(viewid, spmId);
                mCurrentPageId = viewid;
            }
            // Success is sent for any actionId, including ones that logged nothing.
            context.sendSuccess();
        } catch (Exception e) {
            BioLog.e(TAG, e);
            sendError(context, e);
        }
    }

    /**
     * 用于行为日志的上报
     */
    private void reportBehavior(TinyEvent event, TinyBridgeContext context) {
        try {
            JSONObject jsonParams = event.jsonParams;
            String seedId = "";
            String extParams = "";
            // The seed id comes from the key "seed"; absent keys leave empty strings.
            if (jsonParams.containsKey("seed")) {
                seedId = jsonParams.getString("seed");
            }
            if (jsonParams.containsKey("extParams")) {
                extParams = jsonParams.getString("extParams");
            }
            Map<String, String> logExtParams;
            if (!TextUtils.isEmpty(extParams)) {
                logExtParams = (Map<String, String>) JSON.parse(extParams);
            } else {
                logExtParams = new HashMap<>();
            }
            logExtParams.put("appid", getAppId());
            if (!logExtParams.containsKey("tinyAppVersion")) {
                logExtParams.put("tinyAppVersion", getRocketVersion());
            }

            // Builds the behavior log in order: add the seed, attach the params, then submit.
            AlipayLoggerFactory.getBehaviorLogger().add(seedId).params(logExtParams).submit();
            context.sendSuccess();
        } catch (Exception e) {
            BioLog.e(TAG, e);
            sendError(context, e);
        }
    }

    /**
     * 生成页面的viewid
     *
     * @return String viewid
     */
    private String createViewId(String seed) {
        // The seed argument is unused; each call returns a new random UUID string of 36 characters
        // with hyphens.
        String uniq = UUID.randomUUID().toString();
        return uniq;
    }

    @Override
    public String toString() {
        // Lists the handled action names joined by '|'.
        return "reportEvent|reportSpm|reportBehavior";
    }
}
