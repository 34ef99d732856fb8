/*
 * Drives one camera2 device, found by a vendor characteristic, as a process-wide singleton. Calls
 * must follow openCamera, then the two surface setters, then startStream; setLightMode and
 * setIspInterleaveMode may come at any time and take effect once a session exists. Camera
 * callbacks run on a private daemon HandlerThread, while openCamera and startStream block the
 * caller on a ConditionVariable for up to three seconds each until the matching callback fires.
 * state, guarded by stateLock, records closed, opened or streaming; shutDownCamera and the failure
 * callbacks reset it together with the device, session and request builder.
 */
package com.alipay.zoloz.hardware.camera.antxqt2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

import java.util.Arrays;

/**
 * The logical camera that carries both sensors of a dual-camera module (the camera whose
 * characteristic "com.alipay.zoloz.hardware.camtype" is 4) through camera2: one repeating request
 * feeds the preview texture and the frame callback surface; light mode and ISP interleaving are
 * the module's vendor request keys.
 */
@MpaasClassInfo(ExportJarName = "api", Level = "product", Product = "业务组件", BundleName = "iot-component-hardware")
public class LogicalDualCamera {
    /**
     * Keys are built by name so the module's vendor tags can be set without SDK constants;
     * updateRequest writes both on every request.
     */
    static final CaptureRequest.Key<Integer> KEY_LIGHT_MODE =
            new CaptureRequest.Key<>("com.alipay.zoloz.hardware.lightmode", Integer.class);
    static final CaptureRequest.Key<Integer> KEY_ISP_INTERLEAVE =
            new CaptureRequest.Key<>("com.alipay.zoloz.hardware.ispinterleave", Integer.class);
    /**
     * Upper bound shared by the waits in openCamera and startStream.
     */
    private static final long OPEN_TIMEOUT_MS = 3000;
    /**
     * Guarded by the class lock through the synchronized getInstance.
     */
    private static LogicalDualCamera sInstance;

    public final String TAG = "LogicalDualCamera";
    /**
     * Only state is guarded by this lock; the device, session and builder fields are read and
     * written without it, from both the caller's thread and the camera thread.
     */
    final Object stateLock = new Object();
    /** 0 closed, 1 opened, 2 streaming. */
    int state;
    /**
     * Set on the camera thread in onConfigured, read by updateRequest and shutDownCamera.
     */
    CameraCaptureSession captureSession;
    private final CameraManager cameraManager;
    private final HandlerThread cameraThread;
    private final Handler cameraHandler;
    private CameraDevice cameraDevice;
    private CaptureRequest.Builder requestBuilder;
    private SurfaceTexture previewTexture;
    private Surface callbackSurface;
    private int lightMode;
    private boolean ispInterleave;

    /**
     * Private, so getInstance is the only way in. The daemon thread started here stays alive for
     * the process; no method quits it.
     */
    private LogicalDualCamera(Context context) {
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        this.cameraThread = new HandlerThread("LogicalDualCamera");
        this.cameraThread.setDaemon(true);
        this.cameraThread.start();
        this.cameraHandler = new Handler(this.cameraThread.getLooper());
    }

    /** The camera of the module; with a null context only an instance created before, or null. */
    public static synchronized LogicalDualCamera getInstance(Context context) {
        // The application context is kept, so the singleton does not hold on to whatever context
        // the first caller passed.
        if (sInstance == null && context != null) {
            sInstance = new LogicalDualCamera(context.getApplicationContext());
        }
        return sInstance;
    }

