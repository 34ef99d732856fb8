/*
 * Bridges the scan-code easter flow to JS through asynchronous calls. soldetecSmileVerify starts
 * smile verification with SmileIdentifyManager, adds the current easter input's display mode and
 * fixed options to the params, and returns the result to JS, except in the user-exit case, which
 * it hands to the page callback. disableVXEaster ends the active easter, and controlCountDown
 * forwards countdown settings to the page. The page callback comes from the setter, and until it
 * is set, the exit and countdown paths reach no page.
 */
package com.alipay.bizoperation.framework.container.module.cubeview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.api.ScanEasterManager;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeEasterInput;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodePageCallback;
import com.alipay.bizoperation.framework.view.module.EasterDisplayData;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scanfaceui.api.SmileIdentifyManager;
import com.alipay.zoloz.scanfaceui.api.SmileVerifyCallback;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ScanCodeEasterJsApi extends BaseCubeJsApi {
	/**
	 * May be null, in which case the 1003 exit case falls through to a normal JS result and
	 * countdown commands are dropped.
	 */
	private ScanCodePageCallback weChatPageCallback;

	public ScanCodeEasterJsApi(JsApiEventDispatcher tinyAppJsApiEventDispatcher) {
		super(tinyAppJsApiEventDispatcher);
	}

	public void setWeChatPageCallback(ScanCodePageCallback weChatPageCallback) {
		this.weChatPageCallback = weChatPageCallback;
	}

	@CLJsApiAsync
	public void soldetecSmileVerify(final String params, final CLJsApiCallback jsResultCallback) {
		BioLog.i(TAG, "[soldetecSmileVerify] params=" + String.valueOf(params));
		try {
			// Params that fail to parse throw, and the outer catch answers -1.
			JSONObject paramsJson = JSON.parseObject(params);
			SmileIdentifyManager identify = ServiceManager.getInstance().getService(SmileIdentifyManager.class);
			if (identify != null) {
				ScanEasterManager scanEasterManager = ServiceManager.getInstance().getService(ScanEasterManager.class);
				ScanCodeEasterInput input = null;
				if (scanEasterManager != null) {
					input = scanEasterManager.getCurrentInput();
				}
				if (input != null) {
					EasterDisplayData displayData = input.getDisplayData();
					if (displayData != null) {
						// The caller's smile_mode is replaced only when a manager, a current input
						// and its display data all exist.
						paramsJson.put("smile_mode", displayData.displayMode);
					}
				}
				boolean showExitPage = false;
				if (paramsJson.containsKey("showExitPage")) {
					showExitPage = paramsJson.getBoolean("showExitPage");
				}
				// A final copy is needed so the anonymous callback below can capture it.
				final boolean realShowExitPage = showExitPage;
				// These two values always overwrite whatever the caller sent.
				paramsJson.put("delayFinish", 300);
				paramsJson.put("shouldDismiss", true);
				identify.startVerify(paramsJson, new SmileVerifyCallback() {
					public void verifyCallback(boolean success, Map params) {
						BioLog.i(TAG, "verifySuccessCallback success:" + success + ",params:" + params + ",showExitPage:" + realShowExitPage);

						// When success is false, code is 1003, showExitPage is false and a page
						// callback is set, the page handles the exit and JS receives no result. If
						// showExitPage is true, the same failure is reported to JS.
						if (!success) {
							int errCode = 0;
							if (params != null) {
								// This assumes the failure params carry an Integer under "code".
								errCode = (Integer) params.get("code");
							}
							if (!realShowExitPage) {
								if (errCode == 1003 && weChatPageCallback != null) {
									weChatPageCallback.onSmileUserExit();
									return;
								}
							}
						}
						// putAll runs after success is set, so a "success" key in params replaces
						// the flag.
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("success", success);
						if (params != null) {
							jsonObject.putAll(params);
						}
						doAndReleaseCallback(jsResultCallback, jsonObject.toJSONString());
					}
				});
			} else {
				BioLog.e(TAG, "no SmileIdentifyManager found");
				// Without the verify service, JS gets the -1 failure reply.
				doAndReleaseCallback(jsResultCallback, -1);
			}
		} catch (Exception e) {
			BioLog.e(TAG, e);
			doAndReleaseCallback(jsResultCallback, -1);
		}
	}

	@CLJsApiAsync
	public void disableVXEaster(final String params, final CLJsApiCallback jsResultCallback) {
		BioLog.i(TAG, "[disableVXEaster] params=" + String.valueOf(params));

		ScanEasterManager disabler = ServiceManager.getInstance().getService(ScanEasterManager.class);
		if (disabler != null) {
			// JS receives "{}" whether or not the easter service was found.
			disabler.activeEndScanCodeEaster();
		}
		jsResultCallback.doAndReleaseCallback("{}");
	}

    /**
     * 该方法供JS层调用，将倒计时控制参数转交给weChatPageCallback
     */
	@CLJsApiAsync
	public void controlCountDown(final String params, final CLJsApiCallback jsResultCallback) {
		BioLog.i(TAG, "[controlCountDown] params=" + String.valueOf(params));
		try {
			JSONObject paramsJson = JSONObject.parseObject(params);

			// A missing action is passed on as null.
			String action = paramsJson.getString("action");

			// Absent fields fall back to a timeout of 0 and to empty page and item types.
			int timeout = 0;
			if (paramsJson.containsKey("timeout")) {
				timeout = paramsJson.getInteger("timeout");
			}

			String pageType = "";
			if (paramsJson.containsKey("pageType")) {
				pageType = paramsJson.getString("pageType");
			}

			String itemType = "";
			if (paramsJson.containsKey("itemType")) {
				itemType = paramsJson.getString("itemType");
			}

			if (weChatPageCallback != null) {
				weChatPageCallback.controlCountDown(action, timeout, pageType, itemType);
			}
			// JS is answered "{}" even when no page callback received the command.
			jsResultCallback.doAndReleaseCallback("{}");
		} catch (Exception e) {
			BioLog.e(TAG, e);
			doAndReleaseCallback(jsResultCallback, -1);
		}
	}
}
