/*
 * Carries the settings a face-scan session starts with and moves them between components as a
 * Parcelable. Callers set the public fields directly, with putExtInfo and setDoubleDisplays
 * guarding a few of them. isFloatWindow and getOnScreenDisplayData derive the window mode and the
 * display data to show. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order. Fields outside that sequence, such as configurationData, customDisplayData,
 * cubeViewInfo, enabled and locked, come back at their Java defaults after a round trip.
 */
package com.alipay.zoloz.zface.orange;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.rocket.view.QuavoRioCubeViewInfo;
import com.alipay.zoloz.uiflow.data.ConfigurationData;
import com.alipay.zoloz.uiflow.data.DisplayData;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class StartupData implements Parcelable {

    public String sceneText = "";
    public boolean enabled;

    /**
     * Defaults to 1 for a new instance; the Parcel constructor overwrites it with the written
     * value.
     */
    public int product = 1;

    public String autoPhoneNumber;
    public boolean testDeviceNum;

    public String sceneProtocol;
    public String protocolUrl;
    public String hyperText;

    public boolean needWakeup;

    public boolean noZeroConfirm;
    public boolean noZeroFail;
    public boolean live2Pay;
    public boolean doubleDisplays;
    public boolean showButtonWithoutAmount;

    /**
     * 悬浮窗模式
     */
    public boolean floating;

    public String pluginId;
    public String amount;

    public DisplayData displayData;

    public Map<String, Object> extInfo;

    public ConfigurationData configurationData;

    /**
     * When set, getOnScreenDisplayData uses it instead of displayData.
     */
    public DisplayData customDisplayData;

    public boolean locked;

    public QuavoRioCubeViewInfo cubeViewInfo;

    public StartupData() {

        // Created here so that setDoubleDisplays can write displayMode on a fresh instance.
        displayData = new DisplayData();

        configurationData = null;

        customDisplayData = null;

        showButtonWithoutAmount = false;

        cubeViewInfo = null;

        doubleDisplays = false;
        // putExtInfo assumes this map is non-null; toString tolerates null and prints it as null.
        extInfo = new HashMap<>();
    }

    public void putExtInfo(String key, Object value) {
        // Empty or null keys and null values are dropped silently, so putExtInfo("", x) and
        // putExtInfo("k", null) both leave the map unchanged.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        extInfo.put(key, value);
    }

    public DisplayData getOnScreenDisplayData() {
        // customDisplayData wins when non-null. The result is a new DisplayData built from the
        // chosen source, and offscreen is forced false on that new object only.
        DisplayData onScreenDisplayData = new DisplayData((customDisplayData == null) ? displayData : customDisplayData );
        onScreenDisplayData.offscreen = false;
        return onScreenDisplayData;
    }

    public boolean isFloatWindow(){
        // Either flag makes the window floating, so floating false with doubleDisplays true still
        // returns true.
        return floating || doubleDisplays;
    }

    /**
     * Keeps displayData.displayMode in step: true gives 1 and false gives 0. Assigning
     * doubleDisplays directly skips this update.
     */
    public void setDoubleDisplays(boolean mIsDoubleDisplays) {
        this.doubleDisplays = mIsDoubleDisplays;
        displayData.displayMode = mIsDoubleDisplays
                ? 1
                : 0;
    }

    public static final Creator<StartupData> CREATOR = new Creator<StartupData>() {
        @Override
        public StartupData createFromParcel(Parcel source) {
            return new StartupData(source);
        }

        @Override
        public StartupData[] newArray(int size) {
            return new StartupData[size];
        }
    };

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("StartupData{");
        sb.append(", mSceneText='").append(sceneText).append('\'');
        sb.append(", mAutoPhoneNumber='").append(autoPhoneNumber).append('\'');
        sb.append(", mIsTestDeviceNum='").append(testDeviceNum).append('\'');
        sb.append(", mProduct='").append(product).append('\'');
        sb.append(", mIsDoubleDisplays='").append(doubleDisplays).append('\'');
        // Only the extInfo keys are printed, joined with "|", so the values never reach the log.
        sb.append(", mExtInfo='").append(extInfo == null ? null
                : TextUtils.join("|", extInfo.keySet())).append('\'');
        sb.append(",mSceneProtocol=").append(sceneProtocol).append('\'');
        sb.append(",mProtocolUrl=").append(protocolUrl).append('\'');
        sb.append(",mHyperText=").append(hyperText).append('\'');
        sb.append(",mIsNoZeroConfirm=").append(noZeroConfirm).append('\'');
        sb.append(",mIsNoZeroFail=").append(noZeroFail).append('\'');
        sb.append(",mIsLive2Pay=").append(live2Pay).append('\'');
        sb.append(",needWakeupWillingness=").append((Object)null).append('\'');
        sb.append(",amount=").append(amount).append('\'');
        sb.append(",mIsFloat=").append(floating).append('\'');
        sb.append(",displayData=").append(displayData).append('\'');
        sb.append(",pluginId=").append((Object)null).append('\'');
        sb.append(",showButtonWithoutAmount=").append(showButtonWithoutAmount).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sceneText);
        dest.writeString(this.autoPhoneNumber);
        dest.writeByte(this.testDeviceNum ? (byte) 1 : (byte) 0);
        dest.writeInt(this.product);
        dest.writeByte(this.doubleDisplays ? (byte) 1 : (byte) 0);
        // Every value in extInfo must be a type Parcel.writeMap can write, or this call throws.
        dest.writeMap(this.extInfo);
        dest.writeString(this.sceneProtocol);
        dest.writeString(this.protocolUrl);
        dest.writeString(this.hyperText);
        dest.writeByte(this.noZeroConfirm ? (byte) 1 : (byte) 0);
        dest.writeByte(this.noZeroFail ? (byte) 1 : (byte) 0);
        dest.writeByte(this.live2Pay ? (byte) 1 : (byte) 0);

        dest.writeByte(this.needWakeup ? (byte) 1 : (byte) 0);

        dest.writeParcelable(this.displayData, flags);

        dest.writeByte(this.floating ? (byte) 1 : (byte) 0);
        dest.writeString(pluginId);

        dest.writeString(this.amount);
        dest.writeByte(this.showButtonWithoutAmount ? (byte) 1 : (byte) 0);
    }

    public StartupData(Parcel in) {
        this.sceneText = in.readString();
        this.autoPhoneNumber = in.readString();
        this.testDeviceNum = in.readByte() != 0;
        this.product = in.readInt();
        this.doubleDisplays = in.readByte() != 0;
        this.extInfo = new HashMap<>();
        // readMap fills the fresh map, using this class's loader to recreate any Parcelable
        // values.
        in.readMap(this.extInfo, getClass().getClassLoader());

        this.sceneProtocol = in.readString();
        this.protocolUrl = in.readString();
        this.hyperText = in.readString();
        this.noZeroConfirm = in.readByte() != 0;
        this.noZeroFail = in.readByte() != 0;
        this.live2Pay = in.readByte() != 0;

        this.needWakeup = in.readByte() != 0;

        this.displayData = in.readParcelable(DisplayData.class.getClassLoader());

        this.floating = in.readByte() != 0;
        this.pluginId = in.readString();

        this.amount = in.readString();
        this.showButtonWithoutAmount = in.readByte() != 0;
    }
}
