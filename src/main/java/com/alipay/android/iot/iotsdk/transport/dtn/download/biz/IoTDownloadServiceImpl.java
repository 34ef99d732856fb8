/*
 * Implements the download service on top of the native engine. addTask converts a request to the
 * native model, starts it, and records the request's callback under the returned task id;
 * cancelTask forwards an id to the engine. The constructor installs a listener on the shared
 * native callback holder, and that listener reads this object's callback map to route events by
 * task id. Any Throwable from conversion or native calls is logged rather than thrown.
 */
package com.alipay.android.iot.iotsdk.transport.dtn.download.biz;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.dtn.download.api.IoTDownloadCallback;
import com.alipay.android.iot.iotsdk.transport.dtn.download.api.IoTDownloadRequest;
import com.alipay.android.iot.iotsdk.transport.dtn.download.api.IoTDownloadService;
import com.alipay.android.iot.iotsdk.transport.dtn.download.jni.DtnDownloadNativeJni;
import com.alipay.android.iot.iotsdk.transport.dtn.download.jni.DtnDownloadNativeJniCallbacks;
import com.alipay.android.iot.iotsdk.transport.dtn.download.jni.DtnDownloadRequestModel;
import com.alipay.android.iot.iotsdk.transport.dtn.util.DtnUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description : download interface impl used for download manager
 * Other :
 */
@MpaasClassInfo(BundleName="iot-middleware-network",ExportJarName="api",Level="framework",Product="基础组件")
public class IoTDownloadServiceImpl implements IoTDownloadService {
	private static final String TAG = "IoTDownloadServiceImpl";

	/**
	 * ConcurrentHashMap lets the listener's executor thread remove entries while other threads add
	 * or read them.
	 */
	private Map<Integer, IoTDownloadCallback> callbackMap  = new ConcurrentHashMap<>(4);

	public IoTDownloadServiceImpl(){
        DtnDownloadNativeJniCallbacks.getInstance().setDtnDownloadCallbackListener(
                new DtnDownloadCallbackListenerImpl(this)
        );
	}

	@Override
	public int addTask(IoTDownloadRequest request) {
		// Stays -1 for a null request, a missing callback, or when conversion or the native call
		// throws. Otherwise it holds the engine's id.
		int ret = -1;
		if (null == request) {
			LogUtil.warn(TAG, "request is null");
			return ret;
		}
        if (null == request.getDownloadCallback()) {
            LogUtil.warn(TAG, "download callback is null");
            return ret;
        }
		try {
			DtnDownloadRequestModel requestImpl = DtnUtils.convertModel(request);
			// The callback is stored only after the native call has returned the id. The map's
			// getter waits on this lock, so an event delivered before this put still finds it.
			synchronized (this) {
				ret = DtnDownloadNativeJni.addTask(requestImpl);
				callbackMap.put(ret, request.getDownloadCallback());
			}
			LogUtil.debug(TAG, "addTask,taskid:" + ret + ",url: " + requestImpl.url + ",path: " + requestImpl.path);
		} catch (Throwable e) {
			LogUtil.error(TAG, "[addTask] Exception.", e);
		}
		return ret;
	}

	@Override
	public void cancelTask(int taskId) {
		// Ids of zero or below, including the -1 that addTask returns on failure, are logged and
		// ignored without reaching the engine.
		if (taskId <= 0) {
			LogUtil.warn(TAG,  "taskid: " + taskId + " is invild.");
			return;
		}
		try {
			LogUtil.debug(TAG, "cancelTask,taskid: " + taskId);
			// Cancelling does not remove the callback here; an entry is removed only when the
			// engine reports completion through onComplete.
			DtnDownloadNativeJni.cancelTask(taskId);
		} catch (Throwable e) {
			LogUtil.error(TAG, "[cancelTask] Exception.", e);
		}
	}

	/**
	 * Returns the live map, not a copy; the listener both reads and removes entries through it.
	 */
	public synchronized Map<Integer, IoTDownloadCallback> getCallBackMap() {
		return callbackMap;
	}
}
