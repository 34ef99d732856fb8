/*
 * Takes snapshots of this app's or the whole device's traffic counters from TrafficStats with
 * load, and turns a later snapshot into the traffic since an earlier one with subtraction.
 * readFromSP and writeToSP keep a snapshot under fixed "traffic_" keys, so a baseline outlives the
 * process. Wifi bytes are not stored: they are worked out as total minus mobile. Mobile counters
 * are read only for the whole device, so with all false the wifi getters report this app's whole
 * total.
 */
package com.alipay.mobile.monitor.analysis.power;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;

/**
 * This app's traffic counters: mobile and wifi bytes sent and received, and the time they were
 * read (seconds since the epoch, LOAD_TIME_SCALE ms each).
 */
public class TrafficConsumeInfo {

    /**
     * Divisor from currentTimeMillis to whole seconds, e.g. 5,999 ms becomes 5 s; the part below a
     * second is dropped.
     */
    public static final long LOAD_TIME_SCALE = 1000L;

    private final int uid;
    private long loadSecondTime;
    private long totalRxBytes;
    private long totalTxBytes;
    private long gprsRxBytes;
    private long gprsTxBytes;

    public TrafficConsumeInfo(Context context) {
        uid = context.getApplicationInfo().uid;
    }

    /** Reads the counters now; with all, the whole device's rather than this app's. */
    public void load(boolean all) {
        loadSecondTime = System.currentTimeMillis() / LOAD_TIME_SCALE;
        // TrafficStats returns UNSUPPORTED (-1) when a counter can't be read, and that value is
        // clamped to 0 here.
        totalRxBytes = Math.max(0, all ? TrafficStats.getTotalRxBytes() : TrafficStats.getUidRxBytes(uid));
        totalTxBytes = Math.max(0, all ? TrafficStats.getTotalTxBytes() : TrafficStats.getUidTxBytes(uid));
        // There is no per-app mobile read, so these stay 0 when all is false.
        gprsRxBytes = all ? Math.max(0, TrafficStats.getMobileRxBytes()) : 0;
        gprsTxBytes = all ? Math.max(0, TrafficStats.getMobileTxBytes()) : 0;
    }

    /** Turns these counters into the traffic since other. */
    public void subtraction(TrafficConsumeInfo other) {
        // A counter that went backwards clamps to 0 rather than going negative, e.g. 100 - 500
        // gives 0, not -400. loadSecondTime is not subtracted: it keeps this snapshot's time.
        totalRxBytes = Math.max(0, totalRxBytes - other.totalRxBytes);
        totalTxBytes = Math.max(0, totalTxBytes - other.totalTxBytes);
        gprsRxBytes = Math.max(0, gprsRxBytes - other.gprsRxBytes);
        gprsTxBytes = Math.max(0, gprsTxBytes - other.gprsTxBytes);
    }

    public void readFromSP(SharedPreferences sp) {
        loadSecondTime = sp.getLong("traffic_loadTime", 0);
        totalRxBytes = sp.getLong("traffic_totalRx", 0);
        totalTxBytes = sp.getLong("traffic_totalTx", 0);
        gprsRxBytes = sp.getLong("traffic_gprsRx", 0);
        gprsTxBytes = sp.getLong("traffic_gprsTx", 0);
    }

    public void writeToSP(SharedPreferences.Editor editor) {
        // commit writes at once, and its success flag is ignored.
        editor.putLong("traffic_loadTime", loadSecondTime).putLong("traffic_totalRx", totalRxBytes)
                .putLong("traffic_totalTx", totalTxBytes).putLong("traffic_gprsRx", gprsRxBytes)
                .putLong("traffic_gprsTx", gprsTxBytes).commit();
    }

    public long getLoadSecondTime() {
        return loadSecondTime;
    }

    public long getTotalRxBytes() {
        return totalRxBytes;
    }

    public long getTotalTxBytes() {
        return totalTxBytes;
    }

    public long getGprsRxBytes() {
        return gprsRxBytes;
    }

    public long getGprsTxBytes() {
        return gprsTxBytes;
    }

    public long getWifiRxBytes() {
        // Derived, not stored: a total of 1000 with 300 mobile gives 700.
        return Math.max(0, totalRxBytes - gprsRxBytes);
    }

    public long getWifiTxBytes() {
        return Math.max(0, totalTxBytes - gprsTxBytes);
    }
}
