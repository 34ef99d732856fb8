/*
 * Contract for turning a file id into an image link or a file download link, taking zoom, an image
 * mark request and UrlOption as extra inputs.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageMarkRequest;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlOption;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * IAftsUrlGenerator extends this and adds matchType for choosing among implementations.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface IAftsUrlConvertor {

    /** 生成图片的专用链接 */
    public String genImageUrl(String fileId, String zoom, String bizType, APImageMarkRequest apImageMarkRequest,UrlOption urlOption);

    /** 生成下载文件专用链接 */
    public String genFileUrl(String fileId, String bizType, UrlOption urlOption);
}
