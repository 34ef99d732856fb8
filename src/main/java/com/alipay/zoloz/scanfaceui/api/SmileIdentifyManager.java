package com.alipay.zoloz.scanfaceui.api;

import com.alipay.iot.framework.api.service.LocalService;

import java.util.Map;

/**
 * Face verification that other bundles start (coupons, scan-code eggs).
 */
public abstract class SmileIdentifyManager extends LocalService {

    public abstract void startVerify(Map params, SmileVerifyCallback callback);

    /** True while a face verification runs. */
    public abstract boolean isVerifying();

    /** The display mode of the face-scan screens (0 the default). */
    public abstract int getDisplayMode();

    /** The face SDK's meta info, as clients of the face-pay service get it. */
    public abstract String getMetaInfo();
}
