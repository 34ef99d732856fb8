/*
 * Runs the color sensor of an Astra device and takes frames by two paths: a VideoStream listener
 * (onFrameReady) or the device's synchronized callback (onSyncFrame). Both paths feed onFrame,
 * onRender and the FPS task. The constructor sets the native color video mode at 30 fps. doStart
 * registers this camera as the device's color callback and starts the native sensor, and doStop
 * reverses it. The started flag gates both frame paths. It is checked before and again inside a
 * lock on AstraDevice.class, so concurrent start or stop calls act once. The preview texture
 * exists only while listeners are registered.
 */
package com.alipay.zoloz.hardware.camera.astra;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.HandlerThread;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.camera.abs.AbsColorCamera;
import com.alipay.zoloz.hardware.camera.astra.device.AstraDevice;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.log.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.dramedex.mario.PixelFormat;
import org.dramedex.mario.SensorType;
import org.dramedex.mario.VideoFrameRef;
import org.dramedex.mario.VideoStream;

@MpaasClassInfo(ExportJarName = "api", Level = "product", Product = "业务组件", BundleName = "iot-component-hardware")
public class AstraColorCamera extends AbsColorCamera implements AstraDevice.ISyncFrameCallback, VideoStream.NewFrameListener {
    public static final String TAG = "AstraColorCamera";
    public static ChangeQuickRedirect 支Asm;
    private AstraDevice device;
    /**
     * -1 means no first-frame timing is pending. doStart sets a timestamp, and the first frame
     * resets it to -1.
     */
    private long firstFrameTime = -1;
    private boolean started = false;

    public AstraColorCamera(int cameraId, FpsCallback fpsCallback, ColorCameraParam colorCameraParam, AstraDevice astraDevice) {
        // Delegates with no HandlerThread.
        this(cameraId, fpsCallback, colorCameraParam, astraDevice, null);
    }

    public AstraColorCamera(int cameraId, FpsCallback fpsCallback, ColorCameraParam colorCameraParam, AstraDevice astraDevice, HandlerThread handlerThread) {
        super(cameraId, fpsCallback, colorCameraParam, 0, handlerThread);
        this.device = astraDevice;
        // Maps the parameter's format to the Mario pixel format that the native video mode
        // expects.
        PixelFormat convertPixelFormat = AstraDevice.convertPixelFormat(colorCameraParam.format);
        // The frame rate is fixed at 30, and mirroring is requested from the native side.
        AstraCamera.nativeSetVideoMode(SensorType.COLOR.toNative(), colorCameraParam.width, colorCameraParam.height, 30, convertPixelFormat.toNative(), colorCameraParam.isMirror);
    }

