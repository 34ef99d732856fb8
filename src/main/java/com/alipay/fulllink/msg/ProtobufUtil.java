/*
 * Converts between Wire protobuf messages and byte arrays: deserialize parses bytes into the given
 * message class, and serialize encodes a Message instance.
 */
package com.alipay.fulllink.msg;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.lang.reflect.Type;

/**
 * Protobuf序列化/反序列化
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class ProtobufUtil {

	/**
	 * Protobuffer 反序列化
	 * 
	 * @param object 目标消息类型
	 * @param data 待反序列化的数据
	 * @return 反序列化得到的对象
	 */
	public static Object deserialize(Type object, byte[] data) {
		// Null input is rejected before any parsing is attempted.
		if (null == data) {
			throw new IllegalArgumentException("data is null");
		}
		try {
			Wire wire = new Wire();
			// The Type is cast to Class inside the try, so a non-Class type also ends in the
			// wrapped RuntimeException below.
			return wire.parseFrom(data, (Class) object);
		} catch (Throwable ex) {
			Log.e("ProtobufUtil", "deserialize ex:" + ex.toString());
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Protobuffer 序列化
	 * 
	 * @param object 需要序列化的对象
	 * @return 序列化成byte[]
	 */
	public static byte[] serialize(Object object) {
		if (object instanceof Message) {
			return ((Message) object).toByteArray();
		}
		// Any object that is not a Message, including null, yields null rather than an exception.
		return null;
	}

}
