/*
 * Immutable name and version pair used as a set or map key for contexts. Two keys are equal when
 * both the version and the name match, and a null name equals only another null name.
 */
package com.alipay.iot.middleware.clientaibiz.api.deps;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.Objects;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ContextKey {
    public final String contextName;
    public final int contextVersion;

    public ContextKey(String contextName, int contextVersion) {
        this.contextName = contextName;
        this.contextVersion = contextVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        ContextKey that = (ContextKey) o;

        if (contextVersion != that.contextVersion) return false;

        return Objects.equals(contextName, that.contextName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, boxing the version, so equal keys
        // produce equal hashes; a null name is allowed.
        return Arrays.hashCode(new Object[]{contextName, contextVersion});
    }

    @Override
    public String toString() {
        return "BootContextKey{" +
                "contextName='" + contextName + '\'' +
                ", contextVersion=" + contextVersion +
                '}';
    }
}
