package com.sollerio.devsdk.config;

import com.alipay.mobile.framework.MpaasClassInfo;

public class Constant {
	/**
	 * 文件加载方式
	 * 
	 */
	@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")// 文件加载方式

	public enum FileLoadStyle {
		FileIndex, // 文件下标
		RowIndex, // 行下标
		Memory, // 内存加载
		/**
		 * None stands for no loading style at all.
		 */
		None // 无
	}

	/**
	 * 文件夹类型
	 * 
	 */
	@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")// 文件夹类型

	public enum FileStyle {
		/**
		 * All paths are absolute and fixed. Every folder except Safe lies under Root's path, and the
		 * log and record folders sit in its note subfolder. Safe uses /mnt/private, outside Root's
		 * tree.
		 */
		Admi("操作日志文件夹", "/mnt/sdcard/weds/kq42/note/admi"), // 操作日志
		Archives("档案文件夹", "/mnt/sdcard/weds/kq42/note/archives"), // 档案
		Finger("指纹文件夹", "/mnt/sdcard/weds/kq42/note/finger"), // 指纹
		Photo("案照文件夹", "/mnt/sdcard/weds/kq42/note/photo"), // 案照
		Frame("拍照文件夹", "/mnt/sdcard/weds/kq42/note/frame"), // 帧照
		Record("记录文件夹", "/mnt/sdcard/weds/kq42/note/record"), // 记录
		Safe("掉电文件夹", "/mnt/private"), // 掉电
		Root("系统文件夹", "/mnt/sdcard/weds/kq42"), // 系统

		Image("宣传片文件夹", "/mnt/sdcard/weds/kq42/pictures"), // 宣传片
		Media("视频资源", "/mnt/sdcard/weds/kq42/vedio"); // 视频资源

		private String fileDescription;
		private String filePath;

		FileStyle(String fileDescription, String filePath) {
			this.fileDescription = fileDescription;
			this.filePath = filePath;
		}

		public String getfileDescription() {
			return this.fileDescription;
		}

		public String getfilePath() {
			return this.filePath;
		}
	}
}
