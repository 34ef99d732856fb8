/*
 * Base class for peripheral devices that bind to a backing service and find their own entry by id.
 * Subclasses supply binding, unbinding, the rebind test and the device list. startCheckBind runs a
 * polling thread that, every two seconds, either rebinds or, once bound, fills mDevice from the
 * list until a match is found. destroy stops that thread and then unbinds.
 */
package com.alipay.iot.peripheral.device;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "api",BundleName = "iot-middleware-iohub", Product = "刷脸业务", Level = "base-component")
public abstract class Device {
	private final static String TAG = Device.class.getSimpleName();
	protected Context mContext;
	protected DeviceInfo mDevice;
	protected int mId;
	private boolean mDoBind;
	private Thread mCheckBindThread;

	public Device(Context context, int id) {
		mDoBind = false;
		mCheckBindThread = null;
		mContext = context;
		mId = id;
		mDevice = null;
	}

	/**
	 * Repeated calls create at most one thread. The flag is set on every call.
	 */
	protected void startCheckBind() {
		mDoBind = true;
		if (mCheckBindThread == null) {
			mCheckBindThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (mDoBind) {
						if (needRebind()) {
							doBind();
						} else {
							if (mDevice == null)
								updateDevice();
						}

						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			mCheckBindThread.start();
		}
	}

	/**
	 * Interrupting cuts the current two-second sleep short, and join waits up to 5000 ms for the
	 * loop to see the cleared flag.
	 */
	protected void stopCheckBind() {
		mDoBind = false;
		if (mCheckBindThread != null) {
			try {
				mCheckBindThread.interrupt();
				mCheckBindThread.join(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mCheckBindThread = null;
		}
	}

	protected void updateDevice() {
		List<DeviceInfo> deviceInfoList = getDeviceList();
		if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
			// If several entries share the id, the last one wins. With no match, mDevice stays
			// null and the next poll tries again.
			for (DeviceInfo deviceInfo : deviceInfoList) {
				if (deviceInfo != null && deviceInfo.getId() == mId) {
					mDevice = deviceInfo;
				}
			}
		}
	}

	public void destroy() {
		stopCheckBind();
		doUnbind();
	}

	protected abstract List<DeviceInfo> getDeviceList();

	protected abstract void doBind();

	protected abstract void doUnbind();

	protected abstract boolean needRebind();
}
