package com.alipay.mobile.logmonitor.analysis.power;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The battery now: its level (percent) and the level's raw index. The app's usage breakdown comes
 * from the system's battery stats, which an app outside the system image cannot read; it stays null.
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class PowerInfo {

    private final Context context;
    public int batteryIndex = -1;
    public float batteryLevel = -1;
    public BatteryUsage batteryUsage;

    public PowerInfo(Context context) {
        this.context = context;
    }

    /** False when the battery state cannot be read. */
    public boolean refresh() {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level < 0 || scale <= 0) {
            return false;
        }
        batteryIndex = level;
        batteryLevel = level * 100f / scale;
        return true;
    }
}
