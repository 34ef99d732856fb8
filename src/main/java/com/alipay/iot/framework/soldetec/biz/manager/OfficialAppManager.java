/*
 * Reads the official app from remote config on each init and keeps it in a volatile field for
 * getAppId and getAppVersion. It registers the app in AppCeneter, taking the package, sign, inner
 * flag and os from the white list and the version from config. Unless auto update is disabled, it
 * then starts an AppConfigTask for that app.
 */
package com.alipay.iot.framework.soldetec.biz.manager;

import android.content.Context;

import com.alipay.iot.framework.soldetec.api.IOfficialAppManager;
import com.alipay.iot.framework.soldetec.biz.app.AppCeneter;
import com.alipay.iot.framework.soldetec.biz.app.AppModel;
import com.alipay.iot.framework.soldetec.biz.task.AppConfigTask;
import com.alipay.iot.framework.soldetec.biz.utils.AppSignWhiteList;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;

/**
 * The terminal's official app, named by the bus's remote config ("officialApp"): registered with
 * the white list's model and, unless auto update is off, its config pulled.
 */
public final class OfficialAppManager implements IOfficialAppManager {
    private static final String TAG = "OfficialAppManager";
    private static final OfficialAppManager INSTANCE = new OfficialAppManager();
    private volatile SoldeTecRemoteConfigManager.OfficialApp mOfficialApp;

    private OfficialAppManager() {
    }

    public static OfficialAppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        SoldeTecRemoteConfigManager.OfficialApp officialApp = SoldeTecRemoteConfigManager.getInstance().getOfficialApp();
        // Stored before the checks. getAppId and getAppVersion therefore report the configured app
        // even when it is missing from the white list and was never registered.
        mOfficialApp = officialApp;
        if (officialApp == null) {
            LogUtils.i(TAG, "no official app");
            return;
        }
        // The white list entry supplies package, sign, inner flag and os; config supplies only the
        // id and version.
        AppModel model = AppSignWhiteList.getOfficialAppModel(officialApp.appId);
        if (model == null) {
            LogUtils.e(TAG, "official app not in white list " + officialApp.appId);
            return;
        }
        AppModel app = AppCeneter.ins().register(model.appId, model.packageName, officialApp.appVersion, model.sign,
                model.innerApp, model.os);
        if (!officialApp.disableAutoUpdate) {
            new AppConfigTask(app, 120000L, true).start();
        }
    }

    @Override
    public String getAppId() {
        // Read once into a local so a concurrent init cannot swap the value between the null check
        // and the read.
        SoldeTecRemoteConfigManager.OfficialApp officialApp = mOfficialApp;
        return officialApp == null ? null : officialApp.appId;
    }

    @Override
    public String getAppVersion() {
        SoldeTecRemoteConfigManager.OfficialApp officialApp = mOfficialApp;
        return officialApp == null ? null : officialApp.appVersion;
    }
}
