/*
 * Status values that pair a result name, a text description and a numeric code, with lookups from
 * a code or a result name back to a constant. Both lookups fall back to UNKNOWN. Each constant's
 * fields have public setters, so a change is seen by every user of that constant and by later
 * lookups.
 */
package com.alipay.deviceid.tool.status;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 远端反馈备注类
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public enum ServerStatus {

	/**
	 * Constructor arguments run result, desc, code; each code is distinct, so getByCode matches at
	 * most one constant.
	 */
	SUCCESS("SUCCESS", "success", 0), FAILED("FAILED", "failed", -1), PARAM_ERROR("PARAM_ERROR", "invalid param", -2), APPKEY_ERROR(
			"APPKEY_ERROR", "invalid appkey", -3), PARAM_EXCEED_MAX_SIZE("PARAM_EXCEED_MAX_SIZE", "too large param size", -4), GENERATE_APDID_FAILED(
			"GENERATE_APDID_FAILED", "failed to generate apdid", -5), GENERATE_TOKEN_FAILED("GENERATE_TOKEN_FAILED", "failed to generate token", -6), GENERATE_EXACT_ID_FAILED(
			"GENERATE_EXACT_ID_FAILED", "failed to generate exactId", -7), REQUEST_DISCARDED("REQUEST_DISCARDED", "request is discarded", -8), ERROR("ERROR", "error", -98), EXCEPTION(
			"EXCEPTION", "exception", -99), RPC_SEND("RPC_SEND", "rpc_send", -100), RPC_CLIENT("RPC_CLIENT", "rpc_client", -101), UNKNOWN("UNKNOWN", "unknown", -999);

	private int code;
	private String desc;
	private String result;

	ServerStatus(String result, String desc, int code) {
		this.code = code;
		this.desc = desc;
		this.result = result;
	}

	/**
	 * 根据错误码查找枚举类
	 * 
	 * @param errcode
	 *            错误码
	 * @return ServerStatus 枚举类
	 */
	public static ServerStatus getByCode(int errcode) {
		// A linear scan over values(); for example -4 gives PARAM_EXCEED_MAX_SIZE and 5 gives
		// UNKNOWN.
		for (ServerStatus status : ServerStatus.values()) {
			if (status.getCode() == errcode) {
				return status;
			}
		}
		return ServerStatus.UNKNOWN;
	}

	public static ServerStatus getByResultCode(String errcode) {
		for (ServerStatus status : ServerStatus.values()) {
			// equals is called on errcode, so matching is case-sensitive and a null argument
			// throws NullPointerException instead of returning UNKNOWN.
			if (errcode.equals(status.getResult())) {
				return status;
			}
		}
		return ServerStatus.UNKNOWN;
	}

	@Override
	public final String toString() {
		// For example PARAM_ERROR prints "[-2,PARAM_ERROR,invalid param]".
		return "[" + code + "," + result + "," + desc + "]";
	}

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final String getDesc() {
		return desc;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final String getResult() {
		return result;
	}

	public final void setResult(String result) {
		this.result = result;
	}

}
