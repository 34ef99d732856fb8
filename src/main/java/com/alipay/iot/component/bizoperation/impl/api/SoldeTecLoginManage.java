/*
 * Queues login-service tasks built by TaskFactory from the request bundle and runs them one at a
 * time in arrival order. localService checks the bundle, appends the task to mRunningTask and
 * calls notifyTaskToRun, which starts the head task only when it is not already executing. Each
 * task gets a completion Runnable that removes the head and starts the next one. A null bundle or
 * a bundle TaskFactory rejects is answered at once with a Z6015 failure.
 */
package com.alipay.iot.component.bizoperation.impl.api;

import android.os.Bundle;

import com.alipay.bizoperation.framework.loginservice.TaskFactory;
import com.alipay.bizoperation.framework.loginservice.TaskUnit;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.LinkedList;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class SoldeTecLoginManage extends SoldeTecComponent {
    private static final String TAG = SoldeTecLoginManage.class.getSimpleName();
    public static final String COMPONENT_ID = "SoldeTecLoginManage";
    public static String ZCODE_SYSTEM_ERROR = "Z6015";
    /**
     * Shared by incoming calls and completion callbacks, and every access is synchronized on it;
     * the head is the running task or the next one to start.
     */
    private LinkedList<TaskUnit> mRunningTask = new LinkedList<>();

    @Override
    public void onCreate(ServiceManager serviceManager) {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void localService(LocalService localService, String componentId, Bundle bundle, String bizId, Bundle bizEnv, String traceId) {
        if (bundle == null) {
            BioLog.i(TAG, "localService params is null!!");
            paramsError(localService, componentId, bizId, "params is null");
        } else {
            // A null TaskUnit means the option was not recognized, and the reply quotes the option
            // value.
            TaskUnit taskUnit = TaskFactory.create(bundle, bizId);
            if (taskUnit == null) {
                paramsError(localService, componentId, bizId, "option is wrong:" + bundle.get("option"));
                return;
            }

            synchronized (mRunningTask) {
                mRunningTask.offer(taskUnit);
            }
            notifyTaskToRun(true, localService, componentId, bizEnv, traceId);
        }
    }

    private void notifyTaskToRun(boolean isAdd, final LocalService localService, final String componentId,
                                 final Bundle bizEnv, final String soldeTecTraceId) {
        BioLog.i(TAG, "notifyTaskToRun isAdd:" + isAdd);
        //判断队列任务
        synchronized (mRunningTask) {
            if (mRunningTask.isEmpty()) {
                BioLog.i(TAG, "queue is Empty");
                return;
            }
            // peek leaves the task queued until its completion Runnable removes it; the
            // isExecuting check keeps a new call from starting the head a second time while it
            // runs.
            TaskUnit task = mRunningTask.peek();
            if (task != null && task.isExecuting) {
                BioLog.e(TAG, "the head task is executing");
                return;
            }
            if (task == null) {
                return;
            }
            // execute is called while holding the lock. Because Java monitors are reentrant, a
            // completion that runs on the same thread can still enter the lock. The next task is
            // started with the localService, componentId, bizEnv and traceId of the call that
            // started this one.
            task.execute(localService, componentId, bizEnv, soldeTecTraceId, new Runnable() {
                @Override
                public void run() {
                    synchronized (mRunningTask) {
                        // Removes the head, which is the task that just finished, before the next
                        // one is started.
                        mRunningTask.pollFirst();
                    }
                    notifyTaskToRun(false, localService, componentId, bizEnv, soldeTecTraceId);
                }
            });
        }
    }

    @Override
    public void onDismiss(String componentId, Bundle bundle, String bizId) {

    }

    /**
     * Failure result with Z6015, the given message and no payload bundle.
     */
    private static void paramsError(LocalService localService, String componentId, String bizId, String msg) {
        localService.onResult(componentId, LocalService.buildResult(false, ZCODE_SYSTEM_ERROR, msg, null), bizId);
    }
}
