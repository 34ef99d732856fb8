package com.alipay.zoloz.uiflow.ui;

/** Told of each presentation's lifecycle, with the count of presentations alive or visible. */
public interface IPresentationLifecycleCallback {
    void onStart(AdaptivePresentation presentation, int alive);

    void onAttached(AdaptivePresentation presentation, int visible);

    void onDetached(AdaptivePresentation presentation, int visible);

    void onStop(AdaptivePresentation presentation, int alive);
}
