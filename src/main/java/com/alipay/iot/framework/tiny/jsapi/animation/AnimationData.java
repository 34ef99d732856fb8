/*
 * Holds the settings for one Lottie or Mars animation request, built from a JS-side JSON object by
 * parse and passed between components as a Parcelable. parse fills the fields and marks the
 * display as floating. writeToParcel and the Parcel constructor must keep the same field order,
 * after the BaseData part. equals and hashCode cover the animation fields but not the inherited
 * display data or the dismiss listener, so two requests can be compared to tell whether previously
 * read resources still apply.
 */
package com.alipay.iot.framework.tiny.jsapi.animation;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.data.DisplayData;

/**
 * 自定义animation数据，解析js对象
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class AnimationData extends BaseData implements Parcelable {

    private static final String TAG = AnimationData.class.getSimpleName();
    /**
     * Parcelable factory that rebuilds an instance through the protected Parcel constructor.
     */
    public static final Creator<AnimationData> CREATOR = new Creator<AnimationData>() {
        @Override
        public AnimationData createFromParcel(Parcel in) {
            return new AnimationData(in);
        }

        @Override
        public AnimationData[] newArray(int size) {
            return new AnimationData[size];
        }
    };

    /**
     * Null when the JS object names no recognised type; the presentation then loads no player for
     * the request.
     */
    public AnimType animType;

    public String jsonPath = null;
    public String binFilePath = null;// mars use
    public boolean looping = false;

    public String url; // download url
    public String imagePath; // lottie use
    public String bizName; // biz name
    public String cacheKey; // lottie composition cache key
    public boolean isAsset;
    /**
     * Used as a postDelayed delay in milliseconds by the presentation's watchdog; 0 or -1 (parse's
     * default when the key is absent) posts no watchdog.
     */
    public int timeout; // animation timeout
    /**
     * Not written to the Parcel, so an instance rebuilt from a Parcel carries no listener.
     */
    public OnDismissListener onDismissListener;


    /**
     * Fills a new instance field by field. Any exception is logged and the partly filled instance
     * is still returned, so this always returns an object, never null.
     */
    public static AnimationData parse(JSONObject animationObj) {
        AnimationData animationData = new AnimationData();
        try {
            if (animationObj.containsKey("animType")) {
                // String.valueOf turns a missing value into the text "null". That, like any other
                // unknown text such as "gif", matches neither branch, so animType stays null.
                String animType = String.valueOf(animationObj.getString("animType"));
                if (TextUtils.equals(animType, "lottie")) {
                    animationData.animType = AnimType.LOTTIE;
                } else if (TextUtils.equals(animType, "mars")) {
                    animationData.animType = AnimType.MARS;
                }
            }
            if (animationObj.containsKey("extInfo")) {
                animationData.displayData = DisplayData.getDisplayData(animationObj.getString("extInfo"));
            }
            // Runs after extInfo is applied, so every parsed animation is floating whatever
            // extInfo carried.
            animationData.displayData.isFloat = true;
            animationData.jsonPath = animationObj.getString("jsonPath");
            animationData.looping = animationObj.getBooleanValue("looping");
            animationData.isAsset = animationObj.getBooleanValue("isAsset");
            // Only the path for the chosen type is read: binFilePath for Mars, imagePath for
            // Lottie. The other stays null, as do both when the type is unknown.
            if (animationData.animType == AnimationData.AnimType.MARS) {
                animationData.binFilePath = animationObj.getString("binFilePath");
            } else if (animationData.animType == AnimationData.AnimType.LOTTIE) {
                animationData.imagePath = animationObj.getString("imagePath");
            }
            animationData.cacheKey = animationObj.getString("cacheKey");
            animationData.url = animationObj.getString("url");
            animationData.bizName = animationObj.getString("bizName");
            // For example, {"timeout":5000} gives 5000 ms, while an absent key gives -1 and so no
            // watchdog.
            if(animationObj.containsKey("timeout")) {
                animationData.timeout = animationObj.getIntValue("timeout");
            } else {
                animationData.timeout = -1;
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        return animationData;
    }


    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public interface OnDismissListener {
        void onDismiss();
    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public enum AnimType {
        LOTTIE, MARS
    }


    public AnimationData() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, starting after the BaseData
     * part. Booleans travel as bytes, where 1 means true.
     */
    protected AnimationData(Parcel in) {
        super(in);
        byte animType = in.readByte();
        if (animType == AnimType.MARS.ordinal()) {
            this.animType = AnimType.MARS;
        } else if (animType == AnimType.LOTTIE.ordinal()) {
            this.animType = AnimType.LOTTIE;
        }
        this.jsonPath = in.readString();
        this.binFilePath = in.readString();
        this.looping = in.readByte() == 1;
        this.url = in.readString();
        this.imagePath = in.readString();
        this.bizName = in.readString();
        this.cacheKey = in.readString();
        this.isAsset = in.readByte() == 1;
        this.timeout = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        super.writeToParcel(dest, flag);
        // A null animType is written as -1, which the reader maps back to null.
        dest.writeByte((byte) (animType != null ? animType.ordinal() : -1));
        dest.writeString(jsonPath);
        dest.writeString(binFilePath);
        dest.writeByte((byte) (looping ? 1 : 0));
        dest.writeString(url);
        dest.writeString(imagePath);
        dest.writeString(bizName);
        dest.writeString(cacheKey);
        dest.writeByte((byte) (isAsset ? 1 : 0));
        dest.writeInt(timeout);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public String toString() {

        return "AnimationData{" +
                "animType=" + animType +
                ", jsonPath=" + jsonPath +
                ", binFilePath=" + binFilePath +
                ", looping=" + looping +
                ", imagePath=" + imagePath +
                ", bizName=" + bizName +
                ", cacheKey=" + cacheKey +
                ", isAsset=" + isAsset +
                ", timeout=" + timeout +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AnimationData that = (AnimationData) o;

        if (looping != that.looping) return false;
        if (isAsset != that.isAsset) return false;
        if (timeout != that.timeout) return false;
        if (animType != that.animType) return false;
        if (jsonPath != null ? !jsonPath.equals(that.jsonPath) : that.jsonPath != null)
            return false;
        if (binFilePath != null ? !binFilePath.equals(that.binFilePath) : that.binFilePath != null)
            return false;
        if (url != null ? !url.equals(that.url) : that.url != null)
            return false;
        if (imagePath != null ? !imagePath.equals(that.imagePath) : that.imagePath != null)
            return false;
        if (bizName != null ? !bizName.equals(that.bizName) : that.bizName != null)
            return false;
        return cacheKey != null ? cacheKey.equals(that.cacheKey) : that.cacheKey == null;
    }

    @Override
    public int hashCode() {
        int result = animType != null ? animType.hashCode() : 0;
        result = 31 * result + (jsonPath != null ? jsonPath.hashCode() : 0);
        result = 31 * result + (binFilePath != null ? binFilePath.hashCode() : 0);
        result = 31 * result + (looping ? 1 : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (imagePath != null ? imagePath.hashCode() : 0);
        result = 31 * result + (bizName != null ? bizName.hashCode() : 0);
        result = 31 * result + (cacheKey != null ? cacheKey.hashCode() : 0);
        result = 31 * result + (isAsset ? 1 : 0);
        result = 31 * result + timeout;
        return result;
    }

}
