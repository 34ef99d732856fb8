/*
 * Declares a two-method callback through which a caller gets back either a result Bundle or an
 * error Bundle.
 */
package com.alipay.dragonfly.payresult;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", BundleName="iot-component-payresult", Product=":iot-component-payresult")
public abstract interface AuthTokenCallback {
    
    public abstract void onResult(Bundle result);
    
    public abstract void onError(Bundle error);
}
