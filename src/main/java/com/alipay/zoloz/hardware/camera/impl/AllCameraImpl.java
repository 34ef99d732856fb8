/*
 * Builds and starts the color, depth and IR camera objects for whatever camera hardware is found,
 * and keeps them in the shared fields inherited from AbsCameraImpl. A request enters through
 * initCameras and waits in mDoInitTaskList. nextInitCameras posts it to mHandler, where
 * doInitCameras claims mIsIniting, chooses a product id, and then either creates cameras at once
 * or asks for USB permission or a DrameDex device open. Those requests answer through
 * onUsbPermissionResult, onDramedexDeviceOpened and onDramedexDeviceOpenFailed; the step that ends
 * the chain clears mIsIniting, and the success paths also call nextInitCameras so the next queued
 * request runs. setDeviceSetting normalises new settings and may release cameras and null their
 * fields, so the next doInitCameras builds them again, while doReleaseCamera closes the DrameDex
 * device and resets the flag. getSupportFrameTypes answers from device model strings, the saved
 * camera name and the platform camera count.
 */
package com.alipay.zoloz.hardware.camera.impl;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.hardware.DeviceSetting;
import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.camera.CameraConstants;
import com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback;
import com.alipay.zoloz.hardware.camera.abs.AbsColorCamera;
import com.alipay.zoloz.hardware.camera.android.AndroidCameraUtil;
import com.alipay.zoloz.hardware.camera.android.AndroidColorCamera;
import com.alipay.zoloz.hardware.camera.android.AndroidColorCamera2;
import com.alipay.zoloz.hardware.camera.android.AndroidIrCamera;
import com.alipay.zoloz.hardware.camera.android.AndroidIrCamera2;
import com.alipay.zoloz.hardware.camera.antxqt.AntColorCamera;
import com.alipay.zoloz.hardware.camera.antxqt.DorvoTecCamera;
import com.alipay.zoloz.hardware.camera.antxqt.AntIrCamera;
import com.alipay.zoloz.hardware.camera.antxqt.AntXqtDevice;
import com.alipay.zoloz.hardware.camera.antxqt2.AntColor2Camera;
import com.alipay.zoloz.hardware.camera.antxqt2.DorvoTec2Camera;
import com.alipay.zoloz.hardware.camera.antxqt2.AntIr2Camera;
import com.alipay.zoloz.hardware.camera.antxqt2.AntXqt2Device;
import com.alipay.zoloz.hardware.camera.astra.AstraCamera;
import com.alipay.zoloz.hardware.camera.astra.AstraColorCamera;
import com.alipay.zoloz.hardware.camera.astra.AstraDepthCamera;
import com.alipay.zoloz.hardware.camera.astra.AstraIrCamera;
import com.alipay.zoloz.hardware.camera.astra.AstraP3XColorCamera;
import com.alipay.zoloz.hardware.camera.astra.MarioColorCamera;
import com.alipay.zoloz.hardware.camera.astra.MarioDepthCamera;
import com.alipay.zoloz.hardware.camera.astra.MarioIrCamera;
import com.alipay.zoloz.hardware.camera.astra.device.AbstractDevice;
import com.alipay.zoloz.hardware.camera.astra.device.AstraDevice;
import com.alipay.zoloz.hardware.camera.astra.device.MarioDevice;
import com.alipay.zoloz.hardware.camera.astra.device.DramedexDeviceCallback;
import com.alipay.zoloz.hardware.camera.astra.device.DramedexDeviceRequester;
import com.alipay.zoloz.hardware.camera.data.CameraData;
import com.alipay.zoloz.hardware.camera.data.CameraDefines;
import com.alipay.zoloz.hardware.camera.haima2fov.Haima2ColorCamera;
import com.alipay.zoloz.hardware.camera.haima2fov.Haima2FovDevice;
import com.alipay.zoloz.hardware.camera.haima2fov.Haima2IrCamera;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.camera.param.DepthCameraParam;
import com.alipay.zoloz.hardware.camera.param.IrCameraParam;
import com.alipay.zoloz.hardware.camera.preview.CameraSurfaceView;
import com.alipay.zoloz.hardware.camera.preview.CameraSurfaceViewRender;
import com.alipay.zoloz.hardware.camera.uvc.UsbDeviceInfo;
import com.alipay.zoloz.hardware.camera.uvc.UsbDevicePermissionCallback;
import com.alipay.zoloz.hardware.camera.uvc.UsbDevicePermissionRequester;
import com.alipay.zoloz.hardware.camera.uvc.UvcColorCamera;
import com.alipay.zoloz.hardware.camera.uvc.UvcIrCamera;
import com.alipay.zoloz.hardware.log.Log;
import com.alipay.zoloz.hardware.record.Recorder;
import com.serenegiant.usb.USBMonitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.dramedex.mario.android.DrameDexHelper;
import org.dramedex.mario.VideoStream;

