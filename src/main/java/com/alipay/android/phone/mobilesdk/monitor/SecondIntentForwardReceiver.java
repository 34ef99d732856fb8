/*
 * Second broadcast receiver with the same behaviour as IntentForwardReceiver: each received intent
 * goes to the static MonitorContextImpl.dispatchIntent.
 */
package com.alipay.android.phone.mobilesdk.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network",ExportJarName = "api",Level = "framework",Product = "基础组件")
final class SecondIntentForwardReceiver extends BroadcastReceiver {
    final MonitorContextImpl monitorContext;

    SecondIntentForwardReceiver(MonitorContextImpl monitorContextImpl) {
        this.monitorContext = monitorContextImpl;
    }

    @Override
    public final void onReceive(Context intentContext, Intent intent) {

        // The receiving context is unused, so any registration of this receiver leads to the same
        // dispatch.
        MonitorContextImpl.dispatchIntent(intent);
    }
}
