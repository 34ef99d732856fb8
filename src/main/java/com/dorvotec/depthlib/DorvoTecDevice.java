/*
 * Runs an infrared depth camera module: one camera2 device delivers Nir and Slir frames through a
 * single ImageReader stream, a LED controller switches the laser and Nir lights, and a native
 * depth engine returns results through onDepthReady. The expected call order is getInstance, then
 * deviceOpen (checks the stream mask and sizes, starts the engine, worker threads and camera),
 * then streamStart and streamStop, and finally deviceClose or release. The image listener sorts
 * each frame by its first byte, pairs it with recent depth output through small timestamp queues,
 * and passes data plus a 64-byte metadata header to registered DatasListener and MetaDataListener
 * objects. While streaming, a proximity sensor switches lights and capture flags, and a background
 * thread turns per-window frame counts into frame rates. Statistics and events gathered in the
 * static mRecordInfo are returned and cleared by getRecordInfo, and debug flags enable writing raw
 * frames to external storage.
 */
package com.dorvotec.depthlib;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Size;
import android.view.Surface;

import com.device.ir.led.LedController;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.teldetor.micarraytestlib.DorvoTecConfig;
import com.teldetor.micarraytestlib.CommonUtil;
import com.teldetor.micarraytestlib.MicArrayTest;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *dorvotec dsdk
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DorvoTecDevice implements MicArrayTest.DepthListener {

    private static final String TAG = "DorvoTecDevice";
    /**
     * The single shared instance; getInstance creates it and release clears it, so the next
     * getInstance builds a fresh object.
     */
    private static DorvoTecDevice sInstance = null;
    /**
     * Negated to -22 and passed to onDepthError when depth is requested but the Slir width is not
     * 960.
     */
    public final int EINVAL =22;
    public final int LOG_DEBUG =6;
    public final int LOG_INFO =5;
    public final int LOG_NOTICE =4;
    public final int LOG_WARN =3;
    public final int LOG_ERROR =2;
    public final int LOG_ALERT =1;
    /**
     * Calibration file read by DorvoTecConfig in the constructor, passed to ReferenceInit, and
     * required to exist when Nir runs through the depth engine (useIrCalc).
     */
    public static final String FILE_OF_CONFIG_XML = "/vendor/antpictures/calibration/config.xml";
    public static final String FILE_OF_REF_IMAGE = "/vendor/antpictures/calibration/IR500.bmp";
    private Context appContext;
    private CameraDevice cameraDevice;
    private String cameraId;
    private LedController irLedController;
    private ImageReader imageReader;
    private CaptureRequest.Builder requestBuilder;
    private CaptureRequest currentRequest;
    /**
     * Loaded once in the constructor; getColorInt, getDepthInt and getExtrin read intrinsics and
     * extrinsics from it.
     */
    private DorvoTecConfig calibrationConfig;
    private Size previewSize;
    /**
     * Set only in onConfigured and cleared in deviceClose; updateCaptureFlags, NearDetConfig and
     * submitRepeatingRequest use it without a null check, so they must run after the session is
     * configured.
     */
    CameraCaptureSession captureSession;
    private HandlerThread cameraThread;
    private Handler cameraHandler;

    /**
     * Fallback regions used only when no RgbInfoCallBack is registered; getFaceRegion and
     * getIspFaceRegion copy their first four values.
     */
    private float[] faceRegion;
    private float[] ispFaceRegion;

    /**
     * Flags for the state of the device, and determines which streams should be on
     */
    private int deviceMode = STREAM_ALL;
    /**
     * Set to true when deviceOpen has completed.
     */
    private boolean deviceOpened = false;
    /**
     * True when Nir is requested at 480x640; Nir frames are then sent to the depth engine and
     * reach listeners through onDepthReady instead of directly from the image listener.
     */
    private boolean useIrCalc = false;
    /**
     * Set on the camera thread by onConfigured and polled by streamStart, which waits for it
     * before enabling capture flags.
     */
    boolean cameraOpened = false;
    /**
     * Read by the camera thread, the sensor listener, the fps thread and the engine callback; no
     * frame reaches a listener while it is false.
     */
    private AtomicBoolean streamRunning = new AtomicBoolean(false);

    /**
     * Stream bits for the deviceOpen mask: depth 1, Nir 2, Slir 4, so STREAM_ALL is 7;
     * STREAM_RAWIR (0) only selects the raw image rate in getFps.
     */
    public static final int STREAM_RAWIR = 0 ;
    public static final int STREAM_DEPTH = 1 ;
    public static final int STREAM_NIR = 2 ;
    public static final int STREAM_SLIR = 4 ;
    public static final int STREAM_ALL = STREAM_NIR | STREAM_DEPTH | STREAM_SLIR ;
    public static final int STREAM_DEFAULT = 0 ;
    /**
     * Frame types passed to the depth engine and read back as depthFrameType in onDepthReady;
     * IRTYPE_SLIR shares bit value 1 with STREAM_DEPTH, so openIrLed and closeIrLed switch the
     * laser for a depth-only mask.
     */
    public static final int IRTYPE_SLIR = 1;
    public static final int IRTYPE_NIR = 2;
    public static final int IRTYPE_DEPTH = 3;
    /**
     * One-element arrays written as the value of the vendor request flag key; updateCaptureFlags
     * chooses one from lightMode and the on/off state.
     */
    private static final int[] irLaserOnFlags = {0x1};
    private static final int[] irNirOnFlags = {0x2};
    private static final int[] irLaserOnlyFlags = {0x3};
    private static final int[] irAllOffFlags = {0x4};
    private static final int[] irFanOnFlags= {0x5};
    /**
     * Changed in place by NearDetConfig; it is static, so every instance shares the value last
     * written.
     */
    private static final int[] nearDetFlags = {0x40};
    private static final int[] irSlirOnFlags = {0x4};

    /**
     * Found at runtime by exact name among the camera's available keys; null until a lookup
     * succeeds.
     */
    private CaptureRequest.Key<int[]> requestFlagKey;
    private CaptureResult.Key<int[]> resultFlagKey;

    /**用于存放图片数据的缓存*/
    private ByteBuffer rgbBuffer;
    /**上一帧图片的时间戳*/
    private long lastFrameTime;

    private HandlerThread imageSaveThread;
    private Handler imageSaveHandler;
    public String SDKVERSION = "V1.1.14";
    public int ISP_VERSION_CODE = 0;
    public static final String NTC_2 = "/sys/class/ntc_class/adc2";
    public static final String NTC_3 = "/sys/class/ntc_class/adc3";
    File typeerroDir = new File(Environment.getExternalStorageDirectory(), "Download/typeerro");
    File sdkinfoDir = new File(Environment.getExternalStorageDirectory(), "Download/DsdkInfo");
    private CameraCharacteristics cameraCharacteristics;
    /**
     * One of JIAOTI_SET_FLAG (1), 0x3 or 0x5, chosen in deviceOpen from the stream mask; in mode 1
     * the image listener checks each frame's first byte and counts missing Nir and Slir frames.
     */
    private int lightMode = JIAOTI_SET_FLAG;
    private static final int JIAOTI_SET_FLAG = 0x1;

    public static final int MODE_AUTO          = 0;
    public static final int MODE_CORE0         = MicArrayTest.VPU_MODE_CORE0;
    public static final int MODE_CORE1         = MicArrayTest.VPU_MODE_CORE1;
    public static final int MODE_CORE_ALL      = MicArrayTest.VPU_MODE_CORE_ALL;
    public static final int MODE_NV21          = 0 ;
    public static final int MODE_BGRA          = 1 ;
    public static final int MODE_BGR          = 2 ;
    public static final int MODE_RGBA          = 3 ;
    public static final int MODE_RGB          = 4 ;
    public static final int MODE_GRAY_8          = 5 ;
    public static final int MODE_GRAY_16          = 6 ;
    public static final int MODE_DEFAULT       = MODE_GRAY_16 ;


    /**
     * Length of the header copied from the start of each frame by cacheMetadata and handed to
     * listeners as metadata.
     */
    public static final int METADATA_LEN		= 64;
    /**
     * One reused buffer per stream type; cacheMetadata overwrites it on every frame of that type.
     */
    private final byte[] nirMetadata = new byte[METADATA_LEN];
    private final byte[] slirMetadata = new byte[METADATA_LEN];
    private final byte[] depthMetadata = new byte[METADATA_LEN];

    /**
     * When true, capture repeats from session configuration until deviceClose and
     * streamStart/streamStop only switch flags and lights; when false, startCapture and
     * stopCapture bracket each stream.
     */
    boolean captureIdleStop = true;
    /**
     * Format of the ImageReader, also passed to the depth engine as the frame format.
     */
    private int irImageFormat = 0x20;
    /**
     * Defaults used for the ImageReader size; deviceOpen overwrites them from slirWidthHeight only
     * when the Slir bit is set.
     */
    private int irWidth = 960;
    private int irHeight= 1280;
    private int depthWidth = 480;
    private int depthHeight= 640;

    private int depthFormat = MODE_DEFAULT;
    private int slirFormat = MODE_DEFAULT;
    private int nirFormat = MODE_GRAY_8;

    //depth param
    private boolean saveImages = false;
    /**
     * Created in deviceOpen only when depth is requested or useIrCalc is true; every other use
     * checks it for null.
     */
    private MicArrayTest depthEngine = null;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private String dummyText = new String("");
    /**
     * Locks: faceRegionLock guards the face regions, recordInfoLock guards mRecordInfo, streamLock
     * serialises open, close, start, stop and light control; nesting always takes streamLock or
     * fpsLock before recordInfoLock.
     */
    private String faceRegionLock = "faceLock";
    private String recordInfoLock = new String("RecordInfosLock");
    private String streamLock = new String("lock");

    /**
     * Guarded by its own monitor; callbacks iterate over a copy from snapshotDatasListeners.
     */
    private List<DorvoTecDevice.DatasListener> datasListeners = new ArrayList<>();
    private RgbInfoCallBack rgbInfoCallback = null;

    private List<MetaDataListener> metaDataListeners = new ArrayList<>();
    //for fps print
    private String fpsLock = "";
    private int nirFps = 0;
    private int slirFps = 0;
    private int depthFps = 0;
    private int rgbFps = 0;
    /**
     * Per-window counters that FpsInfoThread converts to rates and resets; rgbFrameCount counts
     * every image the reader delivers.
     */
    private int rgbFrameCount = 0, nirFrameCount = 0, slirFrameCount = 0, depthFrameCount = 0;
    private FpsInfoThread fpsThread;
    private long fpsWindowStart = 0;

    /**
     * Cleared at each streamStart.
     */
    private HashMap<String, String> extraInfo;
    /**
     * -1 means no frame yet since streamStart; an interval is recorded only when a previous time
     * exists.
     */
    private long lastNirTime = -1;
    private long lastDepthTime = -1;


    /**
     * Counts valid IR frames since streamStart; reset there and in stopRepeating, and stamped into
     * each queued frame's depthTimestamp field.
     */
    private int irFrameIndex = 0;
    /**
     * The casts to LinkedList elsewhere require RecyclerQueue to be a LinkedList; the IR queue
     * holds at most six frames and the depth queue three.
     */
    private Queue<CameraFrameData> irFrameQueue = new RecyclerQueue();
    private Queue<CameraFrameData> depthFrameQueue = new RecyclerQueue();
    private Queue<CameraFrameData> rgbFrameQueue = new RecyclerQueue();
    /**
     * Depth saving starts only after a frame with sequence above 120, which sets the limit to
     * three frames.
     */
    private int depthSaveLimit = 0;
    private int rgbSaveIndex = 0;
    private int irSaveIndex = 0;
    private int depthSaveIndex = 0;
    private String fileNamePrefix = "";
    /**
     * Created by streamStart and consumed by getRecordInfo; every writer checks it for null under
     * recordInfoLock.
     */
    public static RecordInfo mRecordInfo = null;
    /**
     * Reused buffer holding the latest IR frame; it is passed directly to listeners and the engine
     * and overwritten by the next frame of the same size.
     */
    private byte[] irFrameData = null;

    /**
     * One holder reused for every IR frame and handed to findIrFrame.
     */
    private final CameraFrameData irFrameHolder = new CameraFrameData();

    /**
     * 距离传感器监听类
     */
    private SensorEventListener proximityListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor != null) {
                float distance = event.values[0];
                // Only exact readings of 0.0 (near) and 1.0 (far) are handled; any other value
                // changes nothing.
                if (distance == 0.0f && streamRunning.get()) {
                    // 0表示近距离
                    StringBuilder buf = new StringBuilder();
                    buf.append("SensorEventListener in distance = ").append(distance).append(" do closeLaser and closeNir.");
                    synchronized (recordInfoLock) {
                        if (null != mRecordInfo) {
                            mRecordInfo.addEvent(5, System.currentTimeMillis());
                        }
                    }
                    // On near, the capture flags go off before the lights; on far, the lights come
                    // on before the flags, so each change mirrors the other; both
                    // updateCaptureFlags calls block for 100 ms.
                    updateCaptureFlags(false);
                    closeIrLed(deviceMode);
                } else if (distance == 1.0f && streamRunning.get()) {
                    // 1表示远距离
                    StringBuilder buf = new StringBuilder();
                    buf.append("SensorEventListener in distance = ").append(distance).append(" do openLaser.");
                    synchronized (recordInfoLock) {
                        if (null != mRecordInfo) {
                            mRecordInfo.addEvent(6, System.currentTimeMillis());
                        }
                    }
                    openIrLed(deviceMode);
                    updateCaptureFlags(true);
                }
            }
        }

        @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * 0 until the first valid IR frame after streamStart is timed, 1 until the second is timed;
     * see the image listener.
     */
    private long streamStartPhase = 0 ;
    private long streamStartTime = -1 ;
    /**
     * Set just before the camera opens; the first image logs its delay and resets this to -1 so it
     * is logged once.
     */
    private long openStartTime = -1 ;
    /**
     * Set at streamStart and cleared by the first depth frame, whose delay is stored in
     * slirStats.firstFrameCost.
     */
    private long firstDepthTime = -1;

    /**
     * Always true here; it gates the depth interval statistics and the depthTimestamp update that
     * frame matching depends on.
     */
    private boolean depthTimingEnabled = true;
    private String depthTimeLock = "synclock";
    /**
     * Engine timestamp of the latest depth frame; 0 means none since streamStop, which turns off
     * matching in findIrFrame and findDepthFrame.
     */
    private long depthTimestamp = 0;

    /**
     * Private so that getInstance controls creation; it keeps the application context rather than
     * the caller's.
     */
    private DorvoTecDevice(Context context) {
        appContext = context.getApplicationContext();


        // Reuses the LedController stored in its static instance field, creating it only on first
        // use.
        if (LedController.instance == null) {
            LedController.instance = new LedController();
        }

        irLedController = LedController.instance;


        calibrationConfig = new DorvoTecConfig(FILE_OF_CONFIG_XML);
        faceRegion = new float[]{0,0,0,0};
        ispFaceRegion = new float[]{0,0,0,0};

        sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // The listener stays registered from here on; deviceClose does not change this
        // registration.
        sensorManager.registerListener(proximityListener,proximitySensor,SensorManager.SENSOR_DELAY_FASTEST);
        extraInfo = new HashMap<String, String>();
    }

    //Singleton
    public static synchronized DorvoTecDevice getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (sInstance == null) {
            sInstance = new DorvoTecDevice(context);
        }
        return sInstance;
    }


    /**
     * Returns null until getInstance has created the instance or after release.
     */
    public static synchronized DorvoTecDevice getExistInstance() {
        return sInstance;
    }

    /**
     * Returns 0 after streamStop until the next depth frame arrives.
     */
    public long getLastDepthtime()
    {
        synchronized (depthTimeLock) {
            return depthTimestamp;
        }
    }
    public String getSn()
    {
        return DorvoTecConfig.getCameraSn();
    }

    /**
     * ISPVersion stays null until a capture result has supplied ISP_VERSION_CODE.
     */
    public SdkVerInfo getSdkVersionInfo(){
        SdkVerInfo sdkInfor = new SdkVerInfo();
        sdkInfor.FirmwareVersion = getFirmwareVersion();
        sdkInfor.LibVersion = getLibVersion();
        sdkInfor.ISPVersion = getISPVersion();
        sdkInfor.SdkVersion = getSdkVersion();
        sdkInfor.SdkBuildTime = getSdkBuildTime();
        return sdkInfor;
    }

    /**
     * Fills the three calibration arrays from the config; extInfo is left null.
     */
    public CameraIntParam getCameraIntParam() {
        CameraIntParam cameraIntParam = new CameraIntParam();
        cameraIntParam.ColorInt = getColorInt();
        cameraIntParam.DepthInt = getDepthInt();
        cameraIntParam.Extrin = getExtrin();
        return cameraIntParam;
    }

    public String getFirmwareVersion() {
        return MicArrayTest.getVpuFirmwareVerion();
    }

    public String getLibVersion() {
        return MicArrayTest.getDepthLibVerion();
    }
    /**
     * For example, a code of 201118 gives "V201118"; while the code is 0 the result is null.
     */
    public String getISPVersion() {
        return ISP_VERSION_CODE !=0 ? "V"+ISP_VERSION_CODE : null;
    }
    /**
     * Appends a fixed suffix to SDKVERSION.
     */
    public String getSdkVersion() {
        return SDKVERSION + ".b7cbb54";
    }

    public String getSdkBuildTime() {
        return "2023-11-21 10:35:26";
    }
    public float[] getColorInt() {
        float[] colorInt = calibrationConfig.getColorInt();
        return colorInt;
    }

    public float[] getDepthInt() {
        float[] depthInt = calibrationConfig.getDepthInt();
        return depthInt;
    }

    public float[] getExtrin() {
        float[] extrin = calibrationConfig.getExtrin();
        return extrin;
    }

    /**
     * Records event 21 and switches the laser off through the static LedController call; the
     * irLedController check is the only gate.
     */
    public void closeLaser() {
        synchronized (streamLock) {
            synchronized (recordInfoLock) {
                if (null != mRecordInfo) {
                    mRecordInfo.addEvent(21, System.currentTimeMillis());
                }
            }
            if (null != irLedController) {
                LedController.setLaserOutput(false,"0,0");
            }
        }
    }

    /**
     * Records event 22 and switches the Nir light off, under the same locks as closeLaser.
     */
    public void closeNir() {
        synchronized (streamLock) {
            synchronized (recordInfoLock) {
                if (null != mRecordInfo) {
                    mRecordInfo.addEvent(22, System.currentTimeMillis());
                }
            }
            if (null != irLedController) {
                LedController.setNirOutput(false,"0,0");
            }
        }
    }

    /**
     * Builds a one-shot report from mRecordInfo and then clears it, so a second call returns null
     * until streamStart creates a new record.
     */
    public HashMap getRecordInfo() {

        HashMap rInfoMap = null;
        if (mRecordInfo != null) {
            synchronized (recordInfoLock) {
                long lastTime = 0, diffTime = 0;

                rInfoMap = new HashMap<String, Object>();

                //start
                HashMap<String, String> slirStatMap = mRecordInfo.proximityStats.buildStats() ;
                // Map keys do not follow the field names: proximityStats goes under "rawIr",
                // slirStats under "Depth", rgbStats under "Nir" and syncStats under "RGB".
                rInfoMap.put("rawIr",slirStatMap);


                //slir
                HashMap<String, String> rawinformations = mRecordInfo.slirStats.buildStats();
                rInfoMap.put("Depth",rawinformations);


                //rgb
                HashMap<String, String> rgbStatMap = mRecordInfo.rgbStats.buildStats() ;
                rInfoMap.put("Nir",rgbStatMap);


                //sync
                HashMap<String, String> syncStatMap = mRecordInfo.syncStats.buildStats() ;
                rInfoMap.put("RGB",syncStatMap);


                //events
                HashMap<String, String> informations = new HashMap<String, String>();
                // After the first event, each timestamp is rewritten as the gap from the previous
                // event's original time; for 1000, 1030 and 1100 the stored values become 1000, 30
                // and 70.
                int size = mRecordInfo.events.size();
                for (int i = 0; i < size; i++) {
                    RecordInfo.RecordEvent event = mRecordInfo.events.get(i);
                    lastTime = event.timestamp;
                    if (diffTime != 0) {
                        event.timestamp = event.timestamp - diffTime;// 当前时间-上一事件时间
                    }
                    diffTime = lastTime;
                    informations.put(String.valueOf(i), event.toString());
                }
                rInfoMap.put("Event",informations);

                //summary
                mRecordInfo.sensorInfo.type = mRecordInfo.rgbStats.frameCount - mRecordInfo.slirStats.frameCount;
                RecordInfo.SensorInfo2 sensorInfo = mRecordInfo.sensorInfo ;
                int beforeLaserTime = mRecordInfo.proximityStats.frameCount ;
                int afterLaserTime = mRecordInfo.slirStats.frameCount ;
                int afterUVTime = mRecordInfo.rgbStats.frameCount ;
                // Percentages of IR images; integer division happens before the float cast, so
                // with 300 images and 91 depth frames 91000/300 is 303, giving 30.3; with 200
                // images, 90 depth and 100 Nir the result is 45.0, 50.0 and 5.0 other.
                if (beforeLaserTime >0) {
                    sensorInfo.lowThreshold = (float) (afterLaserTime *1000 / beforeLaserTime)/10;
                    sensorInfo.highThreshold = (float) (afterUVTime *1000 / beforeLaserTime)/10;
                    sensorInfo.hysteresis = 100 - sensorInfo.lowThreshold - sensorInfo.highThreshold;
                }
                HashMap<String, String> sensorInfoMap = new HashMap<String, String>();
                sensorInfoMap.put("N2D_diff", String.valueOf(sensorInfo.type));
                sensorInfoMap.put("Slir%", String.valueOf(sensorInfo.lowThreshold));
                sensorInfoMap.put("Nir%", String.valueOf(sensorInfo.highThreshold));
                sensorInfoMap.put("Other%", String.valueOf(sensorInfo.hysteresis));
                if (sensorInfo.sdkVer != null) {
                    sensorInfoMap.put("sdkVer", sensorInfo.sdkVer);
                }
                if (sensorInfo.vpuVer != null) {
                    sensorInfoMap.put("vpuVer", sensorInfo.vpuVer);
                }
                if (sensorInfo.ispVer != null) {
                    sensorInfoMap.put("ISPVer", sensorInfo.ispVer);
                }
                rInfoMap.put("Summary",sensorInfoMap);

                // Drops every statistic and the record itself; writers on other threads see
                // mRecordInfo null under the same lock and stop updating.
                mRecordInfo.slirStats = null;
                mRecordInfo.rgbStats = null;
                mRecordInfo.syncStats = null;
                mRecordInfo.previewStats = null;
                mRecordInfo.proximityStats = null;
                mRecordInfo.events.clear();
                mRecordInfo.events = null;
                mRecordInfo.sensorInfo = null;
                mRecordInfo = null;
            }
            StringBuilder buf = new StringBuilder();
            buf.append("getRecordInfo run map=").append(rInfoMap);
        }
        return rInfoMap;
    }

    /**
     * Reports the controller's laser state, or false when no controller exists.
     */
    public boolean getLaserisON() {
        if (irLedController != null)
            return LedController.isLaserOn();
        return false;
    }

    public boolean getNirisON() {
        if (irLedController != null)
            return LedController.isNirOn();
        return false;
    }

    /**
     * Forwarded to the engine only when one was created by deviceOpen.
     */
    public void D2cEnable(boolean enable) {
        synchronized (streamLock) {
            if (depthEngine != null) {
                depthEngine.D2cEnable(enable);
            }
        }
    }

    //open or close Ir led
    public void openIrLed(int type) {
        if ((type & STREAM_SLIR) == STREAM_SLIR || (type & IRTYPE_SLIR) == IRTYPE_SLIR) {
            openLaser("800,0");
        }
        if ((type & STREAM_NIR) == STREAM_NIR) {
            openNir("1000,0");
        }
    }

    public void closeIrLed(int type) {
        if ((type & STREAM_SLIR) == STREAM_SLIR || (type & IRTYPE_SLIR) == IRTYPE_SLIR) {
            closeLaser();
        }
        if ((type & STREAM_NIR) == STREAM_NIR) {
            closeNir();
        }
    }

    /**
     * The parameter string is passed unchanged to the controller; openIrLed passes "800,0" and the
     * close methods pass "0,0".
     */
    public void openLaser(String param) {
        synchronized (streamLock) {
            synchronized (recordInfoLock) {
                if (null != mRecordInfo) {
                    mRecordInfo.addEvent(11, System.currentTimeMillis());
                }
            }
            if (null != irLedController) {
                LedController.setLaserOutput(true,param);
            }
        }
    }

    public void openNir(String param)
    {
        synchronized (streamLock) {
            synchronized (recordInfoLock) {
                if (null != mRecordInfo) {
                    mRecordInfo.addEvent(12, System.currentTimeMillis());
                }
            }
            if (null != irLedController) {
                LedController.setNirOutput(true,param);
            }
        }
    }

    /**
     * Stores the caller's arrays themselves, not copies; they are read only when no
     * RgbInfoCallBack is registered.
     */
    public void setFaceRegion(float[] faceRegion,float[] ispFaceRegion) {
        synchronized(faceRegionLock) {
            this.faceRegion = faceRegion;
            this.ispFaceRegion = ispFaceRegion;
        }
    }

    /**
     *
     * @param data : the RGB image data
     * @param size : the image size
     * @param format : the image format
     */
    public int setRgbImageData(ByteBuffer data, Size size, int format){
        synchronized (this) {
            rgbBuffer = data;
        }
        return 0;
    }

    /**
     * STREAM_RAWIR (0) returns the rate of every reader image; an unknown type returns 0.
     */
    public int getFps(int type) {
        int fps = 0;
        synchronized (fpsLock) {
            if (type == STREAM_NIR) {
                fps = nirFps;
            } else if (type == STREAM_SLIR) {
                fps = slirFps;
            } else if (type == STREAM_DEPTH) {
                fps = depthFps;
            } else if (type == STREAM_RAWIR) {
                fps = rgbFps;
            }
            return fps;
        }
    }

    /**
     * The order is depth, Slir, Nir.
     */
    public int[] getAllFps() {
        int[] fps = new int[3];
        synchronized (fpsLock) {
            fps[0] = depthFps;
            fps[1] = slirFps;
            fps[2] = nirFps;
            return fps;
        }
    }

    /**
     * Starts a stream once: a call while running does nothing and the method returns 0 in every
     * case.
     */
    public int streamStart()
    {

        synchronized (streamLock) {
            if (streamRunning.get() == false) {
                extraInfo.clear();
                // Empties the three match queues; any frame marked for saving is sent to the save
                // thread as it is removed.
                synchronized (depthFrameQueue) {
                    flushQueue((LinkedList<CameraFrameData>) depthFrameQueue);
                }
                synchronized (rgbFrameQueue) {
                    flushQueue((LinkedList<CameraFrameData>) rgbFrameQueue);
                }
                synchronized (irFrameQueue) {
                    flushQueue((LinkedList<CameraFrameData>) irFrameQueue);
                }
                streamStartTime = System.currentTimeMillis();
                firstDepthTime = streamStartTime;
                synchronized (recordInfoLock) {
                    // A new record replaces any record that getRecordInfo has not consumed yet.
                    mRecordInfo = new RecordInfo();
                    mRecordInfo.addEvent(1, streamStartTime);
                }
                StringBuilder buf = new StringBuilder();
                buf.append("streamStart , run at ").append(streamStartTime);

                // Lights come on before the camera check; if the camera never opens they are
                // switched off again below and streamRunning stays false.
                openIrLed(deviceMode);
                if (null != depthEngine) {
                    // Passes the same value as deviceOpen does when the engine exists.
                    depthEngine.VpuSetPower(5*1000);
                }

                int wait_count = 0;
                // Waits at most 16 times 50 ms, about 800 ms, for onConfigured on the camera
                // thread.
                while (cameraOpened == false && wait_count++ < 16) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception x) {
                        x.printStackTrace();
                    }
                    StringBuilder buf2 = new StringBuilder();
                    buf2.append("wait CameraOpened ").append(wait_count*20).append("ms...");
                }

                if (cameraOpened) {
                    // Enabling the flags requires captureSession and requestBuilder, which exist
                    // once cameraOpened is true.
                    updateCaptureFlags(true);
                    if (!captureIdleStop)
                        startCapture();
                    synchronized (fpsLock) {
                        rgbFrameTotal =0;
                        nirFrameTotal =0;
                        slirFrameTotal =0;
                        depthFrameTotal =0;
                        nirMissCount = 0;
                        slirMissCount = 0;
                    }
                    // Frame ids and the IR index restart at 0 for every stream.
                    nirFrameId = 0;
                    slirFrameId = 0;
                    irFrameIndex = 0; // make this 0 when streamStart;
                    lastDepthTime = -1;
                    lastNirTime = -1;
                    // Set last so that frame callbacks only see the reset counters and the new
                    // record.
                    streamRunning.set(true);
                    StringBuilder buf3 = new StringBuilder();
                    buf3.append("streamStart done, cost = ").append(System.currentTimeMillis() - streamStartTime);
                } else {
                    closeIrLed(deviceMode);
                }
            }
        }
        return 0;
    }

    /**
     * compareAndSet makes only one caller perform the stop; later calls return 0 without effect.
     */
    public int streamStop()
    {
        synchronized (streamLock) {
            if (streamRunning.compareAndSet(true, false)) {
                long stopTime = System.currentTimeMillis();
                synchronized (recordInfoLock) {
                    if (null != mRecordInfo) {
                        mRecordInfo.addEvent(3, stopTime);
                    }
                }
                StringBuilder buf = new StringBuilder();
                buf.append("streamStop start at ").append(System.currentTimeMillis());
                synchronized (depthTimeLock) {
                    // Zeroing the depth time disables timestamp matching until the next stream's
                    // first depth frame.
                    depthTimestamp = 0;
                }
                // Flags go off before the lights, the same order the near branch of the proximity
                // listener uses.
                updateCaptureFlags(false);
                closeIrLed(deviceMode);
                if (!captureIdleStop)
                    stopCapture();
                StringBuilder buf3 = new StringBuilder();
                buf3.append("streamStop done, cost = ").append(System.currentTimeMillis()-stopTime);
            }
        }
        return 0;
    }

    /**
     * Requires requestBuilder and captureSession from the camera callbacks; it reinstalls the
     * image listener removed by stopRepeating.
     */
    final int startCapture() {
        setupImageReader();
        submitRepeatingRequest();
        return 0;
    }

    /**
     * Stops repeating requests and detaches the image listener; the session stays open.
     */
    private int stopCapture() {
        stopRepeating();
        return 0;
    }


    /**
     *
     * @param vpu_mode : VPU core mode, MODE_CORE0, MODE_CORE1 or MODE_CORE_ALL
     * @param mltype : stream mask
     *      (mltype & 0x1)==0x1 depth stream
     *      (mltype & 0x2)==0x2 nir stream
     *      (mltype & 0x4)==0x4 slir stream
     * @param pformat : formats of the depth, nir and slir streams
     * @param depthWidthHeight : depth width height
     * @param nirWidthHeight : nir width height
     * @param slirWidthHeight : slir width height
     * @return 0
     */
    public int deviceOpen(int vpu_mode,int mltype,int[] pformat, int[] depthWidthHeight, int[] nirWidthHeight, int[] slirWidthHeight) {
        // Every check and setup step runs only while the device is closed, so a second call
        // returns 0 without changes; checked exceptions escape unchecked through sneakyThrow.
        try {
            boolean needSlir = false;
            StringBuilder buf = new StringBuilder();
            synchronized (streamLock) {
                if (deviceOpened == false) {
                    // A mask outside 1..7 becomes STREAM_ALL, so 0 or 9 both become 7.
                    if (mltype <= 0 || mltype > 7) {
                        mltype = STREAM_ALL;
                    }
                    // Light mode from the mask: Slir or depth together with Nir (e.g. 7 or 3)
                    // gives 1, Slir or depth without Nir (e.g. 5) gives 0x3, and Nir only (2)
                    // gives 0x5.
                    if (((mltype & STREAM_SLIR) == STREAM_SLIR) || ((mltype & STREAM_DEPTH) == STREAM_DEPTH)) {
                        needSlir = true;
                    }
                    if (needSlir && (mltype & STREAM_NIR) == STREAM_NIR) {
                        lightMode = JIAOTI_SET_FLAG;
                    } else if (needSlir && (mltype & STREAM_NIR) != STREAM_NIR) {
                        lightMode = 0x3;
                    }else {
                        lightMode = 0x5;
                    }

                    buf.append("mtype=").append(mltype).append(" JIAOTI_SET_FLAG=").append(lightMode);

                    deviceMode = mltype;
                    if ((deviceMode & STREAM_DEPTH) == STREAM_DEPTH) {
                        // A null size keeps 480x640, which passes; any other size throws; pformat
                        // must have at least three entries, and its values are only logged while
                        // depth is forced to MODE_GRAY_16.
                        if (depthWidthHeight != null) {
                            depthWidth = depthWidthHeight[0];
                            depthHeight = depthWidthHeight[1];
                        }
                        if (depthHeight != 640 || depthWidth != 480) {
                            StringBuilder err = new StringBuilder();
                            err.append("Depth just support [480x640], do not support[");
                            err.append(depthWidth);
                            err.append("x");
                            err.append(depthHeight);
                            err.append("].");
                            throw new Exception("Depth just support [480x640], do not support[" + depthWidth + "x" + depthHeight + "].");
                        }
                        if(pformat[0] != MODE_GRAY_16) {
                            StringBuilder buf2 = new StringBuilder();
                            buf2.append("Depth do not support[").append(pformat[0]).append("], use MODE_GRAY_16[").append(MODE_GRAY_16).append("] format.");
                        }
                        depthFormat = MODE_GRAY_16;
                    }
                    // These values also size the ImageReader; height must be 1280 and width 960 or
                    // 1080.
                    if ((deviceMode & STREAM_SLIR) == STREAM_SLIR) {
                        if (slirWidthHeight != null) {
                            irWidth = slirWidthHeight[0];
                            irHeight = slirWidthHeight[1];
                        }
                        if (irHeight != 1280 || (irWidth != 960&&irWidth != 1080)) {
                            StringBuilder err = new StringBuilder();
                            err.append("Slir just support [960x1280,1080x1280], do not support[");
                            err.append(irWidth);
                            err.append("x");
                            err.append(irHeight);
                            err.append("].");
                            throw new Exception("Slir just support [960x1280,1080x1280], do not support[" + irWidth + "x" + irHeight + "].");
                        }
                        if(pformat[2] != MODE_GRAY_16) {
                            StringBuilder buf2 = new StringBuilder();
                            buf2.append("Slir do not support[").append(pformat[2]).append("], use MODE_GRAY_16[").append(MODE_GRAY_16).append("] format.");
                        }
                    }
                    // Nir 480x640 sets useIrCalc; a size equal to the IR size, e.g. 1080x1280 when
                    // Slir is 1080x1280, clears it; a null array reads as 0x0, which fails both
                    // tests and throws.
                    if ((deviceMode & STREAM_NIR) == STREAM_NIR) {
                        int niRwidth = 0;
                        int nirHeight = 0;
                        if (nirWidthHeight != null) {
                            niRwidth = nirWidthHeight[0];
                            nirHeight = nirWidthHeight[1];
                        }
                        if (niRwidth != 480 || nirHeight != 640 ) {
                            if (niRwidth != irWidth || nirHeight != irHeight) {
                                StringBuilder err = new StringBuilder();
                                err.append("NIr just support [480x640, 1080x1280, 960x1280 ], do not support[");
                                err.append(niRwidth);
                                err.append("x");
                                err.append(nirHeight);
                                err.append("].");
                                throw new Exception("NIr just support [480x640, 1080x1280, 960x1280], do not support[" + niRwidth + "x" + nirHeight + "].");
                            } else {
                                useIrCalc = false;
                            }
                        } else {
                            useIrCalc = true;
                        }
                        if(pformat[1] != MODE_GRAY_8) {
                            StringBuilder buf2 = new StringBuilder();
                            buf2.append("Nir do not support[").append(pformat[1]).append("], use MODE_GRAY_8[").append(MODE_GRAY_8).append("] format.");
                        }
                    }
                    // Accepts values above 0 up to MODE_CORE_ALL; MODE_AUTO (0) is rejected.
                    if (vpu_mode <= 0 || vpu_mode > MODE_CORE_ALL) {
                        StringBuilder vpuerr = new StringBuilder();
                        vpuerr.append("VPU mode just support[").append(MODE_CORE0).append(",").append(MODE_CORE1).append(",").append(MODE_CORE_ALL).append("], do not support[").append(vpu_mode).append("].");
                        throw new Exception("VPU mode just support["+ MODE_CORE0 + "," + MODE_CORE1 + "," + MODE_CORE_ALL + "], do not support[" + vpu_mode + "].");
                    }

                    StringBuilder logBuilder;
                    // The config file is required only when Nir runs through the engine.
                    if (useIrCalc && !new File(FILE_OF_CONFIG_XML).exists()) {
                        logBuilder = new StringBuilder();
                        logBuilder.append(this.getClass().getSimpleName()).append("DorvoTecCamera config xml[");
                        logBuilder.append(FILE_OF_CONFIG_XML);
                        logBuilder.append("] not exist.");
                        throw new Exception("DorvoTecCamera config xml[" + FILE_OF_CONFIG_XML + "] not exist.");
                    }

                    // The listener and power setting are applied before the result check, so a
                    // failed ReferenceInit still leaves the engine registered when the exception
                    // leaves deviceOpened false.
                    if ((deviceMode & STREAM_DEPTH) == STREAM_DEPTH || useIrCalc) {
                        depthEngine = new MicArrayTest();
                        depthEngine.setLogLevel(4);
                        int ret = depthEngine.ReferenceInit(FILE_OF_REF_IMAGE, FILE_OF_CONFIG_XML, vpu_mode);
                        if (ret < 0) {
                            logBuilder = new StringBuilder();
                            logBuilder.append(this.getClass().getSimpleName()).append("###YCTEST DorvoTecCamera mDepthEngine err ").append(ret);
                        } else {
                            logBuilder = new StringBuilder();
                            logBuilder.append(this.getClass().getSimpleName()).append("###YCTEST DorvoTecCamera mDepthEngine init ok. isSavefile=").append(saveImages);
                        }
                        depthEngine.debugSaveImage(saveImages);
                        depthEngine.D2cEnable(true);
                        depthEngine.addListener(this);
                        depthEngine.VpuSetPower(5*1000);

                        if (ret < 0) {
                            throw new Exception("vpuInit failed ret=" + ret);
                        }
                    }
                    // Writes the version file before the camera thread exists; its failures are
                    // only printed.
                    writeSdkInfoFile();
                    cameraThread = new HandlerThread("CameraThread_ir");
                    cameraThread.start();
                    cameraThread.setPriority(Thread.MAX_PRIORITY);
                    // Camera callbacks, the image listener and capture callbacks all run on this
                    // thread.
                    cameraHandler = new Handler(cameraThread.getLooper());

                    // Saving frames is a debug option: a save directory with more than 400 entries
                    // is deleted and recreated before use.
                    if (DebugFlags.saveFrames) {
                        if(!typeerroDir.exists()) {
                            boolean ret = typeerroDir.mkdir();
                            logBuilder = new StringBuilder();
                            logBuilder.append("Have no ").append(typeerroDir.toString()).append(" creat it.").append(ret);
                        } else {
                            int count = 0;
                            File dir = typeerroDir;
                            if (dir.isDirectory()) {
                                String[] children = dir.list();
                                count = children.length;
                            }
                            if (count > 400)
                            {
                                deleteRecursively(typeerroDir);
                                boolean ret = typeerroDir.mkdir();
                                logBuilder = new StringBuilder();
                                logBuilder.append("Flie number ").append(count).append(" > 100. remove ").append(typeerroDir.getName())
                                        .append(", and recreat ").append(typeerroDir.toString()).append(" ").append(ret);
                            }
                        }
                        // The save handler exists only under this flag; removeHeadFrame and
                        // flushQueue reach it only for frames marked ready, which happens only
                        // when saving is on.
                        imageSaveThread = new HandlerThread("ImageSave1");
                        imageSaveThread.start();
                        imageSaveHandler = new DataSaveHandler(imageSaveThread.getLooper());
                    }


                    fpsThread = new FpsInfoThread();
                    fpsThread.start();

                    // Opening starts with the lights off; streamStart switches them on.
                    closeIrLed(deviceMode);

                    openStartTime = System.currentTimeMillis();

                    // openCamera is asynchronous and reports through cameraStateCallback; without
                    // the camera permission it is never called, deviceOpened is still set, and a
                    // later streamStart times out.
                    initCamera();
                    CameraManager manager = (CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE);
                    try {
                        if (ActivityCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                            manager.openCamera(cameraId, cameraStateCallback, cameraHandler);
                        }
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                    deviceOpened = true;
                }
            }
            return 0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Tears down in order: stream, capture, engine, session, device, reader, then threads; it does
     * nothing when the device is not open.
     */
    public int deviceClose()
    {
        synchronized (streamLock) {
            if (deviceOpened) {
                // Stopping first switches flags and lights off while the session still exists.
                streamStop();
                if (captureIdleStop)
                    stopCapture();
                if (null != depthEngine) {
                    depthEngine.VpuPowerDown();
                    depthEngine.ReferenceFree();
                }
                stopRepeating();
                if (null != captureSession) {
                    captureSession.close();
                    captureSession = null;
                }
                if (null != cameraDevice) {
                    cameraDevice.close();
                    cameraDevice = null;
                }
                if (null != imageReader) {
                    imageReader.close();
                    imageReader = null;
                }
                cameraOpened = false;

                // Stop helper threads
                cameraThread.quitSafely();
                cameraThread = null;
                cameraHandler = null;

                // Only requests the stop; the thread notices within about 10 ms.
                fpsThread.quit();
                fpsThread = null;

                deviceOpened = false;
            }
        }
        return 0;
    }

    /**
     * Clearing sInstance makes the next getInstance construct a new object.
     */
    public void release()
    {
        deviceClose();
        sInstance = null;
    }

    /**
     * Adding a listener already present does nothing; the result is always 0.
     */
    public int addDatasListener(DorvoTecDevice.DatasListener mDatasListener){
        synchronized (datasListeners) {
            if (datasListeners.contains(mDatasListener)) {
                return 0;
            }
            datasListeners.add(mDatasListener);
        }
        return 0;
    }

    public int removeDataListener(DorvoTecDevice.DatasListener mDatasListener){
        synchronized (datasListeners) {
            if (datasListeners.contains(mDatasListener)) {
                datasListeners.remove(mDatasListener);
            }
        }
        return 0;
    }

    /**
     * Iterating over a copy lets a listener add or remove listeners inside its callback without
     * disturbing the loop.
     */
    private List<DorvoTecDevice.DatasListener> snapshotDatasListeners() {
        synchronized (datasListeners) {
            return new ArrayList<>(datasListeners);
        }
    }

    /**
     * Only the first callback is kept; later calls are ignored until unregisterCallbacks.
     */
    public int registerCallbacks(RgbInfoCallBack callback) {
        synchronized (streamLock) {
            if (rgbInfoCallback == null) {
                rgbInfoCallback = callback;
            }
        }
        return 0;
    }

    public int unregisterCallbacks() {
        synchronized (streamLock) {
            rgbInfoCallback = null;
        }
        return 0;
    }

    public int registerMetadataListener(DorvoTecDevice.MetaDataListener listener) {
        synchronized (metaDataListeners) {
            if (metaDataListeners.contains(listener)) {
                return 0;
            }
            metaDataListeners.add(listener);
        }
        return 0;
    }

    public int removeMetadataListener(DorvoTecDevice.MetaDataListener listener) {
        synchronized (metaDataListeners) {
            if (metaDataListeners.contains(listener)) {
                metaDataListeners.remove(listener);
            }
        }
        return 0;
    }

    /**
     * Also applied by deviceOpen when it creates the engine, so it may be set before opening.
     */
    public int setImageSave(boolean isSavefile) {
        saveImages = isSavefile;
        if (depthEngine != null)
            depthEngine.debugSaveImage(saveImages);
        return 0;
    }

    /**
     * Returns -1 before the engine exists; levels 1..6 pass through and any other value, e.g. 7,
     * becomes 4.
     */
    public int setLogLevel(int level) {
        if (depthEngine == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("setLogLevel[");
            sb.append(level);
            sb.append("] failed, mDepthEngine is null.");
            return -1;
        }
        if (level > 0 && level <= 6) {
            depthEngine.setLogLevel(level);
        } else {
            depthEngine.setLogLevel(4);
        }
        return 0;
    }

    /**
     * The callback's array must hold at least four values, otherwise arraycopy throws; without
     * callback or region the result is four zeros.
     */
    private float[] getFaceRegion() {
        float[] faceRegionLocal = {0, 0, 0, 0};
        synchronized(faceRegionLock) {
            if (rgbInfoCallback != null) {
                System.arraycopy(rgbInfoCallback.getSmileFace(), 0, faceRegionLocal, 0 , 4);
            } else {
                if (faceRegion != null && faceRegion.length >= 4) {
                    System.arraycopy(faceRegion, 0, faceRegionLocal, 0 , 4);
                }
            }
            return faceRegionLocal;
        }
    }

    /**
     * Writes five "Name:value" lines ending in CRLF to DsdkInfo/verinfo; a null value is written
     * as the text "null", as for ISPVersion before the first capture result.
     */
    private int writeSdkInfoFile() {
        SdkVerInfo sdkVerInfo = getSdkVersionInfo();
        if(!sdkinfoDir.exists())
            sdkinfoDir.mkdir();
        File filename = new File(sdkinfoDir, "verinfo");
        if (filename.exists())
            filename.delete();
        try {
            FileOutputStream fos = new FileOutputStream(filename);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));

            bw.write("FirmwareVersion:"+sdkVerInfo.FirmwareVersion+"\r\n");
            bw.write("LibVersion:"+sdkVerInfo.LibVersion+"\r\n");
            bw.write("SdkVersion:"+sdkVerInfo.SdkVersion+"\r\n");
            bw.write("ISPVersion:"+sdkVerInfo.ISPVersion+"\r\n");
            bw.write("SdkBuildTime:"+sdkVerInfo.SdkBuildTime+"\r\n");
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same rules as getFaceRegion, using the callback's ISP region or ispFaceRegion.
     */
    private float[] getIspFaceRegion() {
        float[] ispFaceRegionBuffer = {0, 0, 0, 0};
        synchronized(faceRegionLock) {
            if (rgbInfoCallback != null) {
                System.arraycopy(rgbInfoCallback.getIspSmileFace(), 0, ispFaceRegionBuffer, 0 , 4);
            } else {
                if (ispFaceRegion != null && ispFaceRegion.length >= 4) {
                    System.arraycopy(ispFaceRegion, 0, ispFaceRegionBuffer, 0 , 4);
                }
            }
            return ispFaceRegionBuffer;
        }
    }

    /**
     * Searches the camera's request keys by exact name on every call and caches the match in
     * requestFlagKey; returns false when cameraCharacteristics is null or no key matches.
     */
    private boolean findRequestFlagKey(CameraCharacteristics characteristics) {
        if (null != cameraCharacteristics) {
            List<CaptureRequest.Key<?>> res_keys = characteristics.getAvailableCaptureRequestKeys();
            Iterator<CaptureRequest.Key<?>> iterator = res_keys.iterator();
            while(iterator.hasNext()) {
                CaptureRequest.Key res_key = iterator.next();
                if ("com.mediatek.streamingfeature.availableRequestFlag".equals(res_key.getName())) {
                    requestFlagKey = (CaptureRequest.Key<int[]>) res_key;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same search over result keys, storing the match in resultFlagKey.
     */
    private boolean findResultFlagKey(CameraCharacteristics characteristics) {
        if (null != cameraCharacteristics) {
            List<CaptureResult.Key<?>> res_keys = characteristics.getAvailableCaptureResultKeys();
            Iterator<CaptureResult.Key<?>> iterator = res_keys.iterator();
            while(iterator.hasNext()) {
                CaptureResult.Key<?> res_key = iterator.next();
                if ("com.mediatek.streamingfeature.availableResultFlag".equals(res_key.getName())) {
                    resultFlagKey = (CaptureResult.Key<int[]>)res_key;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always uses camera id "0"; the size loop only enumerates output sizes, and the preview size
     * is fixed at 960 by irHeight.
     */
    private void initCamera() {
        CameraCharacteristics characteristics ;

        CameraManager manager = (CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE);
        int count = 0;
        try {
            cameraId = "0";
            characteristics = manager.getCameraCharacteristics(cameraId);
            cameraCharacteristics = characteristics;
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            for (Size size : map.getOutputSizes(SurfaceTexture.class)) {
                StringBuilder buf = new StringBuilder();
                buf.append("ir preview (").append(count).append(")size ").append(size.toString());
                count++;
            }
            previewSize = new Size(960, irHeight);

            StringBuilder buf = new StringBuilder();
            buf.append("mPreviewSize_ir size ").append(previewSize.toString());
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * The image listener is detached before stopping and aborting so that no frame is handled
     * mid-stop; nothing happens without a session.
     */
    private void stopRepeating() {
        if (captureSession != null) {
            try {
                imageReader.setOnImageAvailableListener(null, cameraHandler);
                captureSession.stopRepeating();
                captureSession.abortCaptures();
                irFrameIndex = 0;
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sets the request flag from lightMode when opening: mode 1 enables the light controller and
     * the laser flag, 0x3 and 0x5 disable it and use their own flags; then resubmits the repeating
     * request.
     */
    private void updateCaptureFlags(boolean isOpen){
        if (isOpen){
            if(lightMode == JIAOTI_SET_FLAG) {
                if (findRequestFlagKey(cameraCharacteristics)) {
                    LedController.setLightEnabled(true);
                    requestBuilder.set(requestFlagKey, irLaserOnFlags);
                }
            } else if (lightMode == 0x3) {
                if (findRequestFlagKey(cameraCharacteristics)) {
                    StringBuilder buf = new StringBuilder();
                    buf.append("get_result_flag is ok,set only jiguang flag on JIAOTI_SET_FLAG=").append(lightMode);
                    LedController.setLightEnabled(false);
                    requestBuilder.set(requestFlagKey,irLaserOnlyFlags);
                } else {
                    StringBuilder buf = new StringBuilder();
                    buf.append("can not get_result_flag and set only jiguang flag JIAOTI_SET_FLAG=").append(lightMode);
                }
            } else if (lightMode == 0x5) {
                if (findRequestFlagKey(cameraCharacteristics)){
                    StringBuilder buf = new StringBuilder();
                    buf.append("get_result_flag is ok,set only fanfaung flag on JIAOTI_SET_FLAG=").append(lightMode);
                    LedController.setLightEnabled(false);
                    requestBuilder.set(requestFlagKey,irFanOnFlags);
                } else {
                    StringBuilder buf = new StringBuilder();
                    buf.append("can not get_result_flag and set only fanfaung flag JIAOTI_SET_FLAG=").append(lightMode);
                }
            }
        }
        else if (!isOpen){
            // When closing, only mode 1 turns the light controller off, and every mode writes the
            // all-off flag when the key exists.
            if (lightMode == JIAOTI_SET_FLAG) {
                LedController.setLightEnabled(false);
            }
            if (findRequestFlagKey(cameraCharacteristics)) {
                requestBuilder.set(requestFlagKey, irAllOffFlags);
            }
        }

        // Failures to resubmit are caught and the previous repeating request stays in effect.
        try {
            captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, cameraHandler);
        } catch (CameraAccessException | IllegalStateException x) {
            StringBuilder buf = new StringBuilder();
            buf.append("send repeating request error:").append(x.getMessage());
        }

        try {
            // Blocks the caller for 100 ms; streamStart and streamStop hold streamLock during this
            // wait.
            Thread.sleep(100);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }
    /**
     * Only the low two bits of net are used; net = 5 gives 5 & 3 = 1, so the flag becomes 0x41
     * (65); disabling writes 0x40; returns -1 when the key is unavailable.
     */
    public int NearDetConfig(boolean enable, int net){
        byte net1 = (byte)(net & 0x3);
        if (findRequestFlagKey(cameraCharacteristics)) {
            if (enable){
                nearDetFlags[0] = net1 + 0x40;
                requestBuilder.set(requestFlagKey, nearDetFlags);

            } else {
                nearDetFlags[0] = 0x40;
                requestBuilder.set(requestFlagKey, nearDetFlags);

            }
            StringBuilder buf = new StringBuilder();
            buf.append("get_result_flag is ok,open =").append(enable).append("MREQUEST_NEAR_DET[0]=").append(nearDetFlags[0]);
            try {
                captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback,cameraHandler );

            } catch (CameraAccessException | IllegalStateException x) {
                StringBuilder buf2 = new StringBuilder();
                buf2.append("send repeating request error:").append(x.getMessage());
            }
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * Builds the request from the current builder state, so flags set earlier by
     * updateCaptureFlags are included.
     */
    private void submitRepeatingRequest() {
        currentRequest = requestBuilder.build();
        try {
            captureSession.setRepeatingRequest(currentRequest, captureCallback, cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reader is created once, so its size stays as it was at the first call; the listener is
     * replaced on every call.
     */
    private void setupImageReader() {
        //2代表ImageReader中最多可以获取两帧图像流
        if (null == imageReader) {
            imageReader = ImageReader.newInstance(irWidth, irHeight, irImageFormat, 2);
        }
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                byte[] irFrameLocalData = null;
                // acquireLatestImage skips older queued images, keeping the reader within its
                // two-image limit.
                Image image = reader.acquireLatestImage();
                if (image != null) {
                    // Counted even for images dropped below while no stream runs; FpsInfoThread
                    // turns this into the raw rate.
                    rgbFrameCount++;
                    long ts = System.currentTimeMillis();
                    // cost of the first frames after streamStart, 0 when not measured
                    long startCost = 0L;
                    if (openStartTime > 0) {
                        StringBuilder buf = new StringBuilder();
                        buf.append("Open IrCamera data first frame cost ").append(ts - openStartTime).append(" ms.");
                        openStartTime = -1;
                    }

                    // Without a running stream the image is closed and nothing else happens.
                    if (streamRunning.get() == false) {
                        image.close();
                    } else {
                        synchronized (recordInfoLock) {
                            // Gaps of 2000 ms or more, such as the first frame after a pause, are
                            // left out of the interval statistics.
                            long diff = ts - lastFrameTime;
                            if (null != mRecordInfo && diff < 2000) {
                                mRecordInfo.proximityStats.frameCount++;
                                mRecordInfo.proximityStats.intervalSum += diff;
                                if (diff > mRecordInfo.proximityStats.intervalMax) {
                                    mRecordInfo.proximityStats.intervalMax = diff;
                                }
                                if (diff < mRecordInfo.proximityStats.intervalMin) {
                                    mRecordInfo.proximityStats.intervalMin = diff;
                                }
                            }
                        }
                        lastFrameTime = ts;

                        ByteBuffer byteBuffer = null;

                        int irImageFrameFormat = image.getFormat();
                        Image.Plane[] planes = image.getPlanes();
                        // Copies plane 0 into the reused buffer, reallocating only when the plane
                        // size changes.
                        if (irImageFrameFormat == ImageFormat.YUV_420_888) {
                            byteBuffer = planes[0].getBuffer();
                            if(irFrameData == null || irFrameData.length != byteBuffer.remaining())
                                irFrameData = new byte[byteBuffer.remaining()];
                            byteBuffer.get(irFrameData);

                        } else if (irImageFrameFormat == ImageFormat.RAW_SENSOR) {

                            byteBuffer = planes[0].getBuffer();
                            if (irFrameData == null || irFrameData.length != byteBuffer.remaining())
                                irFrameData = new byte[byteBuffer.remaining()];
                            byteBuffer.get(irFrameData);

                        } else if (irImageFrameFormat == 3) {
                            StringBuilder buf = new StringBuilder();
                            buf.append("mage.getFormat ").append(image.getFormat()).append("not support.");
                            return;
                        }

                        //  close Image
                        image.close();

                        //向数据监听队列发送ir数据
                        if (DebugFlags.injectDummyFrames && lightMode == JIAOTI_SET_FLAG) {
                            if (nirMissCount > 20 ) {
                                StringBuilder buf = new StringBuilder();
                                buf.append("mNoNirCnt=").append(nirMissCount).append(" dummy nir frame");
                                irFrameData[0] = 0x11;
                                nirMissCount = 0;
                            } else if (slirMissCount > 20 ){
                                StringBuilder buf = new StringBuilder();
                                buf.append("mNoSlirCnt=").append(slirMissCount).append(" dummy slir frame");
                                irFrameData[0] = 0x12;
                                slirMissCount = 0;
                            }
                        }
                        // In light mode 1 only first bytes 0x1, 0x2, 0x11 and 0x12 are accepted;
                        // e.g. 0x3 or 0x7 drops the frame and raises both miss counters.
                        if (lightMode == JIAOTI_SET_FLAG && (irFrameData[0] == 0x3 || (irFrameData[0] != 0x1 && irFrameData[0] != 0x2 && irFrameData[0] != 0x11 && irFrameData[0] != 0x12))) {
                            StringBuilder buf = new StringBuilder();
                            buf.append("data is Invalid droped! irdata[0]=").append(irFrameData[0]);
                            nirMissCount ++;
                            slirMissCount ++;
                        } else {

                            if (ISP_VERSION_CODE != 0 && ISP_VERSION_CODE < 201118) {
                                StringBuilder buf = new StringBuilder();
                                buf.append("ISP_VERSION_CODE IS NOT MATCH. NEED ISP VERSION 201118, BUT IT IS ").append(ISP_VERSION_CODE).append(".");
                            }
                            // The phase-1 block is checked first so that a frame measured here is
                            // not counted again below: the first valid frame sets phase 1, the
                            // second records its delay and sets streamStartTime to -1.
                            if (streamStartTime > 0 && streamStartPhase == 1) {
                                startCost = ts-streamStartTime;
                                String step = "Slir" ;
                                if ((STREAM_NIR == (deviceMode & STREAM_NIR)) && (deviceMode == STREAM_NIR|| irFrameData[0] == 0x1 || irFrameData[0] == 0x11)) {
                                    step = "Nir" ;
                                }
                                StringBuilder buf = new StringBuilder();
                                buf.append("StreamStart [").append(step).append("]Ir data secord frame cost ").append(startCost).append(" ms.");
                                streamStartTime = ts;
                                streamStartPhase = 0;
                                streamStartTime = -1;
                            }
                            if (streamStartTime > 0 && streamStartPhase == 0) {
                                startCost = ts-streamStartTime;
                                String step = "Slir" ;
                                if ((STREAM_NIR == (deviceMode & STREAM_NIR)) && (deviceMode == STREAM_NIR||irFrameData[0] == 0x1 || irFrameData[0] == 0x11)) {
                                    step = "Nir" ;
                                }
                                StringBuilder buf = new StringBuilder();
                                buf.append("StreamStart [").append(step).append("]Ir data first frame cost ").append(startCost).append(" ms.");
                                streamStartPhase = 1;
                            }

                            CameraFrameData frame = null;
                            // Without data listeners no frame is matched, delivered or sent to the
                            // engine, but the counters below still advance.
                            if (!datasListeners.isEmpty()) {
                                int frameType_nir = 0;
                                // 8 marks a Slir frame, 4 a Nir frame
                                if (STREAM_NIR !=deviceMode && (irFrameData[0] == 0x2 || irFrameData[0] == 0x12)) {
                                    frameType_nir = 8;
                                } else if ((STREAM_NIR == (deviceMode & STREAM_NIR)) && (deviceMode == STREAM_NIR|| irFrameData[0] == 0x1 || irFrameData[0] == 0x11)) {
                                    frameType_nir = 4;
                                } else {
                                    return;
                                }

                                // depthTimestamp here holds the IR frame index, not a time.
                                irFrameHolder.data = irFrameData ;
                                irFrameHolder.depthTimestamp = irFrameIndex;
                                irFrameHolder.timestamp = ts ;
                                irFrameHolder.format = frameType_nir ;
                                // 8 is the Slir frame code, so only Slir frames are matched
                                // against the last depth time.
                                frame = findIrFrame(irFrameHolder,8);
                                if ((deviceMode & STREAM_SLIR) == STREAM_SLIR
                                        && (deviceMode != STREAM_NIR && (frame.data[0] == 0x2 || frame.data[0] == 0x12))) {
                                    // The delivered data may come from an earlier queued Slir
                                    // frame, while the id and time are the current ones.
                                    irFrameLocalData = cacheMetadata(frame.data,STREAM_SLIR);
                                    for (DorvoTecDevice.DatasListener listener : snapshotDatasListeners()) {
                                        listener.onSLIrReady(frame.data, slirFrameId, ts, STREAM_SLIR, irFrameLocalData);
                                    }
                                }

                                // Nir frames go straight to listeners unless useIrCalc sends them
                                // to the engine.
                                if (!useIrCalc) {
                                    if ((deviceMode & STREAM_NIR) == STREAM_NIR) {
                                        irFrameLocalData = cacheMetadata(irFrameData,STREAM_NIR);
                                        if (STREAM_NIR == (deviceMode & STREAM_NIR) && (deviceMode == STREAM_NIR|| irFrameData[0] == 0x1 || irFrameData[0] == 0x11)) {
                                            for (DorvoTecDevice.DatasListener listener : snapshotDatasListeners()) {
                                                listener.onNIrReady(irFrameData, nirFrameId, ts, IRTYPE_NIR, irFrameLocalData);
                                            }
                                            // Iterated directly, not through a copy.
                                            for (MetaDataListener listener: metaDataListeners) {
                                                listener.onMetadataInfo(readMetadataValue(irFrameLocalData));
                                            }
                                            nirFrameCount++;
                                        }
                                    }
                                } else if (STREAM_NIR == (deviceMode & STREAM_NIR) && (deviceMode == STREAM_NIR|| irFrameData[0] == 0x1 || irFrameData[0] == 0x11)) {
                                    synchronized (recordInfoLock) {
                                        if (null != mRecordInfo && startCost != 0) {
                                            mRecordInfo.rgbStats.firstFrameCost = startCost;
                                        }
                                    }
                                    float [] getFaceRegionTemp = getFaceRegion();
                                    float [] getIspFaceRegionTemp = getIspFaceRegion();
                                    // Whole degrees, truncated: a reading of 36.78 gives 367 and
                                    // then 36.
                                    int temps[] = new int[]{getLdmpTemp10()/10,getIrSensorTemp10()/10};
                                    depthEngine.ObjCalcWithCallback(irFrameData,irWidth,irHeight,irImageFormat,IRTYPE_NIR,nirFrameId, ts,getFaceRegionTemp,getIspFaceRegionTemp,temps);
                                }
                                if ((deviceMode & STREAM_DEPTH) == STREAM_DEPTH) {
                                    // Depth is computed only from 960-wide frames; a 1080-wide
                                    // stream with depth requested reports -22 through onDepthError
                                    // for every frame.
                                    if (irWidth == 960) {
                                        float [] getFaceRegionTemp = getFaceRegion();
                                        float [] getIspFaceRegionTemp = getIspFaceRegion();
                                        int ret = 0;
                                        if (STREAM_NIR !=deviceMode && (irFrameData[0] == 0x2 || irFrameData[0] == 0x12)) {
                                            synchronized (recordInfoLock) {
                                                if (null != mRecordInfo && startCost != 0) {
                                                    mRecordInfo.slirStats.firstSlirFrameCost = startCost;
                                                }
                                            }
                                            int temps[] = new int[]{getLdmpTemp10()/10,getIrSensorTemp10()/10};
                                            ret = depthEngine.ObjCalcWithCallback(irFrameData,irWidth,irHeight,irImageFormat,IRTYPE_SLIR,slirFrameId, ts,getFaceRegionTemp,getIspFaceRegionTemp,temps);
                                        }
                                        if (ret < 0) {
                                            StringBuilder buf = new StringBuilder();
                                            buf.append("mDepthEngine.ObjCalcWithCallback  mSlIrFrameId[ir]=").append(slirFrameId).append("failed ret=").append(ret);
                                        }
                                    } else {
                                        for (DorvoTecDevice.DatasListener listener : snapshotDatasListeners()) {
                                            listener.onDepthError(-EINVAL, "Ir Width[ " + irWidth + "] not support,just support 960.");
                                        }
                                    }
                                }
                            }

                            // Ids are taken before the increment, so each stream's first Nir and
                            // Slir frames carry id 0; each kind clears its own miss counter and
                            // raises the other's.
                            if ((STREAM_NIR == (deviceMode & STREAM_NIR)) && (deviceMode == STREAM_NIR|| irFrameData[0] == 0x1 || irFrameData[0] == 0x11)) {
                                synchronized (fpsLock) {
                                    nirFrameId++;
                                    slirMissCount++;
                                    nirMissCount = 0;
                                }
                            }
                            if (STREAM_NIR !=deviceMode && (irFrameData[0] == 0x2 || irFrameData[0] == 0x12)) {
                                synchronized (fpsLock) {
                                    slirFrameId++;
                                    slirFrameCount++;
                                    nirMissCount ++;
                                    slirMissCount = 0;
                                }
                            }
                            // Advances for every valid frame of either kind.
                            irFrameIndex++;
                        }

                    }
                }
            }
        }, cameraHandler);
    }

    /**
     * A registered implementation supplies the face regions in place of setFaceRegion; each
     * returned array must hold at least four values.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface RgbInfoCallBack {
        float[] getSmileFace();
        ByteBuffer getRgbData();
        float[] getIspSmileFace();


    }

    /**
     * Called on the camera thread or the engine's callback thread; data and metadata arrays are
     * reused for later frames, so implementations must copy what they keep.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface DatasListener {
        void onDepthReady(byte[] data, int frameid, long timastamp, short var,byte[] metaData);
        void onDepthError(int errorNumber, String errorMsg);
        void onNIrReady(byte[] data,int frameid, long timastamp, int type,byte[] metaData);
        void onNIrError(int errorNumber, String errorMsg);
        void onSLIrReady(byte[] data,int frameid, long timastamp, int type, byte[] metaData);
        void onSLIrError(int errorNumber, String errorMsg);
    }

    /**
     * Receives the 16-bit value read by readMetadataValue from each Nir frame's header.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface MetaDataListener {
        void onMetadataInfo(int info);
    }

    private String statusText = "";
    /**
     * Only onCaptureCompleted does work: while ISP_VERSION_CODE is 0 it reads the first value of
     * the result flag once the key is found.
     */
    private CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            long frameNumber = result.getFrameNumber();
            if (ISP_VERSION_CODE == 0 && null != cameraCharacteristics && findResultFlagKey(cameraCharacteristics)) {
                int[] nirOpenFlags = result.get(resultFlagKey);
                ISP_VERSION_CODE = nirOpenFlags[0];
                StringBuilder buf = new StringBuilder();
                buf.append("get_result_flag[").append(frameNumber).append("] is ").append(nirOpenFlags[0]);
            }

        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
        }
    };

    /**
     * 设置请求准备数据
     */
    private final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        // Runs on the camera thread: stores the device, builds a preview-template request aimed at
        // the reader's surface, and creates a session with that one output.
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            //This is called when the camera is open
            DorvoTecDevice.this.cameraDevice = cameraDevice;
            setupImageReader();
            try {
                requestBuilder = DorvoTecDevice.this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                List<Surface> outputSurface = Arrays.asList(imageReader.getSurface());
                requestBuilder.addTarget(imageReader.getSurface());
                cameraDevice.createCaptureSession(outputSurface, new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(CameraCaptureSession session) {
                        // Marks the camera ready for streamStart; with captureIdleStop set,
                        // capture begins here and runs until deviceClose.
                        captureSession = session;
                        cameraOpened = true;
                        if (captureIdleStop)
                            startCapture();
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                    }
                }, cameraHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
        }
    };

    private int nirFrameId = 0,slirFrameId = 0;
    private int mWarmUpCount = 20;

    private int mTimeoutMs = 1000;
    private int nirFrameTotal = 0,rgbFrameTotal=0,slirFrameTotal = 0,depthFrameTotal = 0;
    /**
     * Count consecutive valid frames without a Nir or without a Slir frame; the debug dummy path
     * fires after 20.
     */
    private int nirMissCount = 0,slirMissCount = 0;

    /**
     * Engine callback for depth (type 3) and Nir (type 2) results; nothing happens while no stream
     * runs.
     */
    @Override
    public void onDepthReady(byte[] data, int frameid, long ts, int depthFrameType, short var) {
        long localts = System.currentTimeMillis();
        if (streamRunning.get() == false) { return; }

        // Delay from the engine timestamp to arrival, used for the cost statistics.
        long nsdkts = localts - ts;
        if (depthFrameType == IRTYPE_DEPTH) {
            if (firstDepthTime > 0) {
                final long cost = localts-firstDepthTime ;
                StringBuilder buf2 = new StringBuilder();
                buf2.append("DepthData first frame cost ").append(localts-firstDepthTime);
                firstDepthTime = -1 ;
                synchronized (recordInfoLock) {
                    if (null != mRecordInfo) {
                        mRecordInfo.slirStats.firstFrameCost = cost;
                    }
                }
            }
            synchronized (fpsLock) {
                depthFrameCount++;
                synchronized (recordInfoLock) {
                    if (null != mRecordInfo) {
                        mRecordInfo.slirStats.frameCount++;
                        mRecordInfo.slirStats.costSum += nsdkts;
                        if (nsdkts > mRecordInfo.slirStats.costMax) {
                            mRecordInfo.slirStats.costMax = nsdkts;
                        }
                        if (nsdkts < mRecordInfo.slirStats.costMin) {
                            mRecordInfo.slirStats.costMin = nsdkts;
                        }
                    }
                }
            }
            // depthTimestamp is what findIrFrame and findDepthFrame match against, so frames are
            // paired only while this is enabled.
            if (depthTimingEnabled) {
                if (lastDepthTime > 0) {
                    long diff = localts - lastDepthTime;
                    synchronized (recordInfoLock) {
                        if (null != mRecordInfo) {
                            mRecordInfo.slirStats.intervalSum += diff;
                            if (diff > mRecordInfo.slirStats.intervalMax) {
                                mRecordInfo.slirStats.intervalMax = diff;
                            }
                            if (diff < mRecordInfo.slirStats.intervalMin) {
                                mRecordInfo.slirStats.intervalMin = diff;
                            }
                        }
                    }
                }
                lastDepthTime = localts;
                synchronized (depthTimeLock) {
                    depthTimestamp = ts;
                }
            }

            //处理保存select用到的 depth 类型数据
            if (DebugFlags.saveFrames) {
                // Reads bytes 54 and 55 as a little-endian 16-bit value, with (b + 256) % 256
                // turning the signed low byte into 0..255; bytes 0 and -56 give 200.
                short sequence = (short)(data[55]*256+(data[54]+256)%256);
                // A sequence above 120 restarts the window, so the next three depth frames are
                // saved along with the IR frames queued at that moment.
                if (sequence > 120) {
                    depthSaveIndex = 0;
                    depthSaveLimit = 3;
                }
                if (depthSaveIndex++ < depthSaveLimit) {
                    markFramesForSave((LinkedList<CameraFrameData>) irFrameQueue);
                    CameraFrameData frameData = new CameraFrameData();
                    byte[] datacache = new byte[data.length];
                    System.arraycopy(data, 0, datacache, 0, data.length);
                    frameData.data = datacache;
                    frameData.depthTimestamp = frameid;
                    frameData.timestamp = ts;
                    frameData.sequence = sequence;
                    Message saveMsg = imageSaveHandler.obtainMessage();
                    saveMsg.what = 6003;
                    saveMsg.obj = frameData;
                    imageSaveHandler.sendMessage(saveMsg);
                }
            }

            if (!datasListeners.isEmpty()) {
                for (DorvoTecDevice.DatasListener listener : snapshotDatasListeners()) {
                    listener.onDepthReady(data,frameid,ts,var,cacheMetadata(data, STREAM_DEPTH));
                }
            }
        } else if (depthFrameType == STREAM_NIR) {
            if (useIrCalc) {
                if (lastNirTime > 0) {
                    long diff = localts - lastNirTime;
                    synchronized (recordInfoLock) {
                        if (null != mRecordInfo) {
                            mRecordInfo.rgbStats.intervalSum += diff;
                            if (diff > mRecordInfo.rgbStats.intervalMax) {
                                mRecordInfo.rgbStats.intervalMax = diff;
                            }
                            if (diff < mRecordInfo.rgbStats.intervalMin) {
                                mRecordInfo.rgbStats.intervalMin = diff;
                            }
                        }
                    }
                }
                lastNirTime = localts;
                synchronized (fpsLock) {
                    nirFrameCount++;
                    synchronized (recordInfoLock) {
                        if (null != mRecordInfo) {
                            mRecordInfo.rgbStats.frameCount++;
                            mRecordInfo.rgbStats.costSum += nsdkts;
                            if (nsdkts > mRecordInfo.rgbStats.costMax) {
                                mRecordInfo.rgbStats.costMax = nsdkts;
                            }
                            if (nsdkts < mRecordInfo.rgbStats.costMin) {
                                mRecordInfo.rgbStats.costMin = nsdkts;
                            }
                        }
                    }
                }

                CameraFrameData irFrameData1 = new CameraFrameData();
                irFrameData1.data = data ;
                irFrameData1.depthTimestamp = frameid ;
                irFrameData1.timestamp = ts ;
                irFrameData1.format = 4 ;
                // The Nir data delivered may belong to an earlier queued frame, while the id and
                // time are from this callback.
                CameraFrameData frame = findDepthFrame(irFrameData1);

                if ((deviceMode & STREAM_NIR) == STREAM_NIR) {
                    byte[] nirMeta = cacheMetadata(frame.data, STREAM_NIR);
                    for (DorvoTecDevice.DatasListener listener : snapshotDatasListeners()) {
                        listener.onNIrReady(frame.data, frameid, ts, IRTYPE_NIR, nirMeta);
                    }
                    for (MetaDataListener listener: metaDataListeners) {
                        listener.onMetadataInfo(readMetadataValue(nirMeta));
                    }
                }
            }
        }
    }

    /** Returns the oldest queued Nir frame that is not older than the last depth frame's window. */
    private CameraFrameData findDepthFrame(CameraFrameData localFrame) {
        synchronized (depthFrameQueue) {
            // Removing the head first keeps at most three frames after the add.
            if (depthFrameQueue.size() >= 3) {
                removeHeadFrame((LinkedList<CameraFrameData>) depthFrameQueue);
            }
            depthFrameQueue.add(localFrame);
            CameraFrameData frame = localFrame;
            int qsize = depthFrameQueue.size();
            long lastTs = getLastDepthtime();
            if (lastTs != 0) {
                for (int i = 0; i < qsize; i++) {
                    CameraFrameData f = depthFrameQueue.peek();
                    if (f != null) {
                        // The window reaches 50 ms before the last depth time: with depth time
                        // 1000, a head at 940 is removed and one at 960 is returned; if nothing
                        // qualifies, the new frame is returned.
                        long ts = lastTs - 17 - 33;
                        if (f.timestamp >= ts) {
                            frame = f;
                            break;
                        }
                        try {
                            removeHeadFrame((LinkedList<CameraFrameData>) depthFrameQueue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return frame;
        }
    }

    /** Returns the queued Ir frame of the given type taken within 17 ms before the last depth frame. */
    private CameraFrameData findIrFrame(CameraFrameData localFrame,int excepttype) {
        synchronized (irFrameQueue) {
            // Removing the head first keeps at most six frames after the add.
            if (irFrameQueue.size() >= 6) {
                removeHeadFrame((LinkedList<CameraFrameData>) irFrameQueue);
            }

            irFrameQueue.add(localFrame);
            CameraFrameData frame = localFrame;
            int irQsize = irFrameQueue.size();
            long lastTs = getLastDepthtime();
            // Matching runs only for frames of the expected type once a depth time exists;
            // otherwise the new frame is returned as it is.
            if (lastTs == 0 || localFrame.format != excepttype) {
                return frame;
            }

            for (int i = 0; i < irQsize; i++) {
                CameraFrameData f = irFrameQueue.peek();
                if (f != null) {
                    // With depth time 1000, a Slir frame at 990 is 10 ms old and chosen, one at
                    // 980 is 20 ms old and removed; a frame newer than the depth time also
                    // qualifies.
                    if (f.format == excepttype && (lastTs - f.timestamp) < 17) {
                        frame = f;
                        break;
                    }
                    if (!DebugFlags.saveFrames) {
                        try {
                            removeHeadFrame((LinkedList<CameraFrameData>) irFrameQueue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
            return frame;
        }
    }

    /**
     * A removed frame marked ready is sent to the save thread as message 6002 instead of being
     * lost.
     */
    private int removeHeadFrame(LinkedList<CameraFrameData> frameQueue) {
        CameraFrameData f = frameQueue.remove();
        if (f.ready == true) {
            Message saveMsg = imageSaveHandler.obtainMessage();
            saveMsg.what = 6002;
            saveMsg.obj = f;
            imageSaveHandler.sendMessage(saveMsg);
        }
        return 0;
    }

    /**
     * Same rule as removeHeadFrame applied to every frame; the caller holds the queue's lock.
     */
    private int flushQueue(LinkedList<CameraFrameData> frameQueue) {
        int qsize = frameQueue.size();
        CameraFrameData f = null;
        for (int i=0; i<qsize; i++) {
            f = frameQueue.remove();
            if (f.ready == true) {
                Message saveMsg = imageSaveHandler.obtainMessage();
                saveMsg.what = 6002;
                saveMsg.obj = f;
                imageSaveHandler.sendMessage(saveMsg);
            }
        }
        return 0;
    }

    /**
     * Marks every queued frame so that it is saved when it later leaves the queue.
     */
    private static int markFramesForSave(LinkedList<CameraFrameData> frameQueue) {
        synchronized (frameQueue) {
            Iterator<CameraFrameData> it = frameQueue.iterator();
            while (it.hasNext()) {
                CameraFrameData frame = it.next();
                frame.ready = true;
            }
        }
        return 0;
    }

    /**
     * Writes one frame per message to the save directory on its own thread; the message code
     * selects the file name and the frame's bytes are written unchanged.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    class DataSaveHandler extends Handler {
        DataSaveHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            File savefile = null;
            FileOutputStream fsdata = null;
            CameraFrameData frameData = (CameraFrameData) msg.obj;

            long timestamp = frameData.timestamp;
            long dTimstamp = frameData.depthTimestamp;
            byte[] datacache = frameData.data;

            switch(msg.what)
            {
                // IR files encode the frame code as labels: 8 gives "Slir", 4 gives "Nir", and 12
                // gives "Nir|Slir".
                case 6002: {
                    int type=frameData.format;

                    StringBuilder irTypeCache = new StringBuilder();
                    irTypeCache.append(fileNamePrefix).append("ir_").append(irSaveIndex).append("_").append(dTimstamp).append("_");
                    irTypeCache.append(CommonUtil.getDateString(timestamp)).append("_");

                    StringBuilder irInfo = new StringBuilder();
                    irInfo.append("");
                    if (1 == (type & 1)) {
                        irInfo.append("Color");
                    }
                    if (2 == (type & 2)) {
                        if (irInfo.length() > 0) { irInfo.append("|"); }
                        irInfo.append("Depth");
                    }
                    if (4 == (type & 4)) {
                        if (irInfo.length() > 0) { irInfo.append("|"); }
                        irInfo.append("Nir");
                    }
                    if (8 == (type & 8)) {
                        if (irInfo.length() > 0) { irInfo.append("|"); }
                        irInfo.append("Slir");
                    }
                    irTypeCache.append(irInfo.toString()).append(".raw");
                    savefile = new File(typeerroDir, irTypeCache.toString());
                    break;
                }

                // Color frames are named with rgbSaveIndex and a .yuv extension.
                case 6001:{
                    StringBuilder timeCache = new StringBuilder();
                    timeCache.append(fileNamePrefix).append("rgb_").append(rgbSaveIndex).append("_").append(dTimstamp).append("_").append(CommonUtil.getDateString(timestamp)).append(".yuv");
                    savefile = new File(typeerroDir,timeCache.toString());
                    break;
                }

                // Depth files include the sequence value read in onDepthReady.
                case 6003:{
                    StringBuilder depthCache = new StringBuilder();
                    depthCache.append(fileNamePrefix).append("depth_").append(depthSaveIndex).append("_").append(dTimstamp).append("_");
                    depthCache.append(CommonUtil.getDateString(timestamp)).append("_var").append((int)frameData.sequence).append(".raw");
                    savefile = new File(typeerroDir, depthCache.toString());
                    break;
                }

                // Unknown codes are passed to the base handler and nothing is written.
                default:{
                    StringBuilder err = new StringBuilder();
                    err.append("###YCTEST DataPushHandler msg.what Invalid ").append(msg.what);
                    super.handleMessage(msg);
                    return;
                }
            }

            // Write errors are printed and the stream is closed in every case.
            try {
                fsdata = new FileOutputStream(savefile);
                fsdata.write(datacache);
                fsdata.flush();
            } catch ( IOException e) {
                e.printStackTrace();
            } finally {
                if (fsdata != null) {
                    try {
                        fsdata.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Polls every 10 ms; while streaming it turns counts into rates after each window of at least
     * 500 ms, otherwise it keeps the window start current and the rates at zero.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    class FpsInfoThread extends Thread {
        private boolean quitRequested = false;
        private boolean finished = false;
        public FpsInfoThread() {
        }
        public void quit() {
            quitRequested = true;
            try {
                Thread.sleep(10);
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
        @Override
        public void run() {
            fpsWindowStart = System.currentTimeMillis();
            while (quitRequested == false ) {
                try {
                    Thread.sleep(10);
                } catch (Exception x) {
                    x.printStackTrace();
                }
                if (streamRunning.get()) {
                    final long ts = System.currentTimeMillis();
                    final long diff = ts - fpsWindowStart;
                    // For example, 16 depth frames in a 530 ms window give 16000 / 530 = 30 fps.
                    if (diff >= 500) {
                        synchronized (fpsLock) {
                            depthFps = (int) (depthFrameCount * 1000 / diff);
                            nirFps = (int) (nirFrameCount * 1000 / diff);
                            slirFps = (int) (slirFrameCount * 1000 / diff);
                            rgbFps = (int) (rgbFrameCount * 1000 / diff);
                            depthFrameTotal += depthFrameCount;
                            nirFrameTotal += nirFrameCount;
                            slirFrameTotal += slirFrameCount;
                            rgbFrameTotal += rgbFrameCount;
                            depthFrameCount = 0;
                            nirFrameCount = 0;
                            slirFrameCount = 0;
                            rgbFrameCount = 0;
                            fpsWindowStart = ts;
                        }
                    }
                } else {
                    // Moving the window start while stopped makes the first window after
                    // streamStart start from the actual start.
                    fpsWindowStart = System.currentTimeMillis();
                    synchronized (fpsLock) {
                        depthFrameCount = 0;
                        nirFrameCount = 0;
                        slirFrameCount = 0;
                        rgbFrameCount = 0;
                        depthFps = 0;
                        nirFps = 0;
                        slirFps = 0;
                        rgbFps = 0;
                    }
                }
            }
            finished = true;
        }
    }

    /**
     * Deletes children depth-first and stops at the first failure, returning false and leaving the
     * rest.
     */
    private static boolean deleteRecursively(File file){
        if(file.isDirectory()){
            String[] list = file.list();
            for(int i=0; i<list.length; i++){
                boolean success = deleteRecursively(new File(file, list[i]));
                if(!success){
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * Copies the first 64 bytes into the reused buffer for that type and returns that same buffer;
     * an unknown type or data shorter than 64 bytes returns null.
     */
    private byte[] cacheMetadata(byte[] data, int type){
        byte[] metadata = null;
        if (type == STREAM_NIR) {
            metadata = nirMetadata;
        } else  if (type == STREAM_SLIR) {
            metadata = slirMetadata;
        } else if (type == STREAM_DEPTH) {
            metadata = depthMetadata;
        }
        if (metadata != null && data != null && data.length >= METADATA_LEN) {
            System.arraycopy(data,0,metadata,0,metadata.length);
        } else {
            metadata = null;
        }
        return metadata;
    }
    public float getNTC2Value(){
        return CommonUtil.getNtc2Value();
    }
    public float getNTC3Value(){
        return CommonUtil.getNtc3Value();
    }
    public float getLdmpTemp(){
        return getNTC2Value();
    }
    public float getIrSensorTemp(){
        return getNTC3Value();
    }
    //for log
    public int getLdmpTemp10(){
        return (int)(getNTC2Value()*10);
    }
    public int getIrSensorTemp10(){
        return (int)(getNTC3Value()*10);
    }

    /**
     * Returns the signed 16-bit little-endian value at index 10, i.e. bytes 20 and 21; bytes 0x34
     * and 0x12 give 0x1234.
     */
    private static int readMetadataValue(byte[] metadata)
    {
        ByteBuffer buffer = ByteBuffer.wrap(metadata);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.asShortBuffer().get(10);
    }

    /**
     * Timestamp holder whose toString lists the frame id and three times.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public class ImageDataInfo {
        public int frameid;
        public long rgbtime;
        public long irtime;
        public long depthtime;
        public int datatype;

        @Override
        public String toString() {
            return "Timestamps[frameid="+frameid+",rgbtime="+rgbtime+",irtime="+irtime+",depthtime="+depthtime;
        }
    }

    /**
     * Calibration arrays filled by getCameraIntParam; fields are package-private.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public class CameraIntParam {
        float[] ColorInt;
        float[] DepthInt;
        float[] Extrin;
        float[] extInfo;
    }
    /**
     * Version strings filled by getSdkVersionInfo and written to the version file.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public class SdkVerInfo {
        String FirmwareVersion;
        String LibVersion;
        String SdkVersion;
        String ISPVersion;
        String SdkBuildTime;
    }

    /**
     * Starts five commands in turn through doProxyShell, with a file name built from the process
     * id; exec does not wait, so the commands may run concurrently.
     */
    public static int doCollectPsLogcat() {

        int uid = android.os.Process.myPid();
        String fileName = "/sdcard/CrashlogcatAll" + "_" + "pid"+uid+".log";
        String cmd = "logcat -d -f" + " " + fileName + ".log";
        doProxyShell("echo doCollectPs");
        doProxyShell("date");
        doProxyShell("ps -ef");
        doProxyShell("rm -rf"+fileName);
        doProxyShell(cmd);
        return 0;
    }

    /**
     * Starts a log dump into a file named with the current time in milliseconds.
     */
    public static int doLogcatAll() {

        long uid = System.currentTimeMillis();
        String fileName = "/sdcard/logcatall" + "_" + uid;

        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("logcat -d -f").append(" ").append(fileName).append(".log");
        doProxyShell(sBuilder.toString());

        return 0;
    }
    /**
     * Prefixes the command with the "shellproxy" word; Runtime.exec splits the string on
     * whitespace and uses no shell, so pipes and redirection are not interpreted.
     */
    public static int doProxyShell(String cmd) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("shellproxy").append(" ").append(cmd);
        exec(sBuilder.toString());
        return 0;
    }
    /**
     * Same dump as doLogcatAll, run directly rather than through doProxyShell.
     */
    public static int doLogcat() {

        long uid = System.currentTimeMillis();
        String fileName = "/sdcard/logcat" + "_" + uid;

        StringBuilder buf = new StringBuilder();
        buf.append("logcat -d -f").append(" ").append(fileName).append(".log");
        exec(buf.toString());

        return 0;
    }
    /**
     * Returns the started process without waiting for it, or null when starting fails.
     */
    public static Process exec(String cmd) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            StringBuilder buf = new StringBuilder();
            buf.append("exec ").append(cmd).append(" failed");
        }
        return process;
    }
}
