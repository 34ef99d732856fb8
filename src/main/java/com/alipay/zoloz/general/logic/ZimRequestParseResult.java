/*
 * Plain mutable record that collects values read from a parsed request reply: return code, message
 * and sub-code, tokens and ids, factor text and type with a mobile or ID-card state, a JSON array
 * of extras, and several flags. Every field is public and unchecked, so callers set and read them
 * directly. Only mobile and factorType start at non-zero defaults.
 */
package com.alipay.zoloz.general.logic;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product ="业务组件")
public class ZimRequestParseResult {

	public Mobile mobile;

	public JSONArray extras;

	public String action;

	public String result;

	public String retcode;

	public String retMessage;

	public String retSubCode;

	public String ftoken;

	public String factorText;

	public int factorType;

	public String faceVerifyResult;

	public boolean authConfirm;

	public boolean needQueryDataPlugin;

	public String logInfo;

	public String zimId;

	public String authToken;

	public String cloudApdid;

	public boolean allowFullAssistVerify;

	/** The pay switch of the face-init solution, as the parsers copy it. */
	public String dataPluginInfo;

	/**
	 * mobile starts at MOBILE_INVALID instead of null and factorType at 1 instead of 0, so a reply
	 * that never sets them still reads as an invalid mobile state with factor type 1.
	 */
	public ZimRequestParseResult() {
		mobile = Mobile.MOBILE_INVALID;
		factorType = 1;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ZimRequestParseResult{");
		sb.append("mobile='").append(mobile).append('\'');
		sb.append(", action='").append(action).append('\'');
		sb.append(", result='").append(result).append('\'');
		sb.append(", retcode='").append(retcode).append('\'');
		sb.append(", retmessage='").append(retMessage).append('\'');
		sb.append(", retSubCode='").append(retSubCode).append('\'');
		sb.append(", ftoken='").append(ftoken).append('\'');
		sb.append(", factorText='").append(factorText).append('\'');
		sb.append(", factorType='").append(factorType).append('\'');
		sb.append(", faceVerifyResult='").append(faceVerifyResult).append('\'');
		sb.append(", authConfirm='").append(authConfirm).append('\'');
		sb.append(", needQueryDataPlugin='").append(needQueryDataPlugin).append('\'');
		sb.append(", logInfo='").append(logInfo).append('\'');
		sb.append(", zimId='").append(zimId).append('\'');
		sb.append(", authToken='").append(authToken).append('\'');
		sb.append(",allowFullAssistVerify=").append((String) null).append('\'');
		sb.append('}');
		return sb.toString();
	}

	@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product ="业务组件")
	public enum Mobile {
		MOBILE_INVALID,
		MOBILE_0,
		MOBILE_4,
		MOBILE_11,
		FACTOR_NO,
		IDCARD_4,
		IDCARD_18
	}

}
