/*
 * Broadcast receiver that makes its DebugConfigProvider reload the config file when an intent with
 * the load-debug-config action arrives.
 */
package app.scan.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DebugConfigReceiver extends BroadcastReceiver {
    public final DebugConfigProvider provider;

    public DebugConfigReceiver(DebugConfigProvider provider) {
        this.provider = provider;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Checking the action again means an intent with any other action does nothing.
        if ("com.alipay.zoloz.smile.loadDebugConfig".equals(intent.getAction())) {
            provider.loadConfig();
        }
    }
}
