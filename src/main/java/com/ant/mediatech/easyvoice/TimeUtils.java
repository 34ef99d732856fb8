/*
 * Rate-limits plays. timeCheck returns false when called again within minIntervalMs of the last
 * allowed call, and records the time only when the call is allowed.
 */
package com.ant.mediatech.easyvoice;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.mediatech.easyvoice.logger.Log;

/** 
 * function: when time interval is less than minIntervalMs, do not play
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", ExportJarName = "unknown", Product = "刷脸业务")
public class TimeUtils {
	
	private static final String TAG = "EasyVoice";
	
	protected static boolean useTimeFlag = false;
	
	private static long lastPlayTime = 0;
	private static long baseTime = 0;
	private static long minIntervalMs = 5;  // 5ms
	
	protected static boolean timeCheck() {
		Log.i(TAG, "timeCheck --> into timeCheck, timeDiff is " + minIntervalMs + "ms");
		boolean flag = true;
		long nowTime = System.currentTimeMillis();
		// Example: last allowed 1000 and now 1003 gives 3 < 5, so the call is rejected and
		// lastPlayTime stays 1000. If the clock reads equal or earlier than the last time, the
		// call is allowed and resets the timestamp.
		if (nowTime > lastPlayTime && nowTime - lastPlayTime < minIntervalMs) {
			flag = false;
			Log.e(TAG, "timeCheck --> use play too often");
		} else {
			Log.i(TAG, "timeCheck --> time is allowed");
			lastPlayTime = nowTime;
		}
		return flag;
	}
}
