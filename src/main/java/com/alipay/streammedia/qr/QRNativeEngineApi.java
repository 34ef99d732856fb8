/*
 * Wraps a native QR and barcode engine behind Java methods. Static code loads the qrengine library
 * once and runs a pluggable signature check. Each instance holds two native handles: instanceId
 * for the decoding engine made by initEngine, and detectInstanceId for the separate detection
 * engine made by initQrDetect. Most public methods forward to one native call with the matching
 * handle, skip it while that handle is -1, and rewrap any Error as a QrNativeException with
 * RUNTIME_ERROR. Three decode wrappers also stamp the result with a SensitivityLevel and run the
 * private tilt filter on it.
 */
package com.alipay.streammedia.qr;

import android.graphics.Bitmap;
import android.hardware.HardwareBuffer;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product",
        Product = "业务组件")
public class QRNativeEngineApi {

    /**
     * Tilt tolerance passed to the decode wrappers. Its index is copied into
     * QrDecodeResult.sensitivityLevel, and the constant itself picks the threshold in the private
     * check: HIGH never sets the filter flag, NORMAL uses 0.1 and LOW uses 0.05 on the first
     * item's rotates values.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product",
            Product = "业务组件")
    public enum SensitivityLevel {
        HIGH(0, "无限制"),
        NORMAL(1, "pitch或yaw偏转角度约小于60度"),
        LOW(2, "pitch或yaw偏转角度约小于30度");

        /**
         * index and name are not final and have public setters, so they are mutable state shared
         * by every user of the constant; getNameByIndex and the decode wrappers read the current
         * values, not the declared ones.
         */
        private int index;
        private String name;

        SensitivityLevel(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return this.index;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Changing an index affects all callers. For example, after LOW.setIndex(1),
         * getNameByIndex(1) returns NORMAL's name, because the search stops at the first match in
         * declaration order and NORMAL comes first.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Linear search over the constants by their current index, returning the matching
         * constant's label. An index that matches none, such as 7 or -1, gets the fixed fallback
         * text instead of null.
         */
        public static String getNameByIndex(int index) {
            SensitivityLevel[] levels = values();
            // The bound 3 equals the number of constants. It has to be changed along with the
            // enum, since a larger bound would index past the array from values() and a smaller
            // one would skip the last constants.
            for (int i = 0; i < 3; ++i) {
                SensitivityLevel level = levels[i];
                if (level.getIndex() == index) {
                    return level.getName();
                }
            }

            return "Unknown Level!";
        }
    }

    /**
     * Chooses which code families the engine tries and in which order. Only getIndex() crosses
     * into native code, as the modelIndex argument of each decode call, so the indices 0 to 3 are
     * the contract with the library.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product",
            Product = "业务组件")
    public enum WorkMode {
        /**
         * 二维码模式
         */
        QR(0, "二维码模式"),
        /**
         * 一维码模式
         */
        ONED(1, "一维码模式"),
        /**
         * 一维码优先模式
         */
        ALL_ONED_FIRST(2, "一维码优先模式"),
        /**
         * 二维码优先模式
         */
        ALL_QR_FIRST(3, "二维码优先模式");

        /**
         * Mutable like SensitivityLevel's fields: a setIndex call changes the modelIndex every
         * later decode sends for that constant, in every instance of the wrapper.
         */
        private int index;
        private String name;

        WorkMode(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return this.index;
        }

        public String getName() {
            return this.name;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Same first-match search as SensitivityLevel.getNameByIndex. For example,
         * getNameByIndex(2) returns ALL_ONED_FIRST's label and getNameByIndex(4) returns the
         * fallback.
         */
        public static String getNameByIndex(int index) {
            WorkMode[] modes = values();
            // Bound 4 is the number of WorkMode constants and must follow the enum if a mode is
            // added or removed.
            for (int i = 0; i < 4; ++i) {
                WorkMode mode = modes[i];
                if (mode.getIndex() == index) {
                    return mode.getName();
                }
            }

            return "Unknown mode!";
        }
    }


    /**
     * DetectMode:detected mode(oned/qr/all)
     * detected_status:
     * 0x1:normal-qr detect
     * 0x2:xnn-qr detect
     * 0x3:xnn-qr and normal-qr detect
     * 0x4:oned detect
     * 0x8:oned and qr detect
     * 0x0:detect failed
     *
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product",
            Product = "业务组件")
    public enum DetectMode {
        /**
         * Indices mirror the detectedStatus codes listed in the comment above. getDetectMode turns
         * a status into one of these constants; statuses 5 to 7 and anything above 8 have no
         * constant of their own and are mapped to ALL there.
         */
        NA(0, "检测失败"),
        NORMAL_QR(1, "qr检测模块-检测到二维码"),
        XNN_QR(2, "XNN检测模块-检测到二维码"),
        XNN_NORMAL_QR(3, "qr和XNN检测模块-检测到二维码"),
        ONED(4, "检测到一维码"),
        ALL(8, "检测到一维码和二维码");

