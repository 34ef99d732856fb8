/*
 * Holds the host app's package id, version name and version code and turns them into a JSONObject
 * whose keys match the field names.
 */
package com.alipay.zoloz.hardware.camera.storage;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class AppMetaInfo {
    public static ChangeQuickRedirect 支Asm;
    public String applicationId;
    public String versionName;
    public long   versionCode;

    public JSONObject toJsonObject() {
        // When a redirect hook is installed and reports the call as supported, its result is
        // returned in place of the body below.
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toJsonObject()", new Class[0], JSONObject.class);
            if (proxy.isSupported) {
                return (JSONObject) proxy.result;
            }
        }
        JSONObject jSONObject = new JSONObject();
        try {
            // Under org.json, putting a null value removes the key, so an unset applicationId or
            // versionName is simply absent from the output.
            jSONObject.put("applicationId", this.applicationId);
            jSONObject.put("versionName", this.versionName);
            jSONObject.put("versionCode", this.versionCode);
        } catch (Throwable th) {
            Log.w("AbsCamera", th);
        }
        return jSONObject;
    }
}
