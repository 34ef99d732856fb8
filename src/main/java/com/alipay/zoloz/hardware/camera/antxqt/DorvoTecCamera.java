/*
 * Exposes the shared device as a depth camera. The constructor takes the depth-library device from
 * it and configures logging, D2cEnable and image saving, where saving depends on a marker file.
 * doStart registers this object as the depth receiver, starts stream id 2 and starts fps
 * monitoring with recording on. onSyncFrame follows the same started check, one-time first-frame
 * timing, fps tick and callback fan-out as the IR path, but emits CameraData with no type. faceAE
 * takes the first reported face region in normalized coordinates, mirrors it horizontally, scales
 * it to the configured image size and sends it to the device.
 */
package com.alipay.zoloz.hardware.camera.antxqt;

import android.content.Context;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.HandlerThread;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback;
import com.alipay.zoloz.hardware.camera.abs.AbsDepthCamera;
import com.alipay.zoloz.hardware.camera.astra.device.AbstractDevice;
import com.alipay.zoloz.hardware.camera.data.CameraData;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.DepthCameraParam;
import com.alipay.zoloz.hardware.log.Log;
import com.dorvotec.depthlib.DorvoTecDevice;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class DorvoTecCamera extends AbsDepthCamera implements AntXqtDevice.ISyncFrameCallback {

    public static final String TAG = "DorvoTecCamera";
    public static ChangeQuickRedirect 支Asm;
    protected Context mContext;
    private AntXqtDevice xqtDevice;
    private SensorEventListener sensorListener;

    private boolean started = false;
    private long firstFrameTime = -1L;
    private boolean pendingFlag = false;
    /**
     * Only whether this path exists as a regular file matters. The file's contents are never read.
     */
    public static final String FILE_OF_SAVE_IMAGE = "/sdcard/testin/saveimage.bin";
    private DorvoTecDevice depthDevice;

    public static Condition condition;
    /**
     * The lock and condition are static, so every instance shares them. The condition is created
     * in the static block so that it is bound to this class-wide lock.
     */
    public static ReentrantLock lock = new ReentrantLock();

    static {
        condition = lock.newCondition();
    }

    public DorvoTecCamera(Context context, AbstractDevice device, FpsCallback fpsCallback, DepthCameraParam cameraParam, HandlerThread handlerThread) {
        super(3, fpsCallback, cameraParam, handlerThread);
        // Only the application context is kept, so the camera does not hold on to a shorter-lived
        // context such as an Activity.
        mContext = context.getApplicationContext();
        // The cast throws ClassCastException unless the device is an AntXqtDevice.
        xqtDevice = (AntXqtDevice) device;
        DorvoTecDevice depthDevice_ = xqtDevice.getDevice();
        depthDevice = depthDevice_;

        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
            }
        };
        File f = new File(FILE_OF_SAVE_IMAGE);
        // Both checks must pass, so a directory at that path does not turn saving on.
        boolean saveImage = f.exists() && f.isFile();
        // These settings are applied once at construction, before any doStart.
        depthDevice.setLogLevel(4);
        depthDevice.D2cEnable(true);
        depthDevice.setImageSave(saveImage);
    }

    public DorvoTecCamera(Context context, AbstractDevice device, FpsCallback fpsCallback, DepthCameraParam cameraParam) {
        this(context, device, fpsCallback, cameraParam, null);
    }

    @Override
    public synchronized void doStart() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "doStart()", new Class[0],
                void.class).isSupported) {
            return;
        }
        if (!started) {
            //start device
            long startTime = System.currentTimeMillis();
            Log.d(TAG, getClass().getName() + ".doStart() begin.");
            xqtDevice.setDepthCallback(this);
            xqtDevice.startStream(2);
            FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
            // Recording is switched on for the fps task on every start.
            mFpsTask.setRecording(true);
            // The timer starts after startStream, so the first-frame cost excludes stream startup.
            firstFrameTime = System.currentTimeMillis();
            started = true;
            Log.d(TAG, getClass().getName() + ".doStart() cost " + (System.currentTimeMillis() - startTime) + " ms.");
            recordCameraCost("doStart", (int) (System.currentTimeMillis() - startTime));
        } else {
            Log.v(TAG, "DorvoTecCamera.doStart() FAIL, isStarted=" + started);
        }
    }

    @Override
    public synchronized void doStop() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "doStop()", new Class[0],
                void.class).isSupported) {
            return;
        }
        if (started) {
            long startTime = System.currentTimeMillis();
            FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
            xqtDevice.stopStream(2);
            started = false;
            Log.d(TAG, "DorvoTecCaemra.doStop() end. cost " + (System.currentTimeMillis() - startTime) + " ms.");
        } else {
            Log.e(TAG, getClass().getName() + ".doStop() FAIL, isStarted=" + started);
        }
    }

    @Override
    public void onSyncFrame(ByteBuffer byteBuffer, byte[] metaData) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{byteBuffer, metaData}, this, 支Asm, false,
                "onSyncFrame(java.nio.ByteBuffer,byte[])", new Class[]{ByteBuffer.class, byte[].class}, void.class).isSupported) {
            return;
        }
        // Frames that arrive while stopped are dropped without touching the fps task or the
        // callbacks.
        if (!started) {
            Log.d(TAG, getClass().getSimpleName() + ".onSyncFrame() isStarted=" + started);
            return;
        }

        // Example: doStart at 2000 and a first frame at 2250 records 250 ms once, then the field
        // is reset to -1.
        if (firstFrameTime > 0L) {
            Log.d(TAG, "DorvoTecCamera(0x" + Integer.toHexString(mProductId) + ") first frame cost " + (System.currentTimeMillis() - firstFrameTime) + " ms.");
            recordCameraCost("firstFrameCost", (int) (System.currentTimeMillis() - firstFrameTime));
            firstFrameTime = -1;
        }

        mFpsTask.update();
        synchronized (this.mCallbacks) {
            if (!this.mCallbacks.isEmpty()) {
                // One CameraData object, sharing the device buffer uncopied and set to
                // little-endian, goes to all callbacks.
                CameraData cameraData = new CameraData();
                cameraData.data = byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                cameraData.timestamp = System.currentTimeMillis();
                if (metaData != null) {
                    cameraData.extInfo = new HashMap<String, Object>();
                    cameraData.extInfo.put("X1MetaData", metaData);
                }
                for (AbsCameraCallback<DepthCameraParam, CameraData> itemCallback : this.mCallbacks) {
                    itemCallback.frame(cameraData);
                }
            }
        }
        // Resets the position to zero after all callbacks, however far they read.
        byteBuffer.rewind();
    }

    @Override
    public void faceAE(Map<String, Object> map) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{map}, this, 支Asm, false, "faceAE(java.util.Map)",
                new Class[]{Map.class}, void.class).isSupported) {
            return;
        }
        // Face regions are ignored unless streaming has started.
        if (!started) {
            Log.d(TAG, getClass().getSimpleName() + ".faceAE(),but isStarted=" + started);
            return;
        }

        CameraInterface.getInstance().getDeviceSetting();

        RectF faceRect = null;

        // A null map, a missing key or an empty list all leave faceRect null. Only the first
        // region is used. A value of the wrong type throws ClassCastException.
        if (null != map && map.containsKey("faceRegions")) {
            List<RectF> faceRects = (List<RectF>) map.get("faceRegions");
            if (null != faceRects && faceRects.size() != 0) {
                faceRect = faceRects.get(0);
            }
        }

        // With no usable face, the method returns without sending any region to the device.
        if (null == faceRect || faceRect.isEmpty()) {
            RectF centerRect = new RectF(0.2f, 0f, 0.8f, 1f); //0.2~0.8，num:0.6
            return;
        }
        // Every edge must lie in the normalized range 0 to 1, otherwise the region is discarded.
        if (faceRect.left < 0 || faceRect.right > 1 || faceRect.top < 0||faceRect.bottom > 1) {
            return;
        }
        // mirror the region horizontally
        float left = faceRect.left;
        // left is saved first because it is overwritten before right is computed. Example: left
        // 0.1, right 0.4 becomes left 0.6, right 0.9. This mutates the RectF inside the caller's
        // map.
        faceRect.left = 1 - faceRect.right;
        faceRect.right = 1 - left;

        // The normalized rect is scaled to pixels. Example: with 640x480 and a rect of (0.6, 0.25,
        // 0.9, 0.75), the result is (384, 120, 576, 360).
        int imageWidth = ((DepthCameraParam) mCameraParam).width;
        int imageHeight = ((DepthCameraParam) mCameraParam).height;
        final RectF finalRect = new RectF();
        finalRect.left = faceRect.left * imageWidth;
        finalRect.top = faceRect.top * imageHeight;
        finalRect.right = faceRect.right * imageWidth;
        finalRect.bottom = faceRect.bottom * imageHeight;

        xqtDevice.setSmileFaceRegion(finalRect);
    }
}
