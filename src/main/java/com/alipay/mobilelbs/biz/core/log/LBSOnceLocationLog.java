/*
 * Builds and emits the single-location log record. After the base printLog adds the shared
 * environment params, this override sets the seed id, caller, total time and success flag. It then
 * adds the location and reverse-geocoding fields, plus device and network details. The behavor
 * event is sent only when the timing fields pass a range check, while the trace summary is written
 * either way. Fields are normally filled by LBSOnceResultParam.initOnceLocationLog, which stores
 * numbers as decimal strings that the check parses back.
 */
package com.alipay.mobilelbs.biz.core.log;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.mobile.monitor.util.NetUtils;
import com.alipay.mobilelbs.biz.core.location.LBSLogUtil;
import com.amap.api.location.AMapLocation;

/**
 * 单次定位链路的日志
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class LBSOnceLocationLog extends LBSLocationLog {
	public String totalInterval;//总耗时
	/**
	 * Read only through the LBSLogUtil helpers in printLog, and null when the result param held no
	 * location.
	 */
	public AMapLocation aMapLocation;
	
	/*以下是点位额外信息*/
	public String latitude;
	public String longitude;
	public String horizontalAccuracy;
	public String timestamp;
	public String locationmode;//定位服务类型:GPS、lbs、vir、cache、idle
	public String iscontinius;//是否连续定位，T：连续定位，F：单次定位
	public String isRectify;//是否纠偏
	public String isCompensation;//是否api接入的时候强制使用逆地理编码补充地理位置
	public String serviceType;//定位服务类型
	public String reGeoCodeSuccess;//逆地理编码结果
	public String reGeoCodeMode;//逆地理编码服务mode
	public String reGeoCodeLevel;//逆地理编码服务level
	public String sdkFlag;//是否是静默
	public String isTimeout;//是否有超时时间
	public String isService;//是否是用户的主动测试定位
	public String timeoutValue;//超时时间
	public String cacheTimeValue;//缓存时间
	public String reGeoCodeAdcode;//城市码

	/**
	 * Replaces the base class's empty seed id, so events from this class carry the single-location
	 * seed.
	 */
	public LBSOnceLocationLog() {
		super();
		this.seedId = "AP_LOCATION_PERFORMANCE";
	}
	@Override
	public void printLog() {
		super.printLog();
		/*MDAP日志打印*/
		behavor.setSeedID(this.seedId);
		behavor.setParam1(bizType);//调用方业务类型
		// Param2 holds the total time here, and locatingInterval goes into the ext params below.
		// The continuous log puts locatingInterval in param2 instead.
		behavor.setParam2(totalInterval);//总耗时
		behavor.setParam3(isLocationSuccess);//定位是否成功
		
		/*logItem*/
		behavor.addExtParam("latitude", latitude);
		behavor.addExtParam("longitude", longitude);
		behavor.addExtParam("timestamp", timestamp);
		behavor.addExtParam("horizontalAccuracy", horizontalAccuracy);
		behavor.addExtParam("locationmode", locationmode);
		behavor.addExtParam("iscontinius",iscontinius);
		behavor.addExtParam("locatingInterval", locatingInterval);
		behavor.addExtParam("isRectify", isRectify);
		behavor.addExtParam("isCompensation", isCompensation);
		behavor.addExtParam("serviceType", serviceType);
		
		behavor.addExtParam("cacheTimeValue", cacheTimeValue);//缓存时间
		behavor.addExtParam("timeoutValue", timeoutValue);//超时时间
		behavor.addExtParam("reGeoCodeSuccess", reGeoCodeSuccess);//逆地理是否成功
		behavor.addExtParam("reGeoCodeMode", reGeoCodeMode);//逆地理的数据来源
		behavor.addExtParam("reGeoCodeLevel", reGeoCodeLevel);//逆地理编码服务level
		behavor.addExtParam("reGeoCodeAdcode", reGeoCodeAdcode);//城市码
		behavor.addExtParam("sdkFlag", sdkFlag);//是否是静默
		behavor.addExtParam("isTimeout",isTimeout);
		behavor.addExtParam("isService",isService);
		
		/*额外添加的*/
		behavor.addExtParam("locationType", LBSLogUtil.getLocationErrorCode(aMapLocation));//定位结果返回来源
		behavor.addExtParam("locationDetail", LBSLogUtil.getShortLocationDesc(aMapLocation));//定位结果详情
		behavor.addExtParam("gpsStatus", LBSLogUtil.getLocationSourceCode(aMapLocation));//gps状态
		behavor.addExtParam("ssid", LBSLogUtil.getSsid());// ssid
		behavor.addExtParam("cellInfoState", LBSLogUtil.getCellInfoState());// 基站信息状态
		behavor.addExtParam("qosLevel", LBSLogUtil.getQosLevel2());
		behavor.addExtParam("mcc", LBSLogUtil.getMcc());
		behavor.addExtParam("romVersion", LoggerFactory.getDeviceProperty().getRomVersion());
		behavor.addExtParam("phoneBrand", LoggerFactory.getDeviceProperty().getBrandName());
		behavor.addExtParam("displayId", LoggerFactory.getDeviceProperty().getDisplayID());
		behavor.addExtParam("phoneFinger", LoggerFactory.getDeviceProperty().getFingerPrint());
		behavor.addExtParam("network", NetUtils.getNetworkTypeOptimized());

		
		/* 耗时异常的数据不上报 */
		if (!TextUtils.isEmpty(locatingInterval) && !TextUtils.isEmpty(totalInterval)) {
			try {
				long locatingIntervalLong = Long.parseLong(locatingInterval);
				long totalIntervalLong = Long.parseLong(totalInterval);
				if (locatingIntervalLong>=0 && locatingIntervalLong<31000L && totalIntervalLong>=0 && totalIntervalLong<76000L) {//说明时间可取
					LoggerFactory.getBehavorLogger().event(null, behavor);
				} else {
					// Out-of-range timings drop the event, and only an error trace is written.
					LoggerFactory.getTraceLogger().error("LBSLocationLog", "lbs_mdap_once: 为什么走到a不埋点，求好心人把我丢给张三");
				}
			} catch(Throwable exp){
				// A non-numeric timing string makes parseLong throw, so the event is dropped and
				// the exception is traced.
				LoggerFactory.getTraceLogger().error("LBSLocationLog", "lbs_mdap_once: 为什么走到b不埋点，求好心人把我丢给张三", exp);
			}
		} else {
			LoggerFactory.getBehavorLogger().event(null, behavor);
		}
		
		/*日志详情*/
		StringBuilder result = new StringBuilder("lbs_mdap_once");
		result.append(", ").append("seedID: ").append(seedId); 
		result.append(", ").append("businessCaller: ").append(bizType); 
		result.append(", ").append("totalInterval: ").append(totalInterval); 
		result.append(", ").append("isLocationSuccess: ").append(isLocationSuccess); 
		// The summary is written whether or not the event was sent, so dropped records still show
		// in the trace log with all their ext params.
		MonitorUtils.fillBufferWithParams(result, behavor.getExtParams(), null);
		LoggerFactory.getTraceLogger().info("LBSLocationLog", result.toString());
	}
}
