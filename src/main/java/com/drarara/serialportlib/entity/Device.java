/*
 * Holds a serial device's name, address and file, and lets Android pass it between components as a
 * Parcel.
 */
package com.drarara.serialportlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")// 串口设备实体类

public class Device implements Parcelable {

	public String name;
	public String address;
	public File file;

	/**
	 * Reads fields in the order writeToParcel writes them (name, address, then file); changing one
	 * order without the other swaps values between fields.
	 */
	public Device(Parcel in) {
		name = in.readString();
		address = in.readString();
		// The file travels as a Serializable, so the cast brings it back as a File.
		file = (File) in.readSerializable();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(address);
		dest.writeSerializable(file);
	}

	public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
		@Override
		public Device createFromParcel(Parcel in) {
			return new Device(in);
		}

		@Override
		public Device[] newArray(int size) {
			return new Device[size];
		}
	};
}
