/*
 * Builds the names of entries inside a zip. A leading millisecond timestamp, the text before the
 * first "_", is replaced with the owner's dateFormat rendering of it. The name gets "_bak"
 * appended when the file's immediate parent directory is named bakDirName. If the name cannot be
 * parsed it is kept unchanged.
 */
package com.alipay.mobile.logmonitor.upload;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.util.ZipUtils;

import java.io.File;
import java.util.Date;

/** 压缩文件内文件名处理器 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework",Product = "基础组件")
final class ZipEntryNameHandler implements ZipUtils.ZipFileHandler {
	final LogUploader owner;
	final String bakDirName;

	ZipEntryNameHandler(LogUploader owner, String bakDirName) {
		this.owner = owner;
		this.bakDirName = bakDirName;
	}

	@Override
	public final String handleFileNameInZip(final File file) {
		if (file == null) {
			return null;
		}
		String name = file.getName();
		String result;
		try {
			// For "1234_x.log" str is "1234". A name with no "_" uses the whole name, and an empty
			// or non-numeric prefix makes parseLong throw into the catch below.
			String str = name.split("_")[0];
			long time = Long.parseLong(str);
			Date date = new Date(time);
			// replace swaps every occurrence of str in the name, not only the prefix.
			result = name.replace(str, owner.dateFormat.format(date));
			if (bakDirName != null) {
				File parentFile = file.getParentFile();
				if (parentFile != null && bakDirName.equals(parentFile.getName())) {
					result += "_bak";
				}
			}
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().warn(LogUploader.TAG, name + " handleFileNameInZip", t);
			// This fallback also skips the "_bak" marker, so a backup file with an unparsable name
			// keeps its plain name.
			result = name;
		}
		return result;
	}
}
