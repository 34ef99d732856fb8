package com.alipay.mobile.core.impl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The bundles of the factory build: the slinks bundles are those whose code is linked into the
 * host package itself, so they exist although no bundle file is installed for them.
 */
public final class FactoryBundleConfig {
    private static final FactoryBundleConfig INSTANCE = new FactoryBundleConfig();

    private final Set<String> slinksBundleNames;

    private FactoryBundleConfig() {
        Set<String> names = new HashSet<String>();
        // the monitoring bundle: app-monitor and trace services, performance trace
        names.add("android-iot-barreleye");
        names.add("android-iot-barreleye-ptrace");
        slinksBundleNames = Collections.unmodifiableSet(names);
    }

    public static FactoryBundleConfig getInstance() {
        return INSTANCE;
    }

    public Set<String> getSlinksBundleNames() {
        return slinksBundleNames;
    }
}
