/*
 * Declares the single RPC of the manual feature sync: a request message goes in and a response
 * message comes back.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.feature;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

/**
 * Gateway of the manual feature-library sync.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public interface ManualSyncFeatureFacade {
    @OperationType("com.zoloz.zhub.smileface.feature.sync")
    @SignCheck
    FeatureSyncResponsePB featureSync(FeatureSyncRequestPB request);
}
