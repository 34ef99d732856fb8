/*
 * Buffers records in an unbounded queue and drains them on a single background task started by
 * dispatch. That task takes records one at a time, blocking while the queue is empty, and invokes
 * each either on the record's Handler, posted at the front of its queue, or directly on the task
 * thread. Records added before dispatch wait in the queue, except frame state updates, which are
 * discarded unless dispatching is on. init and reset empty the queue, clear the flag and cancel
 * the task group, so delivery resumes only after another dispatch call.
 */
package app.callback.impl;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import app.callback.base.CallbackDispatcher;
import app.callback.base.CallbackRecord;
import app.text.LogHelper2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceservice")
public class QueuedCallbackDispatcher implements CallbackDispatcher<CallbackRecord> {
	private static final String TAG = "ZFaceCallbackDispatcher";
	
	public final DispatchHolder lock = new DispatchHolder();
	
	/**
	 * Unbounded LinkedBlockingQueue, so add never fails for lack of capacity; both init and reset
	 * clear it.
	 */
	public final BlockingQueue<CallbackRecord> queue = new LinkedBlockingQueue<>();
	
	public boolean init = false;
	
	public volatile boolean dispatching = false;
	
	/**
	 * Built from this object's toString, so different instances normally get different group names
	 * and cancel only their own drain task.
	 */
	public final String groupName = "ZFaceCallbackDispatcher-" + this;

    @Override
	public void addCallback(@NonNull CallbackRecord record) {
		
		if (!init) {
			throw new IllegalStateException("not init yet");
		}
		if (lock != null) {
			boolean result = this.dispatching;
			// Frame state updates are dropped while not dispatching
			if ((TextUtils.equals(record.getName(), "onFrameStateUpdate")) && !result) {
				BioLog.d(TAG, LogHelper2.create("Intercepted, name:").append(record.getName()).toString());
				return;
			}
		}
		// For an unbounded queue add returns true; the debug log skips frame state updates.
		boolean result2 = this.queue.add(record);
		if (!TextUtils.equals(record.getName(), "onFrameStateUpdate")) {
			BioLog.d(TAG, "add callbackRecord, " + record + ", result:" + result2);
		}
	}

    @Override
	public void dispatch(ZFaceCallback zFaceCallback) {
		if ((this.init && !this.dispatching)) {
			if (lock != null) {
				lock.getClass();
			}
			try {
				// Cancel any earlier drain task before setting the flag; otherwise an old loop
				// would keep taking from the same queue once dispatching is true again.
				cancelDispatch();
				this.dispatching = true;
				// Submitted under groupName so cancelDispatch can reach it; if submit throws, the
				// exception is only logged and dispatching stays true.
				ThreadUtils.submit(new DispatchTask(zFaceCallback), "callback_dispatcher", this.groupName, 1);
			} catch (Exception e) {
				BioLog.w(TAG, "dispatch failed", e);
			}
			BioLog.d(TAG, LogHelper2.create("start dispatch, queue size:").append(this.queue.size()).toString());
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
		ThreadUtils.cancelGroup(this.groupName, true);
	}

    /**
     * Unlike DirectCallbackDispatcher, init here also discards any records queued before it.
     */
    @Override
	public void init() {
		this.queue.clear();
		this.init = true;
		this.dispatching = false;
		cancelDispatch();
		if (lock != null) {
			lock.getClass();
		}
		BioLog.d(TAG, "callback dispatcher init");
	}

    @Override
	public void reset() {
		if (this.queue != null) {
			BioLog.d(TAG, LogHelper2.create("clear record queue, current size=").append(this.queue.size()).toString());
			
			this.queue.clear();
		}
		this.dispatching = false;
		cancelDispatch();
		if (lock != null) {
			lock.getClass();
		}
		BioLog.d(TAG, "reset dispatcher");
	}
	
	@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceservice")
	public class DispatchTask implements Runnable {
		public final ZFaceCallback callback;

		public DispatchTask(ZFaceCallback zFaceCallback) {
			this.callback = zFaceCallback;
		}

		/**
		 * Catches any Throwable from the record, so a failing callback neither ends the drain loop
		 * nor propagates into the Handler's thread.
		 */
		public final void invokeCallback(final CallbackRecord record) {
			try {
				record.call(this.callback);
			} catch (Throwable throwable) {
				BioLog.e(TAG, "occurred exception when call " + record, throwable);
				String tagId = "zfaceCallbackException";
				AlipayLoggerFactory.getExceptionLogger().addException(tagId, LogHelper2.create("recorder:").append(record.getName()).toString(), throwable);
			}
		}

        @Override
		public void run() {
			// The flag is read only before each take, so a loop blocked on an empty queue ends
			// only when interrupted or after it has handled the next record to arrive.
			while (QueuedCallbackDispatcher.this.dispatching) {
				CallbackRecord record;
				try {
					record = QueuedCallbackDispatcher.this.queue.take();
				} catch (InterruptedException interruptedException) {
					BioLog.w(TAG, "DispatcherTask interrupted", interruptedException);
					return;
				}
				if (!TextUtils.equals(record.getName(), "onFrameStateUpdate")) {
					BioLog.d(TAG, LogHelper2.create("take a callback recorder: ").append(record.getName()).append(", call it!").toString());
				}
				
				DispatchHolder lock = QueuedCallbackDispatcher.this.lock;
				
				Handler handler = record.getHandler();
				// With a Handler, the record runs later on that Handler's thread, ahead of its
				// pending messages, and the loop moves on without waiting; without one, records
				// run in queue order on this thread.
				if (handler != null) {
					handler.postAtFrontOfQueue(new Runnable() {
					    @Override
						public void run() {
							DispatchTask.this.invokeCallback(record);
						}
					});
				} else {
					invokeCallback(record);
				}
				if (!TextUtils.equals(record.getName(), "onFrameStateUpdate")) {
					BioLog.d(TAG, "call callback recorder, " + record);
				}
			}
		}
	}

}
