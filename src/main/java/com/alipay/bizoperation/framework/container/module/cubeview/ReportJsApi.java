/*
 * Exposes reporting calls to the JS layer of a Cube container. reportSync only logs its argument
 * and returns an empty string. reportEvent adds the mini-app's app id, and a tinyAppVersion inside
 * extParams, to the event's params before passing them with a timestamp to SpmReportManager, then
 * answers through the bridge context. sendSuccess and sendError write an empty JSON object or an
 * error object to a JS callback.
 */
package com.alipay.bizoperation.framework.container.module.cubeview;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.replays.api.SpmReportManager;
import com.alipay.bizoperation.framework.utils.BoothUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.iotiny.cl.CLJsApiSync;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ReportJsApi extends BaseCubeJsApi {
    private static final String TAG = ReportJsApi.class.getSimpleName();

	public ReportJsApi(JsApiEventDispatcher dispatcher) {
		super(dispatcher);
	}
	
	/**
	 * 同步方法，供JS层调用，仅记录参数并返回空字符串
	 */
	@CLJsApiSync
	public String reportSync(String jsonStr) {
		BioLog.i(TAG, "[reportSync] params=" + String.valueOf(jsonStr));
		return "";
	}

	/**
	 * 将Cube容器的上报事件补充小程序信息后转交给SpmReportManager
	 */
	public static void reportEvent(final TinyEvent event, final TinyBridgeContext bridgeContext) {
		// The event is dereferenced here, before the try block, so it must not be null.
		BioLog.i(TAG, "[reportEvent] params=" + String.valueOf(event.jsonParams));
		try {
			TinyAppInfo tinyAppInfo = event.tinyAppInfo;
			if (tinyAppInfo != null) {
				// Any appid already in the params is overwritten.
				event.jsonParams.put("appid", tinyAppInfo.getAppId());
				// This inner catch only logs a failure to read extParams, so the event is still
				// reported without the version.
				try {
					JSONObject extParams = event.jsonParams.getJSONObject("extParams");
					// A version the caller already supplied is kept, and nothing is added when
					// extParams is absent.
					if (extParams != null && !extParams.containsKey("tinyAppVersion")) {
						extParams.put("tinyAppVersion", tinyAppInfo.getVersion());
					}
				} catch (Exception e) {
					BioLog.e(TAG, e);
				}
			}
			SpmReportManager spmReportManager = ServiceManager.getInstance().getService(SpmReportManager.class);
			if (spmReportManager != null) {
				spmReportManager.report(event.jsonParams, BoothUtils.getTimestamp());
			} else {
				BioLog.e(TAG, "[reportEvent] spmReportManager=null");
			}
			// Success is sent even when the report service is missing and the event was dropped.
			bridgeContext.sendSuccess();
		} catch (Exception e) {
			BioLog.e(TAG, e);
			// Any exception in the enrichment or reporting steps above turns into an error reply.
			bridgeContext.sendError();
		}
	}

    /**
     * 回调空结果
     */
	public void sendSuccess(final CLJsApiCallback jsResultCallback) {
		if (jsResultCallback != null) {
			// An empty JSONObject serializes to "{}".
			String result = JSONObject.toJSONString(new JSONObject());
			jsResultCallback.doAndReleaseCallback(result);
		}
	}

	public void sendError(final CLJsApiCallback jsResultCallback) {
		if (jsResultCallback != null) {
			JSONObject resultJson =  new JSONObject();
			resultJson.put("error", 0xFFFFFFFF); // -1
			String result = JSONObject.toJSONString(resultJson);
			jsResultCallback.doAndReleaseCallback(result);
		}
	}
}
