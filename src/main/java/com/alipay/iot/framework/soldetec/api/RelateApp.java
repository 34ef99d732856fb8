/*
 * Plain data holder for an app and, through parentAppId and parentAppVersion, the app it hangs
 * under; TplAppInfo carries one in its relateApp field, and toString prints all five fields for
 * logging.
 */
package com.alipay.iot.framework.soldetec.api;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container",Product = "容器")
public class RelateApp {
    /**
     * When set, PatchProxy.proxy is asked first in toString, and if it reports isSupported its
     * result is returned instead of the string built below.
     */
    public static ChangeQuickRedirect 支Asm;

    public String appId;

    public String appVersion;

    public String appType;

    public String parentAppId;

    public String parentAppVersion;

    @Override
    public String toString() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toString()", new Class[0],
                    String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }


        return "RelateApp{" +
                "appId='" + appId +
                ", appVersion='" + appVersion +
                ", appType='" + appType +
                ", parentAppId='" + parentAppId +
                ", parentAppVersion='" + parentAppVersion +
                '}';
    }
}