        private int index;
        private String name;

        DetectMode(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return this.index;
        }

        public String getName() {
            return this.name;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Looks up labels only. Unlike getDetectMode, an unlisted status such as 5 gives the
         * fallback text here, not ALL's label.
         */
        public static String getNameByIndex(int index) {
            DetectMode[] modes = values();
            // Bound 6 is the number of DetectMode constants, so the array from values() is never
            // read past its end while the enum keeps six members.
            for (int i = 0; i < 6; ++i) {
                DetectMode mode = modes[i];
                if (mode.getIndex() == index) {
                    return mode.getName();
                }
            }

            return "Unknown mode!";
        }
    }

    private static final String TAG = "QRNativeEngine";
    /**
     * Default loader used when loadLibrariesOnce receives null. System.loadLibrary maps the bare
     * name to the platform file name, for example libqrengine.so on Android.
     */
    private static final LibLoader sLocalLibLoader = new LibLoader() {
        @Override public void loadLibrary(String libName) {
            System.loadLibrary(libName);
        }
    };
    /**
     * Static and volatile. It is written only inside the synchronized block in loadLibrariesOnce,
     * and it turns true only after loadLibrary returns without throwing.
     */
    private static volatile boolean mIsLibLoaded = false;

    //so签名校验默认实现：签名校验一定通过
    private static SoSignCheck sLocalSignCheck = null;
    /**
     * Serves two roles: the fallback chosen in check() while sLocalSignCheck is null, and the
     * value setAppSignCheck stores when given null.
     */
    private static final SoSignCheck sLocalSoSignChecker = new SoSignCheck() {
        @Override public boolean check() {
            return true;
        }
    };
    /**
     * api签名校验方法。
     *
     * @return boolean 签名校验结果。
     */
    public static boolean check() throws QrNativeException {
        try{
            // sLocalSignCheck starts as null and is assigned only by setAppSignCheck; until then
            // the built-in checker is used. Only Errors thrown by the checker are wrapped.
            SoSignCheck signCheck = sLocalSignCheck != null ? sLocalSignCheck : sLocalSoSignChecker;
            return signCheck.check();
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }

    }
    /**
     * 加载所需的so依赖。
     *
     */
    public static void loadLibrariesOnce(LibLoader libLoader) throws QrNativeException{
        // Locking on SoLoadLock.class makes concurrent first calls load the library at most once.
        // Once mIsLibLoaded is true, later calls return without touching their loader, so a
        // different libLoader passed afterwards is ignored.
        synchronized (SoLoadLock.class) {
            if (!mIsLibLoaded) {
                LibLoader cLibLoader = libLoader;
                if (cLibLoader == null) {
                    cLibLoader = sLocalLibLoader;
                }
                try {
                    // If loadLibrary throws, the next line is skipped and mIsLibLoaded stays
                    // false, so a later call runs the loader again.
                    cLibLoader.loadLibrary("qrengine");
                    mIsLibLoaded = true;
                } catch (Exception e) {
                    e.getMessage();
                    throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
                }
            }
        }
    }

    /**
     * so签名校验设置方法。
     * @param appSignCheck 签名校验类。
     */
    public static void setAppSignCheck(SoSignCheck appSignCheck) {
        // Null falls back to the built-in checker, which gives the same result as never calling
        // this method. The field is static, so the choice applies to every instance and to the
        // static check().
        if(appSignCheck == null) {
            sLocalSignCheck = sLocalSoSignChecker;
        } else {
            sLocalSignCheck = appSignCheck;
        }
    }

    /**
     * 引擎实例获取信息
     */
    private long instanceId = -1L;

    /**
     * -1 means no detection engine. The field is set by initQrDetect and reset by DestoryQrDetect
     * or a failed init. It is separate from instanceId, so the detection engine and the decoding
     * engine are created and released independently.
     */
    private long detectInstanceId = -1L;

    /**
     * The phoneQr* natives act on the detection engine. Their wrappers pass detectInstanceId, even
     * where the parameter here is named instanceId.
     */
    public native void phoneQrDebugLogOn(long instanceId);

    public native void phoneQrDebugLogOff(long instanceId);

    public native void phoneQrPerfLogOn(long instanceId);

    public native void phoneQrPerfLogOff(long instanceId);

    /**
     * Returns the detection handle. initQrDetect treats -8 and -1000 as failures and leaves the
     * field at -1 for them.
     */
    public native long initPhoneQrDetect(String modelPath);

    /**
     * Called only by DestoryQrDetect, and only while detectInstanceId is not -1.
     */
    public native void phoneQrUninit(long detectInstanceId);

    public native boolean phoneQrDetect(long detectInstanceId, byte[] y_data, int width,
                                        int height);

    /**
     * 普通模式引擎初始化
     * @param config
     * @return engineHandle
     */
    public native long init(QrEngineConfig config);

    /**
     * 普通模式引擎释放
     * @param instanceId
     */
    public native void uninit(long instanceId);

