/*
 * Reports face-in and face-out with the same rule as ZFaceDetector, but subscribes and
 * unsubscribes on its own. The first listener registered while idle subscribes it to frames and
 * lifecycle events through ZFacePresenter, and removing the last listener unsubscribes it. The
 * no-face threshold is read from BizConfig under capture/noFaceThreshold, default 2000, on
 * registration, init, front-camera detect and release. Each reload also resets faceStatus and
 * lastFaceTime.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.detector;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.presenter.detector.FaceDetectListener;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.presenter.ZFaceFrameListener;
import com.alipay.iot.scanfaceservice.biz.presenter.ZFaceLifecycleListener;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFaceBasePresenter;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceState;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;

import java.util.HashSet;
import java.util.Set;

@MpaasClassInfo(ExportJarName = "api", Product = "业务组件", Level = "product", BundleName = "iot-component-scanfaceservice")
public class ZFaceDetector2 implements ZFaceFrameListener, ZFaceLifecycleListener {
    private final static String TAG = "ZFaceDetector2";
    public int faceOutThreshold = 200;
    public long lastFaceTime = 0;
    public int faceStatus = -1;
    public final Set<FaceDetectListener> detectListeners = new HashSet<>();
    public boolean detecting = false;

    public static ZFaceDetector2 getInstance() {
        if (instance == null) {
            synchronized (ZFaceDetector2.class) {
                if (instance == null) {
                    instance = new ZFaceDetector2();
                }
            }
        }
        return instance;
    }
    public static ZFaceDetector2 instance;


    // resets the detection state and reloads the no-face threshold from the biz config
    public final void reloadConfig() {
        faceStatus = -1;
        // Setting lastFaceTime to 0 differs from ZFaceDetector.start. After a reload, the first
        // no-face frame compares the current time with 0, so onFaceOut fires at once when
        // faceStatus is -1.
        lastFaceTime = 0;
        // The value is used as milliseconds. A negative value throws out of whichever caller
        // triggered the reload, after the status and timer are already reset but with the
        // threshold unchanged.
        int config = BizConfig.getInstance().getConfig("capture", "noFaceThreshold", 2000).intValue();
        if (config < 0) {
            throw new IllegalArgumentException("invalid faceOut threshold seconds");
        }
        faceOutThreshold = config;
    }


    @Override
    public void onFaceFrame(PelsafenFaceData pelsafenFaceData) {
        if (!detecting) {
            return ;
        }
        if (pelsafenFaceData == null || pelsafenFaceData.getPersonInfo() == null || pelsafenFaceData.getPersonInfo().isEmpty() || pelsafenFaceData.getPersonInfo().get(0) == null) {
            BioLog.e(TAG, "pelsafenFaceData is null");
            return;
        }
        Pair<PelsafenFaceState, PelsafenFaceAttr> targetPair = new Pair<>(((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getFaceState(), ((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getRgbFaceAttr());
        PelsafenFaceState state = targetPair.first;

        if (state.hasTarget()) {
            lastFaceTime = System.currentTimeMillis();
            if (faceStatus != 1) {
                synchronized (detectListeners) {
                    for (FaceDetectListener l: detectListeners) {
                        l.onFaceIn();
                    }
                }
                faceStatus = 1;
            }
        } else {
            // Example with the default 2000: last face at t=5000, a no-face frame at 6500 does
            // nothing, and one at 7100 fires onFaceOut once.
            if ((System.currentTimeMillis() - lastFaceTime > faceOutThreshold) && (faceStatus != 0)){
                synchronized (detectListeners) {
                    for (FaceDetectListener l : detectListeners) {
                        l.onFaceOut();
                    }
                }
                faceStatus = 0;
            }
        }
    }

    @Override 
    public void onZFaceDetect(boolean isFrontCamera) {
        // Only front-camera detection reloads the threshold; other detect events leave state as it
        // is.
        if (isFrontCamera) {
            reloadConfig();
        }
    }

    @Override 
    public void onZFaceInit(BioAppDescription appDescription) {

        reloadConfig();
    }

    @Override 
    public void onZFaceContinued() {
    }

    @Override 
    public void onZFacePause() {
    }

    @Override 
    public void onZFaceRelease() {
        // Resets status and timer on release, so the next session reports its first state afresh.
        reloadConfig();
    }

    @Override 
    public void onZFaceResume() {
    }

    @Override 
    public void onZFaceStop() {
    }

    @Override 
    public void onZFaceVerify() {
    }

    public void registerListener(@NonNull final FaceDetectListener listener) {
        synchronized (detectListeners) {
            detectListeners.add(listener);
        }
        // detecting is set before subscribing, so a second register call does not subscribe again.
        if (!detecting) {
            detecting = true;
            reloadConfig();
            ((ZFaceBasePresenter) ZFacePresenter.getInstance()).addFaceFrameListener(this);
            ((ZFaceBasePresenter) ZFacePresenter.getInstance()).registerLifecycleListener(this);
            BioLog.d(TAG, "start detector");
        }
    }

    public void unregisterListener(@NonNull final FaceDetectListener listener) {
        synchronized (detectListeners) {
            detectListeners.remove(listener);
        }
        // When the set ends up empty, detection stops and both subscriptions are removed. This
        // also happens if the removed listener was never registered.
        if (detectListeners.isEmpty()) {
            reloadConfig();
            detecting = false;

            ((ZFaceBasePresenter) ZFacePresenter.getInstance()).removeFaceFrameListener(this);
            ((ZFaceBasePresenter) ZFacePresenter.getInstance()).unregisterLifecycleListener(this);

            BioLog.d(TAG, "stop detector");
        }
    }
}
