/*
 * Holds one verify session's parameters in a process-wide singleton and turns a caller's string
 * map into the objects the face-scan flow starts from. A session first runs initNormalFlow (driven
 * by a server init response) or initLiteFlow (built locally from merchant meta info); either one
 * builds the BioAppDescription and sets up ConfigService. startVerify then lays out the capture
 * view, chooses rocket mode, render scale and age/gender prediction, and starts detection. It then
 * calls initStartupData and publishes the resulting StartupData. Many steps remove keys from the
 * shared config map as they consume them, so the order of calls decides which later step still
 * sees a key.
 */
package app.precapture;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.Env;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.uiflow.api.adaptive.ScreenAdaptiveManager;
import com.alipay.iot.middleware.uiflow.api.adaptive.ViewPositionInfo;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MerchantInfo;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.SmileToMetaInfo;
import com.alipay.iot.scanfaceservice.api.zface.manager.BioSession;
import com.alipay.iot.scanfaceservice.api.zface.presenter.detector.FaceDetectListener;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.rpc.init.ZimInitGwResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.ldc.RpcLdc;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.idle.IdleEvaluation;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioAppManager;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.EnvUtils;
import com.alipay.zoloz.common.utils.FastJsonProxy;
import com.alipay.zoloz.common.utils.TimeUtils;
import com.alipay.zoloz.eagle.feature.FeatureStorage;
import com.alipay.zoloz.general.biz.CameraProtect;
import com.alipay.zoloz.general.ui.MaintenanceQRDialog;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.rocket.view.QuavoRioCubeViewInfo;
import com.alipay.zoloz.smile2pay.event.SmileEvent;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.uiflow.data.ConfigurationData;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.StartupData;
import com.alipay.zoloz.zface.orange.beans.FaceInfoData;

