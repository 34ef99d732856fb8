/*
 * Builds one UC-MM-C20 / NetTimeOut telemetry item from the given codes and optional error
 * details, then hands it to XMediaLog for reporting.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.report.XMediaLog;
import com.alipay.xmedia.serviceapi.report.ReportItem;

@MpaasClassInfo(ExportJarName = "api",
    Level = "framework",
    Product = "\u6846\u67b6",
    BundleName = "iot-middleware-dynamicrelease")
public class FileReport {

    /**
     * 上报 UC-MM-C20 事件，uri 和 exp 仅在非空时附带
     */
    public static void UC_MM_C20(int type, int requestType, String errUri, String errExp) {
        // param1 is the decimal text of type, for example 3 gives "3", and 0 gives "0" on either
        // branch. param2 is always empty, and param3 is requestType as text.
        ReportItem reportItem = ReportItem.create()
                .caseId("UC-MM-C20")
                .seedId("NetTimeOut")
                .param1(type == 0 ? "0" : String.valueOf(type))
                .param2("")
                .param3(String.valueOf(requestType));
        // TextUtils.isEmpty treats null and "" alike, so neither value adds a uri or exp argument.
        if (!TextUtils.isEmpty(errUri))
            reportItem.putArgs("uri", errUri);
        if (!TextUtils.isEmpty(errExp))
            reportItem.putArgs("exp", errExp);
        XMediaLog.reportEvent(reportItem);
    }
}
