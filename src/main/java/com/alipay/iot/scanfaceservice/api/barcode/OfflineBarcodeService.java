/*
 * Declares an abstract local service for offline barcode support. It covers whether DTX and the
 * server-issued heartbeat strategy are available, the local barcode version and listening for
 * version changes. It also queries and pre-queries ftokens as string pairs and preordains a
 * barcode for a payer.
 */
package com.alipay.iot.scanfaceservice.api.barcode;

import android.util.Pair;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 离线Barcode服务
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class OfflineBarcodeService extends LocalService {

    /**
     * 是否可以提供有效的DTX
     */

    public abstract boolean isDtxAvailable();

    /**
     * 服务端是否已经成功下发离线Barcode策略（心跳任务）
     */
    public abstract boolean isHeatbeatTaskAvailable();

    /**
     *  查询条码本地版本
     */
    public abstract String getBarcodeVersion();

    /**
     *  监听服务端下发条码版本变更
     */
    public abstract void listenToBarcodeChange();

    /**
     * Passes only a flag; what "idle" means is left to the implementation.
     */
    public abstract void forceIdle(boolean force);

    /**
     * Returns two strings as a Pair for the given business type, with ext carrying extra string
     * properties.
     */
    public abstract Pair<String, String> queryBarcodeFtoken(String bizType, Map<String,String> ext);

    /**
     * Same Pair shape as queryBarcodeFtoken, but keyed by a smileOneId instead of a business type.
     */
    public abstract Pair<String, String> getPreQueryBarcodeFtoken(String smileOneId, Map<String,String> ext);

    public abstract void preordainBarcode(String pid, String tid, String userId, String bizType, String tempToken, String bizValue);
}
