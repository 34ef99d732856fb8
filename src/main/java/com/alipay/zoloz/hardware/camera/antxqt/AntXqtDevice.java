/*
 * Wraps the DorvoTec depth SDK as a camera device. doOpenDevice opens the SDK with a stream type
 * taken from device settings, loads calibration into a CameraIntrinParam, and registers two
 * listeners: datasListener for frames and rgbInfoCallback for face regions. Depth and IR frames
 * are copied into reused direct buffers and passed to the ISyncFrameCallback objects set through
 * the setters. startStream and stopStream share a bit mask, so the SDK stream starts with the
 * first frame type and stops with the last. The device must be opened before startStream or
 * stopStream are called, because both use depthDevice directly.
 */
package com.alipay.zoloz.hardware.camera.antxqt;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.android.AndroidCameraUtil;
import com.alipay.zoloz.hardware.camera.astra.device.AbstractDevice;
import com.alipay.zoloz.hardware.camera.astra.device.DramedexDeviceCallback;
import com.alipay.zoloz.hardware.camera.data.CameraData;
import com.alipay.zoloz.hardware.camera.param.CameraIntrinParam;
import com.alipay.zoloz.hardware.log.Log;
import com.alipay.zoloz.hardware.record.Recorder;
import com.dorvotec.depthlib.AntColorDevice;
import com.dorvotec.depthlib.DorvoTecDevice;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * AntXqtDevice wrap the DorvoTec SDK.
 *
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Product = "业务组件",
Level = "product")
public class AntXqtDevice extends AbstractDevice {

    protected static final String TAG = "AntXqtDevice";

    /**
     * Empty until a successful open reads them from the SDK; closeDevice sets them to null, not
     * back to empty.
     */
    private String serialNumber = "";
    private String firmwareVersion = "";
    private DorvoTecDevice depthDevice = null;
    private AntColorDevice colorDevice = null;
    private Context context = null;
    private CameraIntrinParam intrinParam;
    /**
     * Wall-clock milliseconds of the most recent SL IR and depth callbacks; -1 before the first
     * frame arrives.
     */
    private long lastSlIrTime = -1;
    private long lastDepthTime = -1;
    /**
     * Frame receivers set by the setters below; while a receiver is null, frames of that type are
     * dropped after buffering.
     */
    ISyncFrameCallback mDepthCameraObj;
    ISyncFrameCallback mColorCameraObj;
    ISyncFrameCallback mIrCameraObj;
    /**
     * Direct buffers reused across frames and reallocated only when the frame size changes. Each
     * receiver gets the same buffer every time, so it must finish with the data before the next
     * frame overwrites it.
     */
    private ByteBuffer depthBuffer = null;
    private ByteBuffer irBuffer = null;
    /**
     * One bit per started frame type; zero means the SDK stream is stopped.
     */
    private int streamTypeMask = 0; // bit mask
    /**
     * Stream type used by the last open, or -1 if no open has reached stream selection.
     */
    private int openStreamType = -1;

    private Queue<Timestamps> timestampQueue = new LinkedList<Timestamps>();

    public AntXqtDevice(Context context) {
        super();
        Log.d(TAG, "new AntXqtDevice()");
        this.context = context;
    }

