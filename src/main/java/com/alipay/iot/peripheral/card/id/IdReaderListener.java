/*
 * Callback interface IdReader uses to report service connect and disconnect, and card read results
 * with a status code, message and card data.
 */
package com.alipay.iot.peripheral.card.id;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "base-component", Product = "刷脸业务", BundleName = "iot-middleware-iohub")
public interface IdReaderListener {

	void onServiceDisConnected();

	void onServiceConnected(IdReader idReader);

	void onResult(int status, String msg, IdCardInfo idCardInfo);
}
