/*
 * A title and message pair, filled by its only constructor, which PayInfo keeps as its
 * FlashLoading section.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: FlashLoading
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class FlashLoading {
    public String title;
    public String message;

    /**
     * Stores both arguments as given, nulls included; there is no no-argument constructor.
     */
    public FlashLoading(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
