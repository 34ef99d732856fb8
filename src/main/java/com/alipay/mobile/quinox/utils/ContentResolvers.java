package com.alipay.mobile.quinox.utils;

import android.content.ContentResolver;
import android.content.Context;

/**
 * A resolver keeps the target SDK of the context that made it; one handed out by another context
 * is set to the app's own target SDK, so providers see the same behaviour from every thread.
 */
public final class ContentResolvers {
    private ContentResolvers() {
    }

    public static void fixTargetSdkInParallel(ContentResolver resolver) {
        if (resolver == null) {
            return;
        }
        try {
            Context context = (Context) ReflectUtil.getFieldValue(ContentResolver.class, resolver, "mContext");
            int target = context.getApplicationInfo().targetSdkVersion;
            if (!Integer.valueOf(target).equals(ReflectUtil.getFieldValue(ContentResolver.class, resolver, "mTargetSdkVersion"))) {
                ReflectUtil.setFieldValue(ContentResolver.class, resolver, "mTargetSdkVersion", target);
            }
        } catch (Throwable t) {
            // a platform without these fields needs no fix
        }
    }
}
