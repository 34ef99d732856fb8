package com.alipay.iot.common.antsp.biz;

import android.content.SharedPreferences;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The preferences entry point that ANTSPManager offers: stores on the native KV when it runs,
 * Android preferences otherwise.
 */
@MpaasClassInfo(BundleName = "iot-common-antsp", ExportJarName = "api", Level = "base-component", Product = "基础组件")
public interface IANTSP {
    SharedPreferences getSharedPreferences(String name, int mode);

    boolean isANTSPEnable();

    boolean isANTSPReady();

    boolean isANTSPAvailable();
}
