/*
 * Turns the string map handed to the face-scan UI into settings on the shared instance, then
 * forwards the rewritten map to the face service. initFromParams first clears earlier state with
 * reset. It then parses and removes its own keys, lets UiConfig and PluginConfig load their parts,
 * and rewrites the zolozConfig JSON. Next it calls initZFaceConfig and reads the face mode back to
 * pick a default riskDecision. getUiMode and getServerUiMode also write rocketMode and
 * captureUIMode, so what they report depends on when they are called.
 */
package app.facescan.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.util.Map;

/**
 * ZFace SDK相关参数配置，解析参数并初始化到人脸服务的配置中
 */
@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="业务组件", BundleName="iot-component-scanfaceui")
public class BizLocalConfig {

	private static final String TAG = "BizLocalConfig";
	public static BizLocalConfig instance = new BizLocalConfig();
	
	public int smileMode = 0;					//smileMode
	public int captureUIMode = 0;			// 采集UI模式
	public boolean rocketMode = false;		// 是否极速模式
	public int riskDecision=0;				//风控策略
	public String quavoRioScene;			//刷脸场景scene
	public boolean needFaceRegion = false;  //是否需要人脸区域信息
	public String faceTerBizType;			// 刷脸终端业务类型
	public String posType;					// 人脸平台扩展字段,刷脸终端类型
	public boolean keyboardEventEnabled = false;		//是否开启键盘事件接入
	public boolean captureUIModeSet = false; // 标记是否上层设置了UI模式
	/**
	 * With 10 the value stays in captureUIMode, but captureUIModeSet stays false, so getUiMode
	 * still consults the named config first.
	 */
	public boolean clickModeForced = false;	// 上层设置的captureUIMode为10时置位
	/**
	 * Fetched once, when the static instance is built, and then used by reset, initFromParams and
	 * the sequential-recognize checks.
	 */
	public QuavoRioProviderService quavoRioService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
	
	
	public void initFromParams(Map<String, String> params) {
		//reset所有变量
		reset();
		try {
			//解析recognizeMode
			int recognizeMode = 0;
			if (params.containsKey("recognizeMode")) {
				// Removed rather than read, so the key is not in the map given to initZFaceConfig,
				// which gets the value as its own argument. A non-numeric value leaves
				// recognizeMode at 0.
				String strRecognizeMode = params.remove("recognizeMode");
				if (!TextUtils.isEmpty(strRecognizeMode)) {
					try {
						recognizeMode = Integer.parseInt(strRecognizeMode);
					} catch (NumberFormatException e) {
						BioLog.e(TAG, e);
					}
				}
			}
			
			//解析captureUIMode
			applyCaptureUiMode(params, recognizeMode);
			
			//解析smileMode
			applySmileMode(params);
			
			//解析scanFaceScene
			if(params.containsKey("quavoRioScene")){
				quavoRioScene=(String) params.get("quavoRioScene");
			}
			
			//解析faceTerBizType
			if(params.containsKey("faceTerBizType")){
				faceTerBizType = params.get("faceTerBizType");
			}else{
				// faceTerBizType becomes "", not null, when absent. quavoRioScene keeps the "" set
				// by reset.
				faceTerBizType="";
			}
			
			// 获取终端类型，支持透传到人脸平台
			if (params.containsKey("extInfo")) {
				try {
					// Malformed extInfo is logged and clears posType. Valid JSON without posType
					// keeps the earlier posType, since reset does not touch it.
					JSONObject extInfoObject = JSON.parseObject(params.get("extInfo"));
					if (extInfoObject!=null && extInfoObject.containsKey("posType")) {
						posType = (String)extInfoObject.getString("posType");
					}
				}catch (Exception e) {
					posType="";
					BioLog.e(TAG, e);
				}
			}else {
				posType="";
			}
			
			//解析ui
			UiConfig.instance.load(params);
			
			//解析插件
			PluginConfig pluginConfig = PluginConfig.instance;
			if (params.containsKey("pluginInfo")) {
				// Cleared first so a failed read leaves no stale JSON. The raw string is stored
				// unparsed, and PluginConfig parses it on each use.
				pluginConfig.pluginConfigJson = null;
				try {
					pluginConfig.pluginConfigJson = params.remove("pluginInfo");
				} catch (Exception e) {
					BioLog.e("PluginConfig", "parse JSONObject PluginConfig Exception:", e);
				}
			}
			
			//设置securityId
			String securityId = null;
			// Picks entrance for sequential recognition and facepay otherwise; the value is passed
			// to initZFaceConfig.
			if (isSequentialRecognizeLegacy()) {
				securityId = "entrance";
			}else {
				securityId = "facepay";
			}
			
			// getUiMode must run after UiConfig is loaded, because float modes read
			// floatCaptureDecorator, and it may store a server mode in captureUIMode and set
			// rocketMode. Self render goes into zolozConfig for every mode except click, and for
			// click too in debug builds.
			if (!getUiMode().equals("click") || AppUtils.isDebug()) {
				enableSelfRender(params);
				BioLog.d(TAG,"disable face sticker");
			}

			// Runs after enableSelfRender, so both edits end up in the same zolozConfig string
			// before the map is forwarded.
			applyRgbIrCamera(params);

			boolean isBusType  = isClickMode();
			BioLog.i("initZFaceConfig == " + params);
			quavoRioService.initZFaceConfig(params, recognizeMode, securityId,isBusType);
			String faceMode = quavoRioService.getFaceMode();
			// Face modes entrance and sign default riskDecision to 1; an explicit riskDecision
			// parameter below overrides that.
			if ("entrance".equalsIgnoreCase(faceMode)||"sign".equalsIgnoreCase(faceMode)){
				riskDecision = 1;
			}
			if (params.containsKey("riskDecision")) {
				String riskDecisionStr = params.remove("riskDecision");
				if (!TextUtils.isEmpty(riskDecisionStr)) {
					// A non-numeric value throws into the outer catch, which skips the
					// keyboardEventEnabled and needFaceRegion steps.
					riskDecision=Integer.parseInt(riskDecisionStr);
				}
			}
			// 初始化是否需要键盘事件接入参数
			if (params.containsKey("keyboardEventEnabled")){
				// Not cleared by reset, so without this key the value from an earlier call stays.
				keyboardEventEnabled = Boolean.parseBoolean( params.get("keyboardEventEnabled") );
			}
			//是否需要人脸区域信息
			if (params.containsKey("needFaceRegion")){
				String strNeedFaceRegion = params.remove("needFaceRegion");
				if (!TextUtils.isEmpty(strNeedFaceRegion)){
					needFaceRegion = Boolean.parseBoolean(strNeedFaceRegion);
				}
			}
		} catch (Exception e) {
			// Parsing stops at the failing step; fields already set keep their values, and later
			// steps, possibly including initZFaceConfig, do not run.
			BioLog.e(TAG,"parse LocalConfig Exception:", e);
		}
	}

