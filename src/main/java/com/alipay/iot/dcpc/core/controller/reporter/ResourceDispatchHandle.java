/*
 * Reports each step of a resource's delivery, from first touch through verification and download
 * to install, as ResourceEvents with two-digit stage codes. Every override except onDcpTouched
 * calls its superclass handler first, then returns without reporting when the task id is empty,
 * logs the step, and sends a new event carrying that step's stage in state through reportEvent.
 * Compared with the baseline reporter it adds the actuator-touch and install stages and a second
 * install-finished callback that takes a bare resource id.
 */
package com.alipay.iot.dcpc.core.controller.reporter;

import android.text.TextUtils;

import com.alipay.iot.dcpc.core.controller.event.ResourceEvent;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.storage.database.ResourceDBItem;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResourceDispatchHandle extends ResourceEventStrategy {

    /**
     * Stage values stored in ResourceEvent.state, increasing by ten per step; the single negative
     * value marks any failure.
     */
    public static final int RES_STAGE_DCP_TOUCH = 10;
    public static final int RES_STAGE_DCP_VERIFY = 20;
    public static final int RES_STAGE_DOWNLOADING = 30;
    public static final int RES_STAGE_DOWNLOADED = 40;
    public static final int RES_STAGE_ACTUATOR_TOUCH = 50;
    public static final int RES_STAGE_INSTALL = 60;
    public static final int RES_STAGE_ERROR = -10;

    /**
     * Same as ResourceEvent's default status, so setting it on a new event changes nothing.
     */
    private static final int SUCCESS = 0;

    @Override
    public void onDcpTouched(String resourceId) {

        // Null or empty ids end the call before logging or reporting.
        if (TextUtils.isEmpty(resourceId)) {
            return;
        }
        DCPLogger.i(TAG, "onDcpTouched");

        ResourceEvent event = new ResourceEvent();
        event.taskId = resourceId;
        event.state = RES_STAGE_DCP_TOUCH;
        super.reportEvent(event);
    }


    @Override
    public void onPreVerify(ResourceDBItem resourceDBItem) {
        // resourceDBItem must be non-null: the superclass sees it first, then its taskId is read
        // for the guard.
        super.onPreVerify(resourceDBItem);
        if (TextUtils.isEmpty(resourceDBItem.taskId)) {
            return;
        }
        DCPLogger.i(TAG, "onPreVerify");

        ResourceEvent event = new ResourceEvent();
        event.taskId = resourceDBItem.taskId;
        event.state = RES_STAGE_DCP_VERIFY;
        super.reportEvent(event);
    }

    @Override
    public void onVerifyFailed(ResourceDBItem resourceDBItem, int errorCode, String errorMessage) {
        super.onVerifyFailed(resourceDBItem, errorCode, errorMessage);
        if (TextUtils.isEmpty(resourceDBItem.taskId)) {
            return;
        }
        DCPLogger.i(TAG, "onVerifyFailed");

        ResourceEvent event = new ResourceEvent();
        event.taskId = resourceDBItem.taskId;
        event.state = RES_STAGE_ERROR;
        // Only verify failures fill code and message; errorCode is turned into its decimal string,
        // e.g. 7 becomes "7".
        event.code = String.valueOf(errorCode);
        event.message = errorMessage;
        super.reportEvent(event);
    }

    @Override
    public void onVerifySuccess(ResourceDBItem resourceDBItem) {
        super.onVerifySuccess(resourceDBItem);
        if (TextUtils.isEmpty(resourceDBItem.taskId)) {
            return;
        }
        DCPLogger.i(TAG, "onVerifySuccess");

        ResourceEvent event = new ResourceEvent();
        event.taskId = resourceDBItem.taskId;
        event.status = SUCCESS;
        // Shares RES_STAGE_DCP_VERIFY with onPreVerify; with status at its default 0 the two
        // events carry the same state and status.
        event.state = RES_STAGE_DCP_VERIFY;
        super.reportEvent(event);
    }


    @Override
    public void onPreDownload(ResourceDBItem resourceDBItem) {
        super.onPreDownload(resourceDBItem);
        if (TextUtils.isEmpty(resourceDBItem.taskId)) {
            return;
        }
        DCPLogger.i(TAG, "onPreDownload");

        ResourceEvent event = new ResourceEvent();
        event.taskId = resourceDBItem.taskId;
        event.state = RES_STAGE_DOWNLOADING;
        super.reportEvent(event);
    }

    @Override
    public void onDownloadFinished(ResourceDBItem resourceDBItem) {
        super.onDownloadFinished(resourceDBItem);
        if (TextUtils.isEmpty(resourceDBItem.taskId)) {
            return;
        }
        DCPLogger.i(TAG, "onDownloadFinished");

        ResourceEvent event = new ResourceEvent();
        event.taskId = resourceDBItem.taskId;
        event.status = SUCCESS;
        event.state = RES_STAGE_DOWNLOADED;
        super.reportEvent(event);
    }

    @Override
    public void onDownloadFailed(String resourceId, int errorCode, String errorMessage) {
        super.onDownloadFailed(resourceId, errorCode, errorMessage);
        if (TextUtils.isEmpty(resourceId)) {
            return;
        }
        DCPLogger.i(TAG, "onDownloadFailed");

        ResourceEvent event = new ResourceEvent();
        event.taskId = resourceId;
        // Download failures carry only the error stage; errorCode and errorMessage are passed to
        // the superclass but not copied into the event.
        event.state = RES_STAGE_ERROR;
        super.reportEvent(event);
    }

    @Override
    public void onPreInstall(ResourceDBItem item) {
        super.onPreInstall(item);
        if (TextUtils.isEmpty(item.taskId)) {
            return;
        }
        DCPLogger.i(TAG, "onPreInstall");
        ResourceEvent event = new ResourceEvent();
        event.taskId = item.taskId;
        // Starting an install is reported as the actuator-touch stage (50), not as the install
        // stage itself.
        event.state = RES_STAGE_ACTUATOR_TOUCH;
        super.reportEvent(event);
    }

    @Override
    public void onInstallFinished(ResourceDBItem item) {
        super.onInstallFinished(item);
        if (TextUtils.isEmpty(item.taskId)) {
            return;
        }
        DCPLogger.i(TAG, "onInstallFinished");
        ResourceEvent event = new ResourceEvent();
        event.taskId = item.taskId;
        event.status = SUCCESS;
        event.state = RES_STAGE_INSTALL;
        super.reportEvent(event);
    }

    @Override
    public void onInstallFinished(String resourceId) {
        super.onInstallFinished(resourceId);
        if (TextUtils.isEmpty(resourceId)) {
            return;
        }
        DCPLogger.i(TAG, "onInstallFinished [OutSide]");
        ResourceEvent event = new ResourceEvent();
        event.taskId = resourceId;
        event.status = SUCCESS;
        event.state = RES_STAGE_INSTALL;
        super.reportEvent(event);
    }

    @Override
    public void onInstallFailed(ResourceDBItem item, String errorCode, String message) {
        super.onInstallFailed(item, errorCode, message);
        if (TextUtils.isEmpty(item.taskId)) {
            return;
        }
        DCPLogger.i(TAG, "onInstallFailed");
        ResourceEvent event = new ResourceEvent();
        event.taskId = item.taskId;
        // The String errorCode and message reach only the superclass; the event keeps empty code
        // and message.
        event.state = RES_STAGE_ERROR;
        super.reportEvent(event);
    }

}
