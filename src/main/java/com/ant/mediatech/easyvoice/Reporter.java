/*
 * Holds one report: its string fields, the callback that receives them, and whether notifyEvent
 * has already handled it.
 */
package com.ant.mediatech.easyvoice;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * function:class represents a single report
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", ExportJarName = "unknown", Product = "刷脸业务")
public class Reporter {
	public Map<String, String> reportMap;
	public ReportCallback reportCallback = null;
	public Boolean sendFlag = false;

}
