package com.alipay.xmedia.common.basicmodule.pcmodel.interf;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Collection;

/**
 * Registration calls return the producer so they can be chained. size and hasConsumer report the
 * number of registered handlers, counting duplicates.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface APMProducer<Output> {

    /**
     * 注册消费者
     *
     * @param consumer 注册的消费者
     */
    APMProducer<Output> addConsumer(APMConsumeHandler<Output> consumer);

    /**
     * 注册
     *
     * @param consumers 消费者列表
     */
    APMProducer<Output> addConsumer(Collection<APMConsumeHandler<Output>> consumers);

    /**
     * 反注册
     *
     * @param consumer 消费者
     */
    APMProducer<Output> removeConsumer(APMConsumeHandler<Output> consumer);

    /**
     * 删除所有的消费者
     */
    void removeAllConsumer();

    /**
     * 通知所有的消费者
     *
     * @param data 需要通知的数据
     */
    void notifyConsumer(Output data);

    /**
     * 是否还存在消费者
     */
    boolean hasConsumer();


    /***
     * 获取内部的size
     */
    int size();
}
