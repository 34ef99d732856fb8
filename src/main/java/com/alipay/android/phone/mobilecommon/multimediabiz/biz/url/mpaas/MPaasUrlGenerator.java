/*
 * Singleton that acts as both an AFTS and an MDN URL generator by building mPaaS download links.
 * Each link is the host from UrlUtils.getMpassDownloadHost, then a path, the app id and workspace
 * id read through MpaasPropertiesUtil for the application context, the file id, zoom for images,
 * and the business type. The AFTS overloads that take UrlOption drop their extra arguments and
 * delegate to the two-argument MDN forms, so both interfaces yield identical URLs. matchType
 * claims input only while the download host is non-empty.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.mpaas;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageMarkRequest;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlOption;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf.IAftsUrlGenerator;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf.IMdnUrlGenerator;
import com.alipay.mobile.common.transport.utils.MpaasPropertiesUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;

/**
 * mpaas模式的生成器
 * 只有在下载地址不为空时才匹配
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class MPaasUrlGenerator implements IAftsUrlGenerator,IMdnUrlGenerator {

    private static MPaasUrlGenerator mIns = new MPaasUrlGenerator();

    private MPaasUrlGenerator() {
    }
    public static MPaasUrlGenerator getIns() {
        return mIns;
    }

    /**
     * The host value is placed directly before these paths, with no separator or scheme added.
     */
    public static final String mpassFilePath = "/down/file";
    public static final String mpassImgPath = "/down/image";
    //http://domain/down/file?appid=xxx&workspaceid=xxx&fileid=xxx&bz=xxx
    public static final String MPASS_FILE_FORMAT = "%s%s?appid=%s&workspaceid=%s&fileid=%s&bz=%s";
    //http://domain/down/image?appid=xxx&workspaceid=xxx&fileid=xxx&zoom=12&bz=xxx
    public static final String MPASS_IMAGE_FORMAT = "%s%s?appid=%s&workspaceid=%s&fileid=%s&zoom=%s&bz=%s";

    /**
     * Read on every call rather than cached, so each URL reflects the current properties of the
     * application context.
     */
    private static final String getWorkspaceId(){
        return MpaasPropertiesUtil.getWorkspaceId(AppUtils.getApplicationContext());
    }

    private static final String getAppId(){
        return MpaasPropertiesUtil.getAppId(AppUtils.getApplicationContext());
    }

    @Override
    public String genFileUrl(String fileId, String bizType) {
        // Example: host H, app A, workspace W, id f and empty bizType give
        // H/down/file?appid=A&workspaceid=W&fileid=f&bz=mdn-biz.
        String url = String.format(MPASS_FILE_FORMAT, UrlUtils.getMpassDownloadHost(),mpassFilePath, getAppId(), getWorkspaceId(), fileId,TextUtils.isEmpty(bizType)?"mdn-biz":bizType);
        return url;
    }

    @Override
    public String genImageUrl(String fileId, String zoom, String bizType) {
        // Same layout as the file link, with zoom inserted before bz and the image path used
        // instead.
        String url = String.format(MPASS_IMAGE_FORMAT, UrlUtils.getMpassDownloadHost(),mpassImgPath, getAppId(), getWorkspaceId(), fileId,zoom,TextUtils.isEmpty(bizType)?"mdn-biz":bizType);
        return url;
    }

    /**
     * The url argument is never examined; a null or empty host makes this generator decline every
     * input.
     */
    @Override
    public boolean matchType(String url) {
        return !TextUtils.isEmpty(UrlUtils.getMpassDownloadHost());
    }

    /**
     * apImageMarkRequest and urlOption are ignored, so no mark or option reaches the link.
     */
    @Override
    public String genImageUrl(String fileId, String zoom, String bizType,APImageMarkRequest apImageMarkRequest,UrlOption urlOption) {
        return genImageUrl(fileId, zoom, bizType);
    }

    /**
     * urlOption is ignored; the result equals the two-argument genFileUrl.
     */
    @Override
    public String genFileUrl(String fileId, String bizType,UrlOption urlOption) {
        return genFileUrl(fileId, bizType);
    }
}
