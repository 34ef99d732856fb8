/*
 * Gathers this app's CPU time, traffic and battery usage, and every three hours turns them into
 * one performance record plus several battery and dataflow events. reportTrafficPower works in two
 * phases. At most once per fifteen minutes it samples the CPU time of all processes under the
 * app's uid and adds the change since the last sample to running totals in MonitorCacheStore. When
 * the persisted report timestamp is three or more hours old, it drains those totals, compares
 * traffic and top-drain records with the ones saved last cycle, reports the results and uploads
 * logs. collectPowerInfo supplies the battery figures for that second phase.
 */
package com.alipay.mobile.logmonitor.analysis;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.handlers.PushBindMainHandler;
import com.alipay.mobile.common.logging.api.LogCategory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.analysis.power.BatteryUsage;
import com.alipay.mobile.logmonitor.analysis.power.PowerDegradeManager;
import com.alipay.mobile.logmonitor.analysis.power.PowerInfo;
import com.alipay.mobile.logmonitor.analysis.traffic.TrafficMonitorConfig;
import com.alipay.mobile.logmonitor.cache.MonitorCacheStore;
import com.alipay.mobile.logmonitor.cache.pedometer.MonitorStateHelper;
import com.alipay.mobile.logmonitor.util.monitor.SensorMonitor;
import com.alipay.mobile.logmonitor.util.power.PowerUsageCache;
import com.alipay.mobile.monitor.analysis.power.TrafficConsumeInfo;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.mobile.monitor.util.TransUtils;
import com.alipay.tianyan.mobilesdk.CyclicalReportDispatcher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 统计天眼流量、CPU耗电、WIFI扫描及传感器使用等数据
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-network", Level = "framework", Product = "基础组件")
public class TrafficPowerReporter{
	
	/**
	 * Created once by getInstance and never replaced, so the Context from the first call is kept
	 * for the life of the process.
	 */
	private static TrafficPowerReporter instance;
	
	/** /proc/[pid]/stat 的解析格式，依次输出 minflt、majflt、utime、stime */
	private final static int PROC_STAT_FIELDS[] = new int[] { 32, 544, 32, 32, 32, 32, 32, 32, 32, 8224, 32, 8224, 32, 8224, 8224 };
	private final static long CYCLE_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(3); // 天眼3小时上报一次
	
	private Context context;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
	/**
	 * Held only in memory and starts at 0, so the first call in each process always takes a CPU
	 * snapshot.
	 */
	private long lastSnapshotTime;
	
	private TrafficPowerReporter(Context context){
		this.context = context;
	}
	
	/**
	 * 获取单例
	 */
	public static TrafficPowerReporter getInstance(Context context){
		if(instance == null){
			synchronized (TrafficPowerReporter.class) {
				if(instance == null){
					instance = new TrafficPowerReporter(context);					
				}
			}
		}
		return instance;
	}
	