    /**
     * If depthDevice is already set, the device is not opened again and the callback still reports
     * success. depthDevice is cleared after a failed open and by closeDevice(), so those cases
     * open the device again.
     */
    @Override
    public void doOpenDevice(int productId, boolean needMapper, final DramedexDeviceCallback callback, int initFrameTypes) {
        // The default "null" is a literal string, so an unset property simply fails the
        // device-name match below.
        String deviceName = AndroidCameraUtil.getSystemProperty("ro.alipay.iot.devicename", "null");
        Log.d(TAG, "AntXqtDevice.doOpenDevice() : depthProductId=" + "0x" + Integer.toHexString(productId) + ", initFrameTypes=" + CameraData.frameTypeToString(initFrameTypes) + ", deviceName="
                + deviceName);
        if (depthDevice == null) {
            depthDevice = DorvoTecDevice.getInstance(context);
            colorDevice = AntColorDevice.getInstance(context);
            //set streanmtype
            AbsCameraImpl astraXqtImpl = (AbsCameraImpl) CameraInterface.getInstance();
            int streamType = astraXqtImpl.getDeviceSetting().getF6StreamType();
            // This device name overrides the configured stream type with 0x02.
            if (TextUtils.equals(deviceName, "AlipayBoxFP1H_A")) {
                streamType = 0x02;
            }
            openStreamType = streamType;
            Log.i(TAG, "AntXqtDevice.doOpenDevice mOpenStreamType=" + openStreamType);
            // Each array holds width then height, taken from the current camera parameters.
            int[] depthRatio = { astraXqtImpl.mCameraParams.depthParam.width, astraXqtImpl.mCameraParams.depthParam.height  };
            int[] irRatio = { astraXqtImpl.mCameraParams.irParam.width, astraXqtImpl.mCameraParams.irParam.height };
            try {
                int[] CaliSet_desset = new int[] { 6, 5, 6 };
                // The return code is only logged; the open counts as failed only when a Throwable
                // is thrown.
                int ret = depthDevice.deviceOpen(DorvoTecDevice.MODE_CORE_ALL, streamType, CaliSet_desset, depthRatio, irRatio, null);
                firmwareVersion = depthDevice.getFirmwareVersion();
                serialNumber = depthDevice.getSn();
                String AlgVer = depthDevice.getLibVersion();
                String SDKVER = depthDevice.getSdkVersion();
                String sdkbuild = depthDevice.getSdkBuildTime();
                Log.i(TAG, "mDorvoTecDevice.deviceOpen(streamtype=" + streamType + ") return=" + ret + ", VPUVersion=" + firmwareVersion + "  mSerialNumber=" + serialNumber);
                Log.i(TAG, "SDKVER:" + SDKVER + "  sdkbuild=" + sdkbuild + "  LibVer:" + AlgVer);

                float[] colorInt = depthDevice.getColorInt();
                float[] depthInt = depthDevice.getDepthInt();
                float[] extrin = depthDevice.getExtrin();
                // Missing intrinsics fall back to a 3x3 matrix in which only the last element is
                // 1.
                if (colorInt == null) {
                    Log.w(TAG, "AntAlign colorInt is null, use default. ");
                    float[] mtxInit = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 1 };
                    colorInt = mtxInit;
                }

                if (depthInt == null) {
                    Log.w(TAG, "AntAlign depthInt is null, use default. ");
                    float[] mtxInit = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 1 };
                    depthInt = mtxInit;
                }
                // Missing extrinsics fall back to a 4x4 matrix whose first twelve values are NaN
                // and whose last row is 0, 0, 0, 1.
                if (extrin == null) {
                    Log.w(TAG, "AntAlign extrin is null, use default. ");
                    float[] mtxInit = new float[] { Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, 0, 0, 0,
                            1 };
                    extrin = mtxInit;
                }
                intrinParam = new CameraIntrinParam(colorInt, depthInt, extrin, true);
                intrinParam.isAligned = true;// currently, ANTXQT depth/color is default aligned.
            } catch (Throwable exception) {
                // Clearing depthDevice lets the next doOpenDevice retry. The finally block still
                // runs before the return, but it skips listener registration because depthDevice
                // is null.
                Log.e(TAG, exception);
                depthDevice = null;
                callback.onDramedexDeviceOpenFailed(productId, 211, "occur exception while call org.dramedex.Device.open()");
                return;
            } finally {
                // Listeners are attached only after a successful open, so a failed open leaves no
                // callbacks registered on the SDK.
                if (depthDevice != null) {
                    depthDevice.addDatasListener(datasListener);
                    depthDevice.registerCallbacks(rgbInfoCallback);
                }
                Log.i(TAG, "addDatasListener, mCameraIntrinParams=" + intrinParam);
            }
            callback.onDramedexDeviceOpened(this, initFrameTypes);
        } else {
            // A repeated open reports success with this same instance and does not check the SDK
            // state again.
            Log.d(TAG, "AntXqtDevice.doOpenDevice() : but mDorvoTecDevice=" + depthDevice + ", why you call doOpenDevice() repeatedly, it's better to reuse it.");
            callback.onDramedexDeviceOpened(this, initFrameTypes);
        }
    }

    @Override
    public int getProductId() {
        // A fixed product id for this device.
        return 3;
    }

    @Override
    public String getCameraSN() {
        return serialNumber;
    }

    @Override
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public CameraIntrinParam getCameraIntrinParam() {
        return intrinParam;
    }

    @Override
    public void closeDevice() {
        long t1 = System.currentTimeMillis();
        // Clears the metadata under the class lock. A later open refills it.
        synchronized (AntXqtDevice.class) {
            serialNumber = null;
            firmwareVersion = null;
            intrinParam = null;
        }
        // Close errors are logged and swallowed. depthDevice is set to null either way, so a later
        // doOpenDevice opens the SDK again.
        if (depthDevice != null) {
            try {
                depthDevice.deviceClose();
            } catch (Throwable t) {
                Log.w(TAG, t);
            }
            depthDevice = null;
        }
        long t2 = System.currentTimeMillis();
        Log.i(TAG, "DrameDex.shutdown(), cost " + (t2 - t1) + " ms.");
    }

    public DorvoTecDevice getDevice() {
        return depthDevice;

    }

    /**
     * Plain holder for the per-frame times listed in toString.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Product = "业务组件",
    Level = "product")
    public class Timestamps {
        public int frameid;
        public long rgbtime;
        public long irtime;
        public long nowtime;

        @Override
        public String toString() {
            return "Timestamps[frameid=" + frameid + ",rgbtime=" + rgbtime + ",irtime=" + irtime + ",nowtime=" + nowtime;
        }
    }

    private DorvoTecDevice.DatasListener datasListener = new DorvoTecDevice.DatasListener() {

        @Override
        public void onDepthReady(byte[] buf, int frameid, long timestamp, short status, byte[] camerasto) {

            // Null or empty depth frames are ignored and leave lastDepthTime unchanged.
            if (buf != null && buf.length > 0) {
                long now = System.currentTimeMillis();
                long latCall = lastDepthTime;
                lastDepthTime = now;

                // For example, a 640x480 16-bit depth frame is 614400 bytes. The first frame
                // allocates a buffer of that size, and later frames of the same length reuse it.
                if (depthBuffer == null || depthBuffer.capacity() != buf.length) {
                    depthBuffer = ByteBuffer.allocateDirect(buf.length);
                }
                if (mDepthCameraObj != null) {
                    // rewind sets the position to 0 so put writes from the start, and flip sets
                    // the limit to the frame length with the position back at 0, so the receiver
                    // sees exactly this frame.
                    depthBuffer.rewind();
                    depthBuffer.put(buf);
                    depthBuffer.flip();
                    mDepthCameraObj.onSyncFrame(depthBuffer, camerasto);
                }
            }
        }

        @Override
        public void onDepthError(int ecode, String emsg) {
            Log.w(TAG, "onDepthError run. errno=" + ecode + " message=" + emsg);
        }

        @Override
        public void onNIrReady(byte[] buf, int frameid, long timestamp, int status, byte[] camerasto) {

            // IR frames follow the same buffer reuse and copy steps as depth frames, using a
            // separate buffer.
            if (buf != null && buf.length > 0) {
                if (irBuffer == null || irBuffer.capacity() != buf.length) {
                    irBuffer = ByteBuffer.allocateDirect(buf.length);
                }
                if (mIrCameraObj != null) {
                    irBuffer.rewind();
                    irBuffer.put(buf);
                    irBuffer.flip();
                    mIrCameraObj.onSyncFrame(irBuffer, camerasto);
                }
            }
        }

        @Override
        public void onNIrError(int ecode, String emsg) {
            Log.w(TAG, "onNIrError run. errno=" + ecode + " message=" + emsg);
        }

        @Override
        public void onSLIrReady(byte[] buf, int frameid, long timestamp, int status, byte[] camerasto) {
            // SL IR frames are only timestamped; their data is not forwarded to any receiver.
            long now = System.currentTimeMillis();
            long latCall = lastSlIrTime;
            lastSlIrTime = now;
        }

        @Override
        public void onSLIrError(int ecode, String emsg) {
            Log.w(TAG, "onSLIrError run. errno=" + ecode + " message=" + emsg);
        }
    };

    public static boolean isAntXqt() {
        // The device is recognised by the presence of this file. Any Throwable from the check is
        // logged, and the method returns false.
        File snF = new File("/dev/otp_sn");
        boolean isDorvoTec = false;
        try {
            isDorvoTec = snF.exists();
        } catch (Throwable e) {
            Log.e(TAG, e);
        }
        return isDorvoTec;
    }

    public void startStream(int frameType) {
        Log.w(TAG, getClass().getSimpleName() + ".startStream(" + frameType + "), mCurStreamType=" + streamTypeMask);
        synchronized (this) {
            long t1 = System.currentTimeMillis();
            // Only the first start, made while the mask is zero, starts the SDK stream. For
            // example, startStream(1) with mask 0 calls streamStart and sets the mask to 1;
            // startStream(2) then only raises the mask to 3.
            if (streamTypeMask == 0) { // all stream start.
                depthDevice.streamStart();
            }
            streamTypeMask |= frameType;
            long t2 = System.currentTimeMillis();
            Log.d(TAG, "startStream,  frameType(" + frameType + ") cost " + (t2 - t1) + " ms.");
        }
    }

    public void stopStream(int frameType) {
        Log.w(TAG, getClass().getSimpleName() + ".stopStream(" + frameType + "), mCurStreamType=" + streamTypeMask);
        synchronized (this) {
            long t1 = System.currentTimeMillis();
            // The stream stops only when no bits remain. From mask 3, stopStream(1) leaves 2 and
            // the stream keeps running; stopStream(2) then brings it to 0 and calls streamStop. If
            // the mask is already 0, any stop calls streamStop again.
            streamTypeMask &= (~frameType);
            if (streamTypeMask == 0) { // all stream stop.
                depthDevice.streamStop();
                // After the last stream stops, any non-empty SDK record info is sent as a single
                // "param1" string under the event "hd_AntxqtRecordInfo".
                HashMap info = depthDevice.getRecordInfo();
                if (info != null && info.size() > 0) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("param1", info.toString());
                    Recorder.recordEvent("hd_" + "AntxqtRecordInfo", map);
                }
            }
            long t2 = System.currentTimeMillis();
            Log.d(TAG, "stopStream,  frameType(" + frameType + ") cost " + (t2 - t1) + " ms.");
        }
    }

    public void setColorCallback(ISyncFrameCallback mColorCameraObj) {
        this.mColorCameraObj = mColorCameraObj;
    }

    /**
     * Replaces the depth receiver; null stops depth forwarding.
     */
    public void setDepthCallback(ISyncFrameCallback mDepthCameraObj) {
        this.mDepthCameraObj = mDepthCameraObj;
    }

    /**
     * Replaces the IR receiver; null stops IR forwarding.
     */
    public void setIrCallback(ISyncFrameCallback mIrCameraObj) {
        this.mIrCameraObj = mIrCameraObj;
    }

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Product = "业务组件",
    Level = "product")
    public interface ISyncFrameCallback {
        /**
         * buf is the shared, reused buffer, positioned at 0 with its limit at the frame length,
         * and valid only until the next frame arrives.
         */
        public void onSyncFrame(ByteBuffer buf, byte[] camerasto);
    }

    /**
     * Face regions handed to the depth SDK through RgbInfoCallBack; each read resets them.
     */
    private float[] smileFaceRegion = { 0f, 0f, 0f, 0f };
    private float[] ispFaceRegion = { 0f, 0f, 0f, 0f };
    private DorvoTecDevice.RgbInfoCallBack rgbInfoCallback = new DorvoTecDevice.RgbInfoCallBack() {

        @Override
        public float[] getSmileFace() {
            // Returns a copy, then zeroes the stored region, so each region set is reported once.
            // Later reads return zeros until setSmileFaceRegion runs again.
            float[] res = new float[4];
            System.arraycopy(smileFaceRegion, 0, res, 0, smileFaceRegion.length);
            smileFaceRegion[0] = 0f;
            smileFaceRegion[1] = 0f;
            smileFaceRegion[2] = 0f;
            smileFaceRegion[3] = 0f;
            return res;
        }

        @Override
        public float[] getIspSmileFace() {
            // Same copy-then-reset rule as getSmileFace, applied to the ISP region.
            float[] res = new float[4];
            System.arraycopy(ispFaceRegion, 0, res, 0, ispFaceRegion.length);
            ispFaceRegion[0] = 0f;
            ispFaceRegion[1] = 0f;
            ispFaceRegion[2] = 0f;
            ispFaceRegion[3] = 0f;
            return res;
        }

        @Override
        public ByteBuffer getRgbData() {
            // No RGB data is supplied to the SDK through this callback.
            return null;
        }
    };

    public void setSmileFaceRegion(RectF rect) {
        // Stored in left, top, right, bottom order, the order in which the SDK callback returns
        // them; rect must be non-null.
        smileFaceRegion[0] = rect.left;
        smileFaceRegion[1] = rect.top;
        smileFaceRegion[2] = rect.right;
        smileFaceRegion[3] = rect.bottom;
    }

    public void setIspFaceRegion(RectF rect) {
        // Same left, top, right, bottom layout as the smile region; the next getIspSmileFace call
        // consumes it.
        ispFaceRegion[0] = rect.left;
        ispFaceRegion[1] = rect.top;
        ispFaceRegion[2] = rect.right;
        ispFaceRegion[3] = rect.bottom;

    }

    public int getOpenStreamType() {
        // Returns the stream type chosen by the last open, including the device-name override, or
        // -1 before any open.
        return openStreamType;
    }
}
