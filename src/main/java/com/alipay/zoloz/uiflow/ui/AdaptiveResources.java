package com.alipay.zoloz.uiflow.ui;

import android.content.res.Resources;

/** The resources of an adaptive context: the wrapped ones, updated to the adapted configuration. */
public class AdaptiveResources extends ResourcesDelegate {
    public AdaptiveResources(Resources base) {
        super(base, base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }
}
