/*
 * Carries a type code, a trust flag and a string-to-string feature map across Binder as a
 * Parcelable; SecurityAPIInterface hands it back from getCurrentTSInfo. The parcel constructor
 * reads the fields in the same order writeToParcel writes them, so both must change together.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class TSInfo implements Parcelable {

	public static final Parcelable.Creator<TSInfo> CREATOR = new Creator<TSInfo>() {
        public final TSInfo createFromParcel(Parcel in) {
            return new TSInfo(in);
        }

        public final TSInfo[] newArray(int size) {
            return new TSInfo[size];
        }
    };

	public int type ;
	public boolean isCurrentTSTrusted ;
	public Map<String, String> featureMap ;

    public TSInfo() {
    }

	protected TSInfo(Parcel in) {
		type = in.readInt();
		// The flag is stored as 1 or 0 on write, and any nonzero int reads back as true.
		isCurrentTSTrusted = in.readInt() != 0;
		// A fresh HashMap is built on every read, so the map is never shared with the parcel's
		// source object.
		featureMap = new HashMap<>();
		in.readMap(featureMap,String.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(isCurrentTSTrusted ? 1 : 0);
		dest.writeMap(featureMap);
	}
}
