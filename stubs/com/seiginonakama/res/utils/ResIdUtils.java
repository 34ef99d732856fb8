// Stand-in for the resource-id helpers of the outside res-utils library (not served).
package com.seiginonakama.res.utils;

public final class ResIdUtils {
    private ResIdUtils() {
    }

    /** The package byte of a resource id (0x7f for the app, 0x01 for the framework). */
    public static int getPackageId(int resId) {
        return resId >>> 24;
    }
}
