/*
 * Receives remote configuration responses and forwards each item's content to the JuggleConfig
 * given at construction. onResponse logs the content, then passes it to updateJuggleConfig2 only
 * when the item is not null. The isCache flag and the map are not read.
 */
package com.alipay.iot.framework.juggle.biz.config;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-juggle", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class JuggleConfigCallback implements RemoteConfigCallback {
    final JuggleConfig juggleConfig;

    public JuggleConfigCallback(final JuggleConfig juggleConfig) {
        this.juggleConfig = juggleConfig;
    }

    @Override
    public final void onResponse(final RemoteConfigItem remoteConfigItem, final Boolean isCache, final Map<String, String> map) {
        BioLog.i(JuggleConfig.TAG, "juggleConfig receive update content=" + (remoteConfigItem == null ? null : remoteConfigItem.content));
        // A null item is ignored. A null content is still passed on, and updateJuggleConfig2
        // treats a null parse result as an empty object, which clears the stored settings.
        if (remoteConfigItem != null) {
            juggleConfig.updateJuggleConfig2(remoteConfigItem.content);
        }
    }
}
