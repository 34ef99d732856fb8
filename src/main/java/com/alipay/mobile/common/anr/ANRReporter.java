/*
 * Takes the path of an ANR trace file, checks that it exists, and turns it into a stack string
 * with CrashCombineUtils. It then either hands the stack to the native crash handler or sends it
 * as an APM business report through the monitor logger. After the report path, the file is
 * deleted.
 */
package com.alipay.mobile.common.anr;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.FileUtil;
import com.alipay.mobile.common.nativecrash.CrashCombineUtils;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class ANRReporter {
    private static final String TAG= "ANRReporter";

    public static void handleANR(String filePath, String processAlias, boolean enableReport){
        if(TextUtils.isEmpty(filePath)) {
            LoggerFactory.getTraceLogger().info(TAG, "handleANR but path invalid:" + filePath);
            return;
        }
        File anrFile = new File(filePath);
        if(!anrFile.exists()){
            LoggerFactory.getTraceLogger().info(TAG, "handleANR but path not exits:" + filePath);
            return;
        }
        String anrPath = anrFile.getAbsolutePath();
        LoggerFactory.getTraceLogger().error(TAG, "a ANR occured. filePath: " + anrPath + " processAlias:" + processAlias + " boot:" + enableReport);

        String stack = CrashCombineUtils.UserTrackReport(anrFile.getAbsolutePath(), "anr");

        // When the result equals the "anr" tag passed in, nothing is reported and the file is
        // simply deleted.
        if (!TextUtils.equals("anr", stack)) {
            // With reporting off, the stack goes to NativeCrashHandlerApi and the early return
            // skips the deletion below.
            if (!enableReport) {
                NativeCrashHandlerApi.onReportANR(stack);
                return;
            }else {
                Map<String, String> bizData_ = new HashMap<String, String>();
                bizData_.put("stackFrame", stack);
                // An empty alias is reported as "main".
                bizData_.put("processAlias", TextUtils.isEmpty(processAlias) ? "main" : processAlias);
                LoggerFactory.getMonitorLogger().mtBizReport("BIZ_APM", "APM_CRASHSDK_ANR",
                        "1000", bizData_);
                LoggerFactory.getLogContext().flush(true);
            }
        }

        FileUtil.deleteFileNotDir(anrFile);
    }

    /**
     * Same as handleANR with enableReport false, so any stack goes to the native handler instead
     * of the monitor log.
     */
    public static void handleANRNoBoot(String filePath, String processAlias){
        handleANR(filePath, processAlias, false);
    }
}
