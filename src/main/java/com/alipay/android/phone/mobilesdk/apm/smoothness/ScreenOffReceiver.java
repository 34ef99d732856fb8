/*
 * Broadcast receiver that, on the screen-off action, tells the smoothness handler, the ANR handler
 * and the memory monitor in that order. Null intents and all other actions are ignored, and the
 * receiving context is passed only to the smoothness handler.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.mobilesdk.apm.anr.ANRHandler;
import com.alipay.android.phone.mobilesdk.apm.memory.MemoryMonitor;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class ScreenOffReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                SmoothnessHandler.onScreenOff(context);
                ANRHandler.onScreenOff();
                MemoryMonitor.getInstance().onUserLeave();
            }

        }
    }
}
