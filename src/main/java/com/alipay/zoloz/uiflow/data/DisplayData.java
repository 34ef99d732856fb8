/*
 * Describes where and how a page is shown: floating flag, display mode and id, size, position,
 * page proxy, navigation, offscreen flag, UI mode and theme. An instance can be built empty,
 * copied from another, read from a Parcel, or parsed from JSON by getDisplayData, with JSON keys
 * fixed by the JSONField names. Width and height default to UNDEFINED; the other numbers default
 * to 0, the booleans to false and the strings to null.
 */
package com.alipay.zoloz.uiflow.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.FastJsonProxy;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "\u5237\u8138\u4e1a\u52a1")
public class DisplayData implements Parcelable {
    /**
     * Excluded from JSON output; it marks a width or height that was never given.
     */
    @JSONField(serialize = false)
    public static final int UNDEFINED = -1;

    @JSONField(name = "isFloat")
    public boolean isFloat;

    @JSONField(name = "displayMode")
    public int displayMode = 0;

    @JSONField(name = "displayId")
    public int displayId = 0;

    /**
     * Starting at -1 lets a real width of 0 be told apart from no width.
     */
    @JSONField(name = "displayWidth")
    public int displayWidth = UNDEFINED;

    @JSONField(name = "displayHeight")
    public int displayHeight = UNDEFINED;

    @JSONField(name = "displayX")
    public int displayX = 0;

    @JSONField(name = "displayY")
    public int displayY = 0;

    @JSONField(name = "pageProxy")
    public String pageProxy;

    @JSONField(name = "showNavigation")
    public boolean showNavigation;

    @JSONField(name = "offscreen")
    public boolean offscreen;

    @JSONField(name = "uiMode")
    public String uiMode;

    @JSONField(name = "theme")
    public int theme;

    public DisplayData() {
    }

    /**
     * A null source leaves every default in place, including -1 for width and height.
     */
    public DisplayData(DisplayData source) {
        if (source != null) {
            this.isFloat = source.isFloat;
            this.displayMode = source.displayMode;
            this.displayId = source.displayId;
            this.displayWidth = source.displayWidth;
            this.displayHeight = source.displayHeight;
            this.displayX = source.displayX;
            this.displayY = source.displayY;
            this.pageProxy = source.pageProxy;
            this.showNavigation = source.showNavigation;
            this.offscreen = source.offscreen;
            this.uiMode = source.uiMode;
            this.theme = source.theme;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as ints 1 or 0, and the order must match the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isFloat ? 1 : 0);
        dest.writeInt(this.displayMode);
        dest.writeInt(this.displayId);
        dest.writeInt(this.displayWidth);
        dest.writeInt(this.displayHeight);
        dest.writeInt(this.displayX);
        dest.writeInt(this.displayY);
        dest.writeString(this.pageProxy);
        dest.writeInt(this.showNavigation ? 1 : 0);
        dest.writeInt(this.offscreen ? 1 : 0);
        dest.writeString(this.uiMode);
        dest.writeInt(this.theme);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them.
     */
    protected DisplayData(Parcel in) {
        this.isFloat = in.readInt() == 1;
        this.displayMode = in.readInt();
        this.displayId = in.readInt();
        this.displayWidth = in.readInt();
        this.displayHeight = in.readInt();
        this.displayX = in.readInt();
        this.displayY = in.readInt();
        this.pageProxy = in.readString();
        this.showNavigation = in.readInt() == 1;
        this.offscreen = in.readInt() == 1;
        this.uiMode = in.readString();
        this.theme = in.readInt();
    }

    public static final Creator<DisplayData> CREATOR = new Creator<DisplayData>() {
        @Override
        public DisplayData createFromParcel(Parcel in) {
            return new DisplayData(in);
        }

        @Override
        public DisplayData[] newArray(int size) {
            return new DisplayData[size];
        }
    };

    @Override
    public String toString() {
        return "DisplayData{" +
                "isFloat=" + isFloat +
                ", displayMode=" + displayMode +
                ", displayId=" + displayId +
                ", displayWidth=" + displayWidth +
                ", displayHeight=" + displayHeight +
                ", displayX=" + displayX +
                ", displayY=" + displayY +
                ", pageProxy='" + pageProxy + '\'' +
                ", showNavigation=" + showNavigation +
                ", offscreen=" + offscreen +
                ", uiMode='" + uiMode + '\'' +
                ", theme=" + theme +
                '}';
    }

    /**
     * Logs the input, then parses it only when it is non-empty. A null or empty string, or a parse
     * that yields null, gives a fresh default instance, so the result is never null; for example,
     * "" returns an object with displayWidth -1 and displayMode 0.
     */
    public static DisplayData getDisplayData(String info) {
        BioLog.i("DisplayData", "getDisplayData info:" + info);
        DisplayData displayData = null;
        if (!TextUtils.isEmpty(info)) {
            displayData = (DisplayData) FastJsonProxy.parseObject(info, DisplayData.class);
        }
        if (displayData == null) {
            displayData = new DisplayData();
        }
        return displayData;
    }
}
