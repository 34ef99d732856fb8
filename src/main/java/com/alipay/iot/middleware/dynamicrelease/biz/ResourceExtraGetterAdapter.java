/*
 * Wraps a ResourceExtraGetter so it can be used where a ResourceExtraGetterV2 is expected,
 * forwarding extras, in-use resources and local resources to it. A null wrapped getter makes those
 * three methods return null. getAppendedExtras returns null in every case. Equality and hash code
 * follow the wrapped getter, so two adapters over the same getter are equal.
 */
package com.alipay.iot.middleware.dynamicrelease.biz;

import android.os.Bundle;

import com.alipay.iot.dcpc.api.request.ResourceExtraGetter;
import com.alipay.iot.dcpc.api.resource.LocalResourceInfo;
import com.alipay.iot.middleware.dynamicrelease.api.ResourceExtraGetterV2;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Objects;

/**
 * ResourceExtraGetter 兼容版
 */
@MpaasClassInfo(ExportJarName="unknown",Product="框架",Level="framework",BundleName="iot-middleware-dynamicrelease")
public class ResourceExtraGetterAdapter implements ResourceExtraGetterV2 {
    /**
     * May be null; each forwarding method checks it before calling through.
     */
    private ResourceExtraGetter mResourceGetter; 

    public ResourceExtraGetterAdapter(ResourceExtraGetter resourceGetter) {
        mResourceGetter = resourceGetter;
    }
    @Override
    public Bundle getExtras(){
        if (mResourceGetter != null) {
            return mResourceGetter.getExtras();
        }
        return null;
    }
    @Override
    public Bundle getAppendedExtras(){
        return null;
    }
    @Override
    public Bundle getResourceInUse(){
        if (mResourceGetter != null) {
            return mResourceGetter.getResourceInUse();
        }
        return null;
    }

    @Override
    public List<LocalResourceInfo> getLocalResource() {
        if (mResourceGetter != null) {
            return mResourceGetter.getLocalResource();
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ResourceExtraGetterAdapter that = (ResourceExtraGetterAdapter) o;
        // Objects.equals treats two null getters as equal, so two adapters that both wrap null
        // compare equal.
        return Objects.equals(mResourceGetter, that.mResourceGetter);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mResourceGetter);
    }
}
