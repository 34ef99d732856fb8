/*
 * Formats the current time in the default time zone as a 17-digit year-to-millisecond stamp,
 * creating a new SimpleDateFormat on each call.
 */
package com.alipay.xmedia.common.biz.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class DateUtil {
	public static String getCurrentDateFormat(){
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}
}
