/*
 * Validates one incoming resource item and decides whether to store it, roll it back or download
 * it. handleResourceItem runs its steps in a fixed order. First come the strategy's pre-verify
 * hook and a required-type check. Next, a comparison with the newest stored item of the same
 * identify may insert the new row or stop. The item then takes either the rollback path (callback,
 * file explorer, success hook) or the second-step check, signature check and download. Apart from
 * onPreVerify, the strategy set through setResourceStrategy is called directly, so set it before
 * the first item arrives.
 */
package com.alipay.iot.middleware.dynamicrelease.source;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.iot.middleware.dynamicrelease.api.facade.IDynamicCallback;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IFileInterface;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.dynamicrelease.download.DownloadHelper;
import com.alipay.iot.middleware.dynamicrelease.model.DLEventLogger;
import com.alipay.iot.middleware.dynamicrelease.source.resource.IoTResourceStateReporter;
import com.alipay.iot.middleware.dynamicrelease.storage.ResourceItemDao;
import com.alipay.iot.middleware.dynamicrelease.util.DynamicReleaseUtils;
import com.alipay.iot.middleware.network.api.logging.BioLog;

public class ResourceItemHandler {
    /**
     * Built from the runtime class, so a subclass logs under its own name; this class logs as
     * DL_ResourceItemHandler.
     */
    protected String TAG = "DL_" + getClass().getSimpleName();

    /**
     * Supplies the verify hooks and checkSign, and is also handed to DownloadHelper together with
     * the item.
     */
    private ResourceStrategy mResourceSecurityStrategy;

    public void setResourceStrategy(ResourceStrategy resourceSecurityStrategy) {
        this.mResourceSecurityStrategy = resourceSecurityStrategy;
    }

