/*
 * Carries the launch data for a tiny app (schema, app id and startup parameters) so it can be
 * passed between Android components as a Parcelable. It is filled either through its setters or
 * from a launch Uri by parseAppDataFromSchema. When no schema was given, getSchema builds a
 * default launch schema from the app id.
 */
package com.alipay.iot.framework.tiny.api.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * app启动数据
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class TinyAppData implements Parcelable {
    /**
     * app对应的页面启动schema
     */
    public String mSchema;
    public String mAppId;
    /**
     * 启动参数
     */
    public String mStartupParams;
    /**
     * 是否开启tiny app缓存，默认关闭
     */
    public boolean enableTinyAppCache = false;

    public TinyAppData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: schema, app id, then
     * params. Changing one order without the other shifts every value.
     */
    protected TinyAppData(Parcel in) {
        mSchema = in.readString();
        mAppId = in.readString();
        mStartupParams = in.readString();
    }

    public String getSchema() {
        if (!TextUtils.isEmpty(mSchema)) {
            // 优先使用传入的参数
            return mSchema;
        }
        // schema传入空的时候，动态生成一个
        StringBuilder builder = new StringBuilder();
        builder.append("engine://platformapi/startapp?appId=").append(mAppId);
        return builder.toString();
    }

    public void setSchema(String schema) {
        mSchema = schema;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getStartupParams() {
        return mStartupParams;
    }

    public void setStartupParams(String startupParams) {
        mStartupParams = startupParams;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSchema);
        dest.writeString(mAppId);
        dest.writeString(mStartupParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TinyAppData> CREATOR = new Creator<TinyAppData>() {
        @Override
        public TinyAppData createFromParcel(Parcel in) {
            return new TinyAppData(in);
        }

        @Override
        public TinyAppData[] newArray(int size) {
            return new TinyAppData[size];
        }
    };

    @Override
    public String toString() {
        return "TinyAppData{" +
                "mSchema=\'" + mSchema + "\'" +
                "mAppId=\'" + mAppId + '\'' +
                ", mStartupParams=\'" + mStartupParams + '\'' +
                '}';
    }


    /**
     * The whole Uri text becomes the schema, and the appId and startParams query parameters fill
     * the other fields, staying null when absent. A null or non-hierarchical Uri throws inside the
     * try. The exception is logged and an object with null fields is returned, so callers never
     * get null.
     */
    public static TinyAppData parseAppDataFromSchema(Uri uri) {
        TinyAppData appData = new TinyAppData();
        try {
            String startParams = uri.getQueryParameter("startParams");
            String appId = uri.getQueryParameter("appId");
            String schemaStr = uri.toString();
            appData.setAppId(appId);
            appData.setSchema(schemaStr);
            appData.setStartupParams(startParams);
        } catch (Exception e) {
            BioLog.e("TinyAppData", e);
        }

        return appData;
    }
}
