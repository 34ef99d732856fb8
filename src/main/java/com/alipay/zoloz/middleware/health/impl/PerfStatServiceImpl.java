/*
 * Exposes PerfStatService as a framework LocalService by forwarding each call, with its arguments
 * unchanged, to one PerfStatManager2. The wrapper keeps no state and adds no locking or checks of
 * its own. Data sources, observers, snapshots and their threading and null handling all come from
 * PerfStatManager2.
 */
package com.alipay.zoloz.middleware.health.impl;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.PerfStat;
import com.alipay.zoloz.middleware.health.api.PerfStatService;
import com.alipay.zoloz.middleware.health.api.datasources.PerfStatDataChangeObserver;
import com.alipay.zoloz.middleware.health.api.datasources.PerfStatDataSourceInterface;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class PerfStatServiceImpl extends LocalService implements PerfStatService {
    /**
     * Created along with the service object, so calls work even before onCreate runs.
     */
    private PerfStatManager2 impl = new PerfStatManager2();

    /**
     * Both lifecycle hooks are empty, so nothing is set up on create and data sources or observers
     * are not cleared on destroy.
     */
    @Override
    public void onCreate(ServiceManager manager) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void addDataSource(PerfStatDataSourceInterface dataSource) {
        this.impl.addDataSource(dataSource);
    }

    @Override
    public void removeDataSource(PerfStatDataSourceInterface dataSource) {
        this.impl.removeDataSource(dataSource);
    }

    @Override
    public PerfStatDataSourceInterface getDataSource(String name) {
        return this.impl.getDataSource(name);
    }

    @Override
    public void removeAllDataSources() {
        this.impl.removeAllDataSources();
    }

    /**
     * requestUpdate and requestUpdateSync both pass force straight through and differ only in the
     * PerfStatManager2 method they call.
     */
    @Override
    public void requestUpdate(boolean force) {
        this.impl.requestUpdate(force);
    }

    @Override
    public void requestUpdateSync(boolean force) {
        this.impl.requestUpdateSync(force);
    }

    /**
     * HealthMonitorCore's upload task calls this to get the stat object it sends.
     */
    @Override
    public PerfStat getPerfSnapshot() {
        return this.impl.getPerfSnapshot();
    }

    @Override
    public PerfStat getPerfRoot() {
        return this.impl.getPerfRoot();
    }

    @Override
    public void registerDataChangeObserver(String nodePath, PerfStatDataChangeObserver observer) {
        this.impl.registerDataChangeObserver(nodePath, observer);
    }

    /**
     * The three-argument form forwards to its own PerfStatManager2 overload, and the two-argument
     * form does the same with its own, so any default for recursive is chosen there.
     */
    @Override
    public void registerDataChangeObserver(String nodePath, boolean recursive, PerfStatDataChangeObserver observer) {
        this.impl.registerDataChangeObserver(nodePath, recursive, observer);
    }

    @Override
    public void dispatchNodeDataChange(PerfStat stat) {
        this.impl.dispatchNodeDataChange(stat);
    }

    @Override
    public void unregisterDataChangeObserver(PerfStatDataChangeObserver observer) {
        this.impl.unregisterDataChangeObserver(observer);
    }

    @Override
    public void disableDataChangeObserverForNode(String nodePath, long durationMillis) {
        // durationMillis is forwarded unchanged, and any limit on it is left to PerfStatManager2.
        this.impl.disableDataChangeObserverForNode(nodePath, durationMillis);
    }

    @Override
    public void enableDataChangeObserverForNode(String nodePath) {
        this.impl.enableDataChangeObserverForNode(nodePath);
    }
}
