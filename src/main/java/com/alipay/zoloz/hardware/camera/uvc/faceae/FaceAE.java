/*
 * Drives face-based auto exposure on a UVC camera by handing a region of interest to a
 * SonixROIConfig. The constructor starts a dedicated daemon handler thread, and every device call
 * runs there under the camera's mObjUVCCameraLock. init stores a fallback ROI and posts a job that
 * enables ROI mode. adjust builds a rectangle either from the first normalized face region in the
 * caller's map or from the stored ROI, then posts the setROIArea call to the same thread. release
 * quits the thread and clears the handler, so init and adjust must not be called after it.
 */
package com.alipay.zoloz.hardware.camera.uvc.faceae;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.log.Log;
import com.selvalix.sdk.sonixConfig.SonixROIConfig;
import com.serenegiant.usb.UVCCamera;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-hardware",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件")
public class FaceAE {

    protected static final String TAG = "faceAe";
    private final UVCCamera camera;
    /**
     * Set only from the result of setEnable on the handler thread; adjust does nothing until it is
     * true.
     */
    private AtomicBoolean aeEnabled = new AtomicBoolean(false);
    /**
     * True from a successful compareAndSet in adjust until the posted job finishes, an early
     * return clears it, or reset is called, so at most one adjust job is pending at a time.
     */
    private final AtomicBoolean adjusting = new AtomicBoolean(false);
    /**
     * Fallback rectangle, used when no face region is supplied.
     */
    private Rect roi;
    private SonixROIConfig roiConfig;
    private final int previewWidth;
    private final int previewHeight;
    /**
     * Only 0, 90 and 270 have their own mappings in adjust; every other value takes the final
     * branch.
     */
    private final int rotation;
    private HandlerThread thread;
    private Handler handler;

