/*
 * Reports the rollback flow of a resource task. Each lifecycle callback builds a ResourceEvent
 * whose state is one of the RES_RB_STAGE codes and hands it to the base reportEvent, which
 * publishes it asynchronously. Each callback first lets PatchProxy take the call, then runs the
 * empty base hook, and then drops the event if the task id is empty. Success callbacks also set
 * status to SUCCESS, while verify, download and install failures all report RES_RB_STAGE_ERROR.
 * onLocalRollback exists only in this class, so it can be reached only through a
 * ResourceRollbackHandle reference.
 */
package com.alipay.iot.dcpc.core.controller.reporter;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.core.controller.event.ResourceEvent;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.storage.database.ResourceDBItem;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
public class ResourceRollbackHandle extends ResourceEventStrategy {
    /**
     * Hides the base class field of the same name, so the methods of this class check this field,
     * not the one in ResourceEventStrategy.
     */
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Status sent with success events; start and failure events leave status unset.
     */
    private static final int SUCCESS = 0;

    // 未知异常
    public static final int RES_RB_STAGE_ERROR = -1000;

    // 中台下发通知
    public static final int RES_RB_STAGE_DCP_TOUCH = 1000;
    // 开始校验
    public static final int RES_RB_STAGE_DCP_VERIFY = 2000;
    // 开始下载
    public static final int RES_RB_STAGE_DOWNLOADING = 3000;

    // 下载完毕
    public static final int RES_RB_STAGE_DOWNLOADED = 4000;
    // 本地回滚
    public static final int RES_RB_STAGE_LOCAL_START = 3500;
    // 通知执行器
    public static final int RES_RB_STAGE_ACTUATOR_TOUCH = 5000;
    // 资源安装完成
    public static final int RES_RB_STAGE_INSTALLED = 6000;

    @Override
    public void onDcpTouched(String taskId) {
        // When this class's redirectTarget is set and PatchProxy supports the call, the proxy
        // handles it and nothing is reported here.
        if (null != redirectTarget) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{taskId}, this, redirectTarget, false, "onDcpTouched(java.lang.String)", new Class[]{String.class}, Void.TYPE);
            if(proxyResult.isSupported) {
                return;
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing task id ends the callback
        // without publishing.
        if(TextUtils.isEmpty(taskId)){
            return;
        }
        DCPLogger.i(TAG,"onDcpTouched");
        ResourceEvent event = new ResourceEvent();
        event.taskId = taskId;
        event.state = RES_RB_STAGE_DCP_TOUCH;
        // Calls the base reportEvent directly, so the event is queued for asynchronous MQTT
        // publishing and this method returns at once.
        super.reportEvent(event);
    }

