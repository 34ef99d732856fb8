/*
 * Keeps one DjangoClient per NetClient instance. The client is built on the first request, from
 * the caller's APRequestParam or from a fixed default, and the same client is returned on every
 * later call.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file;

import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APRequestParam;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.DjangoClient;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.impl.HttpDjangoClient;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 网络客户端<br/>
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class NetClient {
    private final APRequestParam defaultRequestParam = new APRequestParam("ACL", "UID");
    private DjangoClient djangoClient;

    /**
     * 懒加载创建 DjangoClient,参数为空时使用默认参数
     */
    public DjangoClient getDjangoClient(APRequestParam param) {
        if (djangoClient == null) {
            // The second null check inside the lock keeps two threads that both saw null from each
            // building a client.
            synchronized (this) {
                if (djangoClient == null) {
                    // The param only matters on the call that builds the client; any param passed
                    // after that, even a different one, is ignored.
                    djangoClient = HttpDjangoClient.createDjangoClient(param == null ? defaultRequestParam : param);
                }
            }
        }
        return djangoClient;
    }
}
