/*
 * Turns ResourceInfo entries into ResourceItems and hands them to the adapter's
 * ResourceItemHandler. For each entry that has a task id, a RES_PREPARE event is reported at once
 * on the caller's thread. Conversion and handling then run through ThreadUtils. Operation type 1
 * builds an item to download from the entry's own fields. Operation type 2 rebuilds a rollback
 * item from a copy stored in ResourceItemDao. A null list, a null entry or a missing item is
 * reported through DLEventLogger with codes "1", "2" and "3". Only instances built with an adapter
 * can hand items on.
 */
package com.alipay.iot.middleware.dynamicrelease.adapter;

import android.text.TextUtils;

import com.alipay.iot.api.pojo.ResourceEventInfo;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.dynamicrelease.model.DLEventLogger;
import com.alipay.iot.middleware.dynamicrelease.source.resource.IoTResourceStateReporter;
import com.alipay.iot.middleware.dynamicrelease.storage.ResourceItemDao;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class IoTResourceDeliveryDelegateV2 {
    /**
     * Shared instance for getInstance. Neither constructor gives this instance an adapter.
     */
    private static IoTResourceDeliveryDelegateV2 deliveryDelegateV2;
    private IoTResourceDeliveryDelegateAdapter deliveryDelegateAdapter;
    private static final String TAG = "DL_" + IoTResourceDeliveryDelegateV2.class.getSimpleName();

    public IoTResourceDeliveryDelegateV2(){}

    /**
     * The class lock makes concurrent first calls create a single instance.
     */
    public static IoTResourceDeliveryDelegateV2 getInstance() {
        synchronized(IoTResourceDeliveryDelegateV2.class) {
            if (deliveryDelegateV2 == null) {
                deliveryDelegateV2 = new IoTResourceDeliveryDelegateV2();
            }
            return deliveryDelegateV2;
        }
    }

    public IoTResourceDeliveryDelegateV2(IoTResourceDeliveryDelegateAdapter deliveryDelegateAdapter) {
        deliveryDelegateV2 = new IoTResourceDeliveryDelegateV2();
        this.deliveryDelegateAdapter = deliveryDelegateAdapter;
    }

    /**
     * An empty list does nothing. Each entry is queued to ThreadUtils separately, so this method
     * returns before the items are handled.
     */
    public void delegateResourceHandle(List<ResourceInfo> list, final boolean isFromPush) {
        if (list == null) {
            DLEventLogger.reportIoTResourceDeliveryException("1", "list is null");
            return;
        }

        for (ResourceInfo resourceInfo : list) {
            parseOneResourceInfo(resourceInfo, isFromPush);
        }
    }

    private void parseOneResourceInfo(final ResourceInfo resourceInfo, boolean isFromPush) {
        if (resourceInfo == null) {
            DLEventLogger.reportIoTResourceDeliveryException("2", "resource is null");
            return;
        }

        // The prepare event is sent before conversion, so it is reported even if conversion later
        // yields no item.
        if (!TextUtils.isEmpty(resourceInfo.taskId)) {
            ResourceEventInfo resourceEventInfo = new ResourceEventInfo();
            resourceEventInfo.stateType = ResourceEventInfo.DeliveryState.RES_PREPARE;
            resourceEventInfo.taskId = resourceInfo.taskId;
            IoTResourceStateReporter.reportResourceEvent(resourceEventInfo);
        }

        // The parameter is copied into a final local so the anonymous Runnable can read it.
        final boolean isPush = isFromPush;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                ResourceItem item = covertToResourceItem(resourceInfo);
                // Conversion gives null when the operation type is neither 1 nor 2, or when a
                // rollback finds no stored copy. Both cases are logged with the rollback message.
                if (item == null) {
                    DLEventLogger.reportIoTResourceDeliveryException("3", "rollback but no resource");
                    return;
                }
                item.isFromPush = isPush;
                // This depends on the adapter set by the one-argument constructor.
                deliveryDelegateAdapter.getResourceItemHandler().handleResourceItem(item);
            }
        }, "Dynamic-parseOneResourceInfo");
    }

    /**
     * resourceInfo must not be null.
     */
    public ResourceItem covertToResourceItem(ResourceInfo resourceInfo) {
        ResourceItem resourceItem = null;
        if (resourceInfo.operationType == 2) {
            // rollback: reuse the locally stored file of the same resource
            final String fileIdentify = resourceInfo.identify + "_" + resourceInfo.type + "_" + resourceInfo.version;
            // The key uses the raw type code, just as download items build fileIdentify. For
            // example, identify "face", type "2" and version "1.0.3" give the key "face_2_1.0.3".
            ResourceItem resItem = ResourceItemDao.getInstance().query(fileIdentify);
            // Without a type the key lacks the stored copy's type code, so the copy of the same
            // identify and version is taken.
            List<ResourceItem> sameIdentify = resItem == null && TextUtils.isEmpty(resourceInfo.type)
                    ? ResourceItemDao.getInstance().queryByIdentify(resourceInfo.identify) : null;
            // If several stored items with this identify share the version, the loop keeps the
            // last one.
            for (int i = 0; sameIdentify != null && i < sameIdentify.size(); i++) {
                if (TextUtils.equals(sameIdentify.get(i).resVersion, resourceInfo.version)) {
                    resItem = sameIdentify.get(i);
                }
            }
            if (resItem == null) {
                BioLog.e(TAG, "no old same resource found");
            } else {
                resourceItem = new ResourceItem();
                resourceItem.identify = resourceInfo.identify;
                resourceItem.taskId = resourceInfo.taskId;
                // A type that is present is mapped to its name. An empty type reuses the stored
                // copy's resType.
                resourceItem.resType = TextUtils.isEmpty(resourceInfo.type) ? resItem.resType : IoTResourceDeliveryDelegateAdapter.sResTypeMap.get(resourceInfo .type);
                resourceItem.resName = resourceInfo.resourceName;
                resourceItem.resVersion = resourceInfo.version;
                // No fileUrl or signature is set on a rollback item; the file path and MD5 come
                // from the stored copy.
                resourceItem.isRollback = true;
                resourceItem.fileSavePath = resItem.fileSavePath;
                resourceItem.fileMD5 = resItem.fileMD5;
                resourceItem.extInfo = resourceInfo.extraInfo;
                // Taking fileIdentify from the stored copy keeps it equal to that copy's stored
                // key, even when the lookup went by identify only.
                resourceItem.fileIdentify = resItem.fileIdentify;
            }
        } else if (resourceInfo.operationType == 1) {
            resourceItem = new ResourceItem();
            resourceItem.identify = resourceInfo.identify;
            resourceItem.taskId = resourceInfo.taskId;
            // An unknown type code leaves resType null.
            resourceItem.resType = IoTResourceDeliveryDelegateAdapter.sResTypeMap.get(resourceInfo.type);
            resourceItem.resName = resourceInfo.resourceName;
            resourceItem.resVersion = resourceInfo.version;
            resourceItem.fileUrl = resourceInfo.downloadPath;
            resourceItem.fileMD5 = resourceInfo.digest;
            resourceItem.fileSign = resourceInfo.signature;
            resourceItem.extInfo = resourceInfo.extraInfo;
            // identify_type_version serves as the file identifier
            resourceItem.fileIdentify = resourceInfo.identify + "_" + resourceInfo.type + "_" + resourceInfo.version;
        }
        // Null for any operation type other than 1 or 2.
        return resourceItem;
    }
}
