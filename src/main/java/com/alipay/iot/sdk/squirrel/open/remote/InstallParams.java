/*
 * Holds bundle install options as one int of bit flags and moves it through a Parcel as that
 * single int.
 */
package com.alipay.iot.sdk.squirrel.open.remote;

import android.os.Parcel;
import android.os.Parcelable;

public class InstallParams implements Parcelable{

    /**
     * 允许bundle升级
     */
    public static final int INSTALL_REPLACE_EXISTING = 0x2;

    /**
     * 允许bundle降级
     */
    public static final int INSTALL_ALLOW_DOWNGRADE = 0x80;
    
    /**
     * Flags are combined with OR: for example, 0x82 allows both replacing an existing bundle and
     * downgrading it, and 0 allows neither.
     */
    public int installFlags;

    public boolean allowReplaceExisting() {
        return (installFlags & INSTALL_REPLACE_EXISTING) != 0;
    }
    
    public boolean allowDowngrade() {
        return (installFlags & INSTALL_ALLOW_DOWNGRADE) != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.installFlags);
    }

    public InstallParams(){}

    /**
     * Reads back the one int that writeToParcel writes; anything else added to the parcel must
     * keep the same order.
     */
    public InstallParams(Parcel in) {
        this.installFlags = in.readInt();
    }

    public static final Parcelable.Creator<InstallParams> CREATOR
            = new Parcelable.Creator<InstallParams>() {
        public InstallParams createFromParcel(Parcel source) {
            return new InstallParams(source);
        }

        public InstallParams[] newArray(int size) {
            return new InstallParams[size];
        }
    };
}
