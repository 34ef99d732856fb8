/*
 * Collects the state of one location request: caller, modes, reverse-geocoding result, timings,
 * flags, and the raw and converted locations. initOnceLocationLog turns this state into an
 * LBSOnceLocationLog. It renders the numeric and boolean fields as strings and takes the
 * coordinates only from the converted LBSLocation, while the raw location is passed through for
 * LBSLogUtil lookups.
 */
package com.alipay.mobilelbs.biz.core.model;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobilelbs.biz.core.log.LBSOnceLocationLog;
import com.amap.api.location.AMapLocation;

import java.io.Serializable;

/**
 *单次定位的过程信息
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class LBSOnceResultParam implements Serializable {
	public String mBizType = "";// 调用业务类型
	public String isH5 = "F";// 是否h5调用
	public String mServiceType = "1";// 定位服务类型
	public String mLocationMode = "lbs";// 定位服务类型:GPS、lbs、vir、cache、idle
	public String isContinous = "F";// 是否连续定位
	public String isRectify = "F";// 是否做过偏移纠正
	public String isCompensation = "F";// 是否api接入的时候强制使用逆地理编码补充地理位置
	public String mReGeoCodeSuccess = "F";// 记录逆地理编码是否成功
	public String mReGeoCodeMode = "";// 逆地理编码服务mode
	/**
	 * Rendered with String.valueOf, so an unset level logs as "0".
	 */
	public int mReGeoCodeLevel = 0;// 逆地理编码服务level
	public String mReGeoCodeAdcode = "";// 用来记录城市码
	public String mErrorCode = "";// 错误码
	public String isLocationSuccess = "F";// 定位是否成功
	public String mSdkFlag = "F";// 是否是静默

	/**
	 * Rendered as "T" or "F" in the log's isTimeout field.
	 */
	public boolean mTimeOut = false;// 是否超时时间

	/**
	 * Both timings become decimal strings that the log's printLog parses and range-checks before
	 * sending. For example, a locating time of 40000 here drops the event.
	 */
	public long mLocatingInterval = 0;// 单次定位的耗时
	public long mTotalInterval = 0;// 总耗时
	public String mIsService = "T";// 是否是用户的主动测试定位

	public long mCacheTimeValue = 0;// 缓存时间
	public long mTimeoutValue = 0;// 超时时间

	/**
	 * Handed to the log unchanged for its LBSLogUtil lookups, and it may stay null.
	 */
	public AMapLocation mAMapLocation;// 定位得到的location
	public LBSLocation mLBSLocation;// 转换后的标准location

	/**
	 * 生成单次定位日志
	 */
	public LBSOnceLocationLog initOnceLocationLog(){
		LBSOnceLocationLog result = new LBSOnceLocationLog();
		result.bizType = mBizType;
		result.isH5 = isH5;
		
		result.errorcode = mErrorCode;
		// String.valueOf on a long never returns an empty string. Logs built here therefore go
		// through the timing range check in printLog, unless their fields are changed afterwards.
		result.locatingInterval = String.valueOf(mLocatingInterval);
		result.isLocationSuccess = isLocationSuccess;
		
		result.locationmode = mLocationMode;
		result.iscontinius = isContinous;
		result.reGeoCodeSuccess = mReGeoCodeSuccess;
		result.isRectify = isRectify;
		result.isCompensation = isCompensation;
		result.serviceType = mServiceType;
		result.reGeoCodeMode = mReGeoCodeMode;
		result.reGeoCodeLevel = String.valueOf(mReGeoCodeLevel);
		result.reGeoCodeAdcode = mReGeoCodeAdcode;
		
		result.totalInterval = String.valueOf(mTotalInterval);
		result.sdkFlag = mSdkFlag;
		result.isTimeout = mTimeOut? "T" : "F";
		result.aMapLocation = mAMapLocation;
		result.isService = mIsService;
		result.timeoutValue = String.valueOf(mTimeoutValue);
		result.cacheTimeValue = String.valueOf(mCacheTimeValue);
		
		// Without a converted location, latitude, longitude, accuracy and timestamp are logged as
		// empty strings rather than null.
		if (mLBSLocation != null) {
			result.latitude = String.valueOf(mLBSLocation.getLatitude());
			result.longitude = String.valueOf(mLBSLocation.getLongitude());
			result.horizontalAccuracy = String.valueOf(mLBSLocation.getAccuracy());
			result.timestamp = String.valueOf(mLBSLocation.getLocationtime());
		} else {
			result.latitude = "";
			result.longitude = "";
			result.horizontalAccuracy = "";
			result.timestamp = "";
		}
		
		return result;
	}

}
