/*
 * Holds one group of services keyed by name. register puts a service under a name, replacing any
 * earlier entry with that name, and LocalServiceManager copies getServices() into its registry,
 * where lookups use the class's full name.
 */
package com.alipay.dragonfly.framework.api;

import com.alipay.dragonfly.framework.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class MetaInfo {

    private HashMap<String, LocalService> mLocalServices = new HashMap<>();

    public HashMap<String, LocalService> getServices() {
        return mLocalServices;
    }

    public <T extends LocalService> void register(String servicename, T service) {
        mLocalServices.put(servicename, service);
    }
}
