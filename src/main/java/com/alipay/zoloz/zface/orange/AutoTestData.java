/*
 * Holds tuning values and captured payloads that can be passed between Android components as a
 * Parcelable: four countdown values, a retry count, a frame byte array and two objects carried as
 * JSON strings. writeToParcel and the Parcel constructor are a matched pair whose field order must
 * stay identical. CREATOR lets the framework rebuild instances through that constructor.
 */
package com.alipay.zoloz.zface.orange;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.scanfaceservice.api.zface.beans.UploadData;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class AutoTestData implements Parcelable {
    /**
     * These are the values of an instance built with the no-argument constructor; the Parcel
     * constructor overwrites all five integer fields with what the sender wrote.
     */
    private int mCountDownCapture = 7;
    private int mCountDownKeyboard_0 = 3;
    private int mCountDownKeyboard_4_11 = 3;
    private int mRetryTimes = 0;
    private PelsafenFaceAttr mPelsafenFaceAttr;
    private UploadData mUploadData;
    /**
     * These two public flags are not written to the parcel, so an instance rebuilt from a Parcel
     * has both back at true whatever the sender held.
     */
    public boolean onFrameComplete = true;
    public boolean onFrameQualify = true;
    private int mCountDownCustomDialog = 2;
    /**
     * The setter stores and the getter returns the same array reference, so callers share it
     * rather than each getting a copy.
     */
    private byte[] mHighQualityFrame;

    public AutoTestData() {
    }

    public int getCountDownCapture() {
        return this.mCountDownCapture;
    }

    public int getCountDownKeyboard_4_11() {
        return this.mCountDownKeyboard_4_11;
    }

    public int getCountDownKeyboard_0() {
        return this.mCountDownKeyboard_0;
    }

    public int getCountDownCustomDialog() {
        return this.mCountDownCustomDialog;
    }

    public int getRetryTimes() {
        return this.mRetryTimes;
    }

    public byte[] getHighQualityFrame() {
        return this.mHighQualityFrame;
    }

    public PelsafenFaceAttr getPelsafenFaceAttr() {
        return this.mPelsafenFaceAttr;
    }

    public UploadData getUploadData() {
        return this.mUploadData;
    }

    public void setCountDownCapture(int countDownCapture) {
        this.mCountDownCapture = countDownCapture;
    }

    public void setCountDownKeyboard_4_11(int countDownKeyboard) {
        this.mCountDownKeyboard_4_11 = countDownKeyboard;
    }

    public void setCountDownKeyboard_0(int countDownKeyboard) {
        this.mCountDownKeyboard_0 = countDownKeyboard;
    }

    public void setCountDownCustomDialog(int countDownCustomDialog) {
        this.mCountDownCustomDialog = countDownCustomDialog;
    }

    public void setRetryTimes(int retryTimes) {
        this.mRetryTimes = retryTimes;
    }

    public void setHighQualityFrame(byte[] frame) {
        this.mHighQualityFrame = frame;
    }

    public void setPelsafenFaceAttr(PelsafenFaceAttr faceAttr) {
        this.mPelsafenFaceAttr = faceAttr;
    }

    public void setUploadData(UploadData uploadData) {
        this.mUploadData = uploadData;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Prints every field except the frame contents, which appear only as a null marker or a fixed
     * mask, so logging an instance never dumps image bytes.
     */
    public String toString() {
        return "AutoTestData{mCountDownCapture=" + this.mCountDownCapture + ", mCountDownKeyboard_4_11=" + this.mCountDownKeyboard_4_11 + ", mCountDownKeyboard_0=" + this.mCountDownKeyboard_0 + ", mCountDownCustomDialog=" + this.mCountDownCustomDialog + ", mRetryTimes=" + this.mRetryTimes + ", mHighQualityFrame=" + (this.mHighQualityFrame == null ? "null" : "*****") + ", mPelsafenFaceAttr=" + this.mPelsafenFaceAttr + ", mUploadData=" + this.mUploadData + '}';
    }

    /**
     * Writes the five ints, then the byte array, then the two objects as JSON strings; the Parcel
     * constructor reads in this exact order, so adding or reordering a field here needs the same
     * change there.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mCountDownCapture);
        dest.writeInt(this.mCountDownKeyboard_4_11);
        dest.writeInt(this.mCountDownKeyboard_0);
        dest.writeInt(this.mCountDownCustomDialog);
        dest.writeInt(this.mRetryTimes);
        dest.writeByteArray(this.mHighQualityFrame);
        dest.writeString(JSON.toJSONString(this.mPelsafenFaceAttr));
        dest.writeString(JSON.toJSONString(this.mUploadData));
    }

    public AutoTestData(Parcel parcel) {
        this.mCountDownCapture = parcel.readInt();
        this.mCountDownKeyboard_4_11 = parcel.readInt();
        this.mCountDownKeyboard_0 = parcel.readInt();
        this.mCountDownCustomDialog = parcel.readInt();
        this.mRetryTimes = parcel.readInt();
        // createByteArray pairs with writeByteArray above and gives back null when a null array
        // was written.
        this.mHighQualityFrame = parcel.createByteArray();
        // A null or empty string leaves mPelsafenFaceAttr null instead of parsing it.
        String s = parcel.readString();
        if (!TextUtils.isEmpty(s)) {
            this.mPelsafenFaceAttr = (PelsafenFaceAttr) JSON.parseObject(s, PelsafenFaceAttr.class);
        }
        String u = parcel.readString();
        if (!TextUtils.isEmpty(u)) {
            this.mUploadData = (UploadData) JSON.parseObject(u, UploadData.class);
        }
    }

    /**
     * Required by the Parcelable contract: Android calls createFromParcel when unmarshalling and
     * newArray when it needs a typed array of this class.
     */
    public static final Creator<AutoTestData> CREATOR = new Creator<AutoTestData>() {

        public AutoTestData createFromParcel(Parcel source) {
            return new AutoTestData(source);
        }

        public AutoTestData[] newArray(int size) {
            return new AutoTestData[size];
        }
    };
}
