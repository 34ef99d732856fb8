/*
 * Describes one device connection attempt: the device, time used, retry count, join time and an
 * error code, each with a getter and setter. It implements Parcelable so it can cross a binder.
 * CREATOR reads the fields back in this order: typed device object, time used, retry count, join
 * time, error code.
 */
package com.alipay.iot.peripheral.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api",BundleName = "iot-middleware-iohub", Product = "刷脸业务", Level = "base-component")
public class DeviceConnectionInfo implements Parcelable {
	private DeviceInfo deviceInfo;
	private int timeUsed;
	private int cntRetry;
	private long joinTime;
	private int errorCode;

	/**
	 * Short form for a connection with no error, where errorCode defaults to 0.
	 */
	public DeviceConnectionInfo(DeviceInfo deviceInfo, int timeUsed, int cntRetry, long joinTime) {
		this(deviceInfo, timeUsed, cntRetry, joinTime, 0);
	}

	public DeviceConnectionInfo(DeviceInfo deviceInfo, int timeUsed, int cntRetry, long joinTime,
			int errorCode) {
		this.deviceInfo = deviceInfo;
		this.timeUsed = timeUsed;
		this.cntRetry = cntRetry;
		this.joinTime = joinTime;
		this.errorCode = errorCode;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public int getTimeUsed() {
		return timeUsed;
	}

	public void setTimeUsed(int timeUsed) {
		this.timeUsed = timeUsed;
	}

	public int getCntRetry() {
		return cntRetry;
	}

	public void setCntRetry(int cntRetry) {
		this.cntRetry = cntRetry;
	}

	public long getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(long joinTime) {
		this.joinTime = joinTime;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public int describeContents() {
		// Returning 0 means the contents carry no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<DeviceConnectionInfo> CREATOR =
			new Parcelable.Creator<DeviceConnectionInfo>() {
				public final DeviceConnectionInfo createFromParcel(Parcel in) {
					// Local creator passed to readTypedObject for the device field.
					// readTypedObject reads a presence marker first and calls this creator only
					// when that marker is non-zero; otherwise it yields null.
					Parcelable.Creator<DeviceInfo> _Parcelable =
							new Parcelable.Creator<DeviceInfo>() {
								@Override
								public DeviceInfo createFromParcel(Parcel source) {
									return null;
								}

								@Override
								public DeviceInfo[] newArray(int size) {
									return new DeviceInfo[0];
								}
							};

					// The reads must follow the writer's order exactly. Any mismatch shifts every
					// later field, for example putting the retry count into timeUsed.
					DeviceInfo _deviceInfo = (DeviceInfo) in.readTypedObject(_Parcelable);
					int _timeUsed = in.readInt();
					int _cntRetry = in.readInt();
					long _joinTime = in.readLong();
					int _errorCode = in.readInt();

					return new DeviceConnectionInfo(_deviceInfo, _timeUsed, _cntRetry, _joinTime,
							_errorCode);
				}

				// The framework calls this to allocate typed arrays. Every slot starts out null.
				public final DeviceConnectionInfo[] newArray(int size) {
					return new DeviceConnectionInfo[size];
				}
			};
}