    /**
     * 打开benchmark模式
     * @param instanceId
     */
    public native void execQrBenchmarkMode(long instanceId);


    /**
     * 打开benchmark light模式
     * @param instanceId
     */
    public native void execQrBenchmarkLightMode(long instanceId);

    /**
     * 打开debug模式
     * @param instanceId
     */
    public native void debugLogOn(long instanceId);

    /**
     * 关闭debug模式
     * @param instanceId
     */
    public native void debugLogOff(long instanceId);

    /**
     * 打开perf日志
     * @param instanceId
     */
    public native void perfLogOn(long instanceId);

    /**
     * 关闭perf日志
     * @param instanceId
     */
    public native void perfLogOff(long instanceId);

    /**
     * 打开动态码筛选功能
     * @param instanceId
     */
    public native void qrDetectOn(long instanceId);

    /**
     * 关闭动态码过滤功能
     * @param instanceId
     */
    public native void qrDetectOff(long instanceId);

    /**
     * 打开运动检测功能
     * @param instanceId
     */
    public native void motionDetectOn(long instanceId);

    /**
     * 设置运动检测阈值
     * @param instanceId
     */
    public native void motionScore(long instanceId, int s);

    /**
     * 关闭运动检测功能
     * @param instanceId
     */
    public native void motionDetectOff(long instanceId);

    /**
     * getVersion returns this string unchanged when the decoding engine exists, and null
     * otherwise.
     */
    public native String getQRSDKVersion(long instanceId);

    public native void onedV1FirstOn(long instanceId);

    public native void onedV1FirstOff(long instanceId);

    /**
     * Reached through the same-named wrapper, which only forwards type values from 1 to 9.
     */
    public native void addOnedV1Binarized(long instanceId, int type);

    /**
     * 关闭PDF14码识别
     * @param instanceId
     */
    public native void qrPDF14Off(long instanceId);

    /**
     * 打开PDF14码识别
     * @param instanceId
     */
    public native void qrPDF14On(long instanceId);

    /**
     * 识别图片buffer
     * @param instanceId
     * @param yuvData
     * @param width
     * @param height
     * @return QrDecodeResult
     */
    public native QrDecodeResult qrDecodeByteBuffer(long instanceId, ByteBuffer[] yuvData, int width, int height, int modelIndex);

    /**
     * 识别图片
     * @param instanceId
     * @param yuvData
     * @param width
     * @param height
     * @return QrDecodeResult
     */
    public native QrDecodeResult qrDecodeByte(long instanceId, byte[] yuvData, int width, int height, int modelIndex);


    /**
     * enableScaling travels as an int; imgQrDecodeByteByYUV maps true to 1 and false to 0.
     */
    public native QrDecodeResult qrDecodeByteUseYUV(long instanceId, byte[] yuvData, int width, int height, int modelIndex, int enableScaling);

    /**
     * 识别图片
     * @param instanceId
     * @param yuvData
     * @param width
     * @param height
     * @param checkValue
     * @return QrDecodeResult
     */
    public native QrDecodeResult qrDecodeByteWithCheck(long instanceId, byte[] yuvData, int width, int height, int modelIndex, String checkValue);

    /**
     * The region x, y, w, h comes from a DetectRect in ImgQrDecodeByteByROI.
     */
    public native QrDecodeResult qrDecodeByteByROI(long instanceId, byte[] yuvData, int width, int height, int modelIndex, int x, int y, int w, int h);

    /**
     * 识别图片
     * @param hardwareBuffer
     * @param width
     * @param height
     * @param modelIndex
     * @return
     */
    public native QrDecodeResult qrDecodeByteByROIWhitHardwareBuffer(long instanceId, HardwareBuffer hardwareBuffer, int width, int height, int modelIndex, int x, int y);


    /**
     * Takes a QrEngineConfig instead of an engine handle, so its wrapper bitmapDecode never
     * consults instanceId; the ROI variant below does the same.
     */
    public native QrDecodeResult qrDecodeByteWithBitmap(QrEngineConfig config, Bitmap image,  int modelIndex, boolean useOrgImage);

    public native QrDecodeResult qrDecodeByteByROIWithBitmap(QrEngineConfig config, Bitmap image,  int modelIndex, int x, int y, int w, int h, boolean useOrgImage);


    /**
     * 设置高频二维码图像保存开关
     * @param instanceId
     */
    public native void saveImgOn(long instanceId);

    /**
     * 关闭高频二维码图像保存开关
     * @param instanceId
     */
    public native void saveImgOff(long instanceId);

    /**
     * 打开解码结果过滤功能
     * @param instanceId
     */
    public native void decodeResultFilterOn(long instanceId);

    /**
     * 关闭解码结果过滤功能
     * @param instanceId
     */
    public native void decodeResultFilterOff(long instanceId);

    /**
     * 打开解码结果黑名单过滤功能
     * @param instanceId
     */
    public native void decodeResultFilterByBlackOn(long instanceId);

