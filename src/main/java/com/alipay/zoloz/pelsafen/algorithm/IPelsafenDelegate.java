/*
 * Declares the callbacks an implementer receives, typed by a PelsafenData subtype TD and a
 * PelsafenDataPacket subtype DP.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenData;
import com.alipay.zoloz.pelsafen.PelsafenDataPacket;

import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public interface IPelsafenDelegate<TD extends PelsafenData, DP extends PelsafenDataPacket> {
    int handleProcessCompleted(int status, TD data);
    int handleInternalEventTriggered(int eventID, TD data);
    void handleEventTriggered(int eventID, TD data);
    void handleDataInfoReady(TD data);
    /**
     * Receives a packet with a process code and returns a packet of the same type DP.
     */
    DP handleDataConverted(int processCode, DP data);
    void handleUploadBlobBegin(TD data);
    void handleDataReflux(TD data);
    void handleStateUpdated(TD data);
    void handleError(int error, TD data);
    /**
     * These two boolean methods are queries the implementer answers, not notifications.
     */
    boolean handleNetworkQuery();
    boolean handleCheckModelLoaded();
    int handleProcessIDVerifyCompleted(int result, TD data);

    /**
     * Marked deprecated; takes a level and a map of log fields.
     */
    @Deprecated
    void handleLog(int logLevel, HashMap<String, Object> logInfo);
}
