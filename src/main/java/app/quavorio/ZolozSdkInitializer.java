/*
 * Runs the one-time startup of the face-scan stack and lets other threads block until it is done.
 * init2 stores the context, publishes the supported features and component versions, and registers
 * the lifecycle callbacks in every process. Only in the main process does it go further: it
 * chooses the boot model count and camera type, then starts the H5, feature, barcode, upload and
 * offline-token services. It also warms up the camera on a background thread and loads the app-id
 * table from assets into the shared selector. Finally it sets the initialized flag and releases
 * the latch that waitForInit waits on, for at most 60 seconds.
 */
package app.quavorio;

import app.control.SoftSecurityManager;
import app.notify.PacemakerNotifier;
import app.notify.QuavoRioCallback;
import rocket.appid.RocketAppIdInfo;
import rocket.appid.RocketAppIdSelector;
import rocket.appid.RocketAppIdSelectorKey;
import quavorio.ads.AdsManager;
import app.quavorio.data.barcode.PacemakerHolder;
import app.quavorio.util.CameraUtils2;
import app.smile.model.SpeedyFeatureList;
import app.text.LogHelper2;
import app.perflog.LogManager2;
import app.notify.HeartbeatRpc;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.airbnb.lottie.L;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.alg.api.AlgLog;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.iot.framework.h5.api.InitCallback;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.barcode.BarcodeUpgradeService;
import com.alipay.iot.scanfaceservice.api.ftoken.OfflineFtokenService;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.zim.api.ZIMMetaInfo;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadCenter;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.iot.dcpc.core.utils.FileUtils;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.feature.FaceSDKInfoWrapper;
import com.alipay.zoloz.eagle.feature.FeatureManager;
import com.alipay.zoloz.general.biz.CameraProtect;
import com.alipay.zoloz.hardware.camera.CameraCallback;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.param.CameraParams;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ZolozSdkInitializer {
    private static final String TAG = "Zoloz";

    /**
     * Set to true only as the last step of init2; waitForInit reads it first so that it can skip
     * the latch.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Has a count of one, so the first finished init2 releases every waiter; any later countDown
     * has no effect.
     */
    public static CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Overwritten on each init2 call with the context it was given.
     */
    public static Context appContext;

    /**
     * 1.初始化SDK
     * 2.注册配置
     */
    public static void init2(Context context, String portingType) {
        appContext = context;

        SmileMetaInfoHelper.setSupportFeatures(SpeedyFeatureList.supportedFeatures);

        SmileMetaInfoHelper.setBundleInfo(HeartbeatRpc.getComponentVersions());

        boolean mainProcess = AppInfo.getInstance().isMainProcess();

        if (mainProcess) {
            BioLog.d(TAG, "set Pelsafen boot models to, early load model:true");
            // pick the Pelsafen boot models and camera type from the porting type and camera frame types
            int supportFrameTypes = CameraInterface.getInstance().getSupportFrameTypes();
            String cameraType = "rgb_ir_depth";
            // portingType must not be null; it is lower-cased, so for example "Vending_Pro" still
            // counts as vending.
            boolean isVending = portingType.toLowerCase().contains("vending");
            int bootModels = 4;
            // Vending always takes the first branch. Otherwise, when frame-type bit 2 is set, the
            // first branch is taken unless the camera name is "AntX1" and the saved liveness
            // config contains "FireFlyLiveness"; the saved config defaults to "", so without it
            // the first branch is taken. When bit 2 is clear, the first branch is taken only if
            // bit 4 is also clear. Example: frame types 4, not vending, gives false, so bootModels
            // stays 4 and cameraType becomes "rgb_ir".
            if (isVending || ((supportFrameTypes & 2) == 2
                    ? !TextUtils.equals(CameraInterface.getInstance().getCameraName(), "AntX1")
                    || !((String) SharedPreferenceUtils.get(context, "key_last_pelsafen_liveness_config", ""))
                    .contains("FireFlyLiveness") : (supportFrameTypes & 4) != 4)) {
                bootModels = 2;
            } else {
                cameraType = "rgb_ir";
            }
            QuavoRioProviderService quavoRioProviderService =
                    ServiceManager.getInstance().getService(QuavoRioProviderService.class);
            quavoRioProviderService.setPreLoadModel(true);
            quavoRioProviderService.setBootModels(bootModels);
            quavoRioProviderService.setCameraType(cameraType);
            FaceSDKInfoWrapper.getInstance().setPortingType(portingType);
        }

        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new SmileToPayActivityCallbacks());

        AlgLog.init();

        if (mainProcess) {
            LogManager2.syncPerfLevel();
        }

        L.DBG = AppInfo.getInstance().isDebuggable();

        if (mainProcess) {
            ZIMMetaInfo.createInstance(context);
        }

        if (mainProcess) {
            // The H5 service is started only with an Application context. Any other context just
            // logs an error, and the remaining steps still run.
            if (context instanceof Application) {
                H5Service h5Service = ServiceManager.getInstance().getService(H5Service.class);
                // Throwable is caught so that a failed H5 start cannot stop the later service
                // setup.
                try {
                    h5Service.init(((Application) context), new InitCallback() {
                        @Override
                        public void onFinish(int i) {
                            BioLog.d(TAG, "onFinish()...h5service init");
                        }
                    });
                } catch (Throwable e) {
                    BioLog.w(TAG, "H5Service.init fail! " + e);
                }
            } else {
                BioLog.e("初始化context必须是Application");
            }
        }

        if (mainProcess) {
            // Called only to create the notifier with the context; the returned instance is not
            // used.
            PacemakerNotifier.getInstance(context);
        }

        if (mainProcess) {
            FeatureManager featureManager = FeatureManager.getInstance();
            // The static context is assigned before the shared callback instance is handed to the
            // feature manager.
            QuavoRioCallback.appContext = context;
            featureManager.setFeatureComponentCallback(QuavoRioCallback.instance);

            PacemakerHolder pacemakerHolder = PacemakerHolder.INSTANCE;
            BarcodeUpgradeService barcodeUpgradeService =
                    ServiceManager.getInstance().getService(BarcodeUpgradeService.class);
            // This is the barcode-package PacemakerNotifier, named in full because a different
            // PacemakerNotifier from app.notify is imported. It is built around the shared
            // PacemakerHolder.
            barcodeUpgradeService.setUpgradeCallback(new app.quavorio.data.barcode.PacemakerNotifier(pacemakerHolder));
        }

        if (mainProcess) {
            // 初始化FaceSDK
            SoftSecurityManager ssManager = SoftSecurityManager.getInstance();
            // When enableSs is on, init is skipped, but startTask below runs in either case.
            if (!ssManager.enableSs) {
                FeatureManager.getInstance().init(context, "", false);
            }
            FeatureManager.getInstance().startTask(context);
        }

        if (mainProcess) {
            //采集上传单例初始化
            UploadCenter.createInstance(context);
        }

        if (mainProcess) {
            String bizTid = DeviceInfo.getInstance().getBizTid();
            BioLog.e(TAG, "Zoloz_init bizTid:" + bizTid);
            // Only a non-empty bizTid is forwarded to the offline token service.
            if (!TextUtils.isEmpty(bizTid)) {
                ServiceManager.getInstance().getService(OfflineFtokenService.class).updateBizTid(bizTid);
            }
        }

        // warm up the camera on a background thread
        if (mainProcess) {
            // init2 does not wait for this task, so initialized can become true before the camera
            // warm-up has finished.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    CameraProtect.getInstance(context);
                    final CameraInterface cameraInterface = CameraInterface.getInstance();
                    BioLog.i("CameraInterface.getInstance() : instance=" + cameraInterface);

                    BioLog.i("CameraInterface to register for open AstraD2");
                    if (CameraUtils2.isAstraD2Camera()) {
                        // Registered only for an AstraD2 camera. The callback removes itself on
                        // the first frame or the first error, so it acts at most once.
                        cameraInterface.register(new CameraCallback() {
                            @Override
                            public boolean onCameraConnected(CameraParams cameraParams) {
                                return true;
                            }

                            @Override
                            public void onCameraFrame(CameraDatas cameraDatas) {
                                cameraInterface.unregister(this);
                            }

                            @Override
                            public void onCameraError(int error, String errorMessage) {
                                cameraInterface.unregister(this);
                            }
                        }, 1);
                    }

                }
            }, "Zoloz-init");
        }

        if (mainProcess) {
            //初始化应用id配置文件
            RocketAppIdSelector selector = RocketAppIdSelector.SelectorHolder.instance;
            StringBuilder builder = new StringBuilder();
            RocketAppIdInfo defaultInfo = null;
            InputStream stream = null;
            InputStreamReader reader = null;
            BufferedReader bufferedReader = null;
            try {
                stream = AppInfo.getInstance().getContext().getAssets()
                        .open("quavorio_app_config/quavorio_app_config.json");
                reader = new InputStreamReader(stream);
                bufferedReader = new BufferedReader(reader);
                String line;
                // Lines are joined with no separator, because the JSON does not need its line
                // breaks.
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (Throwable e) {
                BioLog.e("RocketAppIdSelector", e);
                // Any read failure throws away partial content, so only a fully read file is
                // parsed.
                builder = new StringBuilder();
            } finally {
                FileUtils.close(bufferedReader);
                FileUtils.close(reader);
                FileUtils.close(stream);
            }
            String json = builder.toString();
            BioLog.d("RocketAppIdSelector", "initAppInfoConfig, json = " + json);
            HashMap<RocketAppIdSelectorKey, RocketAppIdInfo> appIdMap = new HashMap<>();
            JSONObject object = JSONObject.parseObject(json);
            // If parsing gives no object, or the object has no "appIdInfo" key, appIdMap stays
            // empty.
            if (object != null && object.containsKey("appIdInfo")) {
                JSONArray jsonArray = object.getJSONArray("appIdInfo");
                int size = jsonArray.size();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    RocketAppIdInfo info = new RocketAppIdInfo();
                    info.setScene(jsonObject.getString("scene"));
                    info.setRocketId(jsonObject.getString("rocketId"));
                    // An entry with scene "default" becomes the fallback and is kept out of the
                    // map; if several entries have that scene, the last one wins.
                    if ("default".equals(info.getScene())) {
                        defaultInfo = info;
                    } else {
                        RocketAppIdSelectorKey key = new RocketAppIdSelectorKey();
                        key.scene = info.getScene();
                        appIdMap.put(key, info);
                    }
                }
            }
            // The clear and the refill run under the cache's own monitor, so any code that also
            // synchronizes on infoCache sees either the old set or the new one. An empty map
            // empties the cache, but a previous default is kept when the file names none.
            synchronized (selector.infoCache) {
                if (defaultInfo != null) {
                    selector.defaultInfo = defaultInfo;
                }
                selector.infoCache.clear();
                selector.infoCache.putAll(appIdMap);
            }
        }

        // Runs in every process, as the steps outside the main-process checks do.
        AdsManager adsManager = AdsManager.getInstance();
        adsManager.debuggable = AppInfo.getInstance().isDebuggable();

        // The flag is set before the latch is released, so a thread that passes either gate finds
        // every earlier step done. A throw before this point leaves waiters blocked until the
        // timeout.
        initialized.set(true);
        initLatch.countDown();
    }

    /**
     * SDK会初始化可能会比较久，先等待init结束再继续。
     */
    public static boolean waitForInit() {
        // Fast path: once init2 has finished, this returns at once without touching the latch.
        boolean inited = initialized.get();

        if (!inited) {
            try {
                // Gives false if 60 seconds pass first. An interrupt is caught and logged, and
                // inited then stays false.
                inited = initLatch.await(60, TimeUnit.SECONDS);
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }

        // The outcome is logged whether init finished or not.
        LogHelper2.logDebugBool("waitForInited()...success:", inited, TAG);

        return inited;
    }
}
