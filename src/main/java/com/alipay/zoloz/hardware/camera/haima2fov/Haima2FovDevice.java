/*
 * Adapts a stereo-depth library singleton to the AbstractDevice interface for a board with paired
 * IR and color cameras, and offers static helpers that detect the board, load its calibration and
 * align IR-derived buffers to the color frame. Detection (isHaiMa2Fov, isFovCamera) and
 * initialization (initHaiMa2Fov) keep their results in static fields, so their probes run once per
 * process unless a probe fails. doOpenDevice fills the static antDevice and reports to the
 * callback. initHaiMa2Fov then reads firmware and calibration through antDevice, so it needs
 * doOpenDevice to have run first. The instance getters return what initHaiMa2Fov stored, and
 * closeDevice clears those values.
 */
package com.alipay.zoloz.hardware.camera.haima2fov;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.mapp.dualcamcalib.AntIntriParameter;
import com.alipay.iot.mapp.dualcamcalib.BinoStereoDepth;
import com.alipay.iot.mapp.dualcamcalib.FrameSize;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.android.AndroidCameraUtil;
import com.alipay.zoloz.hardware.camera.astra.device.AbstractDevice;
import com.alipay.zoloz.hardware.camera.astra.device.DramedexDeviceCallback;
import com.alipay.zoloz.hardware.camera.data.CameraData;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.param.CameraIntrinParam;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.camera.param.IrCameraParam;
import com.alipay.zoloz.hardware.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class Haima2FovDevice extends AbstractDevice {
    /**
     * The 910 x 512 pair matches the IR and color params built in doOpenDevice, while the align
     * helpers pass 960 x 540 literals, the same values as the SOLUTION constants.
     */
    public static final int HAIMA2FOV_SOLUTIONAFTER_HEIGHT = 512;
    public static final int HAIMA2FOV_SOLUTIONAFTER_WIDTH = 910;
    public static final int HAIMA2FOV_SOLUTION_HEIGHT = 540;
    public static final int HAIMA2FOV_SOLUTION_WIDTH = 960;
    protected static final String TAG = "Haima2FovDevice";

    /**
     * Set only from the return of BinoStereoDepth.init; while it is false, each initHaiMa2Fov call
     * repeats loadConfig and init.
     */
    private static boolean depthInited = false;
    /**
     * Answer cached by isHaiMa2Fov; null until its first unproxied call, after which it holds true
     * or false for the rest of the process.
     */
    private static Boolean haiMa2FovCache = null;
    /**
     * Written by initHaiMa2Fov after a successful init and cleared by closeDevice; being static,
     * every instance sees the same value.
     */
    private static CameraIntrinParam cameraIntrinParams = null;
    /**
     * Empty until initHaiMa2Fov reads the firmware version; closeDevice sets it to null, so
     * getFirmwareVersion can return null afterwards.
     */
    private static String vendorVersion = "";
    /**
     * Board-detection result of the last initHaiMa2Fov pass that ran the detection; once
     * depthInited is true, later calls return it unchanged.
     */
    private static boolean fovCamera = false;
    /**
     * Cached result of isFovCamera, stored only when both node files were opened and read.
     */
    private static Boolean fovNodeCache = null;
    /**
     * Library singleton shared by all instances; null means no doOpenDevice call has succeeded
     * yet.
     */
    private static BinoStereoDepth antDevice = null;
    public static ChangeQuickRedirect 支Asm;

    /**
     * Per instance: doOpenDevice resets it to empty and closeDevice to null, so getCameraSN can
     * return either.
     */
    private String cameraSn = "";

    private Context context = null;

    private int state = 0;

    CountDownLatch mCameraCountDn = new CountDownLatch(1);

    /**
     * Only logs the byte count of each preview frame and hands the data nowhere else.
     */
    public Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        public static ChangeQuickRedirect 支Asm;

        @Override // android.hardware.Camera.PreviewCallback
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (支Asm == null || !PatchProxy.proxy(new Object[]{data, camera}, this, 支Asm, false,
                "onPreviewFrame(byte[],android.hardware.Camera)", new Class[]{byte[].class, Camera.class},
                Void.TYPE).isSupported) {
                Log.i("Haima2FovDevice", "wb220422====onPreviewFrame-->" + data.length);
            }
        }
    };

    /**
     * Reports itself under the name color and logs every fps report with its running count.
     */
    FpsCallback mFpscallback = new FpsCallback() {
        public static ChangeQuickRedirect 支Asm;

        @Override // com.alipay.zoloz.hardware.camera.fps.FpsCallback
        public String name() {
            return "color";
        }

        @Override // com.alipay.zoloz.hardware.camera.fps.FpsCallback
        public void onFps(String name, int times, int fps) {
            if (支Asm == null || !PatchProxy.proxy(new Object[]{name, Integer.valueOf(times), Integer.valueOf(fps)},
                this, 支Asm, false, "onFps(java.lang.String,int,int)",
                new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                Log.e("Fps", "onFps: color = " + fps + ", times=" + times);
            }
        }
    };

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product",
            Product = "业务组件")
    public interface ISyncFrameCallback {
        void onSyncFrame(ByteBuffer byteBuffer);
    }

    /**
     * Only keeps the context; no hardware or library call happens until doOpenDevice.
     */
    public Haima2FovDevice(Context context) {
        Log.d("Haima2FovDevice", "new Haima2FovDevice()");
        this.context = context;
    }

    /**
     * The first successful call creates the library singleton and sets its logging and IR-to-color
     * alignment, and later calls reuse antDevice and just report it opened. When 支Asm is set and
     * the proxy reports support, the whole body is skipped and the callback is not invoked.
     */
    @Override // com.alipay.zoloz.hardware.camera.astra.device.AbstractDevice
    public void doOpenDevice(int productId, boolean isShared,
                             DramedexDeviceCallback dramedexNotifyCallback, int initFrameTypes) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{Integer.valueOf(productId),
                Byte.valueOf(isShared ? (byte) 1 : (byte) 0), dramedexNotifyCallback, Integer.valueOf(initFrameTypes)
        }, this, 支Asm, false,
                "doOpenDevice(int,boolean,com.alipay.zoloz.hardware.camera.astra.device.DramedexDeviceCallback,int)",
                new Class[]{Integer.TYPE, Boolean.TYPE, DramedexDeviceCallback.class, Integer.TYPE}, Void.TYPE)
                .isSupported) {
            Log.d("Haima2FovDevice", "Haima2FovDevice.doOpenDevice() : productID=0x" + Integer.toHexString(productId)
                    + ", initFrameTypes=" + CameraData.frameTypeToString(initFrameTypes));
            if (antDevice == null) {
                long currentTimeMillis = System.currentTimeMillis();
                try {
                    CameraParams cameraParams = new CameraParams();
                    IrCameraParam irCameraParam = new IrCameraParam(910, HAIMA2FOV_SOLUTIONAFTER_HEIGHT, 0, 90, true);
                    cameraParams.irParam = irCameraParam;
                    ColorCameraParam colorCameraParam = new ColorCameraParam(910,
                        HAIMA2FOV_SOLUTIONAFTER_HEIGHT, 0, 90, true, 2);
                    cameraParams.colorParam = colorCameraParam;
                    // From here antDevice is non-null unless getInstance or a later setter throws,
                    // and the catch turns that case back into null.
                    antDevice = BinoStereoDepth.getInstance();
                    this.cameraSn = "";
                    antDevice.setPerfLog(false);
                    antDevice.setDebugLog(true);
                    Log.d("Haima2FovDevice", "getSdkVer : " + antDevice.getSdkVer());
                    antDevice.setAlignIr2Color(true);
                } catch (Throwable e) {
                    Log.e("Haima2FovDevice", e);
                    // Clearing it here makes the finally block skip the opened callback, so a
                    // failure reports only onDramedexDeviceOpenFailed, and the next call tries
                    // again.
                    antDevice = null;
                    dramedexNotifyCallback.onDramedexDeviceOpenFailed(productId, 211, "occur exception while call" +
                            " org.dramedex.Device.open()");
                } finally {
                    // The finally block runs on both the success and the failure path, so the
                    // timing log also covers failed opens.
                    Log.d("Haima2FovDevice", getClass().getSimpleName() + ".doOpenDevice() mAntDevice="
                            + antDevice + " cost " + (System.currentTimeMillis() - currentTimeMillis) + " ms.");
                    if (antDevice != null) {
                        dramedexNotifyCallback.onDramedexDeviceOpened(this, initFrameTypes);
                    }
                }
            } else {
                Log.d("Haima2FovDevice", "Haima2FovDevice.doOpenDevice() : but mAntDevice=" +
                        antDevice + ", why you call doOpenDevice() repeatedly, it's better to reuse it.");
                // Reports the shared antDevice under this instance, even when another instance
                // performed the original open.
                dramedexNotifyCallback.onDramedexDeviceOpened(this, initFrameTypes);
            }
        }
    }

    @Override // com.alipay.zoloz.hardware.camera.astra.device.AbstractDevice
    public int getProductId() {
        // Fixed value for this device type, whatever productId was passed to doOpenDevice.
        return 5;
    }

    @Override // com.alipay.zoloz.hardware.camera.astra.device.AbstractDevice
    public String getCameraSN() {
        return this.cameraSn;
    }

    @Override // com.alipay.zoloz.hardware.camera.astra.device.AbstractDevice
    public String getFirmwareVersion() {
        return vendorVersion;
    }

    @Override // com.alipay.zoloz.hardware.camera.astra.device.AbstractDevice
    public CameraIntrinParam getCameraIntrinParam() {
        return cameraIntrinParams;
    }

    @Override // com.alipay.zoloz.hardware.camera.astra.device.AbstractDevice
    public void closeDevice() {
        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false,
                "closeDevice()", new Class[0], Void.TYPE).isSupported) {
            long currentTimeMillis = System.currentTimeMillis();
            // Locks on the class because two of the cleared fields are static and shared by every
            // instance.
            synchronized (Haima2FovDevice.class) {
                this.cameraSn = null;
                vendorVersion = null;
                cameraIntrinParams = null;
            }
            Log.i("Haima2FovDevice", "closeDevice(), cost " + (System.currentTimeMillis() - currentTimeMillis)
                    + " ms.");
        }
    }

    /**
     * Returns the static singleton, which is null before any successful doOpenDevice.
     */
    public BinoStereoDepth getDevice() {
        return antDevice;
    }

    /**
     * Aligns an IR-derived depth buffer to the color frame by passing 960 x 540 for both frame
     * sizes; outSize goes to the library unchanged. It calls BinoStereoDepth.getInstance directly,
     * so it does not read antDevice.
     */
    public static boolean AlignIr2Color(ByteBuffer rectifyIr8Depth, ByteBuffer irConvertDepth,
                                        FrameSize outSize) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rectifyIr8Depth, irConvertDepth, outSize},
                    null, 支Asm, true,
                    "AlignIr2Color(java.nio.ByteBuffer,java.nio.ByteBuffer,com.alipay" +
                            ".iot.mapp.dualcamcalib.FrameSize)",
                    new Class[]{ByteBuffer.class, ByteBuffer.class, FrameSize.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        FrameSize frameSize = new FrameSize();
        FrameSize frameSize2 = new FrameSize();
        frameSize.setWidth(960);
        frameSize.setHeight(540);
        frameSize2.setWidth(960);
        frameSize2.setHeight(540);
        return BinoStereoDepth.getInstance().alignIr2ColorFrame(rectifyIr8Depth, irConvertDepth, frameSize,
                frameSize2, outSize);
    }

    /**
     * Like AlignIr2Color, but also hands the raw and rectified 8-bit IR buffers to
     * alignIr2ColorFrameV2. In that call the two sizes come before ir8 and rectifyIr8, an order
     * unlike this method's parameters.
     */
    public static boolean AlignIr2ColorV2(ByteBuffer rectifyIr8Depth, ByteBuffer irConvertDepth,
                                          ByteBuffer ir8, ByteBuffer rectifyIr8, FrameSize outSize) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rectifyIr8Depth, irConvertDepth, ir8,
                    rectifyIr8, outSize}, null, 支Asm, true,
                    "AlignIr2ColorV2(java.nio.ByteBuffer,java.nio.ByteBuffer,java.nio.ByteBuffer," +
                            "java.nio.ByteBuffer,com.alipay.iot.mapp.dualcamcalib.FrameSize)",
                    new Class[]{ByteBuffer.class, ByteBuffer.class, ByteBuffer.class, ByteBuffer.class, FrameSize
                            .class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        FrameSize frameSize = new FrameSize();
        FrameSize frameSize2 = new FrameSize();
        frameSize.setWidth(960);
        frameSize.setHeight(540);
        frameSize2.setWidth(960);
        frameSize2.setHeight(540);
        return BinoStereoDepth.getInstance().alignIr2ColorFrameV2(rectifyIr8Depth, irConvertDepth, frameSize,
                frameSize2, ir8, rectifyIr8, outSize);
    }

    /**
     * Returns whatever the singleton's getRectifyFrameSize reports; nothing is cached here.
     */
    public static int RectifyFrameBufferSize() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, 支Asm, true,
                    "RectifyFrameBufferSize()", new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return BinoStereoDepth.getInstance().getRectifyFrameSize();
    }

    /**
     * Decides board support once: true if both node files read 1, otherwise true only when the
     * board-name or product-name property equals FT2MINI_F. For example, unreadable nodes plus a
     * product property of FT2MINI_F give true, and that answer is cached here even though
     * isFovCamera cached nothing.
     */
    public static boolean isHaiMa2Fov(Context context) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, 支Asm,
                true, "isHaiMa2Fov(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        Boolean bool = haiMa2FovCache;
        if (bool != null) {
            return bool.booleanValue();
        }
        boolean isFovCamera = isFovCamera();
        if (!isFovCamera) {
            // A missing property comes back as the default string null, which never matches the
            // expected value.
            String systemProperty = AndroidCameraUtil.getSystemProperty("ro.vendor.board.name", "null");
            String systemProperty2 = AndroidCameraUtil.getSystemProperty("ro.vendor.product.name", "null");
            if (TextUtils.equals(systemProperty, "FT2MINI_F") || TextUtils.equals(systemProperty2, "FT2MINI_F")) {
                isFovCamera = true;
            } else {
                isFovCamera = false;
            }
        }
        // Both outcomes are cached, so changes to the properties or nodes after the first call are
        // not seen.
        haiMa2FovCache = isFovCamera;
        return isFovCamera;
    }

    /**
     * Makes sure the calibration config exists in the external cache directory, copying it from
     * assets if needed, then loads it and initializes the library once. On success it reads
     * firmware and calibration through antDevice, so doOpenDevice must already have set it.
     * Returns false without touching the library when the file is absent and cannot be copied, and
     * otherwise returns fovCamera.
     */
    public static boolean initHaiMa2Fov(Context context) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true,
                    "initHaiMa2Fov(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        String assetPath = "haima2fov/configcalib.xml";
        String configPath = context.getExternalCacheDir() + File.separator + "configcalib.xml";
        // An existing file is used as it is, so a copy already in the cache is not replaced from
        // assets.
        if (new File(configPath).exists() || AndroidCameraUtil.copy(context, assetPath, configPath)) {
            // After one successful init, later calls skip this whole block and return the stored
            // fovCamera.
            if (!depthInited) {
                BinoStereoDepth.getInstance().loadConfig(configPath);
                // A failed init leaves depthInited false, so the next call reloads the config,
                // retries init and redoes the board detection.
                boolean init = BinoStereoDepth.getInstance().init(context);
                depthInited = init;
                Log.i("Haima2FovDevice", "BinoStereoDepth init ret=" + init);
                if (init) {
                    vendorVersion = antDevice.getFirmwareVersion();
                    Log.i("Haima2FovDevice", "mVendorVersion " + vendorVersion);
                    AntIntriParameter.CameraParameter colorCameraParameter = antDevice.getColorCameraParameter();
                    AntIntriParameter.CameraParameter irCameraParameter = antDevice.getIrCameraParameter();
                    AntIntriParameter.CameraExtrinsicParameter cameramExtrinsicParameter = antDevice.getCameramExtrinsicParameter();
                    PatchProxyResult convertProxy;
                    CameraIntrinParam cameraIntrinParam;
                    // When the proxy handles convertIntriParam, its result replaces the manual
                    // conversion below.
                    if (支Asm != null && (convertProxy = PatchProxy.proxy(new Object[]{colorCameraParameter, irCameraParameter,
                            cameramExtrinsicParameter}, null, 支Asm, true, "convertIntriParam(com" +
                            ".alipay" +
                            ".iot.mapp.dualcamcalib.AntIntriParameter$CameraParameter,com.alipay.iot.mapp" +
                            ".dualcamcalib.AntIntriParameter$CameraParameter,com.alipay.iot.mapp" +
                            ".dualcamcalib.AntIntriParameter$CameraExtrinsicParameter)", new Class[]{AntIntriParameter.CameraParameter.class, AntIntriParameter.CameraParameter.class, AntIntriParameter.CameraExtrinsicParameter.class}, CameraIntrinParam.class)).isSupported) {
                        cameraIntrinParam = (CameraIntrinParam) convertProxy.result;
                    } else {
                        // Each intrinsic array holds the 3x3 matrix fx,0,cx / 0,fy,cy / 0,0,1 row
                        // by row: fx at index 0, cx at 2, fy at 4, cy at 5 and 1 at 8, while the
                        // other slots stay 0 from array creation.
                        cameraIntrinParam = new CameraIntrinParam();
                        cameraIntrinParam.colorIntrin = new float[9];
                        cameraIntrinParam.colorIntrin[0] = colorCameraParameter.fx;
                        cameraIntrinParam.colorIntrin[4] = colorCameraParameter.fy;
                        cameraIntrinParam.colorIntrin[2] = colorCameraParameter.cx;
                        cameraIntrinParam.colorIntrin[5] = colorCameraParameter.cy;
                        cameraIntrinParam.colorIntrin[8] = 1.0f;
                        cameraIntrinParam.depthIntrin = new float[9];
                        cameraIntrinParam.depthIntrin[0] = irCameraParameter.fx;
                        cameraIntrinParam.depthIntrin[4] = irCameraParameter.fy;
                        cameraIntrinParam.depthIntrin[2] = irCameraParameter.cx;
                        cameraIntrinParam.depthIntrin[5] = irCameraParameter.cy;
                        cameraIntrinParam.depthIntrin[8] = 1.0f;
                        // The extrinsics form a 4x4 row-major transform. rotation1..9 fill the
                        // upper-left 3x3 by rows (indices 0-2, 4-6, 8-10), translation1..3 fill
                        // the last column (3, 7, 11), index 15 is 1, and 12-14 stay 0.
                        cameraIntrinParam.extrin = new float[16];
                        cameraIntrinParam.extrin[0] = cameramExtrinsicParameter.rotation1;
                        cameraIntrinParam.extrin[1] = cameramExtrinsicParameter.rotation2;
                        cameraIntrinParam.extrin[2] = cameramExtrinsicParameter.rotation3;
                        cameraIntrinParam.extrin[4] = cameramExtrinsicParameter.rotation4;
                        cameraIntrinParam.extrin[5] = cameramExtrinsicParameter.rotation5;
                        cameraIntrinParam.extrin[6] = cameramExtrinsicParameter.rotation6;
                        cameraIntrinParam.extrin[8] = cameramExtrinsicParameter.rotation7;
                        cameraIntrinParam.extrin[9] = cameramExtrinsicParameter.rotation8;
                        cameraIntrinParam.extrin[10] = cameramExtrinsicParameter.rotation9;
                        cameraIntrinParam.extrin[3] = cameramExtrinsicParameter.translation1;
                        cameraIntrinParam.extrin[7] = cameramExtrinsicParameter.translation2;
                        cameraIntrinParam.extrin[11] = cameramExtrinsicParameter.translation3;
                        cameraIntrinParam.extrin[15] = 1.0f;
                        // Only this manual path sets isAligned; a proxied result carries whatever
                        // flag the proxy set.
                        cameraIntrinParam.isAligned = true;
                    }
                    cameraIntrinParams = cameraIntrinParam;
                    Log.i("Haima2FovDevice", "Haima2FovDevice read====mCameraIntrinParams-->" + cameraIntrinParams);
                }
                // Detection runs even when init failed. It applies the same property checks as
                // isHaiMa2Fov but falls back to the library's isAntDualCam instead of the node
                // files.
                String systemProperty = AndroidCameraUtil.getSystemProperty("ro.vendor.board.name", "null");
                String systemProperty2 = AndroidCameraUtil.getSystemProperty("ro.vendor.product.name", "null");
                Log.i("Haima2FovDevice", "Haima2FovDevice read====hardId=" + systemProperty + ",softId=" + systemProperty2);
                boolean equals = TextUtils.equals(systemProperty, "FT2MINI_F");
                fovCamera = equals;
                if (!equals) {
                    fovCamera = TextUtils.equals(systemProperty2, "FT2MINI_F");
                }
                if (!fovCamera) {
                    fovCamera = BinoStereoDepth.getInstance().isAntDualCam();
                }
                Log.i("Haima2FovDevice", "isFOVCamera=" + fovCamera);
            }
            return fovCamera;
        }
        // Reached only when the config file is missing and the asset copy returned false.
        Log.e("Haima2FovDevice", new StringBuilder("copy file ").append(assetPath).append(" fail!!").toString());
        return false;
    }

    /**
     * Reads the first line of two node files and returns true only when both trim to 1. Example:
     * lines " 1" and "1" give true; "1" and "0", or an empty file whose readLine returns null,
     * give false. Either readable outcome is stored in fovNodeCache.
     */
    private static boolean isFovCamera() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, 支Asm, true,
                    "isFOVCamera()", new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        Boolean bool = fovNodeCache;
        if (bool != null) {
            return bool.booleanValue();
        }
        BufferedReader rgbReader = null;
        BufferedReader irReader = null;
        String rgbLine;
        String irLine;
        try {
            // The IR reader is opened only after the RGB one succeeds; on failure the catch closes
            // whichever readers exist.
            rgbReader = new BufferedReader(new FileReader("/sys/bus/platform/drivers/cam_node_dev_driver/cam_node_i2c_dev/fov_rgb_node"));
            irReader = new BufferedReader(new FileReader("/sys/bus/platform/drivers/cam_node_dev_driver/cam_node_i2c_dev/fov_ir_node"));
            rgbLine = rgbReader.readLine();
            irLine = irReader.readLine();
        } catch (Throwable th) {
            // Unreadable nodes mean no FOV camera; the result is not cached.
            if (rgbReader != null) {
                try {
                    rgbReader.close();
                } catch (IOException ignored) {
                }
            }
            if (irReader != null) {
                try {
                    irReader.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
        // Each close has its own try, so a failing RGB close does not stop the IR reader from
        // closing.
        try {
            rgbReader.close();
        } catch (IOException ignored) {
        }
        try {
            irReader.close();
        } catch (IOException ignored) {
        }
        boolean z = rgbLine != null && "1".equals(rgbLine.trim()) && irLine != null && "1".equals(irLine.trim());
        fovNodeCache = Boolean.valueOf(z);
        return z;
    }
}
