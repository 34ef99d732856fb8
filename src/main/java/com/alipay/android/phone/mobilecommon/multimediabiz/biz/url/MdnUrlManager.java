/*
 * Routes file and image URL generation to the first of three generators whose matchType accepts
 * the url, checked in the order HTTP, mPaaS, then the MDN ID generator. Setup happens once, in the
 * private constructor of a singleton held by a nested holder class, and getIns returns that
 * instance. Input that no generator matches yields null after a debug log. Unlike the AFTS
 * manager, these calls take no watermark or UrlOption.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.http.HttpUrlGenerator;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.id.IdMdnUrlGenerator;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf.IMdnConvertor;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf.IMdnUrlGenerator;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.mpaas.MPaasUrlGenerator;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class MdnUrlManager implements IMdnConvertor {
    private static final Logger logger = UrlUtils.getLogger("MdnUrlManager");
    private List<IMdnUrlGenerator> mUrlGenerators = new ArrayList<>();

    private MdnUrlManager() {
        mUrlGenerators.clear();
        // Priority follows insertion order. The AFTS manager registers MPaasUrlGenerator.getIns()
        // as well.
        mUrlGenerators.add(HttpUrlGenerator.getIns());
        mUrlGenerators.add(MPaasUrlGenerator.getIns());
        mUrlGenerators.add(IdMdnUrlGenerator.getIns());
    }

    @Override
    public String genFileUrl(String url, String fileId) {
        // The first match returns immediately, so the loop only falls through when every generator
        // rejects the url.
        for (IMdnUrlGenerator gen : mUrlGenerators) {
            if (gen.matchType(url)) {
                logger.d("genFileUrl match> " + gen.getClass().getSimpleName());
                return gen.genFileUrl(url, fileId);
            }
        }
        logger.d("genFileUrl match> null ");
        return null;
    }

    @Override
    public String genImageUrl(String url, String fileId, String expand) {
        for (IMdnUrlGenerator gen : mUrlGenerators) {
            if (gen.matchType(url)) {
                logger.d("genImageUrl match> " + gen.getClass().getSimpleName());
                return gen.genImageUrl(url, fileId, expand);
            }
        }
        logger.d("genFileUrl match> null ");
        return null;
    }

    public static MdnUrlManager getIns() {
        return InnerClass.mIns;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    static class InnerClass {
        /**
         * Created while InnerClass is initialized, which the JVM does once, on the first access
         * from getIns.
         */
        private static MdnUrlManager mIns = new MdnUrlManager();

        private InnerClass() {}
    }

}
