/*
 * Handles clicks on a FloatKeyboardOperateWorkspace's retry text, dropping any click within 1500
 * ms of the last accepted one. An accepted click logs the workspace token, stamps the time, counts
 * a retry and asks the presentation to capture again. The time stamp lives in the workspace, so it
 * outlasts any single listener instance.
 */
package app.quavorio.capture;

import android.view.View;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RecaptureClickListener implements View.OnClickListener {
	public final FloatKeyboardOperateWorkspace workspace;

	public RecaptureClickListener(FloatKeyboardOperateWorkspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public void onClick(View v) {
		String TAG = FloatKeyboardOperateWorkspace.TAG;
		BioLog.i(TAG, "mRecaputreListener onClick");

		long lastClickTime = System.currentTimeMillis() - workspace.lastCaptureTime;
		if (lastClickTime < 1500) {
			BioLog.i(TAG, "mRecaputreListener onClick < 1500");
			return;
		}

		AlipayLoggerFactory.getSequenceLogger().add("ImageCapture_more").param("type", workspace.token).submit();

		// Stamped before reCapture, so repeated clicks during the new capture are dropped.
		workspace.lastCaptureTime = System.currentTimeMillis();
		workspace.presentation.incRetryTime();

		// start take photo again
		workspace.presentation.reCapture();
	}
}
