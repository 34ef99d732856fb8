/*
 * Builds and reads the device description exchanged as a map; fastjson maps the public fields
 * under their JSONField names. createMap gathers identity values from DeviceInfo and AppInfo and
 * adds the dictionary version and bsdiff support only when the remote config switches allow. It
 * adds subscription info unless DeviceUtils.isDragonflyDevice reports true, then converts the
 * object to a JSONObject. parse turns such a map back into an instance. Both catch any Throwable
 * and fall back to an empty HashMap or a default instance instead of throwing.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.iot.framework.soldetec.biz.manager.SoldeTecRemoteConfigManager;
import com.alipay.iot.framework.soldetec.biz.topic.TopicManager;
import com.alipay.iot.framework.soldetec.biz.topic.model.SubscribeInfo;
import com.alipay.iot.framework.soldetec.biz.utils.DeviceUtils;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.tools.msgpack.MsgPackManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")
public class TinyDeviceInfo {
    @JSONField(name = "sn")
    public String sn;
    @JSONField(name = "bizTid")
    public String bizTid;
    @JSONField(name = "deviceModel")
    public String deviceModel;
    @JSONField(name = "itemId")
    public String itemId;
    @JSONField(name = "appVersion")
    public String appVersion;

    /**
     * Stays 0 when the msgpack config switch is off.
     */
    @JSONField(name = "dicVersion")
    public short dicVersion;

    @JSONField(name = "isSupportBsdiff")
    public boolean isSupportBsdiff;

    @JSONField(name = "disableNotify")
    public boolean disableNotify;

    /**
     * createMap never sets this, so it goes out as 0; only parse fills it.
     */
    @JSONField(name = "cashierState")
    public int cashierState;

    @JSONField(name = "subscribeInfo")
    public List<SubscribeInfo> subscribeInfo;

    /**
     * On success callers get a JSONObject; on any failure, including a failed lookup or
     * conversion, they get an empty HashMap.
     */
    public static Map createMap() {
        Map resultMap;
        try {
            TinyDeviceInfo deviceInfo = new TinyDeviceInfo();
            deviceInfo.sn = DeviceInfo.getInstance().getSn();
            deviceInfo.bizTid = DeviceInfo.getInstance().getBizTid();
            deviceInfo.deviceModel = DeviceInfo.getInstance().getDeviceModel();
            deviceInfo.itemId = DeviceInfo.getInstance().getItemId();
            deviceInfo.appVersion = AppInfo.getInstance().getVersionName();

            if (SoldeTecRemoteConfigManager.getInstance().supportTinyCommandMsgPack()) {
                deviceInfo.dicVersion = MsgPackManager.getInstance().getLocalDictVersion();
            }
            // With this switch off, isSupportBsdiff stays false even if the msgpack manager
            // supports it.
            if (SoldeTecRemoteConfigManager.getInstance().supportTinyCommandMsgPackBsdiff()) {
                deviceInfo.isSupportBsdiff = MsgPackManager.getInstance().isSupportBsdiff();
            }

            // Otherwise subscribeInfo stays null, and fastjson by default omits null fields from
            // the map.
            if(!DeviceUtils.isDragonflyDevice()){  //other device
                deviceInfo.subscribeInfo = TopicManager.getInstance().getTinyCommandSubscribeInfos();
            }

            BioLog.d("TinyDeviceInfo", "local deviceinfo = "+deviceInfo);

            // The cast relies on toJSON producing a JSONObject for a bean.
            resultMap = (JSONObject) JSONObject.toJSON(deviceInfo);
        } catch (Throwable e) {
            BioLog.e(e);
            resultMap = new HashMap();
        }

        return resultMap;
    }

    /**
     * Reuses the map directly when it is already a JSONObject; otherwise it wraps it. A null map
     * or any conversion error yields a default instance with null strings, zero and false, which
     * callers cannot tell apart from an empty map.
     */
    public static TinyDeviceInfo parse(Map deviceInfoMap) {
        if (deviceInfoMap != null) {
            try {
                JSONObject JSONObject;
                if (deviceInfoMap instanceof JSONObject) {
                    JSONObject = (JSONObject) deviceInfoMap;
                } else {
                    JSONObject = new JSONObject(deviceInfoMap);
                }
                return JSONObject.toJavaObject(TinyDeviceInfo.class);
            } catch (Throwable e) {
                BioLog.e(e);
            }
        }
        return new TinyDeviceInfo();
    }

    @Override
    public String toString() {
        return "TinyDeviceInfo{" +
                "sn='" + sn + '\'' +
                ", bizTid='" + bizTid + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", itemId='" + itemId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", dicVersion=" + dicVersion +
                ", isSupportBsdiff=" + isSupportBsdiff +
                ", disableNotify=" + disableNotify +
                ", subscribeInfo=" + subscribeInfo +
                '}';
    }
}
