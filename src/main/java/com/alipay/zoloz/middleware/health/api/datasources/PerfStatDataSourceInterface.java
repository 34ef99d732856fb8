package com.alipay.zoloz.middleware.health.api.datasources;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.PerfStat;
import com.alipay.zoloz.middleware.health.api.PerfStatDataSourceObserver;

/**
 * Request id 0 is the default, and user request ids start at 1, so the two never collide. A PULL
 * source is polled for data, while a PUSH source reports updates through its observers.
 * getLatestData fills a PerfStat supplied by the caller instead of returning one.
 * BasePerfStatDataSource supplies observer bookkeeping and no-op start and stop.
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public interface PerfStatDataSourceInterface {
    /**
     * 默认的request id
     */
    int UPDATE_REQUEST_ID_DEFAULT = 0;

    /**
     * 用户请求id的起始值
     */
    int UPDATE_REQUEST_ID_USER_START = 1;

    /**
     * 工作模式
     */
    @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
    enum WorkMode{
        /**
         * 主动拉模式
         */
        PULL,

        /**
         * 数据更新推送模式
         */
        PUSH,
    }

    /**
     * 获取工作模式
     * @return 工作模式
     */
    WorkMode getWorkMode();

    /**
     *  规则名称
     * @return 规则名称
     */
    String getName();

    /**
     * 获取最新的规则数据
     * @param stat 最新的数据存储的位置
     */
    void getLatestData(PerfStat stat);

    /**
     * 触发数据更新
     *
     * @param resetDataBeforeUpdate 是否在更新之前重置规则数据
     * @param callback 更新结束的回调
     *
     */
    void requestUpdate(boolean resetDataBeforeUpdate, PerfStatDataSourceUpdateCallback callback);

    /**
     * 同步触发数据更新
     *
     * @param resetDataBeforeUpdate 是否在更新之前重置规则数据
     */
    void requestUpdateSync(boolean resetDataBeforeUpdate);

    /**
     * 开始工作，比如定时任务等
     */
    void start();

    /**
     * 结束工作，比如定时任务等
     */
    void stop();

    /**
     * 注册可监听规则数据更新的规则观察者
     * @param observer 规则观察者
     */
    void registerObserver(PerfStatDataSourceObserver observer);

    /**
     * 取消注册监听规则数据更新的规则观察者
     * @param observer 规则观察者
     */
    void unregisterObserver(PerfStatDataSourceObserver observer);
}
