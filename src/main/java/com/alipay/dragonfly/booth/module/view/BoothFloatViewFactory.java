/*
 * Chooses the BoothFloatView implementation for a piece of booth content and reports its creation.
 * The content's engineType is overridden to "cube" when the operation service is present, has cube
 * available and is not switched off by configuration, and the content module supports cube
 * rendering. Otherwise engineType selects between the H5 and cube views. Event tracking is then
 * reset from the module data, and the creation is reported with the chosen view's booth info.
 */
package com.alipay.dragonfly.booth.module.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.bizoperation.framework.inside.api.OperationManager;
import com.alipay.dragonfly.payresult.utils.ContentModuleUtil;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;

/**
 * 创建FloatView的工厂类
 *
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BoothFloatViewFactory {

	private static final String TAG = BoothFloatViewFactory.class.getSimpleName();

	/**
	 * 根据engineType来创建不同的FloatView，包括h5 和 cube；cube可用时优先使用cube
	 */
	public static BoothFloatView create(Context context, ContentData contentData, ContentModule contentModule, IBoothCallback callback) {
		BoothFloatView floatView = null;

		String engineType = contentData.engineType;
		OperationManager operationManager = ServiceManager.getInstance().getService(OperationManager.class);

		// True when cube cannot be used: config switches it off, the operation service is absent,
		// or it reports cube unavailable.
		boolean cubeFirst = BoothConfig.getInstance().closeCube() || operationManager == null || !operationManager.isCubeAvailable();
		boolean cubeDegrade = cubeFirst || !ContentModuleUtil.supportCubeRender(contentModule);

		// Example: engineType "h5" with cube usable and supported content becomes "cube";
		// otherwise the original engineType stands.
		if (!cubeDegrade) {
			engineType = "cube";
		}

		// Any engineType other than "h5" or "cube" leaves the view null; the creation is still
		// reported and null is returned.
		if (TextUtils.equals("h5", engineType)) {
			floatView = new BoothFloatViewH5(context, 0, contentData, contentModule, callback);
		} else if (TextUtils.equals("cube", engineType)) {
			floatView = new BoothFloatViewCube(context, contentData, contentModule, callback);
		}

		// Runs before boothCreate is reported, so tracking for this content is set first.
		resetEventTracking(contentModule);

		BoothInfo boothInfo = (floatView == null) ? null : floatView.getBoothInfo();
		SpmReportUtils.boothCreate(boothInfo, contentData.pushVersion);

		return floatView;
	}

	/**
	 * Decodes the module data as URL-safe Base64 and parses it as JSON. The eventTracking value
	 * goes to SpmReportUtils, or an empty string when the JSON is null. When data is null, no
	 * value is set at all. Decode and parse failures are only logged.
	 */
	private static void resetEventTracking(ContentModule contentModule) {
		if (contentModule == null) {
			return;
		}
		String data = contentModule.data;
		try {
			if (data != null) {
				byte[] dec = Base64.decode(contentModule.data, Base64.URL_SAFE);
				if (dec != null) {
					BioLog.i(TAG, "dataDec=" + dec.length);
				} else {
					BioLog.i(TAG, "dataDec=null");
				}
				data = new String(dec);
				JSONObject jsonObject = JSON.parseObject(data);
				SpmReportUtils.setEventTracking(jsonObject != null ? jsonObject.getString("eventTracking") : "");
			}

		} catch (Exception e) {
			BioLog.e(TAG, e);
		}
	}

}
