/*
 * Takes one snapshot of process memory when constructed: used system memory, total PSS with its
 * Dalvik, native and other parts, and a health score that compares total PSS with a budget based
 * on the device's large memory class. Instances are Parcelable; writeToParcel and readFromParcel
 * must keep the same field order, and MemoryStatsCreator rebuilds instances through the
 * package-private Parcel constructor.
 */
package com.alipay.android.phone.mobilesdk.apm.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.tools.MemoryUtil;
import com.alipay.mobile.monitor.util.MonitorUtils;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MemoryStats implements Parcelable {

    /**
     * The large memory class is in megabytes, so multiplying by 1024 gives kilobytes, the unit of
     * the PSS fields. It is evaluated once at class load, so APMUtil.application must already be
     * set when this class is first used.
     */
    private static final long maxMemory = ((ActivityManager) APMUtil.application.getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass() * 1024L;
    /**
     * The budget leaves out a fixed 160 MB (160 * 1024 KB); for example, a 512 MB class gives
     * 524288 - 163840 = 360448 KB.
     */
    private static final long memoryBudget = maxMemory - 160 * 1024;

    private float healthScore; // store the memory health score, higher the better
    private int totalPss; //total application memory pss footprint
    private long systemMemory; //system memory footprint
    private int dalvikPss; //application memory pss footprint from java heap
    private int nativePss; //application memory pss footprint from native heap
    private int otherPss; //application memory pss footprint from other resource

    MemoryStats(Parcel parcel) {
        this.readFromParcel(parcel);
    }

    public MemoryStats(boolean isDetail) {
        LoggerFactory.getTraceLogger().info("MemoryStats", "MemoryStats isDetail:" + isDetail);
        try {
            systemMemory = APMUtil.getUsedMemory() / 1024;
            Debug.MemoryInfo memInfo = MemoryUtil.getMemoryInfo(APMUtil.application);
            if (memInfo != null) {
                totalPss = memInfo.getTotalPss();
                dalvikPss = memInfo.dalvikPss;
                nativePss = memInfo.nativePss;
                otherPss = memInfo.otherPss;
            } else {
                totalPss = 0;
                dalvikPss = 0;
                nativePss = 0;
                otherPss = 0;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("MemoryStats", "MemoryStats", t);
        }

        if (memoryBudget >= 0) {
            // Only PSS above the first 160 MB counts against the budget, clamped to
            // 0..memoryBudget so that a footprint past the budget scores 0. With the 360448 KB
            // budget, a totalPss of 307200 KB leaves 143360, and 1 - 143360/360448 ≈ 0.60.
            long tempPss = totalPss - 160 * 1024;
            if (tempPss < 0) {
                tempPss = 0L;
            }
            if (tempPss > memoryBudget) {
                tempPss = memoryBudget;
            }
            healthScore = 1.0F - (float)tempPss / (float)memoryBudget;
        } else {
            healthScore = 1.0F;
        }

        LoggerFactory.getTraceLogger().info("MemoryStats", "healthScore:" + healthScore + " info:" +toString());
    }

    public final float getHealthScore() {
        return healthScore;
    }

    public final int getTotalPss() {
        return totalPss;
    }

    public final long getSystemMemory() {
        return systemMemory;
    }

    public final int getDalvikPss() {
        return dalvikPss;
    }

    public final int getNativePss() {
        return nativePss;
    }

    public final int getOtherPss() {
        return otherPss;
    }

    public static long getMaxMemory() {
        return maxMemory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest != null) {
            dest.writeFloat(healthScore);
            dest.writeInt(totalPss);
            dest.writeLong(systemMemory);
            dest.writeInt(dalvikPss);
            dest.writeInt(nativePss);
            dest.writeInt(otherPss);
            LoggerFactory.getTraceLogger().info("MemoryStats", "writeToParcel");
        }
    }

    private void readFromParcel(Parcel parcel) {
        if (parcel != null) {
            healthScore = parcel.readFloat();
            totalPss = parcel.readInt();
            systemMemory = parcel.readLong();
            dalvikPss = parcel.readInt();
            nativePss = parcel.readInt();
            otherPss = parcel.readInt();
            LoggerFactory.getTraceLogger().info("MemoryStats", "readFromParcel");
        }
    }

    /**
     * The Parcelable contract requires this static field; it is used to rebuild instances from a
     * Parcel.
     */
    public static final Creator<MemoryStats> CREATOR = new MemoryStatsCreator();

    @Override
    public String toString() {
        StringBuilder in = new StringBuilder();
        // The values go to MonitorUtils.concatArray with "," in this order: max memory, the 160 MB
        // reserve, budget, score, total PSS, system memory, Dalvik, native and other.
        in.append((String) MonitorUtils.concatArray(",", maxMemory, 160 * 1024L, memoryBudget, healthScore, totalPss, systemMemory, dalvikPss, nativePss, otherPss));
        return in.toString();
    }
}
