package com.alipay.xmedia.httpclient;

import com.alipay.xmedia.alipayadapter.transfer.AlipayDownloader;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.download.APMDownloader;

/** The media services over HTTP; register() puts them in the service table. */
public class HttpClientService {

    public static void register() {
        AppUtils.registerMediaService(APMDownloader.class, new AlipayDownloader());
    }
}
