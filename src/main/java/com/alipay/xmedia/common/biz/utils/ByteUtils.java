/*
 * Converts between byte arrays and 16- or 64-bit values with ByteBuffer, and reads whole files or
 * streams into memory. All members are static and share no state besides the log tag. The readers
 * copy through a 4096-byte buffer into a ByteArrayOutputStream. file2Bytes turns any failure into
 * null, while both getBytes overloads let read errors reach the caller.
 */
package com.alipay.xmedia.common.biz.utils;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class ByteUtils {
	private static final String TAG = ByteUtils.class.getSimpleName();

	private ByteUtils() {

	}

	/**
	 * Reads length/2 shorts in ByteBuffer's default big-endian order, so {0x12,0x34} gives 0x1234.
	 * An odd length drops the last byte, length must not exceed bytes.length, and null bytes
	 * returns null.
	 */
	public static short[] bytes2Short(byte[] bytes, int length) {
		short[] shortCache = null;
		if (null != bytes) {
			int size = length / 2;
			shortCache = new short[size];
			ByteBuffer buffer = ByteBuffer.allocate(length);
			buffer.put(bytes, 0, length);
			// flip limits reading to the bytes just written and rewinds to zero, so getShort
			// starts at the first byte.
			buffer.flip();
			for (int i = 0; i < shortCache.length; i++) {
				shortCache[i] = buffer.getShort();
			}
		}
		return shortCache;
	}

	/**
	 * Unlike the two-argument overload, this decodes little-endian over the whole array, so
	 * {0x34,0x12} gives 0x1234. A trailing odd byte is ignored.
	 */
	public static short[] bytes2Short(byte[] bytes) {
		short[] shortCache = null;
		if (null != bytes) {
			shortCache = new short[bytes.length / 2];
			ByteBuffer.wrap(bytes)
					.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
					.get(shortCache);
		}
		return shortCache;
	}

	public static short byte2ShortForLittleEndian(byte[] b) {
		// Needs at least two bytes, with b[0] as the low byte; masking with 0xff stops sign
		// extension, so {0xFF,0x00} gives 255 rather than -1.
		return (short) ( ((b[0] & 0xff) | (b[1] & 0xff) << 8));
	}

	public static byte[] short2ByteForLittleEndian(short s) {
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putShort(s);
		return buffer.array();
	}

	public static byte[] file2Bytes(String path) {
		if(TextUtils.isEmpty(path)){
			return null;
		}

		File file = new File(path);
		return file2Bytes(file);
	}
	/**
	 * Returns null when XFileUtils.checkFile rejects the file, or when reading throws, which is
	 * logged as a warning.
	 */
	public static byte[] file2Bytes(File file) {

		if(XFileUtils.checkFile(file) == false){
			return null;
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			byte[] b = new byte[4096];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}

			return bos.toByteArray();
		} catch (Throwable e) {
			Logger.W(TAG,"read file: "  + file + ", error, " + e);
		}finally {
			IOUtils.closeQuietly(fis);
			IOUtils.closeQuietly(bos);
		}

		return null;
	}

	public static byte[] longToByteArray(long value) {
		// Big-endian, so 1 becomes seven zero bytes followed by 0x01.
		return ByteBuffer.allocate(8).putLong(value).array();
	}

	/**
	 * Keeps only the UUID's least significant 64 bits, written big-endian; the most significant
	 * half is dropped.
	 */
	public static byte[] UUID8ToByteArray(UUID id) {
		ByteBuffer buffer = ByteBuffer.wrap(new byte[8]);
		buffer.putLong(id.getLeastSignificantBits());
		return buffer.array();
	}

	public static byte[] getBytes(File file) throws IOException {
		FileInputStream fis = null;
		ByteArrayOutputStream out = null;
		try {
			fis = new FileInputStream(file);

			out = new ByteArrayOutputStream((int) file.length());

			byte[] buffer = new byte[4096];
			int n;
			while ((n = fis.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			IOUtils.closeQuietly(fis);
		}
		return out.toByteArray();
	}

	/**
	 * Closing the BufferedInputStream also closes the caller's stream, so is cannot be read again
	 * afterwards.
	 */
	public static byte[] getBytes(InputStream is) throws IOException {
		byte[] result = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream out = null;
		try {
			 bis = new BufferedInputStream(is);
			 out = new ByteArrayOutputStream();

			byte[] buffer = new byte[4096];
			int n;
			while ((n = bis.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			IOUtils.closeQuietly(bis);
		}

		try {
			result = out.toByteArray();
		}catch (Throwable e){

		}

		return result;
	}
}
