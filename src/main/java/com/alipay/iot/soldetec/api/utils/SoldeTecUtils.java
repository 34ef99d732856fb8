package com.alipay.iot.soldetec.api.utils;

import android.os.Bundle;

import com.alipay.zoloz.common.utils.Converter;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Session ids and the conversions between the SDK's parameter maps and Bundles. */
public final class SoldeTecUtils {
    private static final AtomicLong COUNTER = new AtomicLong();

    private SoldeTecUtils() {
    }

    /** A session id unique in this process: app, service, time and a running number. */
    public static String sessionId(String appId, String serviceId) {
        return "session_" + appId + "_" + serviceId + "_" + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet();
    }

    /** Never null; values a Bundle cannot hold (views, for example) are left out. */
    public static Bundle map2Bundle(Map<String, Object> params) {
        Bundle bundle = Converter.mapToBundle(params);
        return bundle == null ? new Bundle() : bundle;
    }

    /** Null for a null bundle. */
    public static Map<String, Object> bundle2Map(Bundle bundle) {
        return Converter.bundleToMap(bundle);
    }
}