	/**
	 * 上报天眼流量，耗电等信息
	 */
	public final void reportTrafficPower() {
		try {
			// 当前时间间隔
			if(Math.abs(lastSnapshotTime - System.currentTimeMillis()) >= TimeUnit.MINUTES.toMillis(15)){
				// Stamped before the sampling work, so a failed sample still waits out the next
				// fifteen-minute window.
				lastSnapshotTime = System.currentTimeMillis();
				// 1秒延时
				SystemClock.sleep(1000L);
				
				// Only processes whose uid equals the app's uid are counted, so every process of
				// this app is summed, not just the current one.
				final int packageUid = context.getApplicationInfo().uid;
				long cpuTime = 0;
				// get snapshot
				ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				try{
					for (ActivityManager.RunningAppProcessInfo ar : manager.getRunningAppProcesses()) {
						if(ar == null){
							continue;
						}
						
						if (ar.uid != packageUid){
							continue;
						}
						
						String statFile = "/proc/" + ar.pid + "/stat";
						long[] procStats = new long[4];
						long cpuTicks;
						// If the stat file can't be read, that process adds nothing instead of
						// failing the loop.
						if (Process.readProcFile(statFile, PROC_STAT_FIELDS, null, procStats, null)) {
							// utime + stime
							cpuTicks = procStats[2] + procStats[3];
							if(cpuTicks<=0){
								cpuTicks = 0;
							}
						} else {
							cpuTicks = 0;
						}
						
						// cpuTime is a long, so the compound assignment truncates after each
						// process: a process with 150 ticks adds 1.5 and the total keeps only the
						// whole part.
						cpuTime += cpuTicks * 0.01;
					}
				}catch (Throwable error) {
					LoggerFactory.getTraceLogger().error("TrafficPowerSipper", "collectCpuTime", error);
				}
				
				// 当前的时间
				long elapsedTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(SystemClock.elapsedRealtime());
				// 上次快照的CPU时间
				long cacheSnapshotCpuTime = MonitorCacheStore.getInstance().getLong("snapshotCpuTime", -1);
				
				// 上次快照的时间
				long cacheSnapshotElapseTime = MonitorCacheStore.getInstance().getLong("snapshotElapseTime", -1);
				
				// 存储本次快照的数据
				MonitorCacheStore.getInstance().putLong("snapshotCpuTime", cpuTime);
				// The new snapshot overwrites the old one before the deltas are taken, so each
				// interval is counted once.
				MonitorCacheStore.getInstance().putLong("snapshotElapseTime", elapsedTimeInSeconds);
				
				// The -1 defaults mean the first snapshot ever only sets a baseline and adds
				// nothing to the totals.
				if(cacheSnapshotCpuTime >= 0 && cacheSnapshotElapseTime >= 0){
					// 两次快照的时间差值
					long cpuTimeInTwo = cpuTime - cacheSnapshotCpuTime;
					long cpuTimeElapseInTwo = elapsedTimeInSeconds - cacheSnapshotElapseTime;
					// Negative deltas are skipped rather than subtracted, for example when
					// elapsedRealtime restarted after a reboot or processes exited so the summed
					// CPU time fell.
					if(cpuTimeInTwo>=0 && cpuTimeElapseInTwo>=0){
						// 累加到总量
						long sumCpuTime = MonitorCacheStore.getInstance().getLong("totalCpuTime", 0);
						long sumCpuTimeElapse = MonitorCacheStore.getInstance().getLong("totalElapseTime", 0);
						
						// 存储到缓存
						MonitorCacheStore.getInstance().putLong("totalCpuTime", sumCpuTime + cpuTimeInTwo);
						MonitorCacheStore.getInstance().putLong("totalElapseTime", sumCpuTimeElapse+cpuTimeElapseInTwo);
					}
				}
			}
			
		} catch (Throwable error) {
			LoggerFactory.getTraceLogger().error("TrafficPowerSipper", "TrafficPowerReport", error);
		}
		
		// 上次检查的时间戳
		long lastDumpTime = MonitorCacheStore.getInstance().getLong("lastTraficPowerDump", 0);
		
		// 当前时间
		long currentTimeMillis = System.currentTimeMillis();
		
		// 时间间隔
		long interval = Math.abs((currentTimeMillis - lastDumpTime));
		
		// lastTraficPowerDump is persisted with a default of 0, so the first run on a device
		// always reports, and the interval is measured across process restarts.
		if(interval >= CYCLE_INTERVAL_MILLIS){
			LoggerFactory.getTraceLogger().info("TrafficPowerSipper", "TrafficPowerReport, start");
			
			// 存储本次快照的时间戳
			MonitorCacheStore.getInstance().putLong("lastTraficPowerDump", currentTimeMillis);
			
			// These defaults are what the performance record carries when a stage below fails or
			// is skipped.
			long trafficCurrentTimestamp = 0;
			String trafficCurrentTime = "";

			boolean trafficReport = false;
			String trafficReportDesc = null;
			boolean trafficOverflow = false;
			String trafficOverflowDesc = null;
			boolean trafficDegrade = false;
			String trafficDegradeDesc = null;
			
			long wifiUploadSize = 0;
			long wifiDownloadSize = 0;
			long phoneUploadSize = 0;
			long phoneDownloadSize = 0;
			long totalUploadSize = 0;
			long totalDownloadSize = 0;
			long endTime = 0;
			long hourIndex = 0;
			String endTimeExp = "";
			
			// 累积结果: 两次快照的差量累积
			long totalCpuTime = MonitorCacheStore.getInstance().getLong("totalCpuTime", 0);
			long totalCpuTimeElapse = MonitorCacheStore.getInstance().getLong("totalElapseTime", 0);
			// 清空累积结果
			MonitorCacheStore.getInstance().remove("totalCpuTime");
			// The totals are removed once read, so each report covers only the CPU time gathered
			// since the previous report.
			MonitorCacheStore.getInstance().remove("totalElapseTime");
			// CPU耗电等级 = (0.64 * CPU时间 / 经过时间 - 0.1) * 100
			float cpuBatteryAnalysis = 0f;
			// do-while(false) lets a zero elapsed total break out and leave the level at 0 instead
			// of dividing by zero.
			do{
				if(totalCpuTimeElapse <= 0){
					break;
				}
				
				// Example: 1800 s of CPU over 3600 s gives (0.64 × 0.5 − 0.1) × 100 = 22; 360 s
				// over 3600 s gives −3.6, which is clamped to 0.
				cpuBatteryAnalysis = (0.64f * (totalCpuTime + 0.0f) / totalCpuTimeElapse - 0.1f) * 100.0f;
				
				if(cpuBatteryAnalysis<0){
					cpuBatteryAnalysis = 0f;
				}
			}while(false);
			LoggerFactory.getTraceLogger().debug("TrafficPowerSipper", 
												"analysisCpuBatteryLevel,totalCpuTime="+totalCpuTime+",totalElapseTime="+totalCpuTimeElapse+",cpuBatteryLevel"+cpuBatteryAnalysis);				
			// 耗电的计算信息
			long deltaPower = -1;
			String deltaTimeStr = "";
			String deltaTimeElapsedStr = "";
			String deltaTimeUptimeStr = "";
			String deviceReboot = "";
			boolean powerMonitorReset = false;
			// A level of 10 or more clears the power usage cache, and powerMonitorReset keeps the
			// later checks from clearing it a second time.
			if(cpuBatteryAnalysis >= 10f){
				new PowerUsageCache(context).clearCache(false);
				powerMonitorReset = true;
			}
			
			// 流量统计：读取上次记录并与当前数据做差
			try {
				TrafficConsumeInfo trafficConsumeInfo = new TrafficConsumeInfo(context);
				// The previous cycle's traffic figures are read from the same preferences that the
				// current figures are written to below.
				trafficConsumeInfo.readFromSP(MonitorCacheStore.getInstance().prefs);
				trafficCurrentTimestamp = trafficConsumeInfo.getLoadSecondTime();
				
				trafficCurrentTime = timeFormat.format(new Date(TrafficConsumeInfo.LOAD_TIME_SCALE*trafficCurrentTimestamp));
				
				LoggerFactory.getTraceLogger().info("TrafficPowerSipper", "previous TrafficConsumeInfo: " + trafficConsumeInfo);

				// 获取当前信息
				TrafficConsumeInfo currentInfo = new TrafficConsumeInfo(context);
				currentInfo.load(false);
				// The current figures are saved before the empty-history check, so even a first
				// run leaves a baseline for the next cycle.
				currentInfo.writeToSP(MonitorCacheStore.getInstance().edit());
				
				endTime = currentInfo.getLoadSecondTime();
				endTimeExp = timeFormat.format(new Date(TrafficConsumeInfo.LOAD_TIME_SCALE*endTime));
				
				LoggerFactory.getTraceLogger().info("TrafficPowerSipper", "current TrafficConsumeInfo: " + currentInfo);
				
				// A previous load time of zero or less means no earlier record exists; the method
				// then resets traffic records and returns, so no performance record or battery
				// report is produced this cycle.
				if (trafficConsumeInfo.getLoadSecondTime() <= 0) {
					LoggerFactory.getTraceLogger().info("TrafficPowerSipper", "TrafficPowerReport, return by no last traffic");
					TrafficMonitorConfig.getInstance(context).resetTraffic("analysisTraficPower.noLastTraffic");
					return;
				}
				
				// 差量
				currentInfo.subtraction(trafficConsumeInfo);
				LoggerFactory.getTraceLogger().info("TrafficPowerSipper", "result TrafficConsumeInfo: " + currentInfo);
				
				wifiUploadSize = currentInfo.getWifiTxBytes();
				wifiDownloadSize = currentInfo.getWifiRxBytes();
				phoneUploadSize = currentInfo.getGprsTxBytes();
				phoneDownloadSize = currentInfo.getGprsRxBytes();
				totalUploadSize = currentInfo.getTotalTxBytes();
				totalDownloadSize = currentInfo.getTotalRxBytes();
				
				// Whole hours in the loaded seconds value, so 10800 gives 3 and anything under
				// 3600 gives 0, which later turns off the overflow check.
				hourIndex = currentInfo.getLoadSecondTime()/TimeUnit.HOURS.toSeconds(1);
			} catch (Exception error) {
				LoggerFactory.getTraceLogger().error("TrafficPowerSipper", error);
				
				// If the traffic stage throws, the span falls back to three hours, matching the
				// report cycle, while all sizes stay 0.
				hourIndex = 3;
			}
			
			// 流量记录检查
			try {
				trafficReportDesc = TrafficMonitorConfig.getInstance(context).getReportRecords();
				trafficReport = !TextUtils.isEmpty(trafficReportDesc);
				if (trafficReport) {
					LoggerFactory.getTraceLogger().error("TrafficPowerSipper", "report: " + trafficReportDesc);
				}
				
				trafficOverflowDesc = TrafficMonitorConfig.getInstance(context).getOverflowRecords();
				trafficOverflow = !TextUtils.isEmpty(trafficOverflowDesc);
				if (trafficOverflow) {
					LoggerFactory.getTraceLogger().error("TrafficPowerSipper", "overflow: " + trafficOverflowDesc);
				}
				
				trafficDegradeDesc = TrafficMonitorConfig.getInstance(context).getDegradeRecords();
				trafficDegrade = !TextUtils.isEmpty(trafficDegradeDesc);
				// The degrade record wins over the overflow record, so at most one of these two
				// dataflow events is sent per cycle.
				if (trafficDegrade) {
					LoggerFactory.getTraceLogger().error("TrafficPowerSipper", "degrade: " + trafficDegradeDesc);
					DataflowModel dataflow = DataflowModel.obtain(DataflowID.SAMPLE_STATS, "degrade", 0, 0, trafficDegradeDesc);
					dataflow.report();
				}
				else if(trafficOverflow){
					DataflowModel dataflow = DataflowModel.obtain(DataflowID.SAMPLE_STATS, "overflow", 0, 0, trafficOverflowDesc);
					dataflow.report();
				}
			}catch(Exception error){
				LoggerFactory.getTraceLogger().error("TrafficPowerSipper", error);
			}
			finally {
				// 重置流量记录
				TrafficMonitorConfig.getInstance(context).resetTraffic("analysisTraficPower.normal");
			}
			
			// 耗电分析
			long macphonePower = -1;
			long currPower = -1;
			int selectCpuFlag = 0;
			String prevTimeStr = "";
			String currTimeStr = "";
			String highestCaddr = null;
			String batteryDesc = null;
			float consumeBatteryLevelReal = -1;
			float consumeBatteryLevel = -1;
			int consumeBatteryIndex = -1;
			
			try{
				// collectPowerInfo clears this process's cached usage and asks the main process to
				// refresh before the figures are read.
				PowerInfo powerInfo = collectPowerInfo(context);
				
				consumeBatteryIndex = powerInfo.batteryIndex;
				consumeBatteryLevelReal = powerInfo.batteryLevel;
				consumeBatteryLevel = consumeBatteryLevelReal;
				
				if(powerInfo.batteryUsage != null){
					batteryDesc = "cpuTime--"+powerInfo.batteryUsage.cpuTime+"|wakelockTime--"+powerInfo.batteryUsage.wakelockTime+
						"|wifiscanningTime--"+powerInfo.batteryUsage.wifiScanningTime+"|sensorTime--"+powerInfo.batteryUsage.sensorTime+"|drainDetail--"+powerInfo.batteryUsage.drainDetail;
				}else{
					batteryDesc = null;
				}
				
				macphonePower = -1;
				currPower = -1;
				selectCpuFlag = 0;
				prevTimeStr = "";
				currTimeStr = "";
				highestCaddr = null;
				
				BatteryUsage batteryUsage = powerInfo.batteryUsage;
				
				// 耗电降级分析
				PowerDegradeManager degradeManager = PowerDegradeManager.getInstance(context);
				if(batteryUsage != null){
					// The Wi-Fi scanning flag needs all three conditions: a real level of at least
					// 30, scanning time at or above the manager's threshold, and total power of at
					// least 50000.
					if(consumeBatteryLevelReal >= 30f && batteryUsage.wifiScanningTime >= PowerDegradeManager.WIFI_SCANNING_THRESHOLD
							&& batteryUsage.totalPower >= 50000.0){
						// Flags are OR-ed into the manager's shared field and never cleared here,
						// so bits set in earlier cycles remain.
						degradeManager.degradeActionFlag |= PowerDegradeManager.FLAG_WIFI_SCANNING;
					}
					if(consumeBatteryLevelReal >= 30f && batteryUsage.sensorTime >= PowerDegradeManager.SENSOR_THRESHOLD){
						degradeManager.degradeActionFlag |= PowerDegradeManager.FLAG_SENSOR;
						// A sensor dump is prepared locally, and the main process is asked to dump
						// sensors only if it is running.
						new SensorMonitor().prepareDump();
						if (LoggerFactory.getProcessInfo().isMainProcessExist()) {
							Intent intent = new Intent("monitor.action.dump.sensor");
							try {
								// Limiting the broadcast to this package keeps other apps from
								// receiving it; any failure of setPackage is ignored and the
								// broadcast is sent anyway.
								intent.setPackage(degradeManager.context.getPackageName());
							} catch (Throwable ignored) {
								// ignore
							}
							degradeManager.context.sendBroadcast(intent);
						} else {
							LoggerFactory.getTraceLogger().info(PowerDegradeManager.TAG, " Wallet process in not runnning.");
						}
					}
					// The CPU flag uses a lower level bar of 20 and needs at least 30 minutes of
					// CPU time.
					if(consumeBatteryLevelReal >= 20f && batteryUsage.cpuTime >= TimeUnit.MINUTES.toMillis(30)){
						degradeManager.degradeActionFlag |= PowerDegradeManager.FLAG_CPU;
					}
					if(degradeManager.degradeActionFlag > 0){
						String degradeLog = "degradeActionFlag is " + degradeManager.degradeActionFlag + " caused by " + batteryUsage;
						LoggerFactory.getTraceLogger().warn(PowerDegradeManager.TAG, degradeLog);
						LoggerFactory.getMonitorLogger().footprint(PowerDegradeManager.TAG, degradeLog, null, null, null, null);
					}
				}
				
				do{
					if(batteryUsage == null){
						break;
					}
					
					// 非耗电场景：不计入耗电等级
					if(batteryUsage.totalPower<100000 && batteryUsage.sensorTime<700000 && batteryUsage.wifiScanningTime<1000000){
						consumeBatteryLevel = -1;
					}
					
					// The cache is cleared here only if the CPU-level step above did not already
					// clear it.
					if(consumeBatteryLevel>10 && batteryUsage.cpuTime>TimeUnit.MINUTES.toMillis(20) && powerMonitorReset==false){
						new PowerUsageCache(context).clearCache(false);
						powerMonitorReset = true;
					}
				}while(false);
				
				// do-while(false) lets the empty top-drain case break out before any BatteryModel
				// is built or reported.
				do{
					highestCaddr = powerInfo.batteryUsage != null ? powerInfo.batteryUsage.topDrainName : null;
					
					// 1.保存当前统计
					currPower = (long) (powerInfo.batteryUsage != null ? powerInfo.batteryUsage.topDrainPower : -1.0);
					
					// [ms]
					long maxPowerTimestamp = powerInfo.batteryUsage != null ? powerInfo.batteryUsage.topDrainTimespan : -1;
					long currSysTimestamp = System.currentTimeMillis();
					long currSysUptime = SystemClock.uptimeMillis();
					
					SharedPreferences.Editor editor = MonitorCacheStore.getInstance().edit();
					
					// Without a top drainer the saved record is zeroed, so the next cycle can't
					// compute deltas against stale data.
					if(TextUtils.isEmpty(highestCaddr)){
						editor.putString("topDrainName", "");
						editor.putLong("topDrainPower", 0);
						editor.putLong("topDrainTimespan", 0);
						editor.putLong("topDrainElapsed", 0);
						editor.putLong("topDrainUptime", 0);
						editor.commit();
						
						macphonePower = -1;
						selectCpuFlag = 0;
						prevTimeStr = "";
						currTimeStr = "";
						break;
					}
					
					// The previous record must be read before the editor commits the new one
					// below, or the deltas would compare the current values with themselves.
					String macphoneNameCurr = MonitorCacheStore.getInstance().prefs.getString("topDrainName", "");
					macphonePower = MonitorCacheStore.getInstance().getLong("topDrainPower", 0);
					// [ms]
					long macphoneTimestamp = MonitorCacheStore.getInstance().getLong("topDrainTimespan", 0);
					long macphoneElapsed = MonitorCacheStore.getInstance().getLong("topDrainElapsed", 0);
					long macphoneUptime = MonitorCacheStore.getInstance().getLong("topDrainUptime", 0);
					
					editor.putString("topDrainName", highestCaddr);
					editor.putLong("topDrainPower", currPower);
					editor.putLong("topDrainTimespan", maxPowerTimestamp);
					editor.putLong("topDrainElapsed", currSysTimestamp);
					editor.putLong("topDrainUptime", currSysUptime);
					editor.commit();
					
					boolean deviceReboot2 = MonitorFactory.getTimestampInfo().isDeviceRebootRecently();
					
					BatteryModel batteryPower = null;
					long deltaTime = -1;
					long deltaElapse = -1;
					long deltaUptime = -1;
					
					// 同一个模块且有上次的数据
					if(highestCaddr.equals(macphoneNameCurr) && macphonePower>0 && macphoneTimestamp>0 && macphoneElapsed>0 && macphoneUptime>0){
						deltaPower = currPower - macphonePower;
						deltaTime = maxPowerTimestamp - macphoneTimestamp;
						deltaElapse = currSysTimestamp - macphoneElapsed;
						deltaUptime = currSysUptime - macphoneUptime;
						selectCpuFlag = 1;
						
						if(consumeBatteryLevel > 10){
							batteryPower = BatteryModel.obtain(BatteryID.STATISTIC, 0, null);
							batteryPower.power = currPower;
							long deltaStandard;
							// After a recent reboot, uptime has restarted and can't be compared,
							// so the wall-clock difference is used as the reference span instead.
							if(deviceReboot2){
								deviceReboot = "1";
								deltaStandard = deltaElapse;
							}else{
								deviceReboot = "0";
								deltaStandard = deltaUptime;
							}
							batteryPower.putParam("warnName", "longTimeCost");
							batteryPower.putParam("warnVal", highestCaddr);
							batteryPower.putParam("deltaTimespan", String.valueOf(deltaTime));
							batteryPower.putParam("deltaStandard", String.valueOf(deltaStandard));
						}
					}
					
					// Used when there is no matching previous record or the level is 10 or below;
					// this sample event carries the drainer name in place of the longTimeCost
					// parameters.
					if(batteryPower == null){
						batteryPower = BatteryModel.obtain(BatteryID.SAMPLE_STATS, 0, highestCaddr);
						batteryPower.power = currPower;
					}
					batteryPower.putParam("cpuLevel", String.valueOf(cpuBatteryAnalysis));
					batteryPower.putParam("batteryIndex", String.valueOf(consumeBatteryIndex));
					batteryPower.putParam("batteryLevel", String.valueOf(consumeBatteryLevel));
					batteryPower.putParam("realLevel", String.valueOf(consumeBatteryLevelReal));
					batteryPower.putParam("batteryDesc", batteryDesc);

					currTimeStr = MonitorUtils.formatTimespanToHHmmssSSS(maxPowerTimestamp);
					batteryPower.putParam("deviceReboot", deviceReboot);
					batteryPower.putParam("currPower", String.valueOf(currPower));
					batteryPower.putParam("currTimespan", currTimeStr);
					
					// 电量变化
					if(selectCpuFlag == 1){
						prevTimeStr = MonitorUtils.formatTimespanToHHmmssSSS(macphoneTimestamp);
						deltaTimeStr = MonitorUtils.formatTimespanToHHmmssSSS(deltaTime);
						deltaTimeElapsedStr = MonitorUtils.formatTimespanToHHmmssSSS(deltaElapse);
						deltaTimeUptimeStr = MonitorUtils.formatTimespanToHHmmssSSS(deltaUptime);

						batteryPower.putParam("prevPower", String.valueOf(macphonePower));
						batteryPower.putParam("prevTimespan", prevTimeStr);
						batteryPower.putParam("deltaPower", String.valueOf(deltaPower));
						batteryPower.putParam("deltaTimespanS", deltaTimeStr);
						batteryPower.putParam("deltaElapsed", deltaTimeElapsedStr);
						batteryPower.putParam("deltaUptime", deltaTimeUptimeStr);
					}

					batteryPower.report();
					
					// When CPU is the top drainer and the cache was not cleared earlier this
					// cycle, it is cleared here; powerMonitorReset is not updated afterwards.
					if(consumeBatteryLevel > 10 && "cpu".equals(highestCaddr) && !powerMonitorReset){
						new PowerUsageCache(context).clearCache(false);
					}
				}while(false);
				
			}catch(Throwable error){
				LoggerFactory.getTraceLogger().error("TrafficPowerSipper", error);
			}
			
			// 是否存在超标
			if((hourIndex>0) && ((totalDownloadSize/1000 >  TrafficMonitorConfig.getInstance(context).downloadOverflowSize * hourIndex) || 
				(totalUploadSize/1000 > TrafficMonitorConfig.getInstance(context).uploadOverflowSize * hourIndex) || 
				((totalDownloadSize+totalUploadSize)/1000 > TrafficMonitorConfig.getInstance(context).totalOverflowSize*hourIndex))){
				
				// Sets trafficOverflow even when the recorded overflow list was empty, so the
				// performance record shows it.
				trafficOverflow = true;
				DataflowModel dataflow = DataflowModel.obtain(DataflowID.SAMPLE_STATS, "total_overflow", totalUploadSize, totalDownloadSize, "interval:"+hourIndex);
				dataflow.report();
			}
			
			// 上报数据
			Performance performance = new Performance();
			performance.setSubType("TrafficPowerReport");
			
			// 设备信息
			String romVersion = LoggerFactory.getDeviceProperty().getRomVersion();
			String manufacturer = LoggerFactory.getDeviceProperty().getManufacturer();
			String phoneBrand = LoggerFactory.getDeviceProperty().getBrandName();
			String displayId = LoggerFactory.getDeviceProperty().getDisplayID();
			String phoneFinger = LoggerFactory.getDeviceProperty().getFingerPrint();
			
			performance.addExtParam("romVersion", romVersion);
			performance.addExtParam("manufacturer", manufacturer);
			performance.addExtParam("phoneBrand", phoneBrand);
			performance.addExtParam("displayId", displayId);
			performance.addExtParam("phoneFinger", phoneFinger);
			performance.addExtParam("cpuTemp", Integer.toString(MonitorUtils.getCpuTemperature()));
			
			// 天眼的流量数据
			performance.addExtParam("startTime", Long.toString(trafficCurrentTimestamp));
			performance.addExtParam("endTime", Long.toString(endTime));
			performance.addExtParam("startTimeS", trafficCurrentTime);
			performance.addExtParam("endTimeS", endTimeExp);
			performance.addExtParam("wifiUploadSize", Long.toString(wifiUploadSize));
			performance.addExtParam("wifiDownloadSize", Long.toString(wifiDownloadSize));
			performance.addExtParam("mobileUploadSize", Long.toString(phoneUploadSize));
			performance.addExtParam("mobileDownloadSize", Long.toString(phoneDownloadSize));
			performance.addExtParam("totalUploadSize", Long.toString(totalUploadSize));
			performance.addExtParam("totalDownloadSize", Long.toString(totalDownloadSize));
			performance.addExtParam("trafficInterval", Long.toString(hourIndex));
			performance.addExtParam("totalSize", Long.toString(totalDownloadSize+totalUploadSize));
			
			performance.addExtParam("cpuBatteryLevel", Float.toString(cpuBatteryAnalysis));
			performance.addExtParam("consumeBatteryIndex", Integer.toString(consumeBatteryIndex));
			performance.addExtParam("consumeBatteryLevel", Float.toString(consumeBatteryLevel));
			performance.addExtParam("consumeBatteryLevelReal", Float.toString(consumeBatteryLevelReal));
			performance.addExtParam("batteryDesc", batteryDesc);
			
			performance.addExtParam("highestDrain", highestCaddr);
			performance.addExtParam("highestDrainPower", Long.toString(currPower));
			
			performance.addExtParam("trafficReport", Boolean.toString(trafficReport));
			performance.addExtParam("trafficReportDesc", trafficReportDesc);
			performance.addExtParam("trafficOverflow", Boolean.toString(trafficOverflow));
			performance.addExtParam("trafficOverflowDesc", trafficOverflowDesc);
			performance.addExtParam("trafficDegrade", Boolean.toString(trafficDegrade));
			performance.addExtParam("trafficDegradeDesc", trafficDegradeDesc);
			
			// Drain timing fields go in only when a top drainer exists, and the previous and delta
			// fields only when a matching previous record was found.
			if(!TextUtils.isEmpty(highestCaddr)){
				performance.addExtParam("deviceReboot", deviceReboot);
				performance.addExtParam("currTimespan", currTimeStr);
				
				if(selectCpuFlag == 1){
					performance.addExtParam("prevPower", String.valueOf(macphonePower));
					performance.addExtParam("prevTimespan", prevTimeStr);
					performance.addExtParam("deltaPower", String.valueOf(deltaPower));
					performance.addExtParam("deltaTimeStr", deltaTimeStr);
					performance.addExtParam("deltaElapsed", deltaTimeElapsedStr);
					performance.addExtParam("deltaUptime", deltaTimeUptimeStr);
				}
			}
			
			// 获取周期上报的附加信息
			try{
				// interval, the elapsed time since the last report, is passed on, and each
				// returned Bundle's string values are added as extra parameters.
				Map<String, Bundle> map = CyclicalReportDispatcher.onCyclicalReport(context, interval);
				if(map != null && map.size()>0){
					for(Map.Entry<String, Bundle> rec:map.entrySet()){
						Bundle bundle = rec.getValue();
						appendBundleParams(performance, bundle);
					}
				}
				LoggerFactory.getTraceLogger().info("TrafficPowerSipper", "obtain by onCyclicalReport (push)");
			}catch(Throwable error){
				LoggerFactory.getTraceLogger().error("TrafficPowerSipper", "obtain by onCyclicalReport (push)", error);
			}
			
			try{
				// Extra usage Bundles are fetched through the handler that talks to the main
				// process, and its connection is released in finally whether or not the fetch
				// succeeded.
				List<Bundle> allBundle = PushBindMainHandler.getInstance().fetchExtraUsages(interval);
				if(allBundle != null && allBundle.size()>0){
					for(Bundle bundle:allBundle){
						appendBundleParams(performance, bundle);
					}
				}
				LoggerFactory.getTraceLogger().info("TrafficPowerSipper", "obtain by obtainExtraUsages (main)");
			}catch(Throwable error){
				LoggerFactory.getTraceLogger().error("TrafficPowerSipper", "obtain by obtainExtraUsages (main)", error);
			}
			finally{
				// 断开与主进程的AIDL连接
				try{
					PushBindMainHandler.getInstance().unbind();
					LoggerFactory.getTraceLogger().info("TrafficPowerSipper", "disconnect AIDL with main process");
				}catch(Throwable e){
					LoggerFactory.getTraceLogger().error("TrafficPowerSipper", "disconnect AIDL with main process", e);
				}
			}
			
			// The record is logged, then the performance category is flushed and uploaded so it
			// leaves the device in this cycle.
			LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance);
			LoggerFactory.getLogContext().flush(LogCategory.CATEGORY_PERFORMANCE, false);
			LoggerFactory.getLogContext().uploadAfterSync(LogCategory.CATEGORY_PERFORMANCE);
			
			// The monitor state is reset and then saved, so the cleared state is persisted before
			// the remaining uploads.
			MonitorStateHelper.resetState();
			MonitorStateHelper.saveState();
			
			TrafficPowerMonitor.getInstance().flushAndUploadLogs();
			
			TransUtils.uploadLeisureLogcategory(false);
			
			StringBuilder builder = new StringBuilder("TrafficPowerReport");
			MonitorUtils.fillBufferWithParams(builder, performance.getExtPramas(), null);
			LoggerFactory.getTraceLogger().info("TrafficPowerSipper", builder.toString());
			
			LoggerFactory.getTraceLogger().info("TrafficPowerSipper", "TrafficPowerReport, all end.");
		} else {
			LoggerFactory.getTraceLogger().info("TrafficPowerSipper", "TrafficPowerReport, return by interval");
		}
	}
	
	/**
	 * Skips null or empty Bundles and empty keys; each value is read with getString, so a key that
	 * maps to a non-string value adds null.
	 */
	private static void appendBundleParams(Performance performance, Bundle bundle){
		if(bundle == null || bundle.size() == 0){
			return;
		}
		
		Set<String> keys = bundle.keySet();
		for(String key:keys){
			if (!TextUtils.isEmpty(key))
				performance.addExtParam(key, bundle.getString(key));
		}
	}
	
    /**
     * 采集耗电信息
     */
    private static PowerInfo collectPowerInfo(Context context)
    {
    	// This process's cached usage is cleared first, so the refresh below works from fresh
    	// data.
    	String processName = LoggerFactory.getProcessInfo().getProcessName();
		new PowerUsageCache(context).clearProcessUsage(processName);
    	
		// The refresh request is broadcast only when the main process is running; otherwise it is
		// only logged and PowerInfo reads whatever is already available.
		if (LoggerFactory.getProcessInfo().isMainProcessExist()) {
			Intent intent = new Intent("monitor.action.MONITOR_POWER");
	        try {
	        	intent.setPackage(context.getPackageName());
			} catch (Throwable error) {
				// ignore
			}
			context.sendBroadcast(intent);
		} else {
			LoggerFactory.getTraceLogger().info("TrafficPowerSipper", " Wallet process in not runnning.");
		}
    	
    	PowerInfo powerInfo = new PowerInfo(context);
        // A failed refresh is only logged: the PowerInfo is still returned, and callers read its
        // fields as they stand.
        if (!powerInfo.refresh())
        {
        	LoggerFactory.getTraceLogger().warn("TrafficPowerSipper", "powerInfo refresh fail");
        }
        return powerInfo;
    }
}
