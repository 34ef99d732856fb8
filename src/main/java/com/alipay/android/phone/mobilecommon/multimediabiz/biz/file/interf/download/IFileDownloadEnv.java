/*
 * Adds download-specific values to the transfer environment: an md5 plus a primary and a secondary
 * save path.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.download;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.ITransferEnv;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName= "api", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
public interface IFileDownloadEnv extends ITransferEnv {

    String getMd5();

    String getSavePath();

    String getSecondarySavePath();
}
