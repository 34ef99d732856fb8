package com.alipay.mobile.quinox.preload;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

/** The inflater a preload prepared with the bundle resources, kept until the cache is cleared. */
public final class PreInflateViewCache {
    private static volatile LayoutInflater sInflater;

    private PreInflateViewCache() {
    }

    public static void init(Context context, Activity activity, Resources resources) {
        sInflater = LayoutInflater.from(activity).cloneInContext(activity);
    }

    public static void clearCache() {
        sInflater = null;
    }
}
