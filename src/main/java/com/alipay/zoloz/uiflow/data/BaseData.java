/*
 * Holds the common data for a UI flow page: app id, service code, UI mode, page name, launch mode,
 * and two nested objects for display and component settings. Each new instance gets a dataId built
 * from its runtime class name and a counter shared across the process. fillData copies optional
 * settings from a Bundle into an existing instance. writeToParcel and the Parcel constructor must
 * read and write the same fields in the same order, or unparcelled objects will be corrupted.
 */
package com.alipay.zoloz.uiflow.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;
import com.alipay.zoloz.uiflow.flow.CodeConstants;

import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "\u5237\u8138\u4e1a\u52a1")
public abstract class BaseData implements Parcelable {
    /**
     * One counter for every subclass, starting at 1, and getAndIncrement is atomic, so ids do not
     * repeat across threads; for example, a first FooData gets "FooData_1" and then a BarData gets
     * "BarData_2".
     */
    private static final AtomicInteger DATA_IDS = new AtomicInteger(1);

    public String appId;
    public String serviceCode;
    public String uiMode;

    public DisplayData displayData;
    public ComponentData componentData;
    private String dataId;
    /**
     * Final and set only by the constructors; the no-argument constructor leaves it false.
     */
    private final boolean cacheable;

    public String pageName;
    public String launchMode; // 参见 com.alipay.zoloz.uiflow.data.LaunchMode

    public BaseData() {
        this.displayData = new DisplayData();
        this.componentData = new ComponentData();
        this.cacheable = false;
        this.dataId = this.getClass().getSimpleName() + "_" + DATA_IDS.getAndIncrement();
    }

    /**
     * Reads exactly the order written by writeToParcel. The restored dataId replaces a new one, so
     * an object keeps its identity across a parcel and the counter does not advance. The default
     * nested objects created first are overwritten by what readParcelable returns.
     */
    protected BaseData(Parcel in) {
        this.displayData = new DisplayData();
        this.componentData = new ComponentData();
        this.appId = in.readString();
        this.serviceCode = in.readString();
        this.uiMode = in.readString();
        this.dataId = in.readString();
        this.displayData = in.readParcelable(DisplayData.class.getClassLoader());
        this.componentData = in.readParcelable(ComponentData.class.getClassLoader());
        // The byte written as 1 means true; any other value reads as false.
        this.cacheable = in.readByte() == 1;
        this.pageName = in.readString();
        this.launchMode = in.readString();
    }

    public BaseData(boolean cacheable) {
        this.displayData = new DisplayData();
        this.componentData = new ComponentData();
        this.cacheable = cacheable;
        this.dataId = this.getClass().getSimpleName() + "_" + DATA_IDS.getAndIncrement();
    }

    public String getDataId() {
        return this.dataId;
    }

    public boolean isCacheable() {
        return this.cacheable;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.serviceCode);
        dest.writeString(this.uiMode);
        dest.writeString(this.dataId);
        dest.writeParcelable(this.displayData, flags);
        dest.writeParcelable(this.componentData, flags);
        dest.writeByte((byte) (this.cacheable ? 1 : 0));
        dest.writeString(pageName);
        dest.writeString(launchMode);
    }

    /**
     * Either flag is enough: displayMode 1 counts as floating even when isFloat is false.
     */
    public boolean isFloat() {
        return this.displayData.isFloat ||
                this.displayData.displayMode == 1;
    }

    public boolean isPreload() {
        return this.componentData.isPreload;
    }

    public void setPreload(boolean preload) {
        this.componentData.isPreload = preload;
    }

    /**
     * Stays 0 unless fillData or a parcel has set it.
     */
    public long getDelayFinish() {
        return this.componentData.mDelayFinish;
    }

    /**
     * Does nothing if data or params is null. appId and serviceCode are always overwritten, even
     * with null, while the other fields change only when their key is present, so absent keys keep
     * the earlier values. Any Throwable is logged and swallowed, so a failure partway leaves the
     * fields assigned before it in place.
     */
    public static void fillData(BaseData data, String appId, String serviceCode, Bundle params) {
        try {
            if (data == null || params == null) {
                return;
            }
            data.appId = appId;
            data.serviceCode = serviceCode;
            if (params.containsKey(CodeConstants.UIMODE)) {
                data.uiMode = params.getString(CodeConstants.UIMODE);
            }
            if (params.containsKey(CodeConstants.LAUNCH_MODE)) {
                data.launchMode = params.getString(CodeConstants.LAUNCH_MODE);
            }
            if (params.containsKey(CodeConstants.DELAY_FINISH)) {
                data.componentData.mDelayFinish = Converter.parseLong(params, CodeConstants.DELAY_FINISH, 0L);
            }
            if (params.containsKey(CodeConstants.DISPLAY_MODE)) {
                data.displayData.displayMode = Converter.parseInt(params, CodeConstants.DISPLAY_MODE, 0);
            }
            if (params.containsKey(CodeConstants.IS_FLOAT)) {
                data.displayData.isFloat = Converter.parseBoolean(params, CodeConstants.IS_FLOAT, false);
            }
            if (params.containsKey(CodeConstants.DISPLAY_WIDTH)) {
                data.displayData.displayWidth = Converter.parseInt(params, CodeConstants.DISPLAY_WIDTH, 0);
            }
            if (params.containsKey(CodeConstants.DISPLAY_HEIGHT)) {
                data.displayData.displayHeight = Converter.parseInt(params, CodeConstants.DISPLAY_HEIGHT, 0);
            }
            if (params.containsKey(CodeConstants.DISPLAY_X)) {
                data.displayData.displayX = Converter.parseInt(params, CodeConstants.DISPLAY_X, 0);
            }
            if (params.containsKey(CodeConstants.DISPLAY_Y)) {
                data.displayData.displayY = Converter.parseInt(params, CodeConstants.DISPLAY_Y, 0);
            }
            if (params.containsKey(CodeConstants.DISPLAY_ID)) {
                data.displayData.displayId = Converter.parseInt(params, CodeConstants.DISPLAY_ID, 0);
            }
            if (params.containsKey(CodeConstants.SHOW_NAVIGATION)) {
                data.displayData.showNavigation = Converter.parseBoolean(params, CodeConstants.SHOW_NAVIGATION, false);
            }
            if (params.containsKey(CodeConstants.PAGE_PROXY)) {
                data.displayData.pageProxy = Converter.parseString(params, CodeConstants.PAGE_PROXY, null);
            }
        } catch (Throwable e) {
            BioLog.e(e);
        }
    }
}
