package com.alipay.mobile.quinox.api.proxy;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.alipay.mobile.quinox.resources.BundleResources;

/** Answers drawable and string lookups of bundle Resources first; set by a plug-in through QuinoxAgent. */
public interface ResourcesProxy {
    Drawable getDrawable(BundleResources resources, int id, Resources.Theme theme);

    String getString(BundleResources resources, int id);
}
