/*
 * Accumulates the state of a continuous-location run: time bounds, success, failure, total and
 * error counts, caller, error code and the located points as one string. initContinueLocationLog
 * turns this state into an LBSContinueLocationLog, whose printLog emits the record. By default the
 * call is marked as not H5 and not successful.
 */
package com.alipay.mobilelbs.biz.core.model;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobilelbs.biz.core.log.LBSContinueLocationLog;

import java.io.Serializable;

/**
 * 连续定位链路的过程信息
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class LBSContinueResultParam implements Serializable {
	/**
	 * The start and end times are copied into the log with String.valueOf, so an unset time logs
	 * as "0".
	 */
	public long mStartTime = 0;
	public long mEndTime = 0;

	public long mSucCount = 0;
	public long mFailCount = 0;
	public long mTotalCount = 0;
	public long mErrorAccount = 0;

	public String isH5 = "F";// 是否h5调用
	public String mBizType = "";// 调用业务类型
	public String mErrorCode = "";// 错误码
	public String isLocationSuccess = "F";// 定位是否成功


	public String mLocationListStr = "";
	public String mLocatingInterval = "";



	/**
	 * 生成连续定位日志
	 */
	public LBSContinueLocationLog initContinueLocationLog() {
		// Each call creates a new log and copies values into it. Later changes to this object do
		// not reach a log that was already built.
		LBSContinueLocationLog result = new LBSContinueLocationLog();
		result.bizType = mBizType;
		result.locatingInterval = mLocatingInterval;
		result.isLocationSuccess = isLocationSuccess;
		result.locations = mLocationListStr;
		result.start_timestamp = String.valueOf(mStartTime);
		result.end_timestamp = String.valueOf(mEndTime);
		result.errorcode = mErrorCode;
		result.isH5 = isH5;
		result.totalAccount = mTotalCount;
		result.successAccount = mSucCount;
		result.failAccount = mFailCount;
		result.dataErrorAccount = mErrorAccount;
		return result;
	}
}
