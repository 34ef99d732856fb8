/*
 * Wraps java.io file operations as static helpers that mostly catch I/O failures and report them
 * through return values. Reads return null for a missing file, size and time lookups return 0, and
 * the create methods return false when the target already exists or cannot be made. Among these
 * helpers, only delete writes to the log, and it does so only when its target is missing.
 */
package com.alipay.deviceid.tool.other;

import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class FileTool {
	
	/**
	 * 写入文件, 覆盖
	 * 
	 * @param filePath 文件路径，filename
	 * @param data 数据
	 */
	public static void write(String filePath, String data) {
		File file = new File(filePath);
		FileWriter writer = null;
		try {
			// false selects overwrite mode, so existing content is replaced; errors, including a
			// missing parent directory, are swallowed.
			writer = new FileWriter(file, false);
			writer.write(data);
		} catch (Exception e) {
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * 读取文件
	 * 
	 * @param filename filename
	 * @return 数据, 失败空
	 */
	public static String read(String parentPath, String filename) {
		String data = null;

		BufferedReader reader = null;
		StringBuilder buffer = new StringBuilder();
		try {
			File file = new File(parentPath, filename);
			if (!file.exists()) {
				// A missing file yields null; an existing empty file yields an empty string.
				return data;
			}
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// readLine strips line breaks, so a file with lines a and b returns ab; an
				// IOException mid-read returns the lines read so far.
				buffer.append(line);
			}
		} catch (IOException e) {

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Throwable e) {
				}
			}
		}
		data = buffer.toString();

		return data;
	}

	/**
	 * 读取文件
	 *
	 * @param fullPath 文件全路径
	 * @return 数据 失败空
	 */
	public static String read(String fullPath) {
		String data = null;

		BufferedReader reader = null;
		StringBuilder buffer = new StringBuilder();
		try {
			File file = new File(fullPath);
			if (!file.exists()) {
				return data;
			}
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Works like the two-argument read: lines are joined with no separators.
				buffer.append(line);
			}
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Throwable e) {
				}
			}
		}
		data = buffer.toString();

		return data;
	}

	/**
	 * 读取文件byte数据
	 *
	 * @param fullPath 文件全路径
	 */
	public static byte[] read2byte(String fullPath) {
		byte[] data = null;
		// The result is null for a blank path, a missing file, or any exception during the read.
		if(!StringTool.isBlank(fullPath) && new File(fullPath).exists()) {
			try {
				InputStream inputStream = new FileInputStream(fullPath);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

				byte[] buffer = new byte[1024 * 10];
				int n;
				// Copies in 10240-byte chunks until read returns -1 at end of stream.
				while ((n = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, n);
				}
				inputStream.close();
				data = outputStream.toByteArray();
			} catch (Exception e) {
			}
		}
		return data;
	}
	
	/**
	 * 创建文件
	 *
	 * @param fullPath 全路径
	 * @return true 创建成功 false 创建失败
	 */
	public static boolean create(String fullPath) {

		boolean ret = false;
		File file = new File(fullPath);
		// An existing file gives false, so false alone does not mean the path is absent.
		if (!file.exists()) {
			try {
				ret = file.createNewFile();
			} catch (Exception e) {
			}
		}

		return ret;
	}

	
	/**
	 * 创建目录
	 * 
	 * @param parentPath 上级目录
	 * @return true 创建成功 false 创建失败
	 */
	public static boolean createPath(String parentPath) {
		boolean ret = false;
		
		File file = new File(parentPath);
		if (!file.exists()) {
			// mkdirs also creates missing parents; the result is false when the directory already
			// exists or creation fails.
			ret = file.mkdirs();
		}
		
		return ret;
	}
	
	/**
	 * 获取文件大小
	 * 
	 * @param parentPath 父目录
	 * @param filename filename 
	 * @return 大小, 失败0
	 */
	public static long getFileSize(String parentPath,String filename) {
		long size = 0;
		File file = new File(parentPath, filename);
		if (file.exists()) {
			size = file.length();
		}
		
		return size;
	}

	/**
	 * 获取文件大小
	 *
	 * @param fullPath 全路径
	 * @return 大小, 失败0
	 */
	public static long getFileSize(String fullPath) {
		long size = 0;
		File file = new File(fullPath);
		if (file.exists()) {
			size = file.length();
		}

		return size;
	}
	
	/**
	 * 获取文件或目录最后修改时间
	 *
	 * @param fullPath 文件路径
	 * @return 最后修改时间(秒), 失败0
	 */
	public static long getFileLastModify(String fullPath) {
		long lastModify = 0;
		File file = new File(fullPath);
		if (file.exists()) {
			// lastModified is in milliseconds, and integer division truncates, so 1500 ms becomes
			// 1 second.
			lastModify = file.lastModified() / 1000;
		}

		return lastModify;
	}

	/**
	 * 递归删除文件或目录
	 *
	 * @param file File对象
	 */
	public static void delete(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				// Children are removed before the directory itself, because File.delete fails on a
				// non-empty directory.
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					delete(files[i]);
				}
				file.delete();
			}
		}else{
			// A missing path is only logged through Logger, which needs a registered sink.
			Logger.d("delete file not exist");
		}
	}

}
