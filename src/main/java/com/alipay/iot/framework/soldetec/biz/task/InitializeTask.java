/*
 * Queued on the same serial group that RpcAuthTask uses. Its run opens the store through
 * ServiceDao.ins and only logs how many service rows it holds, counting zero when queryAll returns
 * null.
 */
package com.alipay.iot.framework.soldetec.biz.task;

import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.framework.soldetec.biz.sqlite.ServiceDao;
import com.alipay.iot.framework.soldetec.biz.sqlite.ServiceItem;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;

import java.util.List;

/** The bus's start: opens its store (soldetec.db) and reports the services it already holds. */
public class InitializeTask implements Runnable {
    private static final String TAG = "InitializeTask";

    public void start() {
        TaskCenter.executeSerially(this);
    }

    @Override
    public void run() {
        List<ServiceItem> items = ServiceDao.ins(SoldeTec.getContext()).queryAll();
        LogUtils.log(TAG, "stored services " + (items == null ? 0 : items.size()));
    }
}
