// Stand-in for the web container engine: creates pages and holds the plug-ins every page gets.
package com.alipay.mobile.nebulacore;

import android.content.Context;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ProviderManager;

public class H5ContainerService implements H5Service {
    private final H5ProviderManager providerManager = new H5ProviderManager();
    private final H5PluginManagerImpl pluginManager = new H5PluginManagerImpl(this);

    @Override
    public H5ProviderManager getProviderManager() {
        return providerManager;
    }

    @Override
    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public H5Page createPage(Context context, H5Bundle bundle) {
        return new H5PageImpl(context, bundle == null ? new H5Bundle() : bundle, this);
    }
}
