/*
 * Drives a depth sensor stream through start, pause, stop and release, and passes each depth frame
 * to the inherited onFrame handler. doStart picks a video mode matching the configured width,
 * height and pixel format, applies mirroring, starts the stream and sets several device
 * properties, then sets started, which gates frame delivery and faceAE. Changes to started and to
 * the stream happen inside a lock on the MarioDevice class, shared by every object that locks on
 * it. faceAE uses the first face rectangle to estimate face distance and switch a device face
 * mode, and on every third call scales an exposure region to a 960-wide grid on the handler
 * thread. Each non-constructor method first offers its call to PatchProxy when the static redirect
 * field is set.
 */
package com.alipay.zoloz.hardware.camera.astra;

import android.graphics.RectF;
import android.os.HandlerThread;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.DeviceSetting;
import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.abs.AbsDepthCamera;
import com.alipay.zoloz.hardware.camera.astra.device.MarioDevice;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.DepthCameraParam;
import com.alipay.zoloz.hardware.log.Log;
import com.alipay.zoloz.hardware.record.Recorder;
import com.selvalix.ObData;
import com.selvalix.ObProperties;
import com.selvalix.SwitchType;

import java.nio.Buffer;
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

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class MarioDepthCamera extends AbsDepthCamera implements VideoStream.NewFrameListener {

    public static final String TAG = "MarioDepthCamera";
    /**
     * When non-null, a method hands its arguments and signature string to PatchProxy first and, if
     * the result is marked supported, returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect 支Asm;
    /**
     * True only from the end of a full doStart until doStop or pauseCapture; it is written inside
     * the MarioDevice class lock but read without it by onFrameReady and faceAE.
     */
    private boolean started = false;
    /**
     * Cleared after the first setVideoMode call whatever its outcome, so later starts skip mode
     * selection and get true back.
     */
    private boolean videoModePending = true;
    /**
     * 设置镜像的返回值
     */
    private int mirrorResult = -1;
    /**
     * Source of device and owner of startStream and stopStream; stream start and stop go through
     * it, while property setters go to device directly.
     */
    private MarioDevice marioDevice;
    private Device device;
    private VideoStream depthStream;
    // 人脸距离的上下阈值
    private static int lowFaceThreshold = 300, highFaceThreshold = 350;
    /**
     * firstFrameStartTime of -1 means no first-frame timing is pending; lastFaceTime of -1 lets
     * the first empty face rectangle pass the 300 ms check at once.
     */
    private long firstFrameStartTime = -1, lastFaceTime = -1;
    /**
     * Counts faceAE calls since the last doStart; only multiples of 3 go on to compute an exposure
     * region.
     */
    private int faceAeFrameCount = 0;

    public MarioDepthCamera(MarioDevice marioDevice, FpsCallback fpsCallback,
                            DepthCameraParam cameraParam, VideoStream depthStream,
                            HandlerThread handlerThread) {
        super(1, fpsCallback, cameraParam, handlerThread);
        this.marioDevice = marioDevice;
        // The device is read once here, so a null from getDevice makes every later doStart log and
        // return without starting.
        this.device = marioDevice.getDevice();
        this.depthStream = depthStream;
    }

    public MarioDepthCamera(MarioDevice marioDevice, FpsCallback fpsCallback,
                            DepthCameraParam cameraParam,
                            VideoStream depthStream) {
        // Passes a null HandlerThread; how that is handled is left to the superclass.
        this(marioDevice, fpsCallback, cameraParam, depthStream, null);
    }
    /**
     * 设置分辨率模式
     * @param parameter 参数
     * @param stream 视频流
     * @return 是否成功
     */
    private boolean setVideoMode(DepthCameraParam parameter, VideoStream stream) {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult =
                    PatchProxy.proxy(new Object[]{parameter, stream}, this, 支Asm, false,
                            "setVideoMode(com.alipay.zoloz.hardware.camera.param.DepthCameraParam,org.dramedex.mario.VideoStream)",
                            new Class[]{DepthCameraParam.class, VideoStream.class}, Boolean.TYPE);
            if (patchProxyResult.isSupported) {
                return (Boolean)patchProxyResult.result;
            }
        }
        // Starts true, so a call with nothing pending, or one where no listed mode matches, still
        // returns true and leaves the stream's mode as it was.
        boolean result = true;
        // 设置分辨率模式
        if (videoModePending) {
            SensorInfo sensorInfo = stream.getSensorInfo();

            if (null == sensorInfo) {
                result = false;
                // A false result stops doStart only after the mirror property has been sent.
                onError(211, "null == sensorInfo");
            } else {
                List<VideoMode> depthVideoModes =
                        sensorInfo.getSupportedVideoModes();
                if (null == depthVideoModes || depthVideoModes.isEmpty()) {
                    result = false;
                    onError(211, "depthVideoModes=" + depthVideoModes);
                } else {
                    // Converts the configured format to the stream's own enum so it can be
                    // compared with == against each listed mode.
                    PixelFormat format =
                            MarioDevice.convertPixelFormat(parameter.format);
                    int len = depthVideoModes.size();

                    // The loop does not stop on a match, so if several modes match each is set in
                    // turn and the last stays; only an exception from setVideoMode breaks out.
                    for (int i = 0; i < len; i++) {
                        VideoMode mode = depthVideoModes.get(i);
                        String desc =
                                "DepthVideoModes[" + i
                                        + "]: "
                                        + "VideoMode{" + "mResolutionX=" + mode.getResolutionX()
                                        + ", mResolutionY=" + mode.getResolutionY() + ", mFps="
                                        + mode.getFps() + ", mPixelFormat=" + mode.getPixelFormat()
                                        + "}";

                        // Example: a 640x480 parameter matches only a mode reporting exactly 640
                        // and 480 and the converted format; the same size in another format is
                        // just logged at verbose level.
                        if (mode.getResolutionX() == parameter.width
                                && mode.getResolutionY() == parameter.height
                                && mode.getPixelFormat() == format) {
                            Log.i(TAG, "select videomode:" + desc);

                            try {
                                stream.setVideoMode(mode);
                            } catch (Throwable t) {
                                Log.w(TAG, t);
                                onError(211, t.getMessage());
                                result = false;
                                break;
                            }
                        } else {
                            Log.v(TAG, desc);
                        }
                    }
                }
            }

            videoModePending = false;
        }

        return result;
    }

    @Override
    public void doStart() {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false,
                    "doStart()", new Class[0], Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        // The first check avoids the lock when already started; the second check inside the lock
        // covers two callers that both passed the first.
        if (started) {
            Log.w(TAG, getClass().getSimpleName()
                    + ".doStart(1) isStarted=true");
        } else {
            long timeBegin = System.currentTimeMillis();
            // Locks on the MarioDevice class rather than this object, so start, stop, pause and
            // release are serialized with any other code locking on that class.
            synchronized (MarioDevice.class) {
                if (started) {
                    Log.w(TAG, getClass().getSimpleName()
                            + ".doStart(2) isStarted=true");
                } else {
                    Log.d(TAG, getClass().getSimpleName() + ".doStart() start.");
                    // After release has set depthStream to null, a later start ends here.
                    if (null == device || null == depthStream) {
                        Log.e(TAG, getClass().getSimpleName()
                                + ".doStart failed, mDevice=" + device
                                + ", mDepthStream=" + depthStream);

                        return;
                    }

                    // Mode selection runs before the mirror step, and its result is checked only
                    // after it, so a failed selection still applies mirroring.
                    boolean success = setVideoMode((DepthCameraParam) mCameraParam, depthStream);
                    PatchProxyResult mirrorPatchResult;
                    if (支Asm != null && (mirrorPatchResult = PatchProxy.proxy(new Object[0], this, 支Asm, false,
                            "setMirror()", new Class[0], Integer.TYPE)).isSupported) {
                        ((Integer) mirrorPatchResult.result).intValue();
                    } else if (mirrorResult != 0) {
                        // Runs while mirrorResult is nonzero: it starts at -1 so the first start
                        // always sends it, and once the device returns 0 later starts skip it.
                        ObData data = new ObData(ObProperties.PROPERTY_SET_DEPTH_MIRROR,
                                ((DepthCameraParam) mCameraParam).isMirror ? SwitchType.ON.toString() : SwitchType.OFF.toString());
                        mirrorResult = device.setProperty(data);
                        // Any nonzero result other than -9999 is reported as an inner error event
                        // carrying the return value; -9999 is only logged.
                        if (mirrorResult != 0 && mirrorResult != -9999) {
                            Map<String, String> errorMap = new HashMap<>();
                            errorMap.put("param1", "method=setMirrorFail");
                            errorMap.put("param2", "retVal=" + mirrorResult);
                            errorMap.put("param3", "retMessage=setMirror fail");
                            errorMap.put("param4", "className=" + getClass().getSimpleName());
                            Recorder.recordEvent("hd_inner_error", errorMap);
                        }

                        Log.i(TAG, getClass().getSimpleName() + ".setMirror return " + mirrorResult);
                    }
                    Log.d(TAG, "setVideoMode() = " + success);
                    if (!success) {
                        return;
                    }

                    long times = System.currentTimeMillis();
                    device.setFlood(0);
                    Log.d(TAG, "mDevice.setFlood(0) cost "
                            + (System.currentTimeMillis() - times) + " ms.");

                    // The listener and fps recording are set up before startStream; until started
                    // becomes true at the end, onFrameReady logs and drops each frame without
                    // reading it.
                    depthStream.addNewFrameListener(this);
                    // 开启计算实时帧率
                    FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
                    mFpsTask.setRecording(true);
                    try {
                        // If starting fails the error is reported and the method returns with
                        // started still false.
                        marioDevice.startStream(2);
                    } catch (Throwable t) {
                        Log.e(TAG, t);
                        this.onError(211, t.getMessage());
                        return;
                    }

                    // The first-frame timer and AE counter reset only after the stream starts, so
                    // the logged first-frame cost runs from here to the first frame handled while
                    // started.
                    this.firstFrameStartTime = System.currentTimeMillis();
                    this.faceAeFrameCount = 0;
                    long setly = System.currentTimeMillis();
                    // ldp is 1 only when the device setting enables it, otherwise the device gets
                    // 0.
                    int ldp = 0;
                    DeviceSetting deviceSetting = CameraInterface.getInstance()
                            .getDeviceSetting();
                    {
                        if (deviceSetting.isS1OpenLdp()) {
                            ldp = 1;
                        }
                        device.setLDP(ldp);
                        Log.d(TAG, "mDevice.setLDP("
                                + ldp
                                + ") cost "
                                + (System.currentTimeMillis() - setly)
                                + " ms.");
                    }
                    // Same 1-or-0 mapping from the re-preview setting.
                    int rePreview = 0;
                    if (CameraInterface.getInstance().getDeviceSetting().isRePreviewEnable()) {
                        rePreview = 1;
                    }
                    device.setRePreviewEnable(rePreview);

                    setly = System.currentTimeMillis();
                    device.setLaser(1);
                    Log.d(TAG, "mDevice.setLaser(1) cost " + (System.currentTimeMillis() - setly) + " ms.");

                    // Set last, after every device call succeeded; the early returns above leave
                    // it false.
                    started = true;
                }
            }

            // Early returns inside the lock skip this log and the recorded cost; the
            // already-started path inside the lock still records it.
            Log.d(TAG, getClass().getSimpleName()
                    + ".doStart() cost " + (System.currentTimeMillis() - timeBegin) + " ms.");

            // 记录启动耗时
            recordCameraCost("doStart", (int) (System.currentTimeMillis() - timeBegin));
        }
    }

    @Override
    public void doStop() {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false,
                    "doStop()", new Class[0], Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        if (started) {
            long timeBegin = System.currentTimeMillis();

            // Fps monitoring stops before the lock is taken; if another thread stopped first, the
            // inner check finds started false and only the timing log runs.
            FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);

            synchronized (MarioDevice.class) {
                if (started) {
                    depthStream.removeNewFrameListener(this);
                    try {
                        // A failure here is only logged; started still becomes false, so a later
                        // doStart takes the full start path.
                        marioDevice.stopStream();
                    } catch (Throwable t) {
                        Log.e(TAG, t);
                    }
                    Log.d(TAG, "mDepthStream.stop()");

                    started = false;
                }
            }

            Log.d(TAG, getClass().getSimpleName()
                    + ".doStop() cost " + (System.currentTimeMillis() - timeBegin) + " ms.");
        } else {
            Log.v(TAG, getClass().getSimpleName()
                    + ".doStop() isStarted==false");
        }
    }

    /**
     * Posted to mHandler, so it takes effect later on that thread; it removes the listener and
     * clears started but leaves the stream running, unlike doStop.
     */
    public void pauseCapture() {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false,
                    "pauseCapture()", new Class[0], Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null) {
                    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false,
                            "run()", new Class[0], Void.TYPE);
                    if (patchProxyResult.isSupported) {
                        return;
                    }
                }
                try {
                    Log.d(TAG, "pauseCapture but not stop stream!");

                    // Same class lock as doStart and doStop, so a pause cannot interleave with a
                    // start in progress.
                    synchronized (MarioDevice.class) {
                        if (started) {
                            depthStream.removeNewFrameListener(MarioDepthCamera.this);

                            started = false;
                        }
                    }

                    // Fps monitoring stops even when started was already false.
                    FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
                } catch (Throwable t) {
                    Log.w(TAG, t);
                }
            }

        });
    }

    @Override
    public void onFrameReady(VideoStream stream) {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{stream}, this, 支Asm, false,
                    "onFrameReady(org.dramedex.mario.VideoStream)", new Class[]{VideoStream.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        if (started) {
            // A frame is read only while started; otherwise it is left unread on the stream.
            VideoFrameRef frame = stream.readFrame();

            if (null != frame) {
                ByteBuffer buffer = frame.getData();

                // Only the first frame after doStart logs and records its cost; resetting to -1
                // makes later frames skip this.
                if (firstFrameStartTime > 0) {
                    // 首帧耗时，单位 ms
                    Log.d(TAG, "MarioDepthCamera(0x"
                            + Integer.toHexString(mProductId) + ") first frame cost "
                            + (System.currentTimeMillis() - firstFrameStartTime) + " ms.");

                    // 记录首帧耗时
                    recordCameraCost("firstFrameCost",
                            (int) (System.currentTimeMillis() - firstFrameStartTime));

                    firstFrameStartTime = -1;
                }

                // A null or empty buffer skips the fps update and onFrame, but the frame is still
                // released below.
                if (null != buffer && buffer.remaining() > 0) {
                    // 记录实时帧率
                    mFpsTask.update();
                    // Sets little-endian order on the buffer before onFrame, so any multi-byte
                    // reads there use that order.
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    // onFrame may move the buffer position; the rewind after it returns it to 0,
                    // and the cast binds the call to Buffer.rewind(), which exists on every Java
                    // runtime.
                    onFrame(buffer);

                    ((Buffer) buffer).rewind();
                }

                frame.release();
            }
        } else {
            Log.d(TAG, getClass().getSimpleName()
                    + ".onFrameReady() isStarted=false");
        }
    }

    @Override
    public void release() {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false,
                    "release()", new Class[0], Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        // The superclass releases first; the stream is then destroyed inside the class lock so no
        // start, stop or pause runs against it at the same time.
        super.release();

        // A second release finds the stream null and does nothing more.
        if (null != depthStream) {
            long times = System.currentTimeMillis();

            synchronized (MarioDevice.class) {
                depthStream.destroy();
                depthStream = null;
            }

            Log.d(TAG, "mDepthStream.destroy(), mDepthStream = null, cost "
                    + (System.currentTimeMillis() - times) + " ms.");
        }
    }

    @Override
    public void faceAE(Map<String, Object> extras) {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{extras}, this, 支Asm, false,
                    "faceAE(java.util.Map)", new Class[]{Map.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        // Neither distance checking nor AE runs before a full start.
        if (!started) {
            Log.d(TAG, getClass().getSimpleName()
                    + ".faceAE(),but isStarted=false");

            return;
        }

        // 人脸远近检测
        DeviceSetting deviceSetting = CameraInterface.getInstance()
                .getDeviceSetting();
        // The distance step runs only when both LDP and face-distance optimization are enabled.
        if (deviceSetting.isS1OpenLdp() && deviceSetting.isS1FaceDisOptimizeLdp()) {
            // extras != null 表示 需要计算人脸距离
            if (null != extras && extras.containsKey("faceRegions")) {
                List<RectF> faceRegions = (List<RectF>) extras.get("faceRegions");

                if (null != faceRegions && !faceRegions.isEmpty()) {
                    AbsCameraImpl imp = (AbsCameraImpl) CameraInterface.getInstance();
                    if (null != device) {
                        // Only the first rectangle is used; a null or empty list skips this step.
                        RectF faceRegion = faceRegions.get(0);
                        if (!faceRegion.isEmpty()) {
                            lastFaceTime = System.currentTimeMillis();
                            // 人脸距离
                            float faceLeft = faceRegion.top;
                            // The normalized vertical span, top to top plus height, is scaled by
                            // the configured height and clamped to the frame; a bottom at or past
                            // the height becomes height minus 1.
                            float faceRight = faceRegion.top + faceRegion.height();
                            faceLeft *= ((DepthCameraParam) mCameraParam).height;
                            faceRight *= ((DepthCameraParam) mCameraParam).height;
                            faceLeft = faceLeft > 0 ? faceLeft : 0;
                            faceRight = faceRight < ((DepthCameraParam) mCameraParam).height ? faceRight : ((DepthCameraParam) mCameraParam).height - 1;
                            // Example: with height 480 and a rectangle from 0.25 to 0.75, the ends
                            // are 120 and 360, giving a span of 241 pixels.
                            float faceDistance = faceRight - faceLeft + 1;
                            // A larger span gives a smaller distance; if depthIntrin[0] were 300,
                            // 250 * 300 / 241 is about 311, inside the band, so the face mode
                            // stays as it was.
                            faceDistance = 250 * imp.mCameraParams.depthParam.intrinParam.depthIntrin[0] / faceDistance;
                            // Below 300 selects mode 1 and above 350 mode 2; values in between
                            // keep the last mode, so small changes near one threshold do not flip
                            // it back and forth.
                            if (faceDistance < lowFaceThreshold) {
                                device.setFaceEnable(1);
                            } else if (faceDistance > highFaceThreshold) {
                                device.setFaceEnable(2);
                            }
                        } else {
                            // An empty rectangle resets the mode to 0 only once more than 300 ms
                            // have passed since a face was last seen.
                            if (System.currentTimeMillis() - lastFaceTime > 300) {
                                device.setFaceEnable(0); // 都找不到人脸了也需要恢复默认
                            }
                        }
                    }
                }
            }
        }

        // The rest runs only when the depth face AE setting is on.
        if (!deviceSetting.isS1DepthFaceAe()) {
            return; // 开关没打开，不支持AE功能
        }
        // The count grows on every call that reaches here, so the region is computed on calls 3,
        // 6, 9 and so on.
        faceAeFrameCount += 1;
        // 每3帧一调
        if (faceAeFrameCount % 3 != 0) {
            return;
        }

        // extras为null 表示全屏AE
        RectF faceRegion = null;
        if (null != extras && extras.containsKey("faceRegions")) {
            List<RectF> faceRegions = (List<RectF>) extras.get("faceRegions");

            if (null != faceRegions && !faceRegions.isEmpty()) {
                faceRegion = faceRegions.get(0);
            }
        }
        if (faceRegion == null || faceRegion.isEmpty()) {
            // With no usable face the region is the middle 60 percent of the width at full height.
            faceRegion = new RectF(0.2f, 0f, 0.8f, 1f);
        }
        // Regions reaching outside the unit square are dropped, so a face partly off frame gets no
        // exposure update.
        if (faceRegion.left < 0 || faceRegion.right > 1 || faceRegion.top < 0 || faceRegion.bottom > 1) {
            return;
        }
        final RectF finalFaceRegion = faceRegion;
        if (CameraInterface.isDebuggable()) {
            Log.v(TAG, "slir-FaceAE.adjust() : faceRegion=" + finalFaceRegion);
        }
        // 计算 AE 区域坐标
        if (mHandler != null) {
            // Posted at the front of the queue so it runs ahead of other pending handler work;
            // nothing runs when mHandler is null.
            mHandler.postAtFrontOfQueue(new Runnable() {
                public static ChangeQuickRedirect 支Asm;

                @Override
                public void run() {
                    if (支Asm != null) {
                        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm,
                                false, "run()", new Class[0], Void.TYPE);
                        if (patchProxyResult.isSupported) {
                            return;
                        }
                    }
                    try {
                        // Example: a 640x480 frame with the default region gives left 128, top 0,
                        // right 512 and bottom 480.
                        float left = finalFaceRegion.left * ((DepthCameraParam) mCameraParam).width;
                        float top = finalFaceRegion.top * ((DepthCameraParam) mCameraParam).height;
                        float right = finalFaceRegion.right * ((DepthCameraParam) mCameraParam).width;
                        float bottom = finalFaceRegion.bottom * ((DepthCameraParam) mCameraParam).height;
                        // 坐标变换
                        float radio = com.alipay.zoloz.hardware.camera.utils.Math.divide(960, ((DepthCameraParam) mCameraParam).width);
                        int areaLeft = Math.round(left * radio);
                        int areaTop = Math.round(top * radio);
                        int areaRight = Math.round(right * radio);
                        int areaBottom = Math.round(bottom * radio);

                        if (CameraInterface.isDebuggable()) {
                            Log.v(TAG, "slir-FaceAE.adjust() : setRoiArea=(" + areaLeft + "," + areaTop + "," + areaRight + "," + areaBottom + ")");
                        }

                        synchronized (MarioDevice.class) {
                            Device currentDevice = device;
                        }
                    } catch (Throwable t) {
                        // Any exception while computing the region is logged and the call ends.
                        Log.w(TAG, t);
                    }
                }
            });
        }
    }
}
