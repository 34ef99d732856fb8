/*
 * Holds three strings and a map of extra values and carries them between processes as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order
 * (imageBlob, logBlob, aesCypher, extInfo), or values land in the wrong fields.
 */
package com.alipay.zoloz.smile2pay.verify;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
public class BehaviourLog implements Parcelable {

    public String imageBlob;
    public String logBlob;
    public String aesCypher;
    /**
     * Never null, because constructors copy entries into this map instead of keeping the caller's
     * map.
     */
    public Map<String, Object> extInfo = new HashMap<>();

    public BehaviourLog() {
    }

    public BehaviourLog(String imageBlob, String logBlob, String aesCypher,
            Map<String, Object> extInfo) {
        this.imageBlob = imageBlob;
        this.logBlob = logBlob;
        this.aesCypher = aesCypher;
        // A null or empty argument leaves the map empty.
        if (extInfo != null && !extInfo.isEmpty()) {
            this.extInfo.putAll(extInfo);
        }
    }

    protected BehaviourLog(Parcel in) {
        this.imageBlob = in.readString();
        this.logBlob = in.readString();
        this.aesCypher = in.readString();
        // Fills the existing map, and the class's loader resolves custom Parcelable values inside
        // it.
        in.readMap(this.extInfo, BehaviourLog.class.getClassLoader());
    }

    /**
     * Parcel readers use this to rebuild instances and arrays.
     */
    public static final Creator<BehaviourLog> CREATOR = new Creator<BehaviourLog>() {
        @Override
        public BehaviourLog createFromParcel(Parcel source) {
            return new BehaviourLog(source);
        }

        @Override
        public BehaviourLog[] newArray(int size) {
            return new BehaviourLog[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageBlob);
        dest.writeString(this.logBlob);
        dest.writeString(this.aesCypher);
        dest.writeMap(this.extInfo);
    }
}
