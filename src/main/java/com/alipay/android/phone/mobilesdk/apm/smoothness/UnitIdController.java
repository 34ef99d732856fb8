/*
 * Keeps the smoothness totals for one unit id. Time counts only between UNIT_MONITOR_START and
 * UNIT_MONITOR_END events. Weighted lag is added only while monitoring and not dumping.
 * formatScore turns the totals into a score string, and saveState/restoreState carry the two
 * totals through JSON. Because the fields are plain and unsynchronized, callers must serialize
 * access to them.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class UnitIdController {

    private String unitId;

    /**
     * mTotalLagValue holds weighted milliseconds from SmoothnessUtil.getLagWeight, and
     * mTotalRecordDuration holds monitored elapsed-realtime milliseconds; mLastStartTime of 0
     * means there is no open interval.
     */
    private boolean        mIsMonitoring     = false;
    private long           mTotalLagValue    = 0;
    private long           mTotalRecordDuration = 0;
    private long           mLastStartTime    = 0;

    public UnitIdController(String unitId) {
        this.unitId = unitId;
    }

    public final String getUnitId() {
        return unitId;
    }

    public final boolean isMonitoring() {
        return mIsMonitoring;
    }

    public final void onMonitorEvent(String event) {
        if ("UNIT_MONITOR_START".equals(event)) {
            // A repeated START is ignored, so the open interval keeps its original start.
            if (!isMonitoring()) {
                mIsMonitoring = true;
                mLastStartTime = SystemClock.elapsedRealtime();
            }
        } else if ("UNIT_MONITOR_END".equals(event)) {
            if (isMonitoring()) {
                mIsMonitoring = false;
                // An interval restored with start 0 adds no time.
                if (mLastStartTime > 0) {
                    mTotalRecordDuration += SystemClock.elapsedRealtime() - mLastStartTime;
                }
            }
        }
    }

    public final void accumulateLag(long lagDuration, boolean isInDumping) {
        if (isMonitoring() && !isInDumping) {
            // The double weight is cast back into the long total, so fractional parts from the 1.5
            // factor are dropped.
            mTotalLagValue += SmoothnessUtil.getLagWeight(lagDuration);
        }
    }

    public final String formatScore() {
        // An open interval is flushed into the total and restarted at now, so repeated calls do
        // not count the same time twice.
        if (isMonitoring()) {
            if (mLastStartTime > 0) {
                mTotalRecordDuration += SystemClock.elapsedRealtime() - mLastStartTime;
            }
            mLastStartTime = SystemClock.elapsedRealtime();
        }
        double score = SmoothnessUtil.getSmoothnessScore2(mTotalLagValue, mTotalRecordDuration);
        // Out-of-range results, including -1 when no time was recorded, give null; otherwise the
        // result looks like "unitId#70.52".
        if (0 <= score && score <= 100) {
            return getUnitId() + "#" + String.format("%.2f", score);
        }
        return null;
    }

    /**
     * Only the two totals are stored; the monitoring flag and the open interval are not.
     */
    public final void saveState(JSONObject subUnitJSONObject) {
        try {
            subUnitJSONObject.put("mTotalLagValue", mTotalLagValue);
            subUnitJSONObject.put("mTotalRecordDuration", mTotalRecordDuration);
        } catch (JSONException e) {
            LoggerFactory.getTraceLogger().error("UnitIdController", "saveState error", e);
        }
    }

    public final void restoreState(JSONObject subUnitJSONObject) {
        if (subUnitJSONObject != null) {
            if (subUnitJSONObject.has("mTotalLagValue") && subUnitJSONObject.has("mTotalRecordDuration")) {
                try {
                    // A restored unit counts as not monitoring and needs a new START before it
                    // records time again; both keys must be present or nothing changes.
                    mIsMonitoring = false;
                    mTotalLagValue = subUnitJSONObject.getLong("mTotalLagValue");
                    mTotalRecordDuration = subUnitJSONObject.getLong("mTotalRecordDuration");
                    mLastStartTime = 0;
                } catch (JSONException e) {
                    LoggerFactory.getTraceLogger().error("UnitIdController", "restoreState error", e);
                }
            }
        }
    }

    public final void reset() {
        mIsMonitoring       = false;
        mTotalLagValue      = 0;
        mTotalRecordDuration   = 0;
        mLastStartTime      = 0;
    }

}