    @SuppressLint("MissingPermission")
    public boolean openCamera() {
        synchronized (stateLock) {
            // Already opened or streaming: returns at once without reopening.
            if (state > 0) {
                return true;
            }
        }
        String cameraId = findDualCameraId();
        if (cameraId == null) {
            Log.e(TAG, "no dual camera.");
            return false;
        }
        // Every StateCallback outcome opens it, so the caller is woken on success, disconnect or
        // error alike.
        final ConditionVariable opened = new ConditionVariable();
        try {
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    // Stored before opened.open() so the waiting caller sees it in the check at
                    // the end.
                    cameraDevice = camera;
                    synchronized (stateLock) {
                        state = 1;
                    }
                    opened.open();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // The device is closed and the fields cleared before the signal, so the
                    // waiting openCamera returns false.
                    camera.close();
                    closed();
                    opened.open();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    Log.e(TAG, "camera error " + error);
                    camera.close();
                    closed();
                    opened.open();
                }
            }, cameraHandler);
        } catch (Throwable e) {
            Log.w(TAG, e);
            return false;
        }
        // Returns after a callback or after three seconds; if no callback fired by then
        // cameraDevice is still null and false is returned, though a late onOpened would still set
        // it and state afterwards.
        opened.block(OPEN_TIMEOUT_MS);
        return cameraDevice != null;
    }

    public void setPreviewSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.previewTexture = surfaceTexture;
    }

    public void setPreviewCallbackSurface(Surface surface) {
        this.callbackSurface = surface;
    }

    public void setLightMode(int lightMode) {
        // Stored first so startStream's updateRequest picks it up; before a session exists
        // updateRequest just returns false, which is ignored here.
        this.lightMode = lightMode;
        updateRequest();
    }

    public void setIspInterleaveMode(boolean interleave) {
        this.ispInterleave = interleave;
        updateRequest();
    }

    /** Starts the repeating request on the preview and callback surfaces; false on failure. */
    public boolean startStream() {
        // openCamera and both surface setters must have run first.
        if (cameraDevice == null || previewTexture == null || callbackSurface == null) {
            Log.e(TAG, "startStream() before openCamera() or without surfaces.");
            return false;
        }
        final ConditionVariable sessionReady = new ConditionVariable();
        try {
            // A new Surface is made from the texture on each call; it and callbackSurface are both
            // request targets and both session outputs, so every repeating frame reaches both.
            Surface preview = new Surface(previewTexture);
            // TEMPLATE_PREVIEW supplies preview defaults, and updateRequest later adds the vendor
            // keys to them.
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(preview);
            requestBuilder.addTarget(callbackSurface);
            cameraDevice.createCaptureSession(Arrays.asList(preview, callbackSurface),
                    new CameraCaptureSession.StateCallback() {
                        public ChangeQuickRedirect 支Asm;

                        public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                            // When a redirect is set and PatchProxy reports the call supported,
                            // the body below is skipped.
                            if (支Asm == null || !PatchProxy.proxy(new Object[]{cameraCaptureSession}, this, 支Asm, false, "onConfigured(android.hardware.camera2.CameraCaptureSession)", new Class[]{CameraCaptureSession.class}, Void.TYPE).isSupported) {
                                // The session is stored before the signal, so a thread woken by sessionReady finds it
                                // set.
                                captureSession = cameraCaptureSession;
                                sessionReady.open();
                                Log.i(TAG, "camera session created.");
                                // state is written under stateLock, which readers must also hold.
                                synchronized (stateLock) {
                                    state = 2;
                                }
                            }
                        }

                        public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                            if (支Asm == null || !PatchProxy.proxy(new Object[]{cameraCaptureSession}, this, 支Asm, false, "onConfigureFailed(android.hardware.camera2.CameraCaptureSession)", new Class[]{CameraCaptureSession.class}, Void.TYPE).isSupported) {
                                // Only logs. sessionReady is not opened on this path, and captureSession and state
                                // stay unchanged.
                                Log.e(TAG, "onConfigureFailed");
                            }
                        }
                    }, cameraHandler);
        } catch (Throwable e) {
            Log.w(TAG, e);
            return false;
        }
        // Without the signal within three seconds startStream gives up, and no repeating request
        // has been started at that point.
        if (!sessionReady.block(OPEN_TIMEOUT_MS)) {
            return false;
        }
        // The repeating request first starts here, with the current light mode and interleave
        // values.
        return updateRequest();
    }

    public void shutDownCamera() {
        // The session is closed before its device; closed() then resets state and drops all
        // references so openCamera can start over.
        if (captureSession != null) {
            captureSession.close();
        }
        if (cameraDevice != null) {
            cameraDevice.close();
        }
        closed();
    }

    /**
     * Also reached from onDisconnected and onError on the camera thread.
     */
    private void closed() {
        synchronized (stateLock) {
            state = 0;
        }
        captureSession = null;
        cameraDevice = null;
        requestBuilder = null;
    }

    private boolean updateRequest() {
        // Fields are copied to locals so a concurrent closed() cannot null them between the check
        // and their use.
        CameraCaptureSession session = captureSession;
        CaptureRequest.Builder builder = requestBuilder;
        if (session == null || builder == null) {
            return false;
        }
        try {
            builder.set(KEY_LIGHT_MODE, lightMode);
            // The boolean is sent as an int: 1 interleaved, 0 not.
            builder.set(KEY_ISP_INTERLEAVE, ispInterleave ? 1 : 0);
            // No capture callback is passed, so per-frame results go unobserved; each call
            // replaces the previous repeating request.
            session.setRepeatingRequest(builder.build(), null, cameraHandler);
            return true;
        } catch (Throwable e) {
            Log.w(TAG, e);
            return false;
        }
    }

    private String findDualCameraId() {
        try {
            // The first id whose camtype value begins with the dual type wins; the key is matched
            // by name because it is not an SDK constant.
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                for (CameraCharacteristics.Key<?> key : characteristics.getKeys()) {
                    if (AntXqt2Device.CAM_TYPE.equals(key.getName())) {
                        // The value is read as an int array; a value of another type throws
                        // ClassCastException, which the RuntimeException catch absorbs, ending the
                        // search with null.
                        int[] type = (int[]) characteristics.get(key);
                        if (type != null && type.length > 0 && type[0] == AntXqt2Device.CAMERA_TYPE_DUAL) {
                            return cameraId;
                        }
                    }
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            Log.w(TAG, e);
        }
        // No match or a failed query leaves openCamera to log and return false.
        return null;
    }
}
