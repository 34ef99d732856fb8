/*
 * Reads the app's own package info once and collects what the router needs to set up IPC: server
 * registrations taken from application meta-data, plus the content providers and services that
 * qualify as IPC endpoints. Each getPackageData call builds a fresh instance, and the three public
 * lists are filled only there. If the package info cannot be read, the error is logged and the
 * lists stay empty instead of an exception being thrown.
 */
package com.alipay.iot.framework.okipc.biz;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
public final class IpcPackageData {

    private static final String TAG = "IpcPackageData";

    /**
     * Meta-data keys are split on ':' and kept only when the first part equals this prefix. The
     * second part becomes the server name and the entry's string value becomes the server class.
     */
    private static final String META_INFO_PREFIX = "$ipc";

    @MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
    public static class IpcMetaData {
        public final String serverName;
        public final String serverClass;

        IpcMetaData(String serverName, String serverClass) {
            this.serverName = serverName;
            this.serverClass = serverClass;
        }
    }

    /**
     * One IPC endpoint component. As set by getPackageData, name holds the provider authority for
     * content providers and 'package/class' for services.
     */
    @MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
    public static class IpcComponentInfo {
        public final boolean isSelfComponent;
        public final String packageName;
        public final String processName;
        public final String processSimpleName;
        public final String name;

        public IpcComponentInfo(boolean isSelfComponent, String packageName, String processName, String name) {
            this.isSelfComponent = isSelfComponent;
            this.packageName = packageName;
            this.processName = processName;
            this.name = name;
            // processSimpleName keeps the suffix from the first ':' inclusive, so process
            // 'pkg:remote' gives ':remote'. A process name with no ':' gives an empty string.
            // processName must be non-null here.
            int index = processName.indexOf(":");
            if (index != -1) {
                this.processSimpleName = processName.substring(index);
            } else {
                this.processSimpleName = "";
            }
        }
    }

    public final List<IpcMetaData> mMetaDataList = new ArrayList<>(10);
    public final List<IpcComponentInfo> mProviderList = new ArrayList<>(5);
    public final List<IpcComponentInfo> mServiceList = new ArrayList<>(5);

    IpcPackageData() {

    }

    public static IpcPackageData getPackageData(Context context) {
        IpcPackageData packageData = new IpcPackageData();

        Bundle metaData = null;
        ProviderInfo[] providers = null;
        ServiceInfo[] services = null;
        try {
            PackageManager pm = context.getPackageManager();
            // One query with all three flags fetches meta-data, providers and services together.
            // Any Throwable leaves all three null, and the checks below treat null as empty.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);
            metaData = packageInfo.applicationInfo.metaData;
            providers = packageInfo.providers;
            services = packageInfo.services;
        } catch (Throwable e) {
            IpcLogger.e(TAG, "get package info error", e);
        }

        context.getPackageName();

        Set<String> keys = null;
        if (metaData != null) {
            keys = metaData.keySet();
        }

        if (keys == null || keys.isEmpty()) {
            IpcLogger.w(TAG, "empty meta info");
        } else {
            for (String key : keys) {
                // A key such as '$ipc:foo' splits into ['$ipc', 'foo'] and registers server 'foo'.
                // Extra parts are ignored, so '$ipc:a:b' still uses 'a'. Keys without a colon are
                // skipped.
                String[] strings = (key != null ? key.split(":") : null);
                if (null == strings || strings.length < 2) {
                    continue;
                }
                // A Throwable for one key is logged and that key skipped, so the remaining keys
                // are still parsed.
                try {
                    if (META_INFO_PREFIX.equals(strings[0])) {
                        packageData.mMetaDataList.add(new IpcMetaData(strings[1], metaData.getString(key)));
                    }
                } catch (Throwable e) {
                    IpcLogger.w(TAG, "invalid key " + key);
                }
            }
        }

        if (providers != null && providers.length > 0) {
            for (ProviderInfo provider : providers) {
                // A provider qualifies if its own meta-data holds an 'okipc' key, or failing that
                // if its class name matches one of two built-in names (one by prefix, one
                // exactly).
                boolean valid = false;
                if (provider.metaData != null) {
                    if (provider.metaData.containsKey("okipc")) {
                        valid = true;
                    }
                }
                if (!valid) {
                    if (provider.name.startsWith("com.alipay.iot.sdk.squirrel.core.client.app.StubContentProvider")) {
                        valid = true;
                    } else if ("com.alipay.iot.sdk.squirrel.core.server.app.ServiceManagerProvider".equals(provider.name)) {
                        valid = true;
                    }
                }

                if (valid) {
                    IpcComponentInfo providerInfo = new IpcComponentInfo(true,
                            provider.packageName, provider.processName, provider.authority);
                    packageData.mProviderList.add(providerInfo);
                }
            }
        }

        if (services != null && services.length > 0) {
            for (ServiceInfo service : services) {
                // Services qualify by an 'okipc' meta-data key, or failing that by one fixed class
                // name.
                boolean valid = false;
                if (service.metaData != null) {
                    if (service.metaData.containsKey("okipc")) {
                        valid = true;
                    }
                }
                if (!valid) {
                    if ("com.alipay.iot.apaas.api.APaaSService".equals(service.name)) {
                        valid = true;
                    }
                }

                if (valid) {
                    IpcComponentInfo serviceInfo = new IpcComponentInfo(true,
                            service.packageName, service.processName, service.packageName + "/" + service.name);
                    packageData.mServiceList.add(serviceInfo);
                }
            }
        }

        return packageData;
    }
}
