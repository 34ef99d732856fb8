/*
 * Carries a view identifier through a Parcel alongside a parent's saved state, so the identifier
 * survives a save and restore. writeToParcel writes the parent state and then the identifier, and
 * the Parcel constructor reads them back in that same order. CREATOR is what rebuilds an instance
 * from a Parcel.
 */
package com.alipay.dragonfly.framework.mvp;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.support.v4.view.AbsSavedState;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class MosbySavedState extends AbsSavedState {

    public static final Parcelable.Creator<MosbySavedState> CREATOR = ParcelableCompat
            .newCreator(new ParcelableCompatCreatorCallbacks<MosbySavedState>() {
                @Override
                public MosbySavedState createFromParcel(Parcel in, ClassLoader loader) {
                    // When no loader is given, falls back to this class's own loader so the parent
                    // state can still be read.
                    final ClassLoader finalLoader = (loader == null) ? MosbySavedState.class.getClassLoader() : loader;
                    return new MosbySavedState(in, finalLoader);
                }

                @Override
                public MosbySavedState[] newArray(int size) {
                    return new MosbySavedState[size];
                }
            });

    private String mosbyViewId;

    public MosbySavedState(Parcelable superState, String mosbyViewId) {
        super(superState);
        this.mosbyViewId = mosbyViewId;
    }

    public String getMosbyViewId() {
        return mosbyViewId;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Must stay after the super call, because the reading constructor expects the string right
        // after the parent state; a null identifier is written and read back as null.
        out.writeString(mosbyViewId);
    }

    public MosbySavedState(Parcel in, ClassLoader classLoader) {
        super(in, classLoader);
        mosbyViewId = in.readString();
    }
}
