/*
 * Process-wide singleton that registers process-alive monitors with TianyanMonitorDelegator and
 * records whether the app started itself after a device reboot. createInstance must be called with
 * a Context before getInstance. In the main process the constructor registers one time-tick
 * delegate. In the push process it registers badge, notification, launch and alive report
 * delegates, plus time-tick delegates for the alive monitor and the data reporter. onProcessLaunch
 * then drives whichever monitors exist and, in the push process, stores autostart status 1 for a
 * boot-broadcast launch or 2 for a new reboot without one; getAutoStartStatusWithWeight prefers
 * the platform flavor's state over that stored value.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.mobilesdk.monitor.manufacturer.LauncherBadgeMonitor;
import com.alipay.android.phone.mobilesdk.monitor.manufacturer.NotificationMonitor;
import com.alipay.android.phone.mobilesdk.monitor.platform.PlatformFlavor;
import com.alipay.android.phone.mobilesdk.monitor.processalive.MainProcessAlive;
import com.alipay.android.phone.mobilesdk.monitor.processalive.ProcessAliveMonitor;
import com.alipay.android.phone.mobilesdk.monitor.processalive.ProcessDataReporter;
import com.alipay.android.phone.mobilesdk.monitor.processalive.ProcessLaunchMonitor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.cache.MonitorMultiStore;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.monitor.api.TimestampInfo;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ProcessAliveHandler {

    private static ProcessAliveHandler instance;

    private Context                    context;

    // 启动次数统计
    private ProcessLaunchMonitor       launchMonitor;
    // 保活检测
    private ProcessAliveMonitor        aliveMonitor;
    // 数据上报
    private ProcessDataReporter        dataReporter;

    /**
     * Creates the singleton lazily under the class lock. Later calls return the existing instance
     * and ignore their context argument.
     */
    public synchronized static ProcessAliveHandler createInstance(Context context) {
    	if (instance == null) {
    		instance = new ProcessAliveHandler(context);
    	}
    	return instance;
    }
    
    /**
     * Not synchronized; throws IllegalStateException until createInstance has run.
     */
    public static ProcessAliveHandler getInstance() {
        if (instance == null) {
            throw new IllegalStateException("need createInstance befor use");
        }
        return instance;
    }

    private ProcessAliveHandler(Context appContext) {
    	this.context = appContext;
        // A process that is neither main nor push registers nothing and leaves all three monitor
        // fields null, so onProcessLaunch skips them.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
        	TianyanMonitorDelegator.putTimeTickTriggerDelegate("ProcessAlive", new MainProcessAlive(this.context));
        } else if (LoggerFactory.getProcessInfo().isPushProcess()) {
        	TianyanMonitorDelegator.putProcessAliveReportDelegate(true, "LauncherBadgeMonitor", new LauncherBadgeMonitor());
        	TianyanMonitorDelegator.putProcessAliveReportDelegate(true, "NotificationMonitor", new NotificationMonitor());
        	launchMonitor = new ProcessLaunchMonitor(this.context);
        	TianyanMonitorDelegator.putProcessAliveReportDelegate(false, "ProcessLaunchMonitor", launchMonitor);
        	aliveMonitor = new ProcessAliveMonitor(this.context);
        	TianyanMonitorDelegator.putProcessAliveReportDelegate(false, "ProcessAliveMonitor", aliveMonitor);
        	TianyanMonitorDelegator.putTimeTickTriggerDelegate("ProcessAliveMonitor", aliveMonitor);
        	dataReporter = new ProcessDataReporter(this.context);
        	TianyanMonitorDelegator.putTimeTickTriggerDelegate("ProcessDataReporter", dataReporter);
        }
    }

    private static final String TAG = "ProcessAlive";

    public final void onProcessLaunch() {
        // Every Throwable is logged and swallowed, so nothing thrown here reaches the caller.
        try {
            if (launchMonitor != null) {
                launchMonitor.recordLaunch();
            }
            if (aliveMonitor != null) {
            	aliveMonitor.updateAliveKey();
            }
            if (dataReporter != null) {
            	dataReporter.initReportTime();
            }
            if (LoggerFactory.getProcessInfo().isPushProcess()) {
            	// Logs the status as it stands before the updates below; the returned value is not
            	// kept.
            	getAutoStartStatus("checkAutoStartStatus");
            	Map<String, String> reasonMap = LoggerFactory.getProcessInfo().getStartupReason();
            	// 广播拉起
				boolean isStartupForBoot = false;
				if (reasonMap != null) {
					// A launch counts as a boot autostart only when the startup reason records a
					// BOOT_COMPLETED action delivered as ReceiverData. A null map counts as no
					// boot launch.
					isStartupForBoot = reasonMap.containsKey("ActionName") && Intent.ACTION_BOOT_COMPLETED.equals(
							reasonMap.get("ActionName"))
							&& reasonMap.containsKey("RecordType") && "ReceiverData".equals(reasonMap.get("RecordType"));
				}
				long rebootTime = MonitorFactory.getTimestampInfo().getDeviceCurrentRebootExactTime();

				if (isStartupForBoot) {
					MonitorMultiStore.getInstance().putInt("autostart_status", 1);
					MonitorMultiStore.getInstance().putLong("autostart_reboot_time", rebootTime);
					LoggerFactory.getTraceLogger().info(TAG, "checkAutoStartStatus, isStartupForBoot");
				} else {
					// With nothing stored, the default is -TIME_FUZZ_SCALE. For a reboot time R,
					// the difference is then R + TIME_FUZZ_SCALE, which is below the fuzz only if
					// R is negative, so a first launch is normally treated as a new reboot.
					long storedRebootTime = MonitorMultiStore.getInstance().getLong("autostart_reboot_time", -TimestampInfo.TIME_FUZZ_SCALE);
					boolean isSameReboot = Math.abs(rebootTime - storedRebootTime) < TimestampInfo.TIME_FUZZ_SCALE;

					// The reboot matches the stored one within the fuzz. The status is kept, so a
					// push-process restart later in the same boot doesn't overwrite a 1 set at
					// boot.
					if (isSameReboot) {
						LoggerFactory.getTraceLogger().info(TAG, "checkAutoStartStatus, isSameReboot");
						return;
					}

					// Records this reboot so that later launches in the same boot return at the
					// check above.
					MonitorMultiStore.getInstance().putLong("autostart_reboot_time", rebootTime);
					// A positive stored time means an earlier reboot was seen, and this new reboot
					// came without a boot broadcast, so the status becomes 2. Otherwise the status
					// is left untouched.
					if (storedRebootTime > 0) {
						MonitorMultiStore.getInstance().putInt("autostart_status", 2);
						LoggerFactory.getTraceLogger().info(TAG, "checkAutoStartStatus, be sure no, previousReboot: " + storedRebootTime);
					} else {
						LoggerFactory.getTraceLogger().info(TAG, "checkAutoStartStatus，not sure, previousReboot: " + storedRebootTime);
					}
				}
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "onProcessLaunch", t);
        }
    }

    /**
     * Static, so it works without an instance. It writes the same status 1 and reboot time as the
     * boot branch of onProcessLaunch, so a later launch in the same boot returns early.
     */
    public static void onBootCompleted() {
		MonitorMultiStore.getInstance().putInt("autostart_status", 1);
		long rebootTime = MonitorFactory.getTimestampInfo().getDeviceCurrentRebootExactTime();
		MonitorMultiStore.getInstance().putLong("autostart_reboot_time", rebootTime);
		LoggerFactory.getTraceLogger().info(TAG, "onBootCompleted, rebootTime: " + rebootTime);
	}

    /**
     * Returns only the status element of the pair.
     */
    public final int getAutoStartStatus(String by) {
    	return getAutoStartStatusWithWeight(by)[0];
    }

    /**
     * Returns {status, weight}. The weight is 1 when the platform flavor reports a non-zero state,
     * and 0 when the stored status is used instead, which defaults to 0. For example, flavor state
     * 0 and stored 2 give {2, 0}.
     */
    public final int[] getAutoStartStatusWithWeight(String by) {
    	int weight = 1;
    	int result = PlatformFlavor.getFlavor(context).getState();
    	// 平台未给出结果时使用本地记录的自启状态
    	if (result == 0) {
    		result = MonitorMultiStore.getInstance().prefs.getInt("autostart_status", 0);
    		weight = 0;
		}
		LoggerFactory.getTraceLogger().info(TAG, by + ", getAutoStartStatus: " + result + ", weight: " + weight);
		return new int[]{result, weight};
	}
}
