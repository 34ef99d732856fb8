/*
 * Implements IGeneralCallback with no behaviour: asBinder returns null, and onResponse and onEvent
 * ignore whatever response or event map they receive.
 */
package com.alipay.dragonfly.payresult.module.rocket;

import android.os.IBinder;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class RocketResultCallback implements IGeneralCallback {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResponse(GeneralResponse response) {

    }

    @Override
    public void onEvent(Map data) {

    }
}