    /**
     * 关闭解码结果黑名单过滤功能
     * @param instanceId
     */
    public native void decodeResultFilterByBlackOff(long instanceId);

    /**
     * 打开对比度增强功能
     * @param instanceId
     */
    public native void contrastEnhanceOn(long instanceId);

    /**
     * 关闭对比度增强功能
     * @param instanceId
     */
    public native void contrastEnhanceOff(long instanceId);

    /**
     * 打开解码使用原始图片功能
     * @param instanceId
     */
    public native void qrDecodeUseOrgImgOn(long instanceId);

    public native void qrDecodeUseOrgImgOff(long instanceId);


    public native void onedBarPixelScaleOn(long instanceId);

    public native void onedBarPixelScaleOff(long instanceId);


    public native void onedMultiBinarizerOn(long instanceId);

    public native void onedMultiBinarizerOff(long instanceId);

    public native void setDecodeResultFilterItem(long instanceId, String item);

    public native void onedCode128LminFilterOn(long instanceId);

    public native void onedCode128LminFilterOff(long instanceId);

    public native void onedDetectEdgeExpandOn(long instanceId);

    public native void onedDetectEdgeExpandOff(long instanceId);

    public native void onedResultForceVerifyOn(long instanceId);

    public native void onedResultForceVerifyOff(long instanceId);

    public native void onedMultiScaleOn(long instanceId);

    public native void onedMultiScaleOff(long instanceId);

    /**
     * Takes no engine handle and has no Java wrapper in this class; it is called directly on an
     * instance.
     */
    public native void RGBAToGray(byte[] rgba, byte[] gray, int width, int height);


    public native void onedOcrOn(long instanceId);

    public native void onedOcrOff(long instanceId);

    public native void onedOcrCheckOn(long instanceId);

    public native void onedOcrCheckOff(long instanceId);

    public native void onedOcrImgMirrorOn(long instanceId);

    public native void onedOcrImgMirrorOff(long instanceId);

    /**
     * 设置相机旋转角度
     * @param instanceId
     * @param angle 角度
     */
    public native void cameraRotate(long instanceId, int angle);

    /**
     * 设置高频二维码动态码解码次数上限
     * @param instanceId
     * @param limits 最高解码次数
     */
    public native void decodeTimesLimit(long instanceId, int limits);

    /**
     * Its wrapper setMultiCodeDecodeOnedRects forwards its own argument, named width, as s.
     */
    public native void setMultiCodeDecodeRects(long instanceId, int s);

    public native void setOnedCnnSegWidth(long instanceId, int s);

    public native void xnnDetectOn(long instanceId);

    public native void xnnDetectOff(long instanceId);


    /* multi-code identify on */
    public native void multiCodeOn(long instanceId);

    /* multi-code identify off */
    public native void multiCodeOff(long instanceId);

    public native void setCnnMaxTryNums(long instanceId, int maxTryNums);

    /**
     * Shares its name with the public one-argument wrapper; Java picks this native only when both
     * the handle and the factor are passed.
     */
    public native void setXnnEdgeExpandFactor(long instanceId, float factor);

