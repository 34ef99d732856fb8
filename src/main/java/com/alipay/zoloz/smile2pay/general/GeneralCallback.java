/*
 * Gives callers an abstract callback that receives a GeneralResponse: response() logs the
 * response, passes it to the subclass's onResponse, and logs anything that throws instead of
 * passing it on. onEvent only logs the map unless a subclass overrides it.
 */
package com.alipay.zoloz.smile2pay.general;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Description: 支持Parcelable接口的回调方法
 *
 */
@MpaasClassInfo(Product = "接入层", BundleName = "iot-framework-zolozapi", Level = "lib", ExportJarName = "api")
public abstract class GeneralCallback {
    private static final String TAG = "GeneralCallback";


    public final void response(GeneralResponse response) {
        Log.i(TAG, getClass().getSimpleName() + ".onResponse(): response=" + response);
        try {
            onResponse(response);
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }

    public abstract void onResponse(GeneralResponse response);


    public void onEvent(Map map) {
        Log.i(TAG, getClass().getSimpleName() + ".onEvent(): map=" + map);
    }
}
