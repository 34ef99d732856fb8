package com.alipay.zoloz.scanfaceui.api;

import com.alipay.iot.framework.api.component.LocalComponent;

import java.util.Map;

/**
 * The face-payment flow as other bundles see it.
 */
public abstract class QuavoRioComponent extends LocalComponent {

    /**
     * Data of the current face payment for a page (by ftoken or bizId).
     */
    public abstract Map<String, Object> getSmileData(Map<String, Object> extParams);
}
