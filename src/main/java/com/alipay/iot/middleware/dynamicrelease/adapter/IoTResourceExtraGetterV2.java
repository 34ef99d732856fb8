/*
 * Builds Bundles that report the device and its installed resources. getExtras adds the device
 * model and the app version name, then the resource entries. getResourceInUse adds the resource
 * entries only. The resource entries come from every ResourceItemDao record: non-rollback patch
 * and tiny records are kept, one per identify, and each identify is written as a key with its
 * version as the value. getAppendedExtras and getLocalResource return null.
 */
package com.alipay.iot.middleware.dynamicrelease.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.dcpc.api.resource.LocalResourceInfo;
import com.alipay.iot.dcpc.core.utils.StringUtils;
import com.alipay.iot.middleware.dynamicrelease.api.ResourceExtraGetterV2;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.dynamicrelease.storage.ResourceItemDao;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * DCP2.0 get Extras
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class IoTResourceExtraGetterV2 implements ResourceExtraGetterV2 {
    @Override
    public Bundle getExtras() {
        long currentTime = System.currentTimeMillis();
        Bundle extras = new Bundle();

        extras.putString("deviceModel", DeviceInfo.getInstance().getmMobileModel());
        extras.putString("ABCP_VERSION", AppInfo.getInstance().getVersionName());
        queryLocalResource(extras);

        // Logs the time spent building the bundle, in milliseconds.
        BioLog.i("IoTResourceExtraGetter", "[DCP-Merge] DCP2.0 cost:" + (System.currentTimeMillis() - currentTime));

        return extras;
    }

    @Override
    public Bundle getAppendedExtras() {
        return null;
    }

    @Override
    public Bundle getResourceInUse() {
        // Unlike getExtras, this bundle holds no device model or app version, only
        // identify-to-version pairs.
        Bundle extras = new Bundle();
        queryLocalResource(extras);

        return extras;
    }

    @Override
    public List<LocalResourceInfo> getLocalResource() {
        return null;
    }

    /**
     * resType holds mapped names such as "patch", not numeric codes, so names are compared here.
     */
    private boolean isReportResType(String resType) {
        return TextUtils.equals(resType, "patch") || TextUtils.equals(resType, "tiny");
    }

    private void queryLocalResource(Bundle extras) {
        ResourceItemDao resourceDao = ResourceItemDao.getInstance();
        Map<String, ResourceItem> map = new HashMap<String, ResourceItem>();
        List<ResourceItem> itemList = resourceDao.queryAll();
        if (null != itemList) {
            for (ResourceItem item : itemList) {
                // Skipping rollback records means they never set the reported version for an
                // identify.
                if (!isReportResType(item.resType) || item.isRollback) {
                    continue;
                }

                if (map.containsKey(item.identify)) { // found different resource but same id
                    ResourceItem oldItem = map.get(item.identify);
                    // When compareAppVersion of the kept version against this one is zero or
                    // negative, this item replaces it. On equal versions, the later record in
                    // queryAll order wins.
                    if (StringUtils.compareAppVersion(oldItem.resVersion, item.resVersion) <= 0) {
                        BioLog.i("IoTResourceExtraGetter", "[DCP-Merge] DCP2.0 found same identify different version");
                        BioLog.i("IoTResourceExtraGetter", "[DCP-Merge] DCP2.0 first item:" + map.get(item.identify));
                        BioLog.i("IoTResourceExtraGetter", "[DCP-Merge] DCP2.0 second item:" + item);
                        map.put(item.identify, item);
                    }
                } else {
                    map.put(item.identify, item);
                }
            }
        }

        // Each kept record becomes one string entry keyed by identify. An empty map adds nothing
        // to the bundle.
        Iterator<ResourceItem> iterator = map.values().iterator();
        while (iterator.hasNext()) {
            ResourceItem item = iterator.next();
            extras.putString(item.identify, item.resVersion);
        }
    }
}
