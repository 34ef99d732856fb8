/*
 * Provides cached upload responses as an eagerly created singleton whose load and save calls,
 * keyed by a file signature string, go straight to UpCacheHelper's static methods.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.db;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv.api.IUpRespCache;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.FileUpResp;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class UpRespCache implements IUpRespCache {

    private static UpRespCache mIns = new UpRespCache();

    public static UpRespCache getIns() {
        return mIns;
    }

    private UpRespCache() {

    }

    @Override
    public <T extends FileUpResp> T loadUpResp(Class<T> clazz, String fileSign) {
        return UpCacheHelper.loadExistsResult(clazz, fileSign);
    }

    @Override
    public void saveUpResp(FileUpResp upResp, String fileSign) {
        UpCacheHelper.saveToLocal(upResp, fileSign);
    }
}
