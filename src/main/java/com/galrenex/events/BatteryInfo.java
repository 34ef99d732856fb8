/*
 * Holds one battery snapshot as mutable public fields that the monitor overwrites on each battery
 * broadcast and reads back when building event bundles; toString prints every field on one line.
 */
package com.galrenex.events;

import android.os.BatteryManager;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 电池相关信息
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-hardware")
public final class BatteryInfo {
    public int level;	//剩余电量
    public int voltage;	//电池电压
    public int temp;	//电池温度
    public int status;	//充电状态
    public int current;	//充电电流
    public boolean chargingEnabled;	//电池充电使能状态

    /**
     * True only when status equals the platform's full-charge constant; the monitor compares this
     * against the previous snapshot, so the full event fires on the change to full rather than on
     * every broadcast.
     */
    public final boolean isFull() {
        return status == BatteryManager.BATTERY_STATUS_FULL;
    }

    @Override
    public final String toString() {
        return "BatterInfo{" +
                "status=" + status +
                ", voltage=" + voltage +
                ", current=" + current +
                ", level=" + level +
                ", temp=" + temp +
                ", chargingEnabled=" + chargingEnabled +
                '}';
    }
}
