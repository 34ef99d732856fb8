package com.alipay.zoloz.middleware.health.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.datasources.PerfStatDataChangeObserver;
import com.alipay.zoloz.middleware.health.api.datasources.PerfStatDataSourceInterface;

/**
 * Each PerfStat holding this service calls dispatchNodeDataChange when its children or sums
 * change, unless the change is quiet. Value updates dispatch regardless of quiet.
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public interface PerfStatService {
    void addDataSource(PerfStatDataSourceInterface dataSource);
    void removeDataSource(PerfStatDataSourceInterface dataSource);
    void removeAllDataSources();
    PerfStatDataSourceInterface getDataSource(String name);

    void requestUpdate(boolean async);
    void requestUpdateSync(boolean forceUpdate);

    PerfStat getPerfRoot();
    PerfStat getPerfSnapshot();

    /**
     * Add a perf data observer to the path, the observer will be notified on change
     */
    void registerDataChangeObserver(String path, PerfStatDataChangeObserver delegate);
    void registerDataChangeObserver(String path, boolean immediateUpdate, PerfStatDataChangeObserver delegate);
    void unregisterDataChangeObserver(PerfStatDataChangeObserver delegate);

    /**
     * Enable data change observation of a node if it is disabled
     */
    void enableDataChangeObserverForNode(String observerName);
    void disableDataChangeObserverForNode(String observerName, long millis);

    /**
     * Dispatch the node change to perf data observers
     *
     * @param changedNode the node that changed
     */

    void dispatchNodeDataChange(PerfStat changedNode);

}
