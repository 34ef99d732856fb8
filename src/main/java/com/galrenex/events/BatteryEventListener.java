package com.galrenex.events;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 事件监听并回调
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-hardware")
public interface BatteryEventListener {
    /**
     * 电池相关反馈事件
     * @param what  事件id
     * @param data  return  bundle data
     */
    void onEvent(int what, Bundle data);
}
