// Stand-in for the web container engine: the entry that hands out its services and providers.
package com.alipay.mobile.nebulacore;

import com.alipay.mobile.h5container.service.H5AppCenterService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5LogProvider;
import com.alipay.mobile.nebula.provider.H5ProviderManager;

public final class Nebula {
    private static final H5ContainerService SERVICE = new H5ContainerService();
    private static final H5AppCenter APP_CENTER = new H5AppCenter();

    private Nebula() {
    }

    /**
     * The container's H5Service or H5AppCenterService; null for any other name.
     */
    public static Object findServiceByInterface(String interfaceName) {
        if (H5Service.class.getName().equals(interfaceName)) {
            return SERVICE;
        }
        if (H5AppCenterService.class.getName().equals(interfaceName)) {
            return APP_CENTER;
        }
        return null;
    }

    public static H5ProviderManager getProviderManager() {
        return SERVICE.getProviderManager();
    }

    public static H5LogProvider getH5LogHandler() {
        return getProviderManager().getProvider(H5LogProvider.class.getName());
    }
}
