/*
 * Static helpers that turn null or missing values into defaults, test strings for blank or
 * all-zero content, and format IP and MAC addresses. They also gzip text into Base64 and read an
 * Android system property by reflection. The methods share no state. Several catch every exception
 * and return an empty string or the given default instead of throwing.
 */
package com.alipay.deviceid.tool.other;

import android.util.Base64;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串工具类
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class StringTool {

	public static String getValue(Map<String, String> map, String key, String defaultValue) {
		// A null map is treated like a missing key, and so is a key mapped to null; both cases
		// return defaultValue.
		String value = map != null ? map.get(key) : null;
		return value == null ? defaultValue : value;
	}

	public static String getValue(Map<String, String> map, String key) {
		return getValue(map, key, "");
	}

	public static String getValue(JSONObject data, String name) {
		String value = "";
		try {
			// getString throws JSONException when the name is absent; the exception is swallowed,
			// so the method returns "".
			value = data.getString(name);
		} catch (JSONException e) {
		}
		return value;
	}

	public static String getNonNull(String origin) {
		return origin == null ? "" : origin;
	}

	/**
	 * 判断字符串是否为空(含空格)
	 * 
	 * @param str 字符串
	 * @return true 空  false 非空
	 */
	public static boolean isBlank(String str) {
		if (str == null || str.length() == 0)
			return true;
		// Whitespace is judged by Character.isWhitespace, so " \t\n" counts as blank but " a" does
		// not.
		for (int i = 0, len = str.length(); i < len; i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str 字符串
	 * @return true 非空  false 空
	 */
	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
	
	/**
	 * gzip压缩
	 * 
	 * @param control
	 *            待压缩数据
	 * @return 压缩后数据(Base64 compress string)
	 */
	public static String compress(String control) {
		// Stays "" on any exception, including a null control, which fails at length().
		String result = "";
		try {
			// 4字节的数字转换
			final byte[] intBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(control.length())
					.array();
			// 压缩
			final ByteArrayOutputStream bos = new ByteArrayOutputStream(control.length());
			// The 4-byte little-endian prefix holds control.length(), a UTF-16 char count rather
			// than the UTF-8 byte count; for example "é" stores 1 but encodes to 2 bytes.
			final GZIPOutputStream gzip = new GZIPOutputStream(bos);
			gzip.write(control.getBytes("UTF-8"));
			// close() writes the gzip trailer, so it must run before bos is read; reading earlier
			// would give a truncated stream.
			gzip.close();
			bos.close();
			// 数字和压缩内容合并
			final byte[] compressed = new byte[4 + bos.toByteArray().length];
			System.arraycopy(intBytes, 0, compressed, 0, 4);
			System.arraycopy(bos.toByteArray(), 0, compressed, 4, bos.toByteArray().length);
			// Base64编码(URL安全字符)
			result = Base64.encodeToString(compressed, Base64.URL_SAFE);
		} catch (Exception ee) {
		}
		// URL_SAFE swaps + and / for - and _, but without NO_WRAP Android's encoder also inserts
		// line breaks and a trailing newline.
		return result;
	}

	/**
	 * 判断字符串数据是否一致。A.equals(B)
	 * 
	 * @param obj1
	 *            字符串A
	 * @param obj2
	 *            字符串B
	 * @return true A=B  false A!B
	 */
	public static boolean equals(String obj1, String obj2) {
		// Two nulls are equal, while null and "" are not.
		return obj1 == null ? obj2 == null : obj1.equals(obj2);
	}

	/**
	 * gzip压缩
	 * 
	 * @param str
	 *            待压缩数据
	 * @return 压缩后数据(Base64 compress string)
	 */
	public static String gzipCompress(String str) {
		String retStr = "";
		// Unlike compress, blank input (null, empty or whitespace only) returns "" at once, and
		// the output has no length prefix.
		if (isBlank(str)) { // 为空
			return retStr;
		}
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("utf-8"));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzipOut = new GZIPOutputStream(out);
			byte[] cache = new byte[1024];
			int read = -1;
			// Copies in chunks of up to 1024 bytes until read returns -1.
			while (-1 != (read = in.read(cache, 0, cache.length))) {
				gzipOut.write(cache, 0, read);
			}
			gzipOut.flush();
			// Closing before toByteArray() writes the gzip trailer into out.
			gzipOut.close();

			byte[] outByte = out.toByteArray();
			out.flush();
			out.close();
			in.close();
			// NO_WRAP yields a single line of standard Base64 using + and /, unlike the URL-safe
			// output of compress.
			retStr = new String(Base64.encode(outByte, Base64.NO_WRAP));
		} catch (Exception ex) {
		}
		return retStr;
	}

	/**
	 * 整型4字节ip地址转换为.分割字符串
	 * 
	 * @param i
	 *            整型ip
	 * @return .分割的ip字符串
	 */
	public static String intToIp(int i) {
		return (i & 0xff) + "." + ((i >> 8) & 0xff) + "." + ((i >> 16) & 0xff) + "." + ((i >> 24) & 0xff);
	}

	/**
	 * 字节型mac地址转换为大写字符串
	 * 
	 * @param array
	 *            字节型mac地址
	 * @return 大写字符串
	 */
	public static String byteToMac(byte[] array) {
		String mac = "";
		if (array != null) {
			StringBuilder str = new StringBuilder();
			for (byte tmp : array) {
				// & 0xFF stops negative bytes from sign-extending; for example {0x00, 0x1A, (byte)
				// 0xFF} gives "00:1A:FF".
				str.append(String.format("%02X:", tmp & 0xFF));
			}
			if (str.length() > 0) {
				// Drops the trailing colon; the guard keeps an empty array at "".
				str.deleteCharAt(str.length() - 1);
			}
			mac = str.toString();
		}
		return mac;
	}

	/**
	 * 判断字符串是否全为零
	 * 
	 * @param str 字符串
	 * @return true 全0  false 不全为0
	 */
	public static boolean isZero(String str) {
		if (str == null || str.length() == 0)
			return true;
		for (int i = 0, len = str.length(); i < len; i++) {
			// Whitespace and '0' both pass, so "0 0", "" and null return true, while "00a" returns
			// false.
			if (!Character.isWhitespace(str.charAt(i)) && str.charAt(i) != '0') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 获得字符串，<code>android.os.SystemProperties.get</code> 反射调用，获取系统字符串
	 * @param key 字段
	 * @param defaultValue 默认字段
	 * @return 字符串， 出现异常返回默认字段
	 */
	public static String getSystemProperty(String key, String defaultValue){
		String systemValue = defaultValue;
		try{
			// Any failure (class or method not found, or invoke error) leaves defaultValue; a null
			// result from invoke is returned as-is.
			Class<?> clazz= Class.forName("android.os.SystemProperties");
			Method method = clazz.getMethod("get", String.class, String.class);
			String rev = (String) method.invoke(null, key, defaultValue);
			systemValue = rev;
		}catch (Exception e) {
		}
		return systemValue;
	}
}
