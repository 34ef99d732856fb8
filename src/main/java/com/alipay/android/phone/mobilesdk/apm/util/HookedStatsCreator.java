/*
 * Parcelable.Creator that rebuilds HookedStats objects from a Parcel through its Parcel
 * constructor and allocates HookedStats arrays. It is raw-typed, so callers receive Object and
 * must cast.
 */
package com.alipay.android.phone.mobilesdk.apm.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api" , Level = "framework",Product = "基础组件")
final class HookedStatsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new HookedStats(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new HookedStats[size];
    }
}
