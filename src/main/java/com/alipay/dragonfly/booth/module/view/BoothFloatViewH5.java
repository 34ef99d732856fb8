/*
 * Shows booth content as an H5 page in a system-alert overlay window. onCreate builds and
 * initialises the H5View, reports lifecycle events and starts token authorisation. When it
 * succeeds, auth adds RPC headers to the page. onLayoutChanged decodes the content, appends
 * adapter and size query parameters to the module URL and builds window params. It then posts work
 * to the main thread to remove any earlier window, create the page once through createH5Page and
 * add it. The page sends actions back through mH5ViewCallback, which dispatches them by name to
 * reporting, audio playback, exit, notification or forwarding to the booth callback.
 */
package com.alipay.dragonfly.booth.module.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.auth.api.AuthTokenCallback;
import com.alipay.bizoperation.framework.auth.api.AuthTokenManager;
import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.bizoperation.framework.container.module.h5view.H5View;
import com.alipay.bizoperation.framework.container.module.h5view.H5ViewCallback;
import com.alipay.bizoperation.framework.utils.LoggerUtils;
import com.alipay.dragonfly.payresult.api.VoiceTailManager;
import com.alipay.dragonfly.payresult.utils.AccessibilityUtils;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮窗展开页面
 *
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BoothFloatViewH5 extends BoothFloatView {

	/**
	 * Set on the main thread before each page creation and add, so the next layout pass removes
	 * the earlier window first.
	 */
	protected boolean  isAddFloatView = false;
	protected int      mDisplayIndex  = 0;
	protected H5View   mH5Webview;
	public    String   componentName  = "boothbox";

	public BoothFloatViewH5(Context context, int displayIndex, ContentData contentData, ContentModule module, IBoothCallback boothCallback) {
		super(context, displayIndex, contentData, module, boothCallback);
	}

	@Override
	public BoothInfo getBoothInfo() {
		return null;
	}

	@Override
	public void onCreate(final String ftoken) {
		BioLog.d(TAG, "onCreate() : ftoken=" + ftoken);

		report("BoothCreate", token, "h5", null);

		mH5Webview = new H5View();
		mH5Webview.setComponentName("boothbox");
		Map<String, String> extParam = new HashMap<String, String>();
		// The bar token comes from the content data's ftoken, which is also the value passed to
		// auth below.
		extParam.put("barToken", mContentData.ftoken);
		mH5Webview.init(context, mH5ViewCallback, extParam);

		BioLog.i(TAG, "mH5Webview.init(mH5ViewCallback, extParam)");

		report("BoothRenderStart", token, "h5", null);

		AccessibilityUtils.getInstance().sendEasterLoadingEvent();

		// Authorisation is asynchronous; its headers reach the H5View only when the result
		// callback runs.
		auth(mContentData.ftoken);
	}

	@Override
	protected View createView() {
		return null;
	}

	@Override
	public void onLayoutChanged(final Rect layout, final Rect oldLayout, Point locationOnScreen, int displayIndex) {
		final Map<String, String> parmas = new HashMap<String, String>();
		String content = null;
		if (contentModule != null && contentModule.data != null) {
			BioLog.i(TAG, "dataDecdata=" + contentModule.data);
			try {
				content = contentModule.data;
				// A decode failure reports an error and leaves content null, but the method
				// carries on and still builds the page.
				byte[] dec = Base64.decode(contentModule.data, Base64.URL_SAFE);
				if (dec != null) {
					BioLog.i(TAG, "dataDec=" + dec.length);
				} else {
					BioLog.i(TAG, "dataDec=null");
				}
				content = new String(dec);
			} catch (Exception e) {
				BioLog.e(TAG, e);
				callbackException(3, "contentModule.data decode error is from Base64 ");
				content = null;
			}

		}
		// A null content is kept in the map; createH5Page then skips schema parsing.
		parmas.put("content", content);

		// The URL is checked only after decoding; without it, nothing is posted and no window is
		// shown.
		if (contentModule == null || contentModule.url == null) {
			callbackException(3, "contentModule.url is null");
			return;
		}
		String tempUrl = contentModule.url;
		// For example, "index.html" with layout 800x600 becomes
		// "index.html?openAdapter=true&clientWidth=800&clientHeight=600", and "index.html?a=1"
		// gets "&openAdapter=true" before the size parameters.
		if (tempUrl.contains("?")) {
			tempUrl = tempUrl + "&openAdapter=true";
		} else {
			tempUrl = tempUrl + "?openAdapter=true";
		}
		tempUrl += "&clientWidth=" + layout.width();
		tempUrl += "&clientHeight=" + layout.height();
		final String finalUrl = tempUrl;
		BioLog.i(TAG, "finalUrl=" + finalUrl);

		// Unlike the cube view, gravity stays START|TOP, so x and y are offsets from the top-left
		// corner.
		int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.flags = flags;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.START | Gravity.TOP;
		params.width = layout.width();
		params.height = layout.height();
		params.x = locationOnScreen.x;
		params.y = locationOnScreen.y;

		mMainDisplay = chooseDisplay(displayIndex);
		// The runnable reads the context field when it runs, so it uses the context adapted to the
		// chosen display.
		context = getAdaptiveContext(context, mMainDisplay);
		mDisplayIndex = displayIndex;

		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isAddFloatView) {
					try {
						WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
						wm.removeViewImmediate(floatView);
					} catch (Throwable e) {
						BioLog.e(TAG, e);
					}
				}
				isAddFloatView = true;

				// The page is created once and reused; later passes only re-add it with new
				// params.
				if (floatView == null) {
					floatView = createH5Page(context, finalUrl, parmas);
				}

				BioLog.d(TAG, "onLayoutChanged(): layout=" + layout + ", oldLayout=" + oldLayout + ", locationOnScreen=" + locationOnScreen + ", floatView=" + floatView + "，displayIndex=" + displayIndex);

				try {
					if (floatView != null) {
						WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
						wm.addView(floatView, params);
					} else {
						// A null page from the H5View is reported as a creation failure instead of
						// being added.
						callbackException(3, "createH5Page failed");
					}
				} catch (Exception e) {
					BioLog.e(TAG, e);
					callbackException(3, "no permission of windows floatview");
				}
			}
		});

	}

	//---------------------------------H5Page相关---------------------------------
	protected View createH5Page(Context context, String url, Map<String, String> params) {
		BoothInfo boothInfo = new BoothInfo();
		boothInfo.url = url;

		//provide content to booth
		if (params != null) {
			boothInfo.content = params.get("content");
			if (boothInfo.content != null) {
				try {
					org.json.JSONObject jsonObject = new org.json.JSONObject(boothInfo.content);

					if (jsonObject.has(("soldeTecSchema"))) {
						String soldeTecSchema = jsonObject.getString("soldeTecSchema");
						String subUrl = "";

						if (!TextUtils.isEmpty(soldeTecSchema)) {
							Uri mUri = Uri.parse(soldeTecSchema);
							if (mUri != null) {
								boothInfo.appVersion = mUri.getQueryParameter("appVersion");
								boothInfo.appId = mUri.getQueryParameter("appId");
								subUrl = mUri.getQueryParameter("subUrl");
							} else {
								BioLog.e(TAG, "mUri is null,soldeTecSchema=" + soldeTecSchema);
							}
						}

						if (!TextUtils.isEmpty(subUrl)) {
							if (subUrl.startsWith("/")) {
								boothInfo.subUrl = subUrl;
							} else {
								boothInfo.subUrl = "/" + subUrl;
							}
						}
					}
				} catch (Throwable e) {
					BioLog.e(TAG, e);
				}
			}
		}

		return mH5Webview.createH5Page(context, boothInfo);
	}

	/**
	 * Every failure is reported under code Q30128. A RemoteException from the callback is logged
	 * and not rethrown.
	 */
	protected void callbackException(int errorCode, String errorMsg) {
		SpmReportUtils.boothCreateFail("Q30128", errorMsg + "(Q30128)");
		if (boothCallback != null) {
			try {
				boothCallback.onError(errorCode, errorMsg, null);
			} catch (RemoteException e1) {
				BioLog.e(TAG, e1);
			}
		}
	}

	/**
	 * Receives actions from the H5 page and dispatches them by action name; names that match no
	 * branch are only logged.
	 */
	protected H5ViewCallback mH5ViewCallback = new H5ViewCallback() {

		@Override
		public void onRecord(JSONObject param) {
			//dragonfly-pay内容展示不予处理
		}

		@Override
		public void onEvent(String action, JSONObject eventParams) {
			BioLog.i(TAG, "mH5ViewCallback action " + action + " eventParams " + eventParams);
			if ("openH5".equals(action)) {
				eventParams.getString("url");
			} else if ("playBackgroundAudio".equals(action)) {
				if (eventParams != null) {
					String audioDataUrl = eventParams.getString("audioDataUrl");
					// The volume weight defaults to 50 when the page omits it. The voice broadcast
					// id is read from the nested schemeId and falls back to null if that object
					// cannot be read.
					Integer audioDataWeight = eventParams.getInteger("audioDataWeight");
					JSONObject voiceBroadcastObj = null;
					String voiceBroadcast = null;
					try {
						voiceBroadcastObj = eventParams.getJSONObject("voiceBroadcast");
						if (voiceBroadcastObj != null) {
							voiceBroadcast = voiceBroadcastObj.getString("schemeId");
						}
					} catch (Throwable e) {
						BioLog.e(TAG, e);
						voiceBroadcast = null;
					}
					BioLog.i(TAG, "audioDataUrl " + audioDataUrl + "; audioDataWeight=" + audioDataWeight + "; voiceBroadcast=" + voiceBroadcastObj);

					if (audioDataWeight == null) {
						audioDataWeight = 50;
					}

					// Audio plays only when a URL is given and the voice tail service is
					// registered.
					if (!TextUtils.isEmpty(audioDataUrl)) {
						VoiceTailManager voiceTailManager = ServiceManager.getInstance().getService(VoiceTailManager.class);
						if (voiceTailManager != null) {
							voiceTailManager.playUrl(audioDataUrl, audioDataWeight, voiceBroadcast);
						} else {
							BioLog.e("[onEvent] audioDataUrl=" + audioDataUrl);
						}
					} else {
						BioLog.i(TAG, "audioDataUrl is null...");
					}
				} else {
					BioLog.e(TAG, "eventParams is null...");
				}
			} else if ("h5PageFinished".equals(action)) {
				Map<String, String> parmas = new HashMap<String, String>();
				// A finished page load is reported as BoothRenderEnd with result true.
				parmas.put("result", "true");
				report("BoothRenderEnd", token, "h5", parmas);
				return;
			} else if ("h5PageShouldLoadUrl".equals(action)) {
				//loadUrl hook
				return;
			} else if ("closePage".equals(action) || "exit".equals(action)) {
				exitByJs(eventParams);
				return;
			} else if ("postNotification".equals(action)) {
				//展示通知
				onH5Show(eventParams);
				return;
			} else if ("REPORT".equals(action)) {
				// Adds the booth token to the event parameters when one is known; with an empty
				// token they are left as they are.
				if (TextUtils.isEmpty(token)) {
					BioLog.w(TAG, "token is empty.");
				} else {
					if (null == eventParams) {
						BioLog.w(TAG, "null == eventParams");
						eventParams = new JSONObject();
					}
					eventParams.put("boothToken", token);
				}
			}else if ("exit".equals(action)) {
				exitByJs(eventParams);
			} else if ("sendEvent".equals(action)) {
				sendEvent(eventParams);
				return;
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();

		// Destruction runs on the main thread and only once a page has been created.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (floatView != null) {
					mH5Webview.destroy();
				}
			}
		});
	}

	/**
	 * No-op in this class; subclasses can override it to react to close or exit requests from the
	 * page.
	 */
	protected void exitByJs(final JSONObject params) {
	}

	/**
	 * Skips empty tokens and a missing auth service without reporting. On success, iotAuthToken
	 * and payTraceId are added as RPC headers. Errors are only logged.
	 */
	protected void auth(final String ftoken) {
		if (TextUtils.isEmpty(ftoken)) {
			BioLog.w(TAG, "auth but ftoken is empty");
			return;
		}

		AuthTokenManager authTokenManager = ServiceManager.getInstance().getService(AuthTokenManager.class);
		if (authTokenManager != null) {
			authTokenManager.auth(ftoken, true, new AuthTokenCallback() {

				@Override
				public void onResult(Bundle bundle) {
					String authToken = bundle.getString("authToken");

					Map<String, String> extParams = new HashMap<>();
					extParams.put("iotAuthToken", authToken);
					extParams.put("payTraceId", LoggerUtils.getBizExternValue("payTraceId"));

					if (mH5Webview != null) {
						mH5Webview.addRpcHeader(extParams);
					}
				}

				@Override
				public void onError(Bundle bundle) {
					BioLog.i(TAG, "auth onError code=" + bundle);
				}
			});
		}
	}

	/**
	 * Forwards the event to the booth callback as event code 1001, with the JSON converted to a
	 * Bundle. Any failure is logged.
	 */
	protected void sendEvent(final JSONObject eventParams) {
		try {
			if (boothCallback != null) {
				boothCallback.onEvent(1001, Converter.json2Bundle(eventParams));
			}
		} catch (Throwable e1) {
			BioLog.e(TAG, e1);
		}
	}

	/**
	 * Ignores the page's parameters and sends a fixed SYS_MESSAGE_TYPE_COMP_SHOW event from a
	 * background thread.
	 */
	protected void onH5Show(final JSONObject eventParams) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject compShowParams = new JSONObject();
				compShowParams.put("type", "SYS_MESSAGE_TYPE_COMP_SHOW");
				sendEvent(compShowParams);
			}
		});
	}
}
