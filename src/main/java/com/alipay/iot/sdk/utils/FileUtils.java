/*
 * Provides static file helpers for the SDK: flattening a Bundle into a key=value; string, creating
 * directory trees, and copying profile.dat into a caller-given directory. The source is the SDK
 * runtime folder on external storage. copyConfigFiles opens the source stream and hands it to
 * copyConfigFileToDst, which writes the target and closes both streams. Each method first lets
 * 支Asm answer through PatchProxy and skips its own body when the proxy reports support.
 */
package com.alipay.iot.sdk.utils;

import android.os.Bundle;
import android.os.Environment;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

/**
 * 常用文件操作方法类库
 *
 */

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class FileUtils {

    public static ChangeQuickRedirect 支Asm;

    /**
     * 将Intent中的Bundle对象恢复成String对象
     *
     * @param extras bundle对象
     * @return 将得到lbs=xxx;cctp=yyy的字符串形式
     */
	public static String getExtraInfo(Bundle extras) {
	    if (支Asm != null) {
	        PatchProxyResult result = PatchProxy.proxy(new Object[] { extras }, null, 支Asm, true,
	                "getExtraInfo(android.os.Bundle)", new Class[] { Bundle.class }, String.class);
	        if (result.isSupported) {
	            return (String) result.result;
	        }
	    }
		// Stays null for a null bundle; an empty bundle gives an empty string.
		String extraInfo = null;
		if (extras != null) {
			Set<String> keySet = extras.keySet();
			StringBuilder sb = new StringBuilder();
			for (String key : keySet) {
				// getString yields null for non-String values, which then appear as key=null;
				// entry order follows the key set's iteration, e.g. {lbs=x} gives "lbs=x;".
				String value = extras.getString(key);
				sb.append(key).append("=").append(value).append(";");
			}
			extraInfo = sb.toString();
		}
		return extraInfo;
	}


	/**
	 * 创建文件夹，包括级联创建，已存在情况下自动跳过创建动作
	 * 
	 * @param dirPath 需要创建的文件夹路径
	 * @return true 表示文件夹已创建完成
	 */
	public static boolean mkDir(String dirPath) {
	    if (支Asm != null) {
	        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { dirPath }, null, 支Asm, true,
	                "mkDir(java.lang.String)", new Class[] { String.class }, boolean.class);
	        if (proxyResult.isSupported) {
	            return (Boolean) proxyResult.result;
	        }
	    }
		boolean result = false;
		File dir = new File(dirPath);
		// An existing path counts as success without calling mkdirs; otherwise the result is
		// whatever mkdirs reports, false when any level cannot be created.
		if (!dir.exists()) {
			result = dir.mkdirs();
		} else {
            result = true;
        }
		return result;
	}

	/**
	 * 拷贝配置文件到安全组件运行目录
	 *
	 * @param pkgRoot 业务根目录
	 */
	public static void copyConfigFiles(String pkgRoot) {
	    if (支Asm != null && PatchProxy.proxy(new Object[] { pkgRoot }, null, 支Asm, true,
	            "copyConfigFiles(java.lang.String)", new Class[] { String.class }, void.class).isSupported) {
	        return;
	    }
		try {
			// The source is <external storage>/alipay/iotsdk/runtime/profile.dat; if it is
			// missing, FileNotFoundException is swallowed by the catch below like any other
			// IOException.
			String externalConfigFile = Environment.getExternalStorageDirectory().getAbsolutePath()
					 + IoTClientConstant.RUNTIME_PATH + IoTClientConstant.PROFILE_FILE;

			InputStream configIn = new FileInputStream(externalConfigFile);
			// When available() reports zero bytes the copy is skipped, leaving any existing target
			// untouched.
			if (configIn.available() > 0) {
				copyConfigFileToDst(configIn, pkgRoot + File.separator + IoTClientConstant.PROFILE_FILE);
			}
		} catch (IOException e) {
			//ignore
		}
	}

	/**
	 * 实际的拷贝动作，将InputStream中的值保存到目标文件
	 * 
	 * @param configIn
	 *            配置文件输入流
	 * @param configDstPath
	 *            目标文件路径
	 * @throws IOException
	 *             IO异常
	 */
	private static void copyConfigFileToDst(InputStream configIn, String configDstPath) throws IOException {
	    if (支Asm != null && PatchProxy.proxy(new Object[] { configIn, configDstPath }, null, 支Asm, true,
	            "copyConfigFileToDst(java.io.InputStream,java.lang.String)",
	            new Class[] { InputStream.class, String.class }, void.class).isSupported) {
	        return;
	    }
		//先清空原文件,完全覆盖掉，确保profile.dat文件与外面的保持一致
		File profile = new File(configDstPath);
		if (profile.exists()) {
			profile.delete();
		}
		FileOutputStream configOut = new FileOutputStream(profile);
		// The buffer is sized to the bytes available at entry; the loop keeps reading until end of
		// stream, so any later data is still copied in chunks of that size.
		byte[] content = new byte[configIn.available()];
		int index = -1;
		while ((index = configIn.read(content)) != -1) {
			configOut.write(content, 0, index);
		}
		configOut.flush();
		configOut.close();
		configIn.close();
	}
}
