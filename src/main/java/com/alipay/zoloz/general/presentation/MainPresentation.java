/*
 * Presentation on a given display that shows the main layout from the moment it is built and
 * ignores the back key.
 */
package com.alipay.zoloz.general.presentation;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.Display;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

/**
 * Description: a Dialog
 */
@TargetApi(17)
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product ="业务组件")
public class MainPresentation extends AdaptivePresentation {

	private static final String TAG = "MainPresentation";

	public MainPresentation(Context context, Display display) {
		super(context, display);
		setContentView(R.layout.display_main);
	}

	/**
	 * Only logs and skips the Dialog default, which cancels a cancelable dialog, so back presses
	 * never close this presentation.
	 */
	@Override
	public void onBackPressed() {
		BioLog.d(TAG, getClass().getSimpleName() + ".onBackPressed()");
		
	}

}
