/*
 * Keeps a list of downstream handlers and pushes each produced item to all of them in registration
 * order. Every method locks the list object itself, so registration, removal and delivery from
 * different threads do not interleave. A subclass that touches mConsumerList directly must take
 * the same lock.
 */
package com.alipay.xmedia.common.basicmodule.pcmodel.impl;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.basicmodule.pcmodel.interf.APMConsumeHandler;
import com.alipay.xmedia.common.basicmodule.pcmodel.interf.APMProducer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class MediaDataProducer<Output> implements APMProducer<Output> {
    // 一对多的生产消费模型
    protected List<APMConsumeHandler<Output>> mConsumerList = new ArrayList<>();

    @Override
    public APMProducer<Output> addConsumer(APMConsumeHandler<Output> consumer) {
        synchronized (mConsumerList) {
            // A handler already present (by equals) is not added again, so registering it twice
            // still delivers each item to it once.
            if (!mConsumerList.contains(consumer)) {
                mConsumerList.add(consumer);
            }
            return this;
        }
    }

    @Override
    public APMProducer<Output> addConsumer(Collection<APMConsumeHandler<Output>> consumers) {
        synchronized (mConsumerList) {
            // Appends the collection as given, with no duplicate check.
            mConsumerList.addAll(consumers);
            return this;
        }
    }

    @Override
    public APMProducer<Output> removeConsumer(APMConsumeHandler<Output> consumer) {
        synchronized (mConsumerList) {
            if (mConsumerList.contains(consumer)) {
                mConsumerList.remove(consumer);
            }
            return this;
        }
    }

    @Override
    public void removeAllConsumer() {
        synchronized (mConsumerList) {
            mConsumerList.clear();
        }
    }

    @Override
    public void notifyConsumer(Output data) {
        // The lock is held for the whole delivery, so adding or removing handlers from another
        // thread waits until every handler has returned, and a slow handler delays all the
        // handlers after it.
        synchronized (mConsumerList) {
            for (APMConsumeHandler<Output> consumer : mConsumerList) {
                consumer.executeConsume(data);
            }
        }
    }

    @Override
    public boolean hasConsumer() {
        synchronized (mConsumerList) {
            return !mConsumerList.isEmpty();
        }
    }

    @Override
    public int size() {
        synchronized (mConsumerList) {
            return mConsumerList.size();
        }
    }
}
