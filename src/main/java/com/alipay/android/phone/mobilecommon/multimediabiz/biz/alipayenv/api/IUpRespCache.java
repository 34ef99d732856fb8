/*
 * Stores an upload response under a coordinate key and reads it back as the FileUpResp subtype the
 * caller names through clazz.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv.api;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.FileUpResp;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api",
    Level = "framework",
    Product = "\u6846\u67b6",
    BundleName = "iot-middleware-dynamicrelease")
public interface IUpRespCache {
    void saveUpResp(FileUpResp rsp, String coordinateKey);

    <T extends FileUpResp> T loadUpResp(Class<T> clazz, String coordinateKey);
}
