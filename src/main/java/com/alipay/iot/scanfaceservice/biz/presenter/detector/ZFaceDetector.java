/*
 * Turns per-frame face presence into onFaceIn and onFaceOut events for registered
 * FaceDetectListeners. start subscribes to frames through the given callback and stop
 * unsubscribes; while detecting is false, incoming frames are ignored. faceStatus records the last
 * reported state, so each change is reported once. A face-out is reported only after no face has
 * been seen for longer than faceOutThreshold milliseconds, counted from the last face or from
 * start.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.detector;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.presenter.detector.FaceDetectListener;
import com.alipay.iot.scanfaceservice.biz.presenter.IZFaceListenerCallback;
import com.alipay.iot.scanfaceservice.biz.presenter.ZFaceFrameListener;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceState;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;

import java.util.HashSet;
import java.util.Set;

@MpaasClassInfo(ExportJarName = "api", Product = "业务组件", Level = "product", BundleName = "iot-component-scanfaceservice")
public class ZFaceDetector implements ZFaceFrameListener {
    private final static String TAG = "ZFaceDetector";
    // milliseconds without a face before onFaceOut is reported
    public int faceOutThreshold = 200;
    /**
     * start sets this to the current time, so a face-out without any earlier face is still held
     * back by the threshold.
     */
    public long lastFaceTime = 0;
    public final Set<FaceDetectListener> detectListeners = new HashSet<>();
    public boolean detecting = false;
    /**
     * -1 means nothing has been reported yet, 1 face in and 0 face out. Starting at -1 lets the
     * first frame report either event.
     */
    public int faceStatus = -1;

    public static ZFaceDetector getInstance() {
        if (instance == null) {
            synchronized (ZFaceDetector.class) {
                if (instance == null) {
                    instance = new ZFaceDetector();
                }
            }
        }
        return instance;
    }

    public static ZFaceDetector instance;

    @Override
    public void onFaceFrame(PelsafenFaceData pelsafenFaceData) {
        if (!detecting) {
            return ;
        }

        // A null or empty person list, or a null first entry, is caught.
        if (pelsafenFaceData == null || pelsafenFaceData.getPersonInfo() == null || pelsafenFaceData.getPersonInfo().isEmpty() || pelsafenFaceData.getPersonInfo().get(0) == null) {
            BioLog.e(TAG, "pelsafenFaceData is null");
            return;
        }
        Pair<PelsafenFaceState, PelsafenFaceAttr> targetPair = new Pair(((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getFaceState(), ((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getRgbFaceAttr());
        PelsafenFaceState state = (PelsafenFaceState) targetPair.first;

        if (state.hasTarget()) {
            lastFaceTime = System.currentTimeMillis();
            if (faceStatus != 1) {
                // Listeners are called while the set is locked, so register and unregister wait
                // until the loop ends.
                synchronized (detectListeners) {
                    for (FaceDetectListener l: detectListeners) {
                        l.onFaceIn();
                    }
                }
                faceStatus = 1;
            }
        } else {
            // Example with threshold 200 and the last face at t=1000: a no-face frame at 1150 does
            // nothing, one at 1250 fires onFaceOut once, and later no-face frames stay silent
            // until a face returns. A gap of exactly 200 does not fire.
            if ((System.currentTimeMillis() - lastFaceTime > faceOutThreshold) && (faceStatus != 0)){
                synchronized (detectListeners) {
                    for (FaceDetectListener l: detectListeners) {
                        l.onFaceOut();
                    }
                }
                faceStatus = 0;
            }
        }
    }

    public void registerListener(@NonNull final FaceDetectListener listener) {
        synchronized (detectListeners) {
            detectListeners.add(listener);
        }
    }

    /**
     * Stops first, so no frame can reach listeners while the set is being cleared.
     */
    public void release() {
        stop();
        synchronized (detectListeners) {
            detectListeners.clear();
        }
    }

    /**
     * The value is compared with millisecond differences in onFaceFrame. Negative values are
     * rejected, and zero reports a face-out on the first no-face frame that comes any time after
     * the last face.
     */
    public void setFaceOutThreshold(int seconds) {
        if (seconds < 0) {
            throw new IllegalArgumentException("invalid faceOut threshold seconds");
        }
        this.faceOutThreshold = seconds;
    }

    public IZFaceListenerCallback listenerCallback = null;
    /**
     * Resets the status and timer, so every start reports the next state afresh.
     */
    public void start(IZFaceListenerCallback listenerCallback) {
        this.listenerCallback = listenerCallback;
        lastFaceTime = System.currentTimeMillis();
        detecting = true;
        faceStatus = -1;
        if (this.listenerCallback != null) {
            this.listenerCallback.addFaceFrameListener(this);
        }
        BioLog.d(TAG, "start detector");
    }

    /**
     * Resets the same state as start but leaves listeners registered, so a later start reuses
     * them.
     */
    public void stop() {
        detecting = false;
        faceStatus = -1;
        lastFaceTime = 0;
        if (this.listenerCallback != null) {
            this.listenerCallback.removeFaceFrameListener(this);
        }

        BioLog.d(TAG, "stop detector");
    }

    public void unregisterListener(@NonNull final FaceDetectListener listener) {
        synchronized (detectListeners) {
            detectListeners.remove(listener);
        }
    }
}