/**
 * Drives every supported camera family. It picks one by product id and serialises init requests
 * through a queue. It receives USB permission results and DrameDex open results. Frame type masks
 * use 1 for color, 2 for depth and 4 for IR.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class AllCameraImpl extends AbsCameraImpl implements DramedexDeviceCallback, // for dramedex camera devices
        UsbDevicePermissionCallback // for usb color/infrared camera
{
    private static final boolean SIGN_CHECK = true;
    /**
     * Static hook read at the top of each method below. While it is null, the method runs its own
     * body. When it is set and PatchProxy.proxy reports the call as supported, the method returns
     * at once, handing back proxyResult.result where a value is expected.
     */
    public static ChangeQuickRedirect 支Asm;
    //for open camera
    private final DramedexDeviceRequester mDramedexDeviceRequester;
    //for usb color/infrared device
    private final UsbDevicePermissionRequester mUvcDevicePermissionRequester;
    /**
     * Assigned only inside the setup runnable that the constructor posts, so it stays null until
     * mHandler runs that task. onUsbPermissionResult and onDramedexDeviceOpened open UVC devices
     * through it by product id.
     */
    private USBMonitor mUSBMonitor;//for usb color/infrared device
    /**
     * True from the moment doInitCameras claims an init until the chosen path finishes or fails.
     * While it is true, initCameras only queues, doInitCameras puts its task back at the head of
     * the queue, and USB attach events do not start an init.
     */
    private final AtomicBoolean mIsIniting = new AtomicBoolean(false);
    /**
     * Wall-clock time of the last doReleaseCamera. onDettach drops detach events that arrive
     * within 900 ms of it, treating them as caused by that release.
     */
    private long mLastDoReleasetime = 0;
    /**
     * Counts attach events from vendor id 11205 and is never reset. It is incremented before the
     * check, so only the first four such attaches can start an automatic init; the fifth makes it
     * 5, which fails mAttachTime < 5.
     */
    private long mAttachTime = 0;
    /**
     * Settings after the first one passed to setDeviceSetting; stays null until a call passes two
     * or more. While it is null, the platform path in doInitCameras turns IR off. Once filled, its
     * first entry configures the platform IR camera.
     */
    private ArrayList<DeviceSetting> mSupDeviceSettings;

    /**
     * DoInitTask
     **/
    private final List<DoInitTask> mDoInitTaskList;

    /**
     * Heavy setup runs later on mHandler, not in the caller: the DrameDex helper, JSON defines,
     * stickers and the USB monitor. The queue list is created before initCameras adds the first
     * automatic color request.
     */
    public AllCameraImpl(Context context) {
        // mContext and mHandler are inherited fields, and both requesters below are built from
        // them, so they rely on what the base constructor has set up.
        super(context);
        // The requester gets mHandler and this as its callback, so its results come back through
        // onDramedexDeviceOpened or onDramedexDeviceOpenFailed.
        mDramedexDeviceRequester = new DramedexDeviceRequester(mContext, mHandler, this);
        // Permission answers come back through onUsbPermissionResult, together with the frame mask
        // that was passed to requestPermission.
        mUvcDevicePermissionRequester = new UsbDevicePermissionRequester(mContext, this);

        // Reports the creation of this instance one second later on mHandler, tagging the event
        // with the process id.
        mHandler.postDelayed(new Runnable() {
            // Each anonymous class declares its own static 支Asm, so the guard in run() reads this
            // class's field, not the outer one.
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                Log.d("AbsCameraImpl", "AllCameraImpl to report CameraInstance create");
                Map<String, String> param = new HashMap<>();
                param.put("param1", "pid=" + android.os.Process.myPid());
                Recorder.recordEvent("hd_camerains_create", param);
            }
        }, 1000);

        // The DrameDexHelper instance is discarded. Any Throwable is only logged, so the defines and
        // the USB monitor are still set up.
        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // t1 times only the helper construction, for the debug log below.
                long t1 = System.currentTimeMillis();
                try {
                    Log.d("AbsCameraImpl", "AllCameraImpl constructor new temp DrameDexHelper begin");
                    new DrameDexHelper(mContext);
                    Log.d("AbsCameraImpl", "AllCameraImpl constructor new temp DrameDexHelper cost "
                            + (System.currentTimeMillis() - t1) + "ms.");
                } catch (Throwable e) {
                    Log.w("AbsCameraImpl", e);
                }

                // Fills mCameraDefines before the monitor below is registered, so the USB
                // listeners start with the definitions already loaded.
                loadCameraDefines();

                // Loads the built-in sticker set under the name localDefault with no event info.
                // setCameraCustomInfo can load other sets later.
                CameraSurfaceViewRender.loadStickers(mContext, "localDefault", null);
                // Each listener first returns while a UVC permission request is opening.
                // onConnect, onDisconnect and onCancel only log; onAttach may start an automatic
                // color init, and onDettach may report an error through errorCallback.
                mUSBMonitor = new USBMonitor(mContext, new USBMonitor.OnDeviceConnectListener() {
                    public static ChangeQuickRedirect 支Asm;

                    @Override
                    public void onAttach(UsbDevice device) {
                        if (支Asm != null) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{device}, this, 支Asm, false, "onAttach(android.hardware.usb.UsbDevice)", new Class[]{UsbDevice.class}, Void.TYPE);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        // USB events that arrive while a UVC or DrameDex open is in progress are
                        // ignored, so they cannot trigger another init or an error.
                        if (mUvcDevicePermissionRequester.isOpening()) return;
                        Log.v("AbsCameraImpl", "USBMonitor.onAttach() : device=" + CameraUtil.toString(device));
                        if (mDramedexDeviceRequester.isOpening()) return;
                        // Only attaches with vendor id 11205 count toward a retry; all others are
                        // just logged.
                        if (device.getVendorId() == 11205) {
                            ++mAttachTime;
                            // Three conditions gate the retry: no init in flight, fewer than two
                            // queued tasks so repeated attaches cannot pile up requests, and the
                            // attach cap. Example: on the third such attach, with one task waiting
                            // and nothing initing, initCameras(1, true) runs.
                            if (!mIsIniting.get() && mDoInitTaskList.size() < 2 && mAttachTime < 5) {
                                initCameras(1, true);
                                Log.v("AbsCameraImpl", "USBMonitor.onAttach() ," +
                                        "then try to initCameras(1,true), mAttachTime = " + mAttachTime);
                            }
                        }
                    }

                    @Override
                    public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
                        if (支Asm != null) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{device, ctrlBlock, createNew ? (byte) 1 : (byte) 0}, this, 支Asm, false, "onConnect(android.hardware.usb.UsbDevice,com.serenegiant.usb.USBMonitor$UsbControlBlock,boolean)", new Class[]{UsbDevice.class, USBMonitor.UsbControlBlock.class, Boolean.TYPE}, Void.TYPE);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        if (mUvcDevicePermissionRequester.isOpening()) return;
                        Log.v("AbsCameraImpl", "USBMonitor.onConnect() : device=" + CameraUtil.toString(device) +
                                ", createNew=" + createNew);
                    }

                    @Override
                    public void onDisconnect(final UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
                        if (支Asm != null) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{device, ctrlBlock}, this, 支Asm, false, "onDisconnect(android.hardware.usb.UsbDevice,com.serenegiant.usb.USBMonitor$UsbControlBlock)", new Class[]{UsbDevice.class, USBMonitor.UsbControlBlock.class}, Void.TYPE);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        if (mUvcDevicePermissionRequester.isOpening()) return;
                        Log.v("AbsCameraImpl", "USBMonitor.onDisconnect() : device=" + CameraUtil.toString(device));
                    }

                    @Override
                    public void onDettach(UsbDevice device) {
                        if (支Asm != null) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{device}, this, 支Asm, false, "onDettach(android.hardware.usb.UsbDevice)", new Class[]{UsbDevice.class}, Void.TYPE);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        if (mUvcDevicePermissionRequester.isOpening()) return;
                        Log.e("AbsCameraImpl", "USBMonitor.onDetach() : device=" + CameraUtil.toString(device));
                        if (mDramedexDeviceRequester.isOpening()) return;
                        // A detach within 900 ms of doReleaseCamera is taken as a side effect of
                        // that release and is not reported.
                        if (System.currentTimeMillis() - mLastDoReleasetime < 900) {
                            Log.e("AbsCameraImpl", "USBMonitor.onDetach() maybe caused by last doReleaseCamera! cameraName=" + mCameraParams.name);
                            return;
                        }
                        // Only vendor ids 11205, 1409 and those in getUsbDualVids are reported;
                        // any other detach returns silently.
                        int vid = device.getVendorId();
                        if (vid != 11205
                                && 11205 != vid
                                && 1409 != vid
                                && !AbsCameraImpl.getUsbDualVids().contains(vid)) {
                            return;
                        }

                        int pid = device.getProductId();
                        int camera_type;
                        int error_code;
                        // Maps the detached product id to a frame type and error code: ids mapped
                        // to type 2 (depth) give 401, type 1 (color) gives 400, and type 4 (IR)
                        // gives 402. Ids not listed fall back to getFrameTypeByPid, with code 400.
                        switch (pid) {
                            case 1027:
                            case 1545:
                            case 1549:
                            case 1550:
                            case 1566:
                            case 1567:
                            case 1570:
                            case 1571:
                                camera_type = 2;
                                error_code = 401;
                                break;
                            case 1028:
                            case 1281:
                            case 1285:
                            case 1289:
                            case 1294:
                            case 1310:
                            case 1311:
                            case 1314:
                            case 1315:
                            case 1321:
                            case 1568:
                            case 1569:
                            case 4992:
                                camera_type = 1;
                                error_code = 400;
                                break;
                            case 1312:
                            case 1313:
                            case 1577:
                            case 5120:
                                camera_type = 4;
                                error_code = 402;
                                break;
                            default:
                                camera_type = getFrameTypeByPid(pid);
                                error_code = 400;
                                break;
                        }
                        // When the fallback yields 0 or less, no error is reported.
                        if (camera_type <= 0) return;

                        // The message carries the product id in hex; for example, 1028 appears as
                        // 0x404.
                        errorCallback(camera_type, error_code, "USB device is detached: 0x" + Integer.toHexString(pid));
                    }

                    @Override
                    public void onCancel(UsbDevice device) {
                        if (支Asm != null) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{device}, this, 支Asm, false, "onCancel(android.hardware.usb.UsbDevice)", new Class[]{UsbDevice.class}, Void.TYPE);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        if (mUvcDevicePermissionRequester.isOpening()) return;
                        Log.v("AbsCameraImpl", "USBMonitor.onCancel() : device=" + CameraUtil.toString(device));
                    }
                });
                // Callbacks above are delivered only after this registration.
                mUSBMonitor.register();
            }
        });

        mDoInitTaskList = new ArrayList<DoInitTask>(6);
        // Queues an automatic color-only request. With autoCreate true no latch is made, so the
        // constructor does not wait. If neither known hardware nor a USB color device is found,
        // doInitCameras returns without claiming mIsIniting.
        initCameras(1, true);
    }

    /**
     * Queues one init request and dispatches it when no init is running. An autoCreate request is
     * fire-and-forget. An explicit request made from a thread other than mHandlerThread waits on a
     * latch handed to DoInitTask: up to 200 ms on the main or GL thread, 3 s elsewhere. It then
     * returns whether or not the init has finished.
     */
    @Override
    public void initCameras(int frameTypeMask, boolean autoCreate) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{frameTypeMask, autoCreate ? (byte) 1 : (byte) 0}, this, 支Asm, false, "initCameras(int,boolean)", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        long begin = System.currentTimeMillis();
        Log.d("AbsCameraImpl", "initCameras() frameTypes=" + frameTypeMask + ", init=" + autoCreate + " begin.");
        super.initCameras(frameTypeMask, autoCreate);

        // The thread checks are taken up front because they decide how long the caller may block
        // further down.
        boolean mainThread = (Thread.currentThread() == Looper.getMainLooper().getThread());
        boolean glThread = (Thread.currentThread().getId() == mTidGlThread);
        CountDownLatch latch = null;
        // The queue is guarded by its own monitor because nextInitCameras and doInitCameras also
        // change it, and they may run on another thread.
        synchronized (mDoInitTaskList) {
            if (autoCreate) {
                mDoInitTaskList.add(new DoInitTask(frameTypeMask, autoCreate, this, null));
            } else {
                // callers outside the handler thread wait for the task to finish
                if (Thread.currentThread().getId() != mHandlerThread.getId()) {
                    latch = new CountDownLatch(1);
                }
                mDoInitTaskList.add(new DoInitTask(frameTypeMask, false, this, latch));
                Log.d("AbsCameraImpl", "put one doInitTask,and now mDoInitTaskList.size=" + mDoInitTaskList.size());
            }
        }

        // While an init is running, the task just stays queued. The success paths that clear
        // mIsIniting call nextInitCameras and pick it up. The failure paths only clear the flag,
        // so a queued task then waits for the next initCameras call.
        if (mIsIniting.get()) {
            Log.w("AbsCameraImpl", "initCameras() frameTypes=" + frameTypeMask
                    + ", init=" + autoCreate + ", but mIsIniting=true, ignore to call nextInitCameras().");
        } else {
            nextInitCameras();
        }
        // getCount() > 0 skips the wait when the posted task has already counted down.
        if (null != latch && latch.getCount() > 0) {
            long begin2 = System.currentTimeMillis();
            try {
                Log.w("AbsCameraImpl", "latch.await() : in AllCameraImpl.initCameras() start.");
                // Main and GL threads wait at most 200 ms so they are not stalled; other threads
                // allow up to 3 s.
                if (mainThread || glThread) {
                    latch.await(200, TimeUnit.MILLISECONDS);
                } else {
                    latch.await(3, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                Log.w("AbsCameraImpl", e);
            } finally {
                long cost2 = System.currentTimeMillis() - begin2;
                // Waits over 200 ms are logged with a RuntimeException, so the log carries the
                // caller's stack trace.
                if (cost2 > 200) {
                    Log.w("AbsCameraImpl", new RuntimeException("latch.await() : in AllCameraImpl.initCameras() end. cost " + cost2 + " ms."));
                } else {
                    Log.w("AbsCameraImpl", "latch.await() : in AllCameraImpl.initCameras() end. cost " + cost2 + " ms.");
                }
            }
        }
        long cost = System.currentTimeMillis() - begin;
        Log.d("AbsCameraImpl", "initCameras() frameTypes=" + frameTypeMask + ", init=" + autoCreate + " end. cost " + cost + " ms.");
    }

    /**
     * Takes the oldest queued task and posts it at the front of mHandler's queue, so it runs ahead
     * of messages already waiting there. With an empty queue it only logs. It does not check
     * mIsIniting itself.
     */
    private void nextInitCameras() {
        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "nextInitCameras()", new Class[0], Void.TYPE).isSupported) {
            DoInitTask doInitTask = null;
            synchronized (mDoInitTaskList) {
                Log.d("AbsCameraImpl", "nextInitCameras,and mDoInitTaskList.size=" + mDoInitTaskList.size());
                if (!mDoInitTaskList.isEmpty()) {
                    // remove(0) makes the queue first-in first-out, except for tasks that
                    // doInitCameras puts back at index 0.
                    doInitTask = mDoInitTaskList.remove(0);
                }
            }
            if (null == doInitTask) {
                Log.d("AbsCameraImpl", "nextInitCameras() : null == doInitTask");
            } else {
                mHandler.postAtFrontOfQueue(doInitTask);
            }
        }
    }

    /**
     * Runs one queued init on mHandler. Mask bits: 1 color, 2 depth, 4 IR. If every requested
     * camera already exists, it skips to the next task. Otherwise it picks a product id and builds
     * or requests the matching cameras. Many branches finish asynchronously through the DrameDex or
     * USB permission callbacks.
     */
    void doInitCameras(int frameTypeMask, boolean autoCreate) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{frameTypeMask, autoCreate ? (byte) 1 : (byte) 0}, this, 支Asm, false, "doInitCameras(int,boolean)", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        Log.d("AbsCameraImpl", "doInitCameras() frameTypes=" + frameTypeMask + ", init=" + autoCreate + ", mIsIniting=" + mIsIniting);
        int cameraProductId;
        boolean isColorNeeded;
        boolean isDepthNeeded;
        boolean isIrNeeded;
        synchronized (mIsIniting) {
            // A task that finds an init running goes back to the head of the queue. It keeps its
            // turn and runs when that init calls nextInitCameras.
            if (mIsIniting.get()) {
                Log.e("AbsCameraImpl", "Avoid re-init cameras: " + "mIsIniting=" + mIsIniting + ", init=true");
                synchronized (mDoInitTaskList) {
                    mDoInitTaskList.add(0, new DoInitTask(frameTypeMask, autoCreate, this, null));
                }
                return;
            }
            // Each flag tests one bit. Example: mask 5 (binary 101) marks color and IR as needed
            // and depth as not.
            isColorNeeded = (1 == (frameTypeMask & 1));
            isDepthNeeded = (2 == (frameTypeMask & 2));
            isIrNeeded = (4 == (frameTypeMask & 4));
            boolean isColorOK = (!isColorNeeded || (null != mColorCamera));
            boolean isDepthOK = (!isDepthNeeded || (null != mDepthCamera));
            // IR counts as satisfied in three cases: it was not requested, the setting enables
            // neither IR nor the SLIR switch, or an IR camera already exists.
            boolean isIrOK = (!isIrNeeded || !(mDeviceSetting.isIr() || mDeviceSetting.isSlirSwitch()) || (null != mIrCamera));
            // Example: mask 3 with both mColorCamera and mDepthCamera set skips straight to the
            // next task without touching hardware.
            if (isColorOK && isDepthOK && isIrOK) {
                Log.e("AbsCameraImpl", "Avoid re-init cameras: " + "colorOK=true && depthOK=true && irOK=true");
                nextInitCameras();
                return;
            }
            // Platform checks come first, in this order, and give the fixed ids 5, 1 and 3. Only
            // when none matches is the USB bus scanned for a color device, whose product id
            // becomes the switch key.
            if (Haima2FovDevice.isHaiMa2Fov(mContext)) {
                cameraProductId = 5;
            } else if (MarioDevice.isMarioS1()) {
                cameraProductId = 1;
            } else if (AntXqtDevice.isAntXqt()) {
                cameraProductId = 3;
            } else {
                CameraUtil.printUsbDevices(mContext);
                UsbDevice colorDevice = CameraUtil.findColorUsbDevice(mContext);
                Log.i("AbsCameraImpl", "CameraUtil.findColorUsbDevice(): usbDevice=" + CameraUtil.toString(colorDevice));
                if (null == colorDevice) {
                    // An automatic request with no USB color device ends here. It claims no
                    // mIsIniting, reports no error and does not advance the queue.
                    if (autoCreate) {
                        Log.e("AbsCameraImpl", "Avoid bad-init cameras (default 'Android')" +
                                ": init=true, usbDevice==null.");
                        return;
                    }
                    UsbDevice depthDevice = CameraUtil.findDepthUsbDevice(mContext);
                    // An explicit request falls back to the platform camera (id 0) only when no
                    // depth USB sensor is present and at least one platform camera exists;
                    // otherwise color error 100 is reported. Example: a depth sensor with no color
                    // sensor gives the "no color usb device" message.
                    if (null != depthDevice || AndroidCameraUtil.getAndroidCameraCount() <= 0) {
                        String message;
                        if (null != depthDevice) {
                            message = "no color usb device, but got depth usb sensor: 0x" + Integer.toHexString(depthDevice.getProductId());
                        } else {
                            message = "not find usb device, and AndroidCameraCount=0!";
                        }
                        errorCallback(1, 100, message);
                        return;
                    }
                    //for android camera
                    cameraProductId = 0;
                } else {
                    cameraProductId = colorDevice.getProductId();
                }
            }
            Log.d("AbsCameraImpl", "AllCameraImpl. set 'mIsIniting' = true");
            // mIsIniting is set inside the same monitor that checked it, so a second doInitCameras
            // cannot pass the check before this one claims the flag. From here on, the flag stays
            // true until the chosen path finishes. The Android path clears it right away. The
            // DrameDex and UVC paths clear it later, in onDramedexDeviceOpened,
            // onDramedexDeviceOpenFailed, onUsbPermissionResult or doReleaseCamera.
            mIsIniting.set(true);
        }
        // The depth id and the name come from CameraConstants lookups keyed by the chosen product
        // id. cameraDefines is used only by the default branch.
        int depthProductId = CameraConstants.getDepthProductId(cameraProductId);
        mCameraParams.name = CameraConstants.getCameraName(cameraProductId);
        CameraDefines cameraDefines = getCameraDefineByPid(cameraProductId);
        // getSupportFrameTypes reads this saved name first when the device model is not
        // recognised. Skipping the Android name keeps a fallback to the platform camera from
        // overwriting the last USB camera name.
        if (!TextUtils.equals(mCameraParams.name, "Android")) {
            //only save non Android name.
            SharedPreferenceUtils.put(mContext, true, "sp_smile_data",
                    "key_last_camera_name", mCameraParams.name);
        }
        Log.e("AbsCameraImpl", "doInitCameras() : colorProductId=0x" + Integer.toHexString(cameraProductId)
                + ", depthProductId=0x" + Integer.toHexString(depthProductId)
                + ", mCameraName=" + mCameraParams.name
                + ", mLastScanMode=" + AbsColorCamera.convertScanMode(mLastScanMode));
        // Most cases set default stream parameters only where none exist, so values kept from an
        // earlier init survive. Each case then builds cameras, asks for USB permission, or asks to
        // open the DrameDex device.
        switch (cameraProductId) {
            case 0: {
                //for android camera
                if (null == mSupDeviceSettings) {
                    // IR is turned off unless setDeviceSetting has stored supplementary settings,
                    // which are what configure the platform IR camera.
                    mDeviceSetting.setIr(false);
                }
                if (null == mCameraParams.colorParam) {
                    mCameraParams.colorParam = new ColorCameraParam(640, 480, 0, 270, false, 2);
                    mCameraParams.colorDataRoi.set(getColorDataRoi());
                }
                if (null == mColorCamera) {
                    // isAndroidUseCamera2 picks between the two platform color implementations;
                    // only the first can take mHandlerThread for serial operation.
                    if (!mDeviceSetting.isAndroidUseCamera2()) {
                        mColorCamera = new AndroidColorCamera(mContext, mColorFpsCallback, mCameraParams.colorParam,
                                (mDeviceSetting.isSerialOp() ? mHandlerThread : null));
                    } else {
                        mColorCamera = new AndroidColorCamera2(mContext, mColorFpsCallback, mCameraParams.colorParam);
                    }
                }
                startCameraIfPossible(1);
                // The platform path finishes synchronously, so the flag is cleared here rather
                // than in a callback.
                mIsIniting.set(false);
                // The platform camera cannot satisfy a depth request. That request gets error 103
                // and, unlike the success case, the queue is not advanced.
                if (isDepthNeeded) {
                    errorCallback(2, 103, "AndroidColorCamera: no depth sensor,maybe not find sensor!");
                } else {
                    nextInitCameras();
                }
                break;
            }
            // Mario S1: color starts right away. Depth and IR come from the DrameDex device, either
            // later in onDramedexDeviceOpened or immediately when it is already open.
            case 1: {
                if (null == mCameraParams.depthParam) {
                    mCameraParams.depthParam = new DepthCameraParam(480, 640, 50, 0, true);
                }
                if (null == mCameraParams.irParam) {
                    mCameraParams.irParam = new IrCameraParam(480, 640, 6, 0, true);
                }
                if (null == mCameraParams.colorParam) {
                    mCameraParams.colorParam = new ColorCameraParam(640, 480, 0, 90, true, 2);
                }
                // Any non-zero scan mode switches color to 1920x1080. The ROI is 1080 wide by 1920
                // tall because the frame is rotated by 90, or by 270 on one named device model.
                if (mLastScanMode != 0) {
                    mCameraParams.colorParam.width = 1920;
                    mCameraParams.colorParam.height = 1080;
                    mCameraParams.colorParam.rotate = 90;
                    if (TextUtils.equals(AndroidCameraUtil.getDeviceMode(), "T3B00")) {
                        mCameraParams.colorParam.rotate = 270;
                    }
                    mCameraParams.colorDataRoi.set(0, 0, 1080, 1920);
                } else {
                    // Scan mode 0 restores the 640x480 size and 90-degree rotation even if an
                    // earlier init enlarged them.
                    mCameraParams.colorParam.width = 640;
                    mCameraParams.colorParam.height = 480;
                    mCameraParams.colorParam.rotate = 90;
                    //save color datasource roi.
                    mCameraParams.colorDataRoi.set(getColorDataRoi());
                }
                if (null == mColorCamera) {
                    if (mDeviceSetting.isS1Camera2()) {
                        AndroidCameraUtil.isSupportCamera2(mContext);
                    }
                    mColorCamera = new MarioColorCamera(mColorFpsCallback, mCameraParams.colorParam, mLastScanMode,
                            (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                }
                // Color is started here, before the DrameDex device is requested, so it does not
                // wait for depth or IR.
                startCameraIfPossible(1);
                if (null == mDramedexDevice) {
                    mDramedexDeviceRequester.requestOpenDevice(depthProductId, frameTypeMask, true);
                } else {
                    // Reusing an open device means no open callback will arrive. This branch
                    // therefore starts the streams, clears mIsIniting and advances the queue
                    // itself.
                    MarioDevice marioDevice = (MarioDevice) mDramedexDevice;
                    int startedCameraTypeMask = 0;
                    if (isDepthNeeded) {
                        if (null == mDepthCamera) {
                            VideoStream stream = marioDevice.getStream(2);
                            mDepthCamera = new MarioDepthCamera(marioDevice, mDepthFpsCallback,
                                    mCameraParams.depthParam, stream, (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                        }
                        startedCameraTypeMask |= 2;
                    }
                    if (isIrNeeded) {
                        if (null == mIrCamera && (mDeviceSetting.isIr() || mDeviceSetting.isSlirSwitch())) {
                            VideoStream stream = marioDevice.getStream(4);
                            mIrCamera = new MarioIrCamera(marioDevice, mIrFpsCallback,
                                    mCameraParams.irParam, stream, (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                        }
                        startedCameraTypeMask |= 4;
                    }
                    if (startedCameraTypeMask > 0) {
                        startCameraIfPossible(startedCameraTypeMask);
                    }
                    mIsIniting.set(false);
                    nextInitCameras();
                }
                break;
            }
            case 3: {
                if (null == mCameraParams.depthParam) {
                    mCameraParams.depthParam = new DepthCameraParam(480, 640, 50, 0, true);
                }
                if (null == mCameraParams.irParam) {
                    mCameraParams.irParam = new IrCameraParam(480, 640, 5, 0, true);
                }
                if (null == mCameraParams.colorParam) {
                    mCameraParams.colorParam = new ColorCameraParam(640, 480, 0, 90, false, 2);
                }
                // This hardware ignores scan mode: mLastScanMode is reset to 0, and color is
                // pinned at 640x480 with rotation 90.
                mLastScanMode = 0;
                mCameraParams.colorParam.width = 640;
                mCameraParams.colorParam.height = 480;
                mCameraParams.colorParam.rotate = 90;
                //save color datasource roi.
                mCameraParams.colorDataRoi.set(getColorDataRoi());
                // On API 24 and above, isDualCameraAllowed selects the AntXqt2 camera classes;
                // otherwise the AntXqt ones are used.
                if (Build.VERSION.SDK_INT >= 24) {
                    if (AntXqt2Device.isDualCameraAllowed(mContext)) {
                        if (null == mDramedexDevice) {
                            // Here the device open is requested before the color camera is built,
                            // the reverse of the branch below. In both branches,
                            // onDramedexDeviceOpened finishes the init.
                            mDramedexDeviceRequester.requestOpenDevice(depthProductId, frameTypeMask, true);
                            if (null == mColorCamera) {
                                mColorCamera = new AntColor2Camera(mColorFpsCallback, mCameraParams.colorParam, mLastScanMode,
                                        (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                                startCameraIfPossible(1);
                            }
                        } else {
                            int startedCameraTypeMask = 0;
                            if (isDepthNeeded) {
                                if (null == mDepthCamera) {
                                    mDepthCamera = new DorvoTec2Camera(mDepthFpsCallback, mCameraParams.depthParam,
                                            (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                                }
                                startedCameraTypeMask |= 2;
                            }
                            if (isIrNeeded) {
                                if (null == mIrCamera && (mDeviceSetting.isIr() || mDeviceSetting.isSlirSwitch())) {
                                    mIrCamera = new AntIr2Camera(mIrFpsCallback, mCameraParams.irParam,
                                            (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                                }
                                startedCameraTypeMask |= 4;
                            }
                            if (startedCameraTypeMask > 0) {
                                startCameraIfPossible(startedCameraTypeMask);
                            }
                            mIsIniting.set(false);
                            nextInitCameras();
                        }
                        break;
                    } else {
                        if (null == mColorCamera) {
                            mColorCamera = new AntColorCamera(3, mContext, mColorFpsCallback, mCameraParams.colorParam, mLastScanMode,
                                    (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                        }
                        startCameraIfPossible(1);
                        if (null == mDramedexDevice) {
                            mDramedexDeviceRequester.requestOpenDevice(depthProductId, frameTypeMask, true);
                        } else {
                            AntXqtDevice antxqtDevice = (AntXqtDevice) mDramedexDevice;
                            int startedCameraTypeMask = 0;
                            if (isDepthNeeded) {
                                if (null == mDepthCamera) {
                                    mDepthCamera = new DorvoTecCamera(mContext, antxqtDevice, mDepthFpsCallback, mCameraParams.depthParam,
                                            (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                                }
                                startedCameraTypeMask |= 2;
                            }
                            if (isIrNeeded) {
                                if (null == mIrCamera && (mDeviceSetting.isIr() || mDeviceSetting.isSlirSwitch())) {
                                    mIrCamera = new AntIrCamera(antxqtDevice, mIrFpsCallback, mCameraParams.irParam,
                                            (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                                }
                                startedCameraTypeMask |= 4;
                            }
                            if (startedCameraTypeMask > 0) {
                                startCameraIfPossible(startedCameraTypeMask);
                            }
                            mIsIniting.set(false);
                            nextInitCameras();
                        }
                    }
                }

                break;
            }

            // Astra with color 1028: IR is switched off. Both color and depth are created in
            // onDramedexDeviceOpened from the device's own streams.
            case 1028: {
                // IR is forced off before the device opens. The AstraDevice branch of
                // onDramedexDeviceOpened then builds an IR camera only if the SLIR switch is set.
                mDeviceSetting.setIr(false);
                if (null == mCameraParams.depthParam) {
                    mCameraParams.depthParam = new DepthCameraParam(640, 400, 50, 0, false);
                }
                if (null == mCameraParams.colorParam) {
                    mCameraParams.colorParam = new ColorCameraParam(640, 480, 4, 0, false, 0);
                    //save color datasource roi.
                    mCameraParams.colorDataRoi.set(getColorDataRoi());
                }
                if (null == mDramedexDevice) {
                    mDramedexDeviceRequester.requestOpenDevice(depthProductId, frameTypeMask, true);
                } else {
                    // With the device already open, the callback is invoked directly. The same
                    // code then builds the streams, clears the flag and advances the queue.
                    onDramedexDeviceOpened(mDramedexDevice, frameTypeMask);
                }
                break;
            }
            case 1281: {
                if (null == mCameraParams.depthParam) {
                    mCameraParams.depthParam = new DepthCameraParam(640, 480, 50, 0, true);
                }
                if (null == mCameraParams.irParam) {
                    mCameraParams.irParam = new IrCameraParam(640, 480, 6, 0, true);
                }
                // A color param with non-zero rotation, for example 90 from an earlier setup, is
                // replaced with this product's 0-degree default, and its ROI is saved again.
                if (null == mCameraParams.colorParam || 0 != mCameraParams.colorParam.rotate) {
                    mCameraParams.colorParam = new ColorCameraParam(640, 480, 3, 0, true, 1);
                    //save color datasource roi.
                    mCameraParams.colorDataRoi.set(getColorDataRoi());
                }

                // UVC products end here. The init continues in onUsbPermissionResult, which is
                // where mIsIniting is cleared.
                mUvcDevicePermissionRequester.requestPermission(cameraProductId, frameTypeMask);
                break;
            }
            case 1285:
            case 1311: {

                if (null == mCameraParams.depthParam) {
                    mCameraParams.depthParam = new DepthCameraParam(640, 400, 50, 90, true);
                }
                if (null == mCameraParams.irParam) {
                    mCameraParams.irParam = new IrCameraParam(640, 400, 6, 90, true);
                }
                if (null == mCameraParams.colorParam) {
                    mCameraParams.colorParam = new ColorCameraParam(928, 696, 3, 90, true, 2);
                }

                // In scan mode the ROI covers the whole 928x696 frame, swapped to 696 wide by 928
                // tall for the 90-degree rotation.
                if (mLastScanMode != 0) {
                    //TODO :FIXME,how to get the size of the roi.
                    mCameraParams.colorDataRoi.set(0, 0, 696, 928);
                } else {
                    //save color datasource roi.
                    mCameraParams.colorDataRoi.set(getColorDataRoi());
                }

                mUvcDevicePermissionRequester.requestPermission(cameraProductId, frameTypeMask);
                break;
            }
            case 1289:
            case 1294: {
                if (null == mCameraParams.depthParam) {
                    mCameraParams.depthParam = new DepthCameraParam(640, 400, 50, 0, true);
                }
                if (null == mCameraParams.irParam) {
                    mCameraParams.irParam = new IrCameraParam(640, 400, 6, 0, true);
                }
                if (null == mCameraParams.colorParam || 0 != mCameraParams.colorParam.rotate) {
                    mCameraParams.colorParam = new ColorCameraParam(640, 480, 3, 0, true, 2);
                    //save color datasource roi.
                    mCameraParams.colorDataRoi.set(getColorDataRoi());
                }

                mUvcDevicePermissionRequester.requestPermission(cameraProductId, frameTypeMask);
                break;
            }
            case 1310:
            case 1314:
            case 1315: {
                if (null == mCameraParams.depthParam) {
                    mCameraParams.depthParam = new DepthCameraParam(480, 640, 50, 0, true);
                }
                if (null == mCameraParams.irParam) {
                    mCameraParams.irParam = new IrCameraParam(480, 640, 6, 0, true);
                }
                if (null == mCameraParams.colorParam) {
                    mCameraParams.colorParam = new ColorCameraParam(640, 480, 3, 90, true, 2);
                    //save color datasource roi.
                    mCameraParams.colorDataRoi.set(getColorDataRoi());
                }
                mUvcDevicePermissionRequester.requestPermission(cameraProductId, frameTypeMask);
                break;
            }
            case 1321:
            case 1568:
            case 1569:
            case 4992: {
                // These products pair a color sensor with a separate IR sensor, so IR is switched
                // on. onUsbPermissionResult requests the partner IR id once color is granted.
                mDeviceSetting.setIr(true);
                if (null == mCameraParams.colorParam) {
                    mCameraParams.colorParam = new ColorCameraParam(640, 480, 3, 0, false, 2);
                    //save color datasource roi.
                    mCameraParams.colorDataRoi.set(getColorDataRoi());
                }
                if (null == mCameraParams.irParam) {
                    mCameraParams.irParam = new IrCameraParam(640, 480, 5, 0, false);
                }
                // For 1569 and 1321, both color and IR rotate by 270; the other two keep 0. These
                // assignments run every time, including on params kept from earlier.
                if (1569 == cameraProductId) {
                    mCameraParams.colorParam.rotate = 270;
                    mCameraParams.irParam.rotate = 270;
                }
                if (1321 == cameraProductId) {
                    mCameraParams.colorParam.rotate = 270;
                    mCameraParams.irParam.rotate = 270;
                }
                mUvcDevicePermissionRequester.requestPermission(cameraProductId, frameTypeMask);
                break;
            }

            case 5: {
                // IR is forced on. Both streams come from the Haima2Fov device, so even the color
                // camera waits for the DrameDex open.
                mDeviceSetting.setIr(true);
                if (null == mCameraParams.irParam) {
                    mCameraParams.irParam = new IrCameraParam(910, 512, 0, 90, true);
                }
                if (null == mCameraParams.colorParam) {
                    mCameraParams.colorParam = new ColorCameraParam(910, 512, 0, 90, true, 2);
                    //save color datasource roi.
                    mCameraParams.colorDataRoi.set(getColorDataRoi());
                }
                if (null == mDramedexDevice) {
                    mDramedexDeviceRequester.requestOpenDevice(depthProductId, frameTypeMask, true);
                } else {
                    int startedCameraTypeMask = 0;
                    if (isColorNeeded) {
                        if (null == mColorCamera) {
                            mColorCamera = new Haima2ColorCamera(5,
                                    mColorFpsCallback, mCameraParams.colorParam,
                                    (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                        }
                        startedCameraTypeMask |= 1;
                    }

                    if (isIrNeeded) {
                        if (null == mIrCamera) {
                            mIrCamera = new Haima2IrCamera(5,
                                    mIrFpsCallback, mCameraParams.irParam,
                                    (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                        }
                        startedCameraTypeMask |= 4;
                    }
                    if (startedCameraTypeMask > 0) {
                        startCameraIfPossible(startedCameraTypeMask);
                    }
                    mIsIniting.set(false);
                    nextInitCameras();
                }
                break;
            }
            // For product 1561 this case only logs; nothing is built or requested.
            case 1561: {
                Log.d("AbsCameraImpl", "P3X can not be passed by QITest, so 4.9.1 not support!!");
                break;
            }
            default: {
                // Unlisted products are handled only when the JSON definitions describe them with
                // an IR sensor. Sizes come from that entry, and angle and mirror come from its
                // color metadata. Without such an entry, nothing is built or requested.
                if (null != cameraDefines && null != cameraDefines.getIrMeta()) {
                    mDeviceSetting.setIr(true);
                    if (null == mCameraParams.colorParam) {
                        mCameraParams.colorParam = new ColorCameraParam(
                                cameraDefines.getColorMeta().width, cameraDefines.getColorMeta().height,
                                3, cameraDefines.getColorMeta().angle, cameraDefines.getColorMeta().isMirror,
                                2);
                        //save color datasource roi.
                        mCameraParams.colorDataRoi.set(getColorDataRoi());
                    }
                    if (null == mCameraParams.irParam) {
                        mCameraParams.irParam = new IrCameraParam(
                                cameraDefines.getIrMeta().width, cameraDefines.getIrMeta().height,
                                5, cameraDefines.getColorMeta().angle, cameraDefines.getColorMeta().isMirror);
                    }
                    mUvcDevicePermissionRequester.requestPermission(cameraProductId, frameTypeMask);
                }
                break;
            }
        }
    }

    /**
     * Handles one USB permission answer for a color or IR UVC device. The camera itself is built
     * later on mHandler. The next step of the chain is chosen right away on the calling thread:
     * the partner IR request, the DrameDex open, or a direct onDramedexDeviceOpened.
     */
    @Override
    public void onUsbPermissionResult(int code, final int frameTypeMask, UsbDeviceInfo usbDeviceInfo) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{code, frameTypeMask, usbDeviceInfo}, this, 支Asm, false, "onUsbPermissionResult(int,int,com.alipay.zoloz.hardware.camera.uvc.UsbDeviceInfo)", new Class[]{Integer.TYPE, Integer.TYPE, UsbDeviceInfo.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        Log.d("AbsCameraImpl", "onRequestUsbDevicePermission() : code='" + AbsCameraCallback.code2msg(code) + "', initFrameTypes=" + CameraData.frameTypeToString(frameTypeMask) + ", usbDeviceInfo=" + usbDeviceInfo);
        // Missing device info gives -1, which matches none of the literal ids below.
        final int productId = (null == usbDeviceInfo ? -1 : usbDeviceInfo.getProductId());
        // Code 0 means permission was granted. The camera is then created on mHandler. The chain
        // then continues: a color device requests its paired IR device, or a device that has a
        // depth companion opens the DrameDex device. Only the final step of that chain clears
        // mIsIniting and advances the queue, so the color branch in the posted task deliberately
        // leaves both alone.
        if (code == 0) {
            String logInfo = "post a task to create|start UvcColorCamera.";
            if (1312 == productId
                    || 1313 == productId
                    || 1577 == productId
                    || 5120 == productId) {
                logInfo = "post a task to create|start UvcIrCamera.";
            }
            Log.d("AbsCameraImpl", logInfo);
            mHandler.post(new Runnable() {
                public static ChangeQuickRedirect 支Asm;

                @Override
                public void run() {
                    if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // IR is recognised either by one of the four fixed IR ids or by
                        // getFrameTypeByPid returning 4.
                        if (1312 == productId
                                || 1313 == productId
                                || 1577 == productId
                                || 5120 == productId
                                || 4 == getFrameTypeByPid(productId)) {
                            if (null == mIrCamera) {
                                final USBMonitor.UsbControlBlock ctrlBlock;
                                try {
                                    // A failed open reports IR error 212 and clears mIsIniting,
                                    // ending the chain without advancing the queue.
                                    ctrlBlock = mUSBMonitor.openDevice(productId);
                                } catch (Throwable e) {
                                    Log.w(e);
                                    errorCallback(4, 212, e.getMessage());
                                    mIsIniting.set(false);
                                    return;
                                }
                                UvcIrCamera uvcIrCamera = new UvcIrCamera(ctrlBlock, productId, mIrFpsCallback, mCameraParams.irParam,
                                        (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));

                                // The serial number and firmware version now come from the IR
                                // camera, replacing whatever the params held.
                                mCameraParams.cameraSN = uvcIrCamera.getCameraSN();
                                mCameraParams.firmwareVersion = uvcIrCamera.getFirmwareVersion();


                                mIrCamera = uvcIrCamera;
                                if (null != ((UvcIrCamera) mIrCamera).getUVCCamera()) {
                                    // The color product id passed here is read from mColorCamera.
                                    // In the pairing chain, the color step's task was posted to
                                    // mHandler earlier, so it has run before this one.
                                    AstraCamera.nativeCameraInit(((UvcIrCamera) mIrCamera).getUVCCamera().getNativePtr(), 2,
                                            4, mColorCamera.getProductId());
                                }
                            } else if (mIrCamera.getProductId() != productId) {
                                errorCallback(4, 212, "duplicate ir camera : mIrCamera=" + mIrCamera);
                                mIsIniting.set(false);
                                return;
                            }
                            // IR is the last link of a UVC pair, so this is where the chain clears
                            // mIsIniting and dispatches the next queued task.
                            startCameraIfPossible(4);
                            mIsIniting.set(false);
                            nextInitCameras();
                        } else {
                            // 1561 color is not opened here. It is opened as AstraP3XColorCamera
                            // once the DrameDex device is up.
                            if (1561 != productId) {
                                if (null == mColorCamera) {
                                    try {
                                        // Open and construction share one try, so a failure in
                                        // either reports color error 210 and clears mIsIniting.
                                        USBMonitor.UsbControlBlock ctrlBlock = mUSBMonitor.openDevice(productId);
                                        mColorCamera = new UvcColorCamera(ctrlBlock, productId, mColorFpsCallback, mCameraParams.colorParam,
                                                mLastScanMode, (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                                    } catch (Throwable e) {
                                        Log.w(e);
                                        errorCallback(1, 210, e.getMessage());
                                        mIsIniting.set(false);
                                        return;
                                    }
                                    if (null != ((UvcColorCamera) mColorCamera).getUVCCamera()) {
                                        // Native init for color passes the color product id
                                        // itself, with type argument 1, where IR passes 4.
                                        AstraCamera.nativeCameraInit(((UvcColorCamera) mColorCamera).getUVCCamera().getNativePtr(), 2,
                                                1, productId);
                                    }
                                } else if (mColorCamera.getProductId() != productId) {
                                    errorCallback(1, 210, "duplicate color camera : mColorCamera=" + mColorCamera);
                                    mIsIniting.set(false);
                                    return;
                                }
                                startCameraIfPossible(1);
                            }
                        }
                    }
                }
            });
            // The follow-up is chosen from productId alone. It is requested even if the posted
            // camera creation later fails.
            if (1312 == productId
                    || 5120 == productId
                    || 1313 == productId
                    || 1577 == productId
                    || 4 == getFrameTypeByPid(productId)) {
                // ir device: no paired device left to request
            } else if (1568 == productId) {
                mUvcDevicePermissionRequester.requestPermission(1312, frameTypeMask);
            } else if (1569 == productId) {
                mUvcDevicePermissionRequester.requestPermission(1313, frameTypeMask);
            } else if (1321 == productId) {
                mUvcDevicePermissionRequester.requestPermission(1577, frameTypeMask);
            } else if (4992 == productId) {
                mUvcDevicePermissionRequester.requestPermission(5120, frameTypeMask);
            } else if (1 == getFrameTypeByPid(productId)) {
                CameraDefines cameraDefines = getCameraDefineByPid(productId);

                mUvcDevicePermissionRequester.requestPermission(cameraDefines.getIrMeta().pid, frameTypeMask);
            } else if (null == mDramedexDevice) {
                final int depthProductId = CameraConstants.getDepthProductId(productId);
                Log.d("AbsCameraImpl", "requestOpenDevice() : depthProductId=0x" + Integer.toHexString(depthProductId)
                        + ", initFrameTypes=" + CameraData.frameTypeToString(frameTypeMask)
                        + ", post a task to request open device.");
                mHandler.post(new Runnable() {
                    public static ChangeQuickRedirect 支Asm;

                    @Override
                    public void run() {
                        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            mDramedexDeviceRequester.requestOpenDevice(depthProductId, frameTypeMask, true);
                        }
                    }
                });
            } else {
                // With the device already open, the chain finishes right here, possibly before the
                // posted color task has run.
                onDramedexDeviceOpened(mDramedexDevice, frameTypeMask);
            }
        } else {
            // A refused permission uses the requester's own code as the error code, classed as IR
            // or color by the same id test. mIsIniting is cleared, but the queue is not advanced.
            if (1312 == productId
                    || 5120 == productId
                    || 1313 == productId
                    || 1577 == productId
                    || 4 == getFrameTypeByPid(productId)) {
                errorCallback(4, code, "failed to grant uvc ir permission.");
            } else {
                errorCallback(1, code, "failed to grant uvc color permission.");
            }
            mIsIniting.set(false);
        }
    }

    /**
     * Finishes an init once the DrameDex device is open. It is called by the requester, or
     * directly from doInitCameras and onUsbPermissionResult when the device is already open. It
     * builds the cameras the device type supports, starts the types it collected, stores the
     * device, clears mIsIniting and dispatches the next task.
     */
    @Override
    public void onDramedexDeviceOpened(final AbstractDevice dramedexDevice, int frameTypeMask) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dramedexDevice, frameTypeMask}, this, 支Asm, false, "onDramedexDeviceOpened(com.alipay.zoloz.hardware.camera.astra.device.AbstractDevice,int)", new Class[]{AbstractDevice.class, Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        final int depthProductId = dramedexDevice.getProductId();
        // The color id is derived back from the device's depth id, and the Astra branch below uses
        // it to choose a color camera.
        final int colorProductId = CameraConstants.getColorProductId(depthProductId);
        Log.d("AbsCameraImpl", "onDramedexDeviceOpened() : depthProductId=0x" + Integer.toHexString(depthProductId)
                + ", colorProductId=0x" + Integer.toHexString(colorProductId)
                + ", initFrameTypes=" + CameraData.frameTypeToString(frameTypeMask));
        int startedCameraTypeMask = 0;

        mCameraParams.cameraSN = dramedexDevice.getCameraSN();
        mCameraParams.firmwareVersion = dramedexDevice.getFirmwareVersion();

        // Intrinsics go to the depth params when they exist, otherwise to the IR params; with
        // neither set, they are not stored.
        if (null != mCameraParams.depthParam) {
            mCameraParams.depthParam.intrinParam = dramedexDevice.getCameraIntrinParam();
        } else if (null != mCameraParams.irParam) {
            mCameraParams.irParam.intrinParam = dramedexDevice.getCameraIntrinParam();
        }
        // Only a UVC color camera has its own firmware version to record.
        if (null != mColorCamera && (mColorCamera instanceof UvcColorCamera)) {
            mCameraParams.rgbFwVersion = ((UvcColorCamera) mColorCamera).getFirmwareVersion();
        }
        if (dramedexDevice instanceof MarioDevice) {
            final MarioDevice marioDevice = (MarioDevice) dramedexDevice;
            boolean isDepthNeeded = (2 == (frameTypeMask & 2));
            if (isDepthNeeded) {
                if (null == mDepthCamera) {
                    VideoStream stream = marioDevice.getStream(2);
                    mDepthCamera = new MarioDepthCamera(marioDevice, mDepthFpsCallback, mCameraParams.depthParam,
                            stream, mDeviceSetting.isSerialOp() ? getCameraAllThread() : null);
                    mDepthCamera.setDeviceSetting(mDeviceSetting);
                }
                startedCameraTypeMask = 2;
            }
            //开启ir的前提是S1固件版本支持，否则不让开启！
            if (marioDevice.isSupportAltenate()) {
                // This branch does not check the mask's IR bit or the IR setting before building
                // and starting IR.
                if (null == mIrCamera) {
                    VideoStream stream = marioDevice.getStream(4);
                    mIrCamera = new MarioIrCamera(marioDevice, mIrFpsCallback, mCameraParams.irParam,
                            stream, mDeviceSetting.isSerialOp() ? getCameraAllThread() : null);
                    mIrCamera.setDeviceSetting(mDeviceSetting);
                }
                startedCameraTypeMask |= 4;
            }
        } else if (dramedexDevice instanceof AntXqtDevice) {
            final AntXqtDevice xqtDevice = (AntXqtDevice) dramedexDevice;
            boolean isIrCamera = (4 == (frameTypeMask & 4));
            boolean isDepthNeeded = (2 == (frameTypeMask & 2));
            if (isDepthNeeded) {
                if (null == mDepthCamera) {
                    mDepthCamera = new DorvoTecCamera(mContext, xqtDevice, mDepthFpsCallback,
                            mCameraParams.depthParam, mDeviceSetting.isSerialOp() ? getCameraAllThread() : null);
                    mDepthCamera.setDeviceSetting(mDeviceSetting);
                }
                startedCameraTypeMask = 2;
            }
            if (isIrCamera) {
                // IR needs both the IR bit in the mask and IR or SLIR enabled in the setting.
                if ((mDeviceSetting.isIr() || mDeviceSetting.isSlirSwitch())) {
                    if (null == mIrCamera) {
                        mIrCamera = new AntIrCamera(xqtDevice, mIrFpsCallback, mCameraParams.irParam,
                                mDeviceSetting.isSerialOp() ? getCameraAllThread() : null);
                        mIrCamera.setDeviceSetting(mDeviceSetting);
                    }
                    startedCameraTypeMask |= 4;
                }
            }
        } else if (dramedexDevice instanceof AntXqt2Device) {
            boolean isIrCamera = (4 == (frameTypeMask & 4));
            boolean isDepthNeeded = (2 == (frameTypeMask & 2));
            // Bits are set only when a camera is newly built, so an existing camera is not
            // restarted here. Below API 19, nothing is built and no bit is set.
            if (isDepthNeeded && null == mDepthCamera) {
                if (Build.VERSION.SDK_INT >= 19) {
                    mDepthCamera = new DorvoTec2Camera(mDepthFpsCallback, mCameraParams.depthParam,
                            mDeviceSetting.isSerialOp() ? getCameraAllThread() : null);
                    startedCameraTypeMask = 2;
                }
            }
            if (isIrCamera && (mDeviceSetting.isIr() || mDeviceSetting.isSlirSwitch()) && null == mIrCamera) {
                if (Build.VERSION.SDK_INT >= 19) {
                    mIrCamera = new AntIr2Camera(mIrFpsCallback, mCameraParams.irParam,
                            mDeviceSetting.isSerialOp() ? getCameraAllThread() : null);
                    startedCameraTypeMask |= 4;
                }
            }
        } else if (dramedexDevice instanceof Haima2FovDevice) {

            boolean isColorNeeded = (1 == (frameTypeMask & 1));
            boolean isIrCamera = (4 == (frameTypeMask & 4));
            // Color and IR both follow the mask here; no setting is consulted.
            if (isColorNeeded) {
                if (null == mColorCamera) {
                    mColorCamera = new Haima2ColorCamera(5,
                            mColorFpsCallback, mCameraParams.colorParam,
                            mDeviceSetting.isSerialOp() ? getCameraAllThread() : null);
                }
                startedCameraTypeMask = 1;
            }

            if (isIrCamera) {
                if (null == mIrCamera) {
                    mIrCamera = new Haima2IrCamera(5,
                            mIrFpsCallback, mCameraParams.irParam,
                            mDeviceSetting.isSerialOp() ? getCameraAllThread() : null);
                }
                startedCameraTypeMask |= 4;
            }

        } else if (dramedexDevice instanceof AstraDevice) {
            final AstraDevice astraDevice = (AstraDevice) dramedexDevice;
            // Color id 1028 takes color from the Astra device's own stream. Id 1561 opens a UVC
            // color device through USBMonitor and passes it the Astra device. Other color ids
            // build no color camera here.
            if (colorProductId == 1028) {
                if (null == mColorCamera) {
                    mColorCamera = new AstraColorCamera(colorProductId, mColorFpsCallback, mCameraParams.colorParam, astraDevice,
                            (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                    mColorCamera.setDeviceSetting(mDeviceSetting);
                }
                startedCameraTypeMask |= 1;
            } else if (colorProductId == 1561) {
                if (null == mColorCamera) {
                    try {
                        final USBMonitor.UsbControlBlock ctrlBlock = mUSBMonitor.openDevice(colorProductId);
                        mColorCamera = new AstraP3XColorCamera(ctrlBlock, colorProductId, mColorFpsCallback, mCameraParams.colorParam, astraDevice, mLastScanMode,
                                (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                        mColorCamera.setDeviceSetting(mDeviceSetting);
                    } catch (Throwable e) {
                        Log.w(e);
                        errorCallback(1, 210, e.getMessage());
                        mIsIniting.set(false);
                        // When the 1561 color open fails, this returns before the device is
                        // stored, so mDramedexDevice keeps its previous value.
                        return;
                    }
                }
            }
            // Depth is built and started for every Astra open, whatever the mask's depth bit says.
            if (null == mDepthCamera) {
                mDepthCamera = new AstraDepthCamera(depthProductId, mDepthFpsCallback,
                        mCameraParams.depthParam, astraDevice, (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                mDepthCamera.setDeviceSetting(mDeviceSetting);
            }
            startedCameraTypeMask |= 2;
            if (mDeviceSetting.isIr() || mDeviceSetting.isSlirSwitch()) {
                if (null == mIrCamera) {
                    mIrCamera = new AstraIrCamera(depthProductId, mIrFpsCallback, mCameraParams.irParam, astraDevice,
                            (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                    mIrCamera.setDeviceSetting(mDeviceSetting);
                }
                startedCameraTypeMask |= 4;
            }
        }
        // The mask may be 0 when the device type matched no branch or the request asked for
        // nothing that these branches build.
        startCameraIfPossible(startedCameraTypeMask);

        // The device is stored only after its cameras are built. Later inits find it here and
        // reuse it instead of asking to open it again.
        mDramedexDevice = dramedexDevice;
        mIsIniting.set(false);

        nextInitCameras();
    }

    /**
     * Open failures are reported as depth errors (type 2) with the requester's code and message,
     * whatever the device type. The flag is cleared, but no next task is dispatched, so queued
     * requests wait for the next initCameras call.
     */
    @Override
    public void onDramedexDeviceOpenFailed(int depthProductId, int code, String message) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(depthProductId), Integer.valueOf(code), message}, this, 支Asm, false, "onDramedexDeviceOpenFailed(int,int,java.lang.String)", new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        int colorProductId = CameraConstants.getColorProductId(depthProductId);
        Log.e("AbsCameraImpl", "onDramedexDeviceOpenFailed() : depthProductId=0x" + Integer.toHexString(depthProductId)
                + ", colorProductId=0x" + Integer.toHexString(colorProductId)
                + ", code=" + AbsCameraCallback.code2msg(code) + ", msg=" + message);
        errorCallback(2, code, message);
        mIsIniting.set(false);
    }

    /**
     * Any perf level above 0 turns self rendering on, turns beauty off, and caps render fps at 10
     * and camera fps at 5. Example: render 15 and camera 8 become 10 and 5, while render 6 stays
     * 6. Levels of 0 or below change nothing.
     */
    public void adjustPerfLevelInSetting() {
        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "adjustPerfLevelInSetting()", new Class[0], Void.TYPE).isSupported) {
            if (0 < mDeviceSetting.getPerfLevel()) {
                mDeviceSetting.setEnableSelfRender(true);
                mDeviceSetting.setBeauty(false);
                if (10 < mDeviceSetting.getPerfLevelRenderFps()) {
                    Log.e("AbsCameraImpl", "perfLevel is >=2, set render fps from " +
                            mDeviceSetting.getPerfLevelRenderFps() + " to 10");
                    mDeviceSetting.setPerfLevelRenderFps(10);
                }
                if (5 < mDeviceSetting.getPerfLevelCameraFps()) {
                    Log.e("AbsCameraImpl", "perfLevel is >=2, set camera fps from " +
                            mDeviceSetting.getPerfLevelCameraFps() + " to 5");
                    mDeviceSetting.setPerfLevelCameraFps(5);
                }
            }
        }
    }

    /**
     * Calls releaseCamera(-1), a mask with every bit set, when an AntX1 setup changes in a way
     * that needs a reopen. That is either a dual-camera flag change on API 28+ with dual camera
     * supported, or a new F6 stream type that differs from the one the open AntXqtDevice uses. It
     * compares against mDeviceSetting, so it has to run before the new setting replaces it.
     */
    private void checkAntX1CameraChanged(DeviceSetting deviceSetting) {
        boolean bNeedRelease = false;
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{deviceSetting}, this, 支Asm, false, "checkAntX1CameraChanged(com.alipay.zoloz.hardware.DeviceSetting)", new Class[]{DeviceSetting.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (TextUtils.equals(mCameraParams.name, "AntX1")) {
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                if (mDeviceSetting.isDualCamera() != deviceSetting.isDualCamera()) {
                    if (AntXqt2Device.isDualCameraSupported(mContext)) {
                        bNeedRelease = true;
                    }
                }
            }
            if (null != mDramedexDevice && mDramedexDevice instanceof AntXqtDevice) {
                final AntXqtDevice xqtDevice = (AntXqtDevice) mDramedexDevice;
                String deviceName = AndroidCameraUtil.getSystemProperty("ro.alipay.iot.devicename", "null");
                // A stream type of 0 or less means none is open yet, so there is nothing to
                // compare. One named device keeps its stream even when the type differs.
                if ((xqtDevice.getOpenStreamType() > 0) && xqtDevice.getOpenStreamType() != deviceSetting.getF6StreamType()) {
                    if (!TextUtils.equals(deviceName, "AlipayBoxFP1H_A")) {
                        bNeedRelease = true;
                    }
                }
            }
            Log.d("AbsCameraImpl", "checkAntX1CameraChanged bNeedRelease=" + bNeedRelease);
            if (bNeedRelease) {
                releaseCamera(-1);
            }
        }
    }

    /**
     * Decides whether the color camera must be rebuilt for a new setting. Changes are examined
     * only when S1 fast switching is on, a color camera exists, and the current camera name is one
     * of the two tested below. Fields that have an auto flag count only when the new setting turns
     * auto off; the 5M, ISP face AE, three-stream, exposure, sensitivity and touch AE fields
     * always count.
     */
    private boolean checkParamChangeNeedResetCamera(DeviceSetting deviceSetting) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{deviceSetting}, this, 支Asm, false, "checkParamChangeNeedResetCamera(com.alipay.zoloz.hardware.DeviceSetting)", new Class[]{DeviceSetting.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean bNeedReset = false;

        if (mDeviceSetting.isS1FastSwitch()) {
            if (null == mColorCamera) {

            } else if (!TextUtils.equals(mCameraParams.name, "Android") && !TextUtils.equals(mCameraParams.name, "AstraS1")) {

            } else {
                if (TextUtils.equals(mCameraParams.name, "AntX1")) {

                } else {
                    // Example: a new setting with display auto off and angle 90, while the current
                    // angle is 0, marks a reset. With display auto on, the same difference is
                    // ignored.
                    if (!deviceSetting.isDisplayAuto() && mDeviceSetting.getDisplayAngle() != deviceSetting.getDisplayAngle()) {
                        bNeedReset = true;
                        Log.w("AbsCameraImpl", "getDisplayAngle has changed");
                    }
                    if (!deviceSetting.isCameraAuto() && mDeviceSetting.getCameraID() != deviceSetting.getCameraID()) {
                        bNeedReset = true;
                        Log.w("AbsCameraImpl", "getCameraID has changed");
                    }
                    if (!deviceSetting.isAlgorithmAuto() && mDeviceSetting.getAlgorithmAngle() != deviceSetting.getAlgorithmAngle()) {
                        bNeedReset = true;
                        Log.w("AbsCameraImpl", "getAlgorithmAngle has changed");
                    }
                    if (!deviceSetting.isMirrorAuto() && mDeviceSetting.isMirror() != deviceSetting.isMirror()) {
                        bNeedReset = true;
                        Log.w("AbsCameraImpl", "isMirrorAuto has changed");
                    }
                    if (!deviceSetting.isDisplayMirrorAuto() && mDeviceSetting.isDisplayMirror() != deviceSetting.isDisplayMirror()) {
                        bNeedReset = true;
                        Log.w("AbsCameraImpl", "isDisplayMirror has changed");
                    }
                    if (!deviceSetting.isSolutionAuto() && (mDeviceSetting.getSolutionWidth() != deviceSetting.getSolutionWidth() || mDeviceSetting.getSolutionHeight() != deviceSetting.getSolutionHeight())) {
                        bNeedReset = true;
                        Log.w("AbsCameraImpl", "getSolutionWidth has changed");
                    }
                    if (mDeviceSetting.isUseCode5M() != deviceSetting.isUseCode5M()) {
                        bNeedReset = true;
                        Log.w("AbsCameraImpl", "isUseCode5M has changed");
                    }
                    if (mDeviceSetting.isUseIspFaceAe() != deviceSetting.isUseIspFaceAe()) {
                        bNeedReset = true;
                        Log.w("AbsCameraImpl", "isUseIspFaceAe has changed");
                    }
                    if (mDeviceSetting.isThreeStreamInCam2() != deviceSetting.isThreeStreamInCam2()) {
                        bNeedReset = true;
                        Log.w("AbsCameraImpl", "isThreeStreamInCam2 has changed");
                    }
                    if (mDeviceSetting.getmExposureTime() != deviceSetting.getmExposureTime()) {
                        bNeedReset = true;
                        Log.w("AbsCameraImpl", "getmExposureTime has changed");
                    }
                    if (mDeviceSetting.getmSensitivity() != deviceSetting.getmSensitivity()) {
                        bNeedReset = true;
                        Log.w("AbsCameraImpl", "getmSensitivity has changed");
                    }
                    if (mDeviceSetting.getTouchAECacheDuration() != deviceSetting.getTouchAECacheDuration()) {
                        bNeedReset = true;
                        Log.w("AbsCameraImpl", "getTouchAECacheDuration has changed");
                    }
                    // Both settings are logged together, so the log shows which values triggered
                    // the reset.
                    if (bNeedReset) {
                        Log.w("AbsCameraImpl", "mDeviceSetting=" + mDeviceSetting);
                        Log.w("AbsCameraImpl", "but newDeviceSetting=" + deviceSetting);
                    }
                }
            }
        }
        return bNeedReset;
    }

    /**
     * Applies one primary setting plus optional supplementary ones. It clamps out-of-range fields
     * and decides from the old setting whether cameras must be rebuilt. It then hands the settings
     * to the base class, releases color or IR cameras as needed, and corrects the IR flag for the
     * current hardware. Finally it pushes the result to the native layer and to each camera. At
     * least one setting is required, because deviceSetting[0] is read unconditionally.
     */
    @Override
    public void setDeviceSetting(DeviceSetting... deviceSetting) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{deviceSetting}, this, 支Asm, false, "setDeviceSetting(com.alipay.zoloz.hardware.DeviceSetting[])", new Class[]{DeviceSetting[].class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // A fresh DeviceSetting supplies the fallback for each out-of-range field.
        final DeviceSetting defaultSetting = new DeviceSetting();
        for (int i = 0; i < deviceSetting.length; ++i) {
            // Entries are corrected in place, so the caller's objects change too.
            DeviceSetting setting = deviceSetting[i];
            // Allowed ranges: camera id 0 to 5, both angles 0 to 270, AE delay and face AE
            // interval above 0, and S1 IR ignore count 0 or more. Example: an algorithm angle of
            // 360 is replaced with the default's angle.
            if (setting.getCameraID() < 0 || setting.getCameraID() > 5) {
                setting.setCameraID(defaultSetting.getCameraID());
            }
            if (setting.getAlgorithmAngle() < 0 || setting.getAlgorithmAngle() > 270) {
                setting.setAlgorithmAngle(defaultSetting.getAlgorithmAngle());
            }
            if (setting.getDisplayAngle() < 0 || setting.getDisplayAngle() > 270) {
                setting.setDisplayAngle(defaultSetting.getDisplayAngle());
            }
            if (setting.getDelayAeTime() <= 0) {
                setting.setDelayAeTime(defaultSetting.getDelayAeTime());
            }
            if (setting.getFaceAeInterCnt() <= 0) {
                setting.setFaceAeInterCnt(defaultSetting.getFaceAeInterCnt());
            }
            if (setting.getS1IrIgnoreNum() < 0) {
                setting.setS1IrIgnoreNum(defaultSetting.getS1IrIgnoreNum());
            }
        }

        // Both checks run before super.setDeviceSetting because they compare the incoming setting
        // with the one still held in mDeviceSetting.
        boolean bNeedRelease = checkParamChangeNeedResetCamera(deviceSetting[0]);

        checkAntX1CameraChanged(deviceSetting[0]);

        super.setDeviceSetting(deviceSetting);

        // Runs after the base call, so it adjusts mDeviceSetting as that call left it.
        adjustPerfLevelInSetting();

        // The release runs on the camera's own thread, reached through mHandler, while this thread
        // waits at most 2 s for color and 1 s for IR. The field is set to null after the wait even
        // if the release has not finished.
        if (bNeedRelease) {
            Log.w("AbsCameraImpl", "DeviceSetting has changed, so need to release the oldCamera and make setting effective");
            if (null != mColorCamera) {
                final AbsColorCamera colorCamera = mColorCamera;
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                mHandler.post(new Runnable() { // send msg on handlerThread！
                    public static ChangeQuickRedirect 支Asm;

                    @Override
                    public void run() {
                        if (支Asm != null) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        colorCamera.post(new Runnable() {
                            public static ChangeQuickRedirect 支Asm;

                            @Override
                            public void run() {
                                if (支Asm != null) {
                                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE);
                                    if (proxyResult.isSupported) {
                                        return;
                                    }
                                }
                                Log.w("AbsCameraImpl", "DeviceSetting has changed, to release colorCamera,mColorCamera.isClear=" + colorCamera.isClear(false));
                                // The camera is released only when isClear(false) is true, but the
                                // reference is dropped either way.
                                if (colorCamera.isClear(false)) {
                                    colorCamera.release();
                                }
                                countDownLatch.countDown();
                            }
                        });
                    }
                });
                try {
                    countDownLatch.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Log.w("AbsCameraImpl", e);
                }
                Log.d("AbsCameraImpl", "mColorCamera.release() && mColorCamera = null for DeviceSetting has changed;" + mColorCamera.getClass().getSimpleName());
                mColorCamera = null;
            }

            // Only an IR camera whose getProductId returns 2 is released here.
            if (null != mIrCamera && mIrCamera.getProductId() == 2) {
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                mHandler.post(new Runnable() { // send msg on handlerThread！
                    public static ChangeQuickRedirect 支Asm;

                    @Override
                    public void run() {
                        if (支Asm != null) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        mIrCamera.post(new Runnable() {
                            public static ChangeQuickRedirect 支Asm;

                            @Override
                            public void run() {
                                if (支Asm != null) {
                                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE);
                                    if (proxyResult.isSupported) {
                                        return;
                                    }
                                }
                                Log.w("AbsCameraImpl", "DeviceSetting has changed, to release mIrCamera");
                                mIrCamera.release();
                                countDownLatch.countDown();
                            }
                        });
                    }
                });
                try {
                    countDownLatch.await(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Log.w("AbsCameraImpl", e);
                }
                Log.d("AbsCameraImpl", "mIrCamera.release() && mIrCamera = null for DeviceSetting has changed;" + mIrCamera.getClass().getSimpleName());
                mIrCamera = null;
            }
        }
        // On a MarioDevice, firmware decides IR. When isSupportAltenate is true, IR is turned on
        // unless mOldSettingMap is null or holds a slir key; otherwise IR is forced off.
        if (null != mDramedexDevice && (mDramedexDevice instanceof MarioDevice)) {
            if (((MarioDevice) mDramedexDevice).isSupportAltenate()) {
                if (mOldSettingMap != null && !mOldSettingMap.containsKey("slir")) {
                    mDeviceSetting.setIr(true);
                }
            } else {
                if (mDeviceSetting.isIr()) {
                    Log.d("AbsCameraImpl", "slir=true, but current S1 firmwareVersion not support, so force to close ir!!");
                    mDeviceSetting.setIr(false);
                }
            }
        }

        // The native layer gets mDeviceSetting as it stands at this point. The IR changes made
        // further down by product id are not passed to it again in this call.
        AstraCamera.nativeSetDeviceSetting(0, mDeviceSetting);

        if (null != mColorCamera) {
            int productId = mColorCamera.getProductId();
            CameraDefines cameraDefines = getCameraDefineByPid(productId);
            // Product rules: 0 and 1028 turn IR off when only one setting is given. Product 1 may
            // release its color camera (see below). The listed dual-sensor ids, 5, and any product
            // with an IR definition turn IR on.
            if (0 == productId || 1028 == productId) {
                if (deviceSetting.length == 1) {
                    mDeviceSetting.setIr(false);
                }
            } else if (1 == productId) {
                if (null != mColorCamera) {
                    // For product 1, a color camera that is clear and is not a MarioColorCamera is
                    // released unless S1 Camera2 is both enabled and supported. The wait is at
                    // most 1 s, and the reference is then dropped.
                    if (null != mColorCamera && mColorCamera.isClear(false)
                            && (!mDeviceSetting.isS1Camera2()
                            || !AndroidCameraUtil.isSupportCamera2(mContext)
                    ) && !(mColorCamera instanceof MarioColorCamera)) {
                        final CountDownLatch countDownLatch = new CountDownLatch(1);
                        mColorCamera.post(new Runnable() {
                            public static ChangeQuickRedirect 支Asm;

                            @Override
                            public void run() {
                                if (支Asm != null) {
                                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE);
                                    if (proxyResult.isSupported) {
                                        return;
                                    }
                                }
                                mColorCamera.release();
                                countDownLatch.countDown();
                            }
                        });
                        try {
                            countDownLatch.await(1, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            Log.w("AbsCameraImpl", e);
                        }
                        Log.d("AbsCameraImpl", "mColorCamera.release() && mColorCamera = null for MarioColorCamera. last is " + mColorCamera.getClass().getSimpleName());
                        mColorCamera = null;
                    }
                }
            } else if (1568 == productId
                    || 4992 == productId
                    || 1569 == productId
                    || 1321 == productId
                    || 5 == productId
                    || (null != cameraDefines && cameraDefines.getIrMeta() != null)) {
                mDeviceSetting.setIr(true);
            }
        }
        if (null != mColorCamera) {
            mColorCamera.setDeviceSetting(mDeviceSetting);
        }
        if (null != mDepthCamera) {
            mDepthCamera.setDeviceSetting(mDeviceSetting);
        }
        // Supplementary settings replace any stored earlier. Example: three settings store the
        // second and third. A single setting leaves the list as it was.
        if (deviceSetting.length > 1) {
            if (null == mSupDeviceSettings) {
                mSupDeviceSettings = new ArrayList<DeviceSetting>(1);
            } else {
                mSupDeviceSettings.clear();
            }
            mSupDeviceSettings.addAll(Arrays.asList(deviceSetting).subList(1, deviceSetting.length));
        }
        // Only the platform camera path uses supplementary settings. Any other IR camera, or a
        // camera name other than Android, ends this part with a log.
        if (null != mIrCamera && !(mIrCamera instanceof AndroidIrCamera) && !(mIrCamera instanceof AndroidIrCamera2)) {
            Log.w("AbsCameraImpl", "setDeviceSetting(settings), ignore : mIrCamera=" + mIrCamera);
        } else if (!TextUtils.equals(mCameraParams.name, "Android")) {
            Log.w("AbsCameraImpl", "setDeviceSetting(settings), ignore : mCameraName=" + mCameraParams.name);
        } else {
            // length counts only the supplementary settings; with none, nothing changes here.
            int length = deviceSetting.length - 1;
            if (length > 0) {
                Log.i("AbsCameraImpl", "mDeviceSetting.setIr(true) for mSupDeviceSettings");
                mDeviceSetting.setIr(true);
                if (null == mCameraParams.irParam) {
                    mCameraParams.irParam = new IrCameraParam(640, 480, 0, 90, false);
                }

                if (null == mIrCamera) {
                    if (!mDeviceSetting.isAndroidUseCamera2()) {
                        mIrCamera = new AndroidIrCamera(2, mIrFpsCallback, mCameraParams.irParam,
                                (mDeviceSetting.isSerialOp() ? getCameraAllThread() : null));
                    } else {
                        // On one device model, Camera2 IR uses a 1080x1440 param, replacing any
                        // existing one.
                        if (TextUtils.equals(AndroidCameraUtil.getDeviceMode(), "AlipayBoxFP1Pro")) {
                            mCameraParams.irParam = new IrCameraParam(1080, 1440, 5, 0, false);
                        }
                        mIrCamera = new AndroidIrCamera2(mContext, 2, mIrFpsCallback, mCameraParams.irParam);
                    }
                }
                // Only the first supplementary setting is passed to the IR camera.
                if (mIrCamera instanceof AndroidIrCamera) {
                    ((AndroidIrCamera) mIrCamera).setSupDeviceSetting(mSupDeviceSettings.get(0));
                } else if (mIrCamera instanceof AndroidIrCamera2) {
                    ((AndroidIrCamera2) mIrCamera).setSupDeviceSetting(mSupDeviceSettings.get(0));
                }

                startCameraIfPossible(4);
            } else {
                Log.d("AbsCameraImpl", "setDeviceSetting(settings), ignore : length=" + length);
            }
        }

        // The IR camera gets the final mDeviceSetting last, after any camera built above.
        if (null != mIrCamera) {
            mIrCamera.setDeviceSetting(mDeviceSetting);
        } else if (null != mIrCamera
                && (!(mIrCamera instanceof Haima2IrCamera))
                && null != mSupDeviceSettings && mSupDeviceSettings.size() > 0) {
            ((Haima2IrCamera) mIrCamera).setSupDeviceSetting(mSupDeviceSettings.get(0));
        }
    }

    /**
     * Stamps the release time for the detach filter. The DrameDex device is closed on its own
     * thread, so a hung close blocks for at most 4 s (release after use) or 2 s. The reference is
     * dropped and mIsIniting cleared either way.
     */
    @Override
    public void doReleaseCamera(int frameTypeMask) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{frameTypeMask}, this, 支Asm, false, "doReleaseCamera(int)", new Class[]{Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.doReleaseCamera(frameTypeMask);
        // Stamped after the base release returns, so the 900 ms detach window in onDettach counts
        // from that point.
        mLastDoReleasetime = System.currentTimeMillis();
        if (null != mDramedexDevice) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // The device is captured in a local, so the close thread still has it after the field
            // is set to null below.
            final AbstractDevice dramedexDevice = mDramedexDevice;
            new Thread(new Runnable() {
                public static ChangeQuickRedirect 支Asm;

                @Override
                public void run() {
                    if (支Asm != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    Log.d("AbsCameraImpl", "mDramedexDevice.closeDevice() start.");
                    dramedexDevice.closeDevice();
                    Log.d("AbsCameraImpl", "mDramedexDevice.closeDevice() end.");
                    countDownLatch.countDown();
                }
            }, "closeDevice").start();
            try {
                countDownLatch.await((mDeviceSetting.isReleaseCameraAfterUse() ? 4 : 2), TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Log.w("AbsCameraImpl", e);
            }
            mDramedexDevice = null;
            Log.d("AbsCameraImpl", "mDramedexDevice = null");
        }
        mIsIniting.set(false);
    }

    /**
     * Passes the mode to the base class, then forwards it to the color camera only when
     * CameraConstants marks the product id, looked up from the current camera name, as
     * scan-capable. With no color camera yet, the mode is only logged; doInitCameras reads
     * mLastScanMode when it builds color params.
     */
    @Override
    public void setScanMode(int scanMode) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{scanMode}, this, 支Asm, false, "setScanMode(int)", new Class[]{Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.setScanMode(scanMode);
        int colorProductId = CameraConstants.getColorProductId(mCameraParams.name);
        if (CameraConstants.supportScanCode(colorProductId)) {
            if (null == mColorCamera) {
                String scanModeString = AbsColorCamera.convertScanMode(scanMode);
                Log.w("AbsCameraImpl", getClass().getSimpleName() + ".setScanMode() : "
                        + "mLastScanMode = " + scanModeString + ", but null == mColorCamera");
            } else {
                mColorCamera.setScanMode(this, scanMode);
            }
        } else {
            Log.d("AbsCameraImpl", "setScanMode() but not support scan mode: colorProductId=0x" + Integer.toHexString(colorProductId));
        }
    }

    /**
     * Fills values only for recognised keys. cameraTemperature is read when the setting enables it
     * and an open AstraDevice has color id 1310, 1314, 1315 or 1561. Unknown keys, other hardware
     * or a failed read leave the key absent, so an empty map is a normal answer, including for no
     * keys.
     */
    @Override
    public Map<String, Object> getCameraCustomInfo(String... keys) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keys}, this, 支Asm, false, "getCameraCustomInfo(java.lang.String[])", new Class[]{String[].class}, Map.class);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
        }
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keys.length; ++i) {
            String key = keys[i];
            if (TextUtils.equals(key, "cameraTemperature")) {
                if (mDeviceSetting.isReadCameraTemperature()
                        && null != mDramedexDevice
                        && mDramedexDevice instanceof AstraDevice) {
                    AstraDevice astraDevice = (AstraDevice) mDramedexDevice;
                    int colorPid = CameraConstants.getColorProductId(astraDevice.getProductId());
                    if (colorPid == 1310 ||
                            colorPid == 1314 ||
                            colorPid == 1315 ||
                            colorPid == 1561) {
                        try {
                            map.put(key, astraDevice.getDevice().getIrRealTimeTemperature());
                        } catch (Throwable e) {
                            Log.e("AbsCameraImpl", e);
                        }
                    }
                }
            }
        }
        Log.d("AbsCameraImpl", "getCameraCustomInfo=" + map);
        return map;
    }

    /**
     * After the base class runs, two keys are handled. effectSmileSticker toggles 3D stickers and
     * loads a sticker set from assetPath. customInfo sets whether the surface view hides itself
     * when destroyed.
     */
    @Override
    public void setCameraCustomInfo(String key, Map<String, Object> map) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, map}, this, 支Asm, false, "setCameraCustomInfo(java.lang.String,java.util.Map)", new Class[]{String.class, Map.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.setCameraCustomInfo(key, map);
        if (TextUtils.equals(key, "effectSmileSticker")) {
            if (map.containsKey("is3DSticker")) {
                // The value is cast and unboxed, so is3DSticker must map to a non-null Boolean or
                // this line throws.
                boolean isEnable = (Boolean) map.get("is3DSticker");
                Log.i("EffectSmileSticker", "is3DSticker: " + isEnable);
                CameraSurfaceViewRender.setEnableFace3dSticker(isEnable);
            }
            if (map.containsKey("assetPath")) {
                String assetPath = (String) map.get("assetPath");
                Map<String, String> eventInfo = (Map<String, String>) map.get("eventInfo");
                // The set is loaded through the static loader first, then added to the live
                // renderer when one exists.
                CameraSurfaceViewRender.loadStickers(mContext, assetPath, eventInfo);
                Log.i("EffectSmileSticker", "mColorCameraSurfaceViewRender: " + ((mColorCameraSurfaceViewRender != null)));
                if (null != mColorCameraSurfaceViewRender) {
                    mColorCameraSurfaceViewRender.addSticker(assetPath);
                }
            }
        }
        if (TextUtils.equals(key, "customInfo")) {
            if (map.containsKey("setInVisibleWhenDestroy")) {
                // As with is3DSticker, this value must be a non-null Boolean.
                boolean isInVisibleWhenDestroy = (Boolean) map.get("setInVisibleWhenDestroy");
                Log.i("customInfo", "setInVisibleWhenDestroy: " + isInVisibleWhenDestroy);
                CameraSurfaceView.sNeedSetInVisibleWhenDestroy = isInVisibleWhenDestroy;
            }
        }
    }

    /**
     * Answers which frame types can be offered, as a mask: 7 means color, depth and IR; 5 means
     * color and IR; 3 means color and depth. Known device model strings decide it directly.
     * Otherwise the saved camera name, or getCameraName(), is matched against a list. A zero
     * result falls back to the platform camera count, and a final zero is recorded as an inner
     * error event.
     */
    @Override
    public int getSupportFrameTypes() {
        String cameraName = null;
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getSupportFrameTypes()", new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int supportFrameTypes = 0;
        boolean isSupport = false;
        // known device models get fixed frame types without probing the camera
        String deviceMode = AndroidCameraUtil.getDeviceMode();
        String deviceName = AndroidCameraUtil.getSystemProperty("ro.alipay.iot.devicename", "null");
        // Models in the long exclusion list below all return 3. Two named models depend on
        // getF6StreamType: type 2 gives 5, any other gives 7.
        if (TextUtils.equals(deviceMode, "AlipayBoxF1")) {
            isSupport = true;
            supportFrameTypes = 7;
        } else if (!TextUtils.equals(deviceMode, "AlipayBoxF4") &&
                !TextUtils.equals(deviceMode, "AlipayBoxF4Plus") &&
                !TextUtils.equals(deviceMode, "AlipayBoxF4C") && !TextUtils.equals(deviceMode, "T3B00") &&
                !TextUtils.equals(deviceMode, "T1D10") && !TextUtils.equals(deviceMode, "T1D11") &&
                !TextUtils.equals(deviceMode, "T1-Lite-L") && !TextUtils.equals(deviceMode, "AlipayBox_F4H")) {
            if (TextUtils.equals(deviceMode, "AlipayBoxF6") ||
                    TextUtils.equals(deviceMode, "AlipayBoxF6E")) {
                isSupport = true;
                if (mDeviceSetting.getF6StreamType() == 2) {
                    supportFrameTypes = 5;
                } else {
                    supportFrameTypes = 7;
                }
            } else if (TextUtils.equals(deviceMode, "AlipayBoxFP1Pro")) {
                isSupport = true;
                supportFrameTypes = 5;
            } else if (TextUtils.equals(deviceName, "AlipayBoxFP1H_A")) {
                isSupport = true;
                supportFrameTypes = 5;
            }
        } else {
            isSupport = true;
            supportFrameTypes = 3;
        }

        // cameraName stays null when a model matched, so the log below can print null.
        if (!isSupport) {
            // The name saved by doInitCameras is tried first, so an answer is available before any
            // camera has been opened in this process.
            cameraName = SharedPreferenceUtils.get(mContext, "key_last_camera_name", "");
            if (TextUtils.isEmpty(cameraName)) {
                cameraName = getCameraName();
            }
            if (!TextUtils.isEmpty(cameraName)) {
                // Example: a saved name of AstraS1 gives 3, and AntX1 follows the stream type in
                // the same way as the models above.
                if (cameraName.equalsIgnoreCase("AstraPro2")
                        || cameraName.equalsIgnoreCase("AstraP1Pro")
                        || cameraName.equalsIgnoreCase("AstraP2")
                        || cameraName.equalsIgnoreCase("AstraP2PLUSA")
                        || cameraName.equalsIgnoreCase("AstraP2PLUSB")
                        || cameraName.equalsIgnoreCase("AstraHaiYan")
                        || cameraName.equalsIgnoreCase("AstraD2")
                        || cameraName.equalsIgnoreCase("AstraD2PRO")
                        || cameraName.equalsIgnoreCase("AstraP3X")
                ) {
                    supportFrameTypes = 7;
                } else if (cameraName.equalsIgnoreCase("AstraP1")
                        || cameraName.equalsIgnoreCase("AstraS1")) {
                    supportFrameTypes = 3;
                } else if (cameraName.equalsIgnoreCase("AntX1")
                ) {
                    if (mDeviceSetting.getF6StreamType() == 2) {
                        supportFrameTypes = 5;
                    } else {
                        supportFrameTypes = 7;
                    }
                } else if (cameraName.equalsIgnoreCase("MarioI1")
                        || cameraName.equalsIgnoreCase("MarioI2")
                        || cameraName.equalsIgnoreCase("MarioI3")
                        || cameraName.equalsIgnoreCase("SANLIAN")
                        || cameraName.equalsIgnoreCase("AntDual")
                        || cameraName.equalsIgnoreCase("Haima2Fov")

                ) {
                    supportFrameTypes = 5;
                } else if (cameraName.equalsIgnoreCase("Android")) {
                    int nNumCameras = Camera.getNumberOfCameras();
                    if (null == mSupDeviceSettings) {//only color
                        if (nNumCameras >= 2) {
                        } else if (nNumCameras == 1) {
                            Log.w("AbsCameraImpl", "Android Camera but camera num=" + nNumCameras);
                        }
                    }
                    supportFrameTypes = 5;
                }
            }
        }

        // Fallback for zero: an empty name gives 5 when supplementary settings exist or the
        // platform reports any camera, while an unrecognised name stays 0. One model string forces
        // 5 in either case.
        if (supportFrameTypes == 0) {
            if (!TextUtils.isEmpty(cameraName)) {
                if (cameraName.equalsIgnoreCase("Android")) {
                    supportFrameTypes = 5;
                }
            } else {
                int nNumCameras = Camera.getNumberOfCameras();
                if (null != mSupDeviceSettings || nNumCameras > 0) {
                    supportFrameTypes = 5;
                }
            }
            if (TextUtils.equals(deviceMode, "F2A")) {
                supportFrameTypes = 5;
            }
        }
        Log.i("AbsCameraImpl", "cameraName=" + cameraName + ",getSupportFrameTypes=" + supportFrameTypes);
        // A zero answer is recorded as an event with the camera name, which may be null or empty.
        if (supportFrameTypes == 0) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("type", String.valueOf(supportFrameTypes));
            param.put("cameraName", cameraName);
            param.put("errorMessage", "find supportFrameType=0");
            Recorder.recordEvent("hd_inner_error", param);
        }
        return supportFrameTypes;
    }


    /**
     * Reads dual-camera definitions from the bundled asset into mCameraDefines and returns the
     * map's total size afterwards, not just the entries read now. Each entry under usb_dualcameras
     * becomes a CameraDefines with color and IR metadata and a null third slot.
     */
    private int loadCameraDefines() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "loadCameraDefines()", new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int loadCount = 0;
        final String assetPath = "usb_camera/usb_dualcamera.json";
        final String jsonString = AndroidCameraUtil.getAssetString(assetPath, mContext);
        final JSONObject jsonObject = (JSONObject) JSONObject.parse(jsonString);
        // When parsing yields no object or the string is empty, nothing is loaded and 0 is
        // returned.
        if (null != jsonObject && !jsonString.isEmpty()) {
            JSONArray jsonArray = jsonObject.getJSONArray("usb_dualcameras");
            for (int i = 0; i < jsonArray.size(); ++i) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String name = jsonObj.getString("camera_name");
                // getIntValue yields 0 for a missing key, so an entry without color_vid, or with
                // an empty camera_name, is skipped; missing IR keys just become zeros.
                int color_vid = jsonObj.getIntValue("color_vid");
                if (TextUtils.isEmpty(name) || 0 == color_vid) {
                    continue;
                }
                int color_pid = jsonObj.getIntValue("color_pid");
                int color_width = jsonObj.getIntValue("colorWidth");
                int color_height = jsonObj.getIntValue("colorHeight");
                int color_angle = jsonObj.getIntValue("colorAngle");
                boolean color_mirror = jsonObj.getBooleanValue("colorMirror");
                CameraDefines.CameraMeta color = new CameraDefines.CameraMeta(color_vid, color_pid,
                        color_width, color_height, color_angle, color_mirror);
                CameraDefines.CameraMeta ir;
                int ir_vid = jsonObj.getIntValue("ir_vid");
                int ir_pid = jsonObj.getIntValue("ir_pid");
                int ir_width = jsonObj.getIntValue("irWidth");
                int ir_height = jsonObj.getIntValue("irHeight");
                int ir_angle = jsonObj.getIntValue("irAngle");
                boolean ir_mirror = jsonObj.getBooleanValue("irMirror");
                ir = new CameraDefines.CameraMeta(ir_vid, ir_pid,
                        ir_width, ir_height, ir_angle, ir_mirror);
                CameraDefines cameraDefines = new CameraDefines(name, color, null, ir);
                // Entries are keyed by CameraDefines.hashCode(), so two entries with equal hash
                // codes keep only the later one.
                mCameraDefines.put(cameraDefines.hashCode(), cameraDefines);
            }
            Log.d("AbsCameraImpl", "loadCameraDefines total=" + mCameraDefines.size());
            loadCount = mCameraDefines.size();
        }
        return loadCount;
    }
}
