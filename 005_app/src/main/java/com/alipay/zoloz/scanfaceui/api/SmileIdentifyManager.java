package com.alipay.zoloz.scanfaceui.api;

import com.alipay.iot.framework.api.service.LocalService;

import java.util.Map;

/**
 * Face verification that other bundles start (coupons, scan-code eggs).
 */
public abstract class SmileIdentifyManager extends LocalService {

    public abstract void startVerify(Map params, SmileVerifyCallback callback);
}
