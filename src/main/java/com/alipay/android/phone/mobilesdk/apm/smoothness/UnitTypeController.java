/*
 * Groups unit controllers under one non-empty type id, keyed by unit id in a concurrent map.
 * Events go to the matching unit, and the controller is created the first time that unit id
 * appears. Lag durations go to every unit that is monitoring. Scores and saved state are gathered
 * across all units in map iteration order, which is not specified. restoreState adds or updates
 * units from JSON, and reset clears them.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class UnitTypeController {

    private String typeId;

    private Map<String, UnitIdController> controllers;

    public UnitTypeController(String typeId) {
        // An empty or null type id is rejected with a RuntimeException.
        if (TextUtils.isEmpty(typeId)) {
            throw new RuntimeException("UnitTypeController typeId is null!");
        }
        this.typeId = typeId;
        this.controllers = new ConcurrentHashMap<>();
    }

    public final String getTypeId() {
        return typeId;
    }

    public final void onUnitEvent(String unitId, String event) {
        // Events with an empty unit id or event name are dropped before any controller is created.
        if (TextUtils.isEmpty(unitId) || TextUtils.isEmpty(event)) {
            return;
        }
        UnitIdController subUnitController = controllers.get(unitId);
        // Any event, even an END, creates the controller, so unknown units still appear in
        // summaries and saved state.
        if (subUnitController == null) {
            subUnitController = new UnitIdController(unitId);
            controllers.put(unitId, subUnitController);
        }
        subUnitController.onMonitorEvent(event);
    }

    public final void accumulateLag(long lagDuration, boolean isInDumping) {
        for (UnitIdController subUnitController : controllers.values()) {
            // UnitIdController.accumulateLag repeats this check, so lag only reaches units that
            // are monitoring and not dumping.
            if (subUnitController.isMonitoring()) {
                subUnitController.accumulateLag(lagDuration, isInDumping);
            }
        }
    }

    /**
     * Each formatScore call also flushes the open interval of a monitoring unit. Scores are joined
     * with '|', for example "a#90.00|b#75.50", and null is returned when no unit has a valid
     * score.
     */
    public final String buildScoreSummary() {
        StringBuilder sb = new StringBuilder();
        for (UnitIdController controller : controllers.values()) {
            String scoreSummary = controller.formatScore();
            if (!TextUtils.isEmpty(scoreSummary)) {
                if (sb.length() > 0) {
                    sb.append('|');
                }
                sb.append(scoreSummary);
            }
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    public final void saveState(JSONObject typeJSONObject) {
        for (UnitIdController controller : controllers.values()) {
            JSONObject subUnitJSONObject = new JSONObject();
            controller.saveState(subUnitJSONObject);
            // An empty child object, which happens when both puts failed, is left out.
            if (subUnitJSONObject.length() > 0) {
                try {
                    typeJSONObject.put(controller.getUnitId(), subUnitJSONObject);
                } catch (JSONException e) {
                    LoggerFactory.getTraceLogger().error("UnitTypeController", "saveState error", e);
                }
            }
        }
    }

    public final void restoreState(JSONObject typeJSONObject) {
        if (typeJSONObject != null) {
            Iterator<String> iterator = typeJSONObject.keys();
            while (iterator.hasNext()) {
                String unitId = iterator.next();
                JSONObject subUnitJSONObject = null;
                try {
                    // Values that are not JSON objects are logged and skipped; the other units are
                    // still restored.
                    subUnitJSONObject = typeJSONObject.getJSONObject(unitId);
                } catch (JSONException e) {
                    LoggerFactory.getTraceLogger().error("UnitTypeController", "restoreState error", e);
                }
                if (subUnitJSONObject != null && subUnitJSONObject.length() > 0) {
                    UnitIdController subUnitController = controllers.get(unitId);
                    if (subUnitController == null) {
                        subUnitController = new UnitIdController(unitId);
                        controllers.put(unitId, subUnitController);
                    }
                    subUnitController.restoreState(subUnitJSONObject);
                }
            }
        }
    }

    /**
     * Each controller is cleared before the map is emptied, so any caller still holding one sees
     * zeroed totals.
     */
    public final void reset() {
        for (UnitIdController controller : controllers.values()) {
            controller.reset();
        }
        controllers.clear();
    }

}
