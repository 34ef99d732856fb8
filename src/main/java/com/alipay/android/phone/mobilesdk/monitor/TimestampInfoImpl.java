package com.alipay.android.phone.mobilesdk.monitor;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.api.TimestampInfo;

/** When the device last booted and when this process started, in wall-clock milliseconds. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class TimestampInfoImpl implements TimestampInfo {
    /** A boot within this long counts as recent. */
    private static final long RECENT_REBOOT_MS = 10L * 60 * 1000;

    public TimestampInfoImpl(Context context) {
    }

    @Override
    public long getDeviceCurrentRebootExactTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /** The boot time rounded down to TIME_FUZZ_SCALE, so it compares equal across clock jitter. */
    @Override
    public long getDeviceCurrentRebootFuzzyTime() {
        long exact = getDeviceCurrentRebootExactTime();
        return exact - exact % TIME_FUZZ_SCALE;
    }

    @Override
    public long getProcessCurrentLaunchNaturalTime() {
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }

    @Override
    public boolean isDeviceRebootRecently() {
        return SystemClock.elapsedRealtime() < RECENT_REBOOT_MS;
    }
}
