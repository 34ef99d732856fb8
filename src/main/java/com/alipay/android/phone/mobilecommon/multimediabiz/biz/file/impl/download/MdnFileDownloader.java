/*
 * Variant of the HTTP downloader that fetches afts files through URLs generated from cloud ids and
 * tags its requests for mmdp. It keeps requestHttpFile's flow unchanged, overriding only the net
 * method, URL choice, report tag, request tags, channel matching and priority.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.download;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.data.FileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.TaskReport;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.filecloud.ConfigUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.AftsUrlManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.PathUtils;

import java.util.List;

/**
 * 
 * django http 下载文件
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class MdnFileDownloader extends HttpFileDownloader {

	@Override
	public void batchDownloadFile(List<APFileReq> arrayList, List<APFileReq> bakList, FileDownloadRsp fileDownloadRsp) {
		if(arrayList == null || arrayList.isEmpty()){
			return ;
		}
		try{
		    // Net method 3 marks this channel in place of the parent's 1.
		    fileDownloadRsp.setNetMethod(3);
			requestHttpFile(arrayList.get(0), fileDownloadRsp);
		}catch (Exception e){
			logger.e(e, "batchDownloadFile ~");
		}
	}
	
	@Override
	public boolean matchNetChannel(APFileReq fileReq, Bundle bundle) {
		// Matches http cloud ids whose host supports afts, or, for unencrypted requests with the
		// biz type's afts switch on, ids that pass checkIdForMdn.
		boolean isForceUrlReq = PathUtils.isHttp(fileReq.getCloudId()) 
				&& ConfigUtils.getAftsLinkConf().checkFileUrlHostSupportAfts(PathUtils.extractDomain(fileReq.getCloudId()), fileReq.getBizType(), fileReq.getCloudId());
        boolean isEncrypt = fileReq.isEncrypt();
        boolean isAfts = !isEncrypt && ConfigUtils.getAftsLinkConf().isAftsFileSwitchOn(fileReq.getBizType()) && PathUtils.checkIdForMdn(fileReq.getCloudId());
		return isForceUrlReq || isAfts;
	}
	
	@Override
	protected String getPath(APFileReq req) {
		String url = null;
        if(req.getForceUrl()){
            url = req.getUrl();
        }else{
            // Without a forced URL, the download URL is generated from the cloud id and biz type.
            url = AftsUrlManager.getIns().genFileUrl(req.getCloudId(), req.getBizType());
            logger.d("genFileDlAftsUrl is: " + url);
        }
		return url;
	}
	
	@Override
	protected String tbsMdn(APFileReq req, String errMsg, long size, int errCode, int rt) {
	    // Same logging as the parent except for the false flag and tag "3", which is also returned
	    // for the report.
	    if (TaskReport.isNeedUCLog(req)) {
	        TaskReport.UC_MM_C06(String.valueOf(errCode), size, rt, 0, errMsg, "", req.getCloudId(), false, bizType, isNoNetwork(errCode), "3");
        }
	    return "3";
    }
	
	
	@Override
	protected void addMdnTags(String generatedURL, DownloadRequest request) {
	    logger.p("createDownloadRequest url=" + generatedURL + ";bMdn= true");
        request.addTags("alinet_tspi", "mmdp");
        request.addTags("operationType", "django_http_request");
        // When the net retry switch is off, the transport is told not to retry on error HTTP
        // status codes.
        if(!ConfigUtils.getAftsLinkConf().checkNetRetrySwitch()){
            logger.p("setAllowRetryForErrorHttpStatusCode false");
            request.setAllowRetryForErrorHttpStatusCode(false);
        }
	}
	@Override
	public int priority() {
		return 80;
	}
	
	
}
