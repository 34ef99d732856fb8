/*
 * Holds the settings of a camera stream (the base class's width, height, format, rotation and
 * mirror flag, plus a byteOrder value and optional intrinsic parameters) and carries them across
 * processes as a Parcelable and out as JSON. CREATOR builds instances through the Parcel
 * constructor. That constructor must read fields in exactly the order writeToParcel writes them:
 * base fields, then byteOrder, then intrinParam. Each patchable method first offers the call to
 * PatchProxy when 支Asm is set, and returns the proxy's result instead of running its own body when
 * the proxy reports it supported.
 */
package com.alipay.zoloz.hardware.camera.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class IrCameraParam extends AbsCameraParam {
	/**
	 * Rebuilds an instance through the Parcel constructor unless a patch redirect handles the
	 * call; newArray returns an array of nulls.
	 */
	public static final Parcelable.Creator<IrCameraParam> CREATOR = new Parcelable.Creator<IrCameraParam>() {
		public static ChangeQuickRedirect 支Asm;

		@Override
		public final IrCameraParam createFromParcel(Parcel parcel) {
			if (支Asm != null) {
				PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, 支Asm, false, "createFromParcel(android.os.Parcel)",
						new Class[]{Parcel.class}, IrCameraParam.class);
				if (proxy.isSupported) {
					return (IrCameraParam) proxy.result;
				}
			}
			return new IrCameraParam(parcel);
		}

		@Override
		public final IrCameraParam[] newArray(int size) {
			return new IrCameraParam[size];
		}
	};
	public static ChangeQuickRedirect 支Asm;
	/**
	 * Defaults to 0, which the five-argument constructor also passes; it travels through Parcel
	 * and JSON as a plain int.
	 */
	public int byteOrder = 0;
	/**
	 * Null unless assigned directly or read from a Parcel; a null is written and read back as
	 * null, and toJsonObject leaves the key out.
	 */
	public CameraIntrinParam intrinParam;

	public IrCameraParam() {
	}

	public IrCameraParam(int width, int height, int format, int rotate, boolean isMirror) {
		this(width, height, format, rotate, isMirror, 0);
	}

	public IrCameraParam(int width, int height, int format, int rotate, boolean isMirror, int byteOrder) {
		super(width, height, format, rotate, isMirror);
		this.byteOrder = byteOrder;
	}

	/**
	 * Reads the base fields, then byteOrder, then intrinParam, matching the write order in
	 * writeToParcel; changing one side alone misaligns every later field.
	 */
	public IrCameraParam(Parcel parcel) {
		super(parcel);
		this.byteOrder = parcel.readInt();
		this.intrinParam = (CameraIntrinParam) parcel.readParcelable(IrCameraParam.class.getClassLoader());
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		if (支Asm == null || !PatchProxy.proxy(new Object[]{parcel, Integer.valueOf(flags)}, this, 支Asm, false, "writeToParcel(android.os.Parcel,int)", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
			super.writeToParcel(parcel, flags);
			parcel.writeInt(this.byteOrder);
			parcel.writeParcelable(this.intrinParam, flags);
		}
	}

	public String toString() {
		if (支Asm != null) {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toString()", new Class[0], String.class);
			if (proxy.isSupported) {
				return (String) proxy.result;
			}
		}
		return "IrCameraParam{" + super.toString() +
				", byteOrder=" + this.byteOrder +
				", intrinParam=" + this.intrinParam +
				'}';
	}

	public JSONObject toJsonObject() {
		if (支Asm != null) {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toJsonObject()", new Class[0], JSONObject.class);
			if (proxy.isSupported) {
				return (JSONObject) proxy.result;
			}
		}
		JSONObject jSONObject = new JSONObject();
		// A failure while filling is logged and the partly filled object is still returned rather
		// than an exception.
		try {
			jSONObject.put("width", this.width);
			jSONObject.put("height", this.height);
			jSONObject.put("rotate", this.rotate);
			jSONObject.put("format", this.format);
			jSONObject.put("isMirror", this.isMirror);
			jSONObject.put("byteOrder", this.byteOrder);
			if (this.intrinParam != null) {
				jSONObject.put("intrinParam", this.intrinParam.toJsonObject());
			}
		} catch (Throwable e) {
			Log.w("IrCameraParam", e);
		}
		return jSONObject;
	}
}
