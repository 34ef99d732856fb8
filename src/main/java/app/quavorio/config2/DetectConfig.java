/*
 * Holds the face detection settings and spreads configuration from a string map into shared config
 * singletons. configure stores the scene and verify mode, sets the face mode, and parses the
 * optional zolozConfig JSON into device settings. In verify mode 1 it also resets and fills the
 * algorithm, search and task configs. It then reads pose limits, distance limits and on/off
 * detection flags into this object, whose fields keep their -1000 "not set" defaults until
 * configure supplies values.
 */
package app.quavorio.config2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import face.config.FaceAlgorithmConfig;
import face.config.FaceDeviceSetting;
import face.config.FaceModeConfig;
import face.config.FaceSearchConfig2;
import face.config.FaceTaskConfig;

import java.util.HashMap;
import java.util.Map;

// Detect 检测
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DetectConfig {
    /**
     * Shared instance, like the static instance fields of the other config classes used by
     * configure.
     */
    public static DetectConfig instance = new DetectConfig();

    //被赋值
    public boolean depthEnabled = false;
    /**
     * A value of -1000 here and below means not set. The detection flag fields otherwise hold 1
     * for on and 0 for off.
     */
    public float pitchMax = -1000;
    public float pitchMin = -1000;
    public float yawMax = -1000;
    public float yawMin = -1000;
    public int maskAsRisk = -1000;
    public int maxRecognitionDetectDistance = -1000;
    public int maxRecognitionDistance = -1000;
    public int sunglassesDetect = -1000;
    public int bangsDetect = -1000;
    public int hatDetect = -1000;
    public int maskDetect = -1000;

    public boolean configured = false;
    //变量
    public int sceneType = 0;
    public int verifyMode = 0;

    public DetectConfig() {
    }

    /**
     * Returns the named value as a float. It returns -1000 when the map or key is absent or the
     * text is not a number. For example, "15.5" gives 15.5 and "abc" gives -1000. A null value
     * also gives -1000 because parseFloat throws and the exception is caught.
     */
    public static float parseFloatParam(Map<String, String> configMap, String name) {
        try {
            if (configMap != null && configMap.containsKey(name)) {
                return Float.parseFloat(configMap.get(name));
            }
        } catch (Exception e) {
            BioLog.i("dealPoseValue exception" + e);
        }
        return -1000;
    }

    public boolean isVerifyModeFour() {
        return this.verifyMode == 4;
    }

    public boolean isVerifyModeOne() {
        return this.verifyMode == 1;
    }

    public boolean isSceneOne() {
        return this.sceneType == 1;
    }

    /**
     * configMap must be non-null: only the first two lookups check for null, and later lookups
     * call it directly. The caller's map is also changed, because verifyMode is removed from it.
     */
    public void configure(Map<String, String> configMap, int sceneType, String bizTypeValue, boolean depthEnabled) {
        this.sceneType = sceneType;

        if (configMap != null && configMap.containsKey("verifyMode")) {
            // Removing the key keeps it out of the map handed to applyConfigMap. A value that is
            // not an integer throws NumberFormatException out of configure. Without the key,
            // verifyMode keeps its earlier value.
            verifyMode = Integer.valueOf(String.valueOf(configMap.remove("verifyMode")));
        }

        //"ladyBirdEnable" 取值 true/false
        if (configMap != null && configMap.containsKey("ladyBirdEnable")) {
            Boolean.parseBoolean(configMap.get("ladyBirdEnable"));
        }

        //value 如 sign/facepay/entrance ...
        FaceModeConfig modeConfig = FaceModeConfig.instance;
        modeConfig.faceMode = "facepay";
        // The face mode ends up as bizTypeValue, which also decides the sign and entrance special
        // cases below.
        modeConfig.faceMode = bizTypeValue;
        modeConfig.applyConfigMap(configMap);

        //不为 null 表示有配置
        JSONObject zolozJsonObject = null;
        // zolozJsonObject stays null when the key is missing or its text is empty, and the parsers
        // below then receive null. Text that fastjson cannot parse makes it throw out of
        // configure.
        if (configMap.containsKey("zolozConfig")) {
            String strZolozConfig = configMap.get("zolozConfig");
            if (!TextUtils.isEmpty(strZolozConfig)) {
                zolozJsonObject = JSON.parseObject(strZolozConfig);
            }
        }
        String mode = modeConfig.faceMode;

        FaceDeviceSetting deviceSetting = FaceDeviceSetting.instance;
        // Fresh maps drop any settings from a previous configure before the new JSON is parsed.
        deviceSetting.baseSettings = new HashMap();
        deviceSetting.mergedSettings = new HashMap();
        deviceSetting.parseSettings(zolozJsonObject);

        this.depthEnabled = depthEnabled;

        this.configured = false;
        // Only verify mode 1 rebuilds the algorithm, search and task configs. For other modes they
        // keep whatever they held before.
        if (isVerifyModeOne()) {
            FaceAlgorithmConfig algorithmConfig = FaceAlgorithmConfig.instance;
            algorithmConfig.resetDefaults();

            algorithmConfig.faceMode = mode;
            // Defaults are reset and set before the JSON is parsed. Sign and entrance widen the
            // IOD range to 0 through 1.
            if ("sign".equalsIgnoreCase(mode) || "entrance".equalsIgnoreCase(mode)) {
                algorithmConfig.maxIod = 1.0f;
                algorithmConfig.minIod = 0f;
            }
            algorithmConfig.parseFromJson(zolozJsonObject);

            FaceSearchConfig2 searchConfig2 = FaceSearchConfig2.instance;
            // Search defaults are security level 14, lowered to 10 for entrance and sign, with
            // topN 2 and deltaT 10. No JSON is applied to them here.
            searchConfig2.securityLevel = 14;
            searchConfig2.topN = 2;
            searchConfig2.deltaT = 10;
            if ("entrance".equalsIgnoreCase(mode) || "sign".equalsIgnoreCase(mode)) {
                searchConfig2.securityLevel = 10;
            }

            FaceTaskConfig taskConfig = FaceTaskConfig.instance;
            taskConfig.mode = mode;
            taskConfig.taskFlowConfig = taskConfig.createTaskFlowConfig();
            taskConfig.needFaceIdRisk = true;
            taskConfig.applyJsonConfig(zolozJsonObject);
        }

        // Pose limits are re-read on every call, so a key dropped from the map goes back to -1000.
        pitchMax = parseFloatParam(configMap, "pitchMax");
        pitchMin = parseFloatParam(configMap, "pitchMin");
        yawMax = parseFloatParam(configMap, "yawMax");
        yawMin = parseFloatParam(configMap, "yawMin");

        // 算法检测距离调节参数
        if (configMap.containsKey("maxRecognitionDetectDistance")) {
            // Unlike the flags below, a missing distance key keeps the earlier value. Only a
            // non-integer value resets it to -1000; for example, "60" gives 60 and "60cm" gives
            // -1000.
            try {
                maxRecognitionDetectDistance = Integer.parseInt(
                        configMap.get("maxRecognitionDetectDistance"));
            } catch (Exception e) {
                BioLog.i("getDetectDistanceMax exception" + e);
                maxRecognitionDetectDistance = -1000;
            }
        }

        // 算法上报距离调节参数
        if (configMap.containsKey("maxRecognitionDistance")) {
            // Same rule as the detection distance: an absent key keeps the old value, and an
            // unparsable one gives -1000.
            try {
                maxRecognitionDistance = Integer.parseInt(
                        configMap.get("maxRecognitionDistance"));
            } catch (Exception e) {
                BioLog.i("getDepthDistanceMax exception" + e);
                maxRecognitionDistance = -1000;
            }
        }

        //false-off, true-on
        if (configMap.containsKey("maskAsRisk")) {
            // Boolean.parseBoolean is true only for "true" in any letter case, so "yes", "1" or a
            // null value all give 0. A missing key gives -1000.
            boolean isMaskAsRisk = Boolean.parseBoolean(configMap.get("maskAsRisk"));
            if (isMaskAsRisk) {
                maskAsRisk = 1;
            } else {
                maskAsRisk = 0;
            }
        } else {
            maskAsRisk = -1000;
        }


        // "maskDetect" 是否打开口罩检测， true-打开，false-关闭
        if (configMap.containsKey("maskDetect")) {
            boolean isMaskDetect = Boolean.parseBoolean(configMap.get("maskDetect"));
            if (isMaskDetect) {
                maskDetect = 1;
            } else {
                maskDetect = 0;
            }
        } else {
            maskDetect = -1000;
        }

        // "sunglassesDetect" 是否打开墨镜检测， true-打开，false-关闭
        if (configMap.containsKey("sunglassesDetect")) {
            // Uses the same three-way mapping as maskAsRisk: 1, 0 or -1000.
            boolean flag = Boolean.parseBoolean(configMap.get("sunglassesDetect"));
            sunglassesDetect = (flag ? 1 : 0);
        } else {
            sunglassesDetect = -1000;
        }

        // "bangsDetect" 是否打开刘海检测， true-打开，false-关闭
        if (configMap.containsKey("bangsDetect")) {
            boolean flag = Boolean.parseBoolean(configMap.get("bangsDetect"));
            bangsDetect = (flag ? 1 : 0);
        } else {
            bangsDetect = -1000;
        }

        // "hatDetect" 是否打开帽子检测， true-打开，false-关闭
        if (configMap.containsKey("hatDetect")) {
            boolean flag = Boolean.parseBoolean(configMap.get("hatDetect"));
            hatDetect = (flag ? 1 : 0);
        } else {
            hatDetect = -1000;
        }
    }

}
