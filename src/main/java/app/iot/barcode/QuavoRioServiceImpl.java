/*
 * Implements the scan-face provider service as a facade. Most session calls (init, startDetect,
 * startVerify, pause, resume, stop, release, callbacks, listeners) forward to one of two presenter
 * singletons, the legacy ZFacePresenter or the archv2 one, chosen by archV2Enabled; detector
 * listeners go to ZFaceDetector or ZFaceDetector2 the same way. Configuration calls read and write
 * shared singletons (DetectConfig, FaceModeConfig, FaceTaskConfig, FaceSearchConfig2,
 * FaceDeviceSetting, ModelManager), so a value set through one method is seen by the getters here.
 * onCreate must run first: it sets the flag and creates the presenter instance the other calls
 * fetch with getInstance. setBootModels queues the models Pelsafen loads on init, and
 * allBootModelsLoaded reports on them.
 */
package app.iot.barcode;

import app.quavorio.meta.MetaInfoRuntime;
import app.quavorio.config2.DetectConfig;
import face.config.FaceAlgorithmConfig;
import face.config.FaceDeviceSetting;
import face.config.FaceModeConfig;
import face.config.FaceSearchConfig2;
import face.config.FaceTaskConfig;
import app.face.light.LightFeatureManager;
import app.face.pelsafen.config.PelsafenConfigFactory;
import app.upload.blob.BlobCache;
import app.face.verify.ModelManager;
import app.face.verify.UploadManager;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;

