/*
 * Android service that records who started it. A start intent with a non-empty action hands its
 * action and extras to an IppRecordTask on a new thread. handleStartAction stores the caller
 * package and emits a "push" footprint to the monitor logger. That footprint's message encodes
 * whether the push service and the push process are running. Binding returns an IppBinder over
 * this service; the other lifecycle callbacks only log.
 */
package org.zenlevan.android.ipp.binder;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class IppService extends Service {
    /**
     * Evaluates to "rome_ipp_IppService", the tag used by every log call except the two exception
     * handlers at the end.
     */
    static final String logTag = "rome_ipp_" + IppService.class.getSimpleName();

    @Override
    public void onCreate() {
        LoggerFactory.getTraceLogger().debug(logTag, "onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Null intents and empty or missing actions start no thread, but the service still returns
        // normally.
        if (intent != null) {
            try {
                String ac = intent.getAction();
                if (ac != null && ac.length() > 0) {
                    Bundle pushBundle = intent.getExtras();
                    String from = pushBundle.getString("from");
                    String packageName = pushBundle.getString("packageName");
                    IppRecordTask task = new IppRecordTask(this,ac, pushBundle, from, packageName);
                    // Each qualifying start gets its own thread, so the recording work never runs
                    // on the main thread that delivers onStartCommand.
                    new Thread(task, "ippRecord").start();
                }
                LoggerFactory.getTraceLogger().debug(logTag, "onStart(). start id="+startId );
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(logTag,e);
            }
        }
        // With START_NOT_STICKY the system does not recreate the service after its process is
        // killed until another start request arrives.
        return START_NOT_STICKY;
    }

    /**
     * Chooses the footprint's id by source: from="weibo" uses the bundle's clientId extra, any
     * other value (including null, since equals is called on the literal) uses packageName.
     */
    public final void handleStartAction(String action, Bundle bundle, String from, String packageName) {
        CallerPackageRecorder.record(this, packageName);
        if ("weibo".equals(from)) {
            String clientId = bundle.getString("clientId");
            recordFootprint(from, clientId);
        } else {
            recordFootprint(from, packageName);
        }
        LoggerFactory.getTraceLogger().info(logTag,"onStart(). action="+action+", from="+from+", pkgName="+packageName );
    }

    @Override
    public IBinder onBind(Intent intent) {
        LoggerFactory.getTraceLogger().debug(logTag,"onBind()");
        // The action is only logged here, and every bind call returns a fresh IppBinder wrapping
        // this service.
        String ac = intent.getAction();
        if (ac != null && ac.length() > 0) {
            LoggerFactory.getTraceLogger().info(logTag,"onStart(). action="+ac);
        }

        LoggerFactory.getTraceLogger().debug(logTag,"get Binder");
        return new IppBinder(IppService.this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LoggerFactory.getTraceLogger().debug(logTag,"onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        LoggerFactory.getTraceLogger().debug(logTag,"onRebind()");
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        LoggerFactory.getTraceLogger().debug(logTag,"onDestroy()");
        super.onDestroy();
    }

    /**
     * Emits the footprint under the "push" key with the running-state message, then flushes the
     * log context so the entry is written now rather than with a later batch.
     */
    final void recordFootprint(String from, String clientId){
        LoggerFactory.getTraceLogger().debug(logTag, "getIppRecord will call MonitorLogger_footprint.");
        LoggerFactory.getMonitorLogger().footprint("push", buildRecordMessage(), from, clientId, null, null);
        LoggerFactory.getLogContext().flush(false);
    }

    private String buildRecordMessage() {
        // Because "ipp_" comes first, the two 0/1 results are appended as digits rather than
        // added: service and process both found gives "ipp_11", only the process found gives
        // "ipp_01".
        String msg = "ipp_"+isPushServiceRunning() + isPushProcessRunning();
        LoggerFactory.getTraceLogger().debug(logTag, "getRecordMsg msg="+msg);
        return msg;
    }

    /**
     * Returns 1 only when a running service is in the process "com.eg.android.AlipayGphone:push"
     * and has the short class name "com.alipay.pushsdk.push.NotificationService", compared
     * case-insensitively. It returns 0 when nothing matches, when the manager or list is null, or
     * on any exception.
     */
    final int isPushServiceRunning()
    {
        try {
            Object obj = getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager am = null;
            if(obj!=null) {
                am = (ActivityManager) obj;
                // 32767 is the maximum number of entries requested, large enough that the list is
                // not cut short in practice.
                List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(32767);
                if(serviceList != null) {
                    LoggerFactory.getTraceLogger().debug(logTag, "checkPushService serviceList size=" + serviceList.size());
                    boolean ret = false;
                    for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
                        if (serviceInfo != null && "com.eg.android.AlipayGphone:push".equalsIgnoreCase(serviceInfo.process) && "com.alipay.pushsdk.push.NotificationService".equalsIgnoreCase(serviceInfo.service.getShortClassName())) {
                            ret = true;
                            LoggerFactory.getTraceLogger().debug(logTag, "service=" + serviceInfo.service.getShortClassName());
                            break;
                        }
                    }
                    LoggerFactory.getTraceLogger().info(logTag, "findService="+(ret? 1 : 0) );
                    return ret? 1 : 0;
                } else {
                    LoggerFactory.getTraceLogger().warn(logTag, "serviceList is null" );
                }

            }
        } catch(Exception e) {
            LoggerFactory.getTraceLogger().error("checkPushService", e);
        }
        return 0;
    }

    /**
     * Same pattern as isPushServiceRunning but matches only the process name among running app
     * processes, returning 0 on a null manager, a null list or an exception.
     */
    private int isPushProcessRunning(){
        try {
            Object obj = this.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager am = null;
            if(obj!=null) {
                am = (ActivityManager) obj;
                List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
                if(processInfos != null) {
                    boolean ret = false;
                    for(ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                        if(processInfo != null && "com.eg.android.AlipayGphone:push".equalsIgnoreCase(processInfo.processName)) {
                            ret = true;
                            break;
                        }
                    }
                    LoggerFactory.getTraceLogger().info(logTag, "findProcess="+(ret? 1 : 0));
                    return ret? 1 : 0;
                } else {
                    LoggerFactory.getTraceLogger().warn(logTag, "processInfos=null" );
                }
            }
        } catch(Exception e) {
            LoggerFactory.getTraceLogger().error("checkPushProcess", e);
        }
        return 0;
    }

}
