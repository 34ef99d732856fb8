/*
 * Registers each broadcast's action with a step-counting processor singleton, reached by class
 * name through reflection. Null intents and empty actions are ignored, and any failure to load or
 * invoke the class is only logged.
 */
package com.alipay.mobile.quinox.preload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "android-phone-mobilesdk-quinox", Level = "framework", Product = "quinox")
public class PreloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TraceLogger.i("PreloadReceiver", String.valueOf(intent));
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        try {
            // Loaded by name at runtime, so if the class is absent the error ends in the logged
            // catch instead of failing the receiver.
            Class<?> clz = Class.forName("com.alipay.mobile.healthcommon.stepcounter.APSpecialStepProcessor");
            Object processor = ReflectUtil.invokeMethod(clz, "getInstance", new Class<?>[]{Context.class}, new Object[]{context});
            ReflectUtil.invokeMethod(processor, "register", new Class<?>[]{String.class}, new Object[]{action});
        } catch (Throwable t) {
            TraceLogger.w("PreloadReceiver", t);
        }
    }
}
