/*
 * Maps stored resource records and actuator results into ResourceInfo objects for callbacks.
 * convertResourceInfo copies one database row field by field. convertCallbackResourceInfo filters
 * a list of actuator results down to their first target resources.
 */
package com.alipay.iot.dcpc.core.utils;

import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.dcpc.core.model.resource.ActuatorResourceInfo;
import com.alipay.iot.dcpc.core.storage.database.ResourceDBItem;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
public class ResourceConvertUtil {
    public ResourceConvertUtil() {
    }

    /**
     * Builds a fresh ResourceInfo from the row. operationType is not stored on the row and comes
     * from the caller, and taskExtInfo becomes taskExtraInfo through StringUtils.getExtraBundle.
     */
    public static ResourceInfo convertResourceInfo(ResourceDBItem resource, int operationType) {
        ResourceInfo callback = new ResourceInfo();
        callback.taskId = resource.taskId;
        callback.operationType = operationType;
        callback.taskExtraInfo = StringUtils.getExtraBundle(resource.taskExtInfo);
        callback.identify = resource.resourceKey;
        callback.type = resource.resType;
        callback.resourceName = resource.resName;
        callback.bundleName = resource.bundleName;
        callback.version = resource.resVersion;
        callback.downloadPath = resource.fileSavePath;
        callback.packageSize = resource.fileSize;
        callback.extraInfo = resource.extInfo;
        return callback;
    }

    /**
     * Collects the first target resource of each entry, skipping empty entries, publish types 16 and 6,
     * and integrated files.
     */
    public static List<ResourceInfo> convertCallbackResourceInfo(List<ActuatorResourceInfo> keyList) {
        List<ResourceInfo> result = new ArrayList<>();
        Iterator<ActuatorResourceInfo> iterator = keyList.iterator();

        // The nested do-while loops do the skipping: the inner one passes over empty target lists
        // and the outer one over publish type 16. Type 6 falls through with nothing added, and an
        // empty keyList returns an empty list.
        while(true) {
            ActuatorResourceInfo actuatorResourceInfo;
            do {
                do {
                    if (!iterator.hasNext()) {
                        return result;
                    }

                    actuatorResourceInfo = iterator.next();
                } while(actuatorResourceInfo.getTargetResourceInfo().isEmpty());
            } while(actuatorResourceInfo.getPublishType() == 16);

            if (actuatorResourceInfo.getPublishType() != 6) {
                // Only index 0 is checked and kept; any further target resources of the same entry
                // are dropped.
                String resTypeName = DCPCConstant.ResourceType.getResTypeName(actuatorResourceInfo.getTargetResourceInfo().get(0).type);
                if (!resTypeName.equals("integrateFile")) {
                    result.add(actuatorResourceInfo.getTargetResourceInfo().get(0));
                }
            }
        }
    }
}
