/*
 * Singleton IMdnUrlGenerator that returns the given id unchanged as both the file URL and the
 * image URL, ignoring zoom and bizType. It claims only the inputs that PathUtils.isDjangoPath
 * rejects.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.http;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf.IMdnUrlGenerator;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.PathUtils;

/**
 * 直接返回原始地址的生成器
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class HttpUrlGenerator implements IMdnUrlGenerator {

    /**
     * Created eagerly; the private constructor leaves getIns as the only way to obtain this single
     * instance.
     */
    private static HttpUrlGenerator mIns = new HttpUrlGenerator();

    private HttpUrlGenerator() {
    }

    public static HttpUrlGenerator getIns() {
        return mIns;
    }

    /** 默认返回原始值 */
    @Override
    public String genFileUrl(String id, String bizType) {
        return id;
    }

    /** 默认返回原始值 */
    @Override
    public String genImageUrl(String id, String zoom, String bizType) {
        return id;
    }

    /**
     * Negated so that Django-style paths are declined and left to another generator.
     */
    @Override
    public boolean matchType(String url) {
        //当url符合django的路径逻辑时，不使用当前生成器
        return !PathUtils.isDjangoPath(url);
    }

}
