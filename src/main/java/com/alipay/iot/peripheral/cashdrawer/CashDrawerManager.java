/*
 * Gives callers one shared handle for opening and closing a cash drawer through a remote service
 * in another package, and keeps that service bound. The constructor starts a background handler
 * thread and binds at once. The connection callback stores the binder and links a death recipient
 * to it. When the binder dies, the recipient clears the stored service and asks the rebind thread
 * to retry, first after three seconds and then every eight seconds, until a connection arrives.
 * open and close do nothing while no service is connected.
 */
package com.alipay.iot.peripheral.cashdrawer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.alipay.iot.peripheral.service.ICashDrawerService;
import com.alipay.iot.iohub.CustomLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api",BundleName = "iot-middleware-iohub", Product = "刷脸业务", Level = "base-component")
public class CashDrawerManager {
	private static final String TAG = CashDrawerManager.class.getSimpleName();
	private static final String PACKAGE_NAME = "com.alipay.iot.connect";
	/**
	 * The action and package together name the remote service that doBind targets.
	 */
	private static final String ACTION_NAME = "com.alipay.iot.cashdrawer.CashDrawerService";	
	private Context mContext;
	private static CashDrawerManager sManager = null;
	private ICashDrawerService mService;
	private ReBindServiceThread mReBindServiceThread;
	/**
	 * Runs when the remote process dies. It unlinks itself and clears mService, so open and close
	 * become no-ops, and then it schedules rebinding.
	 */
	private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
		public void binderDied() {
			CustomLog.i(TAG, " binder died");
			if (mService != null) {
				mService.asBinder().unlinkToDeath(mDeathRecipient, 0);
				mService = null;
			}
            // The constructor creates mReBindServiceThread before the first bind, so it is already
            // set when any death can be reported.
            mReBindServiceThread.startReBindService();
		}
	};

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// asInterface returns null for a null binder, and the check below then skips linking.
			mService = ICashDrawerService.Stub.asInterface(service);
			if (mService != null) {
				try {
					mService.asBinder().linkToDeath(mDeathRecipient, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing mService here is what isBind reads, both to end the retry loop and to make
			// open and close skip the call.
			mService = null;
		}
	};

	@MpaasClassInfo(ExportJarName = "api",BundleName = "iot-middleware-iohub", Product = "刷脸业务", Level = "base-component")
	private class ReBindServiceThread extends HandlerThread implements
			android.os.Handler.Callback {
		private final String TAG = "CashDrawerManager."
				+ ReBindServiceThread.class.getSimpleName();
		private Handler mHandler;
		private final int MSG_START_REBIND_SERVICE = 0;
		/**
		 * Stops more than one rebind request from being queued. It is true from scheduling until a
		 * bind succeeds or stopRebindService resets it.
		 */
		private Boolean startReBinding;

		ReBindServiceThread(String name) {
			super(name);
			startReBinding = false;
		}

		/**
		 * For example, two death reports close together send only one message, because the second
		 * call finds the flag already true and returns.
		 */
		private void startReBindService() {
			CustomLog.i(TAG, "start bind service");
			synchronized (startReBinding) {
				if (startReBinding) {
					return;
				} else {
					startReBinding = true;
				}
			}
			CustomLog.i(TAG, "send message MSG_SART_REBIND_SERVICE");
			Message message = Message.obtain(null,
					MSG_START_REBIND_SERVICE);
			if (mHandler != null) {
				// The first bind attempt runs 3000 ms after the request.
				mHandler.sendMessageDelayed(message, 3000);
			}
		}

		private void stopRebindService() {
			startReBinding = false;
		}


		@Override
		protected void onLooperPrepared() {
			mHandler = new Handler(getLooper(), this);
		}

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_START_REBIND_SERVICE) {
				// Runs on this handler thread. Each pass binds, sleeps 8000 ms to give the
				// connection callback time to set mService, and ends once isBind is true or the
				// flag has been cleared.
				while (true) {
					if (startReBinding) {
						doBind();

						try {
							Thread.sleep(8000);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (isBind()) {
							startReBinding = false;
							break;
						}
					} else {
						break;
					}
				}
			}
			return true;
		}
	}

	/**
	 * Starts the rebind thread before the first bind so that the death recipient can always reach
	 * it.
	 */
	private CashDrawerManager(Context context) {
		mContext = context;
		mReBindServiceThread = new ReBindServiceThread("Rebind-Service");
		mReBindServiceThread.start();
		doBind();
	}

	private void doBind() {
		Intent intent = new Intent();
		intent.setAction(ACTION_NAME);
		intent.setPackage(PACKAGE_NAME);
		mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	private boolean isBind() {
		return mService != null;
	}

	/**
	 * Creates the instance on the first call. Later calls return that instance and ignore their
	 * context argument.
	 */
	public static CashDrawerManager getInstance(Context context) {
        if (sManager == null) {
            sManager = new CashDrawerManager(context);
        }
        return sManager;
    }

	/**
	 * Forwards the call to the remote service. With no connection, or when a RemoteException is
	 * caught, it returns without effect.
	 */
	public void open() {
		if (mService != null) {
			try {
				mService.open();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void close() {
		if (mService != null) {
			try {
				mService.close();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
