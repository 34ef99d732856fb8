/*
 * Builds the set of contexts to boot automatically as ContextKey entries, seeded with one default
 * in the constructor. enableContext adds further entries and returns this so calls can be chained,
 * and getBootContexts exposes a read-only view of the live set.
 */
package com.alipay.iot.middleware.clientaibiz.api.deps;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BootContextConfig {
    private final Set<ContextKey> bootContexts;

    public BootContextConfig() {
        this.bootContexts = new LinkedHashSet<>();
        // The default set always holds clientai_pelsafen at version 0.
        createBootContexts();
    }

    private void createBootContexts() {
        enableContext("clientai_pelsafen", 0);
    }

    public BootContextConfig enableContext(String contextName, int contextVersion) {
        // A repeated name and version pair collapses to one entry because ContextKey defines
        // equals and hashCode, and LinkedHashSet keeps insertion order.
        ContextKey key = new ContextKey(contextName, contextVersion);
        bootContexts.add(key);
        return this;
    }

    public Set<ContextKey> getBootContexts() {
        return Collections.unmodifiableSet(bootContexts);
    }
}
