package com.alipay.xmedia.common.basicmodule.pcmodel.impl;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.basicmodule.pcmodel.interf.APMConsumer;

/**
 * 既是消费流的消费者，同样也可以是个生产者
 *
 * @param <Input>  输入数据
 * @param <Output> 输出数据
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public abstract class MediaDataConsumer<Input, Output> extends MediaDataProducer<Output> implements APMConsumer<Input, Output> {

}
