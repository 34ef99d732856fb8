package com.alipay.iot.framework.soldetec.biz.app;

import android.text.TextUtils;

import com.alipay.iot.framework.soldetec.api.TplAppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * An app registered on the bus: its id, package, the version it declared, its signature, whether
 * it is one of the terminal's own apps, its os (0 for an app on this device, else a POS reached by
 * the command channel) and the config version the bus pulled for it (appVersion).
 */
public class AppModel {
    public final String appId;
    public String packageName;
    public String version;
    public String appVersion;
    public String sign;
    public boolean innerApp;
    public int os;
    public TplAppInfo tplAppInfo;
    private ExtParamsInterceptor mExtParamsInterceptor;

    public AppModel(String appId, String packageName, String version, String sign, boolean innerApp) {
        this.appId = appId;
        this.packageName = packageName;
        this.version = version;
        this.sign = sign;
        this.innerApp = innerApp;
    }

    /** An app that names no version asks for the newest config. */
    public static boolean isNewestVersion(String version) {
        return TextUtils.isEmpty(version);
    }

    public void setExtParamsInterceptor(ExtParamsInterceptor interceptor) {
        mExtParamsInterceptor = interceptor;
    }

    /** The ext params of a server call made for this app. */
    public Map<String, String> buildExtParams() {
        Map<String, String> extParams = new HashMap<>();
        extParams.put("packageName", packageName == null ? "" : packageName);
        extParams.put("os", String.valueOf(os));
        if (mExtParamsInterceptor != null) {
            mExtParamsInterceptor.afterExtParams(this, extParams);
        }
        return extParams;
    }

    @Override
    public String toString() {
        return "AppModel{appId=" + appId + ", packageName=" + packageName + ", version=" + version
                + ", appVersion=" + appVersion + ", innerApp=" + innerApp + ", os=" + os + '}';
    }
}
