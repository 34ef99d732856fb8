package com.alipay.android.phone.mobilesdk.apm.util;

import android.os.Parcel;
import android.os.Parcelable;

/** How often a hooked call ran, as it crosses processes. */
public class HookedStats implements Parcelable {
    public static final Parcelable.Creator CREATOR = new HookedStatsCreator();

    public HookedPoint point = HookedPoint.None;
    public long count;

    public HookedStats(Parcel source) {
        point = HookedPoint.values()[source.readInt()];
        count = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(point.ordinal());
        dest.writeLong(count);
    }
}