	/**
	 * Adds f6StreamType 2 to the zolozConfig JSON when the camera type list property equals
	 * rgb_ir, ignoring case, and keeps any other keys.
	 */
	public final void applyRgbIrCamera(Map<String, String> params) {
		//RGB+IR模组时设置f6StreamType为2
		JSONObject object = null;
		if (params.containsKey("zolozConfig")) {
			String jsonStr = (String) params.get("zolozConfig");
			if (jsonStr != null) {
				object = JSON.parseObject(jsonStr);
			}
		}
		if(object == null){
			object = new JSONObject();
		}
		Object property = AppInfo.getInstance().getProperty("property_key_camera_type_list");
		String cameraTypeList = property != null ? String.valueOf(property):"";
		if ("rgb_ir".equalsIgnoreCase(cameraTypeList)) {
			object.put("f6StreamType", 2);
		}
		// An empty object serializes as "{}", two characters, so the map is rewritten only when an
		// entry exists. For example, no zolozConfig and a non-rgb_ir camera leaves params
		// untouched.
		if (object.toJSONString().length() > 3) {
			//generate the new json string(if empty, needn't)
			params.put("zolozConfig", object.toJSONString());
		}
	}

	//解析captureUIMode
	public final void applyCaptureUiMode(Map<String, String> params, int recognizeMode) {
		// recognizeMode 1 makes 1 the default without setting captureUIModeSet; an explicit
		// captureUIMode below overrides it.
		if (recognizeMode == 1) {
			captureUIMode = 1;
		}
		if (params.containsKey("captureUIMode")){
			String strCaptureUIMode = params.remove("captureUIMode");
			if (!TextUtils.isEmpty(strCaptureUIMode)){
				captureUIMode = Integer.parseInt(strCaptureUIMode);
				// Example: "7" gives captureUIMode 5 with rocketMode true, and "6" gives 3 with
				// rocketMode true. Any value but 10 marks the mode as caller-set, so the named
				// config is no longer read. A non-numeric value throws to initFromParams.
				if(captureUIMode != 10) {
					clickModeForced = false;
					if(captureUIMode == 7){
						rocketMode = true;
						captureUIMode = 5;
					}else if (captureUIMode == 6){
						rocketMode = true;
						captureUIMode = 3;
					}
					captureUIModeSet = true;
				}else {
					clickModeForced = true;
				}
			}
		}
	}

	public final void applySmileMode(Map<String, String> params) {
		//smileMode
		if (params.containsKey("smile_mode")){
			// Parse failures are logged, and smileMode keeps the 0 set by reset.
			Object smileModeObject = params.remove("smile_mode");
			if(smileModeObject != null) {
				if (smileModeObject instanceof Integer) {
					smileMode = (Integer) smileModeObject;
				} else if (smileModeObject instanceof String) {
					String strSmileMode = (String) smileModeObject;
					if (!TextUtils.isEmpty(strSmileMode)) {
						try {
							smileMode = Integer.parseInt(strSmileMode);
						} catch (Exception e) {
							BioLog.e(TAG,e);
						}
					}
				}
			}
		}
	}