    public void setScanMode(AbsCameraImpl absCameraImpl, int scanMode) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{absCameraImpl, new Integer(scanMode)}, this, 支Asm, false, "setScanMode(com.alipay.zoloz.hardware.camera.AbsCameraImpl,int)", new Class[]{AbsCameraImpl.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Only logs, and mScanMode is left unchanged. doStart therefore turns on FPS recording
            // only when mScanMode is already 0.
            Log.d(TAG, getClass().getSimpleName() + ".setScanMode(" + convertScanMode(scanMode) + ") ignore, not support.");
        }
    }

    public void addOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{onFrameAvailableListener}, this, 支Asm, false, "addOnFrameAvailableListener(android.graphics.SurfaceTexture$OnFrameAvailableListener)", new Class[]{SurfaceTexture.OnFrameAvailableListener.class}, Void.TYPE).isSupported) {
            // The texture is created lazily on the first listener, using the mirror and rotate
            // values from the camera parameters.
            if (this.mPreviewTexture == null) {
                this.mPreviewTexture = createPreviewTexture(GLES20.GL_TEXTURE_2D, ((ColorCameraParam) this.mCameraParam).isMirror, ((ColorCameraParam) this.mCameraParam).rotate);
            }
            super.addOnFrameAvailableListener(onFrameAvailableListener);
        }
    }

    public void removeOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{onFrameAvailableListener}, this, 支Asm, false, "removeOnFrameAvailableListener(android.graphics.SurfaceTexture$OnFrameAvailableListener)", new Class[]{SurfaceTexture.OnFrameAvailableListener.class}, Void.TYPE).isSupported) {
            super.removeOnFrameAvailableListener(onFrameAvailableListener);
            // Once the last listener is gone the texture is released. A later add creates a new
            // one.
            if (this.mListeners.isEmpty() && this.mPreviewTexture != null) {
                releasePreviewTexture(this.mPreviewTexture);
                this.mPreviewTexture = null;
            }
        }
    }

    public void doStart() {
        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "doStart()", new Class[0], Void.TYPE).isSupported) {
            // This unlocked check skips the lock in the common case. The repeat inside the lock
            // stops two racing calls from both starting the native sensor.
            if (this.started) {
                Log.w(TAG, getClass().getSimpleName() + ".doStart(1) isStarted=true");
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            synchronized (AstraDevice.class) {
                if (this.started) {
                    Log.w(TAG, getClass().getSimpleName() + ".doStart(2) isStarted=true");
                } else {
                    Log.d(TAG, getClass().getSimpleName() + ".doStart() start.");
                    // The callback is registered before the native start, so frames delivered
                    // right after the start find this camera in place.
                    this.device.setColorCallback(this);
                    FpsMonitor.getInstance().startFpsMonitor(this.mFpsTask);
                    if (this.mScanMode == 0) {
                        this.mFpsTask.setRecording(true);
                    }
                    // The timestamp is taken just before the native start, so the first-frame cost
                    // includes sensor startup.
                    this.firstFrameTime = System.currentTimeMillis();
                    AstraCamera.nativeStartCamera(SensorType.COLOR.toNative());
                    this.started = true;
                }
            }
            Log.d(TAG, getClass().getSimpleName() + ".doStart() end. cost " + (System.currentTimeMillis() - currentTimeMillis) + " ms.");
            // The elapsed milliseconds are cast to int for the cost record.
            recordCameraCost("doStart", (int) (System.currentTimeMillis() - currentTimeMillis));
        }
    }

    public void doStop() {
        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "doStop()", new Class[0], Void.TYPE).isSupported) {
            if (this.started) {
                long currentTimeMillis = System.currentTimeMillis();
                synchronized (AstraDevice.class) {
                    // Rechecked under the lock so only one of two racing stops runs the native
                    // stop. The sensor is stopped before the callback is cleared.
                    if (this.started) {
                        AstraCamera.nativeStopCamera(SensorType.COLOR.toNative());
                        this.device.setColorCallback(null);
                        this.started = false;
                    }
                }
                // The FPS monitor is stopped outside the lock, even when another thread already
                // cleared started.
                FpsMonitor.getInstance().stopFpsMonitor(this.mFpsTask);
                Log.d(TAG, getClass().getSimpleName() + ".doStop() cost " + (System.currentTimeMillis() - currentTimeMillis) + " ms.");
            } else {
                Log.v(TAG, getClass().getSimpleName() + ".doStop() isStarted==false");
            }
        }
    }

    public void onFrameReady(VideoStream videoStream) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{videoStream}, this, 支Asm, false, "onFrameReady(org.dramedex.VideoStream)", new Class[]{VideoStream.class}, Void.TYPE).isSupported) {
            // The first frame is timed even if the camera is not started, and firstFrameTime then
            // resets to -1 so it is measured only once per start.
            if (this.firstFrameTime > 0) {
                Log.d(TAG, "AstraColorCamera(0x" + Integer.toHexString(this.mProductId) + ") first frame cost " + (System.currentTimeMillis() - this.firstFrameTime) + " ms.");
                recordCameraCost("firstFrameCost", (int) (System.currentTimeMillis() - this.firstFrameTime));
                this.firstFrameTime = -1;
            }
            if (this.started) {
                VideoFrameRef readFrame = videoStream.readFrame();
                if (readFrame != null) {
                    ByteBuffer data = readFrame.getData();
                    // Null or empty data is skipped without touching the FPS count, but the frame
                    // is still released.
                    if (data != null && data.remaining() > 0) {
                        this.mFpsTask.update();
                        onFrame(data);
                        // onFrame and onRender both read from the current position. The rewind
                        // afterwards returns the buffer to byte 0.
                        onRender(data);
                        ((Buffer) data).rewind();
                    }
                    // Releases the native frame back to the stream once its data has been handed
                    // off or skipped.
                    readFrame.release();
                    return;
                }
                return;
            }
            Log.d(TAG, getClass().getSimpleName() + ".onFrameReady() isStarted=false");
        }
    }

    public void onSyncFrame(ByteBuffer byteBuffer) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{byteBuffer}, this, 支Asm, false, "onSyncFrame(java.nio.ByteBuffer)", new Class[]{ByteBuffer.class}, Void.TYPE).isSupported) {
            // Unlike onFrameReady, this path logs the first-frame cost but does not record it
            // through recordCameraCost.
            if (this.firstFrameTime > 0) {
                Log.d(TAG, "AstraColorCamera(0x" + Integer.toHexString(this.mProductId) + ") first frame cost " + (System.currentTimeMillis() - this.firstFrameTime) + " ms.");
                this.firstFrameTime = -1;
            }
            if (this.started) {
                // onFrame and the FPS count run only when canRender() is true, while onRender runs
                // for every frame received while started.
                if (canRender()) {
                    this.mFpsTask.update();
                    onFrame(byteBuffer);
                }
                onRender(byteBuffer);
                ((Buffer) byteBuffer).rewind();
                return;
            }
            Log.d(TAG, getClass().getSimpleName() + ".onSyncFrame() isStarted=false");
        }
    }
}
