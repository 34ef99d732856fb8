/*
 * Combines several external-info providers behind one IExternalInfoProvider. addInfoProvider keeps
 * distinct providers in insertion order and returns this, so calls can be chained. Each
 * change-receiver registration or removal is recorded in a callback set and then forwarded to
 * every provider held at that moment. A provider added after a registration never receives it, so
 * add all providers before registering receivers.
 */
package com.alipay.iot.middleware.clientaibiz.impl.internalapi;

import app.text.LogHelper2;

import com.alipay.iot.middleware.clientaibiz.api.deps.IExternalInfoProvider;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * extInfoProvider的复合
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CompositeExternalInfoProvider implements IExternalInfoProvider {
    private static final String TAG = "CompositeExternalInfoProvider";
    private final List<IExternalInfoProvider> realProviders = new ArrayList<>();
    private final Set<Callback> callbacks = new LinkedHashSet<>();

    public CompositeExternalInfoProvider addInfoProvider(IExternalInfoProvider provider) {
        Checker.AI_DEBUG_CHECK(!realProviders.contains(provider), "provider added more than once");
        // Duplicates are found through contains, which uses equals. A repeated provider is logged
        // and left out, so each provider is forwarded to at most once per registration.
        if (realProviders.contains(provider)) {
            AI_LOG.e(TAG, LogHelper2.create("provider ").append(provider.toString()).append(" added more than once").toString());
        } else {
            realProviders.add(provider);
        }
        return this;
    }

    @Override
    public final void registerChangeReceiver(String extInfoName, boolean isGlobal, Callback callback) {
        callbacks.add(callback);
        for (IExternalInfoProvider provider : realProviders) {
            provider.registerChangeReceiver(extInfoName, isGlobal, callback);
        }
    }

    @Override
    public void unregisterChangeReceiver(Callback callback) {
        callbacks.remove(callback);
        for (IExternalInfoProvider provider : realProviders) {
            provider.unregisterChangeReceiver(callback);
        }
    }
}
