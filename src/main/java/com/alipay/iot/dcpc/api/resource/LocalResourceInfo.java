/*
 * Describes a resource on the device by key, version, bundle name, file path and optional type,
 * with a getter and setter for each. Its equals compares against a ResourceInfo rather than
 * another LocalResourceInfo. It returns true for the same instance, or when its non-empty version
 * equals the ResourceInfo's version and either its non-empty key equals identify or its non-empty
 * bundle name equals bundleName.
 */
package com.alipay.iot.dcpc.api.resource;

import android.text.TextUtils;

import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-dynamicrelease"  , ExportJarName= "api", Level="framework", Product = "框架")
public class LocalResourceInfo{

    protected String resourceKey;

    protected String resourceVersion;

    protected String bundleName;

    protected String resourcePath;

    /**
     * Stays null after the four-argument constructor until setResourceType is called, and toString
     * then prints null.
     */
    protected ResourceManager.ResourceType resourceType;


    /**
     * Leaves resourceType null.
     */
    public LocalResourceInfo(String resourceKey, String resourceVersion, String bundleName, String resourcePath) {
        this.resourceKey = resourceKey;
        this.resourceVersion = resourceVersion;
        this.bundleName = bundleName;
        this.resourcePath = resourcePath;
    }

    public LocalResourceInfo(String resourceKey, String resourceVersion, String bundleName, String resourcePath, ResourceManager.ResourceType resourceType) {
        this.resourceKey = resourceKey;
        this.resourceVersion = resourceVersion;
        this.bundleName = bundleName;
        this.resourcePath = resourcePath;
        this.resourceType = resourceType;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public String getResourceVersion() {
        return resourceVersion;
    }

    public void setResourceVersion(String resourceVersion) {
        this.resourceVersion = resourceVersion;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public ResourceManager.ResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(ResourceManager.ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            if (this == o){
                return true;
            }else if (o instanceof ResourceInfo){
                ResourceInfo resourceInfo = (ResourceInfo) o;
                // An empty or null resourceVersion makes every non-identical comparison false.
                // Example: key "a" and version "1" match a ResourceInfo with identify "a" and
                // version "1"; with identify "b", they still match if both bundle names are "x".
                if(!TextUtils.isEmpty(resourceVersion)) {
                    if (!TextUtils.isEmpty(resourceKey) && resourceKey.equals(resourceInfo.identify)
                            && resourceVersion.equals(resourceInfo.version)) {
                        return true;
                    } else if (!TextUtils.isEmpty(bundleName) && bundleName.equals(resourceInfo.bundleName)
                            && resourceVersion.equals(resourceInfo.version)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "LocalResourceInfo{" +
                "resourceKey='" + resourceKey + '\'' +
                ", resourceVersion='" + resourceVersion + '\'' +
                ", bundleName='" + bundleName + '\'' +
                ", resourcePath='" + resourcePath + '\'' +
                ", resourceType=" + resourceType +
                '}';
    }
}
