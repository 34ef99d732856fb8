package com.alipay.xmedia.apmutils.utils;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.AftsUrlManager;
import com.alipay.mobile.framework.MpaasClassInfo;

/** Download links of the file cloud (AFTS) for file ids, made by the file service's URL generators. */
@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class AftsLinkHelper {

    /** The path part that precedes the file id in an image link. */
    public static final String AFTS_IMGPATH_FLAG = "/afts/img/";

    /** Channel of this client in trace ids: 1 for Android. */
    private static final byte CHANNEL_ANDROID = 1;

    /** Options of a link; the builder is the file service's. */
    public static final class UrlOption {
        public static class Builder extends com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlOption.Builder {
        }
    }

    public static String genFileDlAftsUrl(String id, String bizId,
                                          com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlOption option) {
        return AftsUrlManager.getIns().genFileUrl(null, id, option);
    }

    public static String genDlImageAftsUrl(String id, String zoom, String bizId, Object markRequest,
                                           com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlOption option) {
        return AftsUrlManager.getIns().genImageUrl(null, id, zoom, null, option);
    }

    public static byte[] getChannelBytes() {
        return new byte[]{CHANNEL_ANDROID};
    }
}
