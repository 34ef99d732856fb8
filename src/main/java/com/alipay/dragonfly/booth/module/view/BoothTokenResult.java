/*
 * Holds the result of a booth token request: a success flag, the token, sub code and message, RPC
 * trace id and request bundle. Strings default to empty.
 */
package com.alipay.dragonfly.booth.module.view;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * boothToken请求返回信息
 *
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BoothTokenResult {
	public boolean result = false;
	public String  boothToken = "";
	public String  subCode = "";
	public String  subMsg = "";
	public String  rpcTraceid = "";
	public Bundle  requestInfo = null;
}
