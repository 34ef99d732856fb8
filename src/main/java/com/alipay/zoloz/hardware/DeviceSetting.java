/*
 * Holds one camera configuration as private fields with literal defaults, most exposed only
 * through getters and a few through setters. Every Auto flag starts true, most numeric fields
 * start at 0, and most other booleans start false. convert maps a loosely typed value onto the
 * Java type a field declares and returns null when it cannot. The copy constructor and toString
 * both walk the declared non-static fields by reflection, so a field added to the class is copied
 * and printed with no further changes.
 */
package com.alipay.zoloz.hardware;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Camera settings of one sensor. AbsCameraImpl.setDeviceSetting(Map...) fills the fields by their
 * names from the configuration maps (through convert); an "…Auto" flag left true means the camera
 * backend chooses that value itself.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class DeviceSetting {
    private boolean serialOp = false;
    private boolean slir = false;
    private boolean slirSwitch = false;
    private boolean cameraAuto = true;
    private int cameraID = 0;
    private boolean solutionAuto = true;
    private int solutionWidth = 0;
    private int solutionHeight = 0;
    private int width = 0;
    private int height = 0;
    private boolean algorithmAuto = true;
    private int algorithmAngle = 0;
    private boolean mirrorAuto = true;
    private boolean isMirror = false;
    private boolean displayAuto = true;
    private int displayAngle = 0;
    private boolean displayMirrorAuto = true;
    private boolean isDisplayMirror = false;
    private int zoom = 0;
    /**
     * Unlike most numbers here, fpsRate, faceAeInterCnt, delayAeTime, touchAECacheDuration and the
     * two perfLevel rates start non-zero.
     */
    private int fpsRate = 30;
    private boolean faceAE = true;
    private boolean bUseIspFaceAe = false;
    private int faceAeInterCnt = 1;
    private int delayAeTime = 1000;
    /**
     * This is a long while delayAeTime is an int, so convert targets long here: "1500" becomes
     * 1500L.
     */
    private long touchAECacheDuration = 1000;
    private boolean clearTouchAe = false;
    private boolean readAeGain = false;
    private boolean readCameraTemperature = false;
    /**
     * The m prefix carries into the getter names getmExposureTime and getmSensitivity and into
     * toString's output.
     */
    private long mExposureTime = 0;
    private int mSensitivity = 0;
    private boolean enableSelfRender = false;
    private boolean fastRenderer = false;
    private boolean asyncRender = false;
    private boolean beauty = false;
    private boolean enableSticker = false;
    /**
     * String fields start null; convert turns any non-null value into its text, so a number 7
     * becomes "7".
     */
    private String stickerTemplate = null;
    private String effectIotConfig = null;
    private String effectFaceBeauty = null;
    /**
     * Float fields take convert's float path: "2.5" becomes 2.5f, and a Double 2.5 goes through
     * floatValue.
     */
    private float faceFrameLineWidth = 0f;
    private String faceFrameLineColor = null;
    private float faceFrameCornerRadio = 0f;
    private String faceRectStyle = null;
    private int perfLevel = 0;
    private int perfLevelCameraFps = 15;
    private int perfLevelRenderFps = 15;
    private int renderFpsMaxCheckCount = 0;
    private boolean releaseCameraAfterUse = false;
    private boolean resetUsbAfterError = true;
    private boolean keepIrStream = false;
    private boolean useKeepColorStream = false;
    private boolean usePreOpenDepth = false;
    private boolean rePreviewEnable = false;
    private boolean ispInterleave = false;
    private boolean dualCamera = false;
    private int f6StreamType = 0;
    private boolean androidUseCamera2 = false;
    private boolean threeStreamInCam2 = false;
    private boolean useCode5M = false;
    private boolean s1Camera2 = false;
    private boolean s1FastSwitch = false;
    private boolean s1OpenLdp = false;
    private boolean s1FaceDisOptimizeLdp = false;
    private boolean s1DepthFaceAe = false;
    private int s1IrIgnoreNum = 0;

    public DeviceSetting() {
    }

    /** A copy of every field of other. */
    public DeviceSetting(DeviceSetting other) {
        // Private fields are readable here without setAccessible because the reflective caller is
        // this class itself. Each value is assigned as is, so String fields end up sharing the
        // same immutable instances.
        for (Field field : DeviceSetting.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    // A null other makes Field.get throw NullPointerException for these instance
                    // fields.
                    field.set(this, field.get(other));
                } catch (IllegalAccessException e) {
                    // The checked exception is wrapped, so callers need no try block.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Converts a configuration value to a field type: numbers and their strings to the number
     * types, booleans and "true"/"false" to boolean, anything to String. Null when it cannot.
     */
    public static Object convert(Class<?> type, Object value) {
        // Null in gives null out, the same result as an unconvertible value, so a caller cannot
        // tell the two apart.
        if (value == null) {
            return null;
        }
        // For a boxed target such as Integer.class an Integer returns unchanged. For a primitive
        // target such as int.class isInstance is false for every value, so an Integer 5 continues
        // below and comes back as intValue 5.
        if (type.isInstance(value)) {
            return value;
        }
        // The text form serves both for parsing and as the result when the target is String.
        String text = String.valueOf(value);
        try {
            if (type == int.class || type == Integer.class) {
                // Numbers are narrowed rather than parsed: Double 3.9 gives 3 and Long 4294967297
                // wraps to 1. Strings are trimmed first, so " 42 " gives 42 while "3.5" throws and
                // ends as null.
                return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text.trim());
            }
            if (type == long.class || type == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text.trim());
            }
            if (type == float.class || type == Float.class) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text.trim());
            }
            if (type == double.class || type == Double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text.trim());
            }
            if (type == boolean.class || type == Boolean.class) {
                // The comparison is not trimmed: "TRUE" gives true, but " true" and the number 1
                // both give null.
                if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
                    return Boolean.valueOf(text);
                }
                return null;
            }
        } catch (NumberFormatException e) {
            // Any parse failure returns null instead of propagating.
            return null;
        }
        // Any non-null value becomes its text for a String target; types with no branch above,
        // such as char or short, get null.
        return type == String.class ? text : null;
    }

    /**
     * Fields with only a getter have no setter in this class, so outside it they change only
     * through reflection.
     */
    public boolean isSerialOp() {
        return serialOp;
    }

    /**
     * The getter and setter use the name Ir but read and write slir, which toString prints under
     * the name slir.
     */
    public boolean isIr() {
        return slir;
    }

    public void setIr(boolean slir) {
        this.slir = slir;
    }

    public boolean isSlirSwitch() {
        return slirSwitch;
    }

    public boolean isCameraAuto() {
        return cameraAuto;
    }

    public int getCameraID() {
        return cameraID;
    }

    public void setCameraID(int cameraID) {
        this.cameraID = cameraID;
    }

    public boolean isSolutionAuto() {
        return solutionAuto;
    }

    public int getSolutionWidth() {
        return solutionWidth;
    }

    public int getSolutionHeight() {
        return solutionHeight;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isAlgorithmAuto() {
        return algorithmAuto;
    }

    public int getAlgorithmAngle() {
        return algorithmAngle;
    }

    public void setAlgorithmAngle(int algorithmAngle) {
        this.algorithmAngle = algorithmAngle;
    }

    public boolean isMirrorAuto() {
        return mirrorAuto;
    }

    public boolean isMirror() {
        return isMirror;
    }

    public void setMirror(boolean isMirror) {
        this.isMirror = isMirror;
    }

    public boolean isDisplayAuto() {
        return displayAuto;
    }

    public int getDisplayAngle() {
        return displayAngle;
    }

    public void setDisplayAngle(int displayAngle) {
        this.displayAngle = displayAngle;
    }

    public boolean isDisplayMirrorAuto() {
        return displayMirrorAuto;
    }

    public boolean isDisplayMirror() {
        return isDisplayMirror;
    }

    public int getZoom() {
        return zoom;
    }

    public int getFpsRate() {
        return fpsRate;
    }

    public boolean isFaceAE() {
        return faceAE;
    }

    public void setFaceAE(boolean faceAE) {
        this.faceAE = faceAE;
    }

    public boolean isUseIspFaceAe() {
        return bUseIspFaceAe;
    }

    public void setUseIspFaceAe(boolean bUseIspFaceAe) {
        this.bUseIspFaceAe = bUseIspFaceAe;
    }

    public int getFaceAeInterCnt() {
        return faceAeInterCnt;
    }

    public void setFaceAeInterCnt(int faceAeInterCnt) {
        this.faceAeInterCnt = faceAeInterCnt;
    }

    public int getDelayAeTime() {
        return delayAeTime;
    }

    public void setDelayAeTime(int delayAeTime) {
        this.delayAeTime = delayAeTime;
    }

    public long getTouchAECacheDuration() {
        return touchAECacheDuration;
    }

    public boolean isClearTouchAe() {
        return clearTouchAe;
    }

    public boolean isReadAeGain() {
        return readAeGain;
    }

    public boolean isReadCameraTemperature() {
        return readCameraTemperature;
    }

    public long getmExposureTime() {
        return mExposureTime;
    }

    public int getmSensitivity() {
        return mSensitivity;
    }

    public boolean isEnableSelfRender() {
        return enableSelfRender;
    }

    public void setEnableSelfRender(boolean enableSelfRender) {
        this.enableSelfRender = enableSelfRender;
    }

    public boolean isFastRenderer() {
        return fastRenderer;
    }

    public void setFastRenderer(boolean fastRenderer) {
        this.fastRenderer = fastRenderer;
    }

    public boolean isAsyncRender() {
        return asyncRender;
    }

    public boolean isBeauty() {
        return beauty;
    }

    public void setBeauty(boolean beauty) {
        this.beauty = beauty;
    }

    public boolean isEnableSticker() {
        return enableSticker;
    }

    public String getStickerTemplate() {
        return stickerTemplate;
    }

    public String getEffectIotConfig() {
        return effectIotConfig;
    }

    public String getEffectFaceBeauty() {
        return effectFaceBeauty;
    }

    public float getFaceFrameLineWidth() {
        return faceFrameLineWidth;
    }

    public String getFaceFrameLineColor() {
        return faceFrameLineColor;
    }

    public float getFaceFrameCornerRadio() {
        return faceFrameCornerRadio;
    }

    public String getFaceRectStyle() {
        return faceRectStyle;
    }

    public int getPerfLevel() {
        return perfLevel;
    }

    public int getPerfLevelCameraFps() {
        return perfLevelCameraFps;
    }

    public void setPerfLevelCameraFps(int perfLevelCameraFps) {
        this.perfLevelCameraFps = perfLevelCameraFps;
    }

    public int getPerfLevelRenderFps() {
        return perfLevelRenderFps;
    }

    public void setPerfLevelRenderFps(int perfLevelRenderFps) {
        this.perfLevelRenderFps = perfLevelRenderFps;
    }

    /**
     * The lowercase r in getrenderFpsMaxCheckCount is how the method is named, so callers must
     * spell it that way.
     */
    public int getrenderFpsMaxCheckCount() {
        return renderFpsMaxCheckCount;
    }

    public boolean isReleaseCameraAfterUse() {
        return releaseCameraAfterUse;
    }

    public boolean isResetUsbAfterError() {
        return resetUsbAfterError;
    }

    public void setResetUsbAfterError(boolean resetUsbAfterError) {
        this.resetUsbAfterError = resetUsbAfterError;
    }

    public boolean isKeepIrStream() {
        return keepIrStream;
    }

    public boolean isUseKeepColorStream() {
        return useKeepColorStream;
    }

    public boolean isUsePreOpenDepth() {
        return usePreOpenDepth;
    }

    public boolean isRePreviewEnable() {
        return rePreviewEnable;
    }

    public boolean isIspInterleave() {
        return ispInterleave;
    }

    public boolean isDualCamera() {
        return dualCamera;
    }

    public int getF6StreamType() {
        return f6StreamType;
    }

    public boolean isAndroidUseCamera2() {
        return androidUseCamera2;
    }

    public void setAndroidUseCamera2(boolean androidUseCamera2) {
        this.androidUseCamera2 = androidUseCamera2;
    }

    public boolean isThreeStreamInCam2() {
        return threeStreamInCam2;
    }

    public boolean isUseCode5M() {
        return useCode5M;
    }

    public boolean isS1Camera2() {
        return s1Camera2;
    }

    public boolean isS1FastSwitch() {
        return s1FastSwitch;
    }

    public boolean isS1OpenLdp() {
        return s1OpenLdp;
    }

    public boolean isS1FaceDisOptimizeLdp() {
        return s1FaceDisOptimizeLdp;
    }

    public boolean isS1DepthFaceAe() {
        return s1DepthFaceAe;
    }

    public int getS1IrIgnoreNum() {
        return s1IrIgnoreNum;
    }

    public void setS1IrIgnoreNum(int s1IrIgnoreNum) {
        this.s1IrIgnoreNum = s1IrIgnoreNum;
    }

    @Override
    public String toString() {
        // The output looks like "DeviceSetting{serialOp=false, slir=false, ...}". Its field order
        // is whatever getDeclaredFields returns, which the JDK does not promise to match
        // declaration order.
        StringBuilder sb = new StringBuilder("DeviceSetting{");
        for (Field field : DeviceSetting.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    // Null Strings print as "null", and boxed values print through their own
                    // toString.
                    sb.append(field.getName()).append('=').append(field.get(this)).append(", ");
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Every field appends ", ", and the class has instance fields, so the last two characters
        // are always that separator and are dropped here.
        sb.setLength(sb.length() - 2);
        return sb.append('}').toString();
    }
}
