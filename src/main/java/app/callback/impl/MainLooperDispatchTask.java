/*
 * Runs on the main looper on behalf of a DirectDispatchTask, repeating the dispatching and
 * callback check at that moment so a record posted before a reset is dropped instead of delivered.
 */
package app.callback.impl;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceservice")
public class MainLooperDispatchTask implements Runnable {
	
	public final DirectDispatchTask task;

	public MainLooperDispatchTask(DirectDispatchTask task) {
		this.task = task;
	}

    @Override
	public void run() {
		if (this.task.dispatcher.dispatching && this.task.dispatcher.callback != null) {
			DirectCallbackDispatcher.invokeRecord(this.task.dispatcher, this.task.record);
		}
	}
	
}
