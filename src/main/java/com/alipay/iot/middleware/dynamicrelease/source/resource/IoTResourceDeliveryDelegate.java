/*
 * Turns delivered resource descriptions, pushed or fetched, into ResourceItem objects and passes
 * each one to the adapter's ResourceItemHandler. For each description it first reports a
 * RES_PREPARE event when a taskId exists, then converts the description and hands it on in a task
 * run through ThreadUtils. Conversion depends on operationType: 1 builds a new item from the
 * delivered download and signature data, 2 builds a rollback item from a matching stored item's
 * file data, and any other value yields null. A static instance is shared through getInstance, but
 * only instances built with an adapter reach a handler.
 */
package com.alipay.iot.middleware.dynamicrelease.source.resource;

import android.text.TextUtils;

import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.iot.api.pojo.ResourceEventInfo;
import com.alipay.iot.middleware.dynamicrelease.adapter.IoTResourceDeliveryDelegateAdapter;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.dynamicrelease.model.DLEventLogger;
import com.alipay.iot.middleware.dynamicrelease.storage.ResourceItemDao;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.List;

public class IoTResourceDeliveryDelegate {
    private static final String TAG = "DL_" + IoTResourceDeliveryDelegate.class.getSimpleName();

    /**
     * Set only by the one-argument constructor; the task in parseOneResourceInfo reads it to reach
     * the handler.
     */
    private IoTResourceDeliveryDelegateAdapter deliveryDelegateAdapter;

    private static IoTResourceDeliveryDelegate deliveryDelegate;

    /**
     * Lazily creates the shared instance under the class lock; that instance comes from the
     * no-argument constructor and has no adapter.
     */
    public static IoTResourceDeliveryDelegate getInstance() {
        synchronized (IoTResourceDeliveryDelegate.class) {
            if (deliveryDelegate == null) {
                deliveryDelegate = new IoTResourceDeliveryDelegate();
            }
            return deliveryDelegate;
        }
    }


    public IoTResourceDeliveryDelegate() {

    }

    public IoTResourceDeliveryDelegate(IoTResourceDeliveryDelegateAdapter deliveryDelegateAdapter) {
        // Overwrites the shared instance with a new adapterless one; this object, not the shared
        // one, keeps the adapter.
        IoTResourceDeliveryDelegate.deliveryDelegate = new IoTResourceDeliveryDelegate();
        this.deliveryDelegateAdapter = deliveryDelegateAdapter;
    }

    /**
     * 通道推送和拉取，会走到这来
     *
     * @param list
     * @param isFromPush
     */
    public void delegateResourceHandle(List<ResourceBaseInfo> list, final boolean isFromPush) {
        // A null list is reported as delivery exception 1, while an empty list does nothing; items
        // are submitted one by one in list order.
        if (list == null) {
            DLEventLogger.reportIoTResourceDeliveryException("1", "list is null");
            return;
        }
        for (ResourceBaseInfo resourceBaseInfo : list) {
            parseOneResourceInfo(resourceBaseInfo, isFromPush);
        }
    }

