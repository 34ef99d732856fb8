package com.alipay.zoloz.uiflow.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.util.Pair;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.alipay.zoloz.uiflow.ui.AdaptiveContextWrapper;

/** Screen sizes and unit conversions of the UI flows. */
public final class SizeUtils {
    private SizeUtils() {
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * The screen size a context lays out for, width first: the adaptive context's screen size
     * when it wraps one, else its display metrics.
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        AdaptiveContextWrapper adaptive = findAdaptiveContextWrapper(context);
        if (adaptive != null && adaptive.getScreenSize() != null) {
            return adaptive.getScreenSize();
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }

    public static Pair<Integer, Integer> getScreenSize(View view) {
        return getScreenSize(view.getContext());
    }

    /** The display's real size in pixels, width first. */
    public static Pair<Integer, Integer> getScreenSizeFromDisplay(Display display) {
        Point size = new Point();
        display.getRealSize(size);
        return new Pair<>(size.x, size.y);
    }

    /** The adaptive context the given one wraps, or null. */
    public static AdaptiveContextWrapper findAdaptiveContextWrapper(Context context) {
        for (int i = 0; context != null && i < 20; i++) {
            if (context instanceof AdaptiveContextWrapper) {
                return (AdaptiveContextWrapper) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }
}
