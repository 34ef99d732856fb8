package com.alipay.mobile.common.nbnet.biz.log;

import com.alipay.mobile.common.nbnet.api.NBNetLog;

/** The NBNet log an app installs; null until one is set. */
public class NBNetLogFactory {
    private static volatile NBNetLog nbNetLog;

    public static void setNBNetLog(NBNetLog log) {
        nbNetLog = log;
    }

    public static NBNetLog getNBNetLog() {
        return nbNetLog;
    }
}
