/*
 * Callable that also exposes, through getRealCallable, the underlying task object it wraps,
 * returned as a plain Object.
 */
package com.alipay.iot.common.threadpool.impl;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Callable;

/**
 * Description: 可取得原始任务对象的 Callable
 */
@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "unknown", Level = "lib", Product = "库")
public interface RealCallable<T> extends Callable<T> {

    Object getRealCallable();

}
