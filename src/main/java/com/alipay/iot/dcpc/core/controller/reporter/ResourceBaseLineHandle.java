/*
 * Translates resource lifecycle callbacks inherited from ResourceEventStrategy into ResourceEvent
 * reports using stage codes in the ten-thousands. Each callback follows the same path: defer to
 * the superclass handler first (except onDcpTouched, which calls no superclass method), return
 * silently if the task id is empty, log, then build a fresh event with the stage in state and pass
 * it to reportEvent. Events carry only the fields each stage sets; the rest keep ResourceEvent's
 * defaults.
 */
package com.alipay.iot.dcpc.core.controller.reporter;

import android.text.TextUtils;

import com.alipay.iot.dcpc.core.controller.event.ResourceEvent;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.storage.database.ResourceDBItem;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResourceBaseLineHandle extends ResourceEventStrategy {

    private static final String TAG = ResourceBaseLineHandle.class.getSimpleName();

    /**
     * Stage values written to ResourceEvent.state; they rise with progress, and only the error
     * stage is negative.
     */
    public static final int RES_BASE_STAGE_DCP_TOUCH = 10000;
    public static final int RES_BASE_STAGE_DCP_VERIFY = 20000;
    public static final int RES_BASE_STAGE_DOWNLOADING = 30000;
    public static final int RES_BASE_STAGE_DOWNLOADED = 40000;
    public static final int RES_BASE_STAGE_ERROR = -10000;

    /**
     * Equals ResourceEvent's default status of 0, so assigning it leaves the field as a fresh
     * event already has it.
     */
    private static final int SUCCESS = 0;

    @Override
    public void onDcpTouched(String resourceId) {

        // Null or empty ids are dropped without logging or reporting.
        if (TextUtils.isEmpty(resourceId)) {
            return;
        }
        DCPLogger.i(TAG, "onDcpTouched");

        ResourceEvent event = new ResourceEvent();
        event.taskId = resourceId;
        event.state = RES_BASE_STAGE_DCP_TOUCH;
        super.reportEvent(event);
    }


    @Override
    public void onPreVerify(ResourceDBItem resourceDBItem) {
        // The superclass runs before the guard, and resourceDBItem must be non-null because its
        // taskId is read right after.
        super.onPreVerify(resourceDBItem);
        if (TextUtils.isEmpty(resourceDBItem.taskId)) {
            return;
        }
        DCPLogger.i(TAG, "onPreVerify");

        ResourceEvent event = new ResourceEvent();
        event.taskId = resourceDBItem.taskId;
        event.state = RES_BASE_STAGE_DCP_VERIFY;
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
        event.state = RES_BASE_STAGE_ERROR;
        // The numeric code is carried as a decimal string, e.g. errorCode 1002 becomes "1002".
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
        // Uses the same stage as onPreVerify, so with status at its default both events carry
        // identical state and status; only the log line differs.
        event.state = RES_BASE_STAGE_DCP_VERIFY;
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
        event.state = RES_BASE_STAGE_DOWNLOADING;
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
        event.state = RES_BASE_STAGE_DOWNLOADED;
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
        // Unlike onVerifyFailed, errorCode and errorMessage are not copied, so code and message
        // stay empty strings.
        event.state = RES_BASE_STAGE_ERROR;
        super.reportEvent(event);
    }
}
