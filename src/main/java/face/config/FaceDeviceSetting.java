/*
 * Holds cloud camera device settings as a base map for the main camera and a merged map for a
 * second camera, and splits per-request parameters into one map per camera. parseSettings must run
 * before splitByCamera for the stored maps to apply: it fills baseSettings from plain keys and
 * builds mergedSettings as a copy overlaid with sup-prefixed keys. A second camera exists only
 * when SLIR is enabled, meaning an RGB_IR camera whose frame types include the bit of value 4,
 * which also decides whether "SLIR" is appended to a collection string.
 */
package face.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.zface.manager.CameraSetting;

import java.util.HashMap;
import java.util.Map;

/**
 * cloud 下行多 camera 拆分逻辑
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceDeviceSetting {

    private static final String TAG = "b";

    /**
     * Main-camera settings; created on the first non-null parseSettings and then reused, so keys
     * from earlier calls persist.
     */
    public Map<String, Object> baseSettings;

    /**
     * Second-camera settings: a fresh copy of baseSettings with sup overrides, rebuilt on each
     * parseSettings.
     */
    public Map<String, Object> mergedSettings;

    public static FaceDeviceSetting instance = new FaceDeviceSetting();

    /**
     * Starts from CameraSetting's frame types; on RGB_IR cameras BizConfig capture/frameTypes may
     * replace them and bit value 1 is always ORed in, e.g. a configured 4 becomes 5.
     */
    public int getFrameTypes() {
        int frameTypes = CameraSetting.getInstance().getCameraFrameTypes();
        if (CameraSetting.getInstance().cameraType == CameraSetting.CameraType.CAMERA_TYPE_RGB_IR) {
            frameTypes = BizConfig.getInstance().getConfig("capture",
                            "frameTypes", frameTypes)
                    | 1;
        }
        BioLog.d(TAG, "getCameraFrameTypes:" + frameTypes);
        return frameTypes;
    }

    /**
     * When SLIR is enabled a null or empty collection becomes "SLIR" and others get "#SLIR"
     * appended, e.g. "A#B" gives "A#B#SLIR"; contains() is a substring test, so any string already
     * holding SLIR is left as is.
     */
    public String withSlirCollection(String collection) {
        if (isSlirEnabled()) {
            if (TextUtils.isEmpty(collection)) {
                collection = "SLIR";
            } else if (!collection.contains("SLIR")) {
                collection = collection + "#" + "SLIR";
            }
        }
        BioLog.i(TAG, "getCollection:" + collection);
        return collection;
    }

    /**
     * Requires RGB_IR and the bit of value 4 in getFrameTypes, e.g. 5 qualifies while 1 or 3 do
     * not.
     */
    public final boolean isSlirEnabled() {
        int frameTypes = getFrameTypes();
        return CameraSetting.getInstance().cameraType == CameraSetting.CameraType.CAMERA_TYPE_RGB_IR
                && (frameTypes & 4) == 4;
    }

    public void parseSettings(JSONObject deviceSetting) {
        if (deviceSetting == null) {
            return;
        }
        if (baseSettings == null) {
            baseSettings = new HashMap<>();
        }
        try {
            // Base keys are written into the existing map in place, then merged is copied from it
            // so sup keys override only the copy; a Throwable partway leaves the maps partly
            // updated.
            baseSettings = putBaseSettings(deviceSetting, baseSettings);
            mergedSettings = new HashMap<>(baseSettings);
            putSupSettings(deviceSetting, mergedSettings);
        } catch (Throwable e) {
            BioLog.e(TAG, "parse JSONObject ZFaceDeviceSetting Exception:", e);
        }
    }

    /**
     * Each explicit value also sets its matching Auto flag to false, with height and width sharing
     * solutionAuto; zoom, enableSelfRender and the face-frame styling keys have no Auto flag, and
     * enableSelfRender is stored in its raw JSON form.
     */
    public final Map<String, Object> putBaseSettings(JSONObject deviceSetting, Map<String, Object> settingMap) {
        if (deviceSetting.containsKey("displayAngle")) {
            settingMap.put("displayAngle", deviceSetting.getIntValue("displayAngle"));
            settingMap.put("displayAuto", Boolean.FALSE);
        }
        if (deviceSetting.containsKey("cameraID")) {
            settingMap.put("cameraID", deviceSetting.getIntValue("cameraID"));
            settingMap.put("cameraAuto", Boolean.FALSE);
        }
        if (deviceSetting.containsKey("algorithmAngle")) {
            settingMap.put("algorithmAngle", deviceSetting.getIntValue("algorithmAngle"));
            settingMap.put("algorithmAuto", Boolean.FALSE);
        }
        if (deviceSetting.containsKey("solutionHeight")) {
            settingMap.put("solutionHeight", deviceSetting.getIntValue("solutionHeight"));
            settingMap.put("solutionAuto", Boolean.FALSE);
        }
        if (deviceSetting.containsKey("solutionWidth")) {
            settingMap.put("solutionWidth", deviceSetting.getIntValue("solutionWidth"));
            settingMap.put("solutionAuto", Boolean.FALSE);
        }
        if (deviceSetting.containsKey("isMirror")) {
            settingMap.put("isMirror", deviceSetting.getBooleanValue("isMirror"));
            settingMap.put("mirrorAuto", Boolean.FALSE);
        }
        if (deviceSetting.containsKey("isDisplayMirror")) {
            settingMap.put("isDisplayMirror", deviceSetting.getBooleanValue("isDisplayMirror"));
            settingMap.put("displayMirrorAuto", Boolean.FALSE);
        }
        if (deviceSetting.containsKey("zoom")) {
            settingMap.put("zoom", deviceSetting.getIntValue("zoom"));
        }
        if (deviceSetting.containsKey("enableSelfRender")) {
            settingMap.put("enableSelfRender", deviceSetting.get("enableSelfRender"));
        }
        if (deviceSetting.containsKey("faceFrameLineWidth")) {
            settingMap.put("faceFrameLineWidth", deviceSetting.getFloatValue("faceFrameLineWidth"));
        }
        if (deviceSetting.containsKey("faceFrameLineColor")) {
            settingMap.put("faceFrameLineColor", deviceSetting.getString("faceFrameLineColor"));
        }
        if (deviceSetting.containsKey("faceFrameCornerRadio")) {
            settingMap.put("faceFrameCornerRadio", deviceSetting.getFloatValue("faceFrameCornerRadio"));
        }
        if (deviceSetting.containsKey("faceRectStyle")) {
            settingMap.put("faceRectStyle", deviceSetting.getString("faceRectStyle"));
        }
        return settingMap;
    }

    /**
     * Sup-prefixed keys are written under the base names, overriding the copied base values; there
     * is no sup height, so the second camera keeps the base height.
     */
    public final Map<String, Object> putSupSettings(JSONObject deviceSetting, Map<String, Object> settingMap) {
        if (deviceSetting.containsKey("supDisplayAngle")) {
            settingMap.put("displayAngle", deviceSetting.getIntValue("supDisplayAngle"));
            settingMap.put("displayAuto", Boolean.FALSE);
        }
        if (deviceSetting.containsKey("supCameraID")) {
            settingMap.put("cameraID", deviceSetting.getIntValue("supCameraID"));
            settingMap.put("cameraAuto", Boolean.FALSE);
        } else if (baseSettings != null && baseSettings.containsKey("cameraID")) {
            settingMap.put("cameraID", (int) baseSettings.get("cameraID") + 1);
            settingMap.put("cameraAuto", Boolean.FALSE);
        }
        if (deviceSetting.containsKey("supAlgorithmAngle")) {
            settingMap.put("algorithmAngle", deviceSetting.getIntValue("supAlgorithmAngle"));
            settingMap.put("algorithmAuto", Boolean.FALSE);
        }
        if (deviceSetting.containsKey("supSolutionWidth")) {
            settingMap.put("solutionWidth", deviceSetting.getIntValue("supSolutionWidth"));
            settingMap.put("solutionAuto", Boolean.FALSE);
        }
        if (deviceSetting.containsKey("supIsMirror")) {
            settingMap.put("isMirror", deviceSetting.getBooleanValue("supIsMirror"));
            settingMap.put("mirrorAuto", Boolean.FALSE);
        }
        if (deviceSetting.containsKey("supIsDisplayMirror")) {
            settingMap.put("isDisplayMirror", deviceSetting.getBooleanValue("supIsDisplayMirror"));
            settingMap.put("displayMirrorAuto", Boolean.FALSE);
        }
        if (deviceSetting.containsKey("supZoom")) {
            settingMap.put("zoom", deviceSetting.getIntValue("supZoom"));
        }
        return settingMap;
    }

    public Map<String, Object>[] splitByCamera(Map<String, Object> deviceParam) {
        // Length 2 only when SLIR is enabled; slot 0 holds the main camera and slot 1 the second.
        int cameraNumber = isSlirEnabled() ? 2 : 1;
        Map<String, Object>[] devices = new HashMap[cameraNumber];
        try {
            if (cameraNumber > 1) {
                // Copied from deviceParam before base settings are merged into it below; cameraID
                // is bumped by one, then mergedSettings overwrites any keys it holds, e.g.
                // deviceParam cameraID 0 ends at 3 if merged holds 3, otherwise at 1.
                Map<String, Object> supDevice = new HashMap<>();
                if (deviceParam != null && !deviceParam.isEmpty()) {
                    supDevice.putAll(deviceParam);
                }
                if (supDevice.containsKey("cameraID")) {
                    supDevice.put("cameraID",
                            ((int) supDevice.get("cameraID")) + 1);
                }
                if (mergedSettings != null && !mergedSettings.isEmpty()) {
                    supDevice.putAll(mergedSettings);
                }
                devices[cameraNumber - 1] = supDevice;
            }
            if (deviceParam != null && baseSettings != null && !baseSettings.isEmpty()) {
                // Modifies the caller's map in place, with base values overwriting the caller's
                // keys.
                deviceParam.putAll(baseSettings);
            }
            // With a null deviceParam slot 0 is the baseSettings map itself, so changes made to
            // that entry reach the stored settings.
            devices[0] = deviceParam != null ? deviceParam : baseSettings;
        } catch (Exception e) {
            // Any failure is logged and the array returned with unfilled slots left null.
            BioLog.e(TAG, e);
        }
        return devices;
    }

    @Override
    public String toString() {
        // Returns null until a parseSettings call has created the base map.
        if (baseSettings != null) {
            return baseSettings.toString();
        } else {
            return null;
        }
    }
}
