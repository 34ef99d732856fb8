/*
 * Builds the extras Bundle sent with resource requests. It holds the device model, the app version
 * name, and one identify-to-version entry per locally stored resource. Only items of type patch or
 * tiny that are not rolled back are counted. When several stored rows share an identify,
 * StringUtils.compareAppVersion picks the one to keep. IoTResourceFacade attaches this bundle to
 * each newest-resource query.
 */
package com.alipay.iot.middleware.dynamicrelease.source.resource;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.core.utils.StringUtils;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.dynamicrelease.storage.ResourceItemDao;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.sdk.resource.ResourceExtraGetter;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
public class IoTResourceExtraGetter implements ResourceExtraGetter {

    @Override
    public Bundle getExtras() {
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0],
                this, patchRedirect, false,
                "getExtras()", new Class[0], Bundle.class);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        // The start time only feeds the cost log at the end.
        long start = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putString("deviceModel",
            DeviceInfo.getInstance().getmMobileModel());
        bundle.putString("ABCP_VERSION",
            AppInfo.getInstance().getVersionName());

        ResourceItemDao resourceItemDao = ResourceItemDao.getInstance();
        // keeps only the newest version per identify
        Map<String, ResourceItem> filterSameItemMap = new HashMap<>();
        List<ResourceItem> resourceItemList = resourceItemDao
            .queryAll();
        if (resourceItemList != null) {
            for (ResourceItem item : resourceItemList) {
                // Items of other types and rolled-back items are dropped before any version
                // comparison.
                if (!isReportResType(item.resType) || item.isRollback) {
                    continue;
                }
                if (filterSameItemMap.containsKey(item.identify)) {
                    ResourceItem oldItem = filterSameItemMap
                        .get(item.identify);
                    // A comparison result of zero or less replaces the kept item, so when versions
                    // are equal the later row in queryAll order wins.
                    if (StringUtils.compareAppVersion(oldItem.resVersion,
                        item.resVersion) <= 0) {
                        BioLog.i("IoTResourceExtraGetter", "found same identify different version");
                        BioLog.i("IoTResourceExtraGetter", "first item:"
                                      + filterSameItemMap.get(item.identify));
                        BioLog.i("IoTResourceExtraGetter", "second item:" + item);
                        filterSameItemMap.put(item.identify, item);
                    }
                } else {
                    filterSameItemMap.put(item.identify, item);
                }
            }
        }
        // Each identify becomes a bundle key, so an identify equal to "deviceModel" or
        // "ABCP_VERSION" would overwrite those entries.
        for (ResourceItem item : filterSameItemMap.values()) {
            bundle.putString(item.identify, item.resVersion);
        }
        BioLog.i("IoTResourceExtraGetter", "cost:" + (System.currentTimeMillis() - start));
        return bundle;
    }

    private boolean isReportResType(String resType) {
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(
                new Object[] { resType }, this, patchRedirect, false,
                "isReportResType(java.lang.String)",
                new Class[] { String.class }, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The match is exact and case-sensitive; a null resType matches neither and is not
        // reported.
        return TextUtils.equals(resType, "patch")
               || TextUtils.equals(resType, "tiny");
    }

    public static ChangeQuickRedirect patchRedirect;
}
