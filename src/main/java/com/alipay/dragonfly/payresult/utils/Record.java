/*
 * Sends named view and RPC diagnostic events through the DotManager local service, synchronously
 * on the caller's thread. Each event carries bizTid, seed and the serial number, plus optional
 * extra entries. Unlike IotReportUtils, these events get no biztime or session id.
 */
package com.alipay.dragonfly.payresult.utils;

import com.alipay.dragonfly.framework.api.LocalServiceManager;
import com.alipay.dragonfly.framework.dot.api.DotManager;
import com.alipay.dragonfly.framework.utils.AppUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-payresult", Level = "product", Product = ":iot-component-payresult")
public class Record {
    private final static String TAG = Record.class.getSimpleName();

    public final static String NEBULA_H5_PAGE_NULL = "nebulaH5pageNull";
    public final static String NEBULA_H5_SERVICE_NULL = "nebulaH5serviceNull";
    public final static String NEBULA_INIT_ERROR = "nebulaInitError";
    public final static String NEBULA_PRELOAD_ERROR = "nebulaPreloadError";
    public final static String NEBULA_H5_PRELOAD = "nebulaH5Preload";
    public final static String NEBULA_H5_CREATE_VIEW = "nebulaH5CreateView";
    public final static String NEBULA_PLUGIN_CALLBACK_NULL = "nebulaPluginCallbackNull";
    public final static String NEBULA_PLUGIN_EVENT = "nebulaPluginEvent";
    public final static String RPC_HEADERS = "rpcHeaders";
    public final static String RPC_EXCEPTION = "rpcException";
    public final static String RPC_FAIL = "rpcFail";
    public final static String RPC_COST = "rpcCost";
    public final static String RPC_INVALID_PARAM = "rpcInvalidParam";

    public static void recordH5ViewEvent(String seed) {
        recordH5ViewEvent(seed, null);
    }

    /**
     * The DotManager service is looked up on every call. extParams is a raw Map copied after the
     * base fields, so its entries can replace bizTid, seed or sn. If no DotManager is registered,
     * the event is dropped and only an error is logged.
     */
    public static void recordH5ViewEvent(String seed, Map extParams) {
        DotManager dotManager = LocalServiceManager.getInstance().getService(DotManager.class);
        Map<String, String> finalMap = new HashMap<String, String>(30);
        finalMap.put("bizTid", PayResultConfig.getInstance().getDeviceId());
        finalMap.put("seed", seed);
        finalMap.put("sn", AppUtils.getSerialNumber());
        if (extParams != null && !extParams.isEmpty()) {
            finalMap.putAll(extParams);
        }
        if (dotManager != null) {
            dotManager.report(finalMap);
        } else {
            FLog.e(TAG, "dotManager is null!");
        }
    }
}
