/*
 * Counts how often the app's main and push processes start, and records a monitor footprint when
 * either one starts five times within an hour. It also rate-limits exception reports from other
 * processes. init classifies the process by its name and schedules a check. The check puts the
 * current time first in a colon-separated history held in the "framework_preferences"
 * SharedPreferences, trims that history to five entries and compares the newest entry with the
 * fifth. The shouldLog methods allow at most one footprint per hour for each process kind, and the
 * two shouldReport methods apply a two-per-hour window under separate keys.
 */
package com.alipay.mobile.quinox.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class AnomalousRestartProcessor {
	public static final String TAG = AnomalousRestartProcessor.class.getSimpleName();
	
	private boolean mainProcess = true;
	private boolean pushProcess = false;
	/**
	 * Read when the check is scheduled and again when the timer task runs, so setUIStarted(true)
	 * from another thread before the task fires keeps that start from being counted.
	 */
	private AtomicBoolean uiStarted = new AtomicBoolean(false);
	private static AnomalousRestartProcessor instance;
	private Context appContext;
	public static AnomalousRestartProcessor getInstance() {
		if (instance == null) {
			synchronized (AnomalousRestartProcessor.class) {
				if (instance == null) {
					instance = new AnomalousRestartProcessor();
				}
			}
		}
		return instance;
	}
	/**
	 * Must run before any method that reads SharedPreferences, because they all use appContext.
	 * The main process is the one whose name equals the package name, and the push process is the
	 * one named package plus ":push". Any other process schedules nothing.
	 */
	public AnomalousRestartProcessor init(Context context, String processName) {
		appContext = context.getApplicationContext();
		mainProcess = context.getPackageName().equals(processName);
		pushProcess = !mainProcess && context.getPackageName().concat(":push").equals(processName);
		
		scheduleRestartCheck();
		return this;
	}
	
	public void setUIStarted(boolean started) {
		uiStarted.set(started);
	}
	
	private void scheduleRestartCheck() {
		if (mainProcess) {
			if (!uiStarted.get()) {
				AsyncTaskExecutor.getInstance().scheduleTimer(new Runnable(){
					@Override
					public void run() {
						long currentStartTime = System.currentTimeMillis();
						
						// A main-process start is recorded only if the UI has still not started
						// when the timer task runs.
						if (!uiStarted.get()) {
							SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_preferences", Context.MODE_PRIVATE);
							
							String processStartTimes = sp.getString("processStartTimesMain", "");
							// parseStartTimes puts the current time first, so the list is newest
							// first, and formatStartTimes keeps at most five entries, dropping the
							// oldest.
							List<Long> timeList = parseStartTimes(processStartTimes, currentStartTime);
							sp.edit().putString("processStartTimesMain", formatStartTimes(timeList, 5)).commit();
							
							if (timeList != null && timeList.size() > 0 && timeList.size() >= 5) {
								// Example: starts at minutes 0, 10, 20, 30 and 40 give the list
								// 40,30,20,10,0 and a span of 40 minutes, which is under 60 and
								// triggers the footprint. Integer division truncates, so 59 min 59
								// s counts as 59.
								long timeDiff = timeList.get(0) - timeList.get(4);
								long minutes = timeDiff / 1000 / 60;
								
								if (0 <= minutes && minutes < 60) {
									if (shouldLogMainRestart(System.currentTimeMillis())) {
										MonitorLogger.footprint("ClientAnomalousRestart", "MainProcess Restart 5 Times In 60 Minutes.", null, null, null, null);
										MonitorLogger.flush(false);
									}
									// The history is cleared even when the hourly limit suppressed
									// the footprint, so the next report needs five fresh starts.
									sp.edit().putString("processStartTimesMain", "").commit();
								} else if (minutes < 0) {
									sp.edit().putString("processStartTimesMain", "").commit();
								}
							}
						}
					}
				}, "", 5*2*1000);
			}
		} else {
			if (pushProcess) {
				// The push process records every start on its own thread, with no UI condition.
				new Thread(new Runnable(){
					@Override
					public void run() {
						long currentStartTime = System.currentTimeMillis();
						
						SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_preferences", Context.MODE_PRIVATE);
						
						String processStartTimes = sp.getString("processStartTimesPush", "");
						List<Long> timeList = parseStartTimes(processStartTimes, currentStartTime);
						sp.edit().putString("processStartTimesPush", formatStartTimes(timeList, 5)).commit();
						
						if (timeList != null && timeList.size() > 0 && timeList.size() >= 5) {
							long timeDiff = timeList.get(0) - timeList.get(4);
							long minutes = timeDiff / 1000 / 60;
							
							if (0 <= minutes && minutes < 60) {
								if (shouldLogPushRestart(System.currentTimeMillis())) {
									MonitorLogger.footprint("ClientAnomalousRestart", "PushProcess Restart 5 Times In 60 Minutes.", null, null, null, null);
									MonitorLogger.flush(false);
								}
								
								sp.edit().putString("processStartTimesPush", "").commit();
							} else if (minutes < 0) {
								sp.edit().putString("processStartTimesPush", "").commit();
							}
						}
					}
				}).start();
			}
		}
	}
	
	/**
	 * Returns addTime followed by the stored times in stored order. Empty or unparsable pieces are
	 * skipped, so an empty or null string yields a one-element list. Example: ("300:200:100", 400)
	 * gives [400, 300, 200, 100].
	 */
	private static List<Long> parseStartTimes(String spStartTimesString, long addTime) {
		List<Long> rList = new ArrayList<Long>();
		rList.add(addTime);
		if (!TextUtils.isEmpty(spStartTimesString)) {
			String[] startTimes = spStartTimesString.split(":");
			for (String startTimeString : startTimes) {
				if (!TextUtils.isEmpty(startTimeString)) {
					try {
						long startTime = Long.parseLong(startTimeString);
						rList.add(startTime);
					} catch (NumberFormatException e) {
					}
				}
			}
		}
		
		return rList;
	}

	/**
	 * Joins the first validDataCnt entries with colons, so a newest-first list keeps its newest
	 * entries. A null or empty list becomes an empty string. Example: [400, 300, 200] with count 2
	 * gives "400:300".
	 */
	private static String formatStartTimes(List<Long> startTimes, int validDataCnt) {
		if (startTimes == null || startTimes.isEmpty()) {
			return "";
		}
		
		int size = Math.min(startTimes.size(), validDataCnt);
		
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			
			if (i == size-1) {
				sb.append(startTimes.get(i));
			} else {
				sb.append(startTimes.get(i)).append(":");
			}
		}

		return sb.toString();
	}
	
	
	private static final int MONITOR_TIMEs = 2;
	private static final int MONITOR_MINUTES = 60;
    private static final long MONITOR_PUSH_AR_INTERNAL = 60 * 60 * 1000;
    private static final long MONITOR_MAIN_AR_INTERNAL = 60 * 60 * 1000;
	
	/**
	 * 限制其他进程异常的上报频率，即60分钟内最多上报2次
	 */
	public synchronized boolean shouldReportOtherProcessException(long currentTime) {
		boolean shouldReport = true;
		SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_preferences", Context.MODE_PRIVATE);
		
		String processStartTimes = sp.getString("otherProcessCrashLogTimes", "");
		List<Long> timeList = parseStartTimes(processStartTimes, currentTime);
		
		// A report is refused when this call and the two previously allowed reports (indices 1 and
		// 2) fall within 60 minutes. Example in minutes: stored "50:20" and now 70 give a span of
		// 50, so the result is false. At 90 the span is 70, so the result is true and "90:50" is
		// stored.
		if (timeList.size() > MONITOR_TIMEs && ((timeList.get(0) - timeList.get(MONITOR_TIMEs)) / 1000 / 60 < MONITOR_MINUTES)) {
			shouldReport = false;
		} else {
			// Only allowed reports are written, so refused calls never move the window.
			sp.edit().putString("otherProcessCrashLogTimes", formatStartTimes(timeList, MONITOR_TIMEs)).commit();
			shouldReport = true;
		}
		
		return shouldReport;
	}
	
	
	/**
	 * 限制其他进程其他异常的上报频率，即60分钟内最多上报2次
	 */
	public synchronized boolean shouldReportOtherProcessOtherException(long currentTime) {
		boolean shouldReport = true;
		SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_preferences", Context.MODE_PRIVATE);
		
		String processStartTimes = sp.getString("otherProcessOtherCrashLogTimes", "");
		List<Long> timeList = parseStartTimes(processStartTimes, currentTime);
		
		// Uses the same two-per-60-minutes rule as shouldReportOtherProcessException, but under
		// its own key, so the two kinds of exception are counted separately.
		if (timeList.size() > MONITOR_TIMEs && ((timeList.get(0) - timeList.get(MONITOR_TIMEs)) / 1000 / 60 < MONITOR_MINUTES)) {
			shouldReport = false;
		} else {
			sp.edit().putString("otherProcessOtherCrashLogTimes", formatStartTimes(timeList, MONITOR_TIMEs)).commit();
			shouldReport = true;
		}
		
		return shouldReport;
	}
	
	
	/**
	 * push进程频繁重启的日志每小时最多记录一次
	 */
	private synchronized boolean shouldLogPushRestart(long currentTimeMills) {
		boolean shouldLog = true;
		SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_preferences", Context.MODE_PRIVATE);
		// A missing value defaults to "-1", and an unparsable one leaves logTime at -1. In both
		// cases the method logs and records the current time.
		String timeString = sp.getString("pushARLogTime", "-1");
		long logTime = -1;
		try {
			logTime = Long.parseLong(timeString);
		} catch (Exception e) {
		}
		if (logTime != -1) {
			// Logs only when at least an hour has passed since the last recorded footprint, and
			// stores the new time only then, so suppressed attempts do not push the window
			// forward.
			if (currentTimeMills - logTime >= MONITOR_PUSH_AR_INTERNAL) {
				sp.edit().putString("pushARLogTime", String.valueOf(currentTimeMills)).commit();
			} else {
				shouldLog = false;
			}
		} else {
			sp.edit().putString("pushARLogTime", String.valueOf(currentTimeMills)).commit();
		}
		return shouldLog;
	}
	
	/**
	 * main进程频繁重启的日志每小时最多记录一次
	 */
	private synchronized boolean shouldLogMainRestart(long currentTimeMills) {
		boolean shouldLog = true;
		SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_preferences", Context.MODE_PRIVATE);
		String timeString = sp.getString("mainARLogTime", "-1");
		long logTime = -1;
		try {
			logTime = Long.parseLong(timeString);
		} catch (Exception e) {
		}
		if (logTime != -1) {
			// Applies the same one-per-hour rule as shouldLogPushRestart, under the main-process
			// key.
			if (currentTimeMills - logTime >= MONITOR_MAIN_AR_INTERNAL) {
				sp.edit().putString("mainARLogTime", String.valueOf(currentTimeMills)).commit();
			} else {
				shouldLog = false;
			}
		} else {
			sp.edit().putString("mainARLogTime", String.valueOf(currentTimeMills)).commit();
		}
		return shouldLog;
	}
	
	
}
