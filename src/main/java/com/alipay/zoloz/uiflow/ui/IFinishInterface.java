package com.alipay.zoloz.uiflow.ui;

/** Told when a component has finished and its host may close. */
public interface IFinishInterface {
    void finishComponent();
}
