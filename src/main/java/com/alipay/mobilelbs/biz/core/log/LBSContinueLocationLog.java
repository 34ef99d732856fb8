/*
 * Builds and emits the continuous-location log record. The inherited printLog first adds
 * environment params to the shared behavor. This override then sets the seed id, caller, locating
 * time and success flag, and adds the location list, start and end timestamps and the four
 * counters. It sends the behavor event and writes a one-line trace summary built from the same ext
 * params. Instances are normally filled by LBSContinueResultParam.initContinueLocationLog before
 * printLog is called.
 */
package com.alipay.mobilelbs.biz.core.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.util.MonitorUtils;

/**
 * 连续定位链路的日志实体
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class LBSContinueLocationLog extends LBSLocationLog {
	/* 以下几个变量外层LBSLocationLog没有*/
	public long totalAccount = 0;
	public long successAccount = 0;
	public long failAccount = 0;
	public long dataErrorAccount = 0;
	public String locations = "";
	public String start_timestamp = "";
	public String end_timestamp = "";

	/**
	 * Replaces the base class's empty seed id, so behavor events from this class carry the
	 * continuous-location seed.
	 */
	public LBSContinueLocationLog() {
		super();
		this.seedId = "LBS_CONTINUE";
	}
	
	@Override
	public void printLog() {
		// Runs first so the base environment params are already on behavor when the event is sent
		// and when the summary reads them back.
		super.printLog();
		
		/*MDAP日志打印*/
		behavor.setSeedID(this.seedId);
		behavor.setParam1(bizType);//调用方业务类型
		behavor.setParam2(locatingInterval);//定位耗时
		behavor.setParam3(isLocationSuccess);//定位是否成功
		
		behavor.addExtParam("locations", locations);//定位到的数据数组
		behavor.addExtParam("startup_timestamp", start_timestamp);
		behavor.addExtParam("end_timestamp", end_timestamp);
		
		// The counters are longs turned into strings here, so an unset counter logs as "0".
		behavor.addExtParam("totalAccount", String.valueOf(totalAccount));//定位的总次数
		behavor.addExtParam("successAccount", String.valueOf(successAccount));//定位成功的次数
		behavor.addExtParam("failAccount", String.valueOf(failAccount));//定位失败的次数
		behavor.addExtParam("dataErrorAccount", String.valueOf(dataErrorAccount));//定位返回数据有异常的次数
		
		LoggerFactory.getBehavorLogger().event(null, behavor);
		
		/*日志详情*/
		StringBuilder result = new StringBuilder("lbs_mdap_cont");
		result.append(", ").append("seedID: ").append(seedId); 
		result.append(", ").append("businessCaller: ").append(bizType); 
		result.append(", ").append("locatingInterval: ").append(locatingInterval); 
		result.append(", ").append("isLocationSuccess: ").append(isLocationSuccess);
		// Copies the behavor's ext params into the summary, including those the base printLog
		// added.
		MonitorUtils.fillBufferWithParams(result, behavor.getExtParams(), null);
		LoggerFactory.getTraceLogger().info("LBSLocationLog", result.toString());
	}
}
