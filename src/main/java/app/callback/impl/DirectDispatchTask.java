/*
 * Runnable that delivers one record for DirectCallbackDispatcher, reading the dispatcher's flag
 * and callback when it runs rather than when it was queued. Error and completion records are
 * handed to the main looper; all others are invoked on the executor thread.
 */
package app.callback.impl;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import app.callback.base.CallbackRecord;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceservice")
public class DirectDispatchTask implements Runnable {

	public final CallbackRecord record;
	
	public final DirectCallbackDispatcher dispatcher;

	public DirectDispatchTask(DirectCallbackDispatcher dispatcher, CallbackRecord record) {
		this.dispatcher = dispatcher;
		this.record = record;
	}

    @Override
	public void run() {
		if (this.dispatcher.dispatching && this.dispatcher.callback != null) {
			// Error and completion callbacks are delivered on the main looper
			if (TextUtils.equals(this.record.getName(), "onErrorEvent") || TextUtils.equals(this.record.getName(), "onFrameComplete")) {
				// MainLooperDispatchTask checks the state again, because the dispatcher may be
				// reset before the main thread runs it.
				ThreadUtils.runMainLooper(new MainLooperDispatchTask(this));
			} else {
				DirectCallbackDispatcher.invokeRecord(this.dispatcher, this.record);
			}
		}
	}
	
}
