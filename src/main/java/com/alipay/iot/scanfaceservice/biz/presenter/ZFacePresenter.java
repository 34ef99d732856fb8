package com.alipay.iot.scanfaceservice.biz.presenter;

import app.face.verify.UploadManager;
import app.text.LogHelper2;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.manager.BioSession;
import com.alipay.iot.scanfaceservice.api.zface.presenter.UploadCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceReVerifyListener;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * ZFacePresenter
 *
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Product = "业务组件", Level = "product")
public class ZFacePresenter extends ZFaceBasePresenter {
    private static final String TAG = ZFacePresenter.class.getSimpleName();
    /**
     * Set once by createInstance; getInstance throws until then.
     */
    public static ZFacePresenter instance;

    /**
     * 创建 ZFacePresenter
     *
     * @param context 上下文
     * @return {@link ZFacePresenter}
     */
    public static ZFacePresenter createInstance(Context context) {
        // Double Checked Lock
        if (instance != null) {
            return instance;
        }

        // The lock makes two threads racing on the first call construct one presenter, not two.
        synchronized (ZFacePresenter.class) {
            if (instance == null) {
                instance = new ZFacePresenter(context);
            }
        }

        return instance;
    }

    /**
     * 获取 ZFacePresenter
     *
     * @return {@link ZFacePresenter}
     */
    public static ZFacePresenter getInstance() {
        // Fails loudly rather than returning null, so a missing createInstance shows up at the
        // first use.
        if (instance == null) {
            throw new RuntimeException("should call ZFacePresenter.createInstance(Context) firstly.");
        }

        return instance;
    }

    public ZFacePresenter(Context context) {
        super(context);
    }

    /**
     * 获取 BioSession
     *
     * @return {@link BioSession}
     */
    @Nullable
    public BioSession getBioSession() {
        return mBioSession;
    }

