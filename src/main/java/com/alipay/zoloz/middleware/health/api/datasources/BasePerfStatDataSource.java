/*
 * Base for performance-stat data sources that keeps a thread-safe observer list and fans out
 * change events. Subclasses supply the name and work mode, then call notifyDataChange after their
 * data changes, and each registered observer receives onChanged with this source. start and stop
 * do nothing unless overridden.
 */
package com.alipay.zoloz.middleware.health.api.datasources;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.PerfStatDataSourceObserver;
import com.alipay.zoloz.middleware.health.base.Checker;
import com.alipay.zoloz.middleware.health.base.HM_LOG;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据源类的基类，提供基础的方法
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public abstract class BasePerfStatDataSource implements PerfStatDataSourceInterface {
    public static final String TAG = "BasePerfDataSource";
    private final CopyOnWriteArrayList<PerfStatDataSourceObserver> observers = new CopyOnWriteArrayList<>();

    @Override
    public void registerObserver(PerfStatDataSourceObserver observer) {
        Checker.HM_DEBUG_CHECK(observer != null, "invalid null observer parameter");

        // A null observer is logged and rejected here, so the list never holds null, whatever the
        // debug check does.
        if (observer == null){
            HM_LOG.e(TAG, "invalid null observer parameter");
            return;
        }

        // Locking on this makes the contains-then-add pair atomic, so two threads registering the
        // same observer add it only once.
        synchronized (this){
            if (observers.contains(observer)){
                HM_LOG.w(TAG, "observer " + observer + " register more than once");
            } else {
                observers.add(observer);
            }
        }
    }

    @Override
    public void unregisterObserver(PerfStatDataSourceObserver observer) {
        Checker.HM_DEBUG_CHECK(observer != null, "invalid null observer parameter");

        if (observer == null){
            HM_LOG.e(TAG, "invalid null observer parameter");
            return;
        }

        synchronized (this){
            if (!observers.contains(observer)){
                HM_LOG.w(TAG, "unregister observer " + observer + " failed, target observer if not registered");
            } else {
                observers.remove(observer);
            }
        }
    }

    @Override
    public void stop(){

    }

    @Override
    public void start(){

    }

    /**
     * Copies the list under the same lock and then calls the observers outside it. An onChanged
     * that registers or unregisters therefore runs outside the monitor, and this loop works on a
     * fixed set.
     */
    protected void notifyDataChange(){
        List<PerfStatDataSourceObserver> observersSnapshot;
        synchronized (this){
            observersSnapshot = new ArrayList<>(observers);
        }
        for (PerfStatDataSourceObserver observer : observersSnapshot) {
            observer.onChanged(this);
        }
    }

    @Override
    public abstract String getName();
    @Override
    public abstract WorkMode getWorkMode();
}
