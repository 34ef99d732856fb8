package com.alipay.mobile.quinox.resources;

import android.content.res.Resources;

/** Makes the delegate of each bundle Resources the container creates (set by a plug-in). */
public interface BundleResourcesDelegateFactory {
    BundleResourcesDelegate create(Resources resources);
}
