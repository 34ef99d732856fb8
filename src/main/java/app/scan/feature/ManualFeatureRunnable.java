/*
 * Runs one manual feature sync on a worker thread: it waits for the regular feature session to go
 * idle, requests feature data over RPC, and hands a successful response to the session's
 * onExecute. Failures along the way are reported as task error codes and, once a response was
 * attempted, also as session failures. The outcome is written to the shared ManualFeatureTask
 * through notifyFinished. On success the thread then blocks on the task's lock until another
 * caller clears the running flag or two minutes pass.
 */
package app.scan.feature;

import app.barcode.sync.FeatureTask;
import app.text.LogHelper2;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.iot.scanfaceservice.zim.rpc.feature.FeatureSyncRequestPB;
import com.alipay.iot.scanfaceservice.zim.rpc.feature.FeatureSyncResponsePB;
import com.alipay.iot.scanfaceservice.zim.rpc.feature.ManualSyncFeatureFacade;
import com.alipay.iot.scanfaceservice.zim.rpc.ldc.RpcLdc;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.alipay.zoloz.general.device.heartbeat.Pacemaker;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ManualFeatureRunnable implements Runnable {
    private static final String TAG = "ManualFeatureTask";
    public final ManualFeatureTask task;

    public ManualFeatureRunnable(ManualFeatureTask manualFeatureTask) {
        task = manualFeatureTask;
    }

    @Override
    public void run() {
        // This flag first means the session is idle and is then reused as the success result
        // handed to notifyFinished.
        boolean idle = true;
        ManualFeatureTask heatTask = task;
        // Wait up to 15 seconds for the heartbeat task to become idle
        for (int i = 15; heatTask.session.isRunning() && i > 0; i--) {
            try {
                // Polls once a second, so the wait is at most 15 seconds; an interrupt ends the
                // wait early, and the re-check below still decides idleness.
                Thread.sleep(1000L);
            } catch (Throwable th) {
                BioLog.e(TAG, th);
                break;
            }
        }
        // If the session is still busy after the wait, nothing is requested and false is reported.
        idle = !heatTask.session.isRunning();
        LogHelper2.logDebugBool("checkAndWaitIdleForHeatTask()...idle:", idle, TAG);
        if (idle) {
            FeatureTask taskSession = task.session;
            Context context = taskSession.getContext();
            BioLog.i(TAG, "update()");
            if (context == null || taskSession == null) {
                BioLog.e(TAG, "task is null");
                task.reportError(-3, "manual execute failed!");
                idle = false;
            } else if (TextUtils.isEmpty(taskSession.groupId)) {
                BioLog.e(TAG, "groupId is empty");
                task.reportError(-11, "groupId is empty!");
                idle = false;
            } else {
                // Any exception while building the request or calling the RPC leaves responsePB
                // null, which falls into the failure branch below.
                FeatureSyncResponsePB responsePB = null;
                try {
                    FeatureSyncRequestPB requestPB = new FeatureSyncRequestPB();
                    requestPB.common = Pacemaker.common(context);
                    requestPB.features = Pacemaker.convert(taskSession.buildParams(true, true));
                    BioLog.d(TAG, "update.requestPB=" + requestPB);
                    BioRPCService rpcService = ServiceManager.getInstance().getService(BioRPCService.class);
                    RpcProxyContext proxyContext = rpcService.getRpcProxyContext("dual", ManualSyncFeatureFacade.class);
                    RpcLdc.setInitRpcLdc(proxyContext, true);
                    ManualSyncFeatureFacade rpcProxy = (ManualSyncFeatureFacade) proxyContext.rpcProxy;
                    // Without a proxy no call is made, which is also handled as a null response.
                    if (rpcProxy != null) {
                        responsePB = rpcProxy.featureSync(requestPB);
                    }
                } catch (Throwable e) {
                    BioLog.w(TAG, e);
                } finally {
                    BioLog.d(TAG, "update.responsePB=" + responsePB);
                }
                BioLog.d(TAG, "process() begin");
                long beginTick = System.currentTimeMillis();
                MapStringString featureParams = responsePB != null ? responsePB.features : null;
                // A missing response is treated as SYSTEM_ERROR, and the return code is compared
                // case-insensitively, so for example "ok_success" with non-null features passes.
                String code = responsePB != null ? responsePB.retCode : "SYSTEM_ERROR";
                if (featureParams == null || !"OK_SUCCESS".equalsIgnoreCase(code)) {
                    task.reportError(-2, "response is null");
                    taskSession.reportFailure("0", "response is null");
                    idle = false;
                } else {
                    idle = true;
                    Map<String, String> dict = Pacemaker.convert(featureParams);
                    try {
                        BioLog.d(TAG, "process() begin. response=" + dict);
                        // An empty feature map is a failure even though the RPC succeeded;
                        // otherwise the result of the session's onExecute becomes the outcome, and
                        // an exception from it counts as failure.
                        if (dict == null || dict.isEmpty()) {
                            task.reportError(-10, "feature info is null");
                            idle = false;
                            taskSession.reportFailure("-2", "feature data is empty");
                        } else {
                            idle = taskSession.onExecute(taskSession.getContext(), dict);
                        }
                    } catch (Throwable th) {
                        BioLog.w(TAG, th);
                        idle = false;
                    } finally {
                        BioLog.d(TAG, ManualFeatureTask.class.getSimpleName() + ".onExecute() end." +
                                " cost " + (System.currentTimeMillis() - beginTick) + "ms, success:" + idle);
                    }
                }
            }
        }
        // Stores the outcome as the task's running flag, so the wait below happens only after a
        // success.
        task.notifyFinished(idle);
        if (task.isRunning()) {
            Object lock = task.lock;
            synchronized (lock) {
                try {
                    // Wakes early when notifyFinished(false) is called elsewhere on a running
                    // task; the finally block then clears the flag in every case, including the
                    // 120000 ms timeout.
                    lock.wait(120000L);
                } catch (Throwable th) {
                    BioLog.e(TAG, "waitForFinish()...:" + th);
                } finally {
                    task.notifyFinished(false);
                }
            }
        }
    }
}
