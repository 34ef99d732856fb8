/*
 * Lazily creates one shared adapter in a static field on the first getInstance call and returns
 * that same object on later calls.
 */
package com.alipay.iot.sdk.adapter;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * OTA API 的适配器
 */
@MpaasClassInfo(BundleName="iot-middleware-device",ExportJarName="api",Level="framework",Product="基础组件")
public class OTAAPIAdapter {
    private static final String TAG = "OTAAPIAdapter";
    private static OTAAPIAdapter otaapiAdapter;

    /**
     * 得到单例
     */
    public static OTAAPIAdapter getInstance(){
        if(otaapiAdapter == null){
            otaapiAdapter = new OTAAPIAdapter();
        }
        return otaapiAdapter;
    }
}