	/**
	 * 重置所有动态参数
	 */
	public void reset() {
		// faceTerBizType, posType and keyboardEventEnabled are left as they are here;
		// initFromParams assigns the first two on every call.
		smileMode = 0;
		captureUIMode = 0;
		rocketMode = false;
		riskDecision=0;
		needFaceRegion=false;
		captureUIModeSet = false;
		quavoRioScene = "";
		clickModeForced = false;
		UiConfig.instance.reset();
		//reset plugin config
		PluginConfig.instance.pluginConfigJson = null;
		//reset zface config
		quavoRioService.resetZFaceConfig();
	}

	public boolean isNofeelMode() {
		return "nofeel".equals(getUiMode());
	}
	@Deprecated
	public boolean isSequentialRecognizeLegacy() {
		return quavoRioService.isSequentialRecognizeMode();
	}
	public boolean isSequentialRecognize() {
		return quavoRioService.isSequentialRecognizeMode();
	}
	public boolean isClickMode() {
		return "click".equals(getUiMode());
	}

	public boolean isThunderMode() {
		return "thunder".equals(getUiMode());
	}
	public String getUiMode() {
		// Called first for its side effect: when neither the caller nor recognizeMode chose a
		// mode, it fills captureUIMode from the named config.
		int serverUiMode = getServerUiMode();
		String result = null;
		if (!captureUIModeSet) {
			//优先获取名字配置的ui
			result =  (String) BizConfig.getInstance().getConfig("capture", "uiMode", "");
		}
		//名字配置的ui优先生效
		if (!TextUtils.isEmpty(result)) {
			// Rocket aliases fold into their base mode and turn on rocketMode. For example, a
			// named config of rocket_click sets rocketMode and returns click. Other names are
			// returned as they are.
			switch (result) {
				case "rocket_auto":
					rocketMode = true;
					result = "thunder";
					break;
				case "rocket_click":
					rocketMode = true;
					result = "click";
					break;
				case "edge":
					rocketMode = true;
					result = "thunder";
					break;
				default:
					break;
			}
			return result;
		} else if (serverUiMode == 5) {
			// Reached when the caller set a mode or the named config is empty. Numeric modes map
			// to names, and anything unlisted, such as 0 or 10, gives orange.
			return "click";
		} else if (1 == serverUiMode) {
			return   "full";
		} else if (2 == serverUiMode) {
			// Mode 2 is split by decorator 0 to 3; any other decorator falls back to orange.
			int decorator = UiConfig.instance.floatCaptureDecorator;
			if(decorator == 0) {
				return "float_classic";
			}else if ( decorator == 1){
				return "float_simple";
			}else if (decorator == 2){
				return   "float_cool";
			}else if( decorator == 3){
				return   "float_overlay";
			}else {
				return "orange";
			}
		} else if (3 == serverUiMode) {
			return "thunder";
		} else if (8 == serverUiMode) {
			return "nofeel";
		}
		return "orange";
	}

	//上层设置硬编码时,有些服务器下发不生效
	public int getServerUiMode(){
		// Fills captureUIMode only while it is 0 and unset by the caller. Once a non-zero value is
		// stored, later calls return it without rereading. Empty or unknown names are logged and
		// map to 0, as orange does, so those cases reread the config on each call.
		if (captureUIMode == 0 && !captureUIModeSet) {
			String uiMode = ((String) BizConfig.getInstance().getConfig("capture", "uiMode", ""));
			int serverUIMode = 3;

			switch (uiMode) {
				case "rocket_auto":
				case "thunder":
				case "edge":
					serverUIMode = 3;
					break;
				case "nofeel":
					serverUIMode = 8;
					BioLog.e(TAG, "getServerUIMode:serverUIMode：" + uiMode);
					break;
				case "float_cool":
				case "float_classic":
				case "float_overlay":
				case "float_simple":
					serverUIMode = 2;
					break;
				case "orange":
					serverUIMode = 0;
					break;
				case "full":
					serverUIMode = 1;
					break;
				case "click":
				case "rocket_click":
					serverUIMode = 5;
					break;
				default:
					serverUIMode = 0;
					BioLog.e(TAG, "getServerUIMode:serverUIMode：" + uiMode);
			}
			captureUIMode = serverUIMode;
		}
		return captureUIMode;
	}


	/**
	 * Sets enableSelfRender true in zolozConfig and keeps its other keys, or writes a one-key
	 * object when the key is absent or its value is null.
	 */
	public final void enableSelfRender(Map<String, String> params) {
		boolean enableSelfRenderFlag = false;
		if (params.containsKey("zolozConfig")) {
			String jsonSr = (String) params.get("zolozConfig");
			if (jsonSr != null) {
				enableSelfRenderFlag = true;
				JSONObject object = JSON.parseObject(jsonSr);
				object.put("enableSelfRender", true);
				//generate the new json string
				params.put("zolozConfig", object.toJSONString());
			}
		}
		if (!enableSelfRenderFlag) {
			JSONObject object = new JSONObject();
			object.put("enableSelfRender", true);
			params.put("zolozConfig", object.toJSONString());
		}
	}
}
