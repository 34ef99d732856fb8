/*
 * Builds image and file download URLs by handing each request to the first of three registered
 * generators whose matchType accepts the given url, checked in the order HTTP, mPaaS, then the
 * ID-based generator. The list is filled once, in the private constructor of a singleton that a
 * nested holder class creates on the first getIns call. When no generator matches, both entry
 * points log the miss and return null. The shorter overloads forward a null UrlOption.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageMarkRequest;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.http.HttpAftsUrlGenerator;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.id.IdAftsUrlGenerator;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf.IAftsUrlConvertor;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf.IAftsUrlGenerator;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.mpaas.MPaasUrlGenerator;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class AftsUrlManager implements IAftsUrlConvertor {
    private static final Logger logger = UrlUtils.getLogger("AftsUrlManager");
    /**
     * Order in this list is priority order, and the list is only read after construction.
     */
    private List<IAftsUrlGenerator> mUrlGenerators = new ArrayList<>();

    private AftsUrlManager() {
        mUrlGenerators.clear();
        // Earlier entries win when several generators match the same url, so reordering these adds
        // changes which generator handles such input.
        mUrlGenerators.add(HttpAftsUrlGenerator.getIns());
        mUrlGenerators.add(MPaasUrlGenerator.getIns());
        mUrlGenerators.add(IdAftsUrlGenerator.getIns());
    }

    @Override
    public String genImageUrl(String url, String fileId, String expand, APImageMarkRequest watermarkArgs, UrlOption option) {
        // Stops at the first match, so later generators are never consulted even if they would
        // also match.
        for (IAftsUrlGenerator gen : mUrlGenerators) {
            if (gen.matchType(url)) {
                logger.d("genImageUrl match> " + gen.getClass().getSimpleName());
                return gen.genImageUrl(url, fileId, expand, watermarkArgs, option);
            }
        }
        logger.d("genFileUrl match> null ");
        return null;
    }

    @Override
    public String genFileUrl(String url, String fileId, UrlOption option) {
        for (IAftsUrlGenerator gen : mUrlGenerators) {
            if (gen.matchType(url)) {
                logger.d("genFileUrl match> " + gen.getClass().getSimpleName());
                return gen.genFileUrl(url, fileId, option);
            }
        }
        logger.d("genFileUrl match> null ");
        return null;
    }

    /**
     * Overload with no option, so the matched generator receives null for option.
     */
    public String genImageUrl(String url, String fileId, String expand, APImageMarkRequest watermarkArgs) {
        return genImageUrl(url, fileId, expand, watermarkArgs, null);
    }

    public String genFileUrl(String url, String fileId) {
        return genFileUrl(url, fileId, null);
    }

    public static AftsUrlManager getIns() {
        // The JVM initializes InnerClass on its first access, so the manager is built once, on the
        // first getIns call.
        return InnerClass.mIns;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    static class InnerClass {
        private static AftsUrlManager mIns = new AftsUrlManager();

        private InnerClass() {}
    }

}
