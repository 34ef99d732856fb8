/*
 * Forwards each added record straight to the current callback through a serial background
 * executor, with no buffering of its own. A record is delivered only if, when its task runs,
 * dispatching is on and a callback is set; otherwise DirectDispatchTask drops it. dispatch
 * installs the callback after cancelling the task group named by TAG. init and reset clear the
 * dispatching flag and cancel that group, so the next delivery needs another dispatch call.
 */
package app.callback.impl;

import android.support.annotation.NonNull;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import app.callback.base.CallbackDispatcher;
import app.callback.base.CallbackRecord;
import app.text.LogHelper2;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceservice")
public class DirectCallbackDispatcher implements CallbackDispatcher<CallbackRecord> {
	private static final String TAG = "ZFaceCallbackDispatcher2";
	
	/**
	 * Set by init and never cleared here, not even by reset; addCallback throws until it is true.
	 */
	public boolean init = false;
	
	/**
	 * Volatile because tasks on other threads read it; reset leaves it set, so the dispatching
	 * flag alone gates delivery after a reset.
	 */
	public volatile ZFaceCallback callback;

    public volatile boolean dispatching = false;

	/**
	 * Shared by both task types, so a throwing record is logged and reported instead of escaping
	 * into the executor or the main looper.
	 */
	public static void invokeRecord(DirectCallbackDispatcher dispatcher, CallbackRecord record) {
		try {
			record.call(dispatcher.callback);
		} catch (Throwable throwable) {
			BioLog.e(TAG, "occurred exception when call " + record, throwable);
			AlipayLoggerFactory.getExceptionLogger().addException("zfaceCallbackException", LogHelper2.create("recorder:").append(record.getName()).toString(), throwable);
		}
	}

    @Override
	public void addCallback(@NonNull CallbackRecord record) {
		if (!this.init) {
			throw new IllegalStateException("not init yet");
		}
		ThreadUtils.executeSerially(new DirectDispatchTask(this, record), "callback_dispatcher", TAG);
	}

    @Override
	public void dispatch(@NonNull ZFaceCallback zFaceCallback) {
		// A second dispatch with no reset or init in between takes the error path: debuggable
		// builds throw, other builds only report the state error.
		if ((this.init && !this.dispatching)) {
			cancelDispatch();
			this.callback = zFaceCallback;
			this.dispatching = true;
			BioLog.d(TAG, "start dispatch");
			return;
		}
		if (AppInfo.getInstance().isDebuggable()) {
			throw new IllegalStateException("dispatch failed due to state error");
		}
		AlipayLoggerFactory.getExceptionLogger().addException("dispatchStateError");
	}

    @Override
	public boolean isDispatching() {
		return this.dispatching;
	}

	public final void cancelDispatch() {
		ThreadUtils.cancelGroup(TAG, true);
	}

    @Override
	public void init() {
		this.init = true;
		this.dispatching = false;
		cancelDispatch();
		BioLog.d(TAG, "callback dispatcher init");
	}

    @Override
	public void reset() {
		this.dispatching = false;
		cancelDispatch();
		BioLog.d(TAG, "reset dispatcher");
	}
	
}
