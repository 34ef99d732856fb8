/*
 * Gives one entry point to two separate scanning paths. The hardware path (commonInit with a Map)
 * picks a scanner driver from the scan_code_type entry, and startScan, stopScan and release then
 * act on that same driver. Each driver's own callbacks are adapted into the one
 * ScanResultCallback. The engine path (the initialize methods) builds native decoders from a
 * Profile and decodes gray or NV21 frames, keeping per-frame statistics, a distance evaluation and
 * an optional time-limited image backflow. Both paths share isInited, so only the first one called
 * does any set-up.
 */
package com.alipay.iot.mapp.innerscansdk;

import iot.alg.pelsafen.util.PelsafenEnv;
import serial.scan.IdleWatchdog;
import serial.scan.KeepAliveTask;
import serial.scan.ScanResponseReader;
import serial.scan.ScanResultCallback2;
import serial.scan.ScanService;
import serial.scan.ScannerRef;
import serial.scan.SerialLineReader;
import serial.scan.SerialWriteHandler;
import serial.scan.SystemPropertiesReader;
import app.scan.callback.StatusCallback;
import scan.manager.ScanManager;
import app.text.LogHelper2;
import app.scan.AbstractScanManager2;
import app.scan.DeviceManager2;
import app.pair.StringPair;
import app.device.DeviceFlag;
import app.device.DeviceRegistry;
import app.event.EventDispatcher2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.streammedia.qr.DetectRectResult;
import com.alipay.streammedia.qr.OnedExtraItemInfo;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.QrEngineConfig;
import com.alipay.streammedia.qr.QrExtraItemInfo;
import com.alipay.streammedia.qr.QrNativeException;
import com.quavozo.hw.Interface.AbstractScanManager;
import com.quavozo.hw.Interface.IScannerInterface;
import com.drarara.serialportlib.SerialPortHelper;
import com.drarara.serialportlib.entity.DATAB;
import com.drarara.serialportlib.entity.FLOWCON;
import com.drarara.serialportlib.entity.PARITY;
import com.drarara.serialportlib.entity.STOPB;
import com.drarara.serialportlib.listener.Status;
import com.sunmi.scanner.connector.InitStatusCallback;
import com.sunmi.scanner.manager.LittleFlashScanner;
import com.sunmi.scanner.sdk.ScannerManager;
import com.sollerio.A23;
import com.sollerio.devsdk.uart.WedsUartCore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usually reached through getInstance, but the constructor is public. Every object shares the
 * per-vendor manager singletons picked up in the constructor. The engines, flags, caches and
 * callbacks belong to each object.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ScanSDK {


    /**
     * Result of generateQrResultEvaluation for one decode. integrity says how far decoding got.
     * hint and detectRect are filled only when a code was located but not decoded. data carries
     * the input frame only for a completed result under Profile_Cainiao_720P or
     * Profile_Cainiao_1080P. Any field not filled stays null.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class EvaluationResult {
        public Integrity integrity;
        public DistanceHint hint;
        public Rect detectRect;
        public byte[] data;

        public EvaluationResult(Integrity integrity, DistanceHint hint, Rect detectRect, byte[] data) {
            this.integrity = integrity;
            this.hint = hint;
            this.detectRect = detectRect;
            this.data = data;
        }
    }

    /**
     * Tuning read by processImageBackflow, backflowImages and the snapshot savers.
     * setImageBackflowConfig keeps the caller's object itself, while getImageBackflowConfig
     * returns a copy made by the copy constructor. Edits to a returned copy therefore have no
     * effect until the copy is passed back in.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class ImageBackflowConfig {
        public int backflowThreshold = 12; // 回流阈值, unit: seconds
        public int maxBackflowCountPerDay = 3; // 每24小时回流次数限定
        /**
         * Minimum gap between two reports; backflowImages multiplies it by 1000, so 3600 becomes
         * 3,600,000 ms, and compares that with the age of the newest stored report.
         */
        public int backflowReportInterval = 3600; // 每次回流间隔, unit: seconds
        /**
         * After a recognised frame, processImageBackflow ignores unrecognised frames for this many
         * seconds; with 3, a frame 1,500 ms after a recognition is skipped.
         */
        public int backflowTriggerInterval = 3; // 每次处理间隔, unit: seconds
        /**
         * Divisor that downScaleY8 applies to both axes, so 4 turns a 640x480 frame into 160x120
         * before JPEG compression. It must be positive, since the width and height are divided by
         * it.
         */
        public int backflowImageDownscale = 4;
        /**
         * JPEG quality handed unchanged to YuvImage.compressToJpeg, which accepts values from 0 to
         * 100.
         */
        public int backflowImageQuality = 75;
        /**
         * When true and QR detection was set up, a T1 snapshot needs the last qrdetect call to
         * have returned true. When false, the QR detection result is ignored.
         */
        public boolean backflowFuseQrDetect = false;
        /**
         * When true and the proximity sensor was set up, a T1 snapshot needs the last
         * distanceDetect call to have returned true. When false, the sensor result is ignored.
         */
        public boolean backflowFusePsensor = false;
        public String backflowImageCompressFormat = "jpeg";

        public ImageBackflowConfig() {
        }

        public ImageBackflowConfig(ImageBackflowConfig config) {
            backflowThreshold = config.backflowThreshold;
            maxBackflowCountPerDay = config.maxBackflowCountPerDay;
            backflowReportInterval = config.backflowReportInterval;
            backflowTriggerInterval = config.backflowTriggerInterval;
            backflowImageDownscale = config.backflowImageDownscale;
            backflowImageQuality = config.backflowImageQuality;
            backflowFuseQrDetect = config.backflowFuseQrDetect;
            backflowFusePsensor = config.backflowFusePsensor;
            backflowImageCompressFormat = config.backflowImageCompressFormat;
        }
    }

    /**
     * Result_Completed means the engine returned a valid result. Result_Partial_Completed means a
     * code was located but not decoded. Result_Incomplete covers everything else, including null
     * input and results held back by the sensitivity filter.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public enum Integrity {
        Result_Completed,
        Result_Partial_Completed,
        Result_Incomplete,
    }

    /**
     * Key of the string set that holds the millisecond timestamps of past backflow reports. The
     * set lives in the private preferences file named by SHARED_PREFERENCES_REPO_KEY.
     */
    private static final String SHARED_PREFERENCES_KEY = "backflow_ts";
    private static final String SHARED_PREFERENCES_REPO_KEY = "scan_sdk_backflow";
    /**
     * Map key read by getImageBackflow; the value must be a decimal string.
     */
    public static final String IMAGE_BACKFLOW = "scan_image_backflow";

    /**
     * Chosen by generateQrResultEvaluation from the located area. An area above the too-close
     * share of the frame gives Hint_Too_Close, one below the too-far share gives Hint_Too_Far, and
     * one in between leaves the hint null.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public enum DistanceHint {
        Hint_Too_Close,
        Hint_Too_Far,
    }

    /**
     * Internal codes returned by getScanCodeType; -1 means no string scan_code_type entry was
     * given. SCAN_TYPE_ANTGROUP has no case in the switches of commonInit, release, startScan or
     * stopScan, so there it behaves like -1.
     */
    private static final int SCAN_CODE_TYPE_NONE = -1;
    private static final int SCAN_TYPE_ANTGROUP = 1000;
    private static final int SCAN_TYPE_2018050400075454 = 1001;
    private static final int SCAN_TYPE_202108181503181576 = 1002;
    private static final int SCAN_TYPE_SUNMI = 1003;
    private static final int SCAN_TYPE_QUAVOZO = 1004;
    private static final int SCAN_TYPE_WEIER = 1005;
    private static final int SCAN_TYPE_ZDID = 1006;

    /**
     * Values accepted for the scan_code_type map entry. The comparison is exact and
     * case-sensitive, and any other string maps to SCAN_TYPE_ANTGROUP.
     */
    public static final String SCAN_CODE_TYPE_PARAM = "scan_code_type";
    public static final String SCAN_CODE_TYPE_ANTGROUP = "AntGroup";
    public static final String SCAN_CODE_TYPE_2018050400075454 = "2018050400075454";
    public static final String SCAN_CODE_TYPE_202108181503181576 = "202108181503181576";
    public static final String SCAN_CODE_TYPE_SUNMI = "Sunmi";
    public static final String SCAN_CODE_TYPE_QUAVOZO = "Quavozo";
    public static final String SCAN_CODE_TYPE_WEIER = "Weier";
    public static final String SCAN_CODE_TYPE_ZDID = "Zdid";

    /**
     * Optional map keys parsed by getScanDetectWidth, getScanDetectHeight and getScanOnedMode;
     * their values must be decimal strings.
     */
    public static final String SCAN_DETECT_WIDTH = "decode_detect_width";
    public static final String SCAN_DETECT_HEIGHT = "decode_detect_height";
    public static final String SCAN_ONED_MODE = "decode_oned_mode";


    /**
     * Used both as fallbacks for the map keys above and as the default detection size of
     * Profile_Camera_F4, Profile_Cainiao_1080P and Profile_Other_1080P.
     */
    private static final int DEFAULT_DETECT_WIDTH = 960;
    private static final int DEFAULT_DETECT_HEIGHT = 540;
    private static final int DEFAULT_ONED_MODE = 895;


    /**
     * The one sink for all hardware scanners; each adapter below turns its driver's callback into
     * this call. Decoded codes arrive with resultCode "0". Initialisation failures arrive with
     * non-zero codes, often with the error text in the result slot.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public interface ScanResultCallback {
        public void onScanResultAvailable(String result, String resultCode, String errorMsg);
    }

    public static final String SCAN_DECODE_INTERVAL_PARAM = "decode_interval";

    private static final long MAX_QR_DECODE_NUM = 1;
    /**
     * Age limit for a lone T1 snapshot. When neither QR detection nor the proximity sensor is
     * enabled and no T0 or T2 exists, processImageBackflow drops the cache once more than 45,000
     * ms have passed since T1.
     */
    private static final long MAX_IMAGE_BACKFLOW_TIMEOUT = 45000; // 单位毫秒
    /**
     * Set by commonInit and cleared by unRegisterScanResultCallback. Every adapter checks it for
     * null before forwarding, so results that arrive while it is null are dropped.
     */
    private ScanResultCallback mScanResultCallback = null;

    /**
     * Sent to the scanner as its ScanMode parameter; onSuccess of mSunmiInitCallback sets it to 0
     * before building the parameter map.
     */
    private int mScanMode = 1;
    private HashMap<String, String> mSunmiDevParams = new HashMap<String, String>();
    private LittleFlashScanner mScanner;

    public AbstractScanManager mQuavozoScanManager;
    /**
     * Installed as ScanService.listener by the SCAN_TYPE_202108181503181576 branch of commonInit.
     * Unlike the other adapters, it forwards every result whatever its resultCode.
     */
    private ScanResultCallback2 mDrararaScanResultCallback = new ScanResultCallback2() {

        @Override
        public void onScanResultAvailable(String result, String resultCode, String errorMsg) {
            if (mScanResultCallback != null) {
                result.length();
                mScanResultCallback.onScanResultAvailable(result, resultCode, errorMsg);
            }
        }
    };

    public AbstractScanManager2 mWeierScanManager;

    public ScanManager mZdidScanManager;

    /**
     * Receives the outcome of mScanner.init. On failure the error text goes out in the result
     * slot, with resultCode -1 when the error equals "-7" and -2 otherwise.
     */
    private InitStatusCallback mSunmiInitCallback = new InitStatusCallback() {
        @Override
        public void onFail(String error) {
            if (mScanResultCallback != null) {
                if ("-7".equals(error)) {
                    mScanResultCallback.onScanResultAvailable(error, "-1", "");
                } else {
                    mScanResultCallback.onScanResultAvailable(error, "-2", "");
                }
            }
        }

        @Override
        public void onSuccess() {
            // On success, a fixed parameter map is pushed to the scanner. Scanning is then started
            // through startScan, which does nothing unless commonInit has already set isInited.
            mScanMode = 0;
            mSunmiDevParams.put("ScanMode", String.valueOf(mScanMode));
            mSunmiDevParams.put("IntervalTime", String.valueOf(2));
            mSunmiDevParams.put("PosLightsControl", String.valueOf(1));
            mSunmiDevParams.put("TransmitNoRead", String.valueOf(1));
            mScanner.setParams(mSunmiDevParams);

            // Starting here sets the working flag, so the result adapter below begins forwarding
            // without the caller having to call startScan.
            startScan();
        }
    };

    /**
     * Adapter for the SCAN_TYPE_SUNMI scanner's results.
     */
    private com.sunmi.scanner.connector.ScanResultCallback mSunmiScanResultCallback = new com.sunmi.scanner.connector.ScanResultCallback() {
        @Override
        public void onScanResultAvailable(String result, byte[] rawData, String resultCode,
                                          String errorMsg) {
            result.length();
            resultCode.length();
            errorMsg.length();
            // Forwards only while startScan has set the working flag, only with resultCode "0",
            // and never when the result is the literal "NR".
            if (getWorkingStatus() && mScanResultCallback != null) {
                if ("0".equals(resultCode)) {
                    if (!result.equals("NR")) {
                        mScanResultCallback.onScanResultAvailable(result, resultCode, errorMsg);
                    }
                }
            }
        }
    };

    /**
     * Passed to initScanner. A failure reports the error as both result and resultCode. Success
     * needs no action, because reading starts only through startScan.
     */
    private AbstractScanManager.InitCallback2 mQuavozoInitCallback = new AbstractScanManager.InitCallback2() {
        @Override
        public void onFail(String e) {
            if (mScanResultCallback != null) {
                mScanResultCallback.onScanResultAvailable(e, e, "");
            }
        }

        @Override
        public void onSuccess() {

        }
    };

    /**
     * Forwards only results whose resultCode is "0"; all other codes are dropped silently.
     */
    private AbstractScanManager.ScanResultCallback2 mQuavozoScanResultCallback = new AbstractScanManager.ScanResultCallback2() {
        @Override
        public void onScanResultAvailable(String result, String resultCode, String errorMsg) {
            result.length();
            resultCode.length();
            errorMsg.length();
            if (mScanResultCallback != null) {
                if ("0".equals(resultCode)) {
                    mScanResultCallback.onScanResultAvailable(result, resultCode, errorMsg);
                }
            }
        }
    };

    /**
     * Installed as the manager's statusListener by commonInit. onFail sends the code, such as "-2"
     * when the UART open failed, as both result and resultCode.
     */
    private AbstractScanManager2.ScanStatusListener mWeierInitCallback = new AbstractScanManager2.ScanStatusListener() {
        @Override
        public void onFail(String error) {
            if (mScanResultCallback != null) {
                mScanResultCallback.onScanResultAvailable(error, error, "");
            }
        }

        @Override
        public void onSuccess() {

        }
    };

    /**
     * Forwards only results whose resultCode is "0", like the other vendor adapters.
     */
    private AbstractScanManager2.ScanResultListener mWeierScanResultCallback = new AbstractScanManager2.ScanResultListener() {
        @Override
        public void onScanResultAvailable(String result, String resultCode, String errorMsg) {
            result.length();
            resultCode.length();
            errorMsg.length();
            if (mScanResultCallback != null) {
                if ("0".equals(resultCode)) {
                    mScanResultCallback.onScanResultAvailable(result, resultCode, errorMsg);
                }
            }
        }
    };

    /**
     * Serialises delivery of SCAN_TYPE_ZDID results on the mPostCodeThread looper, together with
     * efaceCallbackRuning.
     */
    public Object mLock = new Object();
    /**
     * Moves each result onto mPostCodeHandler, so the caller's callback runs on the post-code
     * thread and not on the thread that reported the result. The receiver feeding this listener is
     * registered only by startScan, which needs isInited, and isInited is set after
     * mPostCodeHandler exists.
     */
    private ScanManager.ScanResultListener mZdidScanResultCallback = new ScanManager.ScanResultListener() {
        @Override
        public void onScanResultAvailable(final String result, final String resultCode, final String errorMsg) {
            // A result that arrives while an earlier one is still being delivered is dropped, not
            // queued.
            if (efaceCallbackRuning == false) {
                mPostCodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag stays true for the whole forward, so the callback's running
                        // time decides how long new results are discarded.
                        synchronized (mLock) {
                            efaceCallbackRuning = true;
                            result.length();
                            resultCode.length();
                            errorMsg.length();
                            if (mScanResultCallback != null) {
                                if ("0".equals(resultCode)) {
                                    mScanResultCallback.onScanResultAvailable(result, resultCode, errorMsg);
                                }
                            }
                            efaceCallbackRuning = false;
                        }
                    }
                });
            } else {
                result.length();
            }
        }
    };

    /**
     * A failure reports the error as both result and resultCode; success needs no action here.
     */
    private ScanManager.ScanCallback2 mZdidInitCallback = new ScanManager.ScanCallback2() {
        @Override
        public void onFail(String error) {
            if (mScanResultCallback != null) {
                mScanResultCallback.onScanResultAvailable(error, error, "");
            }
        }

        @Override
        public void onSuccess() {
        }
    };

    /**
     * Saved at the end of engine initialisation and used by backflowImages to reach
     * SharedPreferences. It stays null if only the hardware init path ran.
     */
    private Context mContext = null;

    /**
     * Creates each vendor manager's static instance on first use, under a lock on its class. Every
     * ScanSDK object, and other code that takes the same lock, therefore shares one manager per
     * vendor.
     */
    public ScanSDK() {
        // 各厂商扫码管理器单例
        synchronized (AbstractScanManager.class) {
            if (AbstractScanManager.instance == null) {
                AbstractScanManager.instance = new AbstractScanManager();
            }
            mQuavozoScanManager = AbstractScanManager.instance;
        }
        synchronized (AbstractScanManager2.class) {
            if (AbstractScanManager2.instance == null) {
                AbstractScanManager2.instance = new AbstractScanManager2();
            }
            mWeierScanManager = AbstractScanManager2.instance;
        }
        synchronized (ScanManager.class) {
            if (ScanManager.instance == null) {
                ScanManager.instance = new ScanManager();
            }
            mZdidScanManager = ScanManager.instance;
        }
    }


    private static volatile ScanSDK sInstance;

    /**
     * Creates the shared instance on the first call. Because the method is synchronized,
     * concurrent first calls still produce only one object.
     */
    public static synchronized ScanSDK getInstance() {
        if (sInstance != null) return sInstance;
        sInstance = new ScanSDK();
        return sInstance;
    }

    /**
     * Holds the String-keyed entries of the last commonInit map. getScanCodeType reads it again on
     * every start, stop and release, so it must stay as it was between them.
     */
    private Hashtable<String, Object> mParams = new Hashtable<String, Object>();


    private static final String TAG = "iot.mapp.innerscansdk";

    // qr native engine
    public static final int ONED_UPCE = 8;
    /**
     * Symbology bits for the native engine's oned mode, combined with bitwise OR; for example
     * ONED_CODE128 | ONED_CODE39 is 48.
     */
    public static final int ONED_UPCA = 4;
    public static final int ONED_CODE128 = 32;
    public static final int ONED_CODE39 = 16;
    public static final int ONED_EAN13 = 1;
    public static final int ONED_EAN8 = 2;

    /**
     * Preset oned modes chosen by profile in the engine commonInit; an explicit onedMode other
     * than -1 overrides them. F1_ONED_MODE sets no bit, and F4 and CAINIAO both allow only CODE128
     * and CODE39.
     */
    private static final int F1_ONED_MODE = 0;
    private static final int F4_ONED_MODE = ONED_CODE128 | ONED_CODE39;
    private static final int CAINIAO_ONED_MODE = ONED_CODE128 | ONED_CODE39;
    private static final int ALL_ONED_MODE = 4095;
    private static final int GOLF_ONED_MODE = 895;
    private static final int RUYI_ONED_MODE = 55;
    // 设置无效一维码
    private static final int INVALID_ONED = -1;

    /**
     * sysfs nodes of the proximity sensor. The enable node is written at init, the result node
     * gives the calibration threshold, and the value node gives the live reading used by
     * distanceDetect.
     */
    private static final String PSS1PO_CALI_VALUE = "/sys/bus/platform/drivers/als_ps/ps";
    private static final String PSS1PO_CALI_ENABLE = "/sys/bus/platform/drivers/als_ps/ltr507_ps_enable";
    private static final String PSS1PO_CLOSE_TO_STATE = "/sys/bus/platform/drivers/als_ps/psstatus";
    private static final String PSS1PO_CALL_RESULT = "/sys/bus/platform/drivers/als_ps/nvvalue";

    /**
     * Shares of the frame area used for the distance hint. With these defaults and a 960x540
     * frame, a located area above 77,760 pixels counts as too close and one below 36,288 as too
     * far.
     */
    private static final double DEFAULT_TOO_CLOSE_RATIO = 0.15;
    private static final double DEFAULT_TOO_FAR_RATIO = 0.07;

    static {
        // madecode must load, or class initialisation fails with UnsatisfiedLinkError; xnn is
        // optional, and any failure loading it is ignored.
        System.loadLibrary("madecode");
        try {
            System.loadLibrary("xnn");
        } catch (Throwable e) {
        }
    }

    /**
     * Decoders created by the engine commonInit, at least one. Element 0 serves the plain decode
     * calls and supplies mQrEngineVersion. The setters loop over every element so all instances
     * stay configured alike.
     */
    private List<QRNativeEngineApi> qrNativeEngines = new ArrayList<QRNativeEngineApi>();
    /**
     * Separate engine used only by qrdetect; it is non-null only when engine init was asked for QR
     * detection.
     */
    private QRNativeEngineApi qrDetectEngine = null;
    /**
     * Shared by both init paths: whichever of commonInit(Context, Map, ...) or the engine
     * commonInit runs first sets it, and the other then returns at once. No method shown clears
     * it, so release does not allow a fresh initialisation.
     */
    private boolean isInited = false;
    /**
     * Set by startScan and cleared by stopScan. release refuses to run while it is true, and the
     * SCAN_TYPE_SUNMI result adapter forwards only while it is true.
     */
    private boolean isWorking = false;
    /**
     * Overwritten by each byte-array decode call, whichever engine instance it used, and set to
     * null when the native decoder throws.
     */
    private String lastQrResultStatistics = null;
    private EvaluationResult lastQrResultEvaluation = null;
    /**
     * Latest answers of qrdetect and distanceDetect, kept so processImageBackflow can fuse them
     * into the T1 condition. Call those methods before decoding the same frame if the fusion is to
     * refer to it.
     */
    private boolean lastQrDetectResult = false;
    private boolean lastDistanceDetectResult = false;
    private double mTooCloseRatio = DEFAULT_TOO_CLOSE_RATIO;
    private double mTooFarRatio = DEFAULT_TOO_FAR_RATIO;
    /**
     * Mirrors the motion-detect switch last applied to all engines, whether by profile set-up or
     * by enable/disableMotionDetect.
     */
    private boolean isEnableMotionDetect = false;
    /**
     * Starts as ALL_ONED_MODE. Profile presets replace it, and an explicit onedMode replaces those
     * in turn.
     */
    private int mOnedMode = ALL_ONED_MODE;
    private String mQrEngineVersion = "N/A";
    private String mCurrentScanVersion = "Acme-220209-0.0.1";
    private Profile mProfile = null;
    private boolean mOCRMode = false;
    private boolean mOCREnable = false;
    private boolean mMultiCodeEnable = false;
    private boolean mMultiInstanceMode = false;
    /**
     * When true and all oned model files were copied, engines also receive the oned model files.
     * Only Profile_Camera_F4_5M and Profile_Camera_F1 set it to false.
     */
    private boolean mOnedEnhance = true;
    private boolean mQrDetectEnable = false;
    private boolean mPsensorEnable = false;
    private boolean mImageBackflowEnable = false;
    private boolean mHighOnedModels = false;
    private ImageBackflowConfig mImageBackflowConfig = new ImageBackflowConfig();
    private ImageBackflowCallback mImageBackflowCallback = null;
    /**
     * Single background looper for backflow work. Snapshot compression, cache clearing and the
     * report in backflowImages all run on it in the order they are posted.
     */
    private HandlerThread mWorkerThread = null;
    private Handler mWorkerHandler = null;
    /**
     * Pending T0 marker from setT0Timestamp. The next unrecognised frame outside the cool-down
     * stores a T0 snapshot and resets this to 0.
     */
    private long mSettingT0Timestamp = 0;
    /**
     * Compressed JPEG snapshots, written and cleared only by tasks on the worker thread.
     */
    private byte[] mImageCacheT0 = null;
    private byte[] mImageCacheT1 = null;
    private byte[] mImageCacheT2 = null;
    /**
     * Millisecond times of the cached snapshots, 0 meaning none; T0 takes the caller's marker
     * value. They are set on the decoding thread as soon as a save is posted, before the
     * compressed image exists.
     */
    private long mT0Timestamp = 0;
    private long mT1Timestamp = 0;
    private long mT2Timestamp = 0;
    /**
     * Time of the last recognised frame that started a cool-down; 0 means no cool-down is pending.
     */
    private long mLastImageBackflowTriggerTimestamp = 0l;
    /**
     * Stays -1 until psensor init reads a number from the calibration node; distanceDetect returns
     * false while it is negative.
     */
    private int mPsensorCalibrationValue = -1;


    /**
     * Delivery looper for SCAN_TYPE_ZDID results, created at the end of the hardware commonInit.
     */
    private HandlerThread mPostCodeThread = null;
    private Handler mPostCodeHandler = null;
    private int DEFAULT_FILTER_CODE_LENGTH = 6;
    /**
     * True while a SCAN_TYPE_ZDID result is being forwarded; used to drop results that arrive in
     * the meantime.
     */
    public boolean efaceCallbackRuning = false;


    /**
     * Chooses, in the engine commonInit, the bundled QR model, the default detection size, the
     * oned mode and a set of engine switches. Profile_Lazada_720P and Profile_Lazada_1080P have no
     * case in the first switch, so they copy no QR model and keep the size passed in.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public enum Profile
    {
        Profile_Camera_F4,
        Profile_Camera_F4_5M,
        Profile_Camera_F1,

        Profile_Ruyi_Low,
        Profile_Ruyi_High,
        Profile_Ruyi_800x600,
        Profile_Xinkaipu,
        Profile_Cainiao_1080P,

        Profile_Cainiao_720P,

        Profile_Other_720P,
        Profile_Other_1080P,

        Profile_Cainiao_S002,
        Profile_Lazada_720P,
        Profile_Lazada_1080P,
        Profile_Golf,
        Profile_Cainiao_S001
    }

    /**
     * Its presence starts OCR set-up in the engine commonInit; cameraRotate is handed to every
     * engine through setCameraRotate.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class OCRSetting
    {
        public int cameraRotate;
        public OCRSetting(int cameraRotate)
        {
            this.cameraRotate = cameraRotate;
        }
    }

    /**
     * A value of -1 in detectW, detectH, onedMode or instanceCount means the profile default, and
     * an instanceCount below 1 becomes 1. cameraRotate is used only when ocrOn is true.
     * qrDetectModel may be null or name a missing file; in either case the bundled detect model is
     * copied instead.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class CommonSetting {
        private int detectW = -1;
        private int detectH = -1;
        private boolean ocrOn = false;
        private int cameraRotate = 90;
        private int onedMode = -1;
        private int instanceCount = -1;
        private boolean qrDetectOn = false;
        private String qrDetectModel;
        private boolean psensorOn = false;
        private boolean imageBackflowOn = false;

        public void setImageBackflowOn(boolean imageBackflowOn) {
            this.imageBackflowOn = imageBackflowOn;
        }

        public void setPsensorOn(boolean psensorOn) {
            this.psensorOn = psensorOn;
        }

        public void setQrDetectOn(boolean qrDetectOn) {
            this.qrDetectOn = qrDetectOn;
        }

        public CommonSetting(int detectW, int detectH,
                             boolean ocrOn, int cameraRotate,
                             int onedMode, int instanceCount,
                             boolean qrDetectOn, String qrDetectModel,
                             boolean psensorOn, boolean imageBackflowOn )
        {
            this.detectW = detectW;
            this.detectH = detectH;
            this.ocrOn = ocrOn;
            this.cameraRotate = cameraRotate;
            this.onedMode = onedMode;
            this.instanceCount = instanceCount;
            this.qrDetectOn = qrDetectOn;
            this.qrDetectModel = qrDetectModel;
            this.psensorOn = psensorOn;
            this.imageBackflowOn = imageBackflowOn;
        }
        public CommonSetting(boolean ocrOn, int cameraRotate)
        {
            this.ocrOn = ocrOn;
            this.cameraRotate = cameraRotate;
        }
        public CommonSetting(int instanceCount)
        {
            this.instanceCount = instanceCount;
        }
        public CommonSetting()
        {

        }
    }

    private int getDecodeFilterLength() {
        return DEFAULT_FILTER_CODE_LENGTH;
    }

    /**
     * Copies only the String-keyed entries of params into mParams and skips every other key type.
     */
    private void configGlobalParams(Map params) {

        Iterator keys = params.entrySet().iterator();
        while(keys.hasNext()) {
            Map.Entry entry = (Map.Entry) keys.next();
            if (entry.getKey() instanceof String) {
                // mParams is a Hashtable, so a null value in the caller's map makes this put throw
                // NullPointerException.
                mParams.put((String)entry.getKey(), entry.getValue());
                String log = "commonInit key : " + entry.getKey() + ", value : " + entry.getValue();
            }
        }

        if (mParams.containsKey(SCAN_DECODE_INTERVAL_PARAM)) {
            Object intervalTimeObject = mParams.get(SCAN_DECODE_INTERVAL_PARAM);
            if (intervalTimeObject instanceof String) {
                try {
                    long intervalTime = Long.parseLong((String)intervalTimeObject);
                    long decodeInterval = Math.min(intervalTime, 5000L);
                } catch (NumberFormatException e) {

                }
            }
        }
    }

    /**
     * Maps the scan_code_type string to an internal code. An absent or non-String value gives -1,
     * a listed name gives its code, and any other string, such as "AntGroup" or a misspelling,
     * gives SCAN_TYPE_ANTGROUP.
     */
    private int getScanCodeType() {
        int scanCodeType = SCAN_CODE_TYPE_NONE;
        if (mParams.containsKey(SCAN_CODE_TYPE_PARAM)) {
            Object scanCodeTypeObject = mParams.get(SCAN_CODE_TYPE_PARAM);
            if (scanCodeTypeObject instanceof String) {
                try {

                    if (scanCodeTypeObject.equals(SCAN_CODE_TYPE_2018050400075454)) {
                        scanCodeType = SCAN_TYPE_2018050400075454;
                    } else if (scanCodeTypeObject.equals(SCAN_CODE_TYPE_202108181503181576)) {
                        scanCodeType = SCAN_TYPE_202108181503181576;
                    } else if (scanCodeTypeObject.equals(SCAN_CODE_TYPE_SUNMI)) {
                        scanCodeType = SCAN_TYPE_SUNMI;
                    } else if (scanCodeTypeObject.equals(SCAN_CODE_TYPE_QUAVOZO)) {
                        scanCodeType = SCAN_TYPE_QUAVOZO;
                    } else if (scanCodeTypeObject.equals(SCAN_CODE_TYPE_WEIER)) {
                        scanCodeType = SCAN_TYPE_WEIER;
                    } else if (scanCodeTypeObject.equals(SCAN_CODE_TYPE_ZDID)) {
                        scanCodeType = SCAN_TYPE_ZDID;
                    } else {
                        scanCodeType = SCAN_TYPE_ANTGROUP;
                    }
                } catch (NumberFormatException e) {

                }
            }
        }
        return scanCodeType;
    }

    /**
     * Returns 960 when the key is absent, the parsed number when the value is a decimal string,
     * and -1 otherwise; for example "1280" gives 1280 and "abc" gives -1.
     */
    private int getScanDetectWidth() {
        int detectWidth = DEFAULT_DETECT_WIDTH;
        if (mParams.containsKey(SCAN_DETECT_WIDTH)) {
            detectWidth = SCAN_CODE_TYPE_NONE;
            Object detectWidthObject = mParams.get(SCAN_DETECT_WIDTH);
            if (detectWidthObject instanceof String) {
                try {
                    String detectWidthLogString = "SCAN_DETECT_WIDTH: " + detectWidthObject;
                    detectWidth = Integer.parseInt((String)detectWidthObject);
                } catch (NumberFormatException e) {
                }
            }
        }
        return detectWidth;
    }

    /**
     * Same rules as getScanDetectWidth, with 540 as the default.
     */
    private int getScanDetectHeight() {
        int detectHeight = DEFAULT_DETECT_HEIGHT;
        if (mParams.containsKey(SCAN_DETECT_HEIGHT)) {
            detectHeight = SCAN_CODE_TYPE_NONE;
            Object detectHeightObject = mParams.get(SCAN_DETECT_HEIGHT);
            if (detectHeightObject instanceof String) {
                try {
                    String detectHeightLogString = "SCAN_DETECT_HEIGHT: " + detectHeightObject;
                    detectHeight = Integer.parseInt((String)detectHeightObject);
                } catch (NumberFormatException e) {
                }
            }
        }
        return detectHeight;
    }

    /**
     * Same rules as getScanDetectWidth, with 895 as the default.
     */
    private int getScanOnedMode() {
        int onedMode = DEFAULT_ONED_MODE;
        if (mParams.containsKey(SCAN_ONED_MODE)) {
            onedMode = SCAN_CODE_TYPE_NONE;
            Object onedModeObject = mParams.get(SCAN_ONED_MODE);
            if (onedModeObject instanceof String) {
                try {
                    String onedModeLogString = "SCAN_ONED_MODE: " + onedModeObject;
                    onedMode = Integer.parseInt((String)onedModeObject);
                } catch (NumberFormatException e) {
                }
            }
        }
        return onedMode;
    }

    private int getImageBackflow() {
        int imageBackflow = DEFAULT_DETECT_HEIGHT;

        if (mParams.containsKey(IMAGE_BACKFLOW)) {
            imageBackflow = SCAN_CODE_TYPE_NONE;
            Object imageBackflowObject = mParams.get(IMAGE_BACKFLOW);
            if (imageBackflowObject instanceof String) {
                try {
                    String imageBackflowLogString = "IMAGE_BACKFLOW: " + imageBackflowObject;
                    imageBackflow = Integer.parseInt((String)imageBackflowObject);
                } catch (NumberFormatException e) {
                }
            }
        }
        return imageBackflow;
    }

    private void clearGlobalParams() {
        if (!mParams.isEmpty()) {
            mParams.clear();
        }
    }

    private void setWorkingStatus(boolean isWorking) {
        this.isWorking = isWorking;
    }

    private boolean getWorkingStatus() {
        return this.isWorking;
    }


    /**
     * Hardware initialisation path; it returns true at once if either init path has already run.
     * Otherwise it stores the callback, replaces mParams with the map, brings up the scanner named
     * by scan_code_type and starts mPostCodeThread. The return value is the outcome for that type,
     * and a type with no case returns false.
     */
    public boolean commonInit(Context context, Map params, ScanResultCallback resultCallback) {
        if (isInited) {
            return true;
        }

        // Stored before the hardware set-up, because several branches report failures through it
        // during this same call.
        mScanResultCallback = resultCallback;

        clearGlobalParams();
        configGlobalParams(params);
        int scanCodeType = getScanCodeType();
        int scanDetectWidth = getScanDetectWidth();
        int scanDetectHeight = getScanDetectHeight();
        int onedMode = getScanOnedMode();

        boolean shouldInit = false;
        switch (scanCodeType) {
            case SCAN_TYPE_2018050400075454:
                shouldInit = Scan2018050400075454Manager.getInstance().init();
                mCurrentScanVersion = Scan2018050400075454Manager.getInstance().version();
                break;
            // Brings up the serial scanner through the ScanService singleton. Port set-up runs
            // only while the service is not ready. Line settings are written to the
            // SerialPortHelper statics only while the helper is not yet open, so an already open
            // port keeps its settings.
            case SCAN_TYPE_202108181503181576: {
                ScanService scanService = ScanService.getInstance();
                // Maps port failures to the result callback. NO_PRODUCT_SUPPORT becomes resultCode
                // -3 and any other status -2, with an empty result and the status name as
                // errorMsg.
                StatusCallback statusCallback = new StatusCallback() {
                    @Override
                    public void onFail(Status status) {
                        if (mScanResultCallback != null) {
                            String log = "SCAN_TYPE_202108181503181576 init failed report " + status;
                            if (status.equals(Status.NO_PRODUCT_SUPPORT)) {
                                mScanResultCallback.onScanResultAvailable("", "-3", status.toString());
                            } else {
                                mScanResultCallback.onScanResultAvailable("", "-2", status.toString());
                            }
                        }
                    }

                    @Override
                    public void onSuccess() {
                    }
                };
                if (!scanService.ready) {
                    boolean portConfigured = true;
                    if (scanService.serialHelper == null) {
                        if (SerialPortHelper.instance == null) {
                            SerialPortHelper.instance = new SerialPortHelper();
                        }
                        SerialPortHelper helper = SerialPortHelper.instance;
                        scanService.serialHelper = helper;
                        helper.statusCallback = statusCallback;
                        // The device path comes from the ttyport property when scanertype equals
                        // "scanFortAnt". Otherwise a fixed node is used for serial numbers
                        // containing A732 or A832, or A711 or A811. Any other device also falls
                        // back to ttyport. An empty ttyport where one is needed reports
                        // NO_PRODUCT_SUPPORT and skips opening.
                        String scannerType = SystemPropertiesReader.getProperty("ro.drarara.scanertype");
                        String ttyPort = SystemPropertiesReader.getProperty("ro.drarara.ttyport");
                        String serial = Build.SERIAL;
                        // 选择串口设备
                        if (scannerType.equals("scanFortAnt")) {
                            if (ttyPort.length() == 0) {
                                helper.statusCallback.onFail(Status.NO_PRODUCT_SUPPORT);
                                portConfigured = false;
                            } else {
                                helper.setDevicePath("/dev/" + ttyPort);
                            }
                        } else if (serial.contains("A732") || serial.contains("A832")) {
                            if (!helper.isOpen) {
                                SerialPortHelper.devicePath = "/dev/ttyHSL2";
                            }
                        } else if (serial.contains("A711") || serial.contains("A811") || serial.contains("a711")
                                || serial.contains("a811")) {
                            if (!helper.isOpen) {
                                SerialPortHelper.devicePath = "/dev/ttyHSL1";
                            }
                        } else {
                            if (ttyPort.length() == 0) {
                                helper.statusCallback.onFail(Status.NO_PRODUCT_SUPPORT);
                                portConfigured = false;
                            } else {
                                helper.setDevicePath("/dev/" + ttyPort);
                            }
                        }
                        // Fixed line settings: 115200 baud, one stop bit, eight data bits, no
                        // parity, no flow control and zero flags.
                        if (portConfigured) {
                            if (!helper.isOpen) {
                                SerialPortHelper.baudRate = 115200;
                            }
                            int stopBit = STOPB.getStopBit(STOPB.B1);
                            if (!helper.isOpen) {
                                SerialPortHelper.stopBits = stopBit;
                            }
                            int dataBit = DATAB.getDataBit(DATAB.CS8);
                            if (!helper.isOpen) {
                                SerialPortHelper.dataBits = dataBit;
                            }
                            int parity = PARITY.getParity(PARITY.NONE);
                            if (!helper.isOpen) {
                                SerialPortHelper.parity = parity;
                            }
                            int flowCon = FLOWCON.getFlowCon(FLOWCON.NONE);
                            boolean isOpen = helper.isOpen;
                            if (!isOpen) {
                                SerialPortHelper.flowControl = flowCon;
                            }
                            if (!isOpen) {
                                SerialPortHelper.flags = 0;
                            }
                        }
                    }
                    // Opens the port with the static settings and wires both streams. It starts a
                    // sending HandlerThread with a SerialWriteHandler and a ScanResponseReader
                    // thread in mode 1. Any exception reports NO_TTYDRV_OPEN_FAIL.
                    if (portConfigured) {
                        // 打开串口
                        SerialPortHelper helper = scanService.serialHelper;
                        helper.scannerRef = new ScannerRef(scanService);
                        File file = new File(SerialPortHelper.devicePath);
                        int baudRate = SerialPortHelper.baudRate;
                        int stopBits = SerialPortHelper.stopBits;
                        int dataBits = SerialPortHelper.dataBits;
                        int parity = SerialPortHelper.parity;
                        int flowControl = SerialPortHelper.flowControl;
                        int flags = SerialPortHelper.flags;
                        String.format("SerialPort: %s: %d,%d,%d,%d,%d,%d", file.getPath(), Integer.valueOf(baudRate),
                                Integer.valueOf(stopBits), Integer.valueOf(dataBits), Integer.valueOf(parity),
                                Integer.valueOf(flowControl), Integer.valueOf(flags));
                        try {
                            helper.fileDescriptor = SerialPortHelper.nativeOpen(file.getAbsolutePath(), baudRate,
                                    stopBits, dataBits, parity, flowControl, flags);
                            helper.inputStream = new FileInputStream(helper.fileDescriptor);
                            helper.outputStream = new FileOutputStream(helper.fileDescriptor);
                            helper.sendingThread = new HandlerThread("mSendingHandlerThread");
                            helper.sendingThread.start();
                            helper.sendingHandler = new SerialWriteHandler(helper, helper.sendingThread.getLooper());
                            ScanResponseReader reader = new ScanResponseReader(helper, helper.inputStream);
                            helper.readThread = reader;
                            reader.mode = 1;
                            reader.start();
                            // A fixed hex command is sent once the reader thread is running; it is
                            // the last step of a successful open.
                            helper.sendHex("7E000701002A02D80F", 1);
                            file.getPath();
                            shouldInit = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            StatusCallback callback = helper.statusCallback;
                            if (callback != null) {
                                callback.onFail(Status.NO_TTYDRV_OPEN_FAIL);
                            }
                        }
                        // isOpen and ready both follow the outcome of the open, so a failure
                        // leaves the service not ready.
                        helper.isOpen = shouldInit;
                        scanService.ready = shouldInit;
                    }
                }
                // These steps run whether or not the port opened: the service is marked running,
                // watchdog and keep-alive threads start, and the listener is installed. shouldInit
                // is forced to true, so for this type failures are reported only through the
                // status callback.
                scanService.running = true;
                new Thread(new IdleWatchdog(scanService)).start();
                new Thread(new KeepAliveTask(scanService)).start();
                ScanService.getInstance();
                mCurrentScanVersion = "Globex-230215-0.0.3";
                ScanService.getInstance();
                if (mDrararaScanResultCallback != null) {
                    ScanService.listener = mDrararaScanResultCallback;
                }
                shouldInit = true;
                break;
            }
            // Initialises the vendor manager, then the scanner with mSunmiInitCallback. The
            // boolean from mScanner.init is the outcome, and the version string comes from the
            // scanner.
            case SCAN_TYPE_SUNMI:
                ScannerManager.getInstance().init(context);
                ScannerManager.getInstance().setLogFlag(false);
                mScanner = LittleFlashScanner.getInstance();
                shouldInit = mScanner.init(mSunmiInitCallback);
                mScanner.setScanResultCallback(mSunmiScanResultCallback);

                mCurrentScanVersion = mScanner.version();
                break;
            // The outcome is whatever initScanner returns; the result adapter is attached either
            // way.
            case SCAN_TYPE_QUAVOZO:
                shouldInit = mQuavozoScanManager.initScanner(mQuavozoInitCallback);
                mQuavozoScanManager.scanCallback = mQuavozoScanResultCallback;
                break;
            // If the manager is already enabled, success is only announced again. Otherwise the
            // UART is opened unless the device flag says it already is. The outcome is stored in
            // the manager's enabled flag and sent to the status listener.
            case SCAN_TYPE_WEIER: {
                AbstractScanManager2 weierManager = mWeierScanManager;
                if (weierManager.enabled) {
                    AbstractScanManager2.ScanStatusListener listener = weierManager.statusListener;
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    shouldInit = true;
                } else {
                    weierManager.statusListener = mWeierInitCallback;
                    DeviceManager2 deviceManager = DeviceManager2.getInstance();
                    DeviceRegistry registry = DeviceRegistry.getInstance();
                    DeviceFlag qrDevice = deviceManager.uartConfig;
                    if (!qrDevice.enabled) {
                        // UART 3 is opened at 115200 baud for the device named QRCODE_E20, and a
                        // positive return counts as success. The name is then added to the
                        // registry's list once, without duplicates.
                        if (A23.InitUartDevices(3, 115200, PelsafenEnv.getUartDevice("QRCODE_E20")) > 0) {
                            qrDevice.enabled = true;
                            if (!registry.mOutInfo.contains("QRCODE_E20")) {
                                registry.mOutInfo.add("QRCODE_E20");
                            }
                            shouldInit = true;
                        }
                    } else {
                        shouldInit = true;
                    }
                    // enabled records the outcome, so the listener installed above hears either
                    // onSuccess or onFail("-2"); shouldInit is then read back from enabled.
                    weierManager.enabled = shouldInit;
                    AbstractScanManager2.ScanStatusListener listener = weierManager.statusListener;
                    if (listener != null) {
                        if (shouldInit) {
                            listener.onSuccess();
                        } else {
                            listener.onFail("-2");
                        }
                    }
                    shouldInit = weierManager.enabled;
                }
                mWeierScanManager.scanResultListener = mWeierScanResultCallback;
                break;
            }

            // Succeeds only when accessibility is on and the enabled services list contains the
            // expected service component. The list is split on ':' and compared ignoring case.
            case SCAN_TYPE_ZDID: {
                ScanManager zdidManager = mZdidScanManager;
                ScanManager.ScanCallback2 initCallback = mZdidInitCallback;
                int accessibilityEnabled;
                try {
                    // A missing accessibility_enabled setting is treated as off.
                    accessibilityEnabled = Settings.Secure.getInt(
                            zdidManager.context.getApplicationContext().getContentResolver(), "accessibility_enabled");
                } catch (Settings.SettingNotFoundException e) {
                    e.getMessage();
                    accessibilityEnabled = 0;
                }
                // 检查无障碍服务是否已开启
                TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
                boolean serviceEnabled = false;
                if (accessibilityEnabled == 1) {
                    String services = Settings.Secure.getString(
                            zdidManager.context.getApplicationContext().getContentResolver(),
                            "enabled_accessibility_services");
                    if (services != null) {
                        splitter.setString(services);
                        while (splitter.hasNext()) {
                            if (splitter.next().equalsIgnoreCase(
                                    "com.beltano.service/com.beltano.service.services.QrCodeServices")) {
                                serviceEnabled = true;
                                break;
                            }
                        }
                    }
                }
                // On failure a fixed message goes to mZdidInitCallback, and the accessibility
                // settings screen is opened. FLAG_ACTIVITY_NEW_TASK is required because the
                // activity is started from the application context rather than from an activity.
                if (serviceEnabled) {
                    if (initCallback != null) {
                        initCallback.onSuccess();
                    }
                    shouldInit = true;
                } else if (initCallback != null) {
                    initCallback.onFail("eface.service\u672a\u8fd0\u884c:[\u8bbe\u7f6e->\u65e0\u969c\u788d->\u5f00\u542feface.service]");
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PelsafenEnv.getApplication().startActivity(intent);
                }
                // The result listener is attached in both outcomes of the service check.
                mZdidScanManager.receiver.setAbstractScanResultCallback(mZdidScanResultCallback);

                break;
            }
            default:
                break;
        }


        // Created for every hardware type; only SCAN_TYPE_ZDID delivery posts to it.
        mPostCodeThread = new HandlerThread("WorkerThread");
        mPostCodeThread.start();
        mPostCodeHandler = new Handler(mPostCodeThread.getLooper());

        // Marked initialised whatever shouldInit says, so a failed hardware init is not retried by
        // a later commonInit call.
        isInited = true;
        return shouldInit;
    }

    /**
     * Clears the stored callback whatever callback is passed; the argument is not compared.
     */
    public void unRegisterScanResultCallback(ScanResultCallback resultCallback) {
        if (!isInited){
            return;
        }
        if (mScanResultCallback != null) {
            mScanResultCallback = null;
        }
    }

    /**
     * Frees the hardware named by scan_code_type. It does nothing before init or while scanning,
     * so stopScan must come first. isInited stays true afterwards.
     */
    public void release() {
        if (!isInited){
            return;
        }

        if (getWorkingStatus()) {
            return;
        }

        // Re-read from the map that commonInit stored, which only commonInit replaces, so release
        // acts on the hardware that was set up.
        int scanCodeType = getScanCodeType();
        switch (scanCodeType) {
            case SCAN_TYPE_2018050400075454:
                Scan2018050400075454Manager.getInstance().release();
                break;
            // Tear-down order: the sending handler reference is dropped and its thread quit, then
            // the reader thread is interrupted and its stream closed. After that the native
            // descriptor and both streams are closed. serialHelper and the listener are detached
            // even when the service was not ready.
            case SCAN_TYPE_202108181503181576: {
                ScanService scanService = ScanService.getInstance();
                if (scanService.ready) {
                    SerialPortHelper helper = scanService.serialHelper;
                    if (helper != null) {
                        helper.sendingHandler = null;
                        HandlerThread sendingThread = helper.sendingThread;
                        if (sendingThread != null) {
                            sendingThread.interrupt();
                            helper.sendingThread.quit();
                            helper.sendingThread = null;
                        }
                        SerialLineReader readThread = helper.readThread;
                        if (readThread != null) {
                            readThread.interrupt();
                            InputStream readerStream = readThread.inputStream;
                            if (readerStream != null) {
                                try {
                                    readerStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                readThread.inputStream = null;
                            }
                        }
                        if (helper.fileDescriptor != null) {
                            helper.nativeClose();
                            helper.fileDescriptor = null;
                        }
                        FileInputStream inputStream = helper.inputStream;
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            helper.inputStream = null;
                        }
                        FileOutputStream outputStream = helper.outputStream;
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            helper.outputStream = null;
                        }
                        helper.isOpen = false;
                        scanService.ready = false;
                        scanService.running = false;
                    }
                }
                scanService.serialHelper = null;
                ScanService.listener = null;
                break;
            }
            // A RemoteException from the scanner release is printed, and the vendor manager is
            // released anyway.
            case SCAN_TYPE_SUNMI:
                try {
                    mScanner.release();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                ScannerManager.getInstance().release();
                break;
            // Stops an active read first, then deinitialises the remote scanner and unlinks the
            // death recipient before dropping it. RemoteExceptions from the remote calls are
            // ignored so the rest of the clean-up still runs.
            case SCAN_TYPE_QUAVOZO: {
                AbstractScanManager quavozoManager = mQuavozoScanManager;
                if (quavozoManager.isReading) {
                    IScannerInterface scanner = quavozoManager.scanner;
                    if (scanner != null) {
                        try {
                            scanner.stopRead();
                            quavozoManager.isReading = false;
                        } catch (RemoteException e) {
                        }
                    }
                }
                IScannerInterface scanner = quavozoManager.scanner;
                if (scanner != null) {
                    try {
                        scanner.deInit();
                    } catch (RemoteException e) {
                    }
                    quavozoManager.scanner.asBinder().unlinkToDeath(quavozoManager.callBack, 0);
                    quavozoManager.scanner = null;
                }
                quavozoManager.initCallback = null;
                quavozoManager.scanCallback = null;
                break;
            }
            // Closes UART 3 if it is open. Only when that succeeds, or the port was already
            // closed, is the manager marked disabled and its buffered results cleared. A failed
            // close leaves the manager enabled.
            case SCAN_TYPE_WEIER: {
                AbstractScanManager2 weierManager = mWeierScanManager;
                if (weierManager.enabled) {
                    DeviceManager2 deviceManager = DeviceManager2.getInstance();
                    DeviceRegistry registry = DeviceRegistry.getInstance();
                    DeviceFlag qrDevice = deviceManager.uartConfig;
                    boolean closed = true;
                    if (qrDevice.enabled) {
                        WedsUartCore.WedsUartDeviceEnum.get("QRCODE_E20").ordinal();
                        if (A23.serialClose(3) > 0) {
                            qrDevice.enabled = false;
                            if (registry.mOutInfo.contains("QRCODE_E20")) {
                                registry.mOutInfo.remove("QRCODE_E20");
                            }
                        } else {
                            closed = false;
                        }
                    }
                    if (closed) {
                        weierManager.enabled = false;
                        synchronized (weierManager.scanResults) {
                            weierManager.scanResults.clear();
                        }
                    }
                }
                break;
            }
            case SCAN_TYPE_ZDID:
                break;
            default:
                break;
        }
    }

    /**
     * Turns on result delivery for the selected hardware, then sets the working flag. It is
     * ignored before init and while already working.
     */
    public void startScan() {
        if (!isInited){
            return;
        }
        if (getWorkingStatus()) {
            return;
        }

        int scanCodeType = getScanCodeType();
        switch (scanCodeType) {
            case SCAN_TYPE_2018050400075454:
                Scan2018050400075454Manager.getInstance().start();
                break;
            // The serial link stays open; only the service's running and reporting flags change.
            case SCAN_TYPE_202108181503181576: {
                ScanService scanService = ScanService.getInstance();
                scanService.running = true;
                scanService.reportEnabled = true;
                break;
            }
            case SCAN_TYPE_SUNMI:
                mScanner.start();
                break;
            // Reading starts only if the remote scanner is bound. A RemoteException is ignored and
            // leaves isReading false.
            case SCAN_TYPE_QUAVOZO: {
                AbstractScanManager quavozoManager = mQuavozoScanManager;
                IScannerInterface scanner = quavozoManager.scanner;
                if (scanner != null) {
                    try {
                        scanner.startRead(quavozoManager.callBack);
                        quavozoManager.isReading = true;
                    } catch (RemoteException e) {
                    }
                }
                break;
            }
            // Adds the manager's resultDispatcher to the primary dispatcher's listeners, under the
            // dispatcher's lock and skipping duplicates. A null observer throws
            // NullPointerException before the working flag is set.
            case SCAN_TYPE_WEIER: {
                EventDispatcher2 dispatcher = DeviceManager2.getInstance().primaryDispatcher;
                EventDispatcher2.Listener<StringPair> observer = mWeierScanManager.resultDispatcher;
                if (observer == null) {
                    throw new NullPointerException("observer == null");
                }
                synchronized (dispatcher) {
                    if (!dispatcher.listeners.contains(observer)) {
                        dispatcher.listeners.add(observer);
                    }
                }
                break;
            }
            // Registers the receiver with the application's base context; stopScan unregisters it
            // from the same context.
            case SCAN_TYPE_ZDID:
                PelsafenEnv.getApplication().getBaseContext().registerReceiver(mZdidScanManager.receiver,
                        mZdidScanManager.filter);
                break;
            default:
                break;
        }
        // Set for every type, including those with no case and a remote scanner that failed to
        // start, so stopScan is needed before release.
        setWorkingStatus(true);
    }

    /**
     * Mirror of startScan: it is ignored before init or when not working, undoes the per-type
     * start and clears the working flag.
     */
    public void stopScan() {
        if (!isInited){
            return;
        }
        if (!getWorkingStatus()) {
            return;
        }

        int scanCodeType = getScanCodeType();
        switch (scanCodeType) {
            case SCAN_TYPE_2018050400075454:
                Scan2018050400075454Manager.getInstance().stop();
                break;
            case SCAN_TYPE_202108181503181576: {
                ScanService scanService = ScanService.getInstance();
                scanService.running = false;
                scanService.reportEnabled = false;
                break;
            }
            case SCAN_TYPE_SUNMI:
                mScanner.stop();
                break;
            case SCAN_TYPE_QUAVOZO: {
                AbstractScanManager quavozoManager = mQuavozoScanManager;
                IScannerInterface scanner = quavozoManager.scanner;
                if (scanner != null) {
                    try {
                        scanner.stopRead();
                        quavozoManager.isReading = false;
                    } catch (RemoteException e) {
                    }
                }
                break;
            }
            // Removes the dispatcher listener and drops any results still buffered, so nothing
            // from this session is delivered after a later start.
            case SCAN_TYPE_WEIER: {
                AbstractScanManager2 weierManager = mWeierScanManager;
                EventDispatcher2 dispatcher = DeviceManager2.getInstance().primaryDispatcher;
                EventDispatcher2.Listener<StringPair> observer = weierManager.resultDispatcher;
                synchronized (dispatcher) {
                    dispatcher.listeners.remove(observer);
                }
                synchronized (weierManager.scanResults) {
                    weierManager.scanResults.clear();
                }
                break;
            }
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The working-flag check above ensures startScan registered it first.
            case SCAN_TYPE_ZDID:
                PelsafenEnv.getApplication().getBaseContext().unregisterReceiver(mZdidScanManager.receiver);
                break;
            default:
                break;
        }

        setWorkingStatus(false);
    }

    public boolean isEnableMotionDetect() {
        return isEnableMotionDetect;
    }

    /**
     * The engine setters share one pattern. Nothing happens before init or when no engines exist,
     * as after a hardware-only init. Otherwise the switch is applied to every instance, and a
     * QrNativeException stops the loop part-way.
     */
    public void enableMotionDetect() {
        if (!isInited) {
            return;
        }
        if (qrNativeEngines.size() == 0) {
            return;
        }
        try {
            for (QRNativeEngineApi qrNativeEngine : qrNativeEngines) {
                qrNativeEngine.setMotionDetectOn();
            }
            // The flag changes only after every engine accepted the switch; a failure part-way
            // leaves it as it was.
            isEnableMotionDetect = true;
        }
        catch (QrNativeException e) {
            e.getMessage();
        }


    }

    public void disableMotionDetect() {
        if (!isInited) {
            return;
        }
        if (qrNativeEngines.size() == 0) {
            return;
        }
        try {
            for (QRNativeEngineApi qrNativeEngine : qrNativeEngines) {
                qrNativeEngine.setMotionDetectOff();
            }
            isEnableMotionDetect = false;
        }
        catch (QrNativeException e) {
            e.getMessage();
        }
    }

    /**
     * Applied to every engine; no field records whether this filter is on.
     */
    public void enableOnedCode128LminFilter() {
        if (!isInited) {
            return;
        }
        if (qrNativeEngines.size() == 0) {
            return;
        }
        try {
            for (QRNativeEngineApi qrNativeEngine : qrNativeEngines) {
                qrNativeEngine.setOnedCode128LminFilterOn();
            }

        }
        catch (QrNativeException e) {
            e.getMessage();
        }
    }

    public void disableOnedCode128LminFilter() {
        if (!isInited) {
            return;
        }
        if (qrNativeEngines.size() == 0) {
            return;
        }
        try {
            for (QRNativeEngineApi qrNativeEngine : qrNativeEngines) {
                qrNativeEngine.setOnedCode128LminFilterOff();
            }
        }
        catch (QrNativeException e) {
            e.getMessage();
        }
    }


    /**
     * Passed unchanged to every engine; no range check is made here.
     */
    public void setMotionDetectScore(int score) {
        if (!isInited) {
            return;
        }
        if (qrNativeEngines.size() == 0) {
            return;
        }
        try {
            for (QRNativeEngineApi qrNativeEngine : qrNativeEngines) {
                qrNativeEngine.setMotionScore(score);
            }
        }
        catch (QrNativeException e) {
            e.getMessage();
        }
    }

    /**
     * Engine init with every option at its default. The profile supplies the size and oned mode,
     * and one instance is built, with no OCR, QR detection, proximity sensor or image backflow.
     */
    public synchronized void initialize(Context context, Profile profile) throws QrNativeException, IOException {
        commonInit(context, profile, null, -1, -1, -1, -1, false, null, false, false);
    }

    /**
     * Unpacks a CommonSetting. An OCRSetting is built only when ocrOn is true, so cameraRotate is
     * otherwise ignored. A null setting behaves like initialize.
     */
    public synchronized void initializeWithCommonSetting(Context context, Profile profile, CommonSetting setting) throws QrNativeException, IOException {
        if(setting != null)
        {
            OCRSetting ocrSetting = null;
            if(setting.ocrOn)
            {
                ocrSetting = new OCRSetting(setting.cameraRotate);
            }
            commonInit(context, profile, ocrSetting, setting.onedMode, setting.detectW, setting.detectH, setting.instanceCount, setting.qrDetectOn, setting.qrDetectModel, setting.psensorOn, setting.imageBackflowOn);
        }
        else
        {
            commonInit(context, profile, null, -1, -1, -1, -1, false, null, false, false);
        }
    }

    public synchronized void initializeWithOCR(Context context, Profile profile, OCRSetting ocrSetting) throws QrNativeException, IOException {
        commonInit(context, profile, ocrSetting, -1, -1, -1, -1, false, null, false, false);
    }
    /**
     * Like initializeWithOCR, but an onedMode other than -1 replaces the profile's preset.
     */
    public synchronized void initializeWithOCRAndOnedMode(Context context, Profile profile, OCRSetting ocrSetting, int onedMode) throws QrNativeException, IOException {
        commonInit(context, profile, ocrSetting, onedMode, -1, -1, -1, false, null, false, false);
    }

    public synchronized void initializeWithOnedMode(Context context, Profile profile, int onedMode) throws QrNativeException, IOException {
        commonInit(context, profile, null, onedMode, -1, -1, -1, false, null, false, false);
    }

    /**
     * Replaces dstPath with the full contents of is, read in 4096-byte chunks until read returns
     * -1. The output stream is flushed and closed here.
     */
    private void copyModelFile(String dstPath, InputStream is) throws IOException {
        File modelFile = new File(dstPath);
        if(modelFile.exists())
            modelFile.delete();
        FileOutputStream fos = new FileOutputStream(modelFile);
        byte[] buf = new byte[4096];
        while (true)
        {
            int nRead = is.read(buf);
            if(nRead == -1)
                break;
            fos.write(buf, 0, nRead);
        }
        fos.flush();
        fos.close();
    }

    /**
     * Engine initialisation; it returns at once if either init path has already run. It copies
     * bundled models into the files directory, builds the engine instances, and sets up optional
     * QR detection, proximity sensor and backflow worker. It then applies profile switches;
     * isInited is set last, so an exception from any step leaves it false.
     */
    private void commonInit(Context context, Profile profile, OCRSetting ocrSetting, int onedMode, int width, int height, int instanceCount, boolean qrDetect, String qrDetectModelPath, boolean psensor, boolean imageBackflow) throws QrNativeException, IOException {
        if(isInited)
            return;

        QRNativeEngineApi.loadLibrariesOnce(null);
        QRNativeEngineApi.setAppSignCheck(null);
        String qrModelName = "qrcode_model.xnntflite";
        // Models are copied into the app's private files directory because the engine
        // configuration below takes file paths.
        String qrModelPath = context.getFilesDir().getAbsolutePath() + File.separator + qrModelName;


        Profile profile_ = profile;
        // A null profile falls back to Profile_Camera_F1.
        if(profile == null)
            profile_ = Profile.Profile_Camera_F1;
        InputStream in_video_model = null;

        switch (profile_)
        {
            case Profile_Camera_F4:
                in_video_model = context.getResources().openRawResource(R.raw.qr4_int8);
                // If either dimension is -1, both take the profile default; for example width 800
                // with height -1 becomes 960x540 here.
                if(width == -1 || height== -1)
                {
                    width = DEFAULT_DETECT_WIDTH;
                    height = DEFAULT_DETECT_HEIGHT;
                }

                mOnedMode = F4_ONED_MODE;
                mOnedEnhance = true;
                break;
            case Profile_Camera_F4_5M:
            {
                in_video_model = context.getResources().openRawResource(R.raw.qr4_int8);
                if(width == -1 || height== -1)
                {
                    width = 1024;
                    height = 768;
                }

                mOnedMode = F4_ONED_MODE;
                // Profile_Camera_F4_5M defaults to 1024x768 and, unlike F4, turns the oned model
                // enhancement off.
                mOnedEnhance = false;
                break;
            }
            case Profile_Camera_F1:
            {
                in_video_model = context.getResources().openRawResource(R.raw.qr4_int8);
                if(width == -1 || height== -1)
                {
                    width = 720;
                    height = 540;
                }

                mOnedMode = F1_ONED_MODE;
                mOnedEnhance = false;
                break;
            }
            case Profile_Ruyi_Low:
                // The three Ruyi profiles share the qr_ruyi_240_160 model and RUYI_ONED_MODE and
                // differ only in default size: 640x480, 720x540 and 400x300.
                in_video_model = context.getResources().openRawResource(R.raw.qr_ruyi_240_160);
                if(width == -1 || height == -1)
                {
                    width = 640;
                    height = 480;
                }

                mOnedMode = RUYI_ONED_MODE;
                break;
            case Profile_Ruyi_High:
                in_video_model = context.getResources().openRawResource(R.raw.qr_ruyi_240_160);
                if(width == -1 || height== -1)
                {
                    width = 720;
                    height = 540;
                }

                mOnedMode = RUYI_ONED_MODE;
                break;
            case Profile_Ruyi_800x600:
                in_video_model = context.getResources().openRawResource(R.raw.qr_ruyi_240_160);
                if(width == -1 || height == -1)
                {
                    width = 400;
                    height = 300;
                }

                mOnedMode = RUYI_ONED_MODE;
                break;
            case Profile_Xinkaipu:
                in_video_model = context.getResources().openRawResource(R.raw.qr4_int8);
                if(width == -1 || height == -1)
                {
                    width = 640;
                    height = 480;
                }

                // Profile_Xinkaipu uses the general QR model with RUYI_ONED_MODE and gets none of
                // the later profile switches.
                mOnedMode = RUYI_ONED_MODE;
                break;
            case Profile_Cainiao_1080P:
            {
                in_video_model = context.getResources().openRawResource(R.raw.qr4_int8);
                if(width == -1 || height == -1)
                {
                    width = DEFAULT_DETECT_WIDTH;
                    height = DEFAULT_DETECT_HEIGHT;
                }

                mOnedMode = F4_ONED_MODE;
                break;
            }
            case Profile_Cainiao_720P:
            {
                in_video_model = context.getResources().openRawResource(R.raw.qr4_int8);
                if (width == -1 || height == -1) {
                    width = 640;
                    height = 360;
                }

                mOnedMode = F4_ONED_MODE;
                break;
            }
            case Profile_Other_720P:
            {
                in_video_model = context.getResources().openRawResource(R.raw.qr4_int8);
                if (width == -1 || height == -1) {
                    width = 640;
                    height = 360;
                }

                mOnedMode = ALL_ONED_MODE;
                break;
            }

            case Profile_Other_1080P:
            {
                in_video_model = context.getResources().openRawResource(R.raw.qr4_int8);
                if (width == -1 || height == -1) {
                    width = DEFAULT_DETECT_WIDTH;
                    height = DEFAULT_DETECT_HEIGHT;
                }

                mOnedMode = ALL_ONED_MODE;
                break;
            }
            case Profile_Cainiao_S002:
            {
                in_video_model = context.getResources().openRawResource(R.raw.qr4_int8);
                if(width == -1 || height == -1)
                {
                    width = 1638;
                    height = 1228;
                }

                mOnedMode = CAINIAO_ONED_MODE;
                mHighOnedModels = true;
                break;
            }

            case Profile_Golf:
            {
                in_video_model = context.getResources().openRawResource(R.raw.qr4_int8);
                if (width == -1 || height == -1) {
                    width = 1296;
                    height = 972;
                }
                mOnedMode = GOLF_ONED_MODE;
                break;
            }

            case Profile_Cainiao_S001:
            {
                in_video_model = context.getResources().openRawResource(R.raw.qr4_int8);
                if(width == -1 || height == -1)
                {
                    width = 1024;
                    height = 683;
                }

                mOnedMode = CAINIAO_ONED_MODE;
                mHighOnedModels = true;
                break;
            }
        }

        // An explicit onedMode overrides the preset; for example 1, which is ONED_EAN13, replaces
        // 895 under Profile_Golf.
        if(onedMode != -1)
            mOnedMode = onedMode;
        // Copied on every init, overwriting any earlier file at the same path.
        if(in_video_model != null) {
            copyModelFile(qrModelPath, in_video_model);
        }

        // Five oned model files are copied under fixed names. isAllOnedModelExist together with
        // mOnedEnhance decides whether the engines receive them.
        String onedSegModelPath = context.getFilesDir().getAbsolutePath() + File.separator + "oned_segmentation.xnntflite";
        String onedCode128WholeModelPath = context.getFilesDir().getAbsolutePath() + File.separator + "oned_code128_whole_cla.xnntflite";
        String onedCode128OneByOneModelPath = context.getFilesDir().getAbsolutePath() + File.separator + "oned_code128_one_by_one_cla.xnntflite";
        String onedEAN13WholeModelPath = context.getFilesDir().getAbsolutePath() + File.separator + "oned_ean13_whole_classify.xnntflite";
        String onedEAN13OneByOneModelPath = context.getFilesDir().getAbsolutePath() + File.separator + "oned_ean13_one_by_one_classify.xnntflite";
        InputStream in_onedSegmentation = null;
        InputStream in_onedCode128Whole = null;
        InputStream in_onedCode128OneByOne = null;
        InputStream in_onedEAN13Whole = null;
        InputStream in_onedEAN13OneByOne = null;
        boolean isAllOnedModelExist = true;

        if(mHighOnedModels)
        {
            in_onedSegmentation = context.getResources().openRawResource(R.raw.oned_segmentation);
        } else {
            in_onedSegmentation = context.getResources().openRawResource(R.raw.oned_segmentation);
        }
        if(in_onedSegmentation != null) {
            copyModelFile(onedSegModelPath, in_onedSegmentation);
            in_onedSegmentation = null;
        }
        else
            isAllOnedModelExist = false;

        in_onedCode128Whole = context.getResources().openRawResource(R.raw.oned_code128_whole_classify);
        if(in_onedCode128Whole != null) {
            copyModelFile(onedCode128WholeModelPath, in_onedCode128Whole);
            in_onedCode128Whole = null;
        }
        else
            isAllOnedModelExist = false;

        if(mHighOnedModels)
        {
            in_onedCode128OneByOne = context.getResources().openRawResource(R.raw.oned_code128_one_by_one_classify);
        } else {
            in_onedCode128OneByOne = context.getResources().openRawResource(R.raw.oned_code128_one_by_one_classify);
        }


        if(in_onedCode128OneByOne != null) {
            copyModelFile(onedCode128OneByOneModelPath, in_onedCode128OneByOne);
            in_onedCode128OneByOne = null;
        }
        else
            isAllOnedModelExist = false;

        in_onedEAN13Whole = context.getResources().openRawResource(R.raw.oned_ean13_whole_classify);
        if(in_onedEAN13Whole != null) {
            copyModelFile(onedEAN13WholeModelPath, in_onedEAN13Whole);
            in_onedEAN13Whole = null;
        }
        else
            isAllOnedModelExist = false;

        in_onedEAN13OneByOne = context.getResources().openRawResource(R.raw.oned_ean13_one_by_one_classify);
        if(in_onedEAN13OneByOne != null) {
            copyModelFile(onedEAN13OneByOneModelPath, in_onedEAN13OneByOne);
            in_onedEAN13OneByOne = null;
        }
        else
            isAllOnedModelExist = false;


        // 二维码 + OCR 二合一初始化逻辑
        if(ocrSetting != null)
        {
            // All five OCR assets must be copied for OCR mode. If any is missing, the OCR branch
            // is skipped and plain QR engines are built instead.
            String ocrDetectionModelPath = context.getFilesDir().getAbsolutePath() + File.separator + "1_ocr_model.xnntflite";
            InputStream in_ocr_detect_model = null;
            in_ocr_detect_model = context.getResources().openRawResource(R.raw.dct_1);
            boolean isOCRModelExist = true;
            if(in_ocr_detect_model != null) {
                copyModelFile(ocrDetectionModelPath, in_ocr_detect_model);
                in_ocr_detect_model = null;
            }
            else
                isOCRModelExist = false;

            String recognitionModelPath = context.getFilesDir().getAbsolutePath() + File.separator + "2_ocr_rec_model.xnntflite";
            InputStream in_ocr_recognition_model = null;
            in_ocr_recognition_model = context.getResources().openRawResource(R.raw.rec_2);
            if(in_ocr_recognition_model != null) {
                copyModelFile(recognitionModelPath, in_ocr_recognition_model);
                in_ocr_recognition_model = null;
            }
            else
                isOCRModelExist = false;

            String lexiconPath = context.getFilesDir().getAbsolutePath() + File.separator + "3_lexicon.txt";
            InputStream in_lexicon = null;
            in_lexicon = context.getResources().openRawResource(R.raw.lexicon_3);
            if(in_lexicon != null) {
                copyModelFile(lexiconPath, in_lexicon);
                in_lexicon = null;
            }
            else
                isOCRModelExist = false;

            String configPath = context.getFilesDir().getAbsolutePath() + File.separator + "4_config.json";
            InputStream in_config = null;
            in_config = context.getResources().openRawResource(R.raw.config_4);
            if(in_config != null) {
                copyModelFile(configPath, in_config);
                in_config = null;
            }
            else
                isOCRModelExist = false;

            String transformPath = context.getFilesDir().getAbsolutePath() + File.separator + "5_transform_gray.xnntflite";
            InputStream in_transform = null;
            in_transform = context.getResources().openRawResource(R.raw.transform_gray3_5);
            if(in_transform != null) {
                copyModelFile(transformPath, in_transform);
                in_transform = null;
            }
            else
                isOCRModelExist = false;

            if(isOCRModelExist)
            {
                // An instanceCount below 1 becomes 1, so -1 builds a single engine.
                instanceCount = Math.max(1, instanceCount);

                // Engines in OCR mode get the OCR files, plus the oned files when enhancement
                // applies, but not the QR model file. Each one also receives the camera rotation.
                if(isAllOnedModelExist && mOnedEnhance)
                {
                    for(int i = 0; i < instanceCount; i += 1)
                    {
                        QRNativeEngineApi engine = new QRNativeEngineApi();
                        qrNativeEngines.add(engine);
                        QrEngineConfig config = new QrEngineConfig.Builder(width, height, mOnedMode)
                                .setOcrModelFiles(ocrDetectionModelPath, recognitionModelPath, lexiconPath, configPath, transformPath).setOnedModelFile(onedSegModelPath, onedCode128WholeModelPath, onedCode128OneByOneModelPath, onedEAN13WholeModelPath, onedEAN13OneByOneModelPath).build();
                        engine.initEngine(config);
                        engine.setCameraRotate(ocrSetting.cameraRotate);
                    }
                }
                else
                {
                    for(int i = 0; i < instanceCount; i += 1)
                    {
                        QRNativeEngineApi engine = new QRNativeEngineApi();
                        qrNativeEngines.add(engine);
                        QrEngineConfig config = new QrEngineConfig.Builder(width, height, mOnedMode)
                                .setOcrModelFiles(ocrDetectionModelPath, recognitionModelPath, lexiconPath, configPath, transformPath).build();
                        engine.initEngine(config);
                        engine.setCameraRotate(ocrSetting.cameraRotate);
                    }
                }
                // mOCRMode gates setOnedOCR later; it stays false when OCR was not requested or an
                // OCR asset was missing.
                mOCRMode = true;
                mOCREnable = true;
            }
            else {
                // 有任何一个模型不能加载，就没有 OCR 模式
                instanceCount = Math.max(1, instanceCount);

                if(isAllOnedModelExist && mOnedEnhance)
                {
                    for(int i = 0; i < instanceCount; i += 1)
                    {
                        QRNativeEngineApi engine = new QRNativeEngineApi();
                        qrNativeEngines.add(engine);
                        QrEngineConfig config = new QrEngineConfig.Builder(width, height, mOnedMode)
                                .setQrModelFile(qrModelPath).setOnedModelFile(onedSegModelPath, onedCode128WholeModelPath, onedCode128OneByOneModelPath, onedEAN13WholeModelPath, onedEAN13OneByOneModelPath).build();
                        engine.initEngine(config);
                    }
                }
                else
                {
                    for(int i = 0; i < instanceCount; i += 1)
                    {
                        QRNativeEngineApi engine = new QRNativeEngineApi();
                        qrNativeEngines.add(engine);
                        QrEngineConfig config = new QrEngineConfig.Builder(width, height, mOnedMode)
                                .setQrModelFile(qrModelPath).build();
                        engine.initEngine(config);
                    }
                }
            }

        }

        else {
            // Without OCR, every engine gets the QR model and, when enhancement applies, the oned
            // model files. All instances share the same width, height and oned mode.
            instanceCount = Math.max(1, instanceCount);

            if(isAllOnedModelExist && mOnedEnhance)
            {
                for(int i = 0; i < instanceCount; i += 1)
                {
                    QRNativeEngineApi engine = new QRNativeEngineApi();
                    qrNativeEngines.add(engine);
                    QrEngineConfig config = new QrEngineConfig.Builder(width, height, mOnedMode)
                            .setQrModelFile(qrModelPath).setOnedModelFile(onedSegModelPath, onedCode128WholeModelPath, onedCode128OneByOneModelPath, onedEAN13WholeModelPath, onedEAN13OneByOneModelPath).build();
                    engine.initEngine(config);
                }
            }
            else
            {
                for(int i = 0; i < instanceCount; i += 1)
                {
                    QRNativeEngineApi engine = new QRNativeEngineApi();
                    qrNativeEngines.add(engine);
                    QrEngineConfig config = new QrEngineConfig.Builder(width, height, mOnedMode)
                            .setQrModelFile(qrModelPath).build();
                    engine.initEngine(config);
                }
            }
        }

        // QR detection runs on its own engine. A non-empty qrDetectModelPath that names an
        // existing file is used as it is; otherwise the bundled detect model is copied and used.
        // isEmptyPath holds whether the given file exists.
        if(qrDetect)
        {
            qrDetectEngine = new QRNativeEngineApi();
            boolean isEmptyPath = false;
            String qrDetectModelPathTmp = null;
            if(!TextUtils.isEmpty(qrDetectModelPath))
            {
                qrDetectModelPathTmp = qrDetectModelPath;
                isEmptyPath = new File(qrDetectModelPathTmp).exists();
            }
            else
            {
                isEmptyPath = false;
            }
            if(!isEmptyPath)
            {
                qrDetectModelPathTmp = context.getFilesDir().getAbsolutePath() + File.separator + "qr_detect_model.xnntflite";
                InputStream in_qr_detect_model = context.getResources().openRawResource(R.raw.clf_code_rgb_defualt_1_0);
                if(in_qr_detect_model != null) {
                    copyModelFile(qrDetectModelPathTmp, in_qr_detect_model);
                }
            }
            qrDetectEngine.initQrDetect(qrDetectModelPathTmp);
            mQrDetectEnable = true;
        }

        // Enables the sensor's calibration node, then reads the calibration value. An unreadable
        // node reads as "-1" and a non-numeric one leaves the field at -1. In both cases
        // distanceDetect keeps returning false while mPsensorEnable is true.
        if(psensor)
        {
            writeDevNode(PSS1PO_CALI_ENABLE, "1");
            try {
                mPsensorCalibrationValue = Integer.parseInt(getDevNodeValue(PSS1PO_CALL_RESULT));
            } catch (NumberFormatException ex) {
                ex.getMessage();
            }
            mPsensorEnable = true;
        }

        // The worker thread exists only when backflow was requested here or later through
        // setImageBackflow(true).
        if(imageBackflow)
        {
            mWorkerThread = new HandlerThread("WorkerThread");
            mWorkerThread.start();
            mWorkerHandler = new Handler(mWorkerThread.getLooper());
            mImageBackflowEnable = true;
        }

        // More than one instance switches on multi-instance mode; callers then address instances
        // through the InstanceId decode methods.
        if(instanceCount > 1)
            mMultiInstanceMode = true;


        // debug 措施
        boolean scanLog = false;
        // Debug and performance logging are turned on for all engines when a flag file named
        // scanlog.flag exists in a fixed directory on external storage. Any exception from the
        // check leaves logging off.
        try {
            scanLog = new File(Environment.getExternalStorageDirectory() + File.separator + "alipay/scanlog.flag").exists();
        }
        catch (Exception e) {

        }
        if(scanLog) {
            for (QRNativeEngineApi engine : qrNativeEngines) {
                engine.setDebugOn();
                engine.setPerfOn();
            }
        }

        // 特殊 profile 设置
        if(profile_ == Profile.Profile_Ruyi_Low || profile_ == Profile.Profile_Ruyi_High || profile_ == Profile.Profile_Ruyi_800x600)
        {
            // Ruyi profiles start with contrast enhancement and motion detection on, so
            // isEnableMotionDetect is set to match.
            for(QRNativeEngineApi engine : qrNativeEngines)
            {
                engine.setContrastEnhanceOn();
                engine.setMotionDetectOn(); // 防抖开
            }
            isEnableMotionDetect = true;
        }

        // 特殊 profile 设置
        if(profile_ == Profile.Profile_Camera_F4 || profile_ == Profile.Profile_Camera_F1)
        {
            // F4 also gets bar scaling, edge expansion and oned OCR off; both F4 and F1 then turn
            // motion detection on.
            if(profile_ == Profile.Profile_Camera_F4)
            {
                for (QRNativeEngineApi engine : qrNativeEngines) {
                    engine.setOnedBarPixelScaleOn(); // 条形码缩放 + 扩边
                    engine.setOnedDetectEdgeExpandOn(); // 检测扩边
                    engine.setOnedOcrOff(); // 关闭 OCR
                }
            }
            for(QRNativeEngineApi engine : qrNativeEngines)
            {
                engine.setMotionDetectOn();
            }
            isEnableMotionDetect = true;
        }

        // 特殊 profile 设置
        if(profile_ == Profile.Profile_Cainiao_720P
                || profile_ == Profile.Profile_Cainiao_1080P
                || profile_ == Profile.Profile_Cainiao_S002
                || profile_ == Profile.Profile_Lazada_720P
                || profile_ == Profile.Profile_Lazada_1080P
                || profile_ == Profile.Profile_Cainiao_S001) {
            // These profiles turn motion detection and QR detection off. These switches run after
            // the logging and earlier profile steps, so they win over them.
            for (QRNativeEngineApi engine : qrNativeEngines) {
                engine.setMotionDetectOff();
                engine.setQrDetectOff();
            }
            // S002 and S001 also switch on multi-code decoding and a fixed set of oned tuning
            // values; mMultiCodeEnable records this.
            if(profile_ == Profile.Profile_Cainiao_S002 || profile_ == Profile.Profile_Cainiao_S001) {
                for (QRNativeEngineApi engine : qrNativeEngines) {
                    engine.setMultiCodeOn();
                    engine.setOnedBarPixelScaleOn(); // 条形码缩放 + 扩边
                    engine.setXnnDetectOff();
                    engine.setOnedDetectEdgeExpandOn();
                    engine.setOnedCnnSegmentationWidth(400);
                    engine.turnOnQrBenchmarkLightLMode();
                    engine.setOnedCnnMaxTryNums(15);
                }
                mMultiCodeEnable = true;
            }
            isEnableMotionDetect = false;
        }
        // Profile_Golf turns motion and QR detection off and turns edge expansion, bar scaling and
        // contrast enhancement on.
        if(profile_ == Profile.Profile_Golf)
        {
            for(QRNativeEngineApi engine : qrNativeEngines)
            {
                engine.setMotionDetectOff();
                engine.setQrDetectOff();
                engine.setOnedDetectEdgeExpandOn();
                engine.setOnedBarPixelScaleOn();
                engine.setContrastEnhanceOn();
            }
            isEnableMotionDetect = false;
        }
        // These profiles also turn debug and performance logging on, whatever the flag file says.
        if(profile_ == Profile.Profile_Other_720P || profile_ == Profile.Profile_Other_1080P)
        {
            for(QRNativeEngineApi engine : qrNativeEngines)
            {
                engine.setContrastEnhanceOn(); //画面增强开
                engine.setDebugOn();
                engine.setPerfOn();
                engine.setOnedOcrOn();
                engine.setOnedDetectEdgeExpandOn(); // 检测扩边
                engine.setOnedMultiScaleOn(); // 多尺度开
                engine.setOnedMultiBinarizerOn(); // 二值化开
                engine.setQrDetectOff();
                engine.setMotionDetectOff();
            }
            isEnableMotionDetect = false;
        }

        // Stored for generateQrResultEvaluation, which changes its answers for Profile_Camera_F1
        // and the two Cainiao profiles.
        this.mProfile = profile_;
        mContext = context;

        // The list always holds at least one engine here, because instanceCount was raised to 1
        // before the build loops.
        mQrEngineVersion = qrNativeEngines.get(0).getVersion();
        isInited = true;
    }

    // 识别结果 测评引擎
    private static EvaluationResult generateQrResultEvaluation(QRNativeEngineApi engine, QrDecodeResult result, int width, int height, double tooClose, double tooFar, Profile profile, byte[] dataToken)
    {
        // Classifies one decode result for getLastQrResultEvaluation. A null result or engine
        // gives an incomplete result.
        if(result == null || engine == null)
            return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);

        // A valid result is complete. Only the two Cainiao profiles echo the input frame back in
        // data.
        if(result.resultIsValid())
        {
            if(profile == Profile.Profile_Cainiao_720P || profile == Profile.Profile_Cainiao_1080P)
                return new EvaluationResult(Integrity.Result_Completed, null, null, dataToken);
            else
                return new EvaluationResult(Integrity.Result_Completed, null, null, null);
        }
        else if(result.isRecognized() && result.isSensitivityFilter())
        {
            // A code that was recognised but held back by the sensitivity filter counts as
            // incomplete.
            return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
        }
        else if(!result.isRecognized())
        {
            DistanceHint hint = null;
            // For Profile_Camera_F1 only the ONED or ALL detect mode can yield a partial result;
            // every other mode is incomplete.
            QRNativeEngineApi.DetectMode mode = engine.getDetectMode(result);
            if(profile == Profile.Profile_Camera_F1 && !(mode == QRNativeEngineApi.DetectMode.ONED || mode == QRNativeEngineApi.DetectMode.ALL))
                return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
            else
            {
                List<DetectRectResult> detectRects = result.getDetectRect();
                if(detectRects != null && detectRects.size() > 0)
                {
                    DetectRectResult firstItem = detectRects.get(0);
                    if(firstItem == null || firstItem.rect.x == 0 || firstItem.rect.h == 0)
                        return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
                    // The first located rectangle's area is compared with shares of the frame.
                    // With a 960x540 frame and defaults 0.15 and 0.07, 300x300 (90,000) is too
                    // close, 150x150 (22,500) is too far, and 250x250 (62,500) gets no hint.
                    int detectSize = firstItem.rect.w * firstItem.rect.h;
                    double frameSize = width * height;
                    if(detectSize > frameSize * tooClose)
                        hint = DistanceHint.Hint_Too_Close;
                    else if(detectSize < frameSize * tooFar)
                        hint = DistanceHint.Hint_Too_Far;
                    // The engine's x, y, w, h box becomes an android Rect with right = x + w and
                    // bottom = y + h; for example x 100 and w 200 give left 100 and right 300.
                    return new EvaluationResult(Integrity.Result_Partial_Completed, hint, new Rect(firstItem.rect.x, firstItem.rect.y, firstItem.rect.x + firstItem.rect.w, firstItem.rect.y + firstItem.rect.h), null);
                }
                else
                {
                    return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
                }
            }
        }
        else
        {
            return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
        }
    }

    // 识别结果统计 json
    private static String generateQrResultStat(QrDecodeResult result, String version)
    {
        // Builds the per-frame statistics JSON from the result's top-level fields and the first QR
        // and first oned extra item. Where no item exists, 0 is used, or -1 for binarizerIndex. A
        // JSONException stops the filling, but the partial object is still returned; a null result
        // returns null.
        if(result != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                int detectedNum = 0;
                int decodedNum = 0;

                QrExtraItemInfo item = null;
                if (result.qrExtraInfo != null) {
                    if (result.qrExtraInfo.items != null && result.qrExtraInfo.items.size() > 0) {
                        item = result.qrExtraInfo.items.get(0);

                        // detectedNum and decodedNum add up the QR and oned counts, but each side
                        // counts only when it has at least one item.
                        detectedNum += result.qrExtraInfo.detectedNum;
                        decodedNum += result.qrExtraInfo.decodedNum;
                    }
                }

                OnedExtraItemInfo itemOned = null;
                if (result.onedExtraInfo != null) {
                    if (result.onedExtraInfo.items != null && result.onedExtraInfo.items.size() > 0) {
                        itemOned = result.onedExtraInfo.items.get(0);

                        detectedNum += result.onedExtraInfo.detectedNum;
                        decodedNum += result.onedExtraInfo.decodedNum;
                    }
                }

                if (!TextUtils.isEmpty(version)) {
                    jsonObject.put("ver", version);
                }

                jsonObject.put("qrMode", result.qrMode);
                jsonObject.put("detectedStatus", result.detectedStatus);
                jsonObject.put("isRecognized", result.isRecognized);
                jsonObject.put("totalTime", result.totalTime);
                jsonObject.put("xnnTime", result.xnnTime);
                jsonObject.put("dotsSize", item != null ? item.dotsSize : 0);
                jsonObject.put("pixelsPerDot", item != null ? item.pixelsPerDot : 0);
                jsonObject.put("ecLevel", item != null ? item.ecLevel : 0);
                jsonObject.put("isSensitivityFilter", result.isSensitivityFilter);
                jsonObject.put("sensitivityLevel", result.sensitivityLevel);

                jsonObject.put("detectedNum", detectedNum);
                jsonObject.put("decodedNum", decodedNum);
                // 一维码 从这下面


                jsonObject.put("barPixels", itemOned != null ? itemOned.onedBarPixels : 0);
                jsonObject.put("scaleFactor", itemOned != null ? itemOned.onedDecodeScaleFactor: 0 );
                jsonObject.put("rotate", itemOned != null ? itemOned.onedRotate: 0);
                jsonObject.put("binarizerIndex", itemOned != null ? itemOned.onedBinarizerIndex:-1);
                jsonObject.put("barType", itemOned != null ? itemOned.onedBarType:0);


                jsonObject.put("qrDetectToDecodeCostTime", result.qrDetectToDecodeCostTime); // 检测到解码成功花了多久
                jsonObject.put("qrMotionToDetectCostTime", result.qrMotionToDetectCostTime); // 移动到检测花了多久
                jsonObject.put("qrDetectToDecodeCostFrames", result.qrDetectToDecodeCostFrames); // 检测到解码成功经过了多少帧
                jsonObject.put("qrMotionToDetectCostFrames", result.qrMotionToDetectCostFrames); // 移动到检测经过了多少帧

                // The first QR item's rotates are copied when there are at most three; otherwise,
                // or with no item, the array holds three zeros.
                if(item != null && item.rotates.length <= 3) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < item.rotates.length; i += 1) {
                        jsonArray.put(item.rotates[i]);
                    }

                    jsonObject.put("rotates", jsonArray);
                }
                else
                {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < 3; i += 1) {
                        jsonArray.put(0);
                    }
                    jsonObject.put("rotates", jsonArray);
                }
            }
            catch (JSONException e)
            {
                e.getMessage();
            }

            return jsonObject.toString();
        }
        return null;
    }

    /**
     * Runs the separate detect engine on a gray frame and records the answer in
     * lastQrDetectResult. The answer is false before init, without a frame, when detection is off,
     * or when the native call throws.
     */
    public boolean qrdetect(byte[] gray, int width, int height)
    {
        if (!isInited) {
            lastQrDetectResult = false;
            return lastQrDetectResult;
        }

        if(gray == null)
        {
            lastQrDetectResult = false;
            return lastQrDetectResult;
        }

        if(!mQrDetectEnable || qrDetectEngine == null)
        {
            lastQrDetectResult = false;
            return lastQrDetectResult;
        }
        else
        {
            // Cleared first, so a native exception leaves false rather than the previous frame's
            // answer.
            lastQrDetectResult = false;

            try
            {
                lastQrDetectResult = qrDetectEngine.qrDetect(gray, width, height);
            }
            catch (QrNativeException e)
            {
                e.getName();
                e.getCode();
            }
            return lastQrDetectResult;
        }
    }

    /**
     * Compares the live proximity reading with the calibration value from init; with calibration
     * 120, a reading of 150 gives true and 120 or below gives false. An unreadable node reads as
     * -1 and so gives false.
     */
    public boolean distanceDetect()
    {
        if(!isInited) {
            lastDistanceDetectResult = false;
            return false;
        }

        if(!mPsensorEnable)
        {
            lastDistanceDetectResult = false;
            return false;
        }

        if(mPsensorCalibrationValue < 0)
        {
            lastDistanceDetectResult = false;
            return false;
        }

        lastDistanceDetectResult = false;

        try {
            int psValue = Integer.parseInt(getDevNodeValue(PSS1PO_CALI_VALUE));
            // A reading that fails to parse leaves the result false.
            lastDistanceDetectResult = psValue > mPsensorCalibrationValue;
        } catch (NumberFormatException e) {
            e.getMessage();
        }
        return lastDistanceDetectResult;
    }

    /**
     * 传入灰度图
     * */
    public QrDecodeResult qrcodeDecodeV2(byte[] gray, int width, int height, QRNativeEngineApi.WorkMode workMode, QRNativeEngineApi.SensitivityLevel sensitivity)
    {
        // Decodes a gray frame with engine 0; a null sensitivity means HIGH and a null work mode
        // means QR. The result then feeds image backflow and replaces the last statistics and
        // evaluation. A QrNativeException returns null and clears both.
        if (!isInited) {
            return null;
        }

        if(gray == null)
        {
            return null;
        }
        if(width <= 0 || height <= 0)
        {
            return null;
        }
        QRNativeEngineApi.SensitivityLevel finalSensitivity = sensitivity;
        if(finalSensitivity == null)
            finalSensitivity = QRNativeEngineApi.SensitivityLevel.HIGH;
        QRNativeEngineApi.WorkMode finalWorkMode = workMode;
        if(finalWorkMode == null)
            finalWorkMode = QRNativeEngineApi.WorkMode.QR;

        QrDecodeResult result = null;
        if (isInited) {
            try {
                if (qrNativeEngines.size() != 0) {
                    result = qrNativeEngines.get(0).imgQrDecodeByte(gray, width, height, finalWorkMode, finalSensitivity);
                    // Backflow sees every decoded frame, recognised or not, since it relies on
                    // unrecognised frames to build the snapshot sequence.
                    processImageBackflow(result, gray, width, height);
                    lastQrResultStatistics = generateQrResultStat(result, getSDKVersion());
                    lastQrResultEvaluation = generateQrResultEvaluation(qrNativeEngines.get(0), result, width, height, mTooCloseRatio, mTooFarRatio, mProfile, gray);
                }
            } catch (QrNativeException e) {

                lastQrResultStatistics = null;
                lastQrResultEvaluation = null;

                e.getName();
                e.getCode();
            }
        }
        return result;
    }

    /**
     * 传入 YUV420SP (NV21)
     * */
    public QrDecodeResult qrcodeDecodeV2WithYuv(byte[] yuv, int width, int height, QRNativeEngineApi.WorkMode workMode, QRNativeEngineApi.SensitivityLevel sensitivity, int format)
    {
        // Same flow as qrcodeDecodeV2, but only NV21 frames are accepted and any other format
        // returns null. NV21 begins with the full Y plane, so the backflow sampler, which reads
        // only the first width*height bytes, treats the frame as a gray image.
        if (!isInited) {
            return null;
        }

        if(yuv == null)
        {
            return null;
        }
        if(format != ImageFormat.NV21)
        {
            return null;
        }
        if(width <= 0 || height <= 0)
        {
            return null;
        }
        QRNativeEngineApi.SensitivityLevel finalSensitivity = sensitivity;
        if(finalSensitivity == null)
            finalSensitivity = QRNativeEngineApi.SensitivityLevel.HIGH;
        QRNativeEngineApi.WorkMode finalWorkMode = workMode;
        if(finalWorkMode == null)
            finalWorkMode = QRNativeEngineApi.WorkMode.QR;

        QrDecodeResult result = null;
        if (isInited) {
            try {
                if (qrNativeEngines.size() != 0) {
                    result = qrNativeEngines.get(0).imgQrDecodeByteByYUV(yuv, width, height, finalWorkMode, finalSensitivity, true);
                    processImageBackflow(result, yuv, width, height);
                    lastQrResultStatistics = generateQrResultStat(result, getSDKVersion());
                    lastQrResultEvaluation = generateQrResultEvaluation(qrNativeEngines.get(0), result, width, height, mTooCloseRatio, mTooFarRatio, mProfile, yuv);
                }
            } catch (QrNativeException e) {

                lastQrResultStatistics = null;
                lastQrResultEvaluation = null;

                e.getName();
                e.getCode();
            }
        }
        return result;
    }


    // 单实例多实例的接口，如果不是给 instanceId = 0 传
    public QrDecodeResult qrcodeDecodeV2WithInstanceId(int instanceId, byte[] gray, int width, int height, QRNativeEngineApi.WorkMode workMode, QRNativeEngineApi.SensitivityLevel sensitivity)
    {
        // Decodes with the engine at instanceId and updates the shared last statistics and
        // evaluation, but does not feed image backflow.
        if (!isInited) {
            return null;
        }

        if(gray == null)
        {
            return null;
        }
        if(width <= 0 || height <= 0)
        {
            return null;
        }
        QrDecodeResult result = null;

        // An instanceId at or above the engine count returns null.
        if(instanceId >= qrNativeEngines.size())
            return result;

        if(width <= 0 || height <= 0)
        {
            return null;
        }
        QRNativeEngineApi.SensitivityLevel finalSensitivity = sensitivity;
        if(finalSensitivity == null)
            finalSensitivity = QRNativeEngineApi.SensitivityLevel.HIGH;
        QRNativeEngineApi.WorkMode finalWorkMode = workMode;
        if(finalWorkMode == null)
            finalWorkMode = QRNativeEngineApi.WorkMode.QR;

        try {
            if (isInited) {
                if (qrNativeEngines.size() != 0) {
                    result = qrNativeEngines.get(instanceId).imgQrDecodeByte(gray, width, height, finalWorkMode, finalSensitivity);
                    lastQrResultStatistics = generateQrResultStat(result, getSDKVersion());
                    lastQrResultEvaluation = generateQrResultEvaluation(qrNativeEngines.get(instanceId), result, width, height, mTooCloseRatio, mTooFarRatio, mProfile, gray);
                }
            }
        } catch (QrNativeException e) {
            lastQrResultStatistics = null;
            lastQrResultEvaluation = null;
            e.getName();
            e.getCode();
        }
        return result;
    }
    // 单实例多实例的接口，如果不是给 instanceId = 0 传
    public QrDecodeResult qrcodeDecodeV2WithInstanceIdAndYuv(int instanceId, byte[] yuv, int width, int height, QRNativeEngineApi.WorkMode workMode, QRNativeEngineApi.SensitivityLevel sensitivity, int format)
    {
        // NV21 counterpart of qrcodeDecodeV2WithInstanceId; any other format returns null, and
        // image backflow is not fed.
        if (!isInited) {
            return null;
        }

        if(yuv == null)
        {
            return null;
        }

        QrDecodeResult result = null;

        if(instanceId >= qrNativeEngines.size())
            return result;

        QRNativeEngineApi.SensitivityLevel finalSensitivity = sensitivity;
        if(finalSensitivity == null)
            finalSensitivity = QRNativeEngineApi.SensitivityLevel.HIGH;
        QRNativeEngineApi.WorkMode finalWorkMode = workMode;
        if(finalWorkMode == null)
            finalWorkMode = QRNativeEngineApi.WorkMode.QR;

        if(format != ImageFormat.NV21)
        {
            return null;
        }

        try {
            if (isInited) {
                if (qrNativeEngines.size() != 0) {
                    result = qrNativeEngines.get(instanceId).imgQrDecodeByteByYUV(yuv, width, height, finalWorkMode, finalSensitivity, true);
                    lastQrResultStatistics = generateQrResultStat(result, getSDKVersion());
                    lastQrResultEvaluation = generateQrResultEvaluation(qrNativeEngines.get(instanceId), result, width, height, mTooCloseRatio, mTooFarRatio, mProfile, yuv);
                }
            }
        } catch (QrNativeException e) {
            lastQrResultStatistics = null;
            lastQrResultEvaluation = null;
            e.getName();
            e.getCode();
        }
        return result;
    }


    /**
     * Refers to the most recent byte-array decode from any instance. The ByteBuffer overload of
     * qrcodeDecodeV2 leaves it unchanged on success.
     */
    public String getLastQrResultStat()
    {
        return this.lastQrResultStatistics;
    }

    public EvaluationResult getLastQrResultEvaluation()
    {
        return this.lastQrResultEvaluation;
    }

    /**
     * Has an effect only when engine init ran in OCR mode; otherwise the call is ignored.
     * mOCREnable changes only after every engine accepted the switch.
     */
    public void setOnedOCR(boolean enable)
    {
        if (!isInited) {
            return;
        }

        if(qrNativeEngines.size() == 0)
        {
            return;
        }

        if(mOCRMode)
        {
            try
            {
                for (QRNativeEngineApi qrNativeEngine : qrNativeEngines) {
                    if(enable)
                        qrNativeEngine.setOnedOcrOn();
                    else
                        qrNativeEngine.setOnedOcrOff();
                }
                mOCREnable = enable;
            }
            catch (QrNativeException e) {
                e.getMessage();
            }
        }
        // 其他模式下无法进行 OCR 处理
    }

    /**
     * Turns image saving on in every engine; disableSaveImg undoes it. No field records the state.
     */
    public void enableSaveImg()
    {
        if (!isInited) {
            return;
        }

        if(qrNativeEngines.size() == 0)
        {
            return;
        }

        try
        {
            for (QRNativeEngineApi qrNativeEngine : qrNativeEngines) {

                qrNativeEngine.setSaveImgOn();

            }

        }
        catch (QrNativeException e) {
            e.getMessage();
        }

    }

    public void disableSaveImg()
    {
        if (!isInited) {
            return;
        }

        if(qrNativeEngines.size() == 0)
        {
            return;
        }

        try
        {
            for (QRNativeEngineApi qrNativeEngine : qrNativeEngines) {

                qrNativeEngine.setSaveImgOff();
            }

        }
        catch (QrNativeException e) {
            e.getMessage();
        }

    }

    /**
     * Takes effect from the next decode; the value is a share of width*height and is not
     * range-checked. Too close is tested before too far, so if the two ratios overlap, the close
     * hint wins.
     */
    public void setTooCloseRatio(double ratio)
    {
        mTooCloseRatio = ratio;
    }

    public double getTooCloseRatio()
    {
        return mTooCloseRatio;
    }

    public void setTooFarRatio(double ratio)
    {
        mTooFarRatio = ratio;
    }

    public double getTooFarRatio()
    {
        return mTooFarRatio;
    }

    /**
     * Marks a T0 moment for image backflow, and is ignored before init; 0 means no marker. The
     * next unrecognised frame outside the cool-down caches a T0 snapshot and adopts this value as
     * mT0Timestamp.
     */
    public void setT0Timestamp(long timestamp)
    {
        if(!isInited)
            return;
        mSettingT0Timestamp = timestamp;
    }


    /**
     * Appends the engine version, which stays "N/A" until engine init reads it from the first
     * instance. The text is used as the ver field of the statistics JSON.
     */
    public String getSDKVersion()
    {
        StringBuilder builder = LogHelper2.newBuilder("3.3.0.20231017111020, Core: ");
        builder.append(mQrEngineVersion);
        return builder.toString();
    }

    /**
     * Keeps the passed object itself, so later edits by the caller apply from the next frame. Null
     * is ignored, and so is any call before init.
     */
    public void setImageBackflowConfig(ImageBackflowConfig config)
    {
        if(!isInited)
            return;

        if(config == null)
            return;

        mImageBackflowConfig = config;
    }

    /**
     * Returns a copy, or null before init; changing it does not affect processing until it is
     * passed to setImageBackflowConfig.
     */
    public ImageBackflowConfig getImageBackflowConfig()
    {
        if(!isInited)
            return null;

        ImageBackflowConfig config = new ImageBackflowConfig(mImageBackflowConfig);
        return config;
    }

    /**
     * The callback is invoked on the worker thread, not on the thread that decodes.
     */
    public void setImageBackflowCallback(ImageBackflowCallback callback)
    {
        if(!isInited)
            return;

        mImageBackflowCallback = callback;
    }

    /**
     * Disabling only stops processImageBackflow from reacting; the worker thread stays. Enabling
     * creates the worker if engine init did not.
     */
    public void setImageBackflow(boolean enable)
    {
        if(!isInited)
            return;

        mImageBackflowEnable = enable;
        if(mImageBackflowEnable && mWorkerThread == null && mWorkerHandler == null)
        {
            mWorkerThread = new HandlerThread("WorkerThread");
            mWorkerThread.start();
            mWorkerHandler = new Handler(mWorkerThread.getLooper());
        }
    }

    /**
     * t0, t1 and t2 are JPEG bytes, and t0 is null when no T0 marker applied. timestamp is the
     * millisecond value stored for this report in the daily history.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public interface ImageBackflowCallback {
        void onImageBackflowAvailable(byte[] t0, byte[] t1, byte[] t2, long timestamp);
    }

    /**
     * Applied to every engine; there is no matching call to turn the mode off.
     */
    public void turnOnQrBenchmarkMode() {
        if (!isInited) {
            return;
        }

        if(qrNativeEngines.size() == 0)
        {
            return;
        }

        try {
            for (QRNativeEngineApi qrNativeEngine : qrNativeEngines) {
                qrNativeEngine.turnOnQrBenchmarkMode();
            }
        } catch (QrNativeException e) {
            e.getMessage();
        }
    }

    /**
     * Applies to every engine; a QrNativeException leaves the remaining instances unchanged.
     */
    public void setMultiCodeOn(boolean enable) {
        if (!isInited) {
            return;
        }

        if(qrNativeEngines.size() == 0)
        {
            return;
        }


        try {
            for (QRNativeEngineApi qrNativeEngine : qrNativeEngines) {
                if(enable)
                    qrNativeEngine.setMultiCodeOn();
                else
                    qrNativeEngine.setMultiCodeOff();
            }
        } catch (QrNativeException e) {
            e.getMessage();
        }
    }

    /**
     * Switches debug and performance logging together on every engine, exactly as setDebugLog
     * does.
     */
    public void setLog(boolean enable)
    {
        if (!isInited) {
            return;
        }

        if(qrNativeEngines.size() == 0)
        {
            return;
        }

        try {
            for (QRNativeEngineApi qrNativeEngine : qrNativeEngines) {
                if(enable) {
                    qrNativeEngine.setDebugOn();
                    qrNativeEngine.setPerfOn();
                }
                else {
                    qrNativeEngine.setDebugOff();
                    qrNativeEngine.setPerfOff();
                }
            }
        } catch (QrNativeException e) {
            e.getMessage();
        }
    }

    public void setDebugLog(boolean enable)
    {
        if (!isInited) {
            return;
        }

        if(qrNativeEngines.size() == 0)
        {
            return;
        }

        try {
            for (QRNativeEngineApi qrNativeEngine : qrNativeEngines) {
                if(enable) {
                    qrNativeEngine.setDebugOn();
                    qrNativeEngine.setPerfOn();
                }
                else {
                    qrNativeEngine.setDebugOff();
                    qrNativeEngine.setPerfOff();
                }
            }
        } catch (QrNativeException e) {
            e.getMessage();
        }
    }


    /**
     * Callers pass only 2; with it an odd length grows by one and an even one is kept, so 121
     * gives 122 and 120 stays 120.
     */
    private static int sizeAlign(int length, int align) {
        return length + length % align;
    }

    /**
     * Builds an NV21 buffer from the luma plane. Every downScale-th pixel of every downScale-th
     * row is copied, in order, to the start. The rest, including the chroma area, holds 127, a
     * near-neutral chroma value; for example 640x480 at 4 gives 160x120 in 28,800 bytes, with the
     * first 19,200 sampled.
     */
    private static byte[] downScaleY8(byte[] data, int width, int height, int downScale) {
        byte[] scaleData = new byte[sizeAlign(width / downScale, 2) * sizeAlign(height / downScale, 2) * 3 / 2];
        Arrays.fill(scaleData, (byte)127);
        int pos = 0;
        for (int y = 0; y < height; y += downScale) {
            for (int x = 0; x < width; x += downScale) {
                scaleData[pos++] = data[y*width+x];
            }
        }
        return scaleData;
    }

    /**
     * Compresses the downscaled buffer to JPEG at the given quality over its full even-aligned
     * size.
     */
    private byte[] resizeAndCompressImage(byte[] origin, int width, int height, final int downScale, final int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] compressedData = downScaleY8(origin, width, height, downScale);

        YuvImage image = new YuvImage(compressedData,
                ImageFormat.NV21,
                sizeAlign(width / downScale, 2),
                sizeAlign(height / downScale, 2),
                null);

        image.compressToJpeg(new Rect(0, 0,
                sizeAlign(width / downScale, 2),
                sizeAlign(height / downScale, 2)), quality, baos);

        return baos.toByteArray();
    }

    /**
     * Timestamps are reset at once on the calling thread, while the cached images are nulled by a
     * worker task. Any save already queued therefore finishes before the caches are cleared.
     */
    private void clearImageBackflow() {
        mT0Timestamp = 0;
        mT1Timestamp = 0;
        mT2Timestamp = 0;
        if (mWorkerHandler != null) {
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    mImageCacheT0 = null;
                    mImageCacheT1 = null;
                    mImageCacheT2 = null;
                }
            });
        }
    }

    // 按时间戳排序回流记录
    private TreeSet<String> sortReports(Set<String> reports) {
        // Orders stored timestamps numerically, falling back to string order when either one is
        // not a number. Entries that compare equal are kept only once, since TreeSet treats them
        // as duplicates.
        TreeSet<String> sortedReports = new TreeSet<String>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                long lhsTs;
                long rhsTs;
                try {
                    lhsTs = Long.parseLong(lhs);
                    rhsTs = Long.parseLong(rhs);
                } catch (NumberFormatException e) {
                    return lhs.compareTo(rhs);
                }
                if (lhsTs < rhsTs) {
                    return -1;
                }
                if (lhsTs > rhsTs) {
                    return 1;
                }
                return 0;
            }
        });
        sortedReports.addAll(reports);
        return sortedReports;
    }

    // 去掉超过24小时的回流记录
    private TreeSet<String> trimOver24HoursReports(TreeSet<String> reports) {
        // Drops entries older than 86,400,000 ms, that is 24 hours; a non-numeric entry parses as
        // 0 and is always dropped. The set is changed in place and returned.
        Set<String> expiredReports = new HashSet<String>();
        Iterator<String> iterator = reports.iterator();
        long now = System.currentTimeMillis();
        while (iterator.hasNext()) {
            String tsString = iterator.next();
            long ts = 0;
            try {
                ts = Long.parseLong(tsString);
            } catch (NumberFormatException e) {

            }
            if (now - ts > 86400000L) {
                expiredReports.add(tsString);
            }
        }
        reports.removeAll(expiredReports);
        return reports;
    }

    /**
     * Applies the daily limits and reports on the worker thread. With no history, or none left
     * after trimming, it stores only now and reports. Otherwise it needs fewer than
     * maxBackflowCountPerDay records and the newest at least backflowReportInterval seconds old.
     * With limits 3 and 3600, a newest record 30 minutes old (1,800,000 ms) blocks the report.
     */
    private void backflowImages(byte[] t0, byte[] t1, byte[] t2) {
        int t1Length = t1.length;
        int t2Length = t2.length;

        SharedPreferences.Editor editor = mContext.getSharedPreferences(SHARED_PREFERENCES_REPO_KEY, Context.MODE_PRIVATE).edit();

        // Read from the same preferences file the editor writes to; the trimmed list is written
        // back only when a new record is added.
        Set<String> backflowReportsTs = mContext.getSharedPreferences(SHARED_PREFERENCES_REPO_KEY, Context.MODE_PRIVATE).getStringSet(SHARED_PREFERENCES_KEY, null);
        long now = System.currentTimeMillis();
        if (backflowReportsTs == null || backflowReportsTs.size() == 0) {
            Set<String> newBackflowReportTsList = new HashSet<String>();
            newBackflowReportTsList.add(String.valueOf(now));
            editor.putStringSet(SHARED_PREFERENCES_KEY, newBackflowReportTsList);
            editor.apply();


            if (mImageBackflowCallback != null) {
                mImageBackflowCallback.onImageBackflowAvailable(t0, t1, t2, now);
            }
        } else {
            String logString = "backflow record list = " + backflowReportsTs;
            TreeSet<String> sortedTsList = sortReports(backflowReportsTs);


            sortedTsList = trimOver24HoursReports(sortedTsList);


            if (sortedTsList.size() == 0) {
                Set<String> newBackflowReportTsList = new HashSet<String>();
                newBackflowReportTsList.add(String.valueOf(now));
                editor.putStringSet(SHARED_PREFERENCES_KEY, newBackflowReportTsList);
                editor.apply();

                if (mImageBackflowCallback != null) {
                    mImageBackflowCallback.onImageBackflowAvailable(t0, t1, t2, now);
                }
            } else {
                String lastTsString = sortedTsList.last();
                long lastTs = 0;
                try {
                    lastTs = Long.parseLong(lastTsString);
                } catch (NumberFormatException e) {

                }

                // The count check comes first, so a full day's quota blocks a report even when the
                // interval has passed.
                if (sortedTsList.size() >= mImageBackflowConfig.maxBackflowCountPerDay) {
                    return;
                }

                if (now - lastTs < mImageBackflowConfig.backflowReportInterval * 1000) {
                    return;
                }

                sortedTsList.add(String.valueOf(now));
                editor.putStringSet(SHARED_PREFERENCES_KEY, sortedTsList);
                editor.apply();
                if (mImageBackflowCallback != null) {
                    mImageBackflowCallback.onImageBackflowAvailable(t0, t1, t2, now);
                }

            }
        }
    }

    /**
     * Runs on the worker after the queued saves, so the caches hold finished JPEGs. The sequence
     * is cleared afterwards, whether or not the limits allowed a report.
     */
    private void backflowT0T1T2Image() {
        if (mWorkerHandler != null) {
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    backflowImages(mImageCacheT0, mImageCacheT1, mImageCacheT2);
                    clearImageBackflow();
                }

            });
        }
    }

    /**
     * Same as backflowT0T1T2Image but passes null for T0; it is used when no T0 marker was set.
     */
    private void backflowT1T2Image() {
        if (mWorkerHandler != null) {
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    backflowImages(null, mImageCacheT1, mImageCacheT2);
                    clearImageBackflow();
                }

            });
        }
    }

    /**
     * Compression happens later on the worker and the frame array is captured by reference, so the
     * caller must not refill it before the task runs.
     */
    private void saveT0BackflowImage(final byte[] t0, final int width, final int height) {
        if (mWorkerHandler != null) {
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    mImageCacheT0 = resizeAndCompressImage(t0, width, height, mImageBackflowConfig.backflowImageDownscale, mImageBackflowConfig.backflowImageQuality);
                }
            });
        }
    }

    private void saveT1BackflowImage(final byte[] t1, final int width, final int height) {
        if (mWorkerHandler != null) {
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    mImageCacheT1 = resizeAndCompressImage(t1, width, height, mImageBackflowConfig.backflowImageDownscale, mImageBackflowConfig.backflowImageQuality);
                }
            });
        }
    }

    private void saveT2BackflowImage(final byte[] t2, final int width, final int height) {
        if (mWorkerHandler != null) {
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    mImageCacheT2 = resizeAndCompressImage(t2, width, height, mImageBackflowConfig.backflowImageDownscale, mImageBackflowConfig.backflowImageQuality);
                }
            });
        }
    }

    /**
     * Tracks a three-stage snapshot sequence: T0 on a caller marker, T1 when the pre-conditions
     * pass but nothing is located, and T2 once a code is located. A later recognised frame reports
     * the sequence if it took longer than backflowThreshold seconds and discards it otherwise.
     * Nothing happens unless backflow is enabled.
     */
    private void processImageBackflow(QrDecodeResult result, byte[] data, int width, int height) {
        if (mImageBackflowEnable && mImageBackflowConfig != null) {
            if (result.isRecognized == false) {

                long currentTimestamp = System.currentTimeMillis();

                // Unrecognised frames within backflowTriggerInterval seconds of the last
                // recognition are ignored.
                if (currentTimestamp - mLastImageBackflowTriggerTimestamp < mImageBackflowConfig.backflowTriggerInterval * 1000) {

                    return;
                }
                // Once the cool-down has passed it is reset, so later frames are not checked
                // against it again until the next recognition.
                mLastImageBackflowTriggerTimestamp = 0;
                // A new T0 snapshot is taken only when the marker differs from the current T0.
                if (mSettingT0Timestamp != 0 && (mT0Timestamp == 0 || mT0Timestamp != mSettingT0Timestamp)) {
                    saveT0BackflowImage(data, width, height);
                    mT0Timestamp = mSettingT0Timestamp;
                    mSettingT0Timestamp = 0;
                }

                int t1PreCondition = 0b0000;

                // Bit 0 is set unless QR-detect fusion is active and the last qrdetect was false;
                // bit 1 follows the same rule for the proximity sensor. For example, with fusion
                // on, detection enabled and lastQrDetectResult false, bit 0 stays clear and no T1
                // is taken.
                t1PreCondition |= mImageBackflowConfig.backflowFuseQrDetect && mQrDetectEnable? (lastQrDetectResult ? 0b0001 : 0b0000 ) : 0b0001;
                t1PreCondition |= mImageBackflowConfig.backflowFusePsensor && mPsensorEnable? (lastDistanceDetectResult ? 0b0010 : 0b0000) : 0b0010;



                // T1 is taken on the first qualifying frame, or again when the stored T1 is older
                // than T0. qrMode 4 or any non-zero detectedStatus excludes the frame.
                if (t1PreCondition == 0b0011 && result.qrMode != 4 && result.detectedStatus == 0) {
                    if (mT1Timestamp == 0) {
                        saveT1BackflowImage(data, width, height);
                        mT1Timestamp = System.currentTimeMillis();
                    } else if (mT1Timestamp < mT0Timestamp) {
                        saveT1BackflowImage(data, width, height);
                        mT1Timestamp = System.currentTimeMillis();
                    }
                }

                // A first T2 needs an existing T1; after that T2 is refreshed whenever it is older
                // than T1.
                if (result.detectedStatus != 0) {
                    if (mT2Timestamp == 0 && mT1Timestamp != 0) {
                        saveT2BackflowImage(data, width, height);
                        mT2Timestamp = System.currentTimeMillis();
                    } else if (mT2Timestamp < mT1Timestamp) {
                        saveT2BackflowImage(data, width, height);
                        mT2Timestamp = System.currentTimeMillis();
                    }
                }

                // With no fusion sources and only a T1, the sequence expires after 45,000 ms. This
                // also clears when T1 is 0, since the gap from zero is large.
                if (mT0Timestamp == 0 && mT2Timestamp == 0 && !mQrDetectEnable && !mPsensorEnable) {


                    if (currentTimestamp - mT1Timestamp > MAX_IMAGE_BACKFLOW_TIMEOUT)
                        clearImageBackflow();
                }
            } else {
                // A recognised frame held back by the sensitivity filter only discards the
                // sequence and does not start the cool-down.
                if (!result.isSensitivityFilter()) {

                    long current = System.currentTimeMillis();
                    if (mT2Timestamp != 0 && mT1Timestamp != 0) {
                        if (mT0Timestamp != 0) {

                            // For example, with a threshold of 12 s, a T0 set 14,000 ms ago
                            // reports all three snapshots, while one set 8,000 ms ago discards
                            // them.
                            if (current - mT0Timestamp > mImageBackflowConfig.backflowThreshold * 1000) {
                                backflowT0T1T2Image();
                            } else {
                                clearImageBackflow();
                            }
                        } else {

                            if (current - mT1Timestamp > mImageBackflowConfig.backflowThreshold * 1000) {
                                backflowT1T2Image();
                            } else {
                                clearImageBackflow();
                            }
                        }
                    } else {
                        clearImageBackflow();
                    }

                    // Starts the cool-down that makes the next unrecognised frames wait
                    // backflowTriggerInterval seconds.
                    mLastImageBackflowTriggerTimestamp = current;
                } else {
                    clearImageBackflow();
                }
            }
        }
    }

    /**
     * Writes value to a sysfs node; IO errors are swallowed, so a missing node is silently
     * ignored.
     */
    private void writeDevNode(String path, String value){
        try {
            FileWriter node = new FileWriter(path);
            BufferedWriter bw = new BufferedWriter(node);
            bw.write(value);
            bw.close();
        }catch (IOException e){
            e.getMessage();
        }
    }

    /**
     * Returns the node's first line trimmed, or "-1" when the node cannot be opened or read;
     * callers parse that as an invalid reading.
     */
    private String getDevNodeValue(String path){
        String res = "-1";
        try {
            FileReader node = new FileReader(path);
            BufferedReader br = new BufferedReader(node, 32);
            res = br.readLine();
            node.close();
        }catch (IOException e){
            e.getMessage();
        }
        return res.trim();
    }

    /**
     * Delegates to every engine in turn, so yuvGray is written once per instance.
     */
    public void RGBAToGray(byte[] yuv, byte[] yuvGray, int width, int height)
    {
        if (!isInited) {
            return;
        }

        if(qrNativeEngines.size() == 0)
        {
            return;
        }
        for(QRNativeEngineApi engine : qrNativeEngines) {
            engine.RGBAToGray(yuv, yuvGray, width, height);
        }
    }

    //java实现将ARGB Int32数组转YUV420数据
    public void argbToI420(byte[] yuv, int[] argb, int width, int height) {

        // Pure Java ARGB to I420 conversion. Alpha is ignored, Y is written for every pixel, and U
        // and V come from the top-left pixel of each 2x2 block. Null arrays, or buffers too small
        // for width*height pixels, are ignored.
        if(yuv == null || argb == null) {
            return;
        }

        int size = width*height;
        int y_index = 0;
        // Plane offsets: Y at 0, U at width*height and V at width*height*5/4; for a 4x4 frame, U
        // starts at 16 and V at 20, with 4 bytes each.
        int u_index = size;
        int v_index = size*5/4;
        if(yuv.length < size*3/2 || argb.length < size) {
            return;
        }

        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int r = (argb[index] & 0xff0000) >> 16;
                int g = (argb[index] & 0xff00) >> 8;
                int b = argb[index] & 0xff;

                // well known RGB to YUV algorithm
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                // For white (255, 255, 255) this gives Y 235 and both U and V 128, since the U and
                // V weights each sum to zero.
                int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

                // I420 = Y + U + V (3 planes)
                yuv[y_index++] = (byte)((y < 0) ? 0 : ((y > 255) ? 255 : y));
                // Chroma is written only on even rows and columns, so with even sides each chroma
                // plane gets (width/2)*(height/2) entries.
                if (j % 2 == 0 && i % 2 == 0) {
                    yuv[u_index++] = (byte)((u < 0) ? 0 : ((u > 255) ? 255 : u));
                    yuv[v_index++] = (byte)((v < 0) ? 0 : ((v > 255) ? 255 : v));

                }


                index ++;
            }
        }
    }

    public native void nativeArgbToI420(byte[] yuv, int[] argb, int width, int height);

    //java实现将nv21转i420
    public void nv21ToI420(byte[] nv21, byte[] i420, int width, int height) {
        // Copies the Y plane unchanged, then splits NV21's interleaved chroma, which stores V
        // before U in each pair, into separate U and V planes. Null arrays, or buffers shorter
        // than width*height*3/2, are ignored.
        if(nv21 == null || i420 == null) {
            return;
        }

        int sizeY = width*height;

        if(i420.length < sizeY*3/2 || nv21.length < sizeY*3/2) {
            return;
        }

        // Three views on the output array; for a 4x2 frame, Y covers 0 to 7, U covers 8 to 9 and V
        // covers 10 to 11.
        ByteBuffer yBuffer = ByteBuffer.wrap(i420, 0, sizeY);
        ByteBuffer uBuffer = ByteBuffer.wrap(i420, sizeY, sizeY/4);
        ByteBuffer vBuffer = ByteBuffer.wrap(i420, sizeY+sizeY/4, sizeY/4);

        yBuffer.put(nv21,0,sizeY);

        // Each step reads one V, U pair; in the 4x2 example, input bytes 8 and 9 go to V[0] and
        // U[0], and bytes 10 and 11 to V[1] and U[1].
        for(int i=sizeY;i<nv21.length;i+=2) {
            vBuffer.put(nv21[i]);
            uBuffer.put(nv21[i+1]);
        }

    }
    public native void nativeNV21ToI420(byte[] i420, byte[] nv21, int width, int height);




    /**
     * Decodes planes given as ByteBuffers with engine 0. Unlike the byte-array overload, it does
     * not feed image backflow. It updates the last statistics and evaluation only when the native
     * call throws, and then clears both.
     */
    public QrDecodeResult qrcodeDecodeV2(ByteBuffer[] gray, int width, int height, QRNativeEngineApi.WorkMode workMode, QRNativeEngineApi.SensitivityLevel sensitivity)
    {
        if (!isInited) {
            return null;
        }

        if(gray == null)
        {
            return null;
        }
        if(width <= 0 || height <= 0)
        {
            return null;
        }
        QRNativeEngineApi.SensitivityLevel finalSensitivity = sensitivity;
        if(finalSensitivity == null)
            finalSensitivity = QRNativeEngineApi.SensitivityLevel.HIGH;
        QRNativeEngineApi.WorkMode finalWorkMode = workMode;
        if(finalWorkMode == null)
            finalWorkMode = QRNativeEngineApi.WorkMode.QR;

        QrDecodeResult result = null;
        if (isInited) {
            try {
                if (qrNativeEngines.size() != 0) {
                    result = qrNativeEngines.get(0).imgQRDecodeByteBuffer(gray, width, height, finalWorkMode, finalSensitivity);
                }
            } catch (QrNativeException e) {

                lastQrResultStatistics = null;
                lastQrResultEvaluation = null;

                e.getName();
                e.getCode();
            }
        }
        return result;
    }

}
