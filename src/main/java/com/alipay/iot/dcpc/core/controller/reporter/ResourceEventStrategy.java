/*
 * Base of the resource delivery reporters. createStrategy picks a subclass by business type.
 * Subclasses turn lifecycle callbacks into ResourceEvent objects and pass them to reportEvent,
 * which queues an MQTT publish on one shared static executor, so the caller never waits on the
 * network. Each report is built as a ResDeliverStateEventReport with QoS 0, and the dev
 * environment also adds a sofa router. checkSign separately compares a decrypted server value with
 * the expected content, using a public key read from assets and cached per instance. Each method
 * first offers its call to PatchProxy when redirectTarget is set, and returns the proxy result if
 * it is supported.
 */
package com.alipay.iot.dcpc.core.controller.reporter;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfoBuilder;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishResultInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResDeliverStateReport;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.api.execute.DCPThreadConfig;
import com.alipay.iot.dcpc.core.application.DCPApplicationInfo;
import com.alipay.iot.dcpc.core.controller.event.ResourceEvent;
import com.alipay.iot.dcpc.core.executor.DCPCExecutorFactory;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.storage.database.ResourceDBItem;
import com.alipay.iot.dcpc.core.utils.StringUtils;
import com.alipay.iot.dcpc.network.config.RpcConfig;
import com.alipay.iot.dcpc.network.mqtt.MqttPublishService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ExecutorService;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
public abstract class ResourceEventStrategy {
    /**
     * When non-null, methods here first ask PatchProxy to handle the call and skip their own body
     * if the result is supported; subclasses that declare a field of the same name hide this one.
     */
    public static ChangeQuickRedirect redirectTarget;
    public static final String TAG = ResourceEventStrategy.class.getSimpleName();

    /**
     * Topic pattern with two %s placeholders; it is handed unformatted to
     * MqttPublishService.publicMessageWithResult.
     */
    private static final String RES_DELIVERY_EVENT_UP_TOPIC = "%s/%s/resdeliver/up";
    /**
     * One executor shared by every strategy instance, set once in the static block; all reports
     * are published on it.
     */
    private static ExecutorService mExecutorService = null;
    /**
     * Asset file names for the checkSign public key: the dev file when RpcConfig reports env
     * "dev", the online file otherwise.
     */
    private static final String KEY_ONLINE_FILE_NAME = "dynamic.key";
    private static final String KEY_DEV_FILE_NAME = "dev_dynamic.key";

    // 提供给外部使用，返回验签错误
    public static final int CODE_VERIFY_MISSING_FIELD = 1;
    public static final String MSG_VERIFY_MISSING_FIELD = "missing field";
    public static final int CODE_VERIFY_ERROR_SIGN = 2;
    public static final String MSG_VERIFY_ERROR_SIGN = "error sign";

    /**
     * Filled on the first checkSign call that passes the empty-argument check, then reused; it is
     * per instance, and createStrategy returns a new instance each time, so each instance loads
     * the key again.
     */
    private String mPublicKey;

    static {
        // The executor from the SDK thread config is preferred; only when none is configured does
        // the class build its own common executor.
        if (null != DCPThreadConfig.getSdkThreadExecutor()) {
            mExecutorService = DCPThreadConfig.getSdkThreadExecutor().getExecuteService(1002);
        } else {
            mExecutorService = DCPCExecutorFactory.createCommonExecutor();
        }
    }

    /**
     * Returns a new instance on each call: 1 is dispatch, 2 reset, 3 rollback and 4 baseline. Any
     * other value, such as 0 or 7, falls back to ResourceDispatchHandle.
     */
    public static ResourceEventStrategy createStrategy(int bizType){
        if (null != redirectTarget) {
            PatchProxyResult proxyResult = PatchProxy.proxy( new Object[]{bizType}, null, redirectTarget, true, "createStrategy(int)", new Class[]{int.class}, ResourceEventStrategy.class);
            if (proxyResult.isSupported) {
                return (ResourceEventStrategy) proxyResult.result;
            }
        }
        ResourceEventStrategy strategy;
        switch (bizType){
            case 1:
                strategy = new ResourceDispatchHandle();
                break;
            case 2:
                strategy = new ResourceResetHandle();
                break;
            case 3:
                strategy = new ResourceRollbackHandle();
                break;
            case 4:
                strategy = new ResourceBaseLineHandle();
                break;
            default:
                strategy = new ResourceDispatchHandle();
                break;
        }
        return strategy;
    }

    /**
     * 资源被拉取
     */
    public void onDcpTouched(String taskId){}

    /**
     * 资源预校验
     */
    public void onPreVerify(ResourceDBItem item){}

    /**
     * 校验失败事件
     */
    public void onVerifyFailed(ResourceDBItem item,int code, String message){}

    /**
     * 校验成功事件
     */
    public void onVerifySuccess(ResourceDBItem item){}

    /**
     * 执行下载事件
     */
    public void onPreDownload(ResourceDBItem item){}

    /**
     * 下载完毕事件
     */
    public void onDownloadFinished(ResourceDBItem item){
    }

    /**
     * 下载失败事件
     */
    public void onDownloadFailed(String taskId,int code,String message){
    }

    /**
     * 安装前事件
     */
    public void onPreInstall(ResourceDBItem item){
    }

    /**
     * 安装完成事件
     */
    public void onInstallFinished(ResourceDBItem item){}

    /**
     * 安装完成事件[DCPC外部调用方调用]
     */
    public void onInstallFinished(String taskId){
    }

