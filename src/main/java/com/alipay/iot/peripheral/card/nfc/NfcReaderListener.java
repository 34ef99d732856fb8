/*
 * Callbacks through which NfcReader hands itself to its creator on connect and reports a lost
 * service.
 */
package com.alipay.iot.peripheral.card.nfc;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface NfcReaderListener {
    void onServiceConnected(NfcReader mgr);

    void onServiceDisConnected();
}
