/*
 * Keeps the IppService passed to its constructor and adds no calls of its own to Binder.
 */
package org.zenlevan.android.ipp.binder;

import android.os.Binder;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Binder that IppService hands to a bound caller. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class IppBinder extends Binder {
    private final IppService service;

    public IppBinder(IppService service) {
        this.service = service;
    }
}
