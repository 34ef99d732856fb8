/*
 * Contract through which services reach shared state: lookup of other services by class, and the
 * application context the manager was initialised with.
 */
package com.alipay.dragonfly.framework;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public interface AbstractServiceManager {

    <T extends LocalService, I> T getService(Class<T> clazz);

    Context getApplicationContext();


}
