package com.alipay.zoloz.uiflow.ui;

/** Told when a page enters or leaves a page stack of the presentation manager. */
public interface IPresentationListener {
    void onPush(CompBasePresentation<?> presentation);

    void onPop(CompBasePresentation<?> presentation);
}
