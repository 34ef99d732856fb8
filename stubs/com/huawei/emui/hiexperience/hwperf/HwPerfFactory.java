// Stand-in for a phone maker's performance SDK (not served by any registry): a device without the maker's service.
package com.huawei.emui.hiexperience.hwperf;

import android.content.Context;

public class HwPerfFactory {

    /** Null: this device has no such service. */
    public static HwPerfFactory getInstance(Context context) {
        return null;
    }

    public Object createFeature(int feature) {
        return null;
    }
}
