/*
 * Singleton IMdnUrlGenerator that builds file and image URLs from a file id by filling a
 * query-string template with scheme, host, path, id, zoom for images, and business type. Host and
 * scheme are chosen on each call. EnvSwitcher.isOnlineEnv selects mDomain or the fixed dev host.
 * In the online branch the MDN biz config switches choose between HTTP and HTTPS, while the dev
 * host is always reached over HTTP.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.id;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.config.EnvSwitcher;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.filecloud.ConfigUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf.IMdnUrlGenerator;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 根据文件id生成mdn访问地址
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class IdMdnUrlGenerator implements IMdnUrlGenerator {

    private static IdMdnUrlGenerator mIns = new IdMdnUrlGenerator();

    /**
     * Public and non-final, so other code can replace the online host at runtime; the dev host
     * below is final.
     */
    public String mDomain = "media.example";
    private final String mDevDomain = "media-dev.example:443";
    private static final String FORMAT = "%s%s%s";
    private static final String mImgPath = "/wsdk/img";
    private static final String mFilePath = "/wsdk/file";
    private static final String IMAGE_FORMAT = "%s%s%s?fileid=%s&zoom=%s&bz=%s";
    private static final String FILE_FORMAT = "%s%s%s?fileid=%s&bz=%s";
    /**
     * Substituted whenever bizType is null or empty, so the bz parameter is never blank.
     */
    private static final String DEF_BIZ = "mdn-biz";
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";

    private IdMdnUrlGenerator() {
    }

    public static IdMdnUrlGenerator getIns() {
        return mIns;
    }

    @Override
    public String genFileUrl(String id, String bizType) {
        String realUrl;
        // Online uses fileHttpSwitchON, where true means plain HTTP; offline skips the switch and
        // always uses HTTP to the dev host.
        if(EnvSwitcher.isOnlineEnv()){
            if(ConfigUtils.getMdnBizConfig().fileHttpSwitchON()){
                realUrl = String.format(FILE_FORMAT, HTTP, mDomain, mFilePath, id, TextUtils.isEmpty(bizType) ? DEF_BIZ : bizType);
            }else{
                realUrl = String.format(FILE_FORMAT, HTTPS, mDomain, mFilePath, id, TextUtils.isEmpty(bizType) ? DEF_BIZ : bizType);
            }
        }else{
            realUrl = String.format(FILE_FORMAT, HTTP, mDevDomain, mFilePath, id, TextUtils.isEmpty(bizType) ? DEF_BIZ : bizType);
        }
        return realUrl;
    }

    @Override
    public String genImageUrl(String id, String zoom, String bizType) {
        String realUrl;
        if(EnvSwitcher.isOnlineEnv()){
            // Reads the image switch, which is separate from the file switch, so images and files
            // can be served over different schemes.
            if(ConfigUtils.getMdnBizConfig().imageHttpSwitchON()){
                realUrl = String.format(IMAGE_FORMAT, HTTP, mDomain, mImgPath, id, zoom, TextUtils.isEmpty(bizType) ? DEF_BIZ : bizType);
            }else{
                realUrl = String.format(IMAGE_FORMAT, HTTPS, mDomain, mImgPath, id, zoom, TextUtils.isEmpty(bizType) ? DEF_BIZ : bizType);
            }
        }else{
            realUrl = String.format(IMAGE_FORMAT, HTTP, mDevDomain, mImgPath, id, zoom, TextUtils.isEmpty(bizType) ? DEF_BIZ : bizType);
        }
        return realUrl;
    }

    /**
     * Accepts every input.
     */
    @Override
    public boolean matchType(String url) {
        return true;
    }
}
