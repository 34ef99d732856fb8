/*
 * Fans out face-frame results and face lifecycle events to whichever listeners are registered at
 * the time of dispatch. Frame listeners and lifecycle listeners live in two separate sets, and
 * each set is also the lock that guards it. Registration, removal and each dispatch loop hold that
 * lock, so an add or remove from another thread waits until the current loop has finished. The
 * single shared instance is created when the class loads, and getInstance hands that same object
 * to every caller.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import com.alipay.iot.scanfaceservice.biz.presenter.ZFaceFrameListener;
import com.alipay.iot.scanfaceservice.biz.presenter.ZFaceLifecycleListener;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;

import java.util.HashSet;
import java.util.Set;

@MpaasClassInfo(ExportJarName = "api", Product = "业务组件", Level = "product", BundleName = "iot-component-scanfaceservice")
public class ZFaceListenersManager {

    private static final String TAG = ZFaceListenersManager.class.getSimpleName();
    /**
     * A HashSet ignores a duplicate add, so a listener registered twice still gets one call per
     * event, and the order in which listeners are called is not defined.
     */
    public final Set<ZFaceLifecycleListener> lifecycleListeners = new HashSet<>();
    public final Set<ZFaceFrameListener> faceFrameListeners = new HashSet<>();

    public static ZFaceListenersManager getInstance() {
        return instance;
    }

    /**
     * Created eagerly in the static initializer, so getInstance needs no null check or locking.
     */
    public final static ZFaceListenersManager instance = new ZFaceListenersManager();

    public void addFaceFrameListener(ZFaceFrameListener listener) {
        synchronized (faceFrameListeners) {
            faceFrameListeners.add(listener);
        }
    }

    /**
     * Every listener runs inside the synchronized block. A slow onFaceFrame therefore delays the
     * remaining listeners and any add or remove on this set until it returns.
     */
    public void dispatchFrameStateUpdateEvent(PelsafenFaceData data) {
        synchronized (faceFrameListeners) {
            for (ZFaceFrameListener l: faceFrameListeners) {
                l.onFaceFrame(data);
            }
        }
    }

    public void dispatchOnContinued() {
        synchronized (lifecycleListeners) {
            for (ZFaceLifecycleListener l: lifecycleListeners) {
                l.onZFaceContinued();
            }
        }
    }

    public void dispatchOnDetect(boolean isFrontCamera) {
        synchronized (lifecycleListeners) {
            for (ZFaceLifecycleListener l: lifecycleListeners) {
                l.onZFaceDetect(isFrontCamera);
            }
        }
    }

    public void dispatchOnInit(BioAppDescription appDescription) {
        synchronized (lifecycleListeners) {
            for (ZFaceLifecycleListener l: lifecycleListeners) {
                l.onZFaceInit(appDescription);
            }
        }
    }

    public void dispatchOnPause() {
        synchronized (lifecycleListeners) {
            for (ZFaceLifecycleListener l: lifecycleListeners) {
                l.onZFacePause();
            }
        }
    }

    public void dispatchOnRelease() {
        synchronized (lifecycleListeners) {
            for (ZFaceLifecycleListener l: lifecycleListeners) {
                l.onZFaceRelease();
            }
        }
    }

    public void dispatchOnResume() {
        synchronized (lifecycleListeners) {
            for (ZFaceLifecycleListener l: lifecycleListeners) {
                l.onZFaceResume();
            }
        }
    }

    public void dispatchOnStop() {
        synchronized (lifecycleListeners) {
            for (ZFaceLifecycleListener l: lifecycleListeners) {
                l.onZFaceStop();
            }
        }
    }

    public void dispatchOnVerify() {
        synchronized (lifecycleListeners) {
            for (ZFaceLifecycleListener l: lifecycleListeners) {
                l.onZFaceVerify();
            }
        }
    }

    /**
     * Uses the same lock that the lifecycle dispatch methods hold while they iterate, so the set
     * is not changed while a dispatch loop is running.
     */
    public void registerLifecycleListener(ZFaceLifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(listener);
        }
    }

    public void removeFaceFrameListener(ZFaceFrameListener listener) {
        synchronized (faceFrameListeners) {
            faceFrameListeners.remove(listener);
        }
    }

    public void unregisterLifecycleListener(ZFaceLifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.remove(listener);
        }
    }
}
