/*
 * Reports module information to the dynamic refresh component through three independent callbacks.
 * getExtras fills an Android Bundle with the app version name, the bizTid and the device model.
 * getResourceInUse maps every dynamic quinox bundle to its version, keyed by the bundle's
 * identify. getLocalResource passes BundleManager2's preinstalled list through unchanged. Only
 * getExtras reads the context given to the constructor.
 */
package com.alipay.iot.framework.juggle.biz.bundle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.dcpc.api.request.ResourceExtraGetter;
import com.alipay.iot.dcpc.api.resource.LocalResourceInfo;
import com.alipay.iot.framework.juggle.biz.bundle.entry.ResourceEntry;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 上传bundle模块信息（宿主、动态bundle）给动态刷新组件
 */
@MpaasClassInfo(BundleName = "iot-framework-juggle", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
public final class BundleResourceGetter implements ResourceExtraGetter {

    private static final String TAG = "BundleResourceGetter";

    /**
     * Read only by getExtras; a null context makes getPackageManager throw, and getExtras then
     * returns an empty Bundle.
     */
    public Context context;

    public BundleResourceGetter(Context context) {
        this.context = context;
    }

    @Override
    public final Bundle getExtras() {
        // Created before the try block so that any keys already put are still returned when a
        // later step throws.
        Bundle bundle = new Bundle();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The key is left out entirely, rather than set to an empty value, when the package
            // info or its versionName is missing.
            String appVersion = packageInfo != null ? packageInfo.versionName : null;
            if (!TextUtils.isEmpty(appVersion)) {
                bundle.putString("ABCP_VERSION", appVersion);
            }

            // bizTid is skipped when it is null or empty, but deviceModel on the next put is added
            // unconditionally, even as null.
            String bizTid = DeviceInfo.getInstance().getBizTid();
            if (!TextUtils.isEmpty(bizTid)) {
                bundle.putString("bizTid", bizTid);
            }

            // 机型信息
            bundle.putString("deviceModel", com.alipay.mobile.common.info.DeviceInfo.getInstance().getmMobileModel());
        }
        catch (Exception e) {
            // Every exception, including NameNotFoundException, is swallowed here. For example, if
            // getBizTid throws, the result holds only ABCP_VERSION.
            BioLog.e(e);
        }

        return bundle;
    }

    @Override
    public final Bundle getResourceInUse() {
        BundleManager2 bundleManager2 = BundleManager2.getInstance();
        Bundle map = new Bundle();
        // A null map leaves the iterator null, so the loop never runs and an empty Bundle is
        // returned.
        Map<String, com.alipay.mobile.quinox.bundle.Bundle> bundleMap = BundleManager2.getAllBundles2();
        Iterator<Map.Entry<String, com.alipay.mobile.quinox.bundle.Bundle>> iterator = (bundleMap != null) ? bundleMap.entrySet().iterator() : null;
        while (iterator != null && iterator.hasNext()) {
            Map.Entry<String, com.alipay.mobile.quinox.bundle.Bundle> entry = iterator.next();
            com.alipay.mobile.quinox.bundle.Bundle bundle = (entry != null) ? entry.getValue() : null;
            if (bundle != null) {
                // Skips bundles that isDynamicBundle2 rejects, so only dynamic bundles are
                // reported.
                if (!BundleManager2.isDynamicBundle2(bundle.getName())) {
                    // 非动态bundle需要过滤
                    continue;
                }
                // 找到真实identify
                ResourceEntry resourceEntry = bundleManager2.getResourceEntryByBundleName(bundle.getName());
                // Falls back to name plus "&" plus alias when no ResourceEntry is found. For
                // example, name "a" and alias "b" give "a&b", and a null alias gives "a&null".
                // Equal keys overwrite each other in iteration order.
                String bundleName = resourceEntry != null ? resourceEntry.identify : (bundle.getName() + "&" + bundle.getAliasName());
                String bundleVersion = bundle.getVersion();
                map.putString(bundleName, bundleVersion);
            }
        }

        // Logs the whole result map at warning level on every call.
        BioLog.w(TAG, "--getResourceInUse=" + map);

        return map;
    }

    @Override
    public final List<LocalResourceInfo> getLocalResource() {
        // 返回所有宿主模块信息
        return BundleManager2.getInstance().getPreInstallBundles2();
    }

}
