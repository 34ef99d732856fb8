package com.alipay.zoloz.scanfaceui.api;

import java.util.Map;

/**
 * The outcome of a face verification started through SmileIdentifyManager.
 */
public interface SmileVerifyCallback {

    void verifyCallback(boolean success, Map map);
}
