/*
 * Holds the parameters for opening an H5 page and carries them across process boundaries as a
 * Parcelable. Instances come from parse, which runs the base fillData on a Bundle and then copies
 * the known keys, or from parseFromSchema, which reads the same keys from a Uri's query string.
 * Both factories clear needAuth when no ftoken is present, and both return null after logging if
 * any step throws. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them, after the base class has consumed its own part.
 */
package com.alipay.bizoperation.framework.zoloz.component.data;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;
import com.alipay.zoloz.uiflow.data.BaseData;

import java.util.Set;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-bizoperation", Level = "product", Product = "业务组件")
public class H5Data extends BaseData {
    public String url;
    public String data;
    public String h5AppId;
    public String subUrl;
    public String titleContent;
    public int timeout;
    public String memberCardPid;
    public String merchantId;

    public String partnerId;

    public String ftoken;
    public String userId;
    public String extInfo;

    /**
     * Both parse methods clear this when ftoken is empty, but the parcel path keeps whatever value
     * was written.
     */
    public boolean needAuth = true;

    public boolean normalH5 = false;

    public H5Data() {

    }

    /**
     * super(in) must run first because writeToParcel writes the base fields before these;
     * reordering any read here without matching writeToParcel shifts every later field.
     */
    public H5Data(Parcel in) {
        super(in);

        this.url = in.readString();
        this.data = in.readString();
        this.h5AppId = in.readString();
        this.subUrl = in.readString();
        this.titleContent = in.readString();
        this.timeout = in.readInt();
        this.memberCardPid = in.readString();
        this.merchantId = in.readString();
        this.partnerId = in.readString();
        this.ftoken = in.readString();
        this.userId = in.readString();
        this.extInfo = in.readString();
        // Booleans travel as one byte, and any byte other than 0x01 reads back as false.
        this.needAuth = in.readByte() == 0x01;
        this.normalH5 = in.readByte() == 0x01;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeString(this.url);
        out.writeString(this.data);
        out.writeString(this.h5AppId);
        out.writeString(this.subUrl);
        out.writeString(this.titleContent);
        out.writeInt(this.timeout);
        out.writeString(this.memberCardPid);
        out.writeString(this.merchantId);
        out.writeString(this.partnerId);
        out.writeString(this.ftoken);
        out.writeString(this.userId);
        out.writeString(this.extInfo);
        out.writeByte(this.needAuth ? (byte) 0x01 : 0x00);
        out.writeByte(this.normalH5 ? (byte) 0x01 : 0x00);
    }

    /**
     * The creator is typed on BaseData, so createFromParcel returns an H5Data as a BaseData and
     * newArray hands back an H5Data array where a BaseData array is expected.
     */
    public static final Parcelable.Creator<BaseData> CREATOR = new Parcelable.Creator<BaseData>() {
        @Override
        public BaseData createFromParcel(Parcel in) {
            return new H5Data(in);
        }

        @Override
        public BaseData[] newArray(int size) {
            return new H5Data[size];
        }
    };

    /**
     * A null bundle yields an empty instance with needAuth still true and no appId or serviceCode;
     * any exception yields null, so callers must check for null.
     */
    public static H5Data parse(String appId, String serviceCode, Bundle data) {
        H5Data h5Data = null;

        try {
            if (null == data) {
                h5Data = new H5Data();
            } else {
                h5Data = new H5Data();

                // fillData runs before appId and serviceCode are assigned, so the two assignments
                // below overwrite whatever it may have set for them.
                fillData(h5Data, appId, serviceCode, data);

                h5Data.appId = appId;
                h5Data.serviceCode = serviceCode;

                // Each field is copied only when its key exists, so an absent key leaves the field
                // null or at its default; a key present with a null value still assigns null.
                if (data.containsKey("url")) {
                    h5Data.url = data.getString("url");
                }

                if (data.containsKey("h5AppId")) {
                    h5Data.h5AppId = data.getString("h5AppId");
                }

                if (data.containsKey("memberCardPid")) {
                    h5Data.memberCardPid = data.getString("memberCardPid");
                }

                if (data.containsKey("merchantId")) {
                    h5Data.merchantId = data.getString("merchantId");
                }

                if (data.containsKey("partnerId")) {
                    h5Data.partnerId = data.getString("partnerId");
                }

                if (data.containsKey("subUrl")) {
                    h5Data.subUrl = data.getString("subUrl");
                }

                if (data.containsKey("data")) {
                    h5Data.data = data.getString("data");
                }

                if (data.containsKey("titleContent")) {
                    h5Data.titleContent = data.getString("titleContent");
                }

                if (data.containsKey("timeout")) {
                    // 0 is passed as the fallback value for a timeout that cannot be read as a
                    // number.
                    h5Data.timeout = Converter.parseInt(data, "timeout", 0);
                }

                if (data.containsKey("ftoken")) {
                    h5Data.ftoken = data.getString("ftoken");
                }


                if (data.containsKey("userId")) {
                    h5Data.userId = data.getString("userId");
                }

                if (data.containsKey("extInfo")) {
                    h5Data.extInfo = data.getString("extInfo");
                }

                if (data.containsKey("normalH5")) {
                    // Bundle.getBoolean returns false when the stored value is not a boolean.
                    h5Data.normalH5 = data.getBoolean("normalH5");
                }

                // For example, a missing ftoken or "" sets needAuth to false, while "abc" leaves
                // it true.
                if (TextUtils.isEmpty(h5Data.ftoken)) {
                    h5Data.needAuth = false;
                }
            }
        } catch (Throwable e) {
            h5Data = null;
            BioLog.e(e);
        }

        return h5Data;
    }


