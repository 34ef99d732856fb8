package com.alipay.iot.framework.juggle.biz.bundle;

import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * Receives a list of resources.
 */
@MpaasClassInfo(BundleName = "iot-framework-juggle", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
public interface ResourceCallback2 {

    /**
     * @param resourceInfos the resources.
     */
    void onResources(List<ResourceInfo> resourceInfos);

}
