/*
 * Plain data holder for running a template app: its id and version, a display mode, an auth flag
 * and the RelateApp it relates to. SoldeTecTplAppInfoExtension.triggerTemplate and
 * TplHandler.handle both take one.
 */
package com.alipay.iot.framework.soldetec.api;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 模板执行属性
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container",Product = "容器")
public class TplAppInfo {
    public static ChangeQuickRedirect 支Asm;

    public String tplAppId;

    public String tplAppVersion;

    /**
     * 展示模式
     */
    public int displayMode;

    public RelateApp relateApp;

    public boolean auth;

    @Override
    public String toString() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toString()", new Class[0],
                    String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }


        // Only the id, version and displayMode are printed; relateApp and auth are left out of
        // this string.
        return "TplAppInfo{" +
                "tplAppId='" + tplAppId +
                ", tplAppVersion='" + tplAppVersion +
                ", displayMode=" + displayMode +
                '}';
    }
}
