package com.alipay.mobile.quinox.resources;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.bundle.Bundle;

/**
 * Bundle resources provider.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "quinox", BundleName = "android-phone-mobilesdk-quinox")
public interface ResourcesProvider
{
    /* =========================================================================
     * Public methods
     * ========================================================================= */

    /**
     * Get bundle resources.
     */
    @Deprecated
    public Resources getBundleResources(Bundle bundle);

    /**
     * Get bundle resources.
     *
     * @param displayMetrics - the display metrics which are used as property of the {@link Resources} object
     * @param resPkgAssetPaths - resource path, can be an empty string to only use the default package
     */
    public Resources getResources(Bundle bundle, DisplayMetrics displayMetrics, String... resPkgAssetPaths);

    /**
     * Get bundle resources.
     *
     * @param resPkgAssetPaths - resource path, can be an empty string to only use the default package
     */
    public Resources appendResourcesByBundleNames(BundleResources bundleRes, String... resPkgAssetPaths);

    /**
     * Takes only the BundleResources, with no asset path argument.
     */
    public Resources getClonedResources(BundleResources bundleRes);

    @Deprecated
    public Resources getHostResources();

    /**
     * Set the configuration and metrics to fit
     *
     * @param configuration
     * @param displayMetrics
     */
    public void updateConfiguration(Configuration configuration, DisplayMetrics displayMetrics);

    /**
     * Tells whether the given Resources object is one this provider manages.
     */
    public boolean isManagedResources(Resources resources);

    /**
     * Drops the cached bundle Resources held by this provider.
     */
    public void clearCachedBundleResources();

    public void setDelegateFactory(BundleResourcesDelegateFactory bundleResourcesDelegateFactory);
}
