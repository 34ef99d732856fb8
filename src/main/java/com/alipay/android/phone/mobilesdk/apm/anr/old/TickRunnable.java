/*
 * Advances the watchdog's shared tick counter by one, modulo 10, each time the main thread runs
 * it, so 9 wraps to 0.
 */
package com.alipay.android.phone.mobilesdk.apm.anr.old;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class TickRunnable implements Runnable {
    final ANRWatchDog watchDog;

    TickRunnable(ANRWatchDog dog) {
        this.watchDog = dog;
    }

    @Override
    public final void run() {
        int tick = this.watchDog.tickCount;
        this.watchDog.tickCount = (tick + 1) % 10;
    }
}
