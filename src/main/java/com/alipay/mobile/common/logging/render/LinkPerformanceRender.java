/*
 * Builds full-link performance records that start with "D-LM" and end with "$$", with fields
 * appended in a fixed order. buildCommonPerfLog reads a Wire Message through
 * LinkTransactionService.getFieldMap, which is keyed by field tag; the static ints name common
 * tags 1 to 7, and every tag above 7 is appended at the end in order. buildFullLinkPerfLog writes
 * the same header with a fixed "fulllink" biz type and blank trace, SPM and tag fields, then
 * appends the merged message. Both paths write a sample rate that is the smaller of the strategy
 * rate and the business rate, and fall back to 1000.
 */
package com.alipay.mobile.common.logging.render;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.fulllink.msg.FieldInfo;
import com.alipay.mobile.common.logging.api.DeviceInfo;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LogEvent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.abtest.AbtestInfoGetter;
import com.alipay.mobile.common.logging.helper.DeviceHWRenderHelper;
import com.alipay.mobile.common.logging.process.LinkTransactionService;
import com.alipay.mobile.common.logging.strategy.LogStrategyManager;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;

import java.util.Map;

/**
 * fulllink perf渲染类
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class LinkPerformanceRender extends BaseRender {
	
	//公共字段id
	public static int bizTypeKey = 1;
	/**
	 * These tag numbers are read on every render, so changing a value changes which map entry
	 * feeds that field.
	 */
	public static int sequenceNumber = 2;
	public static int traceId = 3;
	public static int spmId = 4;
	public static int eventTag = 5;
	public static int extraInfo = 6;
	/**
	 * Tag 7 is the last common field; tags 8 and higher count as business fields in the tail loop.
	 */
	public static int sampleRateByBiz = 7;

	public LinkPerformanceRender(LogContext logContext) {
		super(logContext);
	}

	/**
	 * Returns null for a null entity or an empty field map. It expects entries for tags 2 through
	 * 7, since those are read without a null check.
	 */
	public final String buildCommonPerfLog(Message entity) {
		if (entity == null) {
			return null;
		}
		
		Map<Integer, FieldInfo> entityFields = LinkTransactionService.getFieldMap(entity);
		if(entityFields == null || entityFields.size() == 0){
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("D-LM");

		// modelId , logType 'c' iap
		LoggingUtil.appendParam(sb, "c");
		//biztype
		String bizType = LinkTransactionService.getBizTypeFromMessage(entity);
		// The sequence written next is the stored value plus one (stored 0 writes "1"); the same
		// plus-one value is the level passed to getCommonSampleRate.
		LoggingUtil.appendParam(sb, bizType);
		//sequence
		LoggingUtil.appendParam(sb, "" + (entityFields.get(sequenceNumber).intValue + 1));
		//version
		LoggingUtil.appendParam(sb, "1");
		//eventtime
		LoggingUtil.appendParam(sb, LoggingUtil.getNowTime());
		//appId
		LoggingUtil.appendParam(sb, logContext.getProductId());
		//appver
		LoggingUtil.appendParam(sb, logContext.getProductVersion());
		//alipayVersion
		LoggingUtil.appendParam(sb, logContext.getProductVersion());
		//channelId
		LoggingUtil.appendParam(sb, logContext.getChannelId());
		//sourceId
		LoggingUtil.appendParam(sb, logContext.getSourceId());
		//hotPatch
		LoggingUtil.appendParam(sb, logContext.getHotpatchVersion());
		//productId
		LoggingUtil.appendParam(sb, "");
		//userId
		LoggingUtil.appendParam(sb, logContext.getUserId());
		//sessionId
		LoggingUtil.appendParam(sb, logContext.getSessionId());
		//traceId
		LoggingUtil.appendParam(sb, entityFields.get(traceId).stringValue);
		//spmId
		LoggingUtil.appendParam(sb, entityFields.get(spmId).stringValue);
		//seedId
		String seedId = "";
        // seedId stays "" when there is no getter, the SPM ID is empty, the lookup returns empty,
        // or anything throws.
        AbtestInfoGetter abtestInfoGetter = logContext.getAbtestInfoGetter();
        try{
            String spmIdStr = entityFields.get(spmId).stringValue;
            if(abtestInfoGetter != null && !TextUtils.isEmpty(spmIdStr)){
                seedId = abtestInfoGetter.getLogForSpmID(spmIdStr);
                if(TextUtils.isEmpty(seedId)){
                    seedId = "";
                }
            }
        }catch(Throwable e){}
		LoggingUtil.appendParam(sb, seedId);
		//tag
		LoggingUtil.appendParam(sb, entityFields.get(eventTag).stringValue);
		//sampleRate: 取交集
		LoggingUtil.appendParam(sb, String.valueOf(getCommonSampleRate(entityFields)));
		//tid
		LoggingUtil.appendParam(sb, "");
		//ver
		LoggingUtil.appendParam(sb, logContext.getClientId());
		//deviceId
		LoggingUtil.appendParam(sb, logContext.getDeviceId());
		//extVal
		LoggingUtil.appendParam(sb, entityFields.get(extraInfo).stringValue);
		//brand
		LoggingUtil.appendParam(sb, Build.MANUFACTURER);
		//model
		LoggingUtil.appendParam(sb, Build.MODEL);
		//osVersion
		LoggingUtil.appendParam(sb, Build.VERSION.RELEASE);
		//nettype
		LoggingUtil.appendParam(sb, NetUtil.getNetworkTypeOptimized(logContext.getApplicationContext()));
		//language
		LoggingUtil.appendParam(sb, logContext.getLanguage());
		//resolution
		LoggingUtil.appendParam(sb, DeviceInfo.getInstance(logContext.getApplicationContext()).getResolution());
		//infoType
		String cpu_memory = String.valueOf(DeviceHWRenderHelper.getNumCoresOfCPU())
		+ "-" + String.valueOf(DeviceHWRenderHelper.getCPUMaxFreqMHz())
		+ "-" + String.valueOf(DeviceHWRenderHelper.getTotalMem(logContext.getApplicationContext()));
		// Joined as cores-maxMHz-totalMem, for example 8 cores at 2400 MHz gives "8-2400-"
		// followed by the total memory value.
		LoggingUtil.appendParam(sb, cpu_memory);
		//rpcId
		LoggingUtil.appendParam(sb, nextSequence());
		
        // Tags must run without gaps from 8 up to the map size; for example, a size of 10 appends
        // tags 8, 9 and 10.
        for(int i =sampleRateByBiz + 1; i <= entityFields.size(); i++){
        	LoggingUtil.appendParam(sb, entityFields.get(i).stringValue);
        }
		
		// Only the record length is logged here, not its content.
		LoggerFactory.getTraceLogger().info("LinkTransactionService", "commonPB_perf: " + sb.length());
		
		sb.append("$$");
		
		String ret = sb.toString();

		return ret;
	}
	
	/**
	 * Returns null only for a null mergedMessage; the sequence is fixed at "2" and seedId is
	 * always empty.
	 */
	public final String buildFullLinkPerfLog(String mergedMessage, int sampleRate) {
		if (mergedMessage == null) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("D-LM");

		// modelId , logType 'c' iap
		LoggingUtil.appendParam(sb, "c");
		//biztype
		LoggingUtil.appendParam(sb, "fulllink");
		//sequence
		LoggingUtil.appendParam(sb, "2");
		//version
		LoggingUtil.appendParam(sb, "1");
		//eventtime
		LoggingUtil.appendParam(sb, LoggingUtil.getNowTime());
		//appId
		LoggingUtil.appendParam(sb, logContext.getProductId());
		//appver
		LoggingUtil.appendParam(sb, logContext.getProductVersion());
		//alipayVersion
		LoggingUtil.appendParam(sb, logContext.getProductVersion());
		//channelId
		LoggingUtil.appendParam(sb, logContext.getChannelId());
		//sourceId
		LoggingUtil.appendParam(sb, logContext.getSourceId());
		//hotPatch
		LoggingUtil.appendParam(sb, logContext.getHotpatchVersion());
		//productId
		LoggingUtil.appendParam(sb, "");
		//userId
		LoggingUtil.appendParam(sb, logContext.getUserId());
		//sessionId
		LoggingUtil.appendParam(sb, logContext.getSessionId());
		//traceId
		LoggingUtil.appendParam(sb, "");
		//spmId
		LoggingUtil.appendParam(sb, "");
		//seedId
		String seedId = "";
		LoggingUtil.appendParam(sb, seedId);
		//tag
		LoggingUtil.appendParam(sb, "");
		//sampleRate: 取交集
		LoggingUtil.appendParam(sb, String.valueOf(getFullLinkSampleRate(sampleRate)));
		//tid
		LoggingUtil.appendParam(sb, "");
		//ver
		LoggingUtil.appendParam(sb, logContext.getClientId());
		//deviceId
		LoggingUtil.appendParam(sb, logContext.getDeviceId());
		//extVal
		LoggingUtil.appendParam(sb, "");
		//brand
		LoggingUtil.appendParam(sb, Build.MANUFACTURER);
		//model
		LoggingUtil.appendParam(sb, Build.MODEL);
		//osVersion
		LoggingUtil.appendParam(sb, Build.VERSION.RELEASE);
		//nettype
		LoggingUtil.appendParam(sb, NetUtil.getNetworkTypeOptimized(logContext.getApplicationContext()));
		//language
		LoggingUtil.appendParam(sb, logContext.getLanguage());
		//resolution
		LoggingUtil.appendParam(sb, DeviceInfo.getInstance(logContext.getApplicationContext()).getResolution());
		//infoType
		String cpu_memory = String.valueOf(DeviceHWRenderHelper.getNumCoresOfCPU())
		+ "-" + String.valueOf(DeviceHWRenderHelper.getCPUMaxFreqMHz())
		+ "-" + String.valueOf(DeviceHWRenderHelper.getTotalMem(logContext.getApplicationContext()));
		LoggingUtil.appendParam(sb, cpu_memory);
		//rpcId
		LoggingUtil.appendParam(sb, nextSequence());
		
		// The merged message comes after the rpcId field, and the whole record is logged before
		// the end marker is added.
		LoggingUtil.appendMergeParam(sb, mergedMessage);
		
		LoggerFactory.getTraceLogger().info("LinkTransactionService", "fulllink_perf: " + sb.toString());
		
		sb.append("$$");
		
		String ret = sb.toString();

		return ret;
	}
	
	/**
	 * Takes the smaller of the business rate (tag 7) and the strategy rate for the biz type at
	 * level sequence plus one; for example, ours 500 and biz 200 give 200. A negative rate, a
	 * missing tag or a non-numeric strategy string gives 1000.
	 */
	private static int getCommonSampleRate(Map<Integer, FieldInfo> commonEntityFields) {
		try {
			int sampleRateByBiz = commonEntityFields.get(LinkPerformanceRender.sampleRateByBiz).intValue;
			int sampleRateOurs = Integer.valueOf(LogStrategyManager.getInstance().getHitTestRate(commonEntityFields.get(LinkPerformanceRender.bizTypeKey).stringValue,commonEntityFields.get(LinkPerformanceRender.sequenceNumber).intValue+1));
			if (sampleRateOurs >= 0 && sampleRateByBiz >= 0) {
				Log.d("LinkTransactionService", "commonPB getSampleRate, sampleRateOurs:" + sampleRateOurs + ",sampleRateByBiz:" + sampleRateByBiz);
				return sampleRateOurs >= sampleRateByBiz ? sampleRateByBiz : sampleRateOurs;
			}
		} catch (Throwable t) {
		}
		return 1000;
	}
	
	/**
	 * Same rule as getCommonSampleRate, but the strategy is looked up for "fulllink" at INFO's
	 * level value; for example, ours -1 gives 1000.
	 */
	private static int getFullLinkSampleRate(int sampleRateByBiz) {
		try {
			int sampleRateOurs = Integer.valueOf(LogStrategyManager.getInstance().getHitTestRate("fulllink", LogEvent.Level.INFO.levelInt));
			if (sampleRateOurs >= 0 && sampleRateByBiz >= 0) {
				Log.d("LinkTransactionService", "fulllink getSampleRate, sampleRateOurs:" + sampleRateOurs + ",sampleRateByBiz:" + sampleRateByBiz);
				return sampleRateOurs >= sampleRateByBiz ? sampleRateByBiz : sampleRateOurs;
			}
		} catch (Throwable t) {
		}
		return 1000;
	}
	
}
