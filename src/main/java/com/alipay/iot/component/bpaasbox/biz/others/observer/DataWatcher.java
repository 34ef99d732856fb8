/*
 * Gives subclasses a java.util.Observer whose update does nothing, so each subclass overrides
 * update only when it needs notifications.
 */
package com.alipay.iot.component.bpaasbox.biz.others.observer;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Observable;
import java.util.Observer;

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class DataWatcher implements Observer {

    @Override
    public void update(Observable o, Object arg) {

    }
}
