/*
 * Forwards the patch engine's Logger calls to the shared trace logger and reports patch failures
 * and patch cleans to the monitor and behaviour logs.
 */
package com.alipay.euler.andfix;

import android.text.TextUtils;

import com.alipay.euler.andfix.log.Logger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class AlipayLogger extends Logger {
    private static final String BIZCODE = "dynamicrelease";
    private static final String CLEAN = "Clean";
    private static final String MTBIZ_SUBNAME_ANDFIX = "andfix_failed";
    private static final String PARAM_IS_FORCE = "isForce";

    private static final String TAG = AlipayAndfixManager.TAG;

    @Override
    public int verbose(String tag, String message) {
        LoggerFactory.getTraceLogger().verbose(TAG, message);
        return 0;
    }

    @Override
    public int debug(String tag, String message) {
        LoggerFactory.getTraceLogger().debug(TAG, message);
        return 0;
    }

    @Override
    public int info(String tag, String message) {
        LoggerFactory.getTraceLogger().info(TAG, message);
        return 0;
    }

    @Override
    public int warn(String tag, String message) {
        LoggerFactory.getTraceLogger().warn(TAG, message);
        return 0;
    }

    @Override
    public int error(String tag, String message) {
        LoggerFactory.getTraceLogger().error(TAG, message);
        return 0;
    }

    @Override
    public int footprint(String message) {
        LoggerFactory.getMonitorLogger().keyBizTrace("BIZ_FRAME", MTBIZ_SUBNAME_ANDFIX, message,
            null);
        return 0;
    }

    /**
     * Emits one behaviour event for a patch clean: seed "HOTPATCH", case "Clean", the current
     * hotpatch version in both param1 and param2, "1" in param3, and isForce as an extra
     * parameter. The hotpatch description is added as "issueDesc" only when it is non-empty.
     */
    public static void writeLog(boolean isForce) {
        String currVer = LoggerFactory.getLogContext().getHotpatchVersion();
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(BIZCODE);
        behavor.setSeedID("HOTPATCH");
        behavor.setUserCaseID(CLEAN);
        behavor.setParam1(currVer);
        behavor.setParam2(currVer);
        behavor.setParam3("1");
        behavor.addExtParam(PARAM_IS_FORCE, String.valueOf(isForce));

        String BUG_DESC = LoggerFactory.getLogContext().getHotpatchDesc();
        if (!TextUtils.isEmpty(BUG_DESC)) {
            behavor.addExtParam("issueDesc", BUG_DESC);
        }
        LoggerFactory.getTraceLogger().info("DynamicRelease",
            "writeLog(HOTPATCH," + currVer + "," + currVer + ",1," + CLEAN + "," + isForce
                    + ")");
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
