/*
 * Singleton that switches a UVC camera between code scanning and face scanning through
 * SonixScanModeConfig on a background worker thread. setScanCode and setQuavoRio queue a mode and
 * block their caller for up to 200 ms on a latch. The worker counts that latch down each time a
 * poll of the queue returns, with or without a mode. The worker calls the device only for a mode
 * that differs from the last one set successfully. release stops the worker and clears the
 * singleton, so the next getInstance builds a fresh one.
 */
package com.alipay.zoloz.hardware.camera.uvc.scanmode;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;
import com.selvalix.sdk.sonixConfig.SonixScanModeConfig;
import com.serenegiant.usb.UVCCamera;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-hardware",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件")
public class SetMode {
    public static final String TAG = "SetMode";
    private final UVCCamera cameraDevice;
    /**
     * Shared across callers; after the first call getInstance ignores its camera argument until
     * release clears this.
     */
    private static SetMode instance = null;
    /**
     * Created by a setter before it queues its mode, and set back to null in that setter's finally
     * block; the worker only counts it down.
     */
    private CountDownLatch latch = null;
    private AtomicBoolean released = new AtomicBoolean(false);
    private BlockingQueue<SonixScanModeConfig.ScanMode> modeQueue;

    SonixScanModeConfig sonixScanModeConfig = null;
    /**
     * The worker skips a queued mode equal to this one without calling the device, so asking again
     * for the current mode only waits for the next poll.
     */
    SonixScanModeConfig.ScanMode lastSuccesssSetMode = SonixScanModeConfig.ScanMode.UnKnown;

    private SetMode(UVCCamera cameraDevice) {
        this.modeQueue = new LinkedBlockingDeque<>();
        this.cameraDevice = cameraDevice;

        // Field initializers run before the constructor body, so worker is already built here
        // although it is declared further down.
        if (worker != null) {
            worker.start();
        }

        if (cameraDevice != null) {
            sonixScanModeConfig = new SonixScanModeConfig(cameraDevice);
        }
    }

    public static synchronized SetMode getInstance(UVCCamera camera) {
        if (null == instance) {
            Log.v(TAG, "SetMode getInstance");
            instance = new SetMode(camera);
        }
        return instance;
    }

    public synchronized void setScanCode() {
        if (modeQueue == null) return;
        Log.v(TAG, "offer SCAN_CODE");
        if (latch == null) {
            latch = new CountDownLatch(1);
        }
        modeQueue.offer(SonixScanModeConfig.ScanMode.SCAN_CODE);

        try {
            long ms = System.currentTimeMillis();
            // Returns early when the worker counts down, otherwise after 200 ms; because both
            // setters are synchronized, only one caller waits at a time.
            latch.await(200, TimeUnit.MILLISECONDS);
            Log.w(TAG, "setScanCode mLatch.await() end, cost " + (System.currentTimeMillis()-ms) + "ms.");
        } catch (InterruptedException e) {
            Log.e(TAG, e);
        } finally {
            latch=null;
        }
    }

    public synchronized void setQuavoRio() {
        if (modeQueue == null) return;
        Log.v(TAG, "offer SCAN_FACE");
        if (latch == null) {
            latch = new CountDownLatch(1);
        }
        modeQueue.offer(SonixScanModeConfig.ScanMode.SCAN_FACE);

        try {
            long ms = System.currentTimeMillis();
            latch.await(200, TimeUnit.MILLISECONDS);
            Log.w(TAG, "setQuavoRio mLatch.await() end, cost " + (System.currentTimeMillis()-ms) + "ms.");
        } catch (InterruptedException e) {
            Log.e(TAG, e);
        } finally {
            latch=null;
        }
    }


    private Thread worker = new Thread(new Runnable() {
        @Override
        public void run() {
            while (!released.get()) {
                SonixScanModeConfig.ScanMode mode = SonixScanModeConfig.ScanMode.UnKnown;
                try {
                    if (modeQueue != null) {
                        // The 1-second timeout makes the loop recheck released at least once a
                        // second, which bounds how long release's join waits; a timeout yields
                        // null.
                        mode = modeQueue.poll(1, TimeUnit.SECONDS);
                    }

                    // A null (timeout), UnKnown or already-set mode skips the device call but
                    // still releases the waiting setter below.
                    if (mode != null && (mode != SonixScanModeConfig.ScanMode.UnKnown ) &&
                            mode != lastSuccesssSetMode) {
                        boolean isSuccess;

                        synchronized (cameraDevice.mObjUVCCameraLock) {
                            if (null != sonixScanModeConfig) {
                                isSuccess = sonixScanModeConfig.setScanMode(mode);
                            } else {
                                isSuccess = false;
                                Log.e(TAG, "sonixScanModeConfig is null!");
                            }
                        }

                        if (isSuccess) {
                            lastSuccesssSetMode = mode;
                        }

                        // Wakes the waiting setter whether or not the mode change succeeded.
                        if(latch!=null){
                            latch.countDown();
                        }

                        Log.i(TAG, "setModeThread setMode " + mode + " is:" + isSuccess);
                    } else {
                        if(latch!=null){
                            latch.countDown();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "setModeThread setMode exception" + e);
                }
            }
        }
    },"setModeThread");

    public void release() {
        released.set(true);

        try{
            worker.join();
        }catch (InterruptedException e){
            Log.w(TAG, e);
        }finally {
            worker = null;
        }

        // Lets getInstance create a new instance with a new worker thread.
        instance = null;
    }
}
