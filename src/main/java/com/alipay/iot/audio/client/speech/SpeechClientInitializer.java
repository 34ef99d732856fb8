/*
 * Runs client initialization against a remote service one at a time and passes the result to every
 * caller. init validates the parameters, marks an init as running and stores its parameters, then
 * binds the service. Once bound, initRunnable sends an init request built from those parameters
 * and the shared config. The reply updates SpeechFeatureManager, then onInitFinished reports to
 * the first caller and to callers queued while it ran, and clears the running flag.
 */
package com.alipay.iot.audio.client.speech;

import com.alipay.iot.audio.client.api.ConfigParam;
import com.alipay.iot.audio.client.api.DeviceAttributes;
import com.alipay.iot.audio.client.api.InitParam;
import com.alipay.iot.audio.client.core.ConfigManager;
import com.alipay.iot.common.api.ContentInvokeCallback;
import com.alipay.iot.common.core.ContentErr;
import com.alipay.iot.common.ipc.ClientServiceIPC;
import com.alipay.iot.common.ipc.bean.BaseResp;
import com.alipay.iot.common.ipc.bean.InitReq;
import com.alipay.iot.common.log.ContentClientLogger;
import com.alipay.iot.common.utils.ContentInvokeUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Vector;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechClientInitializer {
    private static final String logTag = SpeechClientInitializer.class.getSimpleName();

    InitParam initParam; // 每次开始初始化时更新这个值
    private volatile boolean initializing = false;
    /**
     * Callbacks of init calls that came in while one was running; they get that run's result and
     * the queue is emptied after each report.
     */
    private Vector<ContentInvokeCallback> pendingCallbacks = new Vector<>();

    public void init(final InitParam param) {
        // Invalid parameters go straight to their own callback without touching the running flag
        // or the queue.
        if (!param.valid()) {
            ContentInvokeUtil.report(param.callback, false, ContentErr.INVALID_PARAM.toString());
            return;
        }
        synchronized (this) {
        // A second caller starts no new bind; it only waits for the running result.
        if (initializing) {
            ContentClientLogger.d(logTag, "init onging");
            pendingCallbacks.add(param.callback);
            return;
        }
        ContentClientLogger.d(logTag, "start to init");
        initializing = true;

        this.initParam = param;
        }
        // The bind runs outside the lock; a failed bind finishes the init at once, so queued
        // callers are still answered and the flag is reset.
        if (!ClientServiceIPC.bindService(this.initParam.context, initRunnable)) {
            onInitFinished(false, ContentErr.BIND_CONTENTSERVICE_FAIL.toString());
        }
    }

    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            ClientServiceIPC.invoke("init", BaseResp.class,
                    new ClientServiceIPC.FuncRequestor<InitReq, BaseResp>() {
                        @Override
                        public InitReq getParam() {
                            InitReq req = new InitReq();
                            DeviceAttributes da = initParam.attributes;
                            req.initType = initParam.initType;
                            req.clientPackageName = initParam.context.getPackageName();
                            ConfigParam serviceParam = ConfigManager.INS.getConfig();
                            req.adControllerSleepInterval = serviceParam.getServiceAdControllerSleepMs();
                            req.getAdBatchInterval = serviceParam.getServiceGetAdBatchInterval();
                            req.maxMaterialSize = serviceParam.getServiceAdMaterialMaxSize();
                            // The biz param is copied only when set, otherwise the request keeps
                            // its default.
                            if (da.getSpeechBizParam() != null) {
                                req.speechBizParam = da.getSpeechBizParam();
                            }
                            return req;
                        }

                        @Override
                        public void onFinish(BaseResp resp) {
                            // Feature state is recorded from any non-null reply, even a failed
                            // one.
                            SpeechFeatureManager.init(resp);
                            if (resp != null && resp.success) {
                                ContentClientLogger.enableServiceLog(true);
                                onInitFinished(true, null);
                            } else {
                                // A null reply is reported as a failure with a null error.
                                onInitFinished(false, resp != null ? resp.error : null);
                            }
                        }
                    });
        }
    };

    /**
     * Holds the same lock as the check in init, so a caller arriving meanwhile is either queued
     * before the drain or starts a fresh init after the flag is cleared.
     */
    final synchronized void onInitFinished(boolean success, String error) {
        ContentClientLogger.d(logTag, "init finish, success = %s, error = %s",
                String.valueOf(success), error);
        if (initParam.callback != null) {
            ContentInvokeUtil.report(initParam.callback, success, error);
        }
        if (pendingCallbacks.size() > 0) {
            for (ContentInvokeCallback callback : pendingCallbacks) {
                ContentInvokeUtil.report(callback, success, error);
            }
            pendingCallbacks.clear();
        }
        initializing = false;
    }
}