    /**
     * 安装失败事件
     */
    public void onInstallFailed(ResourceDBItem item, String errorArg, String msg){
    }

    /**
     * 处理事件投递
     */
    public void reportEvent(ResourceEvent event){
        // Subclasses call this after filling taskId, state and, for successes, status; unless the
        // proxy takes the call, it only hands the event on for asynchronous publishing.
        if (null != redirectTarget){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, redirectTarget, false, "reportEvent(com.alipay.iot.dcpc.core.controller.event.ResourceEvent)", new Class[]{ResourceEvent.class}, Void.TYPE);
            if(proxyResult.isSupported){
                return;
            }
        }
        publishResDeliveryEventReport(event);
    }

    /**
     * Returns at once and the publish runs later on mExecutorService, so a report may go out after
     * the callback that created it has returned, and the outcome shows only in the log.
     */
    private static void publishResDeliveryEventReport(final ResourceEvent resourceEvent) {
        if( null != redirectTarget  ){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceEvent}, null, redirectTarget, true, "publishResDeliveryEventReport(com.alipay.iot.dcpc.core.controller.event.ResourceEvent)", new Class[]{ResourceEvent.class}, Void.TYPE);
            if(proxyResult.isSupported){
                return;
            }
        }
        mExecutorService.execute(new Runnable() {
            public static ChangeQuickRedirect redirectTarget;

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if( null != redirectTarget  ){
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE);
                    if(proxyResult.isSupported){
                        return;
                    }
                }
                DCPLogger.e(TAG, " publishResDeliveryEventReport start -> ");
                // The router stays empty unless the env is exactly "dev", in which case it is read
                // from RpcConfig.
                String sofaRouter = "";
                if ("dev".equals(RpcConfig.getInstance().getEnv(DCPApplicationInfo.getInstance().getContext()))) {
                    sofaRouter = RpcConfig.getInstance().getSofaRouter(DCPApplicationInfo.getInstance().getContext());
                }
                // The payload is built here on the worker thread, so the event's fields are read
                // when the task runs rather than when reportEvent was called; changing the event
                // in between changes what is sent.
                MqttPublishResultInfo mqttResult = MqttPublishService.getInstance().publicMessageWithResult(RES_DELIVERY_EVENT_UP_TOPIC, sofaRouter, buildResEventReportInfo(resourceEvent));
                DCPLogger.e(TAG, " publishResDeliveryEventReport -> " + mqttResult.toString());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static MqttPublishInfoBuilder<ResDeliverStateReport.ResDeliverStateEventReport> buildResEventReportInfo(ResourceEvent event) {
        if( null != redirectTarget  ){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, null, redirectTarget, true, "buildResEventReportInfo(com.alipay.iot.dcpc.core.controller.event.ResourceEvent)", new Class[]{ResourceEvent.class}, MqttPublishInfoBuilder.class);
            if(proxyResult.isSupported){
                return (MqttPublishInfoBuilder<ResDeliverStateReport.ResDeliverStateEventReport>) proxyResult.result;
            }
        }
        // DeliverState is always UNKNOWN and version always 1; the report copies taskId, status,
        // state, flag and message from the event, and QoS 0 means MQTT at-most-once delivery with
        // no acknowledgement.
        MqttPublishInfoBuilder<ResDeliverStateReport.ResDeliverStateEventReport> builder = new MqttPublishInfoBuilder<>();
        ResDeliverStateReport.DeliverState state = ResDeliverStateReport.DeliverState.UNKNOWN;
        ResDeliverStateReport.ResDeliverStateEventReport report = ResDeliverStateReport.ResDeliverStateEventReport
                .newBuilder()
                .setDeliverState(state)
                .setVersion(1)
                .setTaskId(event.taskId)
                .setStatus(event.status)
                .setState(event.state)
                .setFlag(event.flag)
                .setMsg(event.message)
                .build();
        builder.setPayload(report);
        builder.setQos(0);
        DCPLogger.d(TAG, " buildResEventReportInfo -> " + state.toString());
        return builder;
    }


    /**
     * Returns true only when both arguments are non-empty and decrypting server with the public
     * key gives exactly realContent. Empty input is logged with its values and returns false. Any
     * exception while reading the key or decrypting is logged and also returns false.
     */
    public boolean checkSign(String server, String realContent) {
        if( null != redirectTarget  ){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{server, realContent}, this, redirectTarget, false, "checkSign(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
            if(proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        boolean ret = false;
        if(!TextUtils.isEmpty(server) && !TextUtils.isEmpty(realContent)){
            try {
                if (TextUtils.isEmpty(mPublicKey)) {
                    // The key file is chosen by env only at first load, so a later env change does
                    // not replace the cached key; the bytes are turned into a String with the
                    // platform default charset.
                    mPublicKey = new String(DCPApplicationInfo.getInstance().readAssetsFileBytes("dev".equals(RpcConfig.getInstance().getEnv(DCPApplicationInfo.getInstance().getContext())) ? KEY_DEV_FILE_NAME : KEY_ONLINE_FILE_NAME));
                }
                String decryptStr = StringUtils.decrypt(server, mPublicKey);
                if(TextUtils.equals(decryptStr,realContent)){
                    ret = true;
                }
            } catch (Exception e) {
                DCPLogger.e(TAG, " checkSign error");
            }
        } else {
            DCPLogger.e(TAG, "checkSign server:" + server + ",realContent:" + realContent + ",ret:" + ret);
        }
        return ret;
    }
}