    public FaceAE(UVCCamera camera, int width, int height, int rotation) {
        Log.d(TAG, "new FaceAE()");
        this.camera = camera;
        roiConfig = new SonixROIConfig(camera, width, height);
        previewWidth = width;
        previewHeight = height;
        this.rotation = rotation;

        // Serializes camera configuration calls off the caller's thread; as a daemon thread it
        // does not keep the process alive.
        thread = new HandlerThread("faceAE");
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.setDaemon(true);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * The ROI is always replaced, but the enable job is posted only while enabling has not yet
     * succeeded, so calls made before the first job finishes each post another enable job.
     */
    public void init(Rect roi) {
        Log.d(TAG, "FaceAE.init() : roi=" + roi);
        this.roi = roi;

        if (aeEnabled.get()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                SonixROIConfig mSonixROIConfig = roiConfig;
                if (null == mSonixROIConfig) {
                    Log.d(TAG, "FaceAE.init() : null == sonixROIConfig");
                    return;
                }

                // Holding the camera's lock keeps this call from interleaving with other code that
                // locks the same object.
                synchronized (camera.mObjUVCCameraLock) {
                    final boolean ret = mSonixROIConfig.setEnable(true);
                    aeEnabled.set(ret);
                    Log.w(TAG, "mSonixROIConfig.setEnable(true): ret=" + ret
                            + ", mFaceAEMode=" + aeEnabled);
                }
            }
        });
    }

    /**
     * Returns at once when AE is not enabled, no ROI is stored, another adjust is pending, or
     * specials maps "setIsp" to false; otherwise it computes a rectangle in preview pixels and
     * posts it to the handler thread.
     */
    public void adjust(final Map<String, Object> specials) {
        if (!aeEnabled.get()) {
            Log.e(TAG, "adjust begin: but mFaceAEMode==false 1 , give up.");
            return;
        }

        // Reads the field once so the rest of the method uses a single value even if init or
        // release changes it meanwhile.
        Rect roi = this.roi;
        if (roi == null) {
            return;
        }

        // make sure only one job is running at the same time
        if (!adjusting.compareAndSet(false, true)) {
            Log.d(TAG, "adjust begin: but isRunning==true, give up.");
            return;
        }

        // skip adjusting when the caller disables the ISP update
        if (specials != null) {
            if (specials.containsKey("setIsp")) {
                boolean setIsp = (boolean) specials.get("setIsp");
                if (!setIsp) {
                    if (CameraInterface.isDebuggable()){
                      Log.v(TAG, "adjust begin: but setIsp==false, give up.");
                    }
                    // No job is posted on this path, so the flag has to be cleared here or every
                    // later adjust would be refused.
                    adjusting.set(false);
                    return;
                }
            }
        }

        RectF faceRegion = null;
        if (specials != null && specials.containsKey("faceRegions")) {
            List<RectF> faceRegions = (List<RectF>) specials.get("faceRegions");
            if (faceRegions != null && !faceRegions.isEmpty()) {
                // Only the first face is used; the list entries are expected to be fractions of
                // the frame in the range 0 to 1.
                faceRegion = faceRegions.get(0);
                Log.v(TAG, "FaceAE.adjust() : faceRegion=" + faceRegion);
            }
        }

        int roiRectX;
        int roiRectY;
        int roiWidth;
        int roiHeight;
        if (faceRegion != null && !faceRegion.isEmpty()) {
            // map the normalized face region to preview coordinates for the current rotation
            if (rotation == 0) {
                // Example on 640x480 with face left 0.25, top 0.1, right 0.75, bottom 0.6: x=160,
                // y=48, width=320, height=240.
                roiRectX = (int) (faceRegion.left * previewWidth);
                roiRectY = (int) (faceRegion.top * previewHeight);
                roiWidth = (int) ((faceRegion.right - faceRegion.left) * previewWidth);
                roiHeight = (int) ((faceRegion.bottom - faceRegion.top) * previewHeight);
            } else if (90 == rotation) {
                // At 90 the face's vertical extent maps to preview x, and its horizontal extent,
                // flipped, maps to y; with the face above, x=64, y=(1-0.75)*480=120, width=320,
                // height=240.
                roiRectX = (int) (faceRegion.top * previewWidth);
                roiRectY = (int) ((1 - faceRegion.right) * previewHeight);
                roiWidth = (int) ((faceRegion.bottom - faceRegion.top) * previewWidth);
                roiHeight = (int) ((faceRegion.right - faceRegion.left) * previewHeight);
            } else if (270 == rotation) {
                roiRectX = (int) ((1 - faceRegion.bottom) * previewWidth);
                roiRectY = (int) (faceRegion.left * previewHeight);
                roiWidth = (int) ((faceRegion.bottom - faceRegion.top) * previewWidth);
                roiHeight = (int) ((faceRegion.right - faceRegion.left) * previewHeight);
            } else {
                // This branch mirrors both axes, for example at 180.
                roiRectX = (int) ((1 - faceRegion.right) * previewWidth);
                roiRectY = (int) ((1 - faceRegion.bottom) * previewHeight);
                roiWidth = (int) ((faceRegion.right - faceRegion.left) * previewWidth);
                roiHeight = (int) ((faceRegion.bottom - faceRegion.top) * previewHeight);
            }

            final int x = roiRectX;
            final int y = roiRectY;
            final int width = roiWidth;
            final int height = roiHeight;
            Log.w(TAG, "before adjust roiRect, setROIArea(x=" + x + ", " +
                    "y=" + y + ", width=" + width + ", height=" + height + ")");

            // Clamps the origin to the frame and shrinks the size so the far edges stay inside;
            // for example, x=600 and width=100 on a 640-wide preview gives width 40.
            roiRectX = Math.max(0, roiRectX);
            roiRectY = Math.max(0, roiRectY);

            if (roiRectX + roiWidth > previewWidth) {
                roiWidth = previewWidth - roiRectX;
            }

            if (roiRectY + roiHeight > previewHeight) {
                roiHeight = previewHeight - roiRectY;
            }
        } else {
            if(rotation == 0) {
                // Without a face, a 200-pixel-wide strip of the ROI's full height is centered
                // horizontally in the ROI; for ROI (0,0,640,480) that gives x=220, y=0.
                roiWidth = 200;
                roiHeight = roi.height();
                roiRectX = roi.left + (roi.width() - roiWidth) / 2;
                roiRectY = roi.top;
            }else if(90 == rotation){
                // At 90 the ROI's sides swap and are halved, and the box sits 5 pixels from the
                // right edge; for a 640x480 ROI: width=240, height=320, y=160, x=480-240-5=235.
                // roi.left and roi.top are not used here.
                roiHeight = roi.width()/2;
                roiWidth  = roi.height()/2;
                roiRectY  = (roi.width() - roiHeight)/2;
                roiRectX  = roi.height() - roiWidth - 5;
            }else if(270 == rotation) {
                roiHeight = roi.width()/2;
                roiWidth  = roi.height()/2;
                // At 270 the box has the same size as at 90, but lies against the left edge,
                // centered vertically.
                roiRectX  = 0;
                roiRectY  = (roi.width() - roiHeight)/2;
            }else {
                roiWidth = 200;
                roiHeight = roi.height();
                roiRectX = roi.left + (roi.width() - roiWidth) / 2;
                roiRectY = roi.top;
            }
        }

        // The Runnable can capture only effectively final locals, so the mutable results are
        // copied here.
        final int areaX = roiRectX;
        final int areaY = roiRectY;
        final int areaWidth = roiWidth;
        final int areaHeight = roiHeight;
        handler.post(new Runnable() {
            @Override
            public void run() {
                SonixROIConfig mSonixROIConfig = roiConfig;
                if (null == mSonixROIConfig) {
                    Log.w(TAG, "null == sonixROIConfig");
                } else {
                    synchronized (camera.mObjUVCCameraLock) {
                        long ms = System.currentTimeMillis();
                        final boolean ret = mSonixROIConfig.setROIArea(areaX, areaY, areaWidth, areaHeight);
                        long ms2 = System.currentTimeMillis();
                        Log.w(TAG, "mSonixROIConfig.setROIArea(x=" + areaX + ", y=" + areaY + ", " +
                                "width=" + areaWidth + ", height=" + areaHeight + "): set=" + ret + "" +
                                ", cost " + (ms2-ms) + " ms.");
                    }
                }

                // Runs whether or not the config exists and whether setROIArea succeeded, so the
                // next adjust can proceed.
                adjusting.set(false);
            }
        });
    }

    /**
     * Only clears the pending flag; a job already posted still runs.
     */
    public void reset() {
        Log.d(TAG, "FaceAE.reset()");
        adjusting.set(false);
    }

    public void release() {
        Log.d(TAG, "FaceAE.release()");
        reset();

        if (thread != null) {
            // quitSafely lets jobs already queued run before the loop exits, and join waits for
            // them, so no job is still running when the references below are cleared.
            thread.quitSafely();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Log.w(TAG, e);
            } finally {
                thread = null;
                handler = null;
            }
        }

        roi = null;
        roiConfig = null;
    }

}
