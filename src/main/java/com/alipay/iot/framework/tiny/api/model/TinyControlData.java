/*
 * Holds the container's display options for a tiny app: loading timeout, title bar, background,
 * loading and error views, view size, render mode, network signal, bundle name and a provider
 * class name. Defaults come from the field initializers. It travels as a Parcelable whose
 * constructor must read fields in the same order writeToParcel writes them.
 * parseControlDataFromSchema fills it from the JSON in a Uri's controlParams parameter, overriding
 * only the keys present.
 */
package com.alipay.iot.framework.tiny.api.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 小程序framework控制信息
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class TinyControlData implements Parcelable {
    /**
     * loading最大显示时间
     */
    public int mLoadingTimeout = 5;
    /**
     * 应用标题
     */
    public String mTitleBarTitle = "";
    /**
     * 是否显示titleBar
     */
    public boolean isShowTitleBar = true;
    /**
     * 背景是否需要圆角
     */
    public boolean isBackgroundRound = false;

    /**
     * Stored as given. It is empty by default and never parsed here.
     */
    public String mBackgroundColor = "";

    public boolean isShowLoading = true;
    public boolean isShowError = true;
    /**
     * Pixel sizes set only through setters or a parcel. controlParams does not carry them.
     */
    private int rocketViewWidthPx;
    private int rocketViewHeightPx;
    /**
     * renderMode and showNetworkSignal have no accessors and are assigned directly, including by
     * the parser.
     */
    public int renderMode;
    public boolean showNetworkSignal;
    /**
     * Set only directly or from a parcel.
     */
    public String bundleName;

    /**
     * 控制提供者类名
     */
    public String mControlProviderClazz;


    public TinyControlData() {

    }

    /**
     * Read order is int, string, byte, string, byte, string, byte, byte, int, int, int, byte,
     * string, mirroring writeToParcel. Booleans arrive as one byte where 1 means true.
     */
    protected TinyControlData(Parcel in) {
        mLoadingTimeout = in.readInt();
        mTitleBarTitle = in.readString();
        isShowTitleBar = in.readByte() == 1;
        mControlProviderClazz = in.readString();
        isBackgroundRound = in.readByte() == 1;
        mBackgroundColor = in.readString();
        isShowLoading = in.readByte() == 1;
        isShowError = in.readByte() == 1;
        rocketViewWidthPx = in.readInt();
        rocketViewHeightPx = in.readInt();
        renderMode = in.readInt();
        showNetworkSignal = in.readByte() == 1;
        bundleName = in.readString();
    }

    public int getLoadingTimeout() {
        return mLoadingTimeout;
    }

    public void setLoadingTimeout(int loadingTimeout) {
        this.mLoadingTimeout = loadingTimeout;
    }

    public String getTitleBarTitle() {
        return mTitleBarTitle;
    }

    public void setTitleBarTitle(String titleBarTitle) {
        this.mTitleBarTitle = titleBarTitle;
    }

    public boolean isShowTitleBar() {
        return isShowTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        isShowTitleBar = showTitleBar;
    }

    public boolean isBackgroundRound() {
        return isBackgroundRound;
    }

    public void setBackgroundRound(boolean backgroundRound) {
        this.isBackgroundRound = backgroundRound;
    }

    public String getControlProviderClazz() {
        return mControlProviderClazz;
    }

    public void setControlProviderClazz(String controlProviderClazz) {
        this.mControlProviderClazz = controlProviderClazz;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.mBackgroundColor = backgroundColor;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    public boolean isShowError() {
        return isShowError;
    }

    public void setShowError(boolean showError) {
        isShowError = showError;
    }

    public int getRocketViewWidthPx() {
        return rocketViewWidthPx;
    }

    public void setRocketViewWidthPx(int rocketViewWidthPx) {
        this.rocketViewWidthPx = rocketViewWidthPx;
    }

    public int getRocketViewHeightPx() {
        return rocketViewHeightPx;
    }

    public void setRocketViewHeightPx(int rocketViewHeightPx) {
        this.rocketViewHeightPx = rocketViewHeightPx;
    }


    /**
     * Booleans are written as a single byte of 1 or 0. Any new field must be appended here and in
     * the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mLoadingTimeout);
        dest.writeString(mTitleBarTitle);
        dest.writeByte((byte) (isShowTitleBar ? 1 : 0));
        dest.writeString(mControlProviderClazz);
        dest.writeByte((byte) (isBackgroundRound ? 1 : 0));
        dest.writeString(mBackgroundColor);
        dest.writeByte((byte) (isShowLoading ? 1 : 0));
        dest.writeByte((byte) (isShowError ? 1 : 0));
        dest.writeInt(rocketViewWidthPx);
        dest.writeInt(rocketViewHeightPx);
        dest.writeInt(renderMode);
        dest.writeByte((byte) (showNetworkSignal ? 1 : 0));
        dest.writeString(bundleName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TinyControlData> CREATOR = new Creator<TinyControlData>() {
        @Override
        public TinyControlData createFromParcel(Parcel in) {
            return new TinyControlData(in);
        }

        @Override
        public TinyControlData[] newArray(int size) {
            return new TinyControlData[size];
        }
    };

    @Override
    public String toString() {
        return "TinyControlData{" +
                "mLoadingTimeout=" + mLoadingTimeout +
                ", mTitleBarTitle=\'" + mTitleBarTitle + '\'' +
                ", isShowTitleBar=" + isShowTitleBar +
                ", mControlProviderClazz=\'" + mControlProviderClazz + '\'' +
                ", isBackgroundRound=\'" + isBackgroundRound + '\'' +
                ", backgroundColor=\'" + mBackgroundColor + '\'' +
                ", isShowLoading=\'" + isShowLoading + '\'' +
                ", isShowError=\'" + isShowError + '\'' +
                ", rocketViewWidthPx=\'" + rocketViewWidthPx + '\'' +
                ", rocketViewWidthPx=\'" + rocketViewWidthPx + '\'' +
                ", renderMode=\'" + renderMode + '\'' +
                ", showNetworkSignal=\'" + showNetworkSignal + '\'' +
                ", bundleName=\'" + bundleName + '\'' +
                '}';
    }

    /**
     * Starts from defaults and applies each key of the controlParams JSON in the fixed order
     * below. For example, {"loadingTimeout":10,"isShowTitleBar":false} gives a timeout of 10 and a
     * hidden title bar, with the rest left at default. A missing or non-JSON parameter throws
     * inside the try, which is logged, so the defaults are returned. A value that fails to convert
     * stops the loop and keeps the keys applied before it.
     */
    public static TinyControlData parseControlDataFromSchema(Uri uri) {
        TinyControlData controlData = new TinyControlData();
        try {
            JSONObject paramsObj = JSONObject.parseObject(uri.getQueryParameter("controlParams"));
            // Each containsKey guard keeps the default when a key is absent, since reading a
            // missing key would yield 0 for ints or null for booleans instead.
            if (paramsObj.containsKey("loadingTimeout")) {
                controlData.setLoadingTimeout(paramsObj.getIntValue("loadingTimeout"));
            }
            if (paramsObj.containsKey("titleBarTitle")) {
                controlData.setTitleBarTitle(paramsObj.getString("titleBarTitle"));
            }
            if (paramsObj.containsKey("isShowTitleBar")) {
                controlData.setShowTitleBar(paramsObj.getBoolean("isShowTitleBar"));
            }
            if (paramsObj.containsKey("isBackgroundRound")) {
                controlData.setBackgroundRound(paramsObj.getBoolean("isBackgroundRound"));
            }
            if (paramsObj.containsKey("controlProviderClazz")) {
                controlData.setControlProviderClazz(paramsObj.getString("controlProviderClazz"));
            }
            if (paramsObj.containsKey("backgroundColor")) {
                controlData.setBackgroundColor(paramsObj.getString("backgroundColor"));
            }
            if (paramsObj.containsKey("isShowLoading")) {
                controlData.setShowLoading(paramsObj.getBoolean("isShowLoading"));
            }
            if (paramsObj.containsKey("isShowError")) {
                controlData.setShowError(paramsObj.getBoolean("isShowError"));
            }
            // Written to the public fields directly because these two have no setters.
            if (paramsObj.containsKey("renderMode")) {
                controlData.renderMode = paramsObj.getIntValue("renderMode");
            }
            if (paramsObj.containsKey("showNetworkSignal")) {
                controlData.showNetworkSignal = paramsObj.getBoolean("showNetworkSignal");
            }
        } catch (Exception e) {
            BioLog.e("TinyControlData", e);
        }

        return controlData;
    }
}
