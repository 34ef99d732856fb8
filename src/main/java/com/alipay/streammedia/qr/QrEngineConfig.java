/*
 * Holds the engine setup as final fields produced only through the nested Builder. The Builder
 * constructor fixes the detection width and height and the one-dimensional format. Optional
 * setters then supply model file paths for OCR, one-dimensional barcode and QR detection; each
 * validates its arguments and switches on the matching isInitWith flag. build() copies the
 * builder's current values into a new immutable config, so setters must run before build to take
 * effect. A failed setter throws QrNativeException with PARAM_ERROR.
 */
package com.alipay.streammedia.qr;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 引擎初始化需要的参数。
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class QrEngineConfig {

    /**
     * True only after setQrModelFile succeeded, in which case qrDetectModelFile is non-empty;
     * otherwise the path is null.
     */
    public final boolean isInitWithXnnQrDetect;
    public final String qrDetectModelFile;
    /**
     * True only after setOcrModelFiles succeeded, so all five ocr paths are non-empty; otherwise
     * they are all null.
     */
    public final boolean isInitWithXnnOcr;
    public final String ocrDetectModelFile;
    public final String ocrRecModelFile;
    public final String ocrLexiconFile;
    public final String ocrConfigFile;
    public final String ocrTransformFile;
    /**
     * Taken unchanged from the Builder constructor; no range check is applied.
     */
    public final int onedFormat;
    /**
     * True only after setOnedModelFile succeeded, so all five oned model paths are non-empty;
     * otherwise they are null.
     */
    public final boolean isInitWithXnnOned;
    public final String onedSegModelFile;
    public final String onedCode128WholeClaModelFile;
    public final String onedCode128OneByOneClaModelFile;
    public final String onedEan13WholeClaModelFile;
    public final String onedEan13OneByOneClaModelFile;
    /**
     * Detection size copied from the Builder constructor; zero or negative values are not
     * rejected.
     */
    public final int detectW;
    public final int detectH;

    /**
     * 创建初始化时所需要的参数。
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class Builder {

        /**
         * Each isInitWith flag starts false and becomes true only inside its setter, after
         * validation passes.
         */
        private boolean isInitWithXnnQrDetect = false;
        private String qrDetectModelFile;
        private boolean isInitWithXnnOcr = false;
        private String ocrDetectModelFile;
        private String ocrRecModelFile;
        private String ocrLexiconFile;
        private String ocrConfigFile;
        private String ocrTransformFile;
        private boolean isInitWithXnnOned = false;
        private String onedSegModelFile;
        private String onedCode128WholeClaModelFile;
        private String onedCode128OneByOneClaModelFile;
        private String onedEan13WholeClaModelFile;
        private String onedEan13OneByOneClaModelFile;
        /**
         * Final and set only by the constructor, so these three values cannot change once the
         * builder exists.
         */
        private final int detectW;
        private final int detectH;
        private final int onedFormat;

        public Builder(int detectW, int detectH, int onedFormat) {
            this.detectW = detectW;
            this.detectH = detectH;
            this.onedFormat = onedFormat;
        }

        /**
         * Each call returns a new snapshot; calling setters afterwards changes later builds but
         * not configs already built.
         */
        public QrEngineConfig build() {
            return new QrEngineConfig(this);
        }

        public QrEngineConfig.Builder setOcrModelFiles(String detectModelFile,
                                                       String recModelFile, String lexiconFile,
                                                       String configFile, String transformFile) throws QrNativeException {
            // Null is tested first so length() is never called on null; an empty string also fails
            // the check.
            if (detectModelFile == null || detectModelFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }

            if (recModelFile == null || recModelFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }

            if (lexiconFile == null || lexiconFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }

            if (configFile == null || configFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }

            if (transformFile == null || transformFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }

            // Assignments run only after all five checks pass, so a throwing call leaves earlier
            // OCR settings and the flag unchanged.
            ocrDetectModelFile = detectModelFile;
            ocrRecModelFile = recModelFile;
            ocrLexiconFile = lexiconFile;
            ocrConfigFile = configFile;
            ocrTransformFile = transformFile;
            // Calling this again replaces all five paths; the flag stays true.
            isInitWithXnnOcr = true;
            return this;
        }

        public QrEngineConfig.Builder setOnedModelFile(
                String onedSegModelFile,
                String onedCode128WholeClaModelFile,
                String onedCode128OneByOneClaModelFile,
                String onedEan13WholeClaModelFile,
                String onedEan13OneByOneClaModelFile) throws QrNativeException {

            // Same rule as the OCR setter: each path must be non-null and non-empty, or
            // PARAM_ERROR is thrown before anything is stored.
            if (onedSegModelFile == null || onedSegModelFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }

            if (onedCode128WholeClaModelFile == null || onedCode128WholeClaModelFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }

            if (onedCode128OneByOneClaModelFile == null || onedCode128OneByOneClaModelFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }

            if (onedEan13WholeClaModelFile == null || onedEan13WholeClaModelFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }

            if (onedEan13OneByOneClaModelFile == null || onedEan13OneByOneClaModelFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }


            this.onedSegModelFile = onedSegModelFile;
            this.onedCode128WholeClaModelFile = onedCode128WholeClaModelFile;
            this.onedCode128OneByOneClaModelFile = onedCode128OneByOneClaModelFile;
            this.onedEan13WholeClaModelFile = onedEan13WholeClaModelFile;
            this.onedEan13OneByOneClaModelFile = onedEan13OneByOneClaModelFile;

            // Set only after all five paths are stored, so the flag and the paths are always set
            // together.
            isInitWithXnnOned = true;
            return this;
        }

        /**
         * A null or empty path throws before any field changes; a valid call overwrites any
         * earlier path.
         */
        public QrEngineConfig.Builder setQrModelFile(String qrDetectModelFile) throws QrNativeException {
            if (qrDetectModelFile == null || qrDetectModelFile.length() <= 0) {
                throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
            }
            this.qrDetectModelFile = qrDetectModelFile;
            isInitWithXnnQrDetect = true;
            return this;
        }
    }

    /**
     * Private, so build() is the only way to create a config; values are copied field by field and
     * strings are shared by reference.
     */
    private QrEngineConfig(QrEngineConfig.Builder builder) {
        detectH = builder.detectH;
        detectW = builder.detectW;
        onedFormat = builder.onedFormat;
        qrDetectModelFile = builder.qrDetectModelFile;
        isInitWithXnnQrDetect = builder.isInitWithXnnQrDetect;
        ocrDetectModelFile = builder.ocrDetectModelFile;
        ocrRecModelFile = builder.ocrRecModelFile;
        ocrLexiconFile = builder.ocrLexiconFile;
        ocrConfigFile = builder.ocrConfigFile;
        ocrTransformFile = builder.ocrTransformFile;
        isInitWithXnnOcr = builder.isInitWithXnnOcr;
        onedSegModelFile = builder.onedSegModelFile;
        onedCode128WholeClaModelFile = builder.onedCode128WholeClaModelFile;
        onedCode128OneByOneClaModelFile = builder.onedCode128OneByOneClaModelFile;
        onedEan13WholeClaModelFile = builder.onedEan13WholeClaModelFile;
        onedEan13OneByOneClaModelFile = builder.onedEan13OneByOneClaModelFile;
        isInitWithXnnOned = builder.isInitWithXnnOned;
    }

}
