/*
 * Process-wide singleton facade over ZFaceBasePresenter; createInstance must run before
 * getInstance. Most public operations are wrapped in a Runnable and queued with
 * postOnWorkerThread: listener changes, init, detect, verify, stop, release, motion, continue,
 * callback and cert updates. They therefore run in posting order and return before the work
 * happens. pause, resume, setSmileInfo, setUploadCallback and the internal_ pass-throughs run on
 * the caller's thread instead. getCallback is the one call that waits on the worker queue for its
 * answer.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2;

import app.text.LogHelper2;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.manager.BioSession;
import com.alipay.iot.scanfaceservice.api.zface.presenter.UploadCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceReVerifyListener;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFacePresenter
extends ZFaceBasePresenter {
    /**
     * Set once by createInstance and never cleared in this class, not even by release.
     */
    public static ZFacePresenter instance;
    private static final String TAG;

    static {
        TAG = ZFacePresenter.class.getSimpleName();
    }

    public ZFacePresenter(Context context) {
        super(context);
    }

    /**
     * Double-checked creation. The fast path returns an existing instance without locking;
     * otherwise it locks the class object and rechecks, so concurrent first calls build one
     * presenter. Later calls ignore their context and return the first instance.
     */
    public static ZFacePresenter createInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        Object object = ZFacePresenter.class;
        synchronized (object) {
            if (instance == null) {
                instance = new ZFacePresenter(context);
            }
            return instance;
        }
    }

    /**
     * Throws a RuntimeException until createInstance has run; the task managers call this on every
     * event.
     */
    public static ZFacePresenter getInstance() {
        if (instance == null) {
            throw new RuntimeException("should call ZFacePresenter.createInstance(Context) firstly.");
        }
        return instance;
    }

    /**
     * The listener is added only when the queued task runs, after any earlier queued work, so this
     * returns before the listener is in place.
     */
    @Override
    public void addReVerifyListener(final ZFaceReVerifyListener zFaceReVerifyListener) {
        this.postOnWorkerThread(new Runnable(){

            @Override
            public void run() {
                ZFacePresenter.super.addReVerifyListener(zFaceReVerifyListener);
            }
        });
    }

    /**
     * The lock covers only the posting of the task. The base continued() runs later on the worker
     * thread, outside this lock.
     */
    @Override
    public synchronized void continued() {
        this.postOnWorkerThread(new Runnable(){

            @Override
            public void run() {
                ZFacePresenter.super.continued();
            }
        });
    }

    /**
     * Stores the codes joined by underscores before handing them to the Pelsafen service;
     * downgrade(3) stores "3". With no codes, Arrays.toString gives "[]" and the stored value
     * becomes "".
     */
    public void downgrade(int ... downgradeCodes) {
        super.downgrade = Arrays.toString(downgradeCodes);
        // "[1, 2]" becomes "1_2"
        super.downgrade = super.downgrade.substring(1, super.downgrade.length() - 1).replace(", ", "_");
        BioLog.d(TAG, LogHelper2.create("downgrade() : ").append(super.downgrade).toString());
        // The service gets the raw int array, not the joined string stored above.
        PelsafenFaceService.sharedInstance().downGrade(downgradeCodes);
    }

    /**
     * Plain lookup through AlertManager on the caller's thread; the worker queue is not involved.
     */
    public AlertData getAlertData(int code) {
        return AlertManager.parseAlertData(code);
    }

    @Nullable
    public BioSession getBioSession() {
        return super.mBioSession;
    }

    /**
     * Reads the current callback on the worker thread and blocks the caller until that task runs,
     * so the result reflects every task posted before it, such as a pending setZFaceCallback. Any
     * exception from get, including interruption, is logged and turns into null.
     */
    @Nullable
    public ZFaceCallback getCallback() {
        Callable<ZFaceCallback> callable = new Callable<ZFaceCallback>(){

            @Override
            public ZFaceCallback call() {
                return ((ZFaceBasePresenter)ZFacePresenter.getInstance()).getCurrentCallback();
            }
        };
        FutureTask<ZFaceCallback> futureTask = new FutureTask<ZFaceCallback>(callable);
        this.postOnWorkerThread(futureTask);
        try {
            return futureTask.get();
        }
        catch (Exception exception) {
            BioLog.w(TAG, exception);
            return null;
        }
    }

    @Override
    public BioAppDescription getCurrentBioAppDescription() {
        return super.getCurrentBioAppDescription();
    }

    /**
     * Queues internalInit; detect or verify calls posted after this run after it, because the
     * queue keeps posting order.
     */
    public void init(final BioAppDescription bioAppDescription) {
        this.postOnWorkerThread(new Runnable(){

            @Override
            public void run() {
                ZFacePresenter.super.internalInit(bioAppDescription);
            }
        });
    }

    /**
     * The internal_ methods expose protected base-class steps to the task managers. They run
     * directly on whichever thread calls them, not through the worker queue.
     */
    public void internal_addPelsafenFaceData(PelsafenFaceData pelsafenFaceData, PelsafenFaceDataConfig pelsafenFaceDataConfig) {
        super.addPelsafenFaceData(pelsafenFaceData, pelsafenFaceDataConfig);
    }

    public void internal_callbackGroupResult() {
        super.callbackGroupResult();
    }

    public boolean internal_checkCallbackEventSessionMatch(PelsafenFaceData pelsafenFaceData) {
        return super.checkCallbackEventSessionMatch(pelsafenFaceData);
    }

    public void internal_generateMobile4(PelsafenFaceData pelsafenFaceData, FeatureVerifyResult featureVerifyResult) {
        super.generateMobile4(pelsafenFaceData, featureVerifyResult);
    }

    public Map<String, Object> internal_generatePelsafenDataBlob(String value) {
        return super.generatePelsafenDataBlob(value);
    }

    public FeatureVerifyResult internal_getFeatureVerifyResult(PelsafenFaceData pelsafenFaceData) {
        return super.getFeatureVerifyResult(pelsafenFaceData);
    }

    public void internal_idleUploadDataReflux() {
        super.idleUploadDataReflux();
    }

    public void internal_idleUploadNineShoot() {
        super.idleUploadNineShoot();
    }

    public void internal_onDataReflux(BioUploadItem bioUploadItem) {
        super.onDataReflux(bioUploadItem);
    }

    public void internal_onErrorEvent(AlertData alertData) {
        super.onErrorEvent(alertData);
    }

    public void internal_onFrameComplete(FrameCompleteData frameCompleteData) {
        super.onFrameComplete(frameCompleteData);
    }

    public void internal_onGroupVerifySuccess(PelsafenFaceData pelsafenFaceData) {
        super.onGroupVerifySuccess(pelsafenFaceData);
    }

    public void internal_resetAndConfigPelsafen() {
        super.resetAndConfigPelsafen();
    }

    /**
     * Synchronized like resume, so it contends for the same instance lock as pause and resume.
     */
    public synchronized void internal_resume() {
        super.resume();
    }

    public void internal_updateUploadId() {
        super.updateUploadId();
    }

    public void internal_uploadForRemoteVerify(boolean verifyFlag, PelsafenFaceData pelsafenFaceData) {
        super.uploadForRemoteVerify(verifyFlag, pelsafenFaceData);
    }

    @Override
    public void motionDetect(final int motionType) {
        this.postOnWorkerThread(new Runnable(){

            @Override
            public void run() {
                ZFacePresenter.super.motionDetect(motionType);
            }
        });
    }

    @Override
    public synchronized void pause() {
        super.pause();
    }

    /**
     * Queues internalRelease behind any pending work; the singleton field stays set, so
     * getInstance keeps returning this presenter afterwards.
     */
    public void release() {
        this.postOnWorkerThread(new Runnable(){

            @Override
            public void run() {
                ZFacePresenter.this.internalRelease();
            }
        });
    }

    @Override
    public void removeReVerifyListener(final ZFaceReVerifyListener zFaceReVerifyListener) {
        this.postOnWorkerThread(new Runnable(){

            @Override
            public void run() {
                ZFacePresenter.super.removeReVerifyListener(zFaceReVerifyListener);
            }
        });
    }

    @Override
    public synchronized void resume() {
        super.resume();
    }

    @Override
    public void setSmileInfo(Map<String, Object> map) {
        super.setSmileInfo(map);
    }

    @Override
    public void setUploadCallback(UploadCallback uploadCallback) {
        super.setUploadCallback(uploadCallback);
    }

    @Override
    public void setZFaceCallback(final ZFaceCallback zFaceCallback) {
        this.postOnWorkerThread(new Runnable(){

            @Override
            public void run() {
                ZFacePresenter.super.setZFaceCallback(zFaceCallback);
            }
        });
    }

    @Override
    public void startDetect() {
        this.postOnWorkerThread(new Runnable(){

            @Override
            public void run() {
                ZFacePresenter.super.startDetect();
            }
        });
    }

    @Override
    public void startVerify() {
        this.postOnWorkerThread(new Runnable(){

            @Override
            public void run() {
                ZFacePresenter.super.startVerify();
            }
        });
    }

    @Override
    public void startVerify(final Map<String, Object> map) {
        this.postOnWorkerThread(new Runnable(){

            @Override
            public void run() {
                ZFacePresenter.super.startVerify(map);
            }
        });
    }

    @Override
    public void stop() {
        this.postOnWorkerThread(new Runnable(){

            @Override
            public void run() {
                ZFacePresenter.super.stop();
            }
        });
    }

    @Override
    public void updateCertInfo(final Map<String, String> map, final IGeneralCallback iGeneralCallback) {
        // Returns before the certificate info is applied, because the work only starts on the
        // worker thread.
        this.postOnWorkerThread(new Runnable(){

            @Override
            public void run() {
                // The task manager replies to the caller's callback itself.
                ZFacePresenter.super.updateCertInfo(map, iGeneralCallback);
            }
        });
    }

    /**
     * Runs on the caller's thread and does nothing while the base presenter has no upload manager.
     */
    public void uploadNineShoot() {
        BioLog.i(ZFaceBasePresenter.TAG, "route|uploadNineShoot");
        if (super.mUploadManager != null) {
            super.mUploadManager.idleUploadNineShoot();
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class SmileInfoKey {
        public static final String KEY_SMILE_FTOKEN_RESULT = "smile_ftoken_result";
        public static final String KEY_SMILE_RES = "smile_result";
    }

}
