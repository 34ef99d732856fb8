/*
 * Drives an infrared video stream from a Mario device as an AbsIrCamera. The constructor picks the
 * stream video mode whose size matches the requested width and height. doStart applies the mirror
 * property, registers this object as frame listener, starts FPS monitoring and then starts the
 * device stream. onFrameReady passes each non-empty frame buffer to onFrame, and doStop,
 * pauseCapture and release undo those steps. Start, stop, pause and release all lock on
 * MarioDevice.class and set or check the started flag, which onFrameReady reads before taking a
 * frame.
 */
package com.alipay.zoloz.hardware.camera.astra;

import android.os.HandlerThread;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.abs.AbsIrCamera;
import com.alipay.zoloz.hardware.camera.astra.device.MarioDevice;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.IrCameraParam;
import com.alipay.zoloz.hardware.log.Log;
import com.alipay.zoloz.hardware.record.Recorder;
import com.selvalix.ObData;
import com.selvalix.ObProperties;
import com.selvalix.SwitchType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dramedex.mario.Device;
import org.dramedex.mario.PixelFormat;
import org.dramedex.mario.SensorInfo;
import org.dramedex.mario.VideoFrameRef;
import org.dramedex.mario.VideoMode;
import org.dramedex.mario.VideoStream;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class MarioIrCamera extends AbsIrCamera implements VideoStream.NewFrameListener {
    public static final String TAG = "MarioIrCamera";
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only after startStream succeeds and cleared by doStop or pauseCapture; onFrameReady
     * drops every callback while it is false.
     */
    private boolean started = false;
    /**
     * Counts non-empty frames since the last successful start and is compared with skipFrames to
     * decide which frames are forwarded.
     */
    private long frameCount = 0;
    /**
     * Start time in milliseconds; -1 means the first-frame cost has already been recorded or no
     * start has happened.
     */
    private long startTime = -1;
    private MarioDevice marioDevice;
    private Device device;
    private VideoStream irStream;
    /**
     * Only set here, and setIrType does nothing, so getIrType always returns "NIR".
     */
    private String irType = "NIR";
    private int skipFrames = 0;
    /**
     * Starts at -1 so the first doStart applies the mirror property; once a call returns 0, later
     * starts skip it.
     */
    private int mirrorStatus =-1;

    public MarioIrCamera(MarioDevice marioDevice, FpsCallback fpsCallback,
                         IrCameraParam irCameraParam, VideoStream irStream) {
        this(marioDevice, fpsCallback, irCameraParam, irStream, null);
    }

    public MarioIrCamera(MarioDevice marioDevice, FpsCallback fpsCallback,
                         IrCameraParam irCameraParam, VideoStream irStream, HandlerThread handlerThread) {
        super(1, fpsCallback, irCameraParam, handlerThread);
        this.marioDevice = marioDevice;
        // The device is read here and never reassigned, so doStart's null check on it reflects
        // what MarioDevice returned at construction.
        this.device = marioDevice.getDevice();

        // The constructor reports failures through onError with code 212 instead of throwing, so
        // the stream is still stored at the end even when no mode was set.
        SensorInfo sensorInfo = irStream.getSensorInfo();
        if (sensorInfo == null) {
            onError(212, "null == sensorInfo");
        } else {
            List<VideoMode> irVideoModes = sensorInfo.getSupportedVideoModes();
            if (irVideoModes == null || irVideoModes.isEmpty()) {
                onError(212, "irVideoModes=" + irVideoModes);
            } else {
                PixelFormat pixelFormat = MarioDevice.convertPixelFormat(irCameraParam.format);
                int size = irVideoModes.size();
                // The loop does not stop at a match. If several modes share the requested size,
                // each one is applied in turn and the last one stays active; only an exception
                // ends the loop early.
                for (int i = 0; i < size; i++) {
                    VideoMode videoMode = irVideoModes.get(i);
                    String vmInfo = "IrVideoModes[" + i + "]: VideoMode{mResolutionX=" + videoMode.getResolutionX()
                            + ", mResolutionY=" + videoMode.getResolutionY() + ", mFps=" + videoMode.getFps()
                            + ", mPixelFormat=" + videoMode.getPixelFormat() + "}";
                    if (videoMode.getResolutionX() == irCameraParam.width && videoMode.getResolutionY() == irCameraParam.height) {
                        Log.i(TAG, "select videomode:" + vmInfo);
                        try {
                            // The requested pixel format overrides the format the matching mode
                            // reported, so resolution comes from the sensor list and format from
                            // the parameters.
                            videoMode.setPixelFormat(pixelFormat);
                            irStream.setVideoMode(videoMode);
                        } catch (Throwable e) {
                            Log.w(TAG, e);
                            onError(212, e.getMessage());
                            break;
                        }
                    } else {
                        Log.v(TAG, vmInfo);
                    }
                }
            }
        }

        this.irStream = irStream;
    }

    @Override
    public void doStart() {



        if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, "doStart()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Checked once without the lock as a fast path and again inside it, so two concurrent
        // callers cannot both start the stream.
        if (this.started) {
            Log.w(TAG, getClass().getSimpleName() + ".doStart(1) isStarted=" + this.started);
            return;
        }
        long nsStartTime = System.currentTimeMillis();
        synchronized (MarioDevice.class) {
            if (this.started) {
                Log.w(TAG, getClass().getSimpleName() + ".doStart(2) isStarted=" + this.started);
            } else {
                Log.d(TAG, getClass().getSimpleName() + ".doStart() start: mIrType=" + this.irType);
                if (this.device != null && this.irStream != null) {
                    // If a patch handles setMirror() the native property call is skipped;
                    // otherwise it runs while mirrorStatus is still nonzero.
                    if (!(patchRedirect == null || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, "setMirror()", new Class[0], Integer.TYPE).isSupported)) {
                        // mirror setting handled by the patch
                    }else if(this.mirrorStatus!=0){
                        this.mirrorStatus = this.device.setProperty(new ObData(ObProperties.PROPERTY_SET_IR_MIRROR, ((IrCameraParam) this.mCameraParam).isMirror ? SwitchType.ON.toString() : SwitchType.OFF.toString()));
                        // Any result other than 0 or -9999 is reported as an inner error event;
                        // the start continues either way.
                        if (this.mirrorStatus != 0 && this.mirrorStatus !=-9999) {
                            Map<String, String> exMap = new HashMap<>();
                            exMap.put("param1", "method=setMirrorFail");
                            exMap.put("param2", "retVal=" + this.mirrorStatus);
                            exMap.put("param3", "retMessage=setMirror faile");
                            exMap.put("param4", "className=" + getClass().getSimpleName());
                            Recorder.recordEvent("hd_inner_error", exMap);
                        }

                        Log.i(TAG, getClass().getSimpleName() + ".setMirror return " + mirrorStatus);
                    }
                    // The listener and FPS recording are set up before startStream, so frames that
                    // arrive as soon as the stream runs are not lost.
                    this.irStream.addNewFrameListener(this);
                    FpsMonitor.getInstance().startFpsMonitor(this.mFpsTask);
                    this.mFpsTask.setRecording(true);
                    try {
                        this.marioDevice.startStream(4);
                    } catch (Throwable e2) {
                        Log.e(TAG, e2);
                        onError(212, e2.getMessage());
                        // On failure started stays false, so a later doStart runs the whole
                        // sequence again.
                        return;
                    }
                    // Recorded after startStream returns, so the first-frame cost counts only the
                    // wait for data, not the stream start itself.
                    this.startTime = System.currentTimeMillis();
                    this.started = true;
                    this.frameCount = 0;
                } else {
                    Log.e(TAG, getClass().getSimpleName() + ".doStart failed, mDevice=" + this.device + ", mIrStream=" + this.irStream);
                    return;
                }
            }
        }
        Log.d(TAG, getClass().getSimpleName() + ".doStart() cost " + (System.currentTimeMillis() - nsStartTime) + " ms.");
        // Only a successful start reaches this point; the early returns above skip the cost
        // record.
        recordCameraCost("doStart", (int) (System.currentTimeMillis() - nsStartTime));
    }

    @Override
    public void doStop() {

        if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, "doStop()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!this.started) {
            Log.v(TAG, getClass().getSimpleName() + ".doStop() isStarted==" + this.started);
            return;
        }
        long nsStartTime = System.currentTimeMillis();
        // The FPS monitor is stopped outside the lock, before the listener is removed.
        FpsMonitor.getInstance().stopFpsMonitor(this.mFpsTask);
        synchronized (MarioDevice.class) {
            if (this.started) {
                this.irStream.removeNewFrameListener(this);
                try {
                    // An exception here is only logged, and started is still cleared, so the
                    // camera counts as stopped even if the device did not stop cleanly.
                    this.marioDevice.stopStream();
                } catch (Throwable e) {
                    Log.e(TAG, e);
                }
                Log.d(TAG, "mIrStream.stop()");
                this.started = false;
            }
        }
        Log.d(TAG, getClass().getSimpleName() + ".doStop() cost " + (System.currentTimeMillis() - nsStartTime) + " ms.");
    }

    public void pauseCapture() {
        if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, "pauseCapture()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The work runs on mHandler's thread, so the method returns before the listener is
        // actually removed.
        this.mHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            public void run() {
                if (patchRedirect == null || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    try {
                        Log.d(MarioIrCamera.TAG, "pauseCapture but not stop stream!");
                        synchronized (MarioDevice.class) {
                            // Only the listener is removed and the stream keeps running. Because
                            // started becomes false, a later doStop returns at its first check
                            // without calling stopStream, and a later doStart calls startStream
                            // again.
                            if (MarioIrCamera.this.started) {
                                MarioIrCamera.this.irStream.removeNewFrameListener(MarioIrCamera.this);
                                MarioIrCamera.this.started = false;
                            }
                        }
                        FpsMonitor.getInstance().stopFpsMonitor(MarioIrCamera.this.mFpsTask);
                    } catch (Throwable e) {
                        Log.w(MarioIrCamera.TAG, e);
                    }
                }
            }
        });
    }

    public void onFrameReady(VideoStream videoStream) {

        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{videoStream}, this, patchRedirect, false, "onFrameReady(org.dramedex.mario.VideoStream)", new Class[]{VideoStream.class}, Void.TYPE).isSupported) {
            // started is read without the lock, so a frame already being delivered can still
            // finish during a stop or pause.
            if (this.started) {
                VideoFrameRef videoFrameRef = videoStream.readFrame();
                if (videoFrameRef != null) {
                    ByteBuffer byteBufferIr = videoFrameRef.getData();
                    // startTime is reset to -1 after the first frame, so the first-frame cost is
                    // logged and recorded once per start.
                    if (this.startTime > 0) {
                        Log.d(TAG, "MarioIrCamera(0x" + Integer.toHexString(this.mProductId) + ") first frame cost " + (System.currentTimeMillis() - this.startTime) + " ms.");
                        recordCameraCost("firstFrameCost", (int) (System.currentTimeMillis() - this.startTime));
                        this.startTime = -1;
                    }
                    // Empty or missing buffers are not counted toward frameCount or FPS, but their
                    // frame reference is still released below.
                    if (!(byteBufferIr == null || byteBufferIr.remaining() <= 0)) {
                        this.frameCount++;
                        this.mFpsTask.update();
                        // With skipFrames 0 the first frame already passes (1 > 0). With
                        // skipFrames 3, frames 1 to 3 count toward FPS but are dropped, and frame
                        // 4 is the first sent to onFrame.
                        if (this.frameCount > ((long) this.skipFrames)) {
                            onFrame(byteBufferIr.order(ByteOrder.LITTLE_ENDIAN));
                            // Rewinding after onFrame resets the buffer's position to 0 before the
                            // frame reference is released.
                            byteBufferIr.rewind();
                        }
                    }
                    // Every frame that was read is released, whether or not it was forwarded.
                    videoFrameRef.release();
                    return;
                }
                return;
            }
            Log.d(TAG, getClass().getSimpleName() + ".onFrameReady() isStarted=" + this.started);
        }
    }

    @Override
    public String getIrType() {
        return irType;
    }

    @Override
    public void setIrType(String irType) {
      //暂不设置
    }


    public void release() {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, "release()", new Class[0], Void.TYPE).isSupported) {
            // The base class is released first, then the stream is destroyed under the shared lock
            // so it cannot be torn down while another thread holds that lock.
            super.release();
            if (this.irStream != null) {
                long startTime = System.currentTimeMillis();
                synchronized (MarioDevice.class) {
                    this.irStream.destroy();
                    // Clearing the reference makes a second release skip this block and makes any
                    // later doStart fail its null check.
                    this.irStream = null;
                }
                Log.d(TAG, "mIrStream.destroy(), mIrStream = null, cost " + (System.currentTimeMillis() - startTime) + " ms.");
            }
        }
    }
}
