package com.alipay.android.phone.mobilecommon.multimedia.api.cache;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 缓存删除的回调
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "api",Level = "framework",Product = "框架")
public interface APCacheDeleteCallback {

    /**
     * 开始删除缓存
     */
    void onStart(int deviceId,long deviceSize);

    /**
     * 删除缓存进度
     */
    void onProgress(int deviceId ,int progress,long currentPartSize,long deviceSize);

    /**
     * 缓存删除完毕
     */
    void onFinish(int deviceId ,int progress,long deletedPartSize,long deviceSize);

    /**
     * 删除过程中遇到错误
     */
    void onError(String errorStr,Bundle extraData);
}
