/*
 * Prepares the Pelsafen task-flow configuration in three layers: createTaskFlowConfig picks
 * mode-based defaults, applyJsonConfig overrides them from a JSON object, and loadRemoteConfig
 * reads the alg group from BizConfig over the result. All three work on the shared taskFlowConfig
 * field, which applyJsonConfig creates lazily from mode, so mode has to be set before that first
 * call. loadRemoteConfig needs taskFlowConfig to be non-null, as it is after applyJsonConfig has
 * run with a non-null object. needFaceIdRisk sits beside the task flow rather than inside it and
 * starts as true. The static instance is the shared holder.
 */
package face.config;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenTaskFlowConfig;
import app.quavorio.config2.FaceIdRiskConfig;
import app.text.LogHelper2;

/**
 * Pelsafen 任务流配置
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice",ExportJarName = "unknown",Level = "product",Product = "业务组件")
public class FaceTaskConfig {

    private static final String TAG = "e";
    public static FaceTaskConfig instance = new FaceTaskConfig();

    public FaceTaskConfig() {
        this.needFaceIdRisk = true;
    }

    // 需要face id 风控
    public boolean needFaceIdRisk;

    /**
     * Selects the defaults in createTaskFlowConfig by comparison with the names capture, facepay,
     * entrance, sign and idverify.
     */
    public String mode;

    /**
     * Created on the first applyJsonConfig call with a non-null object and reused afterwards, so
     * changing mode later does not change its defaults.
     */
    public PelsafenTaskFlowConfig taskFlowConfig;
    public FaceIdRiskConfig configSource;
    /**
     * 根据 mode 创建 Pelsafen 任务流的默认配置
     * @return 按 mode 设置了 capacity 等参数的任务流配置
     */
    public final PelsafenTaskFlowConfig createTaskFlowConfig() {
        // Capacity starts at 15; capture lowers it to 1 and idverify to 7, while entrance, sign
        // and facepay keep 15.
        int capacity = 15;
        if ("capture".equalsIgnoreCase(this.mode)) {
            capacity = 1;
        } else if ("idverify".equals(this.mode)) {
            capacity = 7;
        }
        PelsafenTaskFlowConfig config = new PelsafenTaskFlowConfig();
        config.capacity = capacity;
        // For a null or unrecognised mode only capacity is set, and every other field keeps its
        // PelsafenTaskFlowConfig default.
        if ("facepay".equalsIgnoreCase(this.mode) || "capture".equalsIgnoreCase(this.mode)) {
            //facepay and capture two mode config the same
            config.careFaceIdChanged = true;
        } else if ("entrance".equalsIgnoreCase(this.mode)) {
            // Entrance sets pelsafenPowerMode to 1 and tracks changes of the recognized id instead
            // of the face id.
            config.pelsafenPowerMode = 1;
            config.careFaceIdChanged = false;
            config.careRecognizedIdChanged = true;
        } else if ("sign".equalsIgnoreCase(this.mode)) {
            config.pelsafenPowerMode = 1;
            config.careFaceIdChanged = false;
            config.careRecognizedIdChanged = true;
            // Sign is entrance plus a detectQueueSize of 3; for example, mode "sign" yields
            // capacity 15, pelsafenPowerMode 1, careFaceIdChanged false, careRecognizedIdChanged
            // true and detectQueueSize 3.
            config.detectQueueSize = 3;
        } else if ("idverify".equalsIgnoreCase(this.mode)) {
            // Idverify sets pelsafenPowerMode to 0 and leaves careRecognizedIdChanged at its
            // default.
            config.pelsafenPowerMode = 0;
            config.careFaceIdChanged = false;
        }
        return config;
    }
    /**
     * 从Json中解析任务配置
     */
    public void applyJsonConfig(JSONObject taskConfig) {
        // A null object returns before taskFlowConfig is created, so a later loadRemoteConfig
        // still finds it null unless it was assigned elsewhere.
        if (taskConfig == null) {
            return;
        }
        // Mode defaults are applied only when no task flow exists yet; an existing one is updated
        // in place.
        if (taskFlowConfig == null) {
            taskFlowConfig = createTaskFlowConfig();
        }
        try {
            // Each key overrides only when it is present, so absent keys keep the mode default or
            // an earlier override.
            if (taskConfig.containsKey("livenessPowerMode")) {
                taskFlowConfig.livenessPowerMode = taskConfig.getIntValue("livenessPowerMode");
            }
            if (taskConfig.containsKey("pelsafenPowerMode")) {
                taskFlowConfig.pelsafenPowerMode = taskConfig.getIntValue("pelsafenPowerMode");
            }

            if (taskConfig.containsKey("featurePowerMode")){
                taskFlowConfig.featurePowerMode = taskConfig.getIntValue("featurePowerMode");
            }

            if (taskConfig.containsKey("detectQueueSize")) {
                taskFlowConfig.detectQueueSize = taskConfig.getIntValue("detectQueueSize");
            }


            if (taskConfig.containsKey("careFaceIdChanged")) {
                taskFlowConfig.careFaceIdChanged = taskConfig.getBooleanValue("careFaceIdChanged");
            }
            if (taskConfig.containsKey("careRecognizedIdChanged")) {
                taskFlowConfig.careRecognizedIdChanged = taskConfig.getBooleanValue("careRecognizedIdChanged");
            }
            if (taskConfig.containsKey("needAutoRecognize")) {
                taskFlowConfig.needAutoRecognize = taskConfig.getBooleanValue("needAutoRecognize");
            }
            if (taskConfig.containsKey("needPredictAgeAndGender")) {
                taskFlowConfig.needPredictAgeAndGender = taskConfig.getBooleanValue("needPredictAgeAndGender");
            }
            if (taskConfig.containsKey("needReid")){
                taskFlowConfig.needReid = taskConfig.getBooleanValue("needReid");
            }
            if (taskConfig.containsKey("needSaveBadCase")){
                taskFlowConfig.needSaveBadCase = taskConfig.getBooleanValue("needSaveBadCase");
            }

            if (taskConfig.containsKey("needFaceIdRisk")){
                // This flag is stored on the holder, not on taskFlowConfig.
                needFaceIdRisk = taskConfig.getBooleanValue("needFaceIdRisk");
            }

        } catch (Exception jSONException) {
            // A value that cannot be converted throws out of the sequence: fields set before it
            // keep their new values, the rest are skipped, and the error is only logged.
            BioLog.e(FaceTaskConfig.TAG, "parse JSONObject ZFaceModeConfig Exception:"  + jSONException);
        }
    }

    /**
     * 获取需要从服务端下发的Toyger 的配置参数
     * @return 更新后的任务流配置
     */
    public PelsafenTaskFlowConfig loadRemoteConfig() {
        // Each getConfig call passes the value from the earlier layers as its default, and every
        // line reads and writes taskFlowConfig, which must already exist.
        taskFlowConfig.capacity = BizConfig.getInstance().getConfig("alg", "capacity", taskFlowConfig.capacity);
        taskFlowConfig.careFaceIdChanged = BizConfig.getInstance().getConfig("alg", "careFaceIdChanged", taskFlowConfig.careFaceIdChanged);
        taskFlowConfig.pelsafenPowerMode = BizConfig.getInstance().getConfig("alg", "pelsafenPowerMode", taskFlowConfig.pelsafenPowerMode);
        taskFlowConfig.careRecognizedIdChanged = BizConfig.getInstance().getConfig("alg", "careRecognizedIdChanged", taskFlowConfig.careRecognizedIdChanged);
        taskFlowConfig.detectQueueSize = BizConfig.getInstance().getConfig("alg", "detectQueueSize", taskFlowConfig.detectQueueSize);
        taskFlowConfig.careMultiFaceRisk = BizConfig.getInstance().getConfig("alg", "careMultiFaceRisk", taskFlowConfig.careMultiFaceRisk);
        taskFlowConfig.maskAsRisk = BizConfig.getInstance().getConfig("alg", "maskAsRisk", taskFlowConfig.maskAsRisk);
        taskFlowConfig.mfrFrameType = BizConfig.getInstance().getConfig("alg", "mfrFrameType", taskFlowConfig.mfrFrameType);
        taskFlowConfig.earlyAE = BizConfig.getInstance().getConfig("alg", "earlyAE", taskFlowConfig.earlyAE);
        taskFlowConfig.featurePowerMode = BizConfig.getInstance().getConfig("alg", "featurePowerMode", taskFlowConfig.featurePowerMode);
        taskFlowConfig.livenessPowerMode = BizConfig.getInstance().getConfig("alg", "livenessPowerMode", taskFlowConfig.livenessPowerMode);
        taskFlowConfig.needAutoRecognize = BizConfig.getInstance().getConfig("alg", "needAutoRecognize", taskFlowConfig.needAutoRecognize);
        taskFlowConfig.needCheckMultiRisk = BizConfig.getInstance().getConfig("alg", "needCheckMultiRisk", taskFlowConfig.needCheckMultiRisk);
        taskFlowConfig.needCustomerFlow  = BizConfig.getInstance().getConfig("alg", "needCustomerFlow", taskFlowConfig.needCustomerFlow);
        taskFlowConfig.needLittleFeatureModel = BizConfig.getInstance().getConfig("alg", "needLittleFeatureModel", taskFlowConfig.needLittleFeatureModel);
        taskFlowConfig.needPassByCustomerFlow = BizConfig.getInstance().getConfig("alg", "needPassByCustomerFlow", taskFlowConfig.needPassByCustomerFlow);
        taskFlowConfig.needPredictAgeAndGender = BizConfig.getInstance().getConfig("alg", "needPredictAgeAndGender", taskFlowConfig.needPredictAgeAndGender);
        taskFlowConfig.needReid = BizConfig.getInstance().getConfig("alg", "needReid", taskFlowConfig.needReid);
        taskFlowConfig.needSaveBadCase = BizConfig.getInstance().getConfig("alg", "needSaveBadCase", taskFlowConfig.needSaveBadCase);
        taskFlowConfig.process_mode_type = BizConfig.getInstance().getConfig("alg", "process_mode_type", taskFlowConfig.process_mode_type);
        taskFlowConfig.useGPU = BizConfig.getInstance().getConfig("alg", "useGPU", taskFlowConfig.useGPU);
        taskFlowConfig.gpuMask = BizConfig.getInstance().getConfig("alg", "gpuMask", taskFlowConfig.gpuMask);
        taskFlowConfig.usePipeline = BizConfig.getInstance().getConfig("alg", "usePipeline", taskFlowConfig.usePipeline);
        taskFlowConfig.keepDetecting = BizConfig.getInstance().getConfig("alg", "keepDetecting", taskFlowConfig.keepDetecting);
        taskFlowConfig.tbbThreadNum = BizConfig.getInstance().getConfig("alg", "tbbThreadNum", taskFlowConfig.tbbThreadNum);
        taskFlowConfig.detectThreadNum = BizConfig.getInstance().getConfig("alg", "detectThreadNum", taskFlowConfig.detectThreadNum);
        // normalModeType is read from the alg key nofeelThunderModeType, not from a key of its own
        // name.
        taskFlowConfig.normalModeType = BizConfig.getInstance().getConfig("alg", "nofeelThunderModeType", taskFlowConfig.normalModeType);
        taskFlowConfig.qualityThreadNum = BizConfig.getInstance().getConfig("alg", "qualityThreadNum", taskFlowConfig.qualityThreadNum);
        taskFlowConfig.willingThreadNum = BizConfig.getInstance().getConfig("alg", "willingThreadNum", taskFlowConfig.willingThreadNum);
        // Unlike the lines around it, featureThreadNum defaults to the fixed value 2, not to what
        // the task flow already held.
        taskFlowConfig.featureThreadNum = BizConfig.getInstance().getConfig("alg", "featureThreadNum", 2);
        taskFlowConfig.livenessThreadNum = BizConfig.getInstance().getConfig("alg", "livenessThreadNum", taskFlowConfig.livenessThreadNum);
        // detectSeparation likewise defaults to false rather than to its current value.
        boolean useDetectSeparation = BizConfig.getInstance().getConfig("alg", "useDetectSeparation", false);
        // Self rendering on the camera device turns blox off: enableBlox is true only when
        // isEnableSelfRender is false.
        boolean isEnableSelfRender = CameraInterface.getInstance().getDeviceSetting().isEnableSelfRender();

        taskFlowConfig.enableBlox = !isEnableSelfRender;
        taskFlowConfig.detectSeparation = useDetectSeparation;
        // From here, useQualityScoreOrder, maxFetchBackTimeMs, maxFetchBackTimeMsForNormal,
        // useSearchFirst, useEntryDetection, THRESHOLD_S and detectThreshold take fixed defaults
        // (true, 150, 250, false, false, 25, 12000) instead of their current values;
        // cropIRImageScale is the one exception.
        taskFlowConfig.useQualityScoreOrder = BizConfig.getInstance().getConfig("alg","useQualityScoreOrder",true);
        taskFlowConfig.cropIRImageScale = BizConfig.getInstance().getConfig("alg","cropIRImageScale",taskFlowConfig.cropIRImageScale);
        taskFlowConfig.maxFetchBackTimeMs = BizConfig.getInstance().getConfig("alg","maxFetchBackTimeMs",150);
        taskFlowConfig.maxFetchBackTimeMsForNormal = BizConfig.getInstance().getConfig("alg","maxFetchBackTimeMsForNormal",250);

        taskFlowConfig.useSearchFirst = BizConfig.getInstance().getConfig("alg","useSearchFirst",false);
        taskFlowConfig.useEntryDetection = BizConfig.getInstance().getConfig("alg", "useEntryDetection",false);
        taskFlowConfig.THRESHOLD_S = BizConfig.getInstance().getConfig("alg", "THRESHOLD_S", 25);
        taskFlowConfig.detectThreshold = BizConfig.getInstance().getConfig("alg", "detectThreshold", 12000);

        // The same taskFlowConfig object is returned, so callers share it with this holder.
        return taskFlowConfig;
    }

    public String toString() {
        // Returns null when no task flow has been created yet; otherwise only the power modes and
        // capacity are printed.
        if (taskFlowConfig != null) {
            StringBuilder pelsafenTaskFlowConfig = LogHelper2.create("PelsafenTaskFlowConfig{");
            pelsafenTaskFlowConfig.append(", livenessPowerMode=").append(this.taskFlowConfig.livenessPowerMode);
            pelsafenTaskFlowConfig.append(", featurePowerMode=").append(this.taskFlowConfig.featurePowerMode);
            pelsafenTaskFlowConfig.append(", pelsafenPowerMode=").append(this.taskFlowConfig.pelsafenPowerMode);
            pelsafenTaskFlowConfig.append(", capacity=").append(this.taskFlowConfig.capacity);
            pelsafenTaskFlowConfig.append("}");
            return pelsafenTaskFlowConfig.toString();
        }
        return null;
    }
}
