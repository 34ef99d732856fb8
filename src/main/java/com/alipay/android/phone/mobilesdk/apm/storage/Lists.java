/*
 * Static factory that returns a new, empty, mutable ArrayList whose element type is inferred at
 * the call site.
 */
package com.alipay.android.phone.mobilesdk.apm.storage;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;

/**
 * 简单封装的ArrayList实现。
 * 
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class Lists {

    public static <E> ArrayList<E> newArrayList() {

        return new ArrayList<E>();
    }
}