    /**
     * 处理新资源
     *
     * @param resourceItem
     */
    public void handleResourceItem(ResourceItem resourceItem) {
        try {
            BioLog.i(TAG, "handleResourceItem:" + resourceItem);
            if (mResourceSecurityStrategy != null) {
                mResourceSecurityStrategy.onPreVerify(resourceItem);
            }

            // Only resType is required at this point; failure reports code 1 to the strategy and
            // stops before anything is stored.
            if (!checkValidFirstStep(resourceItem)) {
                mResourceSecurityStrategy.onVerifyFailed(resourceItem, 1, "missing field");
                DLEventLogger.reportIoTResourceCheckException(resourceItem, "1", "missing field");
                BioLog.e(TAG, "check resource first step valid error");
                return;
            }

            ResourceItemDao resourceItemDao = ResourceItemDao.getInstance();
            // The newest stored item with the same identify decides below whether the new item is
            // inserted, ignored or forced in.
            ResourceItem oldResourceItem = resourceItemDao.queryNewestByIdentify(resourceItem.identify);
            BioLog.i(TAG, "old resource item:" + oldResourceItem);

            if (oldResourceItem == null) {
                resourceItemDao.insert(resourceItem);
            } else if (TextUtils.equals(oldResourceItem.resVersion, resourceItem.resVersion)) {
                BioLog.e(TAG, "same version,how to do?");
                if (!TextUtils.equals(oldResourceItem.taskId, resourceItem.taskId)) {
                    if (resourceItem.isRollback) {
                        oldResourceItem.isRollback = true;
                    }
                    resourceItemDao.insert(resourceItem);
                } else {
                    BioLog.i(TAG, "same taskId return;");
                    // The same task was already handled, so nothing further runs, but a fetched
                    // copy of an item that was first pushed is still inserted before returning.
                    if (oldResourceItem.isFromPush && !resourceItem.isFromPush) {
                        resourceItemDao.insert(resourceItem);
                    }
                    return;
                }
            } else {
                // A negative result is treated as the incoming version being older than the stored
                // one; if the stored item is internal, it is kept and the new one is dropped.
                if (resourceItem.compareTo(oldResourceItem) < 0) {
                    if (oldResourceItem.isInternal()) {
                        BioLog.i(TAG, "old resouceItem is internal");
                        return;
                    } else {
                        DLEventLogger.reportIoTResourceDeliveryException("7", "version mix error");
                        // An older version that was pushed without rollback is ignored; one that
                        // was fetched, or that is a rollback, is forced in and processed.
                        if (resourceItem.isFromPush && !resourceItem.isRollback) {
                            BioLog.e(TAG, "new version smaller than old and newVersion is from push,ignore");
                            return;
                        } else {
                            BioLog.i(TAG, "new version smaller than old and newVersion is from fetch,force update");
                        }
                    }
                }

                if (resourceItem.isRollback) {
                    oldResourceItem.isRollback = true;
                }
                resourceItemDao.insert(resourceItem);
            }

            // Looked up by resType before branching and may be null; the rollback path then skips
            // onRollback, while the download still receives it.
            IDynamicCallback dynamicCallback = DynamicReleaseUtils.getDynamicReleaseService().getDynamicCallback(resourceItem.resType);

            // A rollback skips the second-step check, the signature check and the download, and
            // reports success directly.
            if (resourceItem.isRollback) {
                DLEventLogger.reportIoTResourceRollback(resourceItem);
                if (dynamicCallback != null) {
                    dynamicCallback.onRollback(resourceItem);
                }

                IFileInterface fileInterface = DynamicReleaseUtils.getFileExplorer();
                if (fileInterface != null) {
                    fileInterface.rollbackDynamicRelease(resourceItem);
                }
                mResourceSecurityStrategy.onVerifySuccess(resourceItem);
                //INCREMENT_CLOUD_MODEL
                IoTResourceStateReporter.reportIncrementCloudModel(resourceItem);
            } else {
                // The row was already inserted above, so each of the two checks below deletes it
                // again on failure.
                if (!checkValidSecondStep(resourceItem)) {
                    DLEventLogger.reportIoTResourceCheckException(resourceItem, "1", "missing field");
                    BioLog.i(TAG, "check resource second step valid error");
                    resourceItemDao.delete(resourceItem);
                    return;
                }

                // A false result reports code 2 to the strategy and sign error 3 to the event log.
                boolean resourceLegal = mResourceSecurityStrategy.checkSign(resourceItem.fileSign, resourceItem.fileMD5);
                BioLog.i(TAG, "check resource legal:" + resourceLegal);
                if (!resourceLegal) {
                    mResourceSecurityStrategy.onVerifyFailed(resourceItem, 2, "error sign");
                    DLEventLogger.reportIoTResourceCheckException(resourceItem, "3", "sign error");
                    resourceItemDao.delete(resourceItem);
                    return;
                }
                mResourceSecurityStrategy.onVerifySuccess(resourceItem);
                // Reached only after onVerifySuccess; the callback and strategy are passed along
                // with the item.
                DownloadHelper.downloadResourceSync(resourceItem, dynamicCallback, mResourceSecurityStrategy);
            }

        } catch (Exception e) {
            // Any exception in the steps above is logged and reported as check exception 4 with
            // its stack trace; a row inserted before the failure is not deleted here.
            BioLog.e(TAG, e);
            DLEventLogger.reportIoTResourceCheckException(resourceItem, "4", Log.getStackTraceString(e));
        }
    }

    /**
     * 检查首部，缺失字段无法处理
     *
     * @param resourceItem
     * @return
     */
    private boolean checkValidFirstStep(ResourceItem resourceItem) {
        boolean result = true;

        // Only a null resType fails, so an empty string passes; this is reported as delivery
        // exception 4 in addition to the caller's code 1 report.
        if (resourceItem.resType == null) {
            DLEventLogger.reportIoTResourceDeliveryException("4", "type error");
            BioLog.i(TAG, "no dynamic release type found");
            result = false;
        }
        return result;
    }

    /**
     * 检查其他必要字段，缺失字段无法处理
     *
     * @param resourceItem
     * @return
     */
    private boolean checkValidSecondStep(ResourceItem resourceItem) {
        boolean result = true;
        // Only a null resVersion fails; it is reported as delivery exception 6 before the caller
        // deletes the row.
        if (resourceItem.resVersion == null) {
            DLEventLogger.reportIoTResourceDeliveryException("6", "version error");
            BioLog.i(TAG, "no dynamic release version found");
            result = false;
        }
        return result;
    }
}
