/*
 * Reports the result of one zip upload to the owner's callback and then disposes of the zip. On
 * success it moves the zip to targetFile if one was given and deletes the zip path. If the owner's
 * config asks for it, it also renames the files in owner.positiveFiles. On a first failure, unless
 * the code is NET_NOT_MATCH, it reports FILE_UPLOADING_RETRY, waits 30 seconds and asks the owner
 * to upload again with this same instance, so failCount carries across attempts. A later failure
 * reports the real code and disposes of the zip the same way as a success.
 */
package com.alipay.mobile.logmonitor.upload;

import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;
import com.alipay.mobile.monitor.util.FileUtils;
import com.alipay.mobile.monitor.util.MonitorUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** 上传完成后callback，失败后会重试一次 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework",Product = "基础组件")
final class UploadCallback2 implements UploadTaskStatus {
	final LogUploader owner;
	final StringBuilder message;
	final File targetFile;
	final File zipFile;
	final HashMap params;
	/** 失败次数 */
	private int failCount;

	UploadCallback2(LogUploader owner, StringBuilder message, File targetFile, File zipFile, HashMap params) {
		this.owner = owner;
		this.message = message;
		this.targetFile = targetFile;
		this.zipFile = zipFile;
		this.params = params;
	}

	@Override
	public final void onSuccess(String message) {
		if (owner.callback != null) {
			// The builder is shared across calls, so each report adds to the text of earlier ones.
			this.message.append(", ").append(message);
			owner.callback.onSuccess(this.message.toString());
		}

		if (targetFile != null) {
			try {
				/* 上传成功，如果指定了上传成功后的存放文件，则把文件写过去。 */
				FileUtils.moveFile(zipFile, targetFile);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(LogUploader.TAG, "upload success to move zip file", e);
			}
		}
		// This runs whether or not a target was given and whether or not the move above threw.
		FileUtils.deleteFileNotDir(zipFile);

		if (owner.config.renamePositiveFiles) {
			/* 对已经上传过的文件改名，加上随机序号和.pzt后缀 */
			String modifySeq = "_" + MonitorUtils.randomInteger(10, 100);
			for (int i = 0; i < owner.positiveFiles.size(); i++) {
				File file = owner.positiveFiles.get(i);
				// Null entries, missing paths and directories are skipped rather than renamed.
				if (file == null || !file.exists() || !file.isFile()) {
					continue;
				}
				String absPath = file.getAbsolutePath();
				if (absPath.endsWith(".zip")) {
					absPath = absPath.substring(0, absPath.length() - 4) + modifySeq + ".pzt.zip";
				} else if (absPath.endsWith(".2nd")) {
					absPath = absPath.substring(0, absPath.length() - 4) + modifySeq + ".pzt.2nd";
				} else {
					absPath += modifySeq + ".pzt";
				}
				File dstFile = new File(absPath);
				try {
					FileUtils.moveFile(file, dstFile);
				} catch (Throwable t) {
					LoggerFactory.getTraceLogger().error(LogUploader.TAG, "upload success to rename positive files", t);
				}
			}
		}
	}

	@Override
	public final void onFail(Code errCode, String message) {
		failCount++;

		/* 上传失败,只进行一次重试 */
		if (failCount == 1 && errCode != Code.NET_NOT_MATCH) { // 第一次上传失败，try again

			/* 返回错误码FILE_UPLOADING_RETRY */
			String logTag = this.message.toString();
			if (owner.callback != null) {
				this.message.append(", error count: ").append(failCount);
				this.message.append(", upload message: ").append(message);
				owner.callback.onFail(Code.FILE_UPLOADING_RETRY, logTag);
			}
			LoggerFactory.getTraceLogger().info(LogUploader.TAG, "uploadCoreForRetry wait 30s");
			// 休眠30s后重新上传
			SystemClock.sleep(TimeUnit.SECONDS.toMillis(30));
			// Passing this makes the next failure raise failCount to 2. That failure then takes
			// the else branch, so at most two attempts are made.
			owner.retryUpload(zipFile, this, params, logTag);
		} else {
			if (owner.callback != null) {
				this.message.append(", error count: ").append(failCount);
				this.message.append(", upload message: ").append(message);
				owner.callback.onFail(errCode, this.message.toString());
			}

			/* 上传失败，如果指定了存放文件，则把文件写过去。 */
			if (targetFile != null) {
				try {
					FileUtils.moveFile(zipFile, targetFile);
				} catch (Throwable e) {
					LoggerFactory.getTraceLogger().error(LogUploader.TAG, "upload error to move zip file", e);
				}
			}
			FileUtils.deleteFileNotDir(zipFile);
		}
	}
}
