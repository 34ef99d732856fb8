/*
 * Handles the actions registered in onPrepare for an H5 page. interceptEvent first passes every
 * event that has params to h5ViewCallback, then handles some actions itself. getContextData
 * returns the view's bar token, and getContentData returns stored content or waits for
 * invokeInterface. loadUrlInBackground loads into a page created once, pushWindow and popWindow
 * are swallowed, and reportEvent goes to SpmReportManager with the component name; everything else
 * goes to super. mContextData and mH5BridgeContext let getContentData and invokeInterface meet in
 * either order.
 */
package com.alipay.bizoperation.framework.container.module.h5view;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.replays.api.SpmReportManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class AdsPlugin extends H5SimplePlugin {
    private static final String TAG = AdsPlugin.class.getSimpleName();
	
	private Object waitInterface = new Object();
	
	/**
	 * Last content pushed by invokeInterface, replayed to any later getContentData request.
	 */
	private String mContextData;
	/**
	 * Bridge context of the latest getContentData request, which invokeInterface answers through.
	 */
	H5BridgeContext mH5BridgeContext;
	private H5ViewCallback h5ViewCallback;
	private H5View h5View;

	/**
	 * Set through setNebulaContext and used when the page is created, so it should be set before
	 * the first loadUrlInBackground.
	 */
	private Context context;
	/**
	 * Created on the first loadUrlInBackground and reused for later URLs.
	 */
	private H5Page h5Page;
	
	private String mComponentName;
	
	public void setComponentName(String componentName) {
		this.mComponentName = componentName;
	}

	public AdsPlugin(H5ViewCallback h5ViewCallback, H5View h5View) {
		this.h5ViewCallback = h5ViewCallback;
		this.h5View = h5View;
	}

	@Override
	public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
		String actionName = event.getAction();
		JSONObject eventParams = event.getParam();
		BioLog.i(TAG, "AdsPlugin [interceptEvent] action=" + actionName + ", params=" + eventParams);
		// An event with null params skips all local handling, including actions this plugin
		// registered.
		if (eventParams != null) {
			if(h5ViewCallback != null) 
			{
				// The callback sees every action with params before any local handling.
				h5ViewCallback.onEvent(actionName, eventParams);

				Map<String, String> t = new HashMap<>();
				t.put("action", actionName);
				t.put("param", eventParams.toJSONString());
			} else {
				BioLog.e(TAG, "h5ViewCallback is null!");
			}
			if ("getContextData".equals(actionName)) {

				// A non-null token is answered here even when empty: a token of "" gives
				// {"success":false,"value":""}. A null token defers to super.
				if(h5View != null && h5View.getBarToken() != null) {
					JSONObject ret = new JSONObject();
					ret.put("success", !TextUtils.isEmpty(h5View.getBarToken()));
					ret.put("value", h5View.getBarToken());
					bridgeContext.sendBridgeResult(ret);
					return true;
				} else {
					return super.interceptEvent(event, bridgeContext);
				}
			} else if("getContentData".equals(actionName)) {
				
				// The lock is the class object, shared by all instances, and pairs with
				// invokeInterface.
				synchronized (AdsPlugin.class) {
					mH5BridgeContext = bridgeContext;
				}
				BioLog.i(TAG, "waitInterface start=" + this + ",content=" + mContextData);

				// Content that arrived earlier is sent now. Otherwise the stored context waits for
				// invokeInterface, which will also send again if it is called later.
				if(!TextUtils.isEmpty(mContextData)){
					mH5BridgeContext.sendBridgeResult("content", mContextData);
				}
				BioLog.i(TAG, "waitInterface end");
				return true;
			} else if("loadUrlInBackground".equals(actionName)){
				String url = eventParams.getString("url");
				if(!TextUtils.isEmpty(url)){
					// A failure to create the page or load the URL returns false and does not fall
					// back to super.
					return loadUrlByH5Page(url);
				} else {
					return super.interceptEvent(event, bridgeContext);
				}
			} else {
				
				// These are consumed with true and no bridge result.
				if("pushWindow".equals(actionName) || "popWindow".equals(actionName)){
					return true;
				} else if("reportEvent".equals(actionName)){
					if(event != null){
						JSONObject params = event.getParam();
						SpmReportManager spmReportManager = ServiceManager.getInstance().getService(SpmReportManager.class);
						if(spmReportManager != null){
							// The report is tagged with mComponentName, which stays null unless
							// setComponentName was called.
							spmReportManager.reportByH5(params, mComponentName);
						}
					} else {
						BioLog.i(TAG, "event=null...");
					}
					// Returns true even when the report service is missing.
					return true;
				}
				return super.interceptEvent(event, bridgeContext);
			}
		}
		BioLog.e(TAG, "eventParams is null!");
		return super.interceptEvent(event, bridgeContext);
	}
		
	@Override
	public void onPrepare(H5EventFilter filter) {
		super.onPrepare(filter);
		BioLog.i(TAG, " onPrepare");
		// Only actions added here reach interceptEvent. Several of them, such as sendEvent and
		// REPORT, get no local handling beyond the callback and super.
		filter.addAction("openH5");
		filter.addAction("getContentData");
		filter.addAction("getContextData");
		filter.addAction("playBackgroundAudio");
		filter.addAction("loadUrlInBackground");
		filter.addAction("h5PageShouldLoadUrl");
		filter.addAction("h5PageFinished");
		filter.addAction("postNotification");
		filter.addAction("startApp");
		filter.addAction("popWindow");
		filter.addAction("pushWindow");
		filter.addAction("showLoading");
		filter.addAction("closePage");
		filter.addAction("exit");
		filter.addAction("sendEvent");
		filter.addAction("REPORT");
		filter.addAction("reportEvent");
	}

	@Override
	public void onRelease() {
		super.onRelease();
		// The page and the stored bridge context are kept, so later events log the null-callback
		// error.
		h5ViewCallback = null;
		context = null;
		BioLog.i(TAG, " onRelease");
	}

	public void setNebulaContext(Context context) {
		this.context = context;
	}

	private boolean loadUrlByH5Page(String url) {
		BioLog.i(TAG, " loadUrlByH5Page: " + String.valueOf(url));
		boolean result = false;
		try {
			// The service is looked up on each call, and any Throwable from lookup, creation or
			// loading is caught below, leaving the result false.
			H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());

			if(h5Page == null) {
				h5Page = h5Service.createPage(context, new H5Bundle());
			}

			BioLog.i(TAG, " loadUrlByH5Page: " + String.valueOf(url));
			h5Page.loadUrl(url);
			result = true;
		} catch (Throwable e) {
			BioLog.e(TAG, e);
		}

		return result;
	}

	public void invokeInterface(String content) {
		BioLog.i(TAG, "waitInterface start2=" + this + ",content=" + content);
		// Content is stored outside the lock so that a later getContentData can replay it.
		mContextData = content;
		try {
			// The same class lock as getContentData keeps context registration and this send from
			// interleaving.
			synchronized (AdsPlugin.class) {
				// 将内容回传给已登记的getContentData调用
				if(mH5BridgeContext != null) {
					mH5BridgeContext.sendBridgeResult("content", content);
				}
			}
		} catch (Throwable throwable) {
			BioLog.e(TAG, throwable);
		}

	}

}
