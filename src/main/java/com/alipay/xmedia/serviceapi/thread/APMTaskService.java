package com.alipay.xmedia.serviceapi.thread;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.serviceapi.anonation.XMediaServiceApi;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 描述：异步任务接口
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
@XMediaServiceApi(defaultImpl = "com.alipay.xmedia.alipayadapter.thread.AlipayTaskService")
public interface APMTaskService {

    /**
     * Pool categories accepted by getExecutor and execute(type, runnable); each constant selects
     * which executor runs that kind of work.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    enum ExecutorServiceType{
        TYPE_IO,            //io线程
        TYPE_RPC,           //rpc线程
        TYPE_DJANGO,        //耗时很长的后台任务
        TYPE_HTTP,
        TYPE_URGENT,        //更优先的任务
        TYPE_NORMAL,        //正常优先级的任务
        TYPE_LOAD_IMAGE,    //全局的图片加载服务
        TYPE_LOCAL_IMAGE,   //全局的图片压缩图片加载服务
    }
    /**
     * 获取线程池实现
     * @param type
     * @return
     */
    ExecutorService getExecutor(ExecutorServiceType type);

    /**
     * 主线程外，异步操作
     * @param runnable
     */
    void execute(Runnable runnable);

    /**
     * Same as execute(runnable), except the task runs on the pool chosen by type, so callers can
     * keep slow or urgent work apart from the rest.
     */
    void execute(ExecutorServiceType type, Runnable runnable);

    /**
     * 单线程机制
     * 备注:需要使用单线程机制的服务,不可以开启新线程,请在此方法中使用
     * @param callee 一个单线程服务器的标识,用于定位
     * @param command 需要执行的操作
     */
    void executorSingleThreadPool(String callee, Runnable command);

    /**
     * 定时操作
     * @param runnable
     * @param timeInMillis
     */
    void schedule(Runnable runnable, long timeInMillis);

    /**
     * 获取
     * @param corePoolSize
     * @param maximumPoolSize
     * @param keepAliveTime
     * @param unit
     * @param workQueue
     * @param threadFactory
     * @return
     */
    ThreadPoolExecutor getPausableThreadPoolExecutor(
            int corePoolSize, int maximumPoolSize, long keepAliveTime,
            TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory);

    /**
     * 通用线程池
     * @return
     */
    ExecutorService commonExecutor();
}
