/*
 * Abstract Observer with an empty update, so a subclass gets notifications but ignores them unless
 * it overrides update.
 */
package com.alipay.zoloz.uiflow.observers;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Observable;
import java.util.Observer;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api",
                Level = "lib", Product = "刷脸业务")
public abstract class DataWatcher implements Observer {

    @Override
    public void update(Observable observable, Object data) {
    }
}
