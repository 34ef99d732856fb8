/*
 * Wraps a shared device object as an infrared camera. doStart registers this object as the
 * device's IR frame receiver, starts stream id 4 and the fps monitor, and arms a first-frame
 * timer. Frames then arrive at onSyncFrame. While the camera is started, onSyncFrame records the
 * first-frame latency once, ticks the fps task, wraps the buffer into one IrCameraData and hands
 * it to every registered callback. The started and firstFrameTime fields are shared between the
 * synchronized doStart/doStop pair and the unsynchronized frame callback.
 */
package com.alipay.zoloz.hardware.camera.antxqt;

import android.content.Context;
import android.os.HandlerThread;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback;
import com.alipay.zoloz.hardware.camera.abs.AbsIrCamera;
import com.alipay.zoloz.hardware.camera.astra.device.AbstractDevice;
import com.alipay.zoloz.hardware.camera.data.IrCameraData;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.IrCameraParam;
import com.alipay.zoloz.hardware.log.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class AntIrCamera extends AbsIrCamera implements AntXqtDevice.ISyncFrameCallback {
    public static final String TAG = "AntIrCamera";
    /**
     * When this field is non-null, each method first offers its call to PatchProxy.proxy and
     * returns at once if the proxy reports the call as supported.
     */
    public static ChangeQuickRedirect 支Asm;

    protected Context mContext;
    private AntXqtDevice xqtDevice;
    private String irType = "NIR";

    private boolean started = false;
    /**
     * -1 means no measurement is pending. doStart sets it to a start time, and the first frame
     * consumes it, so latency is recorded once per start.
     */
    private long firstFrameTime = -1;
    private long frameCounter = 0L;
    private int fpsLimit = 20;

    public AntIrCamera(AbstractDevice device, FpsCallback fpsCallback, IrCameraParam cameraParam, HandlerThread handlerThread) {
        super(3, fpsCallback, cameraParam, handlerThread);
        // The cast throws ClassCastException unless the device is an AntXqtDevice.
        xqtDevice = (AntXqtDevice) device;
    }

    public AntIrCamera(AbstractDevice device, FpsCallback fpsCallback, IrCameraParam cameraParam) {
        this(device, fpsCallback, cameraParam, null);
    }

    @Override
    public synchronized void doStart() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "doStart()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // A second doStart while already running is only logged, so the callback and stream are
        // not started twice.
        if (!started) {
            //start device
            long startTime = System.currentTimeMillis();
            Log.d(TAG, getClass().getName() + ".doStart() begin.");
            FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
            // The receiver is registered before the stream starts, so this object is already the
            // IR callback when streaming begins.
            xqtDevice.setIrCallback(this);
            xqtDevice.startStream(4);
            // The timer starts after startStream returns, so the first-frame cost excludes startup
            // time, which goes into the doStart cost instead.
            firstFrameTime = System.currentTimeMillis();
            started = true;
            frameCounter = 0L;
            Log.d(TAG, getClass().getName() + ".doStart() cost " + (System.currentTimeMillis() - startTime) + " ms.");
            recordCameraCost("doStart", (int) (System.currentTimeMillis() - startTime));
        } else {
            Log.v(TAG, getClass().getName() + ".doStart() FAIL, isStarted=" + started);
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
            xqtDevice.stopStream(4);
            started = false;
            frameCounter = 0L;
            Log.d(TAG, getClass().getName() + ".doStop() end. cost " + (System.currentTimeMillis() - startTime) + " ms.");
        } else {
            Log.d(TAG, getClass().getName() + ".doStop() FAIL, isStarted is " + started);
        }
    }

    @Override
    public void onSyncFrame(ByteBuffer byteBuffer, byte[] metaData) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{byteBuffer, metaData}, this, 支Asm, false,
                "onSyncFrame(java.nio.ByteBuffer,byte[])", new Class[]{ByteBuffer.class, byte[].class}, void.class).isSupported) {
            return;
        }
        // Frames that arrive before doStart or after doStop are dropped here.
        if (!started) {
            Log.d(TAG, getClass().getSimpleName() + ".onSyncFrame() isStarted=false");
            return;
        }

        // Example: if doStart set 1000 and the first frame lands at 1180, the method logs and
        // records 180 ms, then resets the field to -1 so later frames skip this block.
        if (firstFrameTime > 0L) {
            Log.d(TAG, "AntIrCamera(0x" + Integer.toHexString(mProductId) + ") first frame cost " + (System.currentTimeMillis() - firstFrameTime) + " ms.");
            recordCameraCost("firstFrameCost", (int) (System.currentTimeMillis() - firstFrameTime));
            firstFrameTime = -1;
        }

        // The fps tick counts every started frame, even when no callback is registered.
        mFpsTask.update();
        // The callback list's monitor is held across both the emptiness check and the iteration.
        synchronized (this.mCallbacks) {
            if (!this.mCallbacks.isEmpty()) {
                IrCameraData irCameraData = new IrCameraData();
                // order() sets the byte order on the same buffer and returns it. Every callback
                // therefore shares this one buffer, uncopied, and reads it little-endian.
                irCameraData.data = byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                irCameraData.timestamp = System.currentTimeMillis();
                irCameraData.type = getIrType();
                // extInfo stays unset when the device supplies no metadata.
                if (metaData != null) {
                    irCameraData.extInfo = new HashMap<String, Object>();
                    irCameraData.extInfo.put("X1MetaData", metaData);
                }

                for (AbsCameraCallback<IrCameraParam, IrCameraData> itemCallback : this.mCallbacks) {
                    itemCallback.frame(irCameraData);
                }
            }
        }

        // Resets the position to zero after all callbacks, however far they read, so the next
        // reader of this buffer starts at its beginning.
        byteBuffer.rewind();
    }

    @Override
    public String getIrType() {
        // irType is only set by its initializer, so every frame is stamped NIR.
        return irType;
    }

    @Override
    public void setIrType(String irType) {
    }

}
