/*
 * Abstract base for result events; its only state is a barcode string that subclasses inherit.
 */
package com.alipay.dragonfly.payresult.module.evenbus;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: ResultEvent
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public abstract class ResultEvent {
    public String barcode;

}