import app.base.SoldetecUtils;
import app.soldetec.SoldeTecServiceHelper;
import app.calling.SmileEventDispatcher;
import app.capture.pay.EffectStickerManager;
import app.capture.pay.StickerKey;
import app.capture.pay.EffectGroup;
import app.capture.pay.MidaTorManager;
import app.capture.pay.StickerState;
import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.PluginConfig;
import app.facescan.ui.RocketModeConfig;
import app.facescan.ui.UiConfig;
import app.facescan.log.BehaviourLogUtil;
import app.rocket.RocketViewManager;
import app.quavorio.ZolozSdkInitializer;
import quavorio.ads.AdsData;
import quavorio.ads.AdsManager;
import quavorio.ads.SmileData;
import app.quavorio.alert.SmileDataManager;
import app.quavorio.data2.AdsOnError;
import app.quavorio.presentation.PresentationFactory2;
import app.quavorio.util.CameraUtils2;
import app.quavorio.util.SpeedyUtils;
import app.smile.launch.PayChannelChecker;
import app.smile.verify.BizConfigFetcher;
import app.text.LogHelper2;
import device.sensor.AbstractSensorService;
import rocket.appid.RocketAppIdInfo;
import rocket.appid.RocketAppIdSelector;
import rocket.appid.RocketAppIdSelectorKey;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ParamsManager {

    public static final String TAG = "ConverterParamsManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built object.
     */
    public static volatile ParamsManager instance;

    /**
     * Set by initNormalFlow or initLiteFlow. startVerify takes a parameter with the same name,
     * which shadows this field inside that method.
     */
    public BioAppDescription appDescription;

    /**
     * Cleared at the start of every startVerify and filled only on debuggable builds from the
     * "auto_test_data" key. When it is non-null, startVerify turns auto upload off in the app
     * description.
     */
    public volatile AutoTestData autoTestData;

    /**
     * In normal flow it is taken from the facepay info only when the request is not a valid
     * protocol request. Once serviceCode is also non-empty, it is replaced by the official app id.
     */
    public String isvAppId; // app id

    public String serviceCode; // 服务代码

    // 透传外部的验证相关的参数
    public Map<String, String> verifyExtParams;

    /**
     * Replaced with a fresh object on each initStartupData call. Volatile so that readers on other
     * threads see the new reference rather than an older session's object.
     */
    public volatile StartupData startupData;

    /**
     * Assigned only by initLiteFlow. isPayService reads it whenever the provider's verify mode is
     * not 2.
     */
    public ConfigService configService;

    /**
     * Built in initLiteFlow from the current merchant info. It supplies the remote log id, the
     * bizConfig lookup and every flattened entry of the lite bizData map.
     */
    public SmileToMetaInfo metaInfo;

    /**
     * Holds the ConfigService "bizConfigId" value when that value is non-empty. Otherwise it holds
     * whatever BizConfigFetcher returns for the meta info and the device number.
     */
    public String bizConfig; // bizConfigId

    /**
     * Written only by initLiteFlow in sequential-recognize mode. Otherwise it stays as reset left
     * it.
     */
    public Map<String, String> bizDataMap;

    /**
     * Normal flow takes it from the facepay bizId, and lite flow takes it from the meta info. In
     * both flows it is parsed as the LDC header and stamped onto the app description.
     */
    public String remoteLogId;

    /**
     * Keeps the server's service id unresolved, even when it is empty and serviceId falls back to
     * "default". startVerify compares it with "authOpening" to choose the search mode.
     */
    public String rawServiceId; // 下发的原始服务id

    /**
     * In normal mode startVerify fills it with the pay-scene string when it is empty and
     * PayChannelChecker returns 1 for productCode and productPackage.
     */
    public String sceneText = null; // 显示场景

    /**
     * Also becomes the sensor name in normal flow. It stays null when the init response carried no
     * facepay info.
     */
    public String productCode = null; // 产品码

    public String productPackage = null; // 产品包

    public String sceneProtocol = null; // 授权文案

    /**
     * Moves through several values in one session: "" at the start of each flow, then the server
     * value or "default", then the result of resolveScene or resolveServiceId.
     */
    public String serviceId = null; // 服务id

    /**
     * Passed unchanged as the client-config argument of ConfigService.init in normal flow.
     */
    public String clientConfig = null;

    /**
     * In normal flow it is looked up by the resolved-before-scene serviceId in the facepay
     * complexIdMap JSON. In lite flow it comes from ConfigService's complex-id config.
     */
    public String complexId = null; // 混合应用id

    /**
     * A single final instance, so the unregister-then-register step in startVerify replaces an
     * earlier registration rather than adding a second one.
     */
    public final FaceDetectListener faceDetectListener = new FaceDetectListener() {
        @Override
        public void onFaceIn() {
            BioLog.i(TAG, "onFaceIn");
            // Outside sequential recognition a face marks the device busy for idle evaluation and
            // asks the RPC service to open its link ahead of the request. In sequential mode the
            // same moment becomes a "smileFaceIn" event instead.
            if (!BizLocalConfig.instance.isSequentialRecognize()) {
                IdleEvaluation.getInstance(ZolozSdkInitializer.appContext).setIdle(false);
                BioRPCService rpcService = (BioRPCService) ServiceManager.getInstance()
                        .getService(BioRPCService.class);
                if (rpcService != null) {
                    rpcService.preConnectLink();
                }
            } else {
                AlipayLoggerFactory.getSequenceLogger().add("smileFaceIn").submit();
                SmileEvent event = new SmileEvent();
                event.status = "smileFaceIn";
                event.ext = new HashMap<>();
                // quavoRioProvider is declared after this listener, but it is only read when the
                // callback fires, by which time the singleton's constructor has finished.
                BioSession bioSession = quavoRioProvider.getBioSession();
                // The event carries "bioSessionId" only when a session exists; otherwise ext stays
                // an empty map.
                if (bioSession != null) {
                    bioSession.getSessionId();
                    event.ext.put("bioSessionId", bioSession.getSessionId());
                }
                SmileEventDispatcher.dispatch(SmileEventDispatcher.instance, event);
            }
        }

        @Override
        public void onFaceOut() {
            BioLog.i(TAG, "onFaceOut");
            // Only non-sequential mode reacts to a face leaving. It sets idle back to true,
            // mirroring onFaceIn; sequential mode sends no event here.
            if (!BizLocalConfig.instance.isSequentialRecognize()) {
                IdleEvaluation.getInstance(ZolozSdkInitializer.appContext).setIdle(true);
            }
        }
    };

    /**
     * Looked up once, when the singleton is built, and then reused by every method and by the face
     * listener.
     */
    public final QuavoRioProviderService quavoRioProvider = (QuavoRioProviderService) ServiceManager.getInstance()
            .getService(QuavoRioProviderService.class);

    /**
     * Its save flag is set in initStartupData from "KEY_INSIDE_SHOW_PAGE" or "saveSmileData".
     */
    public SmileDataManager smileDataHolder = new SmileDataManager();

    /**
     * Lazily creates the singleton with double-checked locking. Only the first caller that finds
     * instance null inside the lock constructs it.
     */
    public static ParamsManager getInstance() {
        if (null == instance) {
            synchronized (ParamsManager.class) {
                if (null == instance) {
                    instance = new ParamsManager();
                }
            }
        }
        return instance;
    }

    /** Drops what the last session's params parse set, before the next parse. */
    public void reset() {
        // Does not touch configService, metaInfo, startupData, autoTestData or smileDataHolder;
        // only the fields listed here return to null.
        appDescription = null;
        isvAppId = null;
        serviceCode = null;
        verifyExtParams = null;
        bizConfig = null;
        bizDataMap = null;
        remoteLogId = null;
        rawServiceId = null;
        sceneText = null;
        productCode = null;
        productPackage = null;
        sceneProtocol = null;
        serviceId = null;
        clientConfig = null;
        complexId = null;
    }

    /**
     * 获取扫脸流程之外使用的 configService
     */
    public ConfigService getNormalConfigService(Map<String, String> config) {
        // Works on clones of the shared BioAppManager and ConfigService, so a config built outside
        // the face-scan flow leaves the flow's own instances as they are. The result is returned
        // and not stored in the configService field.
        BioLog.e(TAG, "getNormalConfigServiceOutOfQuavoRio");

        BioAppManager bioAppManager = ((BioAppManager) BioServiceManager.getInstance()
                .getBioService(BioAppManager.class)).clone();

        ConfigService configService = ((ConfigService) BioServiceManager.getInstance()
                .getBioService(ConfigService.class)).clone();

        // Both clones are initialised before parsing, because parse and zimInit are called on them
        // below.
        bioAppManager.init();
        configService.init();
        // 优先解析 zimInitResp，其次兼容 zim.init.resp
        ZimInitGwResponse response = null;
        if (config.containsKey("zimInitResp")) {
            String zimInitResp = config.get("zimInitResp");
            if (!TextUtils.isEmpty(zimInitResp)) {
                response = bioAppManager.parse(zimInitResp);
            }
        }
        // The compatibility key is also tried when "zimInitResp" is present but empty, or when its
        // parse returned null.
        if (response == null && config.containsKey("zim.init.resp")) {
            String zimInitRespCompat = config.get("zim.init.resp");
            if (!TextUtils.isEmpty(zimInitRespCompat)) {
                response = bioAppManager.parse(zimInitRespCompat);
            }
        }
        Map<String, ?> extParams = null;
        if (null != response) {
            extParams = response.extParams;
        }
        // facepayinfo
        String serviceId = "";
        String clientConfig = "";

        // With no response, or an empty extParams map, serviceId and clientConfig stay "" and
        // resolveScene alone decides the scene.
        if (null != extParams && !extParams.isEmpty()) {
            String facepayInfo = (String) extParams.get("facepayInfoMap");

            // just for test
            if (AppInfo.getInstance().isDebuggable() && null != response) {
                SmileData testSmileData = AdsManager.getInstance().smileData;
                if (null != testSmileData && !TextUtils.isEmpty(testSmileData.facePayInfo)) {
                    facepayInfo = testSmileData.facePayInfo;
                    BioLog.i(TAG, "facePayInfo use bugless");
                }
            }
            BioLog.e(TAG, "ZimInitGwResponse:" + TextUtils.join(",", extParams.entrySet()));
            BioLog.e(TAG, "facePayInfo=" + facepayInfo);
            // Only non-empty facepay info marks the config "dynamic". Within it an empty serviceId
            // becomes "default", for example {"serviceId":""} gives "default".
            if (!TextUtils.isEmpty(facepayInfo)) {
                FaceInfoData fipayInfo = JSON.parseObject(facepayInfo, FaceInfoData.class);
                config.put("dynamic", Boolean.TRUE.toString());
                clientConfig = fipayInfo.clientConfig;
                if (TextUtils.isEmpty(fipayInfo.serviceId)) {
                    serviceId = "default";
                } else {
                    serviceId = fipayInfo.serviceId;
                }
            }
        }

        String zimId = config.get("zimId");
        BioAppDescription appDesc = null;
        // Any failure of zimInit is logged and then rethrown as an unchecked RuntimeException, so
        // the caller gets no ConfigService.
        try {
            appDesc = bioAppManager.zimInit(zimId, response, config);
        } catch (Throwable e) {
            BioLog.w(TAG, e);
            throw new RuntimeException();
        }

        // The scene resolved from the local serviceId and the config is what ConfigService is
        // keyed on; the instance fields are not changed by this method.
        String srvId = ParamsUtils.getInstance().resolveScene(serviceId, config);
        configService.init(srvId, appDesc.getCfg(), clientConfig);
        return configService;
    }

    /**
     * Resolves from the current serviceId field without storing the result, so repeated calls give
     * the same answer until a flow init changes the field.
     */
    public String getServiceId(Map<String, String> config) {
        return ParamsUtils.getInstance().resolveServiceId(serviceId, config);
    }

    public void initNormalFlow(Map<String, String> config) {
        // Both ids are cleared first, so a session whose response carries no facepay info does not
        // inherit the previous session's ids.
        rawServiceId = serviceId = "";
        BioServiceManager instanceService = BioServiceManager.getInstance();
        // The service manager is initialised before any getBioService lookup below.
        instanceService.init();

        // A null response leaves extParams null, and the whole facepay block is skipped: scene,
        // product and ids keep their reset or earlier values.
        ZimInitGwResponse response = ParamsUtils.getInstance().parseZimInitResponse(config);

        Map<String, ?> extParams = null;
        if (null != response) {
            extParams = response.extParams;
        }

        // facepayinfo
        if (null != extParams && !extParams.isEmpty()) {
            String facepayInfo = (String) extParams.get("facepayInfoMap");

            // just for test
            if (AppInfo.getInstance().isDebuggable() && null != response) {
                SmileData testSmileData = AdsManager.getInstance().smileData;
                if (null != testSmileData && !TextUtils.isEmpty(testSmileData.facePayInfo)) {
                    facepayInfo = testSmileData.facePayInfo;
                    BioLog.i(TAG, "facePayInfo use bugless");
                }
            }
            BioLog.e(TAG, "ZimInitGwResponse:" + TextUtils.join(",", extParams.entrySet()));
            BioLog.e(TAG, "facePayInfo=" + facepayInfo);
            if (!TextUtils.isEmpty(facepayInfo)) {
                FaceInfoData fipayInfo = JSON.parseObject(facepayInfo, FaceInfoData.class);
                config.put("dynamic", Boolean.TRUE.toString());
                sceneText = fipayInfo.sceneText; // 场景信息文案
                productCode = fipayInfo.productCode; // 产品码
                productPackage = fipayInfo.productPackage; // 产品包
                sceneProtocol = fipayInfo.sceneProtocol; // 授权协议文本
                // For a valid protocol request isvAppId and serviceCode are not taken from facepay
                // info and keep whatever they already hold.
                if (!ParamsUtils.getInstance().isValidProtocolRequest(config)) {
                    isvAppId = fipayInfo.isvAppId;
                    serviceCode = fipayInfo.serviceCode;
                }
                // When both values are set, the app id is replaced by the official SoldeTec app id.
                if (!TextUtils.isEmpty(isvAppId) && !TextUtils.isEmpty(serviceCode)) {
                    isvAppId = SoldeTecServiceHelper.getOfficialAppId();
                }
                // The bizId doubles as the remote log id and is parsed at once into the LDC header
                // used for RPC routing.
                remoteLogId = fipayInfo.bizId;

                RpcLdc.parseLdcHeader(remoteLogId);
                clientConfig = fipayInfo.clientConfig;
                // 如果后台没有下发，则采用默认值
                rawServiceId = fipayInfo.serviceId;
                // For example, serviceId "pay" is kept; null or "" leaves rawServiceId empty while
                // serviceId becomes "default".
                if (!TextUtils.isEmpty(rawServiceId)) {
                    serviceId = fipayInfo.serviceId;
                } else {
                    serviceId = "default";
                }
                // The map is keyed by service id: {"pay":"c1"} with serviceId "pay" gives "c1". A
                // missing key gives null, and unparsable JSON is caught and also gives null.
                if (!TextUtils.isEmpty(fipayInfo.complexIdMap)) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(fipayInfo.complexIdMap);
                        complexId = jsonObject.getString(serviceId);
                    } catch (Throwable e) {
                        complexId = null;
                    }
                }

            }
        }

        String zimId = config.get("zimId");
        try {
            // Any failure while building or configuring the description is logged and rethrown
            // unchecked, so ConfigService is never initialised with a missing description.
            appDescription = quavoRioProvider.newBioAppDescription(zimId, response, config);
            ParamsUtils.getInstance().configureZimDescription(appDescription, remoteLogId, "normal");
        } catch (Throwable e) {
            BioLog.w(TAG, e);
            throw new RuntimeException();
        }
        String dfVer = config.get("dfVer");
        LogHelper2.log("dfVer=", dfVer, TAG);
        // "dfVer" is added only when the key is present, and the config map keeps the key.
        if (dfVer != null) {
            appDescription.addExtProperty("dfVer", dfVer);
        }

        // The shared ConfigService is used here, not a clone, and the configService field is not
        // assigned by this flow.
        ConfigService configService = (ConfigService) instanceService.getBioService(ConfigService.class);
        // The serviceId field now holds the resolved scene, while rawServiceId keeps the server's
        // unresolved value.
        serviceId = ParamsUtils.getInstance().resolveScene(serviceId, config);

        configService.init(serviceId, appDescription.getCfg(), clientConfig);

        // BizLocalConfig reads the config map after ConfigService is set up, so later reads of
        // sequential or UI mode reflect this session's params.
        BizLocalConfig.instance.initFromParams(config);

        AbstractSensorService sensorService = (AbstractSensorService) BioServiceManager.getInstance()
                .getBioService(AbstractSensorService.class);
        // Both values come from facepay info and may be null when none was sent.
        sensorService.setSensorName(productCode);
        sensorService.setSensorType(productPackage);

    }

    public void initLiteFlow(Map<String, String> config) {
        // Unlike normal flow, rawServiceId is not cleared here, so it keeps the value from the
        // last reset or normal flow.
        serviceId = "";
        BioServiceManager instanceService = BioServiceManager.getInstance();
        instanceService.init();

        // No server response exists in lite flow, so the description is created empty and tagged
        // "lite".
        appDescription = quavoRioProvider.newBioAppDescription();

        appDescription.addExtProperty("zimMode", "lite");

        String dfVer = config == null ? null : config.get("dfVer");
        LogHelper2.log("dfVer=", dfVer, TAG);
        if (dfVer != null) {
            appDescription.addExtProperty("dfVer", dfVer);
        }

        // Stored in the field because isPayService, called at the end of this method and later by
        // startVerify, reads it.
        configService = (ConfigService) instanceService.getBioService(ConfigService.class);
        serviceId = ParamsUtils.getInstance().resolveServiceId(serviceId, config);
        // Resolved from "" and initialised in mode 2 with no client config.
        configService.init(2, serviceId, null);

        // The complex id is looked up by the resolved serviceId in the config's complex-id JSON.
        complexId = configService.getComplexIdConfig().getString(serviceId);

        BizLocalConfig.instance.initFromParams(config);

        metaInfo = SmileMetaInfoHelper.getMetaInfo(ZolozSdkInitializer.appContext,
                SmileMetaInfoHelper.getMerchantInfo(), null);

        // The ConfigService value wins when it is non-empty; otherwise the id is fetched with the
        // meta info and the maintenance dialog's device number.
        String fromConfigBizConfigId = (String) configService.getConfig(null, "bizConfigId", "");
        String bizConfigId = "";
        if (!TextUtils.isEmpty(fromConfigBizConfigId)) {
            bizConfigId = fromConfigBizConfigId;
        } else {
            String inStoreId = MaintenanceQRDialog.deviceNum;
            BizConfigFetcher fetcher = new BizConfigFetcher();
            bizConfigId = fetcher.fetchBizConfig(metaInfo, inStoreId);
        }
        bizConfig = bizConfigId;
        // The meta info's remote log id is parsed into the LDC header before
        // configureZimDescription stamps it onto the description.
        remoteLogId = metaInfo.getRemoteLogID();
        BioLog.e(TAG, "mRemoteLogID:" + remoteLogId);
        RpcLdc.parseLdcHeader(remoteLogId);

        ParamsUtils.getInstance().configureZimDescription(appDescription, remoteLogId, "lite");

        // The key is removed while it is read. initStartupData later reads faceMode from this
        // field, not from config.
        verifyExtParams = SpeedyUtils.parseExtParams(config.remove("verifyExtParams"));

        // Resolved again, now with the final config, and this value is what bizData reports as
        // "serviceId".
        String realServiceId = serviceId = ParamsUtils.getInstance().resolveServiceId(serviceId, config);

        // 组装 bizData
        BioLog.d(TAG, "bizData()...");
        Map<String, String> _bizData = new HashMap<>();
        // Every meta info property becomes a string entry: null turns into "", and other values go
        // through string concatenation, so true becomes "true".
        for (Map.Entry<String, Object> entry : ((JSONObject) JSONObject.toJSON(metaInfo)).entrySet()) {
            Object value = entry.getValue();
            _bizData.put(entry.getKey(), value == null ? "" : "" + value);
        }
        _bizData.put("zimMode", "lite");
        _bizData.put("serviceId", realServiceId);
        _bizData.put("verifyMode", String.valueOf(quavoRioProvider.getVerifyMode()));
        Map<String, String> extInfo = new HashMap<>(1);
        String serviceParams = config.remove("serviceParams");
        // "MAIN" is passed only when speedy mode is unavailable. A null result is stored as "".
        String resolvedServiceParams = PluginConfig.instance.appendPluginKeys(serviceParams,
                SpeedyUtils.isSpeedyAvailable() ? "" : "MAIN");
        _bizData.put("serviceParams", resolvedServiceParams == null ? "" : resolvedServiceParams);
        // Pay info for the MAIN plugin goes into extInfo only when speedy mode is unavailable,
        // matching the key choice above.
        if (!SpeedyUtils.isSpeedyAvailable()) {
            extInfo.putAll((Map) PluginConfig.instance.buildPayInfo("MAIN"));
        }
        String source = config.remove("source");
        _bizData.put("source", source != null ? source : "");
        _bizData.put("uiMode", BizLocalConfig.instance.getUiMode());
        _bizData.put("payAmount", String.valueOf(UiConfig.instance.payAmount));
        // The group id stored by FeatureStorage wins. The config's "groupID" or "groupId" is used
        // only when that is empty.
        if (!TextUtils.isEmpty(FeatureStorage.getGroupId())) {
            extInfo.put("groupId", FeatureStorage.getGroupId());
        } else if (config.containsKey("groupID") || config.containsKey("groupId")) {
            extInfo.put("groupId", BehaviourLogUtil.getGroupId(config));
        }
        MerchantInfo merchantInfo = metaInfo.getMerchantInfo();
        if (merchantInfo != null && !TextUtils.isEmpty(merchantInfo.getLogicGroupId())) {
            extInfo.put("logicGroupId", merchantInfo.getLogicGroupId());
        }
        if (merchantInfo != null && !TextUtils.isEmpty(merchantInfo.getIndustryBizType())) {
            extInfo.put("industryBizType", merchantInfo.getIndustryBizType());
        }
        if (config.containsKey("pluginId")) {
            extInfo.put("_plugin_id_", config.get("pluginId"));
        }
        // extInfo always reports verify mode 2 in lite flow, whatever the provider's own mode is.
        extInfo.put("verifyMode", String.valueOf(2));
        // The sequential-mode copy is taken before verifyExtParams and the soldetec entries go into
        // extInfo. So bizDataMap never carries them, while the bizData added to appDescription
        // does.
        if (BizLocalConfig.instance.isSequentialRecognize()) {
            Map<String, String> sequentialBizData = new HashMap<>(_bizData);
            bizDataMap = sequentialBizData;
            sequentialBizData.put("extInfo", JSON.toJSONString(extInfo));
        }
        // Caller entries overwrite earlier extInfo keys of the same name. certPhotoBase64Str is
        // removed after the merge, so it never reaches the serialized bizData.
        if (verifyExtParams != null && verifyExtParams.size() > 0) {
            extInfo.putAll(verifyExtParams);
            extInfo.remove("certPhotoBase64Str");
        }
        // The soldetec entries go in after the verifyExtParams merge. A "source" key from
        // verifyExtParams is therefore overwritten with "soldetec".
        if (SoldetecUtils.isSoldetecMode(config)) {
            extInfo.put("useIotResultPage", "true");
            extInfo.put("source", "soldetec");
            if (config.containsKey("soldetecVersion")) {
                extInfo.put("soldetecVersion", String.valueOf(config.get("soldetecVersion")).trim());
            }
        }
        // extInfo is nested as a JSON string, not as a map, and the complete bizData map is
        // attached to the description under "bizData".
        _bizData.put("extInfo", JSON.toJSONString(extInfo));
        BioLog.d(TAG, "bizData()...end");
        appDescription.addExtProperty("bizData", _bizData);

        // The configService field was assigned above, so the non-mode-2 path of isPayService has a
        // ConfigService to read here.
        boolean isPay = isPayService(config);
        AbstractSensorService sensorService = (AbstractSensorService) BioServiceManager.getInstance()
                .getBioService(AbstractSensorService.class);
        sensorService.setSensorName(isPay ? "SMILETOSERIES_PAY" : "SMILETOSERIES_LIFE");
        sensorService.setSensorType(isPay ? "smilepay" : "smilelife");
    }

    public void initStartupData(Map<String, String> config, boolean isEntryVerify, boolean isFromServerCv) {
        // A new object each call, so no value from an earlier session survives; every field below
        // starts from StartupData's defaults.
        startupData = new StartupData();
        String phoneNumber = ParamsUtils.getInstance().parsePhoneNumber(config);
        startupData.autoPhoneNumber = phoneNumber;
        // Removed from config. An empty number, or one that starts with "TEST_ZOLOZ_" after
        // trimming (such as " TEST_ZOLOZ_01"), marks the device as a test device.
        String deviceNum = config.remove("deviceNum");
        if (TextUtils.isEmpty(deviceNum) || deviceNum.trim().startsWith("TEST_ZOLOZ_")) {
            startupData.testDeviceNum = true;
        }
        // Only read here; the non-server-cv branch below removes the same key and parses it again
        // for posType.
        String extInfo = config.get("extInfo");
        if (!TextUtils.isEmpty(extInfo)) {

            JSONObject json = FastJsonProxy.parseObject(extInfo);
            if (null != json && json.containsKey("showButtonWithoutAmount")) {
                startupData.showButtonWithoutAmount = json.getBooleanValue("showButtonWithoutAmount");
            }
            if (null != json && json.containsKey("nonTouchScreen")) {
                boolean nonTouchScreen = json.getBoolean("nonTouchScreen");
                startupData.putExtInfo("nonTouchScreen", nonTouchScreen);
            }
        }

        BioLog.d(TAG,
                "encodeStartupData, config:" + config.toString() + "; " + startupData.toString());
        startupData.protocolUrl = config.remove("protocolUrl");
        // 富文本协议
        startupData.hyperText = config.remove("hyperText");
        // Only a case-insensitive "true" turns these on; absent keys give false. The second key is
        // spelled "NoZeroFail" with a capital N.
        String noZeroConfirmString = config.remove("noZeroConfirm");
        startupData.noZeroConfirm = "true".equalsIgnoreCase(noZeroConfirmString);
        String noZeroFailString = config.remove("NoZeroFail");
        startupData.noZeroFail = "true".equalsIgnoreCase(noZeroFailString);
        // Read without removing, so the "isFloat" key is still there for displayData further down.
        startupData.floating = "true".equalsIgnoreCase(config.get("isFloat"));

        // The current serviceId field is resolved against config without being stored.
        startupData.putExtInfo("serviceId", getServiceId(config));

        // medical ui mode is old?
        startupData.putExtInfo("isOldMedicalCaptureUIMode", "true".equalsIgnoreCase(config.get("isOldMedicalCaptureUIMode")));
        // insidepage params
        startupData.putExtInfo("insideShowPage", config.get("KEY_INSIDE_SHOW_PAGE"));
        startupData.putExtInfo("insideParams", config.get("KEY_INSIDE_PARAMS"));
        startupData.putExtInfo("defaultInsideParams", config.get("KEY_DEFAULT_INSIDE_PARAMS"));


        // mustHideConfirmPage config
        startupData.putExtInfo("hideConfirmPage", config.get("hideConfirmPage"));

        startupData.pluginId = config.get("payTraceId");
        // 从接口读取对性别年龄的支持
        if (config.containsKey("needPredictAgeAndGender")) {
            boolean needPredictAgeAndGender = Boolean.parseBoolean(config.get("needPredictAgeAndGender"));
            startupData.putExtInfo("needPredictAgeAndGender", needPredictAgeAndGender);
        }

        // extInfo 的logo配置
        if (config.containsKey("noLogo")) {
            startupData.putExtInfo("noLogo", config.get("noLogo"));
        }
        if (config.containsKey("supportCategory")) {
            startupData.putExtInfo("supportCategory", config.remove("supportCategory"));
        }
        if (config.containsKey("captureButtonText")) {
            startupData.putExtInfo("captureButtonText", config.remove("captureButtonText"));
        }
        if (config.containsKey("payLoadingText")) {
            startupData.putExtInfo("payLoadingText", config.remove("payLoadingText"));
        }

        // 处理智能创收参数
        if (config.containsKey("needCheckAdsData")) {
            boolean enableSmileAds = Boolean.parseBoolean(config.get("needCheckAdsData"));
            startupData.enabled = enableSmileAds;
        }
        // 是否保存最近一次刷脸的数据
        if ("true".equals(config.get("KEY_INSIDE_SHOW_PAGE"))) {
            this.smileDataHolder.setSaveSmileData(true);
        } else {
            this.smileDataHolder.setSaveSmileData("true".equalsIgnoreCase(config.remove("saveSmileData")));
        }
        if (smileDataHolder.enabled) {
            boolean noZeroConfirm = startupData.noZeroConfirm;
        }

        // mini ui mode
        if (null != verifyExtParams && verifyExtParams.containsKey("faceMode")) {
            Object value = verifyExtParams.get("faceMode");
            if (value instanceof String) {
                startupData.putExtInfo("faceMode", value.toString());
            }
        }
        Map<String, Object> extParams = new HashMap<>();
        // For an entry verify, only_detect_entry is always set to isFromServerCv. The other keys
        // are copied only when present and are removed from config.
        if (isEntryVerify) {
            extParams.put("only_detect_entry", isFromServerCv);
            if (config.containsKey("ladybird_show_camera_preview")) {
                extParams.put("ladybird_show_camera_preview",
                        Boolean.parseBoolean(config.remove("ladybird_show_camera_preview")));
            }
            if (config.containsKey("ignore_far_close")) {
                extParams.put("ignore_far_close", Boolean.parseBoolean(config.remove("ignore_far_close")));
            }
            if (config.containsKey("ladybird_show_avatar")) {
                extParams.put("ladybird_show_avatar", Boolean.parseBoolean(config.remove("ladybird_show_avatar")));
            }
            if (config.containsKey("callback_face_tracking")) {
                extParams.put("callback_face_tracking",
                        Boolean.parseBoolean(config.remove("callback_face_tracking")));
            }
            if (config.containsKey("needWakeupWillingness")) {
                extParams.put("needWakeupWillingness", config.remove("needWakeupWillingness"));
            }
            // interval_rate is honoured only for server-cv starts. A value that is not an integer
            // is logged and left out.
            if (isFromServerCv && config.containsKey("interval_rate")) {
                String interval_rate = config.remove("interval_rate");
                if (!TextUtils.isEmpty(interval_rate)) {
                    try {
                        extParams.put("interval_rate", Long.parseLong(interval_rate));
                    } catch (Throwable e) {
                        BioLog.w(TAG, e);
                    }
                }
            }

        } else {
            try {
                if (config.containsKey("delayFinish")) {
                    // Parsed as a double and then truncated: "2500.7" gives 2500. Anything above
                    // 10000 ms becomes 0, and a parse failure here also skips shouldDismiss, which
                    // shares this try block.
                    int delayTime = (int) Double.parseDouble(config.get("delayFinish"));
                    if (delayTime > 10000) {
                        BioLog.e(TAG, "delayFinish is too large！Force to set 0: " + delayTime);
                        delayTime = 0;
                    }
                    BioLog.i(TAG, "delayFinish is:" + delayTime);
                    extParams.put("delayFinish", delayTime);
                }
                if (config.containsKey("shouldDismiss")) {
                    boolean shouldDismiss = Boolean.parseBoolean(config.get("shouldDismiss"));
                    BioLog.i(TAG, "shouldDismiss is:" + shouldDismiss);
                    extParams.put("shouldDismiss", shouldDismiss);
                }
            } catch (Throwable t) {
                BioLog.w(TAG, t);
            }
        }

        // These entries overwrite any earlier extInfo values with the same keys.
        if (!extParams.isEmpty()) {
            startupData.extInfo.putAll(extParams);
        }

        if (!isFromServerCv) {
            // outTradeNo is copied only inside this block, so it is ignored and left in config
            // when standardResultPage is absent.
            if (config.containsKey("standardResultPage")) {
                try {
                    boolean standardResultPage = Boolean.parseBoolean(config.get("standardResultPage"));

                    BioLog.i(TAG, "initStartupData standardResultPage=" + standardResultPage);
                    startupData.putExtInfo("standard_result_page", standardResultPage);

                    if (config.containsKey("outTradeNo")) {
                        String outTradeNo = config.remove("outTradeNo");
                        startupData.putExtInfo("outTradeNo", outTradeNo);
                    }
                } catch (Throwable e) {
                    BioLog.e(TAG, e);
                }
            }
            if (config.containsKey("faceTerBizType")) {
                String faceTerBizType = config.remove("faceTerBizType");
                startupData.putExtInfo("faceTerBizType", faceTerBizType);
            }
            if (config.containsKey("tradeAmount")) {
                String tradeAmount = config.remove("tradeAmount");
                startupData.putExtInfo("tradeAmount", tradeAmount);
            }
            if (config.containsKey("expireTime")) {
                String expireTime = config.remove("expireTime");
                startupData.putExtInfo("expireTime", expireTime);
            }
            if (config.containsKey("soundManager")) {
                startupData.putExtInfo("soundManager", config.remove("soundManager"));
            }
            if (config.containsKey("uploadTime")) {
                startupData.putExtInfo("uploadTime", config.remove("uploadTime"));
            }
            // 人脸跟随开关
            if (config.containsKey("faceFollowing")) {
                startupData.putExtInfo("faceFollowing", config.remove("faceFollowing"));
            }
            // 边框样式
            if (config.containsKey("frameStyle")) {
                startupData.putExtInfo("frameStyle", config.remove("frameStyle"));
            }
            if (config.containsKey("speedy_amount_sound")) {
                String speedyAmountSound = config.remove("speedy_amount_sound");
                startupData.putExtInfo("speedy_amount_sound", speedyAmountSound);
            }
            // Sequential recognition is signalled as recognizeMode 1 only for starts that are not
            // server-cv.
            if (BizLocalConfig.instance.isSequentialRecognize()) {
                startupData.putExtInfo("recognizeMode", 1);
            }
            // The key is removed here, so later steps no longer see extInfo. Malformed JSON is
            // only logged.
            if (config.containsKey("extInfo")) {
                try {
                    JSONObject extInfoJson = JSON.parseObject(config.remove("extInfo"));
                    if(null != extInfoJson && extInfoJson.containsKey("posType")) {
                        String posType = extInfoJson.getString("posType");
                        startupData.putExtInfo("posType", posType);
                    }

                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
        }

        // 透明扫脸界面
        if (config.containsKey("translucentActivity")) {
            // The key is removed while being read; "useTranslucentTheme" below is read but kept.
            startupData.needWakeup = Boolean.parseBoolean(config.remove("translucentActivity"));
        }
        // 是否使用透明主题
        if (config.containsKey("useTranslucentTheme")) {
            startupData.locked = Boolean.parseBoolean(config.get("useTranslucentTheme"));
        }
        // rpc auth status
        if (config.containsKey("useRpcAuth")) {
            boolean useRpcAuth = Boolean.parseBoolean(config.get("useRpcAuth"));
            startupData.putExtInfo("useRpcAuth", useRpcAuth);
            // showAuthInfos is copied only when useRpcAuth parses as true.
            if (useRpcAuth && config.containsKey("showAuthInfos")) { // need show auth infos
                startupData.putExtInfo("showAuthInfos", config.get("showAuthInfos"));
            }
        }
        // 是否是快速验证
        if (config.containsKey("isFastVerify")) {
            boolean isFastVerify = Boolean.parseBoolean(config.get("isFastVerify"));
            startupData.putExtInfo("isFastVerify", isFastVerify);
        }

        DisplayData displayData = this.startupData.displayData;
        if (config.containsKey("displayWidth")) {
            try {
                // Values are parsed as doubles and truncated: "1080.9" gives 1080. A size of zero
                // or below, or text that does not parse, gives -1.
                displayData.displayWidth = (int) Double.parseDouble(String.valueOf(config.get("displayWidth")));
                if (displayData.displayWidth <= 0) {
                    displayData.displayWidth = -1;
                }
            } catch (Exception e) {
                BioLog.w(TAG, e);
                displayData.displayWidth = -1;
            }
        }
        if (config.containsKey("displayHeight")) {
            try {
                displayData.displayHeight = (int) Double.parseDouble(String.valueOf(config.get("displayHeight")));
                if (displayData.displayHeight <= 0) {
                    displayData.displayHeight = -1;
                }
            } catch (Exception e) {
                BioLog.w(TAG, e);
                displayData.displayHeight = -1;
            }
        }
        if (config.containsKey("displayX")) {
            try {
                displayData.displayX = (int) Double.parseDouble(String.valueOf(config.get("displayX")));
                // Offsets below zero, or text that does not parse, are clamped to 0, unlike width
                // and height, which fall back to -1.
                if (displayData.displayX < 0) {
                    displayData.displayX = 0;
                }
            } catch (Exception e) {
                BioLog.w(TAG, e);
                displayData.displayX = 0;
            }
        }
        if (config.containsKey("displayY")) {
            try {
                displayData.displayY = (int) Double.parseDouble(String.valueOf(config.get("displayY")));
                if (displayData.displayY < 0) {
                    displayData.displayY = 0;
                }
            } catch (Exception e) {
                BioLog.w(TAG, e);
                displayData.displayY = 0;
            }
        }
        if (config.containsKey("isFloat")) {
            try {
                // Boolean.parseBoolean does not throw, so any text other than a case-insensitive
                // "true" gives false.
                displayData.isFloat = Boolean.parseBoolean(String.valueOf(config.get("isFloat")));
            } catch (Exception e) {
                BioLog.w(TAG, e);
                displayData.isFloat = false;
            }
        }

        // 极简刷脸入账音
        if (config.containsKey("speedy_enter_sound")) {
            try {
                startupData.putExtInfo("speedy_enter_sound", config.get("speedy_enter_sound"));
            } catch (Exception e) {
                BioLog.w(TAG, e);
            }
        }

        if (config.containsKey("enter_sound")) {
            try {
                startupData.putExtInfo("enter_sound", config.get("enter_sound"));
            } catch (Exception e) {
                BioLog.w(TAG, e);
            }
        }

        if(config.containsKey("speedyMode")){
            try {
                startupData.putExtInfo("speedyMode", config.get("speedyMode"));
            } catch (Exception e) {
                BioLog.w(TAG, e);
            }
        }

        if(config.containsKey("alipayUid")){
            try {
                startupData.putExtInfo("alipayUid", config.get("alipayUid"));
            } catch (Exception e) {
                BioLog.w(TAG, e);
            }
        }


        if(config.containsKey("scanInfo")){
            try {
                startupData.putExtInfo("scanInfo", config.get("scanInfo"));
            } catch (Exception e) {
                BioLog.w(TAG, e);
            }
        }


        // The whole UI config JSON is passed on whenever it is non-empty, whatever the config map
        // holds.
        if(!TextUtils.isEmpty(UiConfig.instance.uiConfigJson)) {
            try {
                startupData.putExtInfo("uiConfigParam", UiConfig.instance.uiConfigJson);
            } catch (Exception e) {
                BioLog.w(TAG, e);
            }
        }

        //扫脸失败时是否播放提示音
        if (config.containsKey("playSoundWhenCaptureFail")) {
            try {
                startupData.putExtInfo("playSoundWhenCaptureFail", config.get("playSoundWhenCaptureFail"));
            } catch (Exception e) {
                BioLog.w(TAG, e);
            }
        }

        //是否自动验证
        if (config.containsKey("autoVerify")) {
            try {
                startupData.putExtInfo("autoVerify", config.get("autoVerify"));
            } catch (Exception e) {
                BioLog.w(TAG, e);
            }
        }


        // In card mode outside smile display mode, the view position that startVerify stored
        // defines both the custom display rectangle and the configuration size, so those two
        // always agree.
        if (ScreenAdaptiveManager.getInstance().useCardDisplay() && !SmileToPayUtil.isSmileDisplayMode()) {
            startupData.putExtInfo("cardDisplay", Boolean.TRUE.toString()); //卡片模式
            ViewPositionInfo quavoRioViewPositionInfo = ScreenAdaptiveManager.getInstance().getQuavoRioViewPositionInfo();
            DisplayData customDisplayData = new DisplayData();

            customDisplayData.displayX = quavoRioViewPositionInfo.leftPx;
            customDisplayData.displayY = quavoRioViewPositionInfo.topPx;
            customDisplayData.displayWidth = quavoRioViewPositionInfo.widthPx;
            customDisplayData.displayHeight = quavoRioViewPositionInfo.heightPx;
            customDisplayData.displayMode = BizLocalConfig.instance.smileMode;
            startupData.customDisplayData = customDisplayData;

            ConfigurationData cd = new ConfigurationData();
            cd.configurationWidth = quavoRioViewPositionInfo.widthPx;
            cd.configurationHeight = quavoRioViewPositionInfo.heightPx;
            startupData.configurationData = cd;
        }
    }

    // 判断是否为支付服务
    public final boolean isPayService(Map<String, String> config) {
        // In verify mode 2 it is a pay service only when the merchant has a non-empty pay pid and
        // the provider's face mode is "facepay" in any case. The repeated mode check inside is
        // always false on this path.
        if (2 == quavoRioProvider.getVerifyMode()) {
            if (TextUtils.isEmpty(SmileMetaInfoHelper.getMerchantInfo() != null ? SmileMetaInfoHelper.getMerchantInfo().getMerchantPayPid() : "")
                    || 2 != quavoRioProvider.getVerifyMode()
                    || !"facepay".equalsIgnoreCase(quavoRioProvider.getFaceMode())) {
                return false;
            }
            return true;
        }
        // "_INVALID_" marks a missing productMode. Then the decision falls to the pay service id
        // list; "life" means not pay, and any other value means pay.
        String faceMode = (String) configService.getConfig("business", "productMode", "_INVALID_");
        if ("_INVALID_".equals(faceMode)) {
            // 获取默认的支付serviceid
            List<String> payServiceIds = null;
            try {
                // The supported ids, serialized as a JSON array, serve as the config default. If
                // reading or parsing fails, the plain supported list is used instead.
                JSONArray defaultArr = new JSONArray(Arrays.asList(ParamsUtils.getInstance().getSupportedServiceIds()));
                String payServiceIdsStr = (String) configService.getConfig("business",
                        "payServiceIds", defaultArr.toString());
                payServiceIds = JSONArray.parseArray(payServiceIdsStr, String.class);
            } catch (Exception e) {
                BioLog.e(TAG, e);
                payServiceIds = Arrays.asList(ParamsUtils.getInstance().getSupportedServiceIds());
            }

            // For example, a list ["a","b"] with resolved service id "b" gives true.
            return payServiceIds.contains(getServiceId(config));
        }
        if ("life".equalsIgnoreCase(faceMode)) {
            return false;
        }
        return true;
    }

    /**
     * 开始验证，启动 ui
     */
    public void startVerify(Map<String, String> config, boolean isEntryStart, boolean isFromServerCv,
            boolean noscanFnaceUi, BioAppDescription appDescription) {
        BioLog.e(TAG,
                "verify:" + isEntryStart + ",onlyEntryDetect:" + isFromServerCv + ",quavoRioUiOnly:" + noscanFnaceUi);
        // Normal mode unless zimMode is exactly "lite"; a "none" value counts as normal here, and
        // the zimMode check near the end gives it its own branch.
        boolean zimNormalMode = !config.containsKey("zimMode")
                || !TextUtils.equals(config.get("zimMode"), "lite");
        // Camera errors left from a previous session are cleared before the new one starts.
        CameraProtect.getInstance(ZolozSdkInitializer.appContext).listErrors.clear();
        // set scanflag flag first
        if (!isFromServerCv) {
            // The scan mode is set before any layout or detection work, and only for starts that
            // are not server-cv.
            CameraInterface.getInstance().setScanMode(0, 2);
        }

        // Reset on every call, so a release build, or a call without the key, never keeps an
        // earlier session's test data.
        autoTestData = null;
        if (AppInfo.getInstance().isDebuggable()) {
            if (config.containsKey("auto_test_data")) {
                String auto_test_data_param = config.remove("auto_test_data");
                if (!TextUtils.isEmpty(auto_test_data_param)) {
                    try {
                        autoTestData = JSON.parseObject(auto_test_data_param, AutoTestData.class);
                    } catch (Throwable e) {
                        BioLog.w(e);
                    }
                }
            }
        }

        // for test
        if (AppInfo.getInstance().isDebuggable()) {
            // The whole block runs only on debuggable builds. A "bugless" value of "1" enables
            // ads, and any other value disables them.
            String bugless = config.get("bugless");
            // 测试入口
            AdsManager.getInstance().enabled = TextUtils.equals(bugless, "1");

            String h5Data = config.get("h5_data");
            AdsManager adsManager = AdsManager.getInstance();
            if (adsManager.debuggable) {
                AdsData adsData;
                // Empty or unparsable h5_data sets adsData to null, so test data from an earlier
                // session is not reused.
                if (!TextUtils.isEmpty(h5Data)) {
                    String adsTag = AdsData.TAG;
                    LogHelper2.log("parse h5Data=", h5Data, adsTag);
                    try {
                        adsData = new AdsData();
                        JSONObject h5Json = JSON.parseObject(h5Data);
                        adsData.url = h5Json.getString("url");
                        adsData.appId = h5Json.getString("appId");
                        adsData.subUrl = h5Json.getString("subUrl");
                        adsData.extra = h5Json.getString("data");
                        adsData.tplId = h5Json.getString("tplId");
                        adsData.degrade = h5Json.getString("degrade");
                        adsData.timeout = h5Json.getLong("timeout");
                        adsData.loadTimeout = h5Json.getLong("loadTimeout");
                        String onError = h5Json.getString("onError");
                        if (!TextUtils.isEmpty(onError)) {
                            adsData.onError = new AdsOnError(JSON.parseObject(onError));
                        }
                        BioLog.i(adsTag, "parse testH5Data=" + adsData);
                    } catch (Throwable e) {
                        BioLog.e(AdsData.TAG, e);
                        adsData = null;
                    }
                } else {
                    adsData = null;
                }
                adsManager.adsData = adsData;
            }

            String smileData = config.get("smile_data");
            AdsManager smileAdsManager = AdsManager.getInstance();
            if (smileAdsManager.debuggable) {
                // Test smile data is replaced on every debuggable start while the ads manager is
                // debuggable.
                smileAdsManager.smileData = SmileData.parse(smileData);
            }
            Env env = ServiceManager.getInstance().getEnv();
            // Only in the dev environment is a router applied: the caller's value first, then the
            // stored setting. An empty result leaves the router unchanged.
            if (null != env && "dev".equalsIgnoreCase(env.name)) {
                String sofarouter = config.get("sofarouter");
                BioLog.i(TAG, "sofarouter from isv=" + sofarouter + ",h5data=" + h5Data);
                if (TextUtils.isEmpty(sofarouter)) {
                    sofarouter = EnvUtils.getSofaRouter(ZolozSdkInitializer.appContext);
                    LogHelper2.log("sofarouter from UniSetting=", sofarouter, TAG);
                }
                if (!TextUtils.isEmpty(sofarouter)) {
                    RpcLdc.setSofarouter(sofarouter);
                }
            }
        }

        // Smile display mode always uses a custom rectangle without mirror flip. A size of -1 is
        // replaced by the display's real size, so on a 1920x1080 panel with no size given the view
        // becomes 1920x1080 at the requested offset.
        if (SmileToPayUtil.isSmileDisplayMode()) {
            ParamsUtils instance = ParamsUtils.getInstance();
            int presentationMode = BizLocalConfig.instance.smileMode;
            boolean smileMode = (presentationMode != 0);
            Display smileDisplay = PresentationFactory2.getSmileDisplay(ZolozSdkInitializer.appContext, smileMode);
            DisplayMetrics realMetrics = new DisplayMetrics();
            smileDisplay.getRealMetrics(realMetrics);
            BioLog.d("ParamsUtils", "realMetrics = " + realMetrics);
            // just full screen
            int actualPhoneWidth = realMetrics.widthPixels;
            int actualPhoneHeight = realMetrics.heightPixels;
            Pair<Integer, Integer> displaySize = instance.getDisplaySize(config);
            Pair<Integer, Integer> displayPoint = instance.getDisplayPosition(config);
            int displayX = displayPoint.first;
            int displayY = displayPoint.second;
            int displayWidth = displaySize.first;
            int displayHeight = displaySize.second;
            int rightDisplayWidth = displayWidth != -1 ? displayWidth : actualPhoneWidth;
            int rightDisplayHeight = displayHeight != -1 ? displayHeight : actualPhoneHeight;
            ViewPositionInfo viewPositionInfo = new ViewPositionInfo(displayX, displayY, rightDisplayWidth,
                    rightDisplayHeight);
            instance.putViewPosition(config, viewPositionInfo);
            boolean usingCustomDisplayInfo = true;
            boolean notMirrorFlip = false;
            ScreenAdaptiveManager.getInstance().setQuavoRioViewDisplayInfo(smileDisplay,
                    usingCustomDisplayInfo, notMirrorFlip, viewPositionInfo);
        } else {
            ParamsUtils instance = ParamsUtils.getInstance();
            Pair<Integer, Integer> displaySize = instance.getDisplaySize(config);
            Pair<Integer, Integer> displayPoint = instance.getDisplayPosition(config);
            int width = displaySize.first;
            int height = displaySize.second;
            int positionX = displayPoint.first;
            int positionY = displayPoint.second;
            int presentationMode = BizLocalConfig.instance.smileMode;
            boolean smileMode = (presentationMode != 0);
            Display smileDisplay = PresentationFactory2.getSmileDisplay(ZolozSdkInitializer.appContext, smileMode);
            // The card flag defaults to BizConfig's capture setting, and a "uiMode" key overrides
            // it: only "card" gives true. The key is removed from config.
            boolean cardDisplay = (Boolean) BizConfig.getInstance().getConfig("capture", "card", Boolean.FALSE);
            if (config.containsKey("uiMode")) {
                cardDisplay = "card".equals(config.remove("uiMode"));
            }
            boolean usingCustomDisplayInfo = false;
            ViewPositionInfo viewPositionInfo;
            // A custom rectangle is used only when both width and height were given. Otherwise the
            // display keys are removed so initStartupData keeps its defaults, and the adaptive
            // layout is taken.
            if (width != -1 && height != -1) {
                ViewPositionInfo positionInfo = ScreenAdaptiveManager.getInstance().getAdjustDisplayInfo(smileDisplay,
                        positionX, positionY, width, height);
                instance.putViewPosition(config, positionInfo);
                boolean fitXY = false; // default is fillCenter and crop
                if (config.containsKey("quavoRioViewFitXY")) {
                    // fitXY defaults to false, meaning fill-centre with cropping, and the key is
                    // consumed.
                    fitXY = Boolean.parseBoolean(config.remove("quavoRioViewFitXY"));
                }
                viewPositionInfo = ScreenAdaptiveManager.getInstance().getAdjustQuavoRioViewInfo(smileDisplay,
                        positionInfo.leftPx, positionInfo.topPx, positionInfo.widthPx, positionInfo.heightPx, fitXY);
                usingCustomDisplayInfo = true;
            } else {
                config.remove("displayX");
                config.remove("displayY");
                config.remove("displayWidth");
                config.remove("displayHeight");
                viewPositionInfo = ScreenAdaptiveManager.getInstance().getAdaptiveViewInfo(smileDisplay, cardDisplay);
            }
            // In the adaptive branch the card flag also decides mirror flipping.
            boolean mirrorFlip = cardDisplay;
            ScreenAdaptiveManager.getInstance().setQuavoRioViewDisplayInfo(smileDisplay,
                    usingCustomDisplayInfo, mirrorFlip, viewPositionInfo);
        }
        // This read relies on setQuavoRioViewDisplayInfo having run in one of the branches above.
        // The rocket view size and the card-mode layout in initStartupData both come from it.
        ViewPositionInfo quavoRioViewPositionInfo = ScreenAdaptiveManager.getInstance().getQuavoRioViewPositionInfo();
        // Rocket mode starts from the local flag, then the "useRocket" business config when the
        // flag is off. It is finally kept only when speedy or thunder mode is available.
        boolean supportUseRocketArch = BizLocalConfig.instance.rocketMode;
        if (!supportUseRocketArch) {
            ConfigService configService = (ConfigService) BioServiceManager.getInstance()
                    .getBioService(ConfigService.class);
            if (configService != null) {
                supportUseRocketArch = (Boolean) configService.getConfig("business", "useRocket",
                        Boolean.valueOf(supportUseRocketArch));
            }
        }
        if (supportUseRocketArch) {
            supportUseRocketArch = SpeedyUtils.isSpeedyAvailable() || BizLocalConfig.instance.isThunderMode();
        }
        QuavoRioCubeViewInfo cubeViewInfo = null;

        if (supportUseRocketArch) {
            BioLog.d(TAG, "supportUseRocketArch = true");
            String quavoRioScene = "";
            // A scene given by the caller wins over the capture config's scene, which defaults to
            // "".
            if (config.containsKey("quavoRioScene")) {
                quavoRioScene = config.get("quavoRioScene");
            } else {
                quavoRioScene = (String) BizConfig.getInstance().getConfig("capture", "quavoRioScene", "");
            }
            // 按场景选择 rocket id，未配置时使用默认值
            RocketAppIdSelector selector = RocketAppIdSelector.SelectorHolder.instance;
            RocketAppIdSelectorKey selectorKey = new RocketAppIdSelectorKey();
            selectorKey.scene = quavoRioScene;
            RocketAppIdInfo info;
            // The cache is read under its own lock, and a scene with no entry gets the selector's
            // default info.
            synchronized (selector.infoCache) {
                if (selector.infoCache.containsKey(selectorKey)) {
                    info = selector.infoCache.get(selectorKey);
                } else {
                    info = selector.defaultInfo;
                }
            }
            Handler mainHandler = SmileToPayUtil.mainHandler;
            if (mainHandler != null) {
                // Removing before posting keeps exactly one timeout task pending, 10 * 1000 =
                // 10000 ms from this call.
                mainHandler.removeCallbacks(SmileToPayUtil.timeoutTask);
                mainHandler.postDelayed(SmileToPayUtil.timeoutTask, 10 * 1000L);
            }
            RocketViewManager rocketViewManager = RocketViewManager.INSTANCE;
            // Rocket mode is enabled only when the view for this rocket id is ready at the
            // computed size. Otherwise rocket mode is turned off and a preload is started for
            // later sessions.
            if (rocketViewManager.waitForQuavoRioView(info.getRocketId(), quavoRioViewPositionInfo.widthPx,
                    quavoRioViewPositionInfo.heightPx)) {
                BioLog.d(TAG, "useRocketArch = true");
                RocketModeConfig.instance.setRocketMode(true);
                cubeViewInfo = new QuavoRioCubeViewInfo(info.getRocketId(), quavoRioViewPositionInfo.widthPx,
                        quavoRioViewPositionInfo.heightPx);
            } else {
                BioLog.d(TAG, "useRocketArch = false");
                RocketModeConfig.instance.setRocketMode(false);
                rocketViewManager.preload("verifyPreloadFail");
            }
        } else {
            BioLog.d(TAG, "supportUseRocketArch = false, useRocketArch = false");
            RocketModeConfig.instance.setRocketMode(false);
        }

        // 计算渲染宽高比
        Context context = ZolozSdkInitializer.appContext;
        // The scale stays 1.0 for server UI mode 2. Mode 1 uses the default display's width over
        // height, for example 1080 / 1920 = 0.5625.
        float renderScale = 1.0F;
        if (2 != BizLocalConfig.instance.getServerUiMode()) {
            if (1 == BizLocalConfig.instance.getServerUiMode()) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                renderScale = metrics.widthPixels * 1.0F / metrics.heightPixels;
            } else if (5 != BizLocalConfig.instance.getServerUiMode() && !RocketModeConfig.instance.enabled) {
                if (!"thunder".equals(BizLocalConfig.instance.getUiMode())) {
                    if (context == null) {
                        BioLog.e("CameraUtils", "getRenderScale context == null!");
                    } else if (CameraUtils2.isFrontCameraCompatible(context)) {
                        String widthString = context.getString(R.string.rect_camera_width);
                        String heightString = context.getString(R.string.rect_camera_height);
                        if (!TextUtils.isEmpty(widthString) && !TextUtils.isEmpty(heightString)) {
                            String widthValue = widthString.replace("%w", "");
                            String heightValue = heightString.replace("%w", "");
                            try {
                                // Unparsable resource values are logged and leave the scale at
                                // 1.0.
                                renderScale = Float.parseFloat(widthValue) / Float.parseFloat(heightValue);
                            } catch (NumberFormatException e) {
                                BioLog.i("CameraUtils", "NumberFormatException" + e);
                            }
                        }
                    }
                }
            } else {
                renderScale = CameraUtils2.getCameraScaleFactor();
            }
        }
        BioLog.e("CameraUtils", "getRenderScale renderScale:" + renderScale + ",uiMode="
                + BizLocalConfig.instance.getServerUiMode());
        appDescription.addExtProperty("renderScale", renderScale);
        // 判断是否需要做年龄和性别预测
        boolean needPredict;
        EffectStickerManager mManager = EffectStickerManager.getInstance(ZolozSdkInitializer.appContext);
        long startTime = System.currentTimeMillis();
        // Both flags are cleared before the lookup, so a missing group, or a group outside its
        // time window, means no age/gender and no 3D sticker.
        mManager.isAgeGender = false;
        mManager.is3DSticker = false;
        StickerKey stickerKey = StickerKey.createFromConfig();
        synchronized (mManager) {
            if (mManager.groups.containsKey(stickerKey)) {
                EffectGroup stickerState = mManager.groups.get(stickerKey);
                if (stickerState != null) {
                    try {
                        mManager.isAgeGender = false;
                        if (TimeUtils.isValidTime(stickerState.startTime, stickerState.endTime)) {
                            mManager.isAgeGender = stickerState.isAgeGender;
                            mManager.is3DSticker = stickerState.is3DSticker;
                        }
                    } catch (Throwable e) {
                        BioLog.e("EffectSmileSticker getAttributes return", e);
                    }
                }
            }
        }
        BioLog.e("EffectSmileSticker getAttributes return",
                "analysis need age and gender:" + (System.currentTimeMillis() - startTime)
                        + "ms  needPredictAgeAndGender:" + mManager.isAgeGender
                        + " is3DSticker：" + mManager.is3DSticker);
        // Only when the sticker group does not ask for age and gender does the MidaTor group
        // decide, and again only within its time range; otherwise prediction is on.
        if (!mManager.isAgeGender) {
            MidaTorManager midaTorManager = MidaTorManager
                    .getInstance(ZolozSdkInitializer.appContext);
            long videoStartTime = System.currentTimeMillis();
            midaTorManager.enabled = false;
            StickerKey midaTorKey = StickerKey.createFromConfig();
            synchronized (midaTorManager) {
                if (midaTorManager.group.containsKey(midaTorKey)) {
                    StickerState midaTorState = midaTorManager.group.get(midaTorKey);
                    if (midaTorState != null) {
                        try {
                            if (MidaTorManager.isInTimeRange(midaTorState.stickerPath,
                                    midaTorState.stickerFileId)) {
                                midaTorManager.enabled = midaTorState.enabled;
                            }
                        } catch (Throwable e) {
                            BioLog.e("MidaTorManager  getAttributes return", e);
                        }
                    }
                }
            }
            BioLog.e("MidaTorManager  getAttributes return",
                    "analysis need age and gender：" + (System.currentTimeMillis() - videoStartTime)
                            + "ms  needPredictAgeAndGender:" + midaTorManager.enabled);
            needPredict = midaTorManager.enabled;
        } else {
            needPredict = true;
        }
        appDescription.addExtProperty("needPredictAgeAndGender", needPredict);
        // Entry starts skip all of the properties below, and detection is not started from here
        // for them.
        if (!isEntryStart) {
            if (getInstance().autoTestData != null) {
                appDescription.addExtProperty("keyAutoUpload", Boolean.FALSE);
            }

            String flashPayTrendsParams = null;
            // flashPay JSON carries the standardResultPage flag and the device bizTid. It is added
            // only when the caller sent standardResultPage.
            if (config.containsKey("standardResultPage")) {
                boolean standardResultPage = Boolean.parseBoolean(config.get("standardResultPage"));
                JSONObject flashPayJson = new JSONObject();
                flashPayJson.put("standardResultPage", Boolean.valueOf(standardResultPage));
                flashPayJson.put("bizTid", DeviceInfo.getInstance().getBizTid());
                flashPayTrendsParams = flashPayJson.toJSONString();
            }
            if (flashPayTrendsParams != null) {
                appDescription.addExtProperty("flashPay", flashPayTrendsParams);
            }

            // Continuous, speedy or pre-capture detect modes get detection frame rates from
            // capture config, with defaults of 4 fps with no face and 10 fps with a face.
            if (SpeedyUtils.isContinuousScan() || SpeedyUtils.isSpeedyAvailable() || PreCaptureManager3.getInstance().isDetectMode()) {
                Integer noFaceDetectFps = (Integer) BizConfig.getInstance().getConfig(
                        "capture", "noFaceDetectionFps", 4);
                Integer hasFaceDetectFps = (Integer) BizConfig.getInstance().getConfig("capture", "hasFaceDetectionFps", 10);
                appDescription.addExtProperty("noFaceDetectionFps", noFaceDetectFps);
                appDescription.addExtProperty("hasFaceDetectionFps", hasFaceDetectFps);
            }

            if (SpeedyUtils.isContinuousScan() || PreCaptureManager3.getInstance().isDetectMode()) {
                appDescription.addExtProperty("key_app_desc_needOptimize3DLight", Boolean.TRUE);
            }
            // Search mode 0 applies only to normal-mode, non-detect sessions whose unresolved
            // server service id is "authOpening".
            if (zimNormalMode && !PreCaptureManager3.getInstance().isDetectMode() && TextUtils.equals("authOpening", rawServiceId)) {
                appDescription.addExtProperty("key_search_mode", 0);
            }

            appDescription.addExtProperty("key_app_desc_offline_token",
                    SmileMetaInfoHelper.getMerchantInfo().isOfflineFTokenEnabled());
            appDescription.addExtProperty("preCapture",
                    PreCaptureManager3.getInstance().isDetectMode());

            // 保存特征
            Boolean saveSmileFeatureObj = (Boolean) BizConfig.getInstance().getConfig(
                    "capture", "saveSmileFeature", Boolean.FALSE);
            // Feature saving needs "saveSmileData" to be "true", plus either the caller's
            // "saveSmileFeature" or the capture config's default.
            if ("true".equalsIgnoreCase(config.get("saveSmileData")) &&
                    ("true".equalsIgnoreCase(config.get("saveSmileFeature")) || saveSmileFeatureObj)) {
                appDescription.addExtProperty("open_elastic_close_liveness", Boolean.TRUE);
            }

            // When only the UI is wanted, the provider is neither initialised nor started, and no
            // face listener is registered.
            if (!noscanFnaceUi) {
                quavoRioProvider.init(appDescription);
                quavoRioProvider.startDetect();
                // 更新证件信息
                BioLog.d(TAG, "updateCertInfoIfNeed()...");
                // Cert fields from the lite-flow verifyExtParams are pushed to the provider only
                // when at least one was found.
                Map<String, String> certInfo = SpeedyUtils.extractCertInfo(verifyExtParams);
                if (certInfo.size() > 0) {
                    quavoRioProvider.updateCertInfo(certInfo);
                }

                boolean enableDataReflowWhenNoFace = false;
                if (config.get("enableDataReflowWhenNoFace") != null) {
                    enableDataReflowWhenNoFace = Boolean.parseBoolean(config.get("enableDataReflowWhenNoFace"));
                }
                boolean cardMode = BizLocalConfig.instance.getServerUiMode() == 2;
                boolean sequentialRecognize = BizLocalConfig.instance.isSequentialRecognize();
                // The face listener is needed for continuous scan, data reflow without a face,
                // card UI mode, disabled timeout or sequential recognition.
                boolean needDetectFace = SpeedyUtils.isContinuousScan()
                        || enableDataReflowWhenNoFace == true || cardMode
                        || !UiConfig.instance.enableTimeout
                        || sequentialRecognize;
                if (needDetectFace) {
                    quavoRioProvider.unregisterFaceDetector(faceDetectListener);
                    quavoRioProvider.registerFaceDetector(faceDetectListener);
                }
            }
        }

        // This call has to come after the layout and rocket steps above, because it reads keys
        // they leave behind and removes others. The display keys are already gone from config when
        // no custom size was given, so DisplayData keeps its defaults. "uiMode" and
        // "quavoRioViewFitXY" are also consumed by then. "saveSmileData" has already been read at
        // 1216, before this call may remove it.
        initStartupData(config, isEntryStart, isFromServerCv);

        // Published after initStartupData, so readers of the shared holder see the object that the
        // mode-specific code below keeps filling in.
        SmileToPayUtil.startupData.set(startupData);

        // Verify mode "1", or a zimMode of "none", puts the session in "none" mode ahead of the
        // normal and lite checks.
        boolean isVerifyMode = config.containsKey("verifyMode")
                && "1".equals(String.valueOf((Object) config.get("verifyMode")));
        boolean isZimModeNone = isVerifyMode;
        if (config.containsKey("zimMode")) {
            String zimModeValue = config.get("zimMode");
            isZimModeNone = isVerifyMode || TextUtils.equals(zimModeValue, "none");
        }

        if (isZimModeNone) {
            startupData.putExtInfo("zimMode", "none");
        } else if (zimNormalMode) {
            // Normal mode takes scene text and product type from the server's product code and
            // package. A pay channel (result 1) with no scene text gets the default pay-scene
            // string.
            int isPayService = PayChannelChecker.isPayChannel(productCode, productPackage);
            if (TextUtils.isEmpty(sceneText) && isPayService == 1) {
                sceneText = ZolozSdkInitializer.appContext.getString(R.string.pay_scene);
            }
            startupData.sceneText = sceneText == null ? "" : sceneText;
            // 设置scene protocol文案
            startupData.sceneProtocol = sceneProtocol;
            startupData.product = PayChannelChecker.isPayChannel(productCode, productPackage);
            startupData.putExtInfo("zimMode", "normal");
        } else {
            // Lite mode has no server scene data, so isPayService decides both the scene text and
            // the product, 1 for pay and 2 otherwise.
            boolean isPayService = isPayService(config);
            startupData.sceneText = isPayService ? ZolozSdkInitializer.appContext.getString(R.string.pay_scene) : "";
            startupData.product = isPayService ? 1 : 2;

            startupData.putExtInfo("useOfflinePay",
                    config.containsKey("useOfflinePay") ? Boolean.parseBoolean(config.get("useOfflinePay"))
                            : false);
            startupData.putExtInfo("sessionId",
                    config.containsKey("sessionId") ? String.valueOf(config.get("sessionId")) : null);
            startupData.putExtInfo("zimMode", "lite");

            if (config.containsKey("disableCaptureSoundWhenNoAmount")) {
                startupData.putExtInfo("disableCaptureSoundWhenNoAmount", Boolean.parseBoolean(config.get("disableCaptureSoundWhenNoAmount"))); //无金额时禁用扫脸声音
            }

        }

        // Set only when rocket mode stayed enabled, and then it is the cube view info built above.
        if (RocketModeConfig.instance.enabled) {
            startupData.cubeViewInfo = cubeViewInfo;
        }
        // 广播预拉 zimId 的间隔配置
        BioLog.i("ParamsUtils", "sendPreZimidInterval");
        // The pre-fetch interval is broadcast only when configured, that is when it is not -1. Any
        // failure is logged and recorded and does not stop the start.
        try {
            int preZimidInterval = (Integer) ((ConfigService) BioServiceManager.getInstance()
                    .getBioService(ConfigService.class))
                    .getConfig("capture", "pre_zimid_interval", Integer.valueOf(-1));
            if (-1 != preZimidInterval) {
                Intent intent = new Intent();
                intent.setAction("com.alipay.zoloz.vending.pre.zimid");
                intent.putExtra("pre_zimid_interval", preZimidInterval);
                ZolozSdkInitializer.appContext.sendBroadcast(intent);
            }
        } catch (Throwable e) {
            BioLog.e("ParamsUtils", e);
            AlipayLoggerFactory.getExceptionLogger().addException("vd_sendPreZimidInterval_error", "", e);
        }
    }
}
