/*
 * Callbacks for scale events: service connection and loss, connection status, errors, scale data
 * and tare. It also reports results for plu entries (read, update, delete and clear) and for keys
 * and barcode styles (read and update).
 */
package com.alipay.iot.peripheral.escale;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * escale回调
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-iohub", Level = "base-component", Product = "刷脸业务")
public interface EscaleListener {

    void onServiceConnected(Escale escale);

    void onServiceDisConnected();

    void onConnect(int status);

    void onError(int code, String errorMessage);

    void onData(ScaleData data);

    void onTareRead(float tare);

    void onPluRead(List<PluInfo> plu);

    void onPluUpdate(int[] pluIds);

    void onPluDelete(int[] pluIds);

    void onPluClear();

    void onKeyRead(List<KeyInfo> keys);

    void onKeyUpdate(List<KeyInfo> keys);

    void onBarcodeStyleRead(List<BarcodeStyle> styles);

    void onBarcodeStyleUpdate(List<BarcodeStyle> styles);

}
