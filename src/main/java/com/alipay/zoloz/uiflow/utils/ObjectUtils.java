package com.alipay.zoloz.uiflow.utils;

/** Short names of objects for logs. */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    /** The simple class name and identity hash, e.g. "AdaptivePresentation@1a2b3c"; "null" for null. */
    public static String getSimpleName(Object o) {
        return o == null ? "null" : o.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(o));
    }
}
