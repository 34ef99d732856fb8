/*
 * Drives one Camera2 color camera as a process-wide singleton through an UNINIT, INIT, RUNNING,
 * STOPPED state machine. open picks a front-facing camera and starts the asynchronous device open.
 * start then builds a preview surface and two YUV ImageReader targets, creates a capture session
 * and sends a repeating request from the builder that matches the scan mode. Opening and closing
 * finish in device callbacks, so the pending flags guarded by cameraLock let a start or open that
 * arrives too early be replayed from onOpened or onClosed. Each completed capture becomes a face
 * rectangle that goes to the registered listener and to the depth device, while frames reach
 * listeners through the shared Camera2ImageHandler.
 */
package com.dorvotec.depthlib;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.dorvotec.depthlib.Camera2.Camera2ImageHandler;
import com.dorvotec.depthlib.Camera2.Camera2Listener;
import com.dorvotec.depthlib.Camera2.CameraConfig;
import com.dorvotec.depthlib.Camera2.CoordinateTransformer2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AntColorDevice {
    public static final String FACE_DETECTION_OFF = "off";
    public static final String FACE_DETECTION_ON = "on";
    private static final String TAG = "AntColorDevice";
    /**
     * Fixed sensor crop written to the preview request only when the active array reports right
     * 2592 and bottom 1944; other sensors keep the template crop.
     */
    private static final Rect cropRegion = new Rect(192, 208, 2368, 1840);
    /**
     * Values written to the vendor force-face-3A request key in configCaptureRequest, chosen by
     * useIspFaceAe.
     */
    private static final int[] forceFace3aOff = {0};
    private static final int[] forceFace3aOn = {1};
    /**
     * Single instance created by getInstance and cleared by release.
     */
    private static AntColorDevice sharedInstance;
    /**
     * Requested stream sizes from setCapSizes. When null, start falls back to 640x480 for faces
     * and 1920x1080 for codes, and the capture callback uses 640x480 as the image size when
     * flipping face bounds.
     */
    private Size faceSize, codeSize;
    private SurfaceTexture previewTexture;
    private Surface previewSurface;
    private ImageReader faceImageReader, codeImageReader;
    /**
     * Characteristics of the opened camera, set in open and cleared in close;
     * configCaptureRequest, getFocusModeRequest and the metering mapper all read it.
     */
    private CameraCharacteristics characteristics;
    /**
     * Single-entry AE region array reused by setParameters across crop changes.
     */
    private MeteringRectangle[] focusAreas;
    /**
     * Preview-to-sensor mapper rebuilt on each start that finds a device;
     * toSensorMeteringRectangle needs it, so metering works only after such a start.
     */
    private CoordinateTransformer2 coordinateMapper;
    private CameraDevice cameraDevice;
    private int cameraIndex = -1;
    private Handler backgroundHandler;
    /**
     * Current state: open moves UNINIT to INIT, onConfigured or a restart moves to RUNNING, stop
     * moves to STOPPED, and close or onClosed returns to UNINIT.
     */
    private Camera2StateMachine state;
    private CameraManager cameraManager;
    /**
     * defaultParameters holds the model defaults; localParams is the working copy edited by
     * setCameraScanMode and setParameters and shared with the dispatcher as its config.
     */
    private CameraConfig defaultParameters, localParams;
    private Map<Integer, CaptureRequest.Builder> requestBuilders = new HashMap();
    private Camera2ImageHandler listenerDispatcher;
    private Camera2Listener cameraListener = null;
    /**
     * One zero-sized rectangle with weight 0, used by getFocusModeRequest to reset the AF and AE
     * regions.
     */
    private MeteringRectangle[] defaultRegions = new MeteringRectangle[]{new MeteringRectangle(0, 0, 0, 0, 0)};
    private AntColorDeviceDeviceModel deviceModel;
    /**
     * Set by start when the device has not opened yet; onOpened clears it and calls start again.
     */
    private boolean cameraOpenPending = false;
    /**
     * Set by open when the state is not UNINIT; onClosed clears it and retries open with the saved
     * preview texture.
     */
    private boolean cameraWaitingForOpen = false;
    /**
     * Set when close() runs after open() but before onOpened. onOpened then closes the device
     * instead of keeping it; onError or onDisconnected, which come instead of onOpened when the
     * open fails, clear it.
     */
    private boolean cameraClosePending = false;
    /**
     * Last flags passed to start, kept so the replays from onOpened and setCameraScanMode reuse
     * them; keepFaceMode picks auto or manual exposure for the code builder.
     */
    private boolean keepFaceMode = true;
    private boolean useIspFaceAe = true;
    /**
     * Read from a vendor characteristic key in open, default 1; the value 2 keeps the code
     * ImageReader out of the session and pins the active builder to the preview builder.
     */
    private int camType = 1;
    private long previewStartTime = -1;
    private long startTime = -1;
    /**
     * Manual exposure used by the code builder when keepFaceMode is false; exposure is in
     * nanoseconds, so 10690000 is 10.69 ms.
     */
    private int sensitivity = 25;
    private long exposureTime = 10690000;
    private long frameCount = 0;
    /**
     * Last accepted face box in preview-image coordinates, forwarded to the depth device; it is
     * reset to zeros when a frame has no faces and kept unchanged when a detected box fails the
     * bounds check.
     */
    RectF mFace_rect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    /**
     * Fetched lazily from DorvoTecDevice.getExistInstance on the first result after the depth
     * device exists.
     */
    private DorvoTecDevice depthDevice = null;
    /**
     * Runs for each frame of the repeating request on backgroundHandler.
     */
    private final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            if (AntColorDevice.this.listenerDispatcher != null) {
                // Tick to the dispatcher for every completed frame, independent of the face
                // handling below.
                AntColorDevice.this.listenerDispatcher.notifyPreviewFrame();
            }
            if (result != null) {
                float[] irFaceRect = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
                RectF face_rect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
                // Face list and crop region come from the metadata of this frame.
                Face[] facearray = result.get(CaptureResult.STATISTICS_FACES);
                Rect cropregion = result.get(CaptureResult.SCALER_CROP_REGION);
                // No faces: the stored box is replaced by an all-zero box.
                if (facearray == null || facearray.length <= 0) {
                    AntColorDevice.this.mFace_rect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
                } else {
                    // Scale from sensor crop height to a 480-line image; with the fixed crop (top
                    // 208, bottom 1840) the height is 1632 and the scaler is 3.4.
                    float scaler = ((float) (cropregion.bottom - cropregion.top)) / 480.0f;
                    // Only the first reported face is used.
                    Rect bound = facearray[0].getBounds();
                    irFaceRect[0] = ((float) bound.left) / scaler;
                    irFaceRect[1] = ((float) bound.top) / scaler;
                    irFaceRect[2] = ((float) bound.right) / scaler;
                    irFaceRect[3] = ((float) bound.bottom) / scaler;
                    Size img_res;
                    if (AntColorDevice.this.faceSize != null) {
                        img_res = AntColorDevice.this.faceSize;
                    } else {
                        img_res = new Size(640, 480);
                    }
                    // flip the vertical bounds into image coordinates
                    float y1 = irFaceRect[1];
                    float y2 = irFaceRect[3];
                    irFaceRect[1] = ((float) img_res.getHeight()) - y2;
                    irFaceRect[3] = ((float) img_res.getHeight()) - y1;
                    // The axes are swapped so the box turns a quarter: sensor x becomes top and
                    // bottom, the flipped y becomes left and right. Example: bounds (340, 680,
                    // 1020, 1360) divided by 3.4 give (100, 200, 300, 400); with height 480 the y
                    // values become 80 and 280, so face_rect is (80, 100, 280, 300).
                    face_rect.left = irFaceRect[1];
                    face_rect.top = irFaceRect[0];
                    face_rect.right = irFaceRect[3];
                    face_rect.bottom = irFaceRect[2];
                    // Accepts the box only when every edge is positive and top exceeds 80; the
                    // example above (top 100) is stored, while a box with top 60 would leave
                    // mFace_rect at its previous value.
                    if (face_rect.left > 0.0f && face_rect.top > 80.0f && face_rect.right > 0.0f && face_rect.bottom > 0.0f) {
                        AntColorDevice.this.mFace_rect.left = irFaceRect[1];
                        AntColorDevice.this.mFace_rect.top = irFaceRect[0];
                        AntColorDevice.this.mFace_rect.right = irFaceRect[3];
                        AntColorDevice.this.mFace_rect.bottom = irFaceRect[2];
                    }
                }
                // The listener gets face_rect for every frame, including a box that failed the
                // check above and an all-zero box when no face is reported.
                if (AntColorDevice.this.cameraListener != null) {
                    AntColorDevice.this.cameraListener.onIspFaceDetect(face_rect);
                }
                // A snapshot of mFace_rect is taken under its monitor and handed to the depth
                // device with a null first argument.
                synchronized (AntColorDevice.this.mFace_rect) {
                    float[] colorRoiArr = new float[]{AntColorDevice.this.mFace_rect.left, AntColorDevice.this.mFace_rect.top, AntColorDevice.this.mFace_rect.right, AntColorDevice.this.mFace_rect.bottom};
                    if (AntColorDevice.this.depthDevice == null) {
                        AntColorDevice.this.depthDevice = DorvoTecDevice.getExistInstance();
                    }
                    if (AntColorDevice.this.depthDevice != null) {
                        AntColorDevice.this.depthDevice.setFaceRegion(null, colorRoiArr);
                    }
                }
            }
        }

        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
        }

        @Override
        public void onCaptureBufferLost(CameraCaptureSession session, CaptureRequest request, Surface target, long frameNumber) {
            super.onCaptureBufferLost(session, request, target, frameNumber);
        }
    };
    /**
     * Guards cameraDevice and the pending flags between the public synchronized methods and the
     * device callbacks on backgroundHandler; the callbacks release it before calling start or
     * open, which take it again.
     */
    private final Lock cameraLock = new ReentrantLock();
    /**
     * Builder currently driving the repeating request: previewBuilder for face mode or camType 2,
     * codeBuilder for code mode.
     */
    private CaptureRequest.Builder activeBuilder = null;
    private CaptureRequest.Builder previewBuilder = null;
    private CaptureRequest.Builder codeBuilder = null;
    private CameraCaptureSession captureSession = null;
    /**
     * Device lifecycle callbacks delivered on backgroundHandler.
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            StringBuilder stringBuilder = new StringBuilder("stateCallback-> onOpened, mCameraOpenPending=");
            stringBuilder.append(AntColorDevice.this.cameraOpenPending);
            AntColorDevice.this.cameraLock.lock();
            // close() ran while the open was in flight, so the new device is closed at once and
            // never stored.
            if (AntColorDevice.this.cameraClosePending) {
                AntColorDevice.this.cameraClosePending = false;
                AntColorDevice.this.cameraLock.unlock();
                cameraDevice.close();
                return;
            }
            AntColorDevice.this.cameraDevice = cameraDevice;
            // A start() that arrived before the device opened is replayed here with the saved
            // flags; the lock is dropped first because start locks it again.
            if (AntColorDevice.this.cameraOpenPending) {
                AntColorDevice.this.cameraOpenPending = false;
                AntColorDevice.this.cameraLock.unlock();
                AntColorDevice.this.start(AntColorDevice.this.keepFaceMode, AntColorDevice.this.useIspFaceAe);
                return;
            }
            AntColorDevice.this.cameraLock.unlock();
        }

        @Override
        public void onClosed(CameraDevice cameraDevice) {
            StringBuilder stringBuilder = new StringBuilder("stateCallback-> onClosed, mCameraWaitingForOpen=");
            stringBuilder.append(AntColorDevice.this.cameraWaitingForOpen);
            AntColorDevice.this.cameraLock.lock();
            // Each device close reaches this callback and sets UNINIT, including the close from
            // close() that left the state as STOPPED.
            AntColorDevice.this.state = Camera2StateMachine.UNINIT;
            // An open() rejected while the old device was closing is retried now that the state
            // allows it.
            if (AntColorDevice.this.cameraWaitingForOpen) {
                AntColorDevice.this.cameraWaitingForOpen = false;
                AntColorDevice.this.cameraLock.unlock();
                AntColorDevice.this.open(AntColorDevice.this.previewTexture);
                return;
            }
            AntColorDevice.this.cameraLock.unlock();
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            AntColorDevice.this.cameraLock.lock();
            AntColorDevice.this.cameraClosePending = false;
            // Closes the stored device but leaves the field set; onClosed then resets the state to
            // UNINIT.
            if (AntColorDevice.this.cameraDevice != null) {
                AntColorDevice.this.cameraDevice.close();
            }
            AntColorDevice.this.cameraLock.unlock();
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            AntColorDevice.this.cameraLock.lock();
            AntColorDevice.this.cameraClosePending = false;
            // Unlike onDisconnected, the field is also cleared, so a later start sees no device
            // and waits for onOpened.
            if (AntColorDevice.this.cameraDevice != null) {
                AntColorDevice.this.cameraDevice.close();
                AntColorDevice.this.cameraDevice = null;
            }
            AntColorDevice.this.cameraLock.unlock();
        }
    };
    /**
     * Rebuilt with the on and off strings in configCaptureRequest whenever the camera reports face
     * detection support.
     */
    private List<String> faceDetectionModes = new ArrayList();

    /**
     * Only stores the texture; open replaces it with its own argument, and onClosed reopens with
     * the stored one.
     */
    public void setPreviewSurface(SurfaceTexture surfaceTexture) {
        this.previewTexture = surfaceTexture;
    }

    /**
     * Null arguments keep the previous size. New sizes take effect the next time start builds a
     * session from INIT, not on a restart from STOPPED.
     */
    public void setCapSizes(Size face_size, Size code_size) {
        StringBuilder stringBuilder = new StringBuilder("setCapSizes(faceSize=");
        stringBuilder.append(face_size);
        stringBuilder.append(", codeSize=");
        stringBuilder.append(code_size);
        stringBuilder.append(")");
        if (face_size != null) {
            this.faceSize = face_size;
        }
        if (code_size != null) {
            this.codeSize = code_size;
        }
    }

    /**
     * Returns null for a null context without creating anything; otherwise creates the instance
     * once with the only device model, and later contexts are ignored.
     */
    public static synchronized AntColorDevice getInstance(Context context) {
        AntColorDevice antColorDevice;
        synchronized (AntColorDevice.class) {
            if (context == null) {
                antColorDevice = null;
            } else {
                if (sharedInstance == null) {
                    sharedInstance = new AntColorDevice(context, AntColorDeviceDeviceModel.Dragonfly_F6_MT8788);
                }
                antColorDevice = sharedInstance;
            }
        }
        return antColorDevice;
    }

    /**
     * Returns the instance without creating one, so it is null before getInstance or after
     * release.
     */
    public static synchronized AntColorDevice getExistInstance() {
        AntColorDevice antColorDevice;
        synchronized (AntColorDevice.class) {
            antColorDevice = sharedInstance;
        }
        return antColorDevice;
    }

    /**
     * Ignored when camType is 2 or the mode is already set. SCAN_CODE sets 1920x1080 and SCAN_FACE
     * sets 640x480 capture and preview sizes; any other string is stored without size changes.
     */
    public synchronized void setCameraScanMode(String mode) {
        if (!(this.camType == 2 || mode.equals(this.localParams.cameraId))) {
            this.localParams.cameraId = mode;
            if (mode.equals("SCAN_CODE")) {
                this.localParams.captureSize = new Size(1920, 1080);
                this.localParams.setPreviewSize(new Size(1920, 1080));
            } else if (mode.equals("SCAN_FACE")) {
                this.localParams.captureSize = new Size(640, 480);
                this.localParams.setPreviewSize(new Size(640, 480));
            }
            // Restart while running: stop sets STOPPED, and close closes the device but leaves
            // STOPPED, so open only sets cameraWaitingForOpen and start only sets
            // cameraOpenPending. onClosed then calls open, and onOpened calls start from INIT,
            // which builds a fresh session for the new mode.
            if (this.state == Camera2StateMachine.RUNNING) {
                stop();
                close();
                open(this.previewTexture);
                start(this.keepFaceMode, this.useIspFaceAe);
            }
        }
    }

    /**
     * Returns -1 for a null texture, for a state other than UNINIT (which queues a retry through
     * cameraWaitingForOpen), or when the lookup or openCamera throws; otherwise returns 0 with the
     * state INIT while the device opens asynchronously.
     */
    public synchronized int open(SurfaceTexture surfaceTexture) {
        int i;
        StringBuilder stringBuilder = new StringBuilder(">open called, mState=");
        stringBuilder.append(this.state);
        stringBuilder.append(", mCameraDevice=");
        stringBuilder.append(this.cameraDevice);
        stringBuilder.append(",texture=");
        stringBuilder.append(surfaceTexture);
        if (surfaceTexture == null) {
            i = -1;
        } else {
            this.previewTexture = surfaceTexture;
            if (this.state != Camera2StateMachine.UNINIT) {
                stringBuilder = new StringBuilder("wrong state to open RGB camera, mState=");
                stringBuilder.append(this.state);
                this.cameraWaitingForOpen = true;
                i = -1;
            } else {
                try {
                    StreamConfigurationMap map;
                    int idx = 0;
                    // The id list is queried again on each loop pass; its length is taken once
                    // here.
                    int length = this.cameraManager.getCameraIdList().length;
                    String cameraId;
                    CameraCharacteristics characteristics = null;
                    // look for the first camera with LENS_FACING == 0
                    while (true) {
                        // Exhausting the list leaves cameraId null and characteristics from the
                        // last camera checked, which the fallback below replaces.
                        if (idx >= length) {
                            cameraId = null;
                            break;
                        }
                        cameraId = this.cameraManager.getCameraIdList()[idx];
                        characteristics = this.cameraManager.getCameraCharacteristics(cameraId);
                        Integer supportFace = characteristics.get(CameraCharacteristics.LENS_FACING);
                        // LENS_FACING value 0 is LENS_FACING_FRONT.
                        if (supportFace != null && supportFace == 0) {
                            break;
                        }
                        idx++;
                    }
                    stringBuilder = new StringBuilder("get camera num: ");
                    stringBuilder.append(length);
                    stringBuilder.append(", open cameraId: ");
                    stringBuilder.append(cameraId);
                    // Without a front camera, the configured orientation number is used as the
                    // camera id; with the default orientation 1 this opens camera "1".
                    if (cameraId == null) {
                        stringBuilder = new StringBuilder("no front camera found. fall back to camera:");
                        stringBuilder.append(this.localParams.orientation);
                        cameraId = Integer.toString(this.localParams.orientation);
                        characteristics = this.cameraManager.getCameraCharacteristics(cameraId);
                    }
                    // Stored for configCaptureRequest and the metering mapper even when it came
                    // from the fallback lookup.
                    this.characteristics = characteristics;
                    if (characteristics != null) {
                        map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                        assert map != null;
                        this.localParams.fps = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE).intValue();
                    }
                    CameraCharacteristics cameraCharacteristics = this.cameraManager.getCameraCharacteristics(cameraId);
                    // Scans the vendor keys for the camtype entry; its first int replaces camType,
                    // otherwise the previous value stays.
                    for (CameraCharacteristics.Key<?> key : cameraCharacteristics.getKeys()) {
                        if (key.getName().equals("com.alipay.zoloz.hardware.camtype")) {
                            this.camType = ((int[]) cameraCharacteristics.get(key))[0];
                            break;
                        }
                    }
                    stringBuilder = new StringBuilder("com.alipay.zoloz.hardware.camtype=");
                    stringBuilder.append(this.camType);
                    // stateCallback and backgroundHandler receive the outcome; the method does not
                    // wait for it.
                    this.cameraManager.openCamera(cameraId, this.stateCallback, this.backgroundHandler);
                } catch (Throwable th) {
                    // Any throwable from the lookup or openCamera is reported to listeners as
                    // OPEN_ERROR and leaves the state UNINIT.
                    this.listenerDispatcher.notifyError(Camera2Listener.Camera2StateError.OPEN_ERROR, th.getMessage());
                    stringBuilder = new StringBuilder("open camera2 failed!");
                    stringBuilder.append(th);
                    return -1;
                }
                this.state = Camera2StateMachine.INIT;
                i = 0;
            }
        }
        return i;
    }

    /**
     * Returns -1 when the state is neither INIT nor STOPPED, when the preview texture is null on
     * the INIT path, or when a restart from STOPPED fails. It returns 0 when the call is deferred
     * until the device opens or once the INIT path has run. RUNNING is reached later in
     * onConfigured for a new session, or here for a restart.
     */
    public synchronized int start(boolean keepFaceMode, boolean useIspFaceAe) {
        int i = -1;
        this.keepFaceMode = keepFaceMode;
        this.useIspFaceAe = useIspFaceAe;
        StringBuilder stringBuilder = new StringBuilder(">start called, mState=");
        stringBuilder.append(this.state);
        stringBuilder.append(", mCameraDevice=");
        stringBuilder.append(this.cameraDevice);
        stringBuilder.append(", mSurfaceTexture=");
        stringBuilder.append(this.previewTexture);
        if (this.state == Camera2StateMachine.INIT || this.state == Camera2StateMachine.STOPPED) {
            this.cameraLock.lock();
            // Device not open yet: the call is remembered so onOpened repeats it.
            if (this.cameraDevice == null) {
                this.cameraOpenPending = true;
                this.cameraLock.unlock();
                i = 0;
            } else {
                this.cameraLock.unlock();
                // Width and height are swapped, so the mapper's preview space is the rotated
                // preview (480 by 640 for a 640x480 preview).
                Rect previewRect = new Rect(0, 0, this.localParams.previewSize.getHeight(), this.localParams.previewSize.getWidth());
                if (this.characteristics != null) {
                    this.coordinateMapper = new CoordinateTransformer2(this.characteristics, new RectF(previewRect));
                }
                // Restart path: the session and builders from the earlier start are reused, and
                // only the repeating request is sent again.
                if (this.state == Camera2StateMachine.STOPPED) {
                    try {
                        if (this.camType == 2 || this.localParams.cameraId.equals("SCAN_FACE")) {
                            this.activeBuilder = this.previewBuilder;
                        } else {
                            this.activeBuilder = this.codeBuilder;
                        }
                        // configCaptureRequest writes both builders, so the reused code builder is
                        // refreshed too.
                        configCaptureRequest(this.previewBuilder, this.characteristics);
                        stringBuilder = new StringBuilder("start to setRepeatingRequest, SceneMode=");
                        stringBuilder.append(this.localParams.cameraId);
                        this.captureSession.setRepeatingRequest(this.activeBuilder.build(), this.captureCallback, this.backgroundHandler);
                    } catch (CameraAccessException e) {
                        this.listenerDispatcher.notifyError(Camera2Listener.Camera2StateError.START_ERROR, e.getMessage());
                        e.getStackTrace();
                        return i;
                    }
                    this.frameCount = 0;
                    this.state = Camera2StateMachine.RUNNING;
                    i = 0;
                } else if (this.previewTexture == null) {
                    stringBuilder = new StringBuilder("start fail , mState=");
                    stringBuilder.append(this.state);
                    stringBuilder.append(", because mSurfaceTexture is null");
                } else {
                    try {
                        Size faceIsZSD;
                        Size captureSize;
                        // INIT path, which creates new surfaces, readers, builders and a session;
                        // startTime is later handed to the dispatcher as openTime.
                        this.startTime = System.currentTimeMillis();
                        if (this.faceSize != null) {
                            faceIsZSD = this.faceSize;
                        } else {
                            faceIsZSD = new Size(640, 480);
                        }
                        if (this.codeSize != null) {
                            captureSize = this.codeSize;
                        } else {
                            captureSize = new Size(1920, 1080);
                        }
                        // The preview buffer matches the face stream size.
                        this.previewTexture.setDefaultBufferSize(faceIsZSD.getWidth(), faceIsZSD.getHeight());
                        this.previewSurface = new Surface(this.previewTexture);
                        // Template 1 is TEMPLATE_PREVIEW; both builders start from it and differ
                        // only in target surface and in the settings from configCaptureRequest.
                        this.previewBuilder = this.cameraDevice.createCaptureRequest(1);
                        this.codeBuilder = this.cameraDevice.createCaptureRequest(1);
                        // Format 35 is YUV_420_888, with at most two images held per reader; both
                        // readers deliver to the dispatcher on backgroundHandler.
                        this.faceImageReader = ImageReader.newInstance(faceIsZSD.getWidth(), faceIsZSD.getHeight(), 35, 2);
                        this.codeImageReader = ImageReader.newInstance(captureSize.getWidth(), captureSize.getHeight(), 35, 2);
                        List<Surface> targetSurfaces = new ArrayList();
                        // The preview surface joins the session and the preview request only when
                        // FeatureFlags.SHOW_PREVIEW is set.
                        if (FeatureFlags.SHOW_PREVIEW) {
                            targetSurfaces.add(this.previewSurface);
                        }
                        targetSurfaces.add(this.faceImageReader.getSurface());
                        // With camType 2 the code reader is not a session output, and its builder
                        // is then never made active.
                        if (this.camType != 2) {
                            targetSurfaces.add(this.codeImageReader.getSurface());
                        }
                        this.faceImageReader.setOnImageAvailableListener(this.listenerDispatcher, this.backgroundHandler);
                        this.codeImageReader.setOnImageAvailableListener(this.listenerDispatcher, this.backgroundHandler);
                        // The preview builder feeds the face reader, and the preview when shown;
                        // the code builder feeds only the code reader.
                        this.previewBuilder.addTarget(this.faceImageReader.getSurface());
                        if (FeatureFlags.SHOW_PREVIEW) {
                            this.previewBuilder.addTarget(this.previewSurface);
                        }
                        this.codeBuilder.addTarget(this.codeImageReader.getSurface());
                        // Resets the dispatcher for a new stream: clears its stop flags, creates
                        // its two worker threads if missing, drops queued frames and starts any
                        // thread that is not running.
                        Camera2ImageHandler dispatcher = this.listenerDispatcher;
                        dispatcher.released = false;
                        dispatcher.stopped = false;
                        if (dispatcher.hashThread == null) {
                            dispatcher.hashThread = dispatcher.new HashThread("HashThread");
                        }
                        if (dispatcher.callbackThread == null) {
                            dispatcher.callbackThread = dispatcher.new CallbackThread("CallbackThread");
                        }
                        dispatcher.imageQueue.clear();
                        dispatcher.frameBufferQueue.clear();
                        if (!dispatcher.hashThread.isAlive()) {
                            dispatcher.hashThread.start();
                        }
                        if (!dispatcher.callbackThread.isAlive()) {
                            dispatcher.callbackThread.start();
                        }
                        // The session completes asynchronously; with a null handler the callbacks
                        // use the calling thread's Looper.
                        this.cameraDevice.createCaptureSession(targetSurfaces, new CameraCaptureSession.StateCallback() {
                            @Override
                            public void onConfigured(CameraCaptureSession session) {
                                StringBuilder stringBuilder;
                                // If the device was closed while configuring, the session is
                                // ignored and the state stays INIT.
                                if (AntColorDevice.this.cameraDevice != null) {
                                    AntColorDevice.this.captureSession = session;
                                    AntColorDevice.this.configCaptureRequest(AntColorDevice.this.previewBuilder, AntColorDevice.this.characteristics);
                                    stringBuilder = new StringBuilder(">start preview called, mState=");
                                    stringBuilder.append(AntColorDevice.this.state);
                                    stringBuilder.append("getScanMode()=");
                                    stringBuilder.append(AntColorDevice.this.localParams.cameraId);
                                    if (AntColorDevice.this.cameraDevice != null) {
                                        AntColorDevice.this.previewStartTime = System.currentTimeMillis();
                                        Camera2ImageHandler dispatcher = AntColorDevice.this.listenerDispatcher;
                                        // Timing handed to the dispatcher: openTime from start,
                                        // and streamStartTime from the moment the session is
                                        // configured.
                                        dispatcher.openTime = AntColorDevice.this.startTime;
                                        dispatcher.streamStartTime = AntColorDevice.this.previewStartTime;
                                        // Builder choice: camType 2 or SCAN_FACE use the preview
                                        // builder and SCAN_CODE uses the code builder; any other
                                        // mode keeps the previous activeBuilder.
                                        if (AntColorDevice.this.camType == 2) {
                                            AntColorDevice.this.activeBuilder = AntColorDevice.this.previewBuilder;
                                        } else if (AntColorDevice.this.localParams.cameraId.equals("SCAN_FACE")) {
                                            AntColorDevice.this.activeBuilder = AntColorDevice.this.previewBuilder;
                                        } else if (AntColorDevice.this.localParams.cameraId.equals("SCAN_CODE")) {
                                            AntColorDevice.this.activeBuilder = AntColorDevice.this.codeBuilder;
                                        }
                                        try {
                                            AntColorDevice.this.captureSession.setRepeatingRequest(AntColorDevice.this.activeBuilder.build(), AntColorDevice.this.captureCallback, AntColorDevice.this.backgroundHandler);
                                            // Only a successful request moves the state to
                                            // RUNNING; on failure it stays INIT.
                                            AntColorDevice.this.state = Camera2StateMachine.RUNNING;
                                        } catch (CameraAccessException camera2AccessExceptionSetRepeating) {
                                            AntColorDevice.this.listenerDispatcher.notifyError(Camera2Listener.Camera2StateError.START_ERROR, camera2AccessExceptionSetRepeating.getMessage());
                                            camera2AccessExceptionSetRepeating.printStackTrace();
                                        } catch (IllegalStateException ilStateExceptionSetRepeating) {
                                            ilStateExceptionSetRepeating.printStackTrace();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onConfigureFailed(CameraCaptureSession session) {
                                // Reported to listeners as CONFIG_ERROR; the state stays INIT.
                                AntColorDevice.this.listenerDispatcher.notifyError(Camera2Listener.Camera2StateError.CONFIG_ERROR, "");
                            }
                        }, null);
                    } catch (CameraAccessException e) {
                        this.listenerDispatcher.notifyError(Camera2Listener.Camera2StateError.START_ERROR, e.getMessage());
                        e.printStackTrace();
                    } catch (IllegalArgumentException camera2IAE) {
                        camera2IAE.printStackTrace();
                    } catch (Throwable th2) {
                        th2.printStackTrace();
                    }
                    // The result here only means the session request was attempted; the outcome
                    // arrives through the state and listener errors.
                    i = 0;
                }
            }
        }
        return i;
    }

    /**
     * Only a RUNNING camera changes state: it becomes STOPPED and pause empties the dispatcher
     * queues, leaving the capture session and its request as they are. In any other state the call
     * only cancels a deferred start.
     */
    public synchronized void stop() {
        StringBuilder stringBuilder = new StringBuilder(">stop called, mState=");
        stringBuilder.append(this.state);
        this.cameraLock.lock();
        if (this.state != Camera2StateMachine.RUNNING) {
            this.cameraOpenPending = false;
            this.cameraLock.unlock();
        } else {
            this.state = Camera2StateMachine.STOPPED;
            pause();
            this.cameraLock.unlock();
            // Timestamps are reset so the next start records fresh ones.
            this.startTime = -1;
            this.previewStartTime = -1;
        }
    }

    /**
     * Drops frames waiting in the dispatcher; any throwable, such as after release has cleared the
     * dispatcher, is swallowed.
     */
    protected void pause() {
        StringBuilder stringBuilder = new StringBuilder(">pause called, mState=");
        stringBuilder.append(this.state);
        stringBuilder.append(", and will stopRepeating");
        try {
            Camera2ImageHandler dispatcher = this.listenerDispatcher;
            dispatcher.frameBufferQueue.clear();
            dispatcher.imageQueue.clear();
        } catch (Throwable th) {
        }
    }

    protected void resume() {
    }

    /**
     * Stops first unless already STOPPED, then closes the device. With a device, the state is left
     * for onClosed to reset to UNINIT; without one, the state becomes UNINIT now, and if an open
     * was in flight (INIT), cameraClosePending makes onOpened close the late device. Readers are
     * detached from the dispatcher and closed, and characteristics is cleared.
     */
    public synchronized void close() {
        StringBuilder stringBuilder = new StringBuilder(">close called, mState=");
        stringBuilder.append(this.state);
        stringBuilder.append(", mCameraDevice=");
        stringBuilder.append(this.cameraDevice);
        if (this.state != Camera2StateMachine.STOPPED) {
            stop();
            // Leaving a non-STOPPED state also cancels any reopen queued by open().
            this.cameraWaitingForOpen = false;
        }
        this.cameraLock.lock();
        if (this.cameraDevice != null) {
            this.cameraDevice.close();
            this.cameraDevice = null;
        } else {
            this.cameraClosePending = this.state == Camera2StateMachine.INIT;
            this.state = Camera2StateMachine.UNINIT;
        }
        this.cameraLock.unlock();
        if (this.faceImageReader != null) {
            this.faceImageReader.setOnImageAvailableListener(null, null);
            this.faceImageReader.close();
            this.faceImageReader = null;
        }
        if (this.codeImageReader != null) {
            this.codeImageReader.setOnImageAvailableListener(null, null);
            this.codeImageReader.close();
            this.codeImageReader = null;
        }
        this.characteristics = null;
    }

    /**
     * After release this object has no dispatcher, and the next getInstance builds a new instance.
     */
    public void release() {
        close();
        sharedInstance = null;
        this.listenerDispatcher = null;
    }

    /**
     * Returns a clone so callers can edit it without touching the defaults.
     */
    public synchronized CameraConfig getDefaultParameters() {
        return (CameraConfig) this.defaultParameters.clone();
    }

    /**
     * Only a changed crop region has an immediate effect while running: it is mapped to sensor
     * space and sent as the single AE region of the active builder, with parameters.zoom passed as
     * the metering weight. The other fields are copied into localParams and read by later open or
     * start calls.
     */
    public synchronized void setParameters(CameraConfig parameters) {
        if (!this.localParams.cropRegion.equals(parameters.cropRegion)) {
            Rect cropRect = parameters.cropRegion;
            this.localParams.setCropRegion(parameters.cropRegion, parameters.zoom);
            if (this.state == Camera2StateMachine.RUNNING && this.activeBuilder != null) {
                MeteringRectangle area = getFocusArea((float) cropRect.left, (float) cropRect.top, (float) cropRect.width(), (float) cropRect.height(), parameters.zoom, false);
                // CONTROL_MODE 1 is AUTO, so the region applies under regular 3A rather than a
                // scene mode.
                this.activeBuilder.set(CaptureRequest.CONTROL_MODE, 1);
                if (this.focusAreas == null) {
                    this.focusAreas = new MeteringRectangle[]{area};
                } else {
                    this.focusAreas[0] = area;
                }
                this.activeBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, this.focusAreas);
                try {
                    this.captureSession.setRepeatingRequest(this.activeBuilder.build(), this.captureCallback, this.backgroundHandler);
                } catch (CameraAccessException | IllegalStateException e) {
                    StringBuilder stringBuilder = new StringBuilder("send repeating request error:");
                    stringBuilder.append(e.getMessage());
                }
            }
        }
        // Changing cameraId here does not restart streaming, unlike setCameraScanMode.
        if (!this.localParams.cameraId.equals(parameters.cameraId)) {
            this.localParams.cameraId = parameters.cameraId;
        }
        if (this.localParams.mirrored != parameters.mirrored) {
            this.localParams.mirrored = parameters.mirrored;
        }
        if (!this.localParams.captureSize.equals(parameters.captureSize)) {
            this.localParams.captureSize = parameters.captureSize;
        }
        if (!this.localParams.previewSize.equals(parameters.previewSize)) {
            this.localParams.setPreviewSize(parameters.previewSize);
        }
        if (this.localParams.displayRotation != parameters.displayRotation) {
            this.localParams.displayRotation = parameters.displayRotation;
        }
        if (this.localParams.orientation != parameters.orientation) {
            this.localParams.orientation = parameters.orientation;
        }
        // The dispatcher holds the same localParams object from here on.
        this.listenerDispatcher.config = this.localParams;
    }

    /**
     * Switches the preview builder to continuous-picture AF (mode 4, or the first supported mode),
     * resets the AF and AE regions to defaultRegions, then repeats that request. Needs a
     * configured session and characteristics; unlike setParameters it is not synchronized.
     */
    public void clearAeArea() {
        CaptureRequest request = getFocusModeRequest(this.previewBuilder, 4);
        try {
            this.captureSession.setRepeatingRequest(request, this.captureCallback, this.backgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            StringBuilder stringBuilder = new StringBuilder("send repeating request error:");
            stringBuilder.append(e.getMessage());
        }
    }

    public synchronized CameraConfig getParameters() {
        // Clone, so edits by the caller have no effect until they are passed to setParameters.
        return (CameraConfig) this.localParams.clone();
    }

    /**
     * The listener is added to the dispatcher for frames and errors, and the most recently
     * registered one also receives onIspFaceDetect from captureCallback.
     */
    public synchronized void registerListener(Camera2Listener listener) {
        this.listenerDispatcher.addListener(listener);
        this.cameraListener = listener;
    }

    public synchronized void unregisterListener(Camera2Listener listener) {
        this.listenerDispatcher.removeListener(listener);
    }

    /**
     * Maps a preview rectangle given as origin and size to a sensor MeteringRectangle whose weight
     * is scanMode.
     */
    public MeteringRectangle getFocusArea(float px, float py, float fw, float fh, int scanMode, boolean byOperator) {
        return byOperator ? toSensorMeteringRectangle(px, py, fw, fh, scanMode) : toSensorMeteringRectangle(px, py, fw, fh, scanMode);
    }

    /**
     * Defaults are filled only for the Dragonfly model: 640x480 preview and capture, orientation
     * 1, SCAN_FACE mode, a full 640x480 crop at zoom 0 and fps 1. The working parameters start as
     * a clone, and the dispatcher is created with the initial UNINIT state.
     */
    private AntColorDevice(Context context, AntColorDeviceDeviceModel deviceModel) {
        this.deviceModel = deviceModel;
        this.cameraManager = (CameraManager) context.getSystemService("camera");
        AntColorDeviceDeviceModel model = this.deviceModel;
        if (this.defaultParameters == null) {
            this.defaultParameters = new CameraConfig();
        }
        if (model == AntColorDeviceDeviceModel.Dragonfly_F6_MT8788) {
            this.defaultParameters.setPreviewSize(new Size(640, 480));
            this.defaultParameters.orientation = 1;
            this.defaultParameters.captureSize = new Size(640, 480);
            this.defaultParameters.cameraId = "SCAN_FACE";
            this.defaultParameters.setCropRegion(new Rect(0, 0, 640, 480), 0);
            this.defaultParameters.fps = 1;
        }
        this.localParams = (CameraConfig) this.defaultParameters.clone();
        this.state = Camera2StateMachine.UNINIT;
        this.listenerDispatcher = new Camera2ImageHandler(this.state);
    }

    /**
     * Builds the preview rectangle from origin and size, maps it through coordinateMapper, rounds
     * each edge and clamps left and top to at least 0. Example: a mapped (-3.6, 10.4, 200.5,
     * 300.2) rounds to (-4, 10, 201, 300) and is clamped to (0, 10, 201, 300).
     */
    private MeteringRectangle toSensorMeteringRectangle(float px, float py, float fw, float fh, int scanMode) {
        RectF rectF = new RectF(px, py, px + fw, py + fh);
        RectF rectF2 = this.coordinateMapper.mapPreviewRect(rectF);
        Rect rtCamera = new Rect(Math.round(rectF2.left), Math.round(rectF2.top), Math.round(rectF2.right), Math.round(rectF2.bottom));
        rtCamera.left = Math.max(rtCamera.left, 0);
        rtCamera.top = Math.max(rtCamera.top, 0);
        StringBuilder stringBuilder = new StringBuilder("after toCameraSpace, rectF=");
        stringBuilder.append(rectF);
        stringBuilder.append(", rtCamera=");
        stringBuilder.append(rtCamera);
        return new MeteringRectangle(rtCamera, scanMode);
    }

    /**
     * Constant false.
     */
    public boolean support5M() {
        return false;
    }

    /**
     * Needs both builders from start, and returns early when the given builder or the
     * characteristics is null. The preview and code settings always go to previewBuilder and
     * codeBuilder, while the face detect mode and the vendor face 3A key go to captureBuilder.
     */
    public void configCaptureRequest(CaptureRequest.Builder captureBuilder, CameraCharacteristics characteristics) {
        if (captureBuilder == null || characteristics == null) {
            StringBuilder stringBuilder = new StringBuilder("[configCaptureRequest] captureBuilder=");
            stringBuilder.append(captureBuilder);
            stringBuilder.append(",characteristics=");
            stringBuilder.append(characteristics);
            stringBuilder.append(", mKeepFacemode=");
            stringBuilder.append(this.keepFaceMode);
            return;
        }
        int numOfFace = 0;
        try {
            // Maximum face count; zero skips every face setting below.
            numOfFace = characteristics.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT).intValue();
        } catch (IllegalArgumentException e) {
        }
        StringBuilder stringBuilder2 = new StringBuilder("mUseIspFaceAe=");
        stringBuilder2.append(this.useIspFaceAe);
        stringBuilder2.append(", CameraCharacteristics get faceNum=");
        stringBuilder2.append(numOfFace);
        stringBuilder2.append(",mLocalParams.getScanMode()=");
        stringBuilder2.append(this.localParams.cameraId);
        stringBuilder2.append(", mKeepFacemode=");
        stringBuilder2.append(this.keepFaceMode);
        this.previewBuilder.set(CaptureRequest.CONTROL_AE_MODE, 1);
        // AE_MODE 1 is ON. CONTROL_MODE 2, USE_SCENE_MODE, is chosen only when ISP face AE is
        // wanted and the sensor can detect faces; otherwise mode 1, AUTO, is used.
        if (this.useIspFaceAe && numOfFace > 0) {
            this.previewBuilder.set(CaptureRequest.CONTROL_MODE, 2);
        } else {
            this.previewBuilder.set(CaptureRequest.CONTROL_MODE, 1);
        }
        // Scene mode 1 is FACE_PRIORITY and EDGE_MODE 1 is FAST.
        this.previewBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, 1);
        this.previewBuilder.set(CaptureRequest.EDGE_MODE, 1);
        // Reads this.characteristics, not the parameter.
        Rect active_array_size = this.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (active_array_size.right == 2592 && active_array_size.bottom == 1944) {
            this.previewBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
        }
        // The code builder always uses scene mode 16, BARCODE, with noise reduction off. With
        // keepFaceMode it keeps auto exposure (AE ON, control AUTO) and turns edge enhancement
        // off; otherwise AE is off and the fixed sensitivity 25 and 10.69 ms exposure are used.
        if (this.keepFaceMode) {
            this.codeBuilder.set(CaptureRequest.CONTROL_AE_MODE, 1);
            this.codeBuilder.set(CaptureRequest.CONTROL_MODE, 1);
            this.codeBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, 16);
            this.codeBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, 0);
            this.codeBuilder.set(CaptureRequest.EDGE_MODE, 0);
        } else {
            this.codeBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, 16);
            this.codeBuilder.set(CaptureRequest.CONTROL_AE_MODE, 0);
            this.codeBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, Integer.valueOf(this.sensitivity));
            this.codeBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, Long.valueOf(this.exposureTime));
            this.codeBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, 0);
        }
        if (numOfFace > 0) {
            int iFaceDetectMode = 0;
            // Detect mode 1 (SIMPLE) is used only in SCAN_FACE with ISP face AE; otherwise 0
            // (OFF).
            if (this.localParams.cameraId.equals("SCAN_FACE") && this.useIspFaceAe) {
                iFaceDetectMode = 1;
            }
            captureBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, Integer.valueOf(iFaceDetectMode));
            this.faceDetectionModes.clear();
            this.faceDetectionModes.add(FACE_DETECTION_ON);
            this.faceDetectionModes.add(FACE_DETECTION_OFF);
            List<CaptureRequest.Key<?>> availableKeys = characteristics.getAvailableCaptureRequestKeys();
            StringBuilder stringBuilder3 = new StringBuilder("[isFace3ASupported] availableKeys is ");
            stringBuilder3.append(availableKeys);
            stringBuilder3.append(",iFaceDetectMode=");
            stringBuilder3.append(iFaceDetectMode);
            // Sets the vendor force-face-3A key only if the camera lists it among its request
            // keys: {1} with ISP face AE and {0} without.
            for (CaptureRequest.Key key : availableKeys) {
                if ("com.mediatek.facefeature.forceface3a".equals(key.getName())) {
                    stringBuilder3 = new StringBuilder("[isFace3ASupported] mFaceForce3aModesRequestKey is ");
                    stringBuilder3.append(key);
                    int[] enable;
                    if (this.useIspFaceAe) {
                        enable = forceFace3aOn;
                    } else {
                        enable = forceFace3aOff;
                    }
                    captureBuilder.set(key, enable);
                }
            }
        }
    }

    /**
     * Uses afMode if the camera lists it, otherwise the first listed mode, and 0 (AF off) when no
     * list is reported; for example, modes {0, 1, 2, 3} with afMode 4 give 0. Before building,
     * CONTROL_MODE is set to AUTO, the regions are reset to defaultRegions and the trigger is set
     * to 0 (IDLE). Needs characteristics from open.
     */
    public CaptureRequest getFocusModeRequest(CaptureRequest.Builder captureBuilder, int afMode) {
        int[] availableModes = this.characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        int mode = 0;
        boolean support = false;
        if (availableModes != null && availableModes.length > 0) {
            int length = availableModes.length;
            int i = 0;
            while (i < length) {
                if (availableModes[i] != afMode) {
                    i++;
                } else {
                    support = true;
                    break;
                }
            }
            if (support) {
                mode = afMode;
            } else {
                StringBuilder stringBuilder = new StringBuilder("not support af mode:");
                stringBuilder.append(afMode);
                stringBuilder.append(" use mode:");
                stringBuilder.append(availableModes[0]);
                mode = availableModes[0];
            }
        }
        captureBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, mode);
        captureBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, this.defaultRegions);
        captureBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, this.defaultRegions);
        captureBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
        return captureBuilder.build();
    }

    /**
     * States driven by open, start, stop, close and the device callbacks; the state field
     * describes the transitions.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public enum Camera2StateMachine {
        UNINIT,
        INIT,
        RUNNING,
        STOPPED
    }

    /**
     * Only model; the constructor fills defaults just for it.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public enum AntColorDeviceDeviceModel {
        Dragonfly_F6_MT8788
    }
}