    @Override
    public void onPreVerify(ResourceDBItem item) {
        if (null != redirectTarget) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, redirectTarget, false, "onPreVerify(com.alipay.iot.dcpc.core.storage.database.ResourceDBItem)", new Class[]{ResourceDBItem.class}, Void.TYPE);
            if(proxyResult.isSupported) {
                return;
            }
        }
        // The base hook is empty but is called first, so any behaviour placed there runs before
        // the report; item must be non-null because item.taskId is read next.
        super.onPreVerify(item);
        if(TextUtils.isEmpty(item.taskId)){
            return;
        }
        DCPLogger.i(TAG,"onPreVerify");
        ResourceEvent event = new ResourceEvent();
        event.taskId = item.taskId;
        // Pre-verify and verify success share stage 2000; only the success event adds status
        // SUCCESS, and that status is what tells the two apart.
        event.state = RES_RB_STAGE_DCP_VERIFY;
        super.reportEvent(event);
    }

    @Override
    public void onVerifyFailed(ResourceDBItem item, int code, String message) {
        if (null != redirectTarget) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item, code, message}, this, redirectTarget, false, "onVerifyFailed(com.alipay.iot.dcpc.core.storage.database.ResourceDBItem,int,java.lang.String)", new Class[]{ResourceDBItem.class, int.class, String.class}, Void.TYPE);
            if(proxyResult.isSupported) {
                return;
            }
        }
        super.onVerifyFailed(item, code, message);
        // The failure event carries the caller's code and message along with the error stage
        // -1000.
        if(TextUtils.isEmpty(item.taskId)){
            return;
        }
        DCPLogger.i(TAG,"onVerifyFailed");
        ResourceEvent event = new ResourceEvent();
        event.taskId = item.taskId;
        event.state = RES_RB_STAGE_ERROR;
        // The int code is stored as text; for example, CODE_VERIFY_ERROR_SIGN (2) becomes "2".
        event.code = String.valueOf(code);
        event.message = message;
        super.reportEvent(event);
    }

    @Override
    public void onVerifySuccess(ResourceDBItem item) {
        if (null != redirectTarget) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, redirectTarget, false, "onVerifySuccess(com.alipay.iot.dcpc.core.storage.database.ResourceDBItem)", new Class[]{ResourceDBItem.class}, Void.TYPE);
            if(proxyResult.isSupported) {
                return;
            }
        }
        super.onVerifySuccess(item);
        if(TextUtils.isEmpty(item.taskId)){
            return;
        }
        DCPLogger.i(TAG,"onDcpTouched");
        ResourceEvent event = new ResourceEvent();
        event.taskId = item.taskId;
        event.status = SUCCESS;
        event.state = RES_RB_STAGE_DCP_VERIFY;
        super.reportEvent(event);
    }

    @Override
    public void onPreDownload(ResourceDBItem item) {
        if (null != redirectTarget) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, redirectTarget, false, "onPreDownload(com.alipay.iot.dcpc.core.storage.database.ResourceDBItem)", new Class[]{ResourceDBItem.class}, Void.TYPE);
            if(proxyResult.isSupported) {
                return;
            }
        }
        super.onPreDownload(item);
        if(TextUtils.isEmpty(item.taskId)){
            return;
        }
        DCPLogger.i(TAG,"onPreDownload");
        ResourceEvent event = new ResourceEvent();
        event.taskId = item.taskId;
        // Download start is sent with no status, while onDownloadFinished sends stage 4000 with
        // status SUCCESS.
        event.state = RES_RB_STAGE_DOWNLOADING;
        super.reportEvent(event);
    }

    @Override
    public void onDownloadFinished(ResourceDBItem item) {
        if (null != redirectTarget) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, redirectTarget, false, "onDownloadFinished(com.alipay.iot.dcpc.core.storage.database.ResourceDBItem)", new Class[]{ResourceDBItem.class}, Void.TYPE);
            if(proxyResult.isSupported) {
                return;
            }
        }
        super.onDownloadFinished(item);
        if(TextUtils.isEmpty(item.taskId)){
            return;
        }
        DCPLogger.i(TAG,"onDownloadFinished");
        ResourceEvent event = new ResourceEvent();
        event.taskId = item.taskId;
        event.status = SUCCESS;
        event.state = RES_RB_STAGE_DOWNLOADED;
        super.reportEvent(event);
    }

    @Override
    public void onDownloadFailed(String taskId, int code, String message) {
        if (null != redirectTarget) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{taskId, code, message}, this, redirectTarget, false, "onDownloadFailed(java.lang.String,int,java.lang.String)", new Class[]{String.class, int.class, String.class}, Void.TYPE);
            if(proxyResult.isSupported) {
                return;
            }
        }
        // Needs only the task id, not a ResourceDBItem; the event holds just that id and the error
        // stage -1000 shared by all failures in this flow.
        super.onDownloadFailed(taskId,code,message);
        if(TextUtils.isEmpty(taskId)){
            return;
        }
        DCPLogger.i(TAG,"onDownloadFailed");
        ResourceEvent event = new ResourceEvent();
        event.taskId = taskId;
        event.state = RES_RB_STAGE_ERROR;
        super.reportEvent(event);
    }

    /**
     * Not an override: reports that a rollback has started locally, with no status, and is skipped
     * when the task id is empty.
     */
    public void onLocalRollback(ResourceDBItem item) {
        if (null != redirectTarget) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, redirectTarget, false, "onLocalRollback(com.alipay.iot.dcpc.core.storage.database.ResourceDBItem)", new Class[]{ResourceDBItem.class}, Void.TYPE);
            if(proxyResult.isSupported) {
                return;
            }
        }
        if(TextUtils.isEmpty(item.taskId)){
            return;
        }
        DCPLogger.i(TAG,"onLocalRollback");
        ResourceEvent param = new ResourceEvent();
        param.taskId = item.taskId;
        // Stage 3500 lies between downloading (3000) and downloaded (4000) and is used only by
        // this method.
        param.state = RES_RB_STAGE_LOCAL_START;
        super.reportEvent(param);
    }

    @Override
    public void onPreInstall(ResourceDBItem item) {
        if (null != redirectTarget) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, redirectTarget, false, "onPreInstall(com.alipay.iot.dcpc.core.storage.database.ResourceDBItem)", new Class[]{ResourceDBItem.class}, Void.TYPE);
            if(proxyResult.isSupported) {
                return;
            }
        }
        super.onPreInstall(item);
        if(TextUtils.isEmpty(item.taskId)){
            return;
        }
        DCPLogger.i(TAG,"onPreInstall");
        ResourceEvent param = new ResourceEvent();
        param.taskId = item.taskId;
        // Install start is reported as the actuator being notified, stage 5000, with no status.
        param.state = RES_RB_STAGE_ACTUATOR_TOUCH;
        super.reportEvent(param);
    }

    @Override
    public void onInstallFinished(ResourceDBItem item) {
        if (null != redirectTarget) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, redirectTarget, false, "onInstallFinished(com.alipay.iot.dcpc.core.storage.database.ResourceDBItem)", new Class[]{ResourceDBItem.class}, Void.TYPE);
            if(proxyResult.isSupported) {
                return;
            }
        }
        super.onInstallFinished(item);
        if(TextUtils.isEmpty(item.taskId)){
            return;
        }
        DCPLogger.i(TAG,"onInstallFinished");
        ResourceEvent param = new ResourceEvent();
        param.taskId = item.taskId;
        param.status = SUCCESS;
        param.state = RES_RB_STAGE_INSTALLED;
        super.reportEvent(param);
    }

    /**
     * Sends the same event as the item-based overload, stage 6000 with status SUCCESS, but from a
     * bare task id, so it needs no ResourceDBItem.
     */
    @Override
    public void onInstallFinished(String taskId) {
        if (null != redirectTarget) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{taskId}, this, redirectTarget, false, "onInstallFinished(java.lang.String)", new Class[]{String.class}, Void.TYPE);
            if(proxyResult.isSupported) {
                return;
            }
        }
        super.onInstallFinished(taskId);
        if(TextUtils.isEmpty(taskId)){
            return;
        }
        DCPLogger.i(TAG,"onInstallFinished [OutSide]");
        ResourceEvent param = new ResourceEvent();
        param.taskId = taskId;
        param.status = SUCCESS;
        param.state = RES_RB_STAGE_INSTALLED;
        super.reportEvent(param);
    }

    /**
     * Any install failure maps to stage -1000; code and message reach only the base hook, not the
     * published event.
     */
    @Override
    public void onInstallFailed(ResourceDBItem item, String code, String message) {
        if (null != redirectTarget) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item, code, message}, this, redirectTarget, false, "onInstallFailed(com.alipay.iot.dcpc.core.storage.database.ResourceDBItem,java.lang.String,java.lang.String)", new Class[]{ResourceDBItem.class, String.class, String.class}, Void.TYPE);
            if(proxyResult.isSupported) {
                return;
            }
        }
        super.onInstallFailed(item, code, message);
        if(TextUtils.isEmpty(item.taskId)){
            return;
        }
        DCPLogger.i(TAG,"onInstallFailed");
        ResourceEvent param = new ResourceEvent();
        param.taskId = item.taskId;
        param.state = RES_RB_STAGE_ERROR;
        super.reportEvent(param);
    }
}
