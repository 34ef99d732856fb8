/*
 * Collects the SDK's integer result and error codes as constants and turns any code into a display
 * string. A nested enum of detection-stage errors pairs each negative code with a snake_case
 * message key. Both lookup methods first give 支Asm a chance to supply the result through
 * PatchProxy, and run their own body only when no result is supported.
 */
package com.alipay.iot.sdk.utils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 错误码说明类
 */

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ErrorCode {
	/** 调用成功 */
	public static final int SDK_INTERFACE_RESULT_SUCCESS = 0;

	/** 调用失败 */
	public static final int SDK_INTERFACE_RESULT_ERROR = -1;

	/** 未知错误 */
	public static final int LOCAL_UNKNOWN_ERROR = -101;

	/** 操作无异常 */
	public static final int LOCAL_NO_ERROR = 0;

	/** 安全组件未激活 */
	public static final int LOCAL_SDK_NOT_ACTIVE_ERROR = -102;

	/** 未知IPC异常 */
	public static final int UNKNOWN_IPCERR = -1001;

	/**
	 * Null by default; when set, getReadableErrorMessage routes its call through PatchProxy before
	 * doing its own formatting.
	 */
	public static ChangeQuickRedirect 支Asm;

	/**
	 * 根据异常码，返回可读的错误信息。
	 * 
	 * @param errorCode 异常码
	 * @return 对应异常码的错误信息
	 */
	public static String getReadableErrorMessage(int errorCode) {
	    if (支Asm != null) {
	        PatchProxyResult result = PatchProxy.proxy(new Object[] { errorCode }, null, 支Asm, true,
	                "getReadableErrorMessage(int)", new Class[] { int.class }, String.class);
	        if (result.isSupported) {
	            return (String) result.result;
	        }
	    }
		// There is no table lookup here: every code, known or not, is wrapped the same way, so
		// -102 yields "Alipay Iot SDK(-102)".
		return "Alipay Iot SDK(" + errorCode + ")";
	}

	/**
	 * SDK检测阶段的错误码，包含错误码及其字面量
	 */
	@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
	public enum DetectionErrorCode {
		/** sdk的配置文件读写错误 */
		LOCAL_SDK_CONFIG_FILE_IO_ERROR(-103, "sdk_config_file_error"),

		/** service app未安装 */
		LOCAL_SERVICE_NOT_INSTALL_ERROR(-201, "sdk_service_not_install"),
		/** service app安装路径错误 */
		LOCAL_SERVICE_INSTALL_PATH_ERROR(-202, "sdk_service_install_error"),
		/** service app签名错误 */
		LOCAL_SERVICE_SIGN_ERROR(-203, "sdk_service_sign_error"),
		/** profile签名错误 */
		LOCAL_PROFILE_SIGN_ERROR(-204, "sdk_profile_sign_error"),

		/** master app未安装 */
		LOCAL_MASTER_NOT_INSTALL_ERROR(-211, "sdk_master_not_install"),
		/** master app安装路径错误 */
		LOCAL_MASTER_INSTALL_PATH_ERROR(-212, "sdk_master_install_error"),

		/** profile信息错误 */
		LOCAL_PROFILE_INFO_ERROR(-221, "sdk_profile_info_error"),
		;

		public static ChangeQuickRedirect 支Asm;

		/**
		 * Both fields are final, so a constant's code and message pair never changes.
		 */
		private DetectionErrorCode(int value, String message) {
			this.value = value;
			this.message = message;
		}

		/**
		 * 获取错误码
		 * @return 错误码
		 */
		public final int value() {
			return value;
		}

		/**
		 * 获取错误码字面量
		 * @return 错误码的字面量
		 */
		public final String message() {
			return message;
		}

		/**
		 * 获取错误码字面量
		 * @param value int类型错误码枚举
		 * @return 错误码的字面量
		 */
		public static String message(int value) {
		    if (支Asm != null) {
		        PatchProxyResult result = PatchProxy.proxy(new Object[] { value }, null, 支Asm, true,
		                "message(int)", new Class[] { int.class }, String.class);
		        if (result.isSupported) {
		            return (String) result.result;
		        }
		    }
			// Scans all constants in order; the codes are distinct, so at most one matches, e.g.
			// -201 returns "sdk_service_not_install".
			for (DetectionErrorCode code : DetectionErrorCode.values()) {
				if (code.value() == value) {
					return code.message();
				}
			}

			// Codes outside the enum, such as 0 or -101, produce an empty string rather than null.
			return "";
		}

		private final int value;
		private final String message;
	}
}