import com.alipay.iot.barreleye.services.TraceService;
import com.alipay.iot.component.alg.api.DynamicModelManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.framework.juggle.api.Juggle;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.manager.BioSession;
import com.alipay.iot.scanfaceservice.api.zface.presenter.UploadCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceReVerifyListener;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceStage;
import com.alipay.iot.scanfaceservice.api.zface.presenter.detector.FaceDetectListener;
import com.alipay.iot.scanfaceservice.biz.apm.APMManager;
import com.alipay.iot.scanfaceservice.biz.presenter.ZFaceBasePresenter;
import com.alipay.iot.scanfaceservice.biz.presenter.ZFacePresenter;
import com.alipay.iot.scanfaceservice.biz.presenter.detector.ZFaceDetector;
import com.alipay.iot.scanfaceservice.biz.presenter.detector.ZFaceDetector2;
import com.alipay.iot.scanfaceservice.zim.rpc.init.ZimInitGwResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.ldc.RpcLdc;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.idle.IdleCallback;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.idle.IdleEvaluation;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioAppManager;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenFaceSearchConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenTaskFlowConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceBootModelManager;
import com.alipay.zoloz.zface.manager.CameraSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioServiceImpl extends QuavoRioProviderService {
    private static final String TAG = "QuavoRioProviderServiceImpl";
    /**
     * Selects the presenter family for every flag-checked method: false routes to the legacy
     * ZFacePresenter and ZFaceDetector, true to the archv2 ZFacePresenter and ZFaceDetector2.
     * onCreate sets it to true. It is public and mutable, so paired calls such as register and
     * unregister must run under the same value, or they reach different singletons.
     */
    public boolean archV2Enabled = false;

    /**
     * 开启重试验证
     *
     * 职责：将注册好的重试监听添加到presenter中
     *
     * @param reVerifyListener 重试验证监听
     */
    @Override
    @Deprecated
    public void addReVerifyListener(ZFaceReVerifyListener reVerifyListener) {
        // The two presenters keep separate listener sets, so removeReVerifyListener only undoes
        // this call when archV2Enabled has the same value.
        if (!archV2Enabled) {
            ZFacePresenter.getInstance().addReVerifyListener(reVerifyListener);
        } else {
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().addReVerifyListener(reVerifyListener);
        }
    }

    /**
     * Getting ModelManager first makes sure it exists before Pelsafen loads. Every call starts
     * asyncLoadAllLocalModel and then reads the flag, so the result only reflects the models
     * loaded at the moment of the check.
     */
    @Override
    public boolean allBootModelsLoaded() {
        ModelManager.getInstance();
        PelsafenFaceService.sharedInstance().asyncLoadAllLocalModel();
        return PelsafenFaceServiceBootModelManager.getInstance().allBootModelsLoaded();
    }

    /**
     * Only reads ModelManager's base-model state and starts no loading, unlike
     * allBootModelsLoaded.
     */
    @Override
    public boolean baseModelsLoaded(){
        ModelManager modelManager = ModelManager.getInstance();
        return modelManager.isBaseModelLoaded();
    }

    /**
     * Reports the enabled flag that setPreLoadModel writes. It is a plain field read with no
     * locking in this class.
     */
    @Override
    public boolean canPreLoadModel(){
        return ModelManager.getInstance().enabled;
    }

    /**
     * 继续
     *
     * 职责：将对应的presenter对应动作执行
     */
    @Override
    public synchronized void continued() {
        // continued, pause and resume are synchronized on this service object, so these three
        // never interleave with each other. The other forwarding methods take no lock.
        if (!archV2Enabled) {
            ZFacePresenter.getInstance().continued();
        } else {
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().continued();
        }
    }

    /**
     * 降级
     *
     * 职责：将对应的presenter对应动作执行
     */
    @Override
    public void downgrade(int... types) {
        if (!archV2Enabled) {
            ZFacePresenter.getInstance().downgrade(types);
        } else {
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().downgrade(types);
        }
    }

    @Override
    public void flushUploadBlobCacheRequest() {
        int uploadFlag = BlobCache.DEFAULT_VALUE;
        // Flushes the blob request queue kept by the holder singleton; nothing here waits for the
        // flushed requests to finish.
        BlobCache.BlobRequestQueueHolder.instance.flush();
    }

    /**
     * 根据resultCode获取具体要展示的信息
     *
     * @param resultCode 结果编码
     *
     * @return 要展示的数据
     */
    @Override
    public AlertData getAlertData(int resultCode) {
        // A static lookup by result code; it does not depend on archV2Enabled or on any session
        // state.
        return AlertManager.parseAlertData(resultCode);
    }

    /**
     * 获取当前的bioSession
     *
     * 职责：从presenter中获取bioSession
     *
     * @return {@link BioSession} 当前的bioSession
     */
    @Override
    @Nullable
    public BioSession getBioSession() {
        // Can return null, as annotated, so callers must check before use.
        if (!archV2Enabled) {
            return ZFacePresenter.getInstance().getBioSession();
        } else {
            return com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().getBioSession();
        }
    }

    /**
     * Builds a new config on every call. Only an RGB image is requested, resized to a width of 160
     * with a compress rate of 0.3, in the format set on PelsafenConfigFactory. IR and depth images
     * and their attributes are all off.
     */
    @Override
    public PelsafenFaceDataConfig getConfirmRgbConfig() {
        String tag = PelsafenConfigFactory.TAG;
        PelsafenFaceDataConfig config = new PelsafenFaceDataConfig();
        config.rgbImageNeeded = true;
        config.rgbImageFormat = PelsafenConfigFactory.faceParams.uploadImageType;
        config.rgbImageCompressRate = 0.3F;
        config.rgbImageType = "face";
        config.rgbImageSubType = "confirmImage";
        config.rgbImageAttrNeeded = false;
        config.irImageNeeded = false;
        config.irImageAttrNeeded = false;
        config.depthImageNeeded = false;
        config.depthImageAttrNeeded = false;
        // The 160 width only takes effect because rgbNeedResize is set true on the next line; IR
        // resize stays off along with the IR image itself.
        config.rgbResizedWidth = 160;
        config.rgbNeedResize = true;
        config.irNeedResize = false;
        config.storeType = "confirm";
        return config;
    }

    /**
     * 获取当前的bioAppDescription
     *
     * 职责：用于获取bioAppManager生成的bioAppDescription
     *
     * @return {@link BioAppDescription} 当前的bioAppDescription
     */
    @Override
    public BioAppDescription getCurrentBioAppDescription() {
        // Unlike parseZimInitGwResponse, the service lookup result is dereferenced directly, so
        // this call requires BioAppManager to be registered with BioServiceManager.
        return BioServiceManager.getInstance().getBioService(BioAppManager.class).getBioAppDescription();
    }

    @Override
    public ZFaceCallback getCurrentCallback() {
        // The legacy presenter exposes getZFaceCallback and the archv2 one getCallback. Each
        // returns the callback setZFaceCallback gave it under the same flag value.
        if (!archV2Enabled) {
            return ZFacePresenter.getInstance().getZFaceCallback();
        } else {
            return com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().getCallback();
        }
    }

    /**
     * 返回当前stage
     *
     * 职责：代理执行当前presenter的getCurrentStage动作
     *
     * @return 当前的stage
     * @see ZFaceBasePresenter
     */
    @Override
    public ZFaceStage getCurrentStage() {
        if (!archV2Enabled) {
            return ZFacePresenter.getInstance().getCurrentStage();
        } else {
            // The archv2 instance is cast to the archv2 ZFaceBasePresenter to reach
            // getCurrentStage; the cast throws ClassCastException if getInstance returns any other
            // type.
            return ((com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFaceBasePresenter) com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance()).getCurrentStage();
        }
    }

    @Override
    public String getFaceMode(){
        // Reads the shared mode string, which resetZFaceConfig sets back to "facepay".
        return FaceModeConfig.instance.faceMode;
    }

    @Override
    public Map<String, byte[]> getFaceVerifyFeature() {
        LightFeatureManager lightManager = LightFeatureManager.instance;
        // Beyond reading, this getter changes LightFeatureManager state: local results stop being
        // ignored and feature saving is switched off, and both settings persist after the call.
        lightManager.setIgnoreLocalResult(false);
        lightManager.setEnableSaveFeature(Boolean.FALSE);
        // The HashMap copy lets callers add or remove keys without touching featureCache, but the
        // byte arrays inside are the same objects as in the cache.
        return new HashMap<>(lightManager.featureCache);
    }

    /**
     * 获取当前的SceneType
     *
     * @return sceneType
     */
    @Override
    public int getRecognizeMode() {
        // Set through initZFaceConfig and set back to 0 by resetZFaceConfig.
        return DetectConfig.instance.sceneType;
    }

    @Override
    public String getRuntimeMetaInfos(Context context, Map<String, Object> additionInfos) {
        return MetaInfoRuntime.buildMetaInfoString(context, additionInfos);
    }

    @Override
    public PelsafenFaceSearchConfig getPelsafenFaceSearchConfig(){
        // Built from the shared FaceSearchConfig2 instance on each call; resetZFaceConfig restores
        // its defaults.
        return FaceSearchConfig2.instance.buildSearchConfig();
    }

    @Override
    public PelsafenTaskFlowConfig getPelsafenTaskFlowConfig(){
        return FaceTaskConfig.instance.loadRemoteConfig();
    }

    /**
     * 获取验证模式配置
     *
     * @return sceneVerifyMode
     */
    @Override
    public int getVerifyMode() {
        // Set through initZFaceConfig and set back to 0 by resetZFaceConfig.
        return DetectConfig.instance.verifyMode;
    }

    /**
     * 初始化
     *
     * 职责：将对应的presenter对应动作执行
     *
     * @param bioAppDescription 当前zim的bioAppDescription
     *
     * @see ZFaceBasePresenter
     */
    @Override
    public void init(BioAppDescription bioAppDescription) {
        if (!archV2Enabled) {
            // Depends on onCreate having created the presenter instance that getInstance returns.
            ZFacePresenter.getInstance().init(bioAppDescription);
        } else {
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().init(bioAppDescription);
        }
    }

    /**
     * 配置初始化
     *
     * @param sceneConfig 配置信息
     */
    @Override
    public void initZFaceConfig(Map<String, String> sceneConfig, int quavorioScene, String sceneVerifyMode, boolean rocketQuavoRioMode) {
        // Writes into the DetectConfig singleton that getRecognizeMode, getVerifyMode and the
        // isVerifyMode/isScene checks below read. resetZFaceConfig later clears its configured
        // flag.
        DetectConfig.instance.configure(sceneConfig, quavorioScene, sceneVerifyMode, rocketQuavoRioMode);
    }

    @Override
    public boolean isElasticSearch(){
        if (!archV2Enabled) {
            return ZFacePresenter.getInstance().isElasticSearch();
        } else {
            // Same archv2 base-class cast as getCurrentStage, with the same ClassCastException
            // risk if the type differs.
            return ((com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFaceBasePresenter) com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance()).isElasticSearch();
        }
    }

    /**
     * 是否是封闭环境中的身份证比对
     */
    @Override
    public boolean isEnclosedElasticVerify() {
        return DetectConfig.instance.isVerifyModeFour();
    }

    @Override
    public boolean isLocalVerify() {
        return DetectConfig.instance.isVerifyModeOne();
    }

    @Override
    public boolean isModelCompatible(){
        // Returns pendingReconfig, which setBootModels sets to true. No method in this class sets
        // it back to false.
        return ModelManager.getInstance().pendingReconfig;
    }

    /**
     * 是否是顺序识别模式
     *
     * @return true：顺序识别，false：无序识别
     */
    @Override
    public boolean isSequentialRecognizeMode() {
        return DetectConfig.instance.isSceneOne();
    }

    @Override
    public void motionDetect(int resultCode) {
        if (!archV2Enabled) {
              ZFacePresenter.getInstance().motionDetect(resultCode);
        } else {
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().motionDetect(resultCode);
        }
    }

    /**
     * 创建BioAppDescription
     *
     * 职责：用于创建bioAppDescription
     *
     * @return {@link BioAppDescription}
     */
    @Override
    public BioAppDescription newBioAppDescription() {
        // The lite path passes an empty id and a null response, unlike the three-argument
        // overload, which takes a zimId, a gateway response and config overrides.
        return BioServiceManager.getInstance().getBioService(BioAppManager.class).liteZimInit("",null);
    }

    public void onCreate(ServiceManager serviceManager) {
        // The flag is set to true before the check, so the archv2 branch below runs. From here on,
        // every flag-checked method uses the archv2 presenter unless the public field is changed
        // again.
        archV2Enabled = true;
        if(!archV2Enabled){
            // The cast to LocalService supplies the Context for createInstance; it relies on this
            // service being a LocalService.
            ZFacePresenter.createInstance(((LocalService) this).getContext());
        } else {
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.createInstance(((LocalService) this).getContext());
        }

        // 通过juggle来判断android-iot-barreleye是否存在, 存在才能获取对应的service
        if(Juggle.getInstance().isBundleExist("android-iot-barreleye")){
            // getService2 takes the class name as its key; a null result leaves the tracer unset.
            TraceService traceService = (TraceService) serviceManager.getService2(TraceService.class.getName());
            if (traceService != null){
                // When the bundle or service is absent, APMManager keeps whatever tracer it
                // already had. startDetect, startVerify and uploadNineShoot call that tracer
                // unconditionally.
                APMManager.getInstance().setTracer(APMManager.wrap(traceService));
            }
        }
    }

    /**
     * 反序列化ZimInitGwResponse 对象
     *
     * @param zimInitGwStr 待解析的字符串
     *
     * @return ZimInitGwResponse
     */
    @Override
    public ZimInitGwResponse parseZimInitGwResponse(String zimInitGwStr) {
        BioAppManager bioAppManager = BioServiceManager.getInstance().getBioService(BioAppManager.class);
        // Returns null when BioAppManager is not registered, rather than throwing as
        // getCurrentBioAppDescription would.
        return bioAppManager != null ? bioAppManager.parse(zimInitGwStr) : null;
    }

    @Override
    public synchronized void pause(){
        if (!archV2Enabled) {
            ZFacePresenter.getInstance().pause();
        } else {
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().pause();
        }
    }

    @Override
    public void preLoadPelsafenClass() {
        // Touching both singletons, ModelManager first, creates them without requesting any model
        // load; allBootModelsLoaded uses the same order before it starts loading.
        ModelManager.getInstance();
        PelsafenFaceService.sharedInstance();
    }

    /**
     * 检测相关的注册分发到具体的detector中
     *
     * @see ZFaceDetector#registerListener(FaceDetectListener)
     * @see ZFaceDetector2#registerListener(FaceDetectListener)
     */
    @Override
    public void registerFaceDetector(FaceDetectListener listener) {
        if (!archV2Enabled) {
            // The detector singletons hold separate listener lists; unregisterFaceDetector must
            // run under the same flag value to remove this listener.
            ZFaceDetector.getInstance().registerListener(listener);
        } else {
            ZFaceDetector2.getInstance().registerListener(listener);
        }
    }

    /**
     * 注入闲置境检测相关相应接口
     *
     * 职责：调用闲时监测组件能力
     *
     * @param callback
     *
     * @return true or false
     *
     * @see IdleEvaluation
     */
    @Override
    public boolean registerIdleCallback(IdleCallback callback) {
        boolean isSuccess = false;
        IdleEvaluation idleEvaluation = IdleEvaluation.getInstance(ServiceManager.getInstance().getApplicationContext());
        // Returns true only when the callback is non-null and an IdleEvaluation was obtained. A
        // null callback yields false and registers nothing.
        if (callback != null && idleEvaluation != null) {
            idleEvaluation.registerIdleCallback(callback);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 将release分发到具体presenter中
     *
     * @see ZFacePresenter#release()
     * @see com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter#release()
     */
    @Override
    public void release() {
        if (!archV2Enabled) {
            // Routed by the same flag as init; release does not reset any of the config
            // singletons, which resetZFaceConfig handles.
            ZFacePresenter.getInstance().release();
        } else {
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().release();
        }
    }

    /**
     * 关闭重试验证
     *
     * 职责：将注册好的重试监听从presenter中移除
     *
     * @param reVerifyListener 重试验证监听
     */
    @Override
    @Deprecated
    public void removeReVerifyListener(ZFaceReVerifyListener reVerifyListener) {
        if (!archV2Enabled) {
            ZFacePresenter.getInstance().removeReVerifyListener(reVerifyListener);
        } else {
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().removeReVerifyListener(reVerifyListener);
        }
    }

    /**
     * 重置配置信息
     */
    @Override
    public void resetZFaceConfig() {
        DetectConfig detectConfig = DetectConfig.instance;
        detectConfig.sceneType = 0;
        detectConfig.verifyMode = 0;
        // Clearing configured, sceneType and verifyMode means DetectConfig must be configured
        // again through initZFaceConfig before a new session relies on it.
        detectConfig.configured = false;
        detectConfig.depthEnabled = false;
        FaceModeConfig.instance.faceMode = "facepay";
        FaceAlgorithmConfig.instance.resetDefaults();
        FaceTaskConfig taskConfig = FaceTaskConfig.instance;
        taskConfig.mode = "facepay";
        // The task flow config is rebuilt through createTaskFlowConfig rather than kept, so values
        // from earlier remote config no longer apply.
        taskConfig.taskFlowConfig = taskConfig.createTaskFlowConfig();
        taskConfig.needFaceIdRisk = true;
        FaceSearchConfig2 searchConfig = FaceSearchConfig2.instance;
        // The search defaults are top 14 candidates, security level 2 and a delta of 10.0.
        searchConfig.topN = 14;
        searchConfig.securityLevel = 2;
        searchConfig.deltaT = 10.0F;
        FaceDeviceSetting deviceSetting = FaceDeviceSetting.instance;
        // Fresh maps replace the old ones rather than clearing them, so code still holding the
        // previous map references keeps their contents.
        deviceSetting.baseSettings = new HashMap<>();
        deviceSetting.mergedSettings = new HashMap<>();
    }

    /**
     * 恢复
     *
     * 职责：将对应的presenter对应动作执行
     */
    @Override
    public synchronized void resume() {
        if (!archV2Enabled) {
            ZFacePresenter.getInstance().resume();
        } else {
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().resume();
        }
    }

    /**
     * Builds the list of boot models that Pelsafen loads on init. It also sets pendingReconfig,
     * which isModelCompatible reports.
     */
    @Override
    public void setBootModels(int sceneType) {
        ModelManager modelManager = ModelManager.getInstance();

        List<PelsafenFaceServiceBootModelManager.ModelFileItem> modelFileItems = new ArrayList<>();
        // Set before the list is built. isModelCompatible reports this flag, and nothing here
        // clears it.
        modelManager.pendingReconfig = true;

        boolean enableDynamicModel = true;
        // Defaults to the base list. Only sceneType 4 switches to the elastic list and sets the
        // static modelMode to 4; any other value leaves modelMode as it was.
        List<String> bootModels = ModelManager.baseModelFiles;

        if (sceneType == 4){
            bootModels = ModelManager.elasticModelFiles;
            ModelManager.modelMode = 4;

            // Example: with sceneType 4 on a device whose Build.MODEL contains "hqfs036", the
            // haiqing list replaces the elastic one. On other devices the elastic list stays.
            if (Build.MODEL.contains("hqfs036")){
                bootModels = ModelManager.haiqingModelFiles;
            }

        }

        for (String modelName : bootModels) {
            // Names with no entry in modelFileNames are skipped silently. A three-name list with
            // one unmapped name yields two ModelFileItems.
            if (ModelManager.modelFileNames.containsKey(modelName)) {
                String modelFileName = ModelManager.modelFileNames.get(modelName);
                PelsafenFaceServiceBootModelManager.ModelFileItem modelFileItem = new PelsafenFaceServiceBootModelManager.ModelFileItem(modelName, modelFileName);
                modelFileItems.add(modelFileItem);
            }
        }

        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);

        // When ConfigService is not registered, enableDynamicModel keeps its initial true.
        // Otherwise the "alg" setting decides, with true as the fallback.
        if (configService != null) {
            configService.init();
            enableDynamicModel = configService.getConfig("alg", "enableDynamicModel", true);
        }
        DynamicModelManager.getInstance().prepareDynamicModel(enableDynamicModel);

        // Queues the items for loading when Pelsafen initializes, so this must run before that
        // init for the list to take effect.
        PelsafenFaceServiceBootModelManager.getInstance().addModelToLoadOnPelsafenInit(modelFileItems);
        BioLog.i("ModelManager","setBootModels,bootModels=" + bootModels + ", enableDynamicModel=true");
    }

    @Override
    public void setCameraType(String cameraType) {
        // Forwards the camera type to the CameraSetting singleton; it does not depend on
        // archV2Enabled.
        CameraSetting.getInstance().setCameraType(cameraType);
    }

    @Override
    public void setInitRpcLdc(RpcProxyContext context, boolean enableStc, boolean enableMips, long timestamp) {
        // Forwards the RPC context and flags to RpcLdc's static setter unchanged.
        RpcLdc.setInitRpcLdc(context, enableStc, enableMips, timestamp);
    }

    /**
     * 是否预加载模型
     *
     * @param enabled 是否开启模型预加载
     */
    @Override
    public void setPreLoadModel(boolean enabled){
        // Writes the flag that canPreLoadModel reports.
        ModelManager.getInstance().enabled = enabled;
    }

    /**
     * 设置是否是rocket扫脸模式
     *
     * @param rocketQuavoRioMode 是否开启rocket扫脸模式
     */
    @Override
    public void setRocketQuavoRioMode(boolean rocketQuavoRioMode) {
        // Writes depthEnabled directly; resetZFaceConfig sets it back to false.
        DetectConfig.instance.depthEnabled = rocketQuavoRioMode;
    }

    /**
     * 数据信息传递方法，传递数据到presenter中分发
     *
     * @param quavoRioParams
     *
     * @see ZFacePresenter#setSmileInfo(Map)
     * @see com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter#setSmileInfo(Map)
     */
    @Override
    public void setSmileInfo(Map<String, Object> quavoRioParams) {
        if (!archV2Enabled) {
            // Parameters go to whichever presenter the flag selects. The map is passed on as
            // given, with no copy made here.
            ZFacePresenter.getInstance().setSmileInfo(quavoRioParams);
        } else {
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().setSmileInfo(quavoRioParams);
        }
    }

    @Override
    public void setUploadCallback(UploadCallback uploadCallback){
        if (!archV2Enabled) {
            // The upload callback is held by the selected presenter only, so changing the flag
            // later leaves it on the other presenter.
            ZFacePresenter.getInstance().setUploadCallback(uploadCallback);
        } else {
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().setUploadCallback(uploadCallback);
        }
    }


    /**
     * 对外暴露显式注入callback的API
     * @param callback
     */
    @Override
    public void setZFaceCallback(ZFaceCallback callback) {
        if (!archV2Enabled) {
            // Goes to the presenter selected now; getCurrentCallback reads it back only under the
            // same flag value.
            ZFacePresenter.getInstance().setZFaceCallback(callback);
        } else {
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().setZFaceCallback(callback);
        }
    }

    /**
     * 开始检测
     *
     * 职责：将对应的presenter对应动作执行
     */
    @Override
    public void startDetect() {
        try {
            // The section opens before dispatch and closes in finally, so it is ended even when
            // the presenter throws. This requires getTracer to return non-null.
            APMManager.getInstance().getTracer().beginSection("startDetect");
            if (!archV2Enabled) {
                ZFacePresenter.getInstance().startDetect();
            } else {
                com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().startDetect();
            }
        } finally {
            APMManager.getInstance().getTracer().endSection();
        }
    }

    /**
     * 开始验证
     *
     * 职责：将对应的presenter对应动作执行
     */
    @Override
    public void startVerify() {
        try {
            APMManager.getInstance().getTracer().beginSection("startVerify");
            if (!archV2Enabled) {
                ZFacePresenter.getInstance().startVerify();
            } else {
              com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().startVerify();
            }
        } finally {
            APMManager.getInstance().getTracer().endSection();
        }
    }

    /**
     * 停止
     *
     * 职责：将对应的presenter对应动作执行
     */
    @Override
    public void stop(){
        if (!archV2Enabled) {
            // Synchronized only through the presenter, if at all; unlike pause and resume, this
            // method takes no lock on the service.
            ZFacePresenter.getInstance().stop();
        } else {
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().stop();
        }
    }

    /**
     * 取消检测相关的注册分发到具体的detector中
     *
     * @see ZFaceDetector#unregisterListener(FaceDetectListener)
     * @see ZFaceDetector2#unregisterListener(FaceDetectListener)
     */
    @Override
    public void unregisterFaceDetector(FaceDetectListener listener) {
        if (!archV2Enabled) {
            // Must run under the same flag value as registerFaceDetector, or it targets the other
            // detector's list.
            ZFaceDetector.getInstance().unregisterListener(listener);
        } else {
            ZFaceDetector2.getInstance().unregisterListener(listener);
        }
    }

    /**
     * 设置身份证信息
     *
     * @param certInfo certInfo
     *
     * @see ZFacePresenter#updateCertInfo
     * @see IGeneralCallback
     */
    @Override
    public void updateCertInfo(Map<String, String> certInfo, IGeneralCallback callback) {
        if (!archV2Enabled) {
            // The callback goes to the selected presenter along with the certificate map.
            ZFacePresenter.getInstance().updateCertInfo(certInfo, callback);
        } else {
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().updateCertInfo(certInfo, callback);
        }
    }

    /**
     * 启动单独的上传
     * 职责：将对应的uploadManger执行上传
     */
    @Override
    public void uploadNineShoot() {
        UploadManager uploadManager = null;

        if (!archV2Enabled) {
            // Reads the presenter's mUploadManager field directly through a cast to the matching
            // base presenter type.
            uploadManager = ((ZFaceBasePresenter) ZFacePresenter.getInstance()).mUploadManager;
        } else {
            uploadManager = ((com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFaceBasePresenter) com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance()).mUploadManager;
        }

        // A null upload manager skips both the upload and the trace section, so no tracing happens
        // in that case.
        if (uploadManager != null) {
            try {
                APMManager.getInstance().getTracer().beginSection("uploadNineShoot");
                uploadManager.idleUploadNineShoot();
            } finally {
                APMManager.getInstance().getTracer().endSection();
            }
        }
    }

    /**
     * 创建BioAppDescription
     *
     * 职责：用于创建bioAppDescription
     *
     * @return {@link BioAppDescription}
     */
    @Override
    public BioAppDescription newBioAppDescription(String zimId, ZimInitGwResponse zimInitGwResponse, Map<String, String> configOverride) {
        // Throws NullPointerException if BioAppManager is not registered, since the lookup result
        // is used directly.
        return BioServiceManager.getInstance().getBioService(BioAppManager.class).zimInit(zimId, zimInitGwResponse, configOverride);
    }

    /**
     * Does nothing: it neither releases the presenter nor resets config, so callers need release
     * and resetZFaceConfig for that.
     */
    public void onDestroy() {
    }

    @Override
    public void startVerify(Map<String, Object> params) {
        try {
            APMManager.getInstance().getTracer().beginSection("startVerify");
            // This overload does not check archV2Enabled and always calls the archv2 presenter
            // with the params map.
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().startVerify(params);
        } finally {
            APMManager.getInstance().getTracer().endSection();
        }
    }

    /**
     * 设置身份证信息
     *
     * @param certInfo certInfo
     *
     * @see ZFacePresenter#updateCertInfo
     * @see IGeneralCallback
     */
    @Override
    public void updateCertInfo(Map<String, String> certInfo) {
        if (!archV2Enabled) {
            // Same routing as the two-argument overload, passing a null callback to the presenter.
            ZFacePresenter.getInstance().updateCertInfo(certInfo, null);
        } else {
            com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter.getInstance().updateCertInfo(certInfo, null);
        }
    }

    @Override
    @Deprecated
    public boolean isIdVerify() {
        // Returns false in every case, without consulting DetectConfig or either presenter.
        return false;
    }
}
