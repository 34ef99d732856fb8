/*
 * Handles the init tiny command. Valid params first get an ack, then the app is registered with
 * AppCeneter and its config is pulled by an AppConfigTask limited to 120 seconds. The task's
 * TaskCallback runs inside initByApp, which logs the outcome and calls the IInitCallback passed in
 * by invoke, and that callback sends the final result through the sender. Invalid params skip
 * registration and get a single invalid_params result instead of an ack.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.req;

import android.os.IBinder;
import android.os.SystemClock;

import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.soldetec.api.service.IInitCallback;
import com.alipay.iot.framework.soldetec.biz.app.AppCeneter;
import com.alipay.iot.framework.soldetec.biz.app.AppModel;
import com.alipay.iot.framework.soldetec.biz.monitor.LoggerFactory;
import com.alipay.iot.framework.soldetec.biz.task.AppConfigTask;
import com.alipay.iot.framework.soldetec.biz.task.TaskCallback;
import com.alipay.iot.framework.soldetec.biz.tinycommand.Sender;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCommandExt;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyExtParamsInterceptor;
import com.alipay.iot.framework.soldetec.biz.utils.DeviceUtils;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec",
        ExportJarName = "unknown",
        Level = "container",
        Product = "容器")
public class InitRequestEntity extends RequestEntity {

    public static final String METHOD = "init";
    private static final String TAG = "InitRequestEntity";
    public InitRequestEntity() {
        method = METHOD;
    }
    @Override
    public void invoke(final Sender sender) {
        // Each later result builds its own TinyCommandExt from this one and sets the source on
        // that new object, so this ext keeps the source it was given.
        final TinyCommandExt ext = new TinyCommandExt(this); // TinyCommand 实体类，扩展参数
        // checkParamsInvalid returns true when the params pass, so this branch is the valid path.
        if(this.checkParamsInvalid()) {
            sender.getLogger().param("method", method)
                    .param("os", String.valueOf(os))
                    .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                    .param1(appId)
                    .param2(mid)
                    .param4(version)
                    .param5("SUCCESS");

            ext.source="initAckResp";
            // The ack goes out before registration and the config pull, and the final success or
            // failure arrives later through sender.send.
            sender.responseWithAck(ext);

            // Registers the app from the request's appId, name, version, sign, tplAppInfo and os,
            // and attaches the tiny-command ext-params interceptor to the returned model.
            AppModel appModel = AppCeneter.ins().register(appId, name, version, sign, false, tplAppInfo, os);
            appModel.setExtParamsInterceptor(TinyExtParamsInterceptor.TINY_EXT_PARAMS_INTERCEPTOR);

            // 120000 ms gives the config pull a two-minute limit before onTimeout fires.
            initByApp(appModel, 120000L, new IInitCallback() {
                @Override
                public void onSuccess() {
                    TinyCommandExt ext2 = new TinyCommandExt(ext);
                    ext2.source="initSuccessRet";
                    sender.send(1000, "SUCCESS", "", null ,
                            ext2);
                }
                @Override
                public void onFail(String subCode, String subMessage) {
                    TinyCommandExt ext2 = new TinyCommandExt(ext);
                    ext2.source="initFailRet";
                    // Failures are sent with code 1001 and the subCode and message from the task,
                    // for example E60008 with "pull config timeout" after a timeout.
                    sender.send(1001, subCode, subMessage, null ,
                            ext2);
                }

                @Override
                public IBinder asBinder() {
                    // Returns null because the callback is only called directly by initByApp and
                    // is never passed across a binder.
                    return null;
                }
            });

        } else {
            // The invalid path sends result 1001 "invalid_params" with the message left by
            // checkParamsInvalid, and no ack is sent before it.
            LogUtils.e(getClass().getSimpleName(), "invalid params " + getInvalidMessage());
            ext.source="initResp";
            sender.responseWithResult(1001, "invalid_params", getInvalidMessage(),
                    null, ext);
            sender.getLogger().param("method", method)
                    .param("os", String.valueOf(os))
                    .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                    .param1(appId).param2(mid)
                    .param4(version).param5("FAIL")
                    .param7("invalid_params").param8(getInvalidMessage());
        }
    }

    /**
     * Starts the config task and maps its three outcomes onto the callback: success goes to
     * onSuccess, while failure and timeout both go to onFail. Each outcome is also logged to the
     * perf or exception logger, tagged "tinyCommand".
     */
    private void initByApp(final AppModel appModel, long timeoutMillis, final IInitCallback callback) {
        // uptimeMillis is monotonic, so the cost is unaffected by wall-clock changes; for example,
        // a start of 5000 and a success at 5800 logs a cost of 800.
        final long startTime = SystemClock.uptimeMillis();
        new AppConfigTask(appModel, timeoutMillis, new TaskCallback() {
            @Override
            public void onSuccess(boolean cache) {
                Log.i(TAG, "initByApp onSuccess, cache=" + cache);
                try {
                    long cost = SystemClock.uptimeMillis() - startTime;
                    LoggerFactory.getPerfLogger().add("init", cost)
                            .param1(appModel.appId).param2(appModel.appVersion)
                            .param3(appModel.version).param4(String.valueOf(cache))
                            .param6("tinyCommand")
                            .submit();
                    // Exceptions from logging or from the callback are caught and logged here, so
                    // they never propagate back into the task.
                    if (null != callback) {
                        callback.onSuccess();
                    }
                } catch (Throwable e) {
                    Log.e(TAG, e);
                }

            }

            @Override
            public void onFailed(String subCode, String subMessage) {
                Log.w(TAG, "initByApp onFailed subCode=" + subCode + ",message=" + subMessage);
                try {
                    LoggerFactory.getExceptionLogger()
                            .add("initFail").param1(subCode).param2(subMessage)
                            .param3(appModel.appId).param4(appModel.appVersion)
                            .param5(appModel.version).param6("tinyCommand").submit();
                    if (null != callback) {
                        callback.onFail(subCode, subMessage);
                    }
                } catch (Throwable e) {
                    Log.e(TAG, e);
                }
            }

            @Override
            public void onTimeout() {
                Log.w(TAG, "initByApp onTimeout " + appModel.appId);
                try {
                    // A timeout is reported to the exception logger as initFail with code E60008
                    // and passed to the callback as a failure, so the peer receives 1001.
                    LoggerFactory.getExceptionLogger()
                            .add("initFail").param1("E60008")
                            .param2("pull config timeout")
                            .param3(appModel.appId).param4(appModel.appVersion)
                            .param5(appModel.version).param6("tinyCommand").submit();
                    if (null != callback) {
                        callback.onFail("E60008",
                                "pull config timeout");
                    }
                } catch (Throwable e) {
                    Log.e(TAG, e);
                }
            }
        }).start();
    }
}
