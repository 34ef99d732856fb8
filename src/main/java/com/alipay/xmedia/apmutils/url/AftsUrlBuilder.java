/*
 * Single-instance builder for AFTS download URLs: matching is delegated to
 * UriFactory.checkBuildAftsUrl, and building picks a file or image link by the request's source
 * type. Both links are built with trace id turned off.
 */
package com.alipay.xmedia.apmutils.url;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.utils.AftsLinkHelper;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public enum AftsUrlBuilder implements APMUrlBuilder {
    INS;

    @Override
    public final boolean matchBuild(String id, Request request) {
        return UriFactory.checkBuildAftsUrl(id, request);
    }

    @Override
    public final String buildUrl(String id, Request request) {
        String url;
        switch (request.sourceType) {
            case Request.SOURCE_TYPE_FILE:
                url = AftsLinkHelper.genFileDlAftsUrl(id, request.getBizId(),
                        new AftsLinkHelper.UrlOption.Builder().traceId(false).build());
                break;
            // A null or empty zoom, as returned by Request.getZoom when none was set, falls back
            // to "original".
            case Request.SOURCE_TYPE_IMAGE: {
                String zoom = request.getZoom();
                url = AftsLinkHelper.genDlImageAftsUrl(id, TextUtils.isEmpty(zoom) ? "original" : zoom, request.getBizId(), null,
                        new AftsLinkHelper.UrlOption.Builder().traceId(false).build());
                break;
            }
            // Any other source type throws, as the builder contract requires.
            default:
                throw new IllegalArgumentException("unknown sourceType! id: " + id + ", request: " + request);
        }
        return url;
    }
}
