/*
 * Carries extra data tied to one face ID (a factor such as a phone number, its factor type, a user
 * name and an extInfo map) and parcels it for transfer between processes. Fields are written and
 * read in one matching order. CREATOR is used when FeatureListInfo rebuilds its list of extras.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 特征扩展属性类
 */
@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public class FaceFeatureExtra implements Parcelable {
    public static final String KEY_FACTOR_TYPE = "factorType";

    public static final String KEY_FACTOR = "factor";

    public static final String KEY_USER_NAME = "userName";

    public static final String KEY_ACCOUNT_ID = "accountId";

    public static final String KEY_EXTRA = "extra";

    public static final String KEY_LOGON_ID = "logonId";

    /**
     * These are the values for factorType; the no-arg constructor picks FACTOR_TYPE_PHONE, and the
     * other constructors accept any int without checking it.
     */
    public static final int FACTOR_TYPE_PHONE = 1;       /*手机号*/

    public static final int FACTOR_TYPE_SNO = 2;         /*学号*/

    public static final int FACTOR_TYPE_IDCARD = 3;      /*身份证号*/

    /**
     * Created at field initialization, so readMap in the Parcel constructor fills an existing map;
     * values must be Parcel-writable.
     */
    public Map<String, Object> extInfo = new HashMap();

    public String faceID;
    /**
     * 因子类型
     */
    public int factorType;
    /**
     * 要关联的因子，例如手机号
     */
    public String factor;
    /**
     * 用户名
     */
    public String userName;

    public FaceFeatureExtra() {
        this.factorType = FACTOR_TYPE_PHONE;
    }

    public FaceFeatureExtra(String faceID, int factorType, String factor, String userName) {
        this.faceID = faceID;
        this.factorType = factorType;
        this.factor = factor;
        this.userName = userName;
    }

    public FaceFeatureExtra(String faceID, int factorType, String factor, String userName, Map<String, Object> extInfo) {
        this.faceID = faceID;
        this.factorType = factorType;
        this.factor = factor;
        this.userName = userName;
        // Copies entries rather than keeping the caller's map; null or empty input leaves extInfo
        // empty.
        if (extInfo != null && !extInfo.isEmpty()) {
            this.extInfo.putAll(extInfo);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.faceID);
        // factorType sits between two strings, so the reader must call readInt at the same
        // position; reordering either side scrambles every later field.
        dest.writeInt(this.factorType);
        dest.writeString(this.factor);
        dest.writeString(this.userName);
        dest.writeMap(this.extInfo);
    }

    protected FaceFeatureExtra(Parcel in) {
        this.faceID = in.readString();
        this.factorType = in.readInt();
        this.factor = in.readString();
        this.userName = in.readString();
        in.readMap(this.extInfo, FaceFeatureExtra.class.getClassLoader());
    }

    public static final Parcelable.Creator<FaceFeatureExtra> CREATOR = new Parcelable.Creator<FaceFeatureExtra>() {
        @Override
        public FaceFeatureExtra createFromParcel(Parcel source) {
            return new FaceFeatureExtra(source);
        }

        @Override
        public FaceFeatureExtra[] newArray(int size) {
            return new FaceFeatureExtra[size];
        }
    };
}
