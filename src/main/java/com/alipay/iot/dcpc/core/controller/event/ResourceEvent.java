/*
 * Carries one resource task's progress report (id, type, status, flag, code, message and
 * sub-state) across Android process or component boundaries as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same seven fields in the same order, and CREATOR lets the platform
 * rebuild single instances and arrays from a Parcel.
 */
package com.alipay.iot.dcpc.core.controller.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResourceEvent implements Parcelable
{

	// 资源任务id
	public String taskId;

	public int taskType;

	// 0 正常 非0不正常
	public int status = 0;

	public int flag = 0;

	public String code = "";

	public String message = "";

	// 子状态
	public int state = 0;

	/**
	 * Required by the Parcelable contract; the framework calls it to turn a Parcel back into an
	 * event.
	 */
	public static final Creator<ResourceEvent> CREATOR = new Creator<ResourceEvent>()
	{
		@Override
		public final ResourceEvent createFromParcel(Parcel source)
		{
			return new ResourceEvent(source);
		}

		@Override
		public final ResourceEvent[] newArray(int size)
		{
			return new ResourceEvent[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	public ResourceEvent()
	{
	}

	public ResourceEvent(Parcel source)
	{
		// Reads must follow writeToParcel's order exactly; reordering one side shifts every later
		// value into the wrong field.
		this.taskId = source.readString();
		this.taskType = source.readInt();
		this.status = source.readInt();
		this.flag = source.readInt();
		this.code = source.readString();
		this.message = source.readString();
		this.state = source.readInt();
	}

	@Override
	public String toString() {
		return "ResourceEvent{" +
				", taskId='" + taskId + '\'' +
				", taskType=" + taskType +
				", status=" + status +
				", flag=" + flag +
				", code='" + code + '\'' +
				", message='" + message + '\'' +
				", state=" + state +
				'}';
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeString(this.taskId);
		parcel.writeInt(this.taskType);
		parcel.writeInt(this.status);
		parcel.writeInt(this.flag);
		parcel.writeString(this.code);
		parcel.writeString(this.message);
		parcel.writeInt(this.state);
	}
}
