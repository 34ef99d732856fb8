/*
 * Boxes one Runnable in a public, reassignable field; the constructor stores the given task
 * without checks, so a null is kept as is.
 */
package com.alipay.iot.middleware.network.biz.thread;

import com.alipay.mobile.framework.MpaasClassInfo;

/**             基础组件
 */
@MpaasClassInfo(ExportJarName= "unknown", BundleName = "iot-middleware-network", Level = "framework", Product="基础组件")
public final class TaskWrapper {
    public Runnable task ;
    public TaskWrapper(Runnable r){
        task = r ;
    }

}
