/*
 * Passes remote configuration to RebirthManager: each response whose version differs from the last
 * applied one has its content handed to updateConfig.
 */
package com.alipay.zoloz.middleware.health.rebirth;

import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
public final class RebirthConfigCallback implements RemoteConfigCallback {

    final RebirthManager manager;

    public RebirthConfigCallback(RebirthManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResponse(RemoteConfigItem item, Boolean isUpdate, Map<String, String> map) {
        if (item == null) {
            return;
        }

        // While no version is stored, any response applies. After that, a repeat version is
        // skipped: with 3 stored, an incoming 3 does nothing and an incoming 4 applies. The new
        // version is recorded before updateConfig runs.
        if (manager.configVersion == null || !TextUtils.equals(manager.configVersion, item.version)) {
            BioLog.i("RebirthManager", "remote config change" + " version :" + item.version + ", content:" + item.content);

            manager.configVersion = item.version;
            manager.updateConfig(item.content);
        }
    }
}
