/*
 * Exposes the mPaaS URL service as a single enum instance whose methods forward to the APMMPaasUrl
 * implementation from AppUtils.getMediaService. When no service is registered, the URL builders
 * return null and isMPaasHost returns false.
 */
package com.alipay.xmedia.apmutils.utils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.bridge.APMMPaasUrl;
import com.alipay.xmedia.apmutils.url.Request;
import com.alipay.xmedia.common.biz.utils.AppUtils;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public enum MPaasUtils implements APMMPaasUrl {
        INS;


    @Override
    public final String buildUrl(String serviceUrl, Request request) {
        return getService() == null ? null : getService().buildUrl(serviceUrl, request); }

    @Override
    public final String genFileDlAftsUrl(String fileId, String signStr) {
        return getService() == null ? null : getService().genFileDlAftsUrl(fileId, signStr);
    }

    @Override
    public final String genDlImageAftsUrl(String fileId, String picType, String level) {
        return getService() == null ? null : getService().genDlImageAftsUrl(fileId, picType, level);
    }

    @Override
    public final boolean isMPaasHost() {
        return getService() != null && getService().isMPaasHost();
    }

    /**
     * Looked up on every call rather than cached, so a service registered later is picked up.
     */
    private APMMPaasUrl getService() {
        return AppUtils.getMediaService(APMMPaasUrl.class);
    }


}
