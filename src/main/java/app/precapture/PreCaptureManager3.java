/*
 * Runs one process-wide face capture session: it starts from caller params, either preloads the
 * face service or registers for recognition, and turns service callbacks into FaceCaptureState
 * events. startPreCapture copies the params' string keys, picks zim or lite flow, hands the params
 * to ParamsManager, and sets state to 1 for preload or 2 for recognition. It then takes the face
 * service from ParamsManager and may refuse the start under the rocket mode or UI mode rules. In
 * state 2 this object becomes the service's ZFace and upload callback; those callbacks queue
 * events in eventQueue, while frame state updates go to EventBus. destroy detaches the callbacks,
 * stops and releases the service, clears the queue and drops the shared instance, so getInstance
 * then creates a new one.
 */
package app.precapture;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.beans.UploadData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.presenter.UploadCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.detector.FaceDetectListener;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile2pay.verify.IVerifyCallback;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.StartupData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.greenrobot.eventbus.EventBus;

import app.perflog.LogManager2;
import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.RocketModeConfig;
import app.quavorio.util.SpeedyUtils;
import app.smile.verify.SoldetecSpeedyVerifier;
import app.quavorio.ZolozSdkInitializer;
import app.quavorio.outscreen.OutScreenManager;
import app.quavorio.outscreen.ShowOutScreenTask;
import quavorio.reflow.DataReflowUploader;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PreCaptureManager3 implements ZFaceCallback, UploadCallback {
    /**
     * The shared instance; destroy sets it back to null.
     */
    public static volatile PreCaptureManager3 instance;
    private final String TAG = "PreCaptureManager";
    //模式 0:未启动，1.预加载，2.识别
    public volatile int state = 0;

    /**
     * Sets the LogManager2 log level to 2 while a face is in view and to 6 after it leaves. It is
     * registered with the service only in recognition state and unregistered in updateIds.
     */
    public FaceDetectListener faceDetectListener = new FaceDetectListener() {
        @Override
        public void onFaceIn() {
            LogManager2.setLogLevel(2);
        }

        @Override
        public void onFaceOut() {
            LogManager2.setLogLevel(6);
        }
    };

    /**
     * String-only copy of the last start params, with speedyMode defaulted and, in zim mode, zimId
     * added.
     */
    public volatile Map<String, String> params;
    public volatile boolean rocketEnabled;
    /**
     * True unless the caller passes a zimMode value of lite.
     */
    public volatile boolean zimMode;

    public IVerifyCallback verifyCallback;
    public QuavoRioProviderService faceService;
    /**
     * Receives the events built by the callbacks below; destroy clears it and sets it to null.
     */
    public BlockingQueue<FaceCaptureState> eventQueue = new LinkedBlockingDeque<>();

    public PreCaptureManager3() {

    }

    /**
     * Creates a new instance whenever instance is null, which includes after destroy.
     */
    public static PreCaptureManager3 getInstance() {
        if (null == instance) {
            synchronized (PreCaptureManager3.class) {
                instance = new PreCaptureManager3();
            }
        }
        return instance;
    }

    /**
     * Resets every flag to its not-started value; state 0 makes isActive return false.
     */
    public void destroy() {
        BioLog.e(TAG, "destroy");
        if (faceDetectListener != null) {
            faceDetectListener = null;
        }
        if (faceService != null) {
            faceService.setUploadCallback(null);
            faceService.setZFaceCallback(null);
            faceService.stop();
            faceService.release();
        }
        rocketEnabled = false;
        zimMode = false;
        params = null;
        state = 0;
        if (eventQueue != null) {
            eventQueue.clear();
            eventQueue = null;
        }
        instance = null;
    }

    public boolean isActive() {
        return state != 0;
    }

    public boolean isDetectMode() {
        return state == 2;
    }

    /**
     * Returns false, after destroy(), when rocket mode rejects a sequential-recognition service or
     * the UI mode is not in the list. params must be non-null, and a "quavoRioUiOnly" value must
     * be a String.
     */
    public boolean startPreCapture(String appId, Map params, IVerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
        boolean quavoRioUiOnly = false;
        // Boolean.parseBoolean gives true only for the text true, in any case; any other text,
        // including null, gives false.
        if (params.containsKey("quavoRioUiOnly")) {
            quavoRioUiOnly = Boolean.parseBoolean((String) params.get("quavoRioUiOnly"));
        }

        //copy only the k,v which are string
        Map<String, String> stringMap = new HashMap<>(6);
        // Keys that are not Strings are dropped, and values become strings by concatenation, so a
        // null value turns into the text null. Example: {"zimMode"="lite", 5="x", "n"=3} becomes
        // {"zimMode"="lite", "n"="3"}.
        if (!params.isEmpty()) {
            Set set = params.keySet();
            for (Object key : set) {
                if (key instanceof String) {
                    stringMap.put((String) key, "" + params.get(key));
                }
            }
        }

        //bioFlowMode：zim或者lite
        if (stringMap.containsKey("zimMode") && TextUtils.equals(stringMap.get("zimMode"), "lite")) {
            zimMode = false;  //lite模式
        } else {
            zimMode = true;
            stringMap.put("zimId", appId);
        }
        if (!zimMode) {//安装zimsdk
            // Lite mode installs the SDK on the app context with the copied params before
            // ParamsManager sees them.
            SoldetecSpeedyVerifier.installZoloz(ZolozSdkInitializer.appContext, stringMap);
        }
        if (!stringMap.containsKey("speedyMode")) {
            stringMap.put("speedyMode", "speedyNormal");
        }

        // The stored copy is taken after zimId and speedyMode are filled in.
        this.params = new HashMap<>(stringMap);
        ParamsManager paramsManager = ParamsManager.getInstance();
        boolean isZim = zimMode;
        BioLog.e("ConverterParamsManager", "parse:isZim:" + isZim);
        // reset is called on the shared ParamsManager before the flow-specific init for this
        // start; an exception from the zim init is only logged.
        paramsManager.reset();
        if (isZim) {
            try {
                paramsManager.initNormalFlow(stringMap);
            } catch (Exception e) {
                BioLog.e("ConverterParamsManager_parse", e);
            }
        } else {
            paramsManager.initLiteFlow(stringMap);
        }


        // Recognition (2) only in thunder mode without quavoRioUiOnly; every other case preloads
        // (1).
        if (quavoRioUiOnly) {
            state = 1;
        } else if (BizLocalConfig.instance.isThunderMode()) {
            state = 2;
        } else {
            state = 1;
        }

        // The fourth argument is true exactly when this start is a preload, that is, when state is
        // 1.
        ParamsManager.getInstance().startVerify(stringMap, false, false, state == 1, ParamsManager.getInstance().appDescription);

        // faceService is read from ParamsManager after startVerify; the rocket check, callback
        // registration, updateIds and destroy all use it.
        this.faceService = ParamsManager.getInstance().quavoRioProvider;
        // Rocket mode is on if the local config enables it, otherwise if the business useRocket
        // config is true; either way it stays on only when speedy is available or thunder mode is
        // set.
        boolean enableRocketMode = BizLocalConfig.instance.rocketMode;

        if (!enableRocketMode) {
            ConfigService configProvider = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
            if (configProvider != null) {
                enableRocketMode = (Boolean) configProvider.getConfig("business", "useRocket", enableRocketMode);
            }
        }

        if (enableRocketMode) {
            boolean speedyAvailable = false;
            if (SpeedyUtils.isSpeedyAvailable() || BizLocalConfig.instance.isThunderMode()) {
                speedyAvailable = true;
            }
            enableRocketMode = speedyAvailable;
        }

        // With rocket mode on but the rocket mode config not enabled, a service in
        // sequential-recognition mode is refused: the session is destroyed and the start returns
        // false.
        if (enableRocketMode && !RocketModeConfig.instance.enabled) {
            //rocket 模式下，不允许非 rocket 的方式。
            if (null != faceService && faceService.isSequentialRecognizeMode()) {
                //拒绝非 rocket 方式
                destroy();
                return false;
            }
        }

        String uiMode = BizLocalConfig.instance.getUiMode();
        // Only these seven UI modes are accepted; any other value destroys the session and returns
        // false. equals is called on the result, so getUiMode must not return null.
        boolean supportMode = (uiMode.equals("orange")
                || uiMode.equals("nofeel")
                || uiMode.equals("thunder")
                || uiMode.equals("click")
                || uiMode.equals("edge")
                || uiMode.equals("rocket_click")
                || uiMode.equals("rocket_auto"));
        if (!supportMode) {
            destroy();
            return false;
        }

        //注册取脸器
        if (state == 2) {
            faceService.setZFaceCallback(PreCaptureManager3.this);
            faceService.setUploadCallback(PreCaptureManager3.this);
            faceService.registerFaceDetector(faceDetectListener);

        }

        OutScreenManager outScreenManager = OutScreenManager.INSTANCE;
        StartupData startupData = ParamsManager.getInstance().startupData;
        AutoTestData autoTestData = ParamsManager.getInstance().autoTestData;
        boolean showOutScreen = false;
        // The out-screen task is posted to the main looper only when the app has overlay
        // permission and the out-screen manager is enabled; it receives the startup and auto-test
        // data that ParamsManager holds.
        if (!UIFlowHelper.hasOverlayPermission(AppInfo.getInstance().getContext())) {
            BioLog.e("OutScreenManager", "invalid permission");
        } else if (outScreenManager.isOutScreenEnabled()) {
            showOutScreen = true;
        }
        if (showOutScreen) {
            ThreadUtils.runMainLooper(new ShowOutScreenTask(outScreenManager, startupData, autoTestData));
        }
        BioLog.e(TAG, "preCapture end");
        return true;
    }

    /**
     * Answers the verify callback with an empty response on a background thread; it does nothing
     * when no callback was given.
     */
    public void sendEmptyResponse() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (verifyCallback != null) {
                    try {
                        verifyCallback.onResponse(new Smile2PayResponse());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Writes the new ids into the current app description, stops face-in and face-out tracking and
     * starts verification on faceService, which startPreCapture must have set.
     */
    public void updateIds(String zimId, String bizId) {
        BioAppDescription appDescription = ParamsManager.getInstance().quavoRioProvider.getCurrentBioAppDescription();
        BioLog.e(TAG, "updateZimIdAndBizId_lastzimid:" + appDescription.getZimId() + ",lastbizid:" + appDescription.getBizId() + ",zim:" + zimId + " ,bizId:" + bizId);
        appDescription.setZimId(zimId);
        appDescription.setBizId(bizId);
        faceService.unregisterFaceDetector(faceDetectListener);
        faceService.startVerify();
    }

    @Override
    public void onDataReflux(BioUploadItem uploadItem) {
        // Each reflux item is uploaded by a new uploader bound to the app context.
        DataReflowUploader reflowUploader = new DataReflowUploader(ZolozSdkInitializer.appContext);
        reflowUploader.uploadDataRefux(uploadItem);
    }

    @Override
    public void onErrorEvent(AlertData error) {
        // Each callback wraps its data in a new FaceCaptureState named after the callback; the
        // queue's capacity is unbounded, so add returns true, and that result is what gets logged.
        FaceCaptureState event = new FaceCaptureState();
        event.alertData = error;
        event.statusMessage = "onErrorEvent";
        BioLog.e(TAG, "onErrorEvent:" + eventQueue.add(event));
    }

    @Override
    public void onFrameComplete(FrameCompleteData data) {
        FaceCaptureState event = new FaceCaptureState();
        event.frameComplete = data;
        event.statusMessage = "onFrameComplete";
        BioLog.e(TAG, "onFrameComplete:" + eventQueue.add(event));
    }

    @Override
    public void onFrameQualify(Bitmap bitmap, PelsafenFaceAttr data) {
        FaceCaptureState event = new FaceCaptureState();
        event.previewBitmap = bitmap;
        event.faceAttr = data;
        event.statusMessage = "onFrameQualify";
        BioLog.e(TAG, "onFrameQualify:" + eventQueue.add(event));
    }

    @Override
    public void onGroupMealResult(GroupResult data) {
        FaceCaptureState event = new FaceCaptureState();
        event.groupResult = data;
        event.statusMessage = "onGroupMealResult";
        BioLog.e(TAG, "onGroupMealResult:" + eventQueue.add(event));
    }

    @Override
    public void onUploadSuccess(UploadData data) {
        FaceCaptureState event = new FaceCaptureState();
        event.uploadData = data;
        event.statusMessage = "onUploadSuccess";
        BioLog.e(TAG, "onUploadSuccess:" + eventQueue.add(event));
    }

    /**
     * Frame state updates are posted to the default EventBus instead of being added to eventQueue.
     */
    public void onFrameStateUpdate(FrameStateData data) {
        FaceCaptureState event = new FaceCaptureState();
        event.frameState = data;
        event.statusMessage = "onFrameStateUpdate";
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDispatchFrameStateUpdate(FrameStateData data) {
    }

    @Override
    public void onEvent(int type, Map<String, Object> data) {

    }
}