    /**
     * Sets z face callback.
     *
     * @param callback the callback
     */
    @Override
    public void setZFaceCallback(final ZFaceCallback callback) {
        // Posted to the worker thread, so the new callback may not be in effect yet when this
        // returns.
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                ZFacePresenter.super.setZFaceCallback(callback);
            }
        });
    }

    /**
     * Gets current z face callback.
     *
     * @return the current z face callback
     */
    @Nullable
    public ZFaceCallback getZFaceCallback() {
        // The read runs on the worker thread like the setter. The caller blocks in task.get()
        // until the task has run there.
        Callable<ZFaceCallback> callable = new Callable<ZFaceCallback>() {
            @Override
            public ZFaceCallback call() {
                return ZFacePresenter.getInstance().getCurrentCallback();
            }
        };
        FutureTask<ZFaceCallback> task = new FutureTask<ZFaceCallback>(callable);
        postOnWorkerThread(task);

        try {
            ZFaceCallback callback = task.get();
            return callback;
        } catch (Exception e) {
            BioLog.w(TAG, e);
        }

        return null;
    }

    /**
     * Gets currentBioAppDescription.
     *
     * @return the result Bioapp description
     */
    @Override
    public BioAppDescription getCurrentBioAppDescription() {
        return super.getCurrentBioAppDescription();
    }

    /**
     * Posts the initialization to the worker thread.
     *
     * @param bioAppDescription description
     */
    public void init(final BioAppDescription bioAppDescription) {
        // internalInit runs later on the worker thread. This method returns before initialisation
        // is done.
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                ZFacePresenter.super.internalInit(bioAppDescription);
            }
        });
    }

    /**
     * Sets upload callback.
     *
     * @param callback the callback
     */
    @Override
    public void setUploadCallback(UploadCallback callback) {
        // Unlike setZFaceCallback, this runs at once on the caller's thread.
        super.setUploadCallback(callback);
    }

    /**
     * Sets smile info.
     *
     * @param cert             the kv pairs
     */
    @Override
    public void setSmileInfo(Map<String, Object> cert) {
        // Runs at once on the caller's thread, not on the worker thread.
        super.setSmileInfo(cert);
    }

    /**
     * Start detecting the face
     */
    @Override
    public void startDetect() {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                ZFacePresenter.super.startDetect();
            }
        });
    }

    /**
     * Start verifying.
     */
    @Override
    public void startVerify() {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                ZFacePresenter.super.startVerify();
            }
        });
    }

    /**
     * Update cert info.
     *
     * @param cert                  the cert
     * @param generalCallback the general callback
     */
    @Override
    public void updateCertInfo(final Map<String, String> cert,
                               final IGeneralCallback generalCallback) {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // The base replies to the caller's callback itself and logs a caller that died.
                ZFacePresenter.super.updateCertInfo(cert, generalCallback);
            }
        });
    }

    /**
     * Pause.
     */
    @Override
    public synchronized void pause() {
        // Runs directly on the caller's thread while holding the presenter's lock. It is not
        // posted like stop or continued.
        super.pause();
    }

    /**
     * Resume.
     */
    @Override
    public synchronized void resume() {
        // Runs directly on the caller's thread under the presenter's lock, the same as pause.
        super.resume();
    }

    /**
     * Stop.
     */
    @Override
    public void stop() {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                ZFacePresenter.super.stop();
            }
        });
    }

    /**
     * Continued.
     */
    @Override
    public synchronized void continued() {
        // The lock covers only the posting. super.continued() runs later on the worker thread
        // without it.
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                ZFacePresenter.super.continued();
            }
        });
    }

    /**
     * Release.
     */
    public void release() {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                ZFacePresenter.super.internalRelease();
            }
        });
    }

    /**
     * Add re verify listener.
     *
     * @param listener the listener
     */
    @Override
    public void addReVerifyListener(final ZFaceReVerifyListener listener) {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                ZFacePresenter.super.addReVerifyListener(listener);
            }
        });
    }

    /**
     * Remove re verify listener.
     *
     * @param listener the listener
     */
    @Override
    public void removeReVerifyListener(final ZFaceReVerifyListener listener) {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                ZFacePresenter.super.removeReVerifyListener(listener);
            }
        });
    }

    /**
     * Motion detect.
     *
     * @param motionType      the motion type
     */
    @Override
    public void motionDetect(final int motionType) {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                ZFacePresenter.super.motionDetect(motionType);
            }
        });
    }

    /**
     * Downgrade.
     *
     * @param motionTypes the downgrade motion types
     */
    public void downgrade(int... motionTypes) {
        // Builds an underscore-joined label, e.g. {1, 3} gives "[1, 3]", then "1, 3", then "1_3".
        // No arguments give "[]", which becomes "".
        downgrade = Arrays.toString(motionTypes);
        downgrade = downgrade.substring(1, downgrade.length() - 1).replace(", ", "_");
        BioLog.d(TAG, LogHelper2.create("downgrade() : ").append(downgrade).toString());
        // Runs on the caller's thread. It is not posted to the worker thread.
        PelsafenFaceService.sharedInstance().downGrade(motionTypes);
    }

    /**
     * Get alert data bio message.
     *
     * @param alertType the alert type
     * @return the bio message
     */
    public AlertData getAlertData(int alertType) {
        return AlertManager.parseAlertData(alertType);
    }

    /**
     * Upload nine shoot.
     */
    public void uploadNineShoot() {
        BioLog.i(ZFaceBasePresenter.TAG, "route|uploadNineShoot");
        // Copied into a local so that the null check and the call use the same reference.
        UploadManager uploadManager = mUploadManager;
        if (uploadManager != null) {
            uploadManager.idleUploadNineShoot();
        }
    }

    /**
     * The type Smile info key.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Product = "业务组件", Level = "product")
    public static class SmileInfoKey {

        /**
         * The constant KEY_SMILE_RES.
         */
        public static final String KEY_SMILE_RES = "smile_result";

        /**
         * The constant KEY_SMILE_FTOKEN_RESULT.
         */
        public static final String KEY_SMILE_FTOKEN_RESULT = "smile_ftoken_result";
    }
}
