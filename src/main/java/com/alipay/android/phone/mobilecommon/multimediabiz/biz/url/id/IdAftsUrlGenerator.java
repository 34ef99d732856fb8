/*
 * Singleton IAftsUrlGenerator that accepts every input and hands the building of image and file
 * download URLs, keyed by file id, to AftsUrlConvertorUtils. It keeps no state of its own, so
 * everything that shapes a URL arrives through the method arguments.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.id;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageMarkRequest;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlOption;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.http.AftsUrlConvertorUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf.IAftsUrlGenerator;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Aft模式的生成器
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class IdAftsUrlGenerator implements IAftsUrlGenerator {

    private static IdAftsUrlGenerator mIns = new IdAftsUrlGenerator();

    private IdAftsUrlGenerator() {
    }

    public static IdAftsUrlGenerator getIns() {
        return mIns;
    }

    /**
     * Always true, so this generator never declines an input when it is asked.
     */
    @Override
    public boolean matchType(String url) {
        return true;
    }

    /**
     * Forwards all five arguments unchanged to the image conversion.
     */
    @Override
    public String genImageUrl(String fileId, String zoom, String bizType, APImageMarkRequest apImageMarkRequest, UrlOption urlOption) {
        return AftsUrlConvertorUtils.genImageAftsUrlById(fileId, zoom, bizType, apImageMarkRequest, urlOption);
    }

    /**
     * File links take no zoom or APImageMarkRequest, unlike genImageUrl; the fixed true flag is
     * the only value this method adds to the call.
     */
    @Override
    public String genFileUrl(String fileId, String bizType, UrlOption urlOption) {
        return AftsUrlConvertorUtils.genFileDlAftsUrl(fileId, bizType, urlOption, true);
    }
}
