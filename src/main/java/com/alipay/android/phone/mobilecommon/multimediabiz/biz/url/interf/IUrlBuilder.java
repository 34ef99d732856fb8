/*
 * Single-method contract that derives a new URL from an existing URL and a UrlRequest.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlRequest;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.net.URISyntaxException;

/**
 * buildUrl declares URISyntaxException, so callers must handle a failure to parse the URL.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface IUrlBuilder {

    /**
     * 根据oldUrl和request的信息生成新的Url
     */
    public String buildUrl(final String oldUrl, final UrlRequest request) throws URISyntaxException;

}
