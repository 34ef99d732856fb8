/*
 * Builds and sends media transfer analytics events through XMediaLog: download (C06) and upload
 * (C03) results, cache performance (C47), preload hit rate (C48) and file-secure operations (C55).
 * Download and upload results also raise an unavailability report through UC_MM_BIZ_UNAVAILBLE,
 * with the upload or download sub-type as business name. The unm network tag comes from
 * configuration switches via getDlUnm or getUpUnm, and call groups 1001 to 1003 map to short type
 * tags. Every method is static and the class keeps no mutable state.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.filecloud.ConfigUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.NBNetUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.report.XMediaLog;
import com.alipay.xmedia.common.biz.utils.UCLogUtil;
import com.alipay.xmedia.serviceapi.report.ReportItem;
import com.alipay.xmedia.serviceapi.report.ReportUnavailableItem;

/**
 * 上报类型 net_type : DjangoHttpMgr=1。NBNet=2, MDN=3
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class TaskReport {

    /**
     * Business names passed to UC_MM_BIZ_UNAVAILBLE: upload results use 2_0, download results 3_0.
     */
    public final static String SUB_UPLOAD = "2_0";
    public final static String SUB_DOWNLOAD = "3_0";

    private final static String NET_TYPE_DJHTTPMGR = "1";
    private final static String NET_TYPE_NBNET = "2";
    private final static String NET_TYPE_MDN = "3";

    public static void UC_MM_C06(String fileNodeId, long costTime, int errorCode, int returnSize, String exp, String localId, String cloudId, boolean isForeground,
                                 String fileValidCode, boolean noNetTransfer, String unm) {
        // A null node id becomes empty so both the event param1 and the unavailability report
        // carry a string.
        if (fileNodeId == null) {
            fileNodeId = "";
        }

        ReportItem results = ReportItem.create().caseId("UC-MM-C06").seedId("DownloadFile").flag("clicked").param1(fileNodeId).param2(String.valueOf(costTime)).param3(String.valueOf(errorCode));
        results.putArgs("zi", String.valueOf(returnSize));
        if (!TextUtils.isEmpty(exp)) {
            results.putArgs("exp", exp);
        }
        if (!TextUtils.isEmpty(localId)) {
            results.putArgs("ti", localId);
        }
        if (!TextUtils.isEmpty(cloudId)) {
            results.putArgs("fi", cloudId);
        }
        results.putArgs("tp", isForeground ? "1" : "0");
        // A caller-supplied unm wins; otherwise it is derived from the business code, so a code
        // routed through MDN gives 3 when the caller leaves it blank.
        results.putArgs("unm", TextUtils.isEmpty(unm)?getDlUnm(fileValidCode):unm);
        // A null business code is reported as mm_other; rf is fixed at 0 for downloads, unlike
        // uploads where it carries the break type.
        results.putArgs("bz", fileValidCode==null ? "mm_other" : fileValidCode);
        results.putArgs("nnt", noNetTransfer ? "1" : "0");
        results.putArgs("rf", "0");
        XMediaLog.reportEvent(results);

        // Results with no network transfer skip the unavailability report. Arguments map by
        // position: the node id fills both bzErrCode and reportParam1, cost time goes to
        // reportParam2, the error code to reportParam3 and the collected args string to
        // reportArgs.
        if (!noNetTransfer) {
            UC_MM_BIZ_UNAVAILBLE(SUB_DOWNLOAD, fileNodeId, "DownloadFile",
                    fileNodeId, String.valueOf(costTime), String.valueOf(errorCode), results.getArgsStr());
        }
    }

    public static void UC_MM_BIZ_UNAVAILBLE(String bzName, String errorCode,
                                             String bizEventName, String uniqueId,
                                             String errorCodeDesp, String sopErrorCode,
                                             String msg) {

        // 需要上报bizEventName, uniqueId, errorCodeDesp, sopErrorCode, msg

        XMediaLog.reportUnavailable(
                ReportUnavailableItem.create()
                        .bzName(bzName)
                        .bzErrCode(errorCode)
                        .reportName(bizEventName)
                        .reportParam1(uniqueId)
                        .reportParam2(errorCodeDesp)
                        .reportParam3(sopErrorCode)
                        .reportArgs(msg)
        );
    }

    private static String getDlUnm(String validCode) {
        String unm = NET_TYPE_DJHTTPMGR;
        // MDN is checked before NBNet, so a business code enabled for both reports 3; with neither
        // switch on the result stays 1.
        if (ConfigUtils.getMdnBizConfig().checkBusiness(validCode)) {
            unm = NET_TYPE_MDN;  //mdn
        }else if (NBNetUtils.getNBNetDLSwitch(validCode)) {
            unm = NET_TYPE_NBNET;  //nbnet
        }

        return unm;
    }

    private static String getUpUnm(String validCode) {
        String unm = NET_TYPE_DJHTTPMGR;
        // Uploads have no MDN path: the result is 2 when the NBNet upload switch is on for the
        // code, else 1.
        if (NBNetUtils.getNBNetUPSwitch(validCode)) {
            unm = NET_TYPE_NBNET;  //nbnet
        }

        return unm;
    }

    public static void UC_MM_47(int errorCode, int returnSize, int callGroup, long costTime, String exp, String bid, String unm, String validCode, boolean isVideo, boolean net_type) {
        // Failures with no returned bytes are not reported. Example: errorCode 5 with returnSize 0
        // returns here; errorCode 5 with returnSize 1024 reports param1 1024; errorCode 0 reports
        // param1 0 whatever the size.
        if (errorCode != 0 && returnSize <= 0 ) {
            return;
        }

        String tp = "fl";
        String zm = "";
        // Image requests (1001) also set zm to original; groups other than 1001 to 1003 stay fl.
        if (callGroup == 1002) {
            tp = "ad";
        } else if (callGroup == 1001) {
            tp = "im";
            zm = "original";  //图片
        } else if (callGroup == 1003) {
            tp = "vd";
        }
        // resultCode is fixed at 0; isVideo becomes the net argument as 1 or 0, and the boolean
        // net_type fills the noNetTransfer slot.
        UC_MM_C47(errorCode==0?"0":String.valueOf(returnSize), costTime, 0, exp, tp, bid, unm, validCode, zm, isVideo ? "1" : "0", net_type);
    }

    public static void UC_MM_47(APFileReq task, String exp, String bid, String validCode, boolean isVideo, boolean net_type) {
        // The default tag here is file, not the fl used by getTypeByCallGroup; task must not be
        // null, since its call group is read directly.
        String tp = "file";
        if (task.getCallGroup() == 1001) {
            tp = "im";
        } else if (task.getCallGroup() == 1002) {
            tp = "ad";
        } else if (task.getCallGroup() == 1003) {
            tp = "vd";
        }

        // Reports a fixed error 2100 with zero cost and unm 1 regardless of the request.
        UC_MM_C47("2100", 0, 0, exp, tp, bid, "1", validCode, "", isVideo ? "1" : "0", net_type);
    }

    public static void UC_MM_C03(String userId, long costTime, int errorCode, String exp, String localId, String mode, String validCode, boolean noNetTransfer) {
        UC_MM_C03(userId, costTime, errorCode, 0, exp, localId, mode, validCode, noNetTransfer, false);

    }

    public static void UC_MM_C03(String userId, long costTime, int errorCode, int resultCode, String exp, String localId, String mode, String validCode,
                                 boolean noNetTransfer, boolean breakType) {
        if (userId == null) {
            userId = "";
        }
        ReportItem results = ReportItem.create().caseId("UC-MM-C03").flag("clicked").seedId("UploadFile").param1(userId).param2(String.valueOf(costTime)).param3(String.valueOf(errorCode));
        results.putArgs("ut", String.valueOf(resultCode));
        if (!TextUtils.isEmpty(localId)) {
            results.putArgs("ti", localId);
        }
        if (!TextUtils.isEmpty(exp)) {
            results.putArgs("exp", exp);
        }
        if (!TextUtils.isEmpty(mode)) {
            results.putArgs("md", mode);
        }
        results.putArgs("unm", getUpUnm(validCode));
        results.putArgs("rf", breakType ? "1" : "0");
        results.putArgs("bz", validCode==null ? "mm_other" : validCode);
        results.putArgs("nnt", noNetTransfer ? "1" : "0");

        XMediaLog.reportEvent(results);

        // Unlike downloads, the upload unavailability report is sent even when noNetTransfer is
        // true; the user id fills both bzErrCode and reportParam1.
        UC_MM_BIZ_UNAVAILBLE(SUB_UPLOAD, userId, "UploadFile",
                userId, String.valueOf(costTime), String.valueOf(errorCode), results.getArgsStr());
    }


    public static boolean isNeedUCLog(APFileReq task){
        // True for a null request or call group 1000; any other group gives false.
        return (task == null || task.getCallGroup() == 1000);
    }

    public static void UC_MM_48(String result, APFileReq task){
        // task must be non-null; its cloud id becomes the reported id and its call group is mapped
        // to a type tag.
        UC_MM_48(result, task.getCloudId(), getTypeByCallGroup(task.getCallGroup()));
    }

    public static void UC_MM_48(String result, String id, String tp){
        ReportItem results = ReportItem.create();
        results.caseId("UC-MM-C48").flag("event").seedId("PreloadHitRate").param1(result).param2("").param3("").reportLevel(1);
        results.behaviourPro("ResourcePreDownloader");
        results.putArgs("id", id);  //cloudId
        results.putArgs("tp", tp);

        XMediaLog.reportEvent(results);
        // Besides the event, the id and result are saved locally through UCLogUtil.
        UCLogUtil.savePreloadResIdToSp(id, result); //保存到本地

        Logger.D(TaskReport.class.getName(), "UC_MM_48 code=" + result + ";id=" + id + ";type=" + tp);
    }

    public static void reportHitData(APFileReq req, boolean fromRpc) {
    }

    public static void reportHitData(boolean noCache, int returnCode) {
    }

    public static void UC_MM_C47(String errorCode, long costTime, int resultCode, String exp, String tp, String bid, String unm, String validCode, String zm, String net_type, boolean noNetTransfer) {
        // param3 is always 0. The exp argument is written under the id key and validCode under the
        // exp key, so callers pass them in that order.
        ReportItem results = ReportItem.create().caseId("UC-MM-C47").flag("event").seedId("storeCachePerf").param1(errorCode).param2(String.valueOf(costTime)).param3("0"); //srvRet
        results.reportLevel(3);
        results.behaviourPro("APMultiMedia");
        results.putArgs("fm", String.valueOf(resultCode)); //fileMode
        results.putArgs("id", exp);
        results.putArgs("tp", tp);  //请求类型
        results.putArgs("bid", bid);  //业务id
        results.putArgs("unm", unm);
        results.putArgs("exp", validCode);
        results.putArgs("zm", zm);
        results.putArgs("net", net_type);
        results.putArgs("nnt", noNetTransfer ? "1" : "0");

        XMediaLog.reportEvent(results);
    }


    /**
     * Same mapping as UC_MM_47: 1001 im, 1002 ad, 1003 vd, anything else fl.
     */
    public static String getTypeByCallGroup(int callGroup) {
        String type = "fl";
        if (callGroup == 1002) {
            type = "ad";
        } else if (callGroup == 1001) {
            type = "im";
        } else if (callGroup == 1003) {
            type = "vd";
        }
        return type;
    }


    public static void UC_MM_C55(int op, int errorCode, long costTime, long fileSize, String path, String validCode) {
        ReportItem results = ReportItem.create().caseId("UC-MM-C55").flag("event").seedId("FileSecure").param1(String.valueOf(errorCode)).param2(String.valueOf(costTime)).param3(String.valueOf(fileSize));

        results.putArgs("bz", validCode);
        results.putArgs("op", String.valueOf(op));
        results.putArgs("url", TextUtils.isEmpty(path)?"":path);

        XMediaLog.reportEvent(results);
    }
}
