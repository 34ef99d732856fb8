/*
 * Broadcast receiver that hands every intent it receives to the static
 * MonitorContextImpl.dispatchIntent, ignoring the receiving context.
 */
package com.alipay.android.phone.mobilesdk.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network",ExportJarName = "api",Level = "framework",Product = "基础组件")
final class IntentForwardReceiver extends BroadcastReceiver {
    final MonitorContextImpl monitorContext;

    IntentForwardReceiver(MonitorContextImpl monitorContextImpl) {
        this.monitorContext = monitorContextImpl;
    }

    @Override
    public final void onReceive(Context intentContext, Intent intent) {
        // Dispatch is static, so the result is the same whichever instance registered this
        // receiver.
        MonitorContextImpl.dispatchIntent(intent);

    }
}