    /**
     * Unlike parse, this never calls fillData and never sets appId or serviceCode. A null uri
     * yields an empty instance, and an opaque uri makes getQueryParameterNames throw, which the
     * catch turns into null.
     */
    public static H5Data parseFromSchema(Uri uri) {
        H5Data h5Data = null;

        try {
            if (null == uri) {
                h5Data = new H5Data();
            } else {
                Set<String> queryParameterName = uri.getQueryParameterNames();

                h5Data = new H5Data();

                if (queryParameterName.contains("url")) {
                    h5Data.url = uri.getQueryParameter("url");
                }

                if (queryParameterName.contains("h5AppId")) {
                    h5Data.h5AppId = uri.getQueryParameter("h5AppId");
                }

                if (queryParameterName.contains("subUrl")) {
                    h5Data.subUrl = uri.getQueryParameter("subUrl");
                }

                if (queryParameterName.contains("data")) {
                    h5Data.data = uri.getQueryParameter("data");
                }

                if (queryParameterName.contains("titleContent")) {
                    h5Data.titleContent = uri.getQueryParameter("titleContent");
                }

                if (queryParameterName.contains("memberCardPid")) {
                    h5Data.memberCardPid = uri.getQueryParameter("memberCardPid");
                }

                if (queryParameterName.contains("merchantId")) {
                    h5Data.merchantId = uri.getQueryParameter("merchantId");
                }

                if (queryParameterName.contains("partnerId")) {
                    h5Data.partnerId = uri.getQueryParameter("partnerId");
                }

                if (queryParameterName.contains("timeout")) {
                    // A non-numeric value such as "abc" or "" makes Integer.parseInt throw, and
                    // the catch then discards the whole object, whereas parse falls back to 0.
                    h5Data.timeout = Integer.parseInt(uri.getQueryParameter("timeout"));
                }

                if (queryParameterName.contains("ftoken")) {
                    h5Data.ftoken = uri.getQueryParameter("ftoken");
                }


                if (queryParameterName.contains("userId")) {
                    h5Data.userId = uri.getQueryParameter("userId");
                }

                if (queryParameterName.contains("extInfo")) {
                    h5Data.extInfo = uri.getQueryParameter("extInfo");
                }

                if (queryParameterName.contains("normalH5")) {
                    // Only "true", in any letter case, gives true; "1" or "yes" give false.
                    h5Data.normalH5 = Boolean.parseBoolean(uri.getQueryParameter("normalH5"));
                }

                if (TextUtils.isEmpty(h5Data.ftoken)) {
                    h5Data.needAuth = false;
                }
            }
        } catch (Throwable e) {
            h5Data = null;
            BioLog.e(e);
        }

        return h5Data;
    }

    @Override
    public String toString() {
        // Prints ftoken and userId but leaves out extInfo.
        return "H5Data{" +
                "appId='" + appId +
                ", url='" + url +
                ", data='" + data +
                ", h5AppId='" + h5AppId +
                ", subUrl='" + subUrl +
                ", titleContent='" + titleContent +
                ", timeout=" + timeout +
                ", memberCardPid='" + memberCardPid +
                ", merchantId='" + merchantId +
                ", partnerId='" + partnerId +
                ", ftoken='" + ftoken +
                ", userId='" + userId +

                ", needAuth='" + needAuth +
                ", normalH5='" + normalH5 +
                '}';
    }
}
