/*
 * Gathers the settings of a face-processing task flow into one mutable object. Public fields carry
 * the defaults, and callers read or overwrite them directly before handing the object on. On
 * construction the field initializers run first, and then the instance block picks the detect
 * thread count from the Android device model, so detectThreadNum ends at 1 or 2 and not just its
 * declared 1. clone yields a field-by-field copy, and toString renders most settings as one line
 * of name=value pairs.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * There is no setter or validation, so any value is accepted and stored as is, for example a power
 * mode of 5 or a negative thread count. Range checks fall to whoever reads the fields.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenTaskFlowConfig implements Cloneable {

    /**
     * Levels for livenessPowerMode, featurePowerMode and pelsafenPowerMode, ordered from low (0) to
     * high (2). All three default to POWER_MODE_LOW.
     */
    public static final int POWER_MODE_LOW = 0;
    public static final int POWER_MODE_MIDDLE = 1;
    public static final int POWER_MODE_HIGH = 2;

    public boolean earlyAE = false;
    public boolean needAutoObtainGoodFace = true;
    public boolean keepDetecting = false;
    public boolean maskAsRisk = false;
    public float cropIRImageScale = 3;
    public boolean detectSeparation = false;
    public boolean enableBlox = false;
    public boolean useQualityScoreOrder = false;
    public int motion_type = -1;
    public int tbbThreadNum = 0;
    public int detectThreadNum = 1; // 默认值，构造时按设备型号重新设置
    public int qualityThreadNum = 1;
    public int willingThreadNum = 1;
    public int livenessThreadNum = 1;
    public int featureThreadNum = 1;
    public int normalModeType = 0;
    public boolean preCapture = false;
    public boolean isIDVerify = false;
    public boolean useSearchFirst = false;
    public int maxFetchBackTimeMs = 150;
    public int maxFetchBackTimeMsForNormal = 250;
    public int detectThreshold = 12000; // 检测时长阈值，单位毫秒
    public int THRESHOLD_S = 25;
    public boolean useEntryDetection = true;
    public boolean needRefluxFirstImage = false;
    public boolean alwaysUploadImage = false;
    /**
     * 是否需要基于网络状况降级
     */
    public boolean useNetworkDowngrade = false;

    public int livenessPowerMode = POWER_MODE_LOW;
    public int featurePowerMode = POWER_MODE_LOW;
    public int pelsafenPowerMode = POWER_MODE_LOW;

    public boolean careFaceIdChanged = true;
    public boolean careRecognizedIdChanged = false;
    /**
     * 是否需要SDK自动识别客户特征
     */
    public boolean needAutoRecognize = false;

    public int detectQueueSize = 1; // for face detect queue size

    public boolean needPredictAgeAndGender = false;

    public boolean needSaveBadCase = false;
    public boolean needReid = false;

    /**
     * 是否检测多人脸
     */
    public boolean needCheckMultiRisk = false;

    public boolean careMultiFaceRisk = false;

    /***
     * 选择哪种帧用于多人识别
     */
    public int mfrFrameType = 2;

    /**
     * 是否使用小模型
     */
    public boolean needLittleFeatureModel = false;

    // 注册临时Feature对象的空间大小
    public int capacity = 3;
    /**
     * 是否需要调用接入方流水线
     */
    public boolean needCustomerFlow = false;

    public boolean useGPU = false;
    public int gpuMask = 0;
    public int process_mode_type = 6;
    public boolean continue_mode = false;
    public boolean needPassByCustomerFlow = false;
    public boolean usePipeline = true;
    public boolean speedy_mode = false;

    public String dynamicActivityJson = "";
    // 按设备型号决定检测线程数
    {
        // Calling equalsIgnoreCase on the literal keeps a null Build.MODEL from throwing. A null
        // or unlisted model falls to the else branch and gets 2 threads. Matching ignores case, so
        // "alipayboxf6" also gets 1.
        String modelName = Build.MODEL;
        if ("AlipayBoxF6".equalsIgnoreCase(modelName)
                || "AlipayBoxF6E".equalsIgnoreCase(modelName)
                || "AlipayBoxP1".equalsIgnoreCase(modelName)) {
            // This block sits after the field declarations, so Java runs it after they are
            // initialised and its value replaces the declared default of 1. A caller can still
            // overwrite the field after construction.
            this.detectThreadNum = 1;
        } else {
            this.detectThreadNum = 2;
        }
    }

    /**
     * Object.clone copies each field without rerunning the instance block. The copy therefore
     * keeps the source's current detectThreadNum, including any value a caller set, and not the
     * model-based one. All fields are primitives or Strings, which are immutable, so the copy
     * shares no mutable state with the original. Because the class implements Cloneable, the
     * declared CloneNotSupportedException is not thrown here, but callers must still handle it and
     * cast the returned Object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        // Fields are concatenated in a fixed order that differs from declaration order. Power
        // modes print as raw ints (0, 1 or 2), not as constant names, and cropIRImageScale prints
        // as a float, such as 3.0 by default. Spacing around "=" varies between entries, so
        // anything parsing this string must allow for both "name=value" and "name =value".
        return "PelsafenTaskFlowConfig{" +
                "livenessPowerMode=" + livenessPowerMode +
                ", featurePowerMode=" + featurePowerMode +
                ", pelsafenPowerMode=" + pelsafenPowerMode +
                ", careFaceIdChanged=" + careFaceIdChanged +
                ", careRecognizedIdChanged=" + careRecognizedIdChanged +
                ", needAutoRecognize=" + needAutoRecognize +
                ", detectQueueSize=" + detectQueueSize +
                ", needPredictAgeAndGender=" + needPredictAgeAndGender +
                ", dynamicActivityJson=" + dynamicActivityJson +
                ", needSaveBadCase=" + needSaveBadCase +
                ", needReid=" + needReid +
                ", needCheckMultiRisk=" + needCheckMultiRisk +
                ", careMultiFaceRisk=" + careMultiFaceRisk +
                ", mfrFrameType=" + mfrFrameType +
                ", needLittleFeatureModel=" + needLittleFeatureModel +
                ", capacity=" + capacity +
                ", needCustomerFlow=" + needCustomerFlow +
                ", useGPU =" + useGPU +
                ", gpuMask =" + gpuMask +
                ", process_mode_type =" + process_mode_type +
                ", earlyAE =" + earlyAE +
                ", continue_mode =" + continue_mode +
                ", needPassByCustomerFlow=" + needPassByCustomerFlow +
                ", usePipeline =" + usePipeline +
                ", needAutoObtainGoodFace =" + needAutoObtainGoodFace +
                ", keepDetecting=" + keepDetecting +
                ", speedy_mode =" + speedy_mode +
                ", maskAsRisk =" + maskAsRisk +
                ", cropIRImageScale =" + cropIRImageScale +
                ", detectThreadNum =" + detectThreadNum +
                ", useQualityScoreOrder =" + useQualityScoreOrder +
                ", isIDVerify =" + isIDVerify +
                ", needRefluxFirstImage = " + needRefluxFirstImage +
                ", motion_type =" + motion_type +
                ", maxFetchBackTimeMs =" + maxFetchBackTimeMs +
                ", maxFetchBackTimeMsForNormal =" + maxFetchBackTimeMsForNormal +
                ", detectSeparation =" + detectSeparation +
                ", enableBlox =" + enableBlox +
                ", tbbThreadNum=" + tbbThreadNum +
                ", detectThreadNum=" + detectThreadNum +
                ", qualityThreadNum=" + qualityThreadNum +
                ", willingThreadNum=" + willingThreadNum +
                ", livenessThreadNum=" + livenessThreadNum +
                ", featureThreadNum=" + featureThreadNum +
                ", normalModeType =" + normalModeType +
                ", useSearchFirst =" + useSearchFirst +
                ", detectThreshold=" + detectThreshold +
                ", THRESHOLD_S=" + THRESHOLD_S +
                ", useEntryDetection=" + useEntryDetection +
                ", preCapture = " + preCapture +
                ", useNetworkDowngrade = " + useNetworkDowngrade +
                '}';
    }
}
