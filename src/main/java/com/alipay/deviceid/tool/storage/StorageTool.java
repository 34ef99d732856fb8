/*
 * Gets a directory by reflectively calling a static no-argument Environment method whose name is
 * decoded from Base64 by TBase64, and casts the result to File. Any exception is logged and null
 * is returned.
 */
package com.alipay.deviceid.tool.storage;

import android.os.Environment;

import com.alipay.deviceid.tool.crypto.TBase64;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 文件存储操作工具类
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class StorageTool {

	/**
	 * 通过反射获取 SD 卡目录
	 * 
	 * @return 系统目录，出现异常返回 null
	 */
	public static File getSdCardFile() {
		File file = null;
		try {
			Method method = Environment.class.getMethod(new String(TBase64.decode("Z2V0RXh0ZXJuYWxTdG9yYWdlRGlyZWN0b3J5")));
			file = (File) method.invoke(null);
		} catch (Exception e) {
			Logger.e(e);
		}
		return file;
	}
}
