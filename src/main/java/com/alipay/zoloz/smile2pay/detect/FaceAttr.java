/*
 * Carries the attributes of one tracked face (an id, an age, a gender byte from the GENDER_*
 * constants, and an extension map) as a Parcelable so they can cross process boundaries.
 * writeToParcel and the Parcel constructor must keep the same field order (int faceId, int age,
 * byte gender, then the map), because the reader locates each value purely by position.
 */
package com.alipay.zoloz.smile2pay.detect;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 人脸属性
 */
@MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
public class FaceAttr implements Parcelable {

    /** 未知性别 */
    public static final byte GENDER_UNKNOWN = 0;

    /** 男性 */
    public static final byte GENDER_MALE = 1;

    /** 女性 */
    public static final byte GENDER_FEMALE = 2;

    public static final Creator<FaceAttr> CREATOR = new Creator<FaceAttr>() {
        @Override
        public FaceAttr createFromParcel(Parcel in) {
            return new FaceAttr(in);
        }

        @Override
        public FaceAttr[] newArray(int size) {
            return new FaceAttr[size];
        }
    };

    /**
     * The constructors fill this map and it is never replaced. getExtInfo hands out this same
     * instance, so changes made through the getter show up in toString and in later parcels.
     */
    private final Map<String, Object> extInfo = new HashMap<>();

    private int faceId;
    private int age;
    private byte gender;

    public FaceAttr(int faceId, int age, byte gender,Map<String, Object> extInfo) {
        this.faceId = faceId;
        this.age = age;
        this.gender = gender;
        // A null or empty argument leaves the map empty. Otherwise the entries are copied, so
        // later additions to or removals from the caller's map do not reach this object.
        if (null != extInfo && !extInfo.isEmpty()){
            this.extInfo.putAll(extInfo);
        }
    }

    protected FaceAttr(Parcel in) {
        faceId = in.readInt();
        age = in.readInt();
        gender = in.readByte();
        // readMap fills the existing final map; the class loader lets custom value types stored in
        // the map be recreated.
        in.readMap(extInfo, FaceAttr.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(faceId);
        dest.writeInt(age);
        dest.writeByte(gender);
        dest.writeMap(extInfo);
    }

    public int getFaceId() {
        return faceId;
    }

    public int getAge() {
        return age;
    }

    public byte getGender() {
        return gender;
    }

    /**
     * extend info.
     */
    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    @Override
    public String toString() {
        return "FaceAttr{" +
                "faceId=" + faceId +
                ", age=" + age +
                ", gender=" + gender +
                ", extInfo=" + extInfo +
                '}';
    }
}
