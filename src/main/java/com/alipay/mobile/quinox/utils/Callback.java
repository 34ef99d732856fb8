/*
 * A generic single-method listener that receives one value of type T through onCallback.
 */
package com.alipay.mobile.quinox.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "util", Level = "framework", Product = "quinox")
public interface Callback<T> {
    public void onCallback(T value);
}
