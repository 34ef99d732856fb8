/*
 * Bundles the running app's package metadata with a camera's parameters into one nested JSON
 * object. The constructor reads the package name and version codes from the PackageManager once,
 * using the package of the given Context. toJsonObject then nests each part's own JSON under the
 * keys appMetaInfo and cameraParams.
 */
package com.alipay.zoloz.hardware.camera.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.hardware.log.Log;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class MetaInfo {
    public static ChangeQuickRedirect 支Asm;
    private static final String TAG = "MetaInfo";
    public final AppMetaInfo appMetaInfo;
    public final CameraParams cameraParams;

    public MetaInfo(Context context, CameraParams cameraParams) {
        this.cameraParams = cameraParams;
        this.appMetaInfo = new AppMetaInfo();
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 asks for the basic PackageInfo only. If the lookup throws
            // NameNotFoundException, the warning is logged and appMetaInfo keeps null strings and
            // a versionCode of 0.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            this.appMetaInfo.applicationId = packageInfo.packageName;
            // From API 28 the long version code is read, which also carries the major version in
            // its upper 32 bits. Older levels only offer the int field.
            if (Build.VERSION.SDK_INT >= 28) {
                this.appMetaInfo.versionCode = packageInfo.getLongVersionCode();
            }
            else {
                this.appMetaInfo.versionCode = packageInfo.versionCode;
            }
            this.appMetaInfo.versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e);
        }
    }

    public JSONObject toJsonObject() {
        // A supported redirect hook supplies the JSON instead of the code below.
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toJsonObject()", new Class[0], JSONObject.class);
            if (proxy.isSupported) {
                return (JSONObject) proxy.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            // Anything thrown while building either part is caught and logged. The caller then
            // gets whatever entries were put before the failure, for example only appMetaInfo if
            // cameraParams fails.
            json.put("appMetaInfo", this.appMetaInfo.toJsonObject());
            json.put("cameraParams", this.cameraParams.toJsonObject());
        } catch (Throwable th) {
            Log.w(TAG, th);
        }
        return json;
    }
}
