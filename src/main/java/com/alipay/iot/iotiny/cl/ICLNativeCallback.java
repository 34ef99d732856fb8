/*
 * Declares the services the host supplies to the engine: package and image fetching, logging,
 * reporting, error delivery, Lottie resources, and running tasks on IO or CPU threads. CLog sends
 * its log lines through onLog and its reports through onReport. ILocalRocketEngineCallback extends
 * this interface with a hook for local rocket delegate creation.
 */
package com.alipay.iot.iotiny.cl;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.IntDef;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieImageAsset;
import com.alipay.iot.iotiny.cl.callback.ICLCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 底层回调接口
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public interface ICLNativeCallback {
    
    /**
     * 执行任务的线程种类
     */
    @IntDef({CL_THREAD_TYPE_IO, CL_THREAD_TYPE_CPU})
    @Retention(RetentionPolicy.CLASS)
    @interface ThreadType {
    }
    /**
     * Thread type values accepted by executeOn. The ThreadType annotation checks them only at lint
     * time, not at run time.
     */
    int CL_THREAD_TYPE_IO = 1;
    int CL_THREAD_TYPE_CPU = 2;

    /**
     * cl资源包
     */
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    class Pkg {
        /**
         * Plain public fields with no validation; the buffer array is stored as given.
         */
        public String rootPath;
        public byte[] buffer;
    }
    /**
     * 获取对应cl资源包
     */
    void fetchPkg(ICLRocket.StartAppRequest request, ICLCallback<Pkg> callback);
    /**
     * 获取对应cl资源包(已弃用)
     */
    @Deprecated
    void fetchPkgBuffer(ICLRocket.StartAppRequest request, ICLCallback<byte[]> callback);
    /**
     * 获取网络图片
     */
    byte[] fetchWebImage(String url);

    /**
     * 从内存缓存获取网络图片
     */
    @Nullable
    byte[] fetchWebImageFromMemoryCache(String url);

    /**
     * Receives a JSON string. CLog.onReport sends the caller's params plus seed and eventID, both
     * set to the report id.
     */
    void onReport(String data);

    /**
     * Levels rise in severity from 0 to 5. CLog's helpers cover VERBOSE through ERROR, and none of
     * them sends FATAL.
     */
    @Retention(RetentionPolicy.CLASS)
    @IntDef({CL_LOG_LEVEL_VERBOSE, CL_LOG_LEVEL_DEBUG, CL_LOG_LEVEL_INFO, CL_LOG_LEVEL_WARNING, CL_LOG_LEVEL_ERROR, CL_LOG_LEVEL_FATAL})
    @interface LogLevel {
    }
    /**
     * 详细信息
     */
    int CL_LOG_LEVEL_VERBOSE = 0;
    /**
     * 调试信息
     */
    int CL_LOG_LEVEL_DEBUG = 1;
    /**
     * 普通信息
     */
    int CL_LOG_LEVEL_INFO = 2;
    /**
     * 警告信息
     */
    int CL_LOG_LEVEL_WARNING = 3;
    /**
     * 错误信息
     */
    int CL_LOG_LEVEL_ERROR = 4;
    /**
     * 严重错误信息
     */
    int CL_LOG_LEVEL_FATAL = 5;

    /**
     * CLog prefixes the data with [cl_log_j] before calling this method, and never passes a null
     * tag or null data.
     */
    void onLog(@LogLevel final int logLevel, final String TAG, final String data);

    /**
     * The error code and both type arguments are plain ints that no annotation constrains.
     */
    void onError(final int errCode, final String errorMsg, final int rootContainerType, final int componentType, final String stack);

    InputStream fetchLottieJsonInputStream(String bmUrl, String bmBizId);

    Bitmap fetchLottieBitmap(LottieImageAsset asset, String bmBizId);

    Typeface fetchLottieFont(String fontFamily);

    /**
     * 指定线程执行任务
     * @param type io线程：{@link ICLNativeCallback#CL_THREAD_TYPE_IO}；cpu线程：{@link ICLNativeCallback#CL_THREAD_TYPE_CPU}
     * @param task 要执行的任务
     * @return 错误码
     */
    int executeOn(@ThreadType int type, Runnable task);
}
