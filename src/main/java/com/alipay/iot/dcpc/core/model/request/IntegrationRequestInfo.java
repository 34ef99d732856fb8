/*
 * Describes one integration request: a key, a version and extra task text, all defaulting to empty
 * strings, plus a set of inner resources. Resources are added one at a time through
 * addInnerResourceSet and found by identify with a linear scan of that set.
 */
package com.alipay.iot.dcpc.core.model.request;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashSet;
import java.util.Set;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
public class IntegrationRequestInfo {
    private String integrationKey = "";
    private String integrationVersion = "";
    private String integrationTaskExtra = "";
    /**
     * InnerResource does not override equals or hashCode, so this HashSet compares by identity.
     * Two objects with identical fields are both kept. The getter returns this live set, so
     * callers can change it directly.
     */
    private Set<InnerResource> innerResourceSet = new HashSet<>();

    public String getIntegrationKey() {
        return integrationKey;
    }

    public void setIntegrationKey(String integrationKey) {
        this.integrationKey = integrationKey;
    }

    public String getIntegrationVersion() {
        return integrationVersion;
    }

    public void setIntegrationVersion(String integrationVersion) {
        this.integrationVersion = integrationVersion;
    }

    public String getIntegrationTaskExtra() {
        return integrationTaskExtra;
    }

    public void setIntegrationTaskExtra(String integrationTaskExtra) {
        this.integrationTaskExtra = integrationTaskExtra;
    }

    public Set<InnerResource> getInnerResourceSet() {
        return innerResourceSet;
    }

    /**
     * Returns the first resource whose identify matches exactly. It returns null for an empty set,
     * a null or empty identify, or no match. If several resources share an identify, HashSet
     * iteration order decides which one is returned.
     */
    public InnerResource getInnerResource(String identify) {
        if (getInnerResourceSet().isEmpty()) {
            return null;
        }
        if (!TextUtils.isEmpty(identify)) {
            for (InnerResource innerResource : getInnerResourceSet()) {
                // Calling equals on the non-null argument means elements whose identify is null
                // are skipped rather than throwing.
                if (identify.equals(innerResource.identify)) {
                    return innerResource;
                }
            }
        }
        return null;
    }

    public void addInnerResourceSet(InnerResource innerResource) {
        getInnerResourceSet().add(innerResource);
    }

    @Override
    public String toString() {
        return "IntegrationRequestInfo{" +
                "integrationKey='" + integrationKey + '\'' +
                ", integrationVersion='" + integrationVersion + '\'' +
                ", integrationTaskExtra='" + integrationTaskExtra + '\'' +
                ", innerResourceSet=" + innerResourceSet +
                '}';
    }

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
    public static class InnerResource {
        public String identify;
        public String version;
        public String index;

        /**
         * The parameter order is index, identify, version, which differs from the field
         * declaration order.
         */
        public InnerResource(String index, String identify, String version) {
            this.index = index;
            this.identify = identify;
            this.version = version;
        }
    }
}
