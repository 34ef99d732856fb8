package com.alipay.xmedia.common.basicmodule.pcmodel.interf;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 生产者、消费者模型
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface APMConsumer<Input, Output> extends APMConsumeHandler<Input>, APMProducer<Output> {

}
