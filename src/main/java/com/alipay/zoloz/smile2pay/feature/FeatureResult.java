/*
 * Reports the outcome of a feature operation: a status code, the database name, the face IDs that
 * failed and an extInfo map, all parcelled so they can cross processes. ZolozFeature reads it from
 * a failed service reply and looks for an Integer under "code" in extInfo to choose the error it
 * returns to the caller.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public class FeatureResult implements Parcelable {
    /**
     * Created at field initialization, so readMap in the Parcel constructor has a map to fill.
     */
    public Map<String, Object> extInfo = new HashMap();

    /**
     * SUCCESS is 0 and every failure code is positive, from 1 to 9.
     */
    public static final int SUCCESS = 0;                    /*成功*/

    public static final int FAILED_UNKNOWN = 1;             /*未知错误*/

    public static final int FAILED_VERSION_ERROR = 2;

    public static final int FAILED_INVALID_FEATURE = 3;

    public static final int FAILED_OVERSIZE = 4;

    public static final int FAILED_ID_NOT_FOUND = 5;

    public static final int FAILED_DATABASE_NOT_EXIST = 6;

    public static final int FAILED_DATABASE_UNKNOWN = 7;

    public static final int FAILED_DATABASE_EXCEPTION = 8;

    public static final int FAILED_DATABASE_EMPTY = 9;

    public String databaseName;
    public int retValue;                      /*返回值*/
    public List<String> failedFaceID;         /*失败ID列表*/

    public FeatureResult() {
        // A result built this way starts as FAILED_UNKNOWN with an empty name and list, so one
        // that is never filled in reads as a failure.
        this.databaseName = "";
        this.retValue = FAILED_UNKNOWN;
        this.failedFaceID = new ArrayList<>();
    }

    public FeatureResult(int retValue, List<String> failedFaceID, String databaseName) {
        // failedFaceID is kept as passed and may be null; a null list round-trips through the
        // parcel as null.
        this.retValue = retValue;
        this.failedFaceID = failedFaceID;
        this.databaseName = databaseName;
    }

    public FeatureResult(int retValue, List<String> failedFaceID, String databaseName, Map<String, Object> extInfo) {
        this.retValue = retValue;
        this.failedFaceID = failedFaceID;
        this.databaseName = databaseName;
        if (extInfo != null && !extInfo.isEmpty()) {
            this.extInfo.putAll(extInfo);
        }
    }

    protected FeatureResult(Parcel in) {
        // Reads in the same order writeToParcel writes: retValue, databaseName, failedFaceID,
        // extInfo.
        this.retValue = in.readInt();
        this.databaseName = in.readString();
        this.failedFaceID = in.createStringArrayList();
        in.readMap(this.extInfo, FeatureResult.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.retValue);
        dest.writeString(this.databaseName);
        dest.writeStringList(this.failedFaceID);
        dest.writeMap(this.extInfo);
    }

    public static final Creator<FeatureResult> CREATOR = new Creator<FeatureResult>() {
        @Override
        public FeatureResult createFromParcel(Parcel source) {
            return new FeatureResult(source);
        }

        @Override
        public FeatureResult[] newArray(int size) {
            return new FeatureResult[size];
        }
    };
}
