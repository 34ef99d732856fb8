package com.alipay.iot.scanfaceservice.zim.rpc.feature;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Manual feature sync request: the device's common parameters and the feature task's parameters.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public final class FeatureSyncRequestPB extends Message {

    @ProtoField(tag = 1)
    public MapStringString common;

    @ProtoField(tag = 2)
    public MapStringString features;
}
