package com.alipay.iot.common.antsp.biz;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * What the preferences need from the app around them: logs, process facts and behaviour events.
 */
@MpaasClassInfo(BundleName = "iot-common-antsp", ExportJarName = "api", Level = "base-component", Product = "基础组件")
public interface IANTSPOuterHelper {
    void error(String tag, String log);

    void info(String tag, String log);

    String getAppVersion();

    Context getApplicationContext();

    String getProcessName();

    int getRunningBit();

    boolean isMainProcess();

    void traceBehavior(String eventId, Map<String, String> params);
}