    /**
     * 解析一份资源模型
     *
     * @param resourceBaseInfo
     * @param isFromPush
     */
    private void parseOneResourceInfo(final ResourceBaseInfo resourceBaseInfo,final boolean isFromPush) {
        // Null entries are reported as delivery exception 2 and skipped without stopping the rest
        // of the list.
        if (resourceBaseInfo == null) {
            DLEventLogger.reportIoTResourceDeliveryException("2", "resource is null");
            return;
        }
        // The prepare event is sent on the caller's thread before conversion, so it goes out even
        // if conversion later yields nothing.
        if (!TextUtils.isEmpty(resourceBaseInfo.taskId)) {
            //RES_PREPARE
            ResourceEventInfo resourceEventInfo = new ResourceEventInfo();
            resourceEventInfo.stateType = ResourceEventInfo.DeliveryState.RES_PREPARE;
            resourceEventInfo.taskId = resourceBaseInfo.taskId;
            IoTResourceStateReporter.reportResourceEvent(resourceEventInfo);
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                ResourceItem resourceItem = covertToResourceItem(resourceBaseInfo);
                // Null means a rollback with no stored match or an operationType other than 1 or
                // 2; both are reported under code 3.
                if(resourceItem == null){
                    DLEventLogger.reportIoTResourceDeliveryException("3", "rollback but no resource");
                    return;
                }
                // Set here because the converter takes no source flag; the handler uses it when
                // deciding on same-version and older-version items.
                resourceItem.isFromPush = isFromPush;
                deliveryDelegateAdapter.getResourceItemHandler().handleResourceItem(resourceItem);
            }
        }, "Dynamic-parseOneResourceInfo");
    }


    public ResourceItem covertToResourceItem(ResourceBaseInfo resourceBaseInfo) {
        ResourceItem resourceItem = null;
        if (resourceBaseInfo.operationType == 2) {
            // 回滚：沿用本地已存在资源的文件信息
            ResourceItemDao resourceItemDao = ResourceItemDao.getInstance();
            // The lookup key has the form identify_type_version, so identify face, type 3 and
            // version 1.2 give face_3_1.2, the same format stored as fileIdentify for new items.
            String fileIdentify = resourceBaseInfo.identify + "_" + resourceBaseInfo.type + "_" + resourceBaseInfo.version;
            ResourceItem oldResourceItem = resourceItemDao.query(fileIdentify);
            // Without a type the key lacks the stored copy's type code, so the copy of the same
            // identify and version is taken.
            List<ResourceItem> sameIdentify = oldResourceItem == null && TextUtils.isEmpty(resourceBaseInfo.type)
                    ? resourceItemDao.queryByIdentify(resourceBaseInfo.identify) : null;
            // When several stored items share the version, the last one in the returned list wins.
            for (int i = 0; sameIdentify != null && i < sameIdentify.size(); i++) {
                if (TextUtils.equals(sameIdentify.get(i).resVersion, resourceBaseInfo.version)) {
                    oldResourceItem = sameIdentify.get(i);
                }
            }
            if (oldResourceItem == null) {
                BioLog.e(TAG, "no old same resource found");
                return null;
            }
            resourceItem = new ResourceItem();
            resourceItem.identify = resourceBaseInfo.identify;
            resourceItem.taskId = resourceBaseInfo.taskId;
            // An empty type falls back to the stored item's resType; otherwise the type is mapped
            // through sResTypeMap, and an unmapped type leaves resType null, which the handler's
            // first check rejects.
            resourceItem.resType = TextUtils.isEmpty(resourceBaseInfo.type) ? oldResourceItem.resType :
                    IoTResourceDeliveryDelegateAdapter.sResTypeMap.get(resourceBaseInfo.type);
            resourceItem.resName = resourceBaseInfo.name;
            resourceItem.resVersion = resourceBaseInfo.version;
            resourceItem.isRollback = true;
            // File path, MD5 and fileIdentify come from the stored item; no URL or signature is
            // set, and the handler's rollback path uses neither.
            resourceItem.fileSavePath = oldResourceItem.fileSavePath;
            resourceItem.fileMD5 = oldResourceItem.fileMD5;
            resourceItem.extInfo = resourceBaseInfo.extraInfo;
            resourceItem.fileIdentify = oldResourceItem.fileIdentify;

        } else if (resourceBaseInfo.operationType == 1) {
            // 新下发资源
            resourceItem = new ResourceItem();
            resourceItem.identify = resourceBaseInfo.identify;
            resourceItem.taskId = resourceBaseInfo.taskId;
            resourceItem.resType = IoTResourceDeliveryDelegateAdapter.sResTypeMap.get(resourceBaseInfo.type);
            resourceItem.resName = resourceBaseInfo.name;
            resourceItem.resVersion = resourceBaseInfo.version;
            resourceItem.fileUrl = resourceBaseInfo.downloadUrl;

            resourceItem.fileMD5 = resourceBaseInfo.digest;
            resourceItem.fileSign = resourceBaseInfo.signature;
            resourceItem.extInfo = resourceBaseInfo.extraInfo;
            resourceItem.fileIdentify = resourceBaseInfo.identify + "_" + resourceBaseInfo.type + "_" + resourceBaseInfo.version;
        }
        return resourceItem;
    }
}