    /**
     * 初始化本地引擎
     */
    public void initEngine(QrEngineConfig config) throws QrNativeException {
        try{
            // init returns the native handle. For -8 and -1000, instanceId goes back to -1 before
            // the exception, so every guarded method stays a no-op. Any other value is stored as
            // the handle.
            instanceId = init(config);
            if (instanceId == -8L) {
                instanceId = -1;
                throw new QrNativeException(-8);
            } else if (instanceId == -1000L) {
                instanceId = -1;
                throw new QrNativeException(-1000);
            }
        }catch (Exception e){
            e.getMessage();
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 初始化本地二维码检测引擎
     */
    public void initQrDetect(String modelPath) throws QrNativeException {
        try {
            // Same handling as initEngine, applied to the detection handle. Only Errors are
            // rewrapped here, not other exceptions.
            detectInstanceId = initPhoneQrDetect(modelPath);
            if (detectInstanceId == -8L) {
                detectInstanceId = -1;
                throw new QrNativeException(-8);
            } else if (detectInstanceId == -1000L) {
                detectInstanceId = -1;
                throw new QrNativeException(-1000);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }

    }

    /**
     * 本地引擎释放
     */
    public void Destory() throws QrNativeException {
        try{
            // uninit runs only for a live handle, and the handle is then reset. Repeated calls
            // therefore do nothing further, and the option setters stay inert until initEngine
            // runs again.
            if (instanceId != -1) {
                uninit(instanceId);
            }
            instanceId = -1;
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }

    }

    public void DestoryQrDetect() throws QrNativeException {
        try {
            // Mirrors Destory for the detection engine and leaves instanceId untouched.
            if (detectInstanceId != -1) {
                phoneQrUninit(detectInstanceId);
            }
            detectInstanceId = -1;
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    public QrDecodeResult ImgQrDecodeByteByROI(byte[] yuvData,  int width, int height, WorkMode modelIndex, DetectRect detectRect) throws QrNativeException{
        try{
            // Forwards instanceId as it is, with no -1 test, and returns the native result without
            // a null check or tilt filter. x and y come from getters, w and h from fields.
            // modelIndex and detectRect are dereferenced, so neither may be null.
            return qrDecodeByteByROI(instanceId, yuvData, width, height, modelIndex.getIndex(), detectRect.getX(), detectRect.getY(), detectRect.w, detectRect.h);
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    public boolean qrDetect(byte[] yuvData, int width, int height) throws QrNativeException {
        try{
            // Returns false both when no detection engine exists and when the native detector
            // reports nothing. Callers cannot tell these two cases apart from the return value.
            if (detectInstanceId != -1) {
                return phoneQrDetect(detectInstanceId, yuvData, width, height);
            } else {
                return false;
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    public QrDecodeResult bitmapDecode(QrEngineConfig config, Bitmap bitmap, WorkMode modelIndex, boolean useOrgImage) throws QrNativeException{
        try {
            // Bitmap decode driven by config rather than instanceId. The result is returned
            // unchanged, with no sensitivityLevel stamp and no tilt filter.
            return qrDecodeByteWithBitmap(config, bitmap, modelIndex.getIndex(), useOrgImage);
        } catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    public QrDecodeResult bitmapDecode(QrEngineConfig config, Bitmap bitmap, WorkMode modelIndex, DetectRect detectRect, boolean useOrgImage) throws QrNativeException{
        try {
            // Like ImgQrDecodeByteByROI, the region is read from detectRect, partly through
            // getters and partly through fields, before the native call.
            return qrDecodeByteByROIWithBitmap(config, bitmap, modelIndex.getIndex(), detectRect.getX(), detectRect.getY(), detectRect.w, detectRect.h, useOrgImage);
        } catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    public QrDecodeResult imgQrDecodeByteWithCheck(byte[] yuvData,  int width, int height, WorkMode modelIndex, String extraInfoString ) throws QrNativeException{
        try {
            // Without an engine this returns null rather than throwing. A null native result
            // becomes UNKNOWN_ERROR. Unlike imgQrDecodeByte, this wrapper neither sets
            // sensitivityLevel nor runs check, and extraInfoString goes to the native checkValue
            // unchanged.
            if (instanceId != -1) {
                QrDecodeResult result = qrDecodeByteWithCheck(instanceId, yuvData, width, height, modelIndex.getIndex(), extraInfoString);
                if (result == null) {
                    throw new QrNativeException(QrNativeException.NativeExceptionCode.UNKNOWN_ERROR);
                }
                return result;
            } else {
                return null;
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }

    }

    /**
     * 图片二维码识别
     * @param yuvData
     * @param width
     * @param height
     * @param modelIndex
     * @return
     */
    public QrDecodeResult imgQrDecodeByte(byte[] yuvData,  int width, int height, WorkMode modelIndex, SensitivityLevel level) throws QrNativeException{
        try{
            QrDecodeResult result;
            // Returns null when initEngine has not succeeded, so callers must handle null
            // separately from a result with nothing decoded.
            if (instanceId != -1) {
                result = qrDecodeByte(instanceId, yuvData, width, height, modelIndex.getIndex());
                if (result == null) {
                    throw new QrNativeException(QrNativeException.NativeExceptionCode.UNKNOWN_ERROR);
                }
                // Records the index of the level in force, which is also the level check uses to
                // set isSensitivityFilter, so both fields on the result describe the same setting.
                // level must be non-null, since it is dereferenced here.
                result.sensitivityLevel = level.getIndex();
                check(result, level);
                return result;
            } else {
                return null;
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }

    }

    /**
     * 图片二维码识别
     * @param yuvData
     * @param width
     * @param height
     * @param modelIndex
     * @return
     */
    public QrDecodeResult imgQrDecodeByteByYUV(byte[] yuvData,  int width, int height, WorkMode modelIndex, SensitivityLevel level, boolean enableScaling) throws QrNativeException{
        try {
            QrDecodeResult result;
            if (instanceId != -1) {
                // The boolean becomes the int flag the native signature takes. The rest follows
                // imgQrDecodeByte: null when there is no engine, UNKNOWN_ERROR on a null result,
                // then the level stamp and tilt check.
                result = qrDecodeByteUseYUV(instanceId, yuvData, width, height, modelIndex.getIndex(), enableScaling ? 1 : 0);
                if (result == null) {
                    throw new QrNativeException(QrNativeException.NativeExceptionCode.UNKNOWN_ERROR);
                }
                result.sensitivityLevel = level.getIndex();
                check(result, level);
                return result;
            } else {
                return null;
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }

    }

    /**
     * 图片二维码识别
     * @param width
     * @param height
     * @param modelIndex
     * @return
     */
    public QrDecodeResult imgQRDecodeByteBuffer(ByteBuffer[] yuvData, int width, int height, WorkMode modelIndex, SensitivityLevel level) throws QrNativeException{
        try {
            QrDecodeResult result;
            if (instanceId != -1) {
                // The ByteBuffer array goes to native code as it is. The post-processing matches
                // the byte-array decoders, so results from both paths carry the same sensitivity
                // fields.
                result = qrDecodeByteBuffer(instanceId, yuvData, width, height, modelIndex.getIndex());
                if (result == null) {
                    throw new QrNativeException(QrNativeException.NativeExceptionCode.UNKNOWN_ERROR);
                }
                result.sensitivityLevel = level.getIndex();
                check(result, level);
                return result;
            } else {
                return null;
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }


    /**
     * 获取识别类型
     */
    public DetectMode getDetectMode(QrDecodeResult result) {
        // Compares against NA's current index, normally 0. A status of 0 or less gives NA; 1 to 4
        // map one to one; every larger value gives ALL. For example, 8 maps to ALL, and so do 5
        // and 9. result must be non-null.
        if (result.detectedStatus > DetectMode.NA.getIndex()) {
            switch (result.detectedStatus){
                case 1:
                    return DetectMode.NORMAL_QR;
                case 2:
                    return DetectMode.XNN_QR;
                case 3:
                    return DetectMode.XNN_NORMAL_QR;
                case 4:
                    return DetectMode.ONED;
                default:
                    return DetectMode.ALL;
            }
        } else {
            return DetectMode.NA;
        }
    }

    public String getVersion()throws QrNativeException {
        try{
            // Null here means no decoding engine. It is not a version value.
            if  ( instanceId != -1){
                return getQRSDKVersion(instanceId);
            }else{
                return null;
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }

    }

    /**
     * 对比度增强方法
     * @throws QrNativeException
     */
    public void setContrastEnhanceOn()throws QrNativeException {
        try{
            // Like every option setter below, this silently does nothing while instanceId is -1.
            // Options set before initEngine are lost, and they must be applied again after each
            // new initEngine.
            if  ( instanceId != -1){
                contrastEnhanceOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭对比度增强方法
     * @throws QrNativeException
     */
    public void setContrastEnhanceOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                contrastEnhanceOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 开启debug日志打印方法
     * @throws QrNativeException
     */
    public void setDebugOn()throws QrNativeException {
        try{
            // Debug logging for the decoding engine only. The detection engine has its own switch,
            // setQrDetectDebugOn.
            if  ( instanceId != -1){
                debugLogOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭debug日志打印方法
     * @throws QrNativeException
     */
    public void setDebugOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                debugLogOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 开启PERF日志打印方法
     * @throws QrNativeException
     */
    public void setPerfOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                perfLogOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }


    /**
     * 关闭PERF日志打印方法
     * @throws QrNativeException
     */
    public void setPerfOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                perfLogOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 开启保存识别图片的方法
     * @throws QrNativeException
     */
    public void setSaveImgOn()throws QrNativeException{
        try{
            if  ( instanceId != -1){
                // Only flips the native switch; the Java layer has no record of whether saving is
                // on.
                saveImgOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭保存识别图片的方法
     * @throws QrNativeException
     */
    public void setSaveImgOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                saveImgOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 开启解码结果过滤
     * @throws QrNativeException
     */
    public void setResultFilterOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                decodeResultFilterOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭解码结果过滤
     * @throws QrNativeException
     */
    public void setResultFilterOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                decodeResultFilterOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 开启结果检测黑名单过滤
     * @throws QrNativeException
     */
    public void setDecodeResultFilterByBlackOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                decodeResultFilterByBlackOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭结果检测黑名单过滤
     * @throws QrNativeException
     */
    public void setDecodeResultFilterByBlackOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                decodeResultFilterByBlackOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 开启利用原始图像进行decode
     * @throws QrNativeException
     */
    public void setQrDecodeUseOrgImgOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                qrDecodeUseOrgImgOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭利用原始图像进行decode
     * @throws QrNativeException
     */
    public void setQrDecodeUseOrgImgOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                qrDecodeUseOrgImgOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 打开二维码检测模块debug
     * @throws QrNativeException
     */
    public void setQrDetectDebugOn()throws QrNativeException {
        try{
            // Guards on detectInstanceId, not instanceId, so this works with only initQrDetect
            // done and does nothing with only initEngine done.
            if  ( detectInstanceId != -1){
                phoneQrDebugLogOn(detectInstanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭二维码检测模块debug
     * @throws QrNativeException
     */
    public void setQrDetectDebugOff()throws QrNativeException {
        try{
            if  ( detectInstanceId != -1){
                phoneQrDebugLogOff(detectInstanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 打开二维码检测模块perf
     * @throws QrNativeException
     */
    public void setQrDetectPerfOn()throws QrNativeException {
        try{
            // Perf logging for the detection engine, following the same detectInstanceId guard as
            // setQrDetectDebugOn.
            if  ( detectInstanceId != -1){
                phoneQrPerfLogOn(detectInstanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭二维码检测模块perf
     * @throws QrNativeException
     */
    public void setQrDetectPerfOff()throws QrNativeException {
        try{
            if  ( detectInstanceId != -1){
                phoneQrPerfLogOff(detectInstanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 打开动态码模块
     * @throws QrNativeException
     */
    public void setQrDetectOn()throws QrNativeException {
        try{
            // Despite the name, this acts on the decoding engine through instanceId, not on the
            // detection engine made by initQrDetect.
            if  ( instanceId != -1){
                qrDetectOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭动态码模块
     * @throws QrNativeException
     */
    public void setQrDetectOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                qrDetectOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 打开运动检测模块
     * @throws QrNativeException
     */
    public void setMotionDetectOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                motionDetectOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    //设置运动检测阈值
    public void setMotionScore(int value)throws QrNativeException {
        try{
            if  ( instanceId != -1){
                // value is forwarded without any range check; the valid range is set by the native
                // side.
                motionScore(instanceId, value);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭运动检测模块
     * @throws QrNativeException
     */
    public void setMotionDetectOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                motionDetectOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭PDF14码解码
     * @throws QrNativeException
     */
    public void setQrPDF14Off()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                qrPDF14Off(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 打开PDF14码解码
     * @throws QrNativeException
     */
    public void setQrPDF14On()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                qrPDF14On(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 打开一维码模块条宽像素缩放
     * @throws QrNativeException
     */
    public void setOnedBarPixelScaleOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedBarPixelScaleOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭一维码模块条宽像素缩放
     * @throws QrNativeException
     */
    public void setOnedBarPixelScaleOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedBarPixelScaleOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }


    /**
     * 打开一维码模块多个二值化尝试
     * @throws QrNativeException
     */
    public void setOnedMultiBinarizerOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedMultiBinarizerOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭一维码模块多个二值化尝试
     * @throws QrNativeException
     */
    public void setOnedMultiBinarizerOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedMultiBinarizerOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }


    /**
     * 设置二维码解码过滤项目
     * @throws QrNativeException
     */
    public void setDecodeFilterItem(String item)throws QrNativeException {
        try{
            if  ( instanceId != -1){
                // item is forwarded unchanged, null included. Each call hands one item to the
                // native engine; nothing here stores or merges items on the Java side.
                setDecodeResultFilterItem(instanceId, item);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 打开128码lmin过滤
     * @throws QrNativeException
     */
    public void setOnedCode128LminFilterOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedCode128LminFilterOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭128码lmin过滤
     * @throws QrNativeException
     */
    public void setOnedCode128LminFilterOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedCode128LminFilterOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 开启一维码图像边缘扩张
     * @throws QrNativeException
     */
    public void setOnedDetectEdgeExpandOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedDetectEdgeExpandOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭一维码图像边缘扩张
     * @throws QrNativeException
     */
    public void setOnedDetectEdgeExpandOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedDetectEdgeExpandOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 开启一维码结果强制校验
     * @throws QrNativeException
     */
    public void setOnedResultForceVerifyOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedResultForceVerifyOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭一维码结果强制校验
     * @throws QrNativeException
     */
    public void setOnedResultForceVerifyOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedResultForceVerifyOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 开启一维码多个尺度采样
     * @throws QrNativeException
     */
    public void setOnedMultiScaleOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedMultiScaleOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭一维码多个尺度采样
     * @throws QrNativeException
     */
    public void setOnedMultiScaleOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedMultiScaleOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 开启一维码OCR功能
     * @throws QrNativeException
     */
    public void setOnedOcrOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedOcrOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭一维码OCR功能
     * @throws QrNativeException
     */
    public void setOnedOcrOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedOcrOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 开启一维码OCR校验功能
     * @throws QrNativeException
     */
    public void setOnedOcrCheckOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedOcrCheckOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭一维码OCR校验功能
     * @throws QrNativeException
     */
    public void setOnedOcrCheckOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedOcrCheckOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 打开ocr镜像功能
     * @throws QrNativeException
     */
    public void setOnedOcrImgMirrorOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedOcrImgMirrorOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭ocr镜像功能
     * @throws QrNativeException
     */
    public void setOnedOcrImgMirrorOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedOcrImgMirrorOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 设置相机旋转角度
     * @throws QrNativeException
     */
    public void setCameraRotate(int angle)throws QrNativeException {
        try{
            if  ( instanceId != -1){
                // angle is passed as given. No normalisation to multiples of 90 or to a 0 to 359
                // range happens here.
                cameraRotate(instanceId, angle);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }


    /**
     * 设置最高解码次数
     * @throws QrNativeException
     */
    public void setDecodelimits(int times)throws QrNativeException {
        try{
            if  ( instanceId != -1){
                // times reaches decodeTimesLimit unchanged, zero and negative values included.
                decodeTimesLimit(instanceId, times);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }


    /**
     * 设置传入segmentation切割宽度
     * @throws QrNativeException
     */
    public void setOnedCnnSegmentationWidth(int width)throws QrNativeException {
        try{
            if  ( instanceId != -1){
                // width is forwarded as the segmentation width with no bounds check.
                setOnedCnnSegWidth(instanceId, width);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 设置一维码cnn最大尝试次数
     * @throws QrNativeException
     */
    public void setOnedCnnMaxTryNums(int maxTryNums)throws QrNativeException {
        try{
            if  ( instanceId != -1){
                // maxTryNums is forwarded as given to setCnnMaxTryNums.
                setCnnMaxTryNums(instanceId, maxTryNums);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }


    /**
     * 打开xnn检测模块
     * @throws QrNativeException
     */
    public void setXnnDetectOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                // Switches the xnn module inside the decoding engine. Results from it show up as
                // detectedStatus 2 or 3, which getDetectMode turns into XNN_QR or XNN_NORMAL_QR.
                xnnDetectOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭xnn检测模块
     * @throws QrNativeException
     */
    public void setXnnDetectOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                xnnDetectOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }


    /**
     * 设置多码解码一维码区域数
     * @throws QrNativeException
     */
    public void setMultiCodeDecodeOnedRects(int width)throws QrNativeException {
        try{
            if  ( instanceId != -1){
                // The argument named width is sent as the rect count s of setMultiCodeDecodeRects.
                setMultiCodeDecodeRects(instanceId, width);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }


    /**
     * 设置1维码模块v1版本优先
     * @throws QrNativeException
     */
    public void setOnedV1FirstOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedV1FirstOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 关闭1维码模块v1版本优先
     * @throws QrNativeException
     */
    public void setOnedV1FirstOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                onedV1FirstOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    public void setMultiCodeOn()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                // Multi-code switch on the decoding engine. check still inspects only the first
                // item of a result, whatever this setting is.
                multiCodeOn(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    public void setMultiCodeOff()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                multiCodeOff(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 开启benchmark模式
     * @throws QrNativeException
     */
    public void turnOnQrBenchmarkMode()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                // Only switches benchmark mode on; this class exposes no wrapper that switches it
                // off.
                execQrBenchmarkMode(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 开启benchmark轻量模式
     * @throws QrNativeException
     */
    public void turnOnQrBenchmarkLightLMode()throws QrNativeException {
        try{
            if  ( instanceId != -1){
                execQrBenchmarkLightMode(instanceId);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 设置传入xnn模块边缘扩张的尺度
     * @throws QrNativeException
     */
    public void setXnnEdgeExpandFactor(float factor)throws QrNativeException {
        try{
            if  ( instanceId != -1){
                // Calls the two-argument native overload; the one-argument public method would not
                // match here.
                setXnnEdgeExpandFactor(instanceId, factor);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * 添加一维码type
     * @throws QrNativeException
     */
    public void addOnedV1Binarized(int typeIdx)throws QrNativeException {
        try{
            if  ( instanceId != -1) {
                // Accepted typeIdx values are 1 to 9; for example, 0 and 10 throw PARAM_ERROR. The
                // check sits inside the instanceId test, so without an engine even an invalid
                // value returns quietly.
                if (typeIdx <= 0 || typeIdx >= 10) {
                    throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
                }
                addOnedV1Binarized(instanceId, typeIdx);
            }
        }catch (Error error){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    /**
     * Sets isSensitivityFilter from the tilt of the first decoded item only. The flag is cleared
     * first, so a result with no items, or any result under HIGH, ends with false.
     * qrDecodeResult.qrExtraInfo and its items list are dereferenced and must not be null.
     */
    private void check(QrDecodeResult qrDecodeResult, SensitivityLevel level){
        qrDecodeResult.isSensitivityFilter = false;
        if(qrDecodeResult.qrExtraInfo.items.size() > 0){
            QrExtraItemInfo qrExtraItemInfo = qrDecodeResult.qrExtraInfo.items
            .get(0);
            if(level == SensitivityLevel.NORMAL){
                // NORMAL flags the result when either of the first two rotates values exceeds 0.1
                // in absolute value. For example, rotates {0.08, -0.02} is not flagged, while
                // {-0.12, 0} is.
                if(((Math.abs(qrExtraItemInfo.rotates[0]) > 0.1) || (Math.abs(qrExtraItemInfo.rotates[1]) > 0.1))){
                    qrDecodeResult.isSensitivityFilter = true;
                }
            }else if(level == SensitivityLevel.LOW){
                // LOW uses the tighter 0.05 bound. The same {0.08, -0.02} is flagged here because
                // 0.08 > 0.05, and {0.04, 0.05} is not, since 0.05 is not greater than 0.05.
                if(((Math.abs(qrExtraItemInfo.rotates[0]) > 0.05) || (Math.abs(qrExtraItemInfo.rotates[1]) > 0.05))){
                    qrDecodeResult.isSensitivityFilter = true;
                }
            }
        }
    }
}
