/*
 * Adapts the media framework's APMReport interface to the behaviour logger. The map-based
 * reportEvent hands its arguments straight to MultimediaLog.logEvent. The ReportItem-based
 * reportEvent builds a Behavor itself: it drops blacklisted case ids, copies ids and params,
 * applies the optional behaviour product and level through fillBasicBehavor, merges a gray-config
 * group tag into the args, then logs the result as a click or an event. Both reportUnavailable
 * overloads do nothing, and the wrapper methods return their argument as given.
 */
package com.alipay.iot.middleware.dynamicrelease.multimedia;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.cloud.CommonConfigManager;
import com.alipay.xmedia.common.biz.cloud.LogConf;
import com.alipay.xmedia.common.biz.report.StatisHelper;
import com.alipay.xmedia.common.biz.utils.CompareUtils;
import com.alipay.xmedia.serviceapi.anonation.XMediaService;
import com.alipay.xmedia.serviceapi.report.APMReport;
import com.alipay.xmedia.serviceapi.report.ReportItem;
import com.alipay.xmedia.serviceapi.report.ReportUnavailableItem;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@XMediaService
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class AlipayReport implements APMReport {
    /**
     * Patch hook shared by all instances. When it is non-null, each patched method passes its
     * arguments to PatchProxy first and skips its own body if the result is marked supported.
     */
    public static ChangeQuickRedirect instantRunPatch;

    /**
     * report loaded event
     *
     * @param _C  监控数据id
     * @param _T  监控名称
     * @param _D  数据列表
     */
    @Override
    public void reportEvent(String _C, String _T, LinkedHashMap<String ,String> _D) {
        if (instantRunPatch != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{_C, _T, _D}, this, instantRunPatch, false, "reportEvent(java.lang.String,java.lang.String,java.util.LinkedHashMap)", new Class[]{String.class, String.class, LinkedHashMap.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Seed id, case id and data keep their order. MultimediaLog puts the first three map
        // values into param1 to param3 and logs nothing for a null or empty map.
        MultimediaLog.logEvent(_C,_T,_D);
    }

    /**
     * report the unavailable event, not reported here
     */
    @Override
    public void reportUnavailable(String _T, String _C, String _D, Map<String, String> codeMsg) {
    }

    /**
     * returns the Runnable unchanged
     */
    @Override
    public Runnable wrapperRunnable(final Runnable r) {
        return r;
    }

    /**
     * returns the Callable unchanged
     */
    @Override
    public <V> Callable<V> wrapperCallable(final Callable<V> c) {
        return c;
    }


    /**
     * report loaded event
     * @param reportItem 参考ReportItem类的说明
     */
    @Override
    public void reportEvent(ReportItem reportItem) {
        if (instantRunPatch != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reportItem}, this, instantRunPatch, false, "reportEvent(com.alipay.xmedia.serviceapi.report.ReportItem)", new Class[]{ReportItem.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A null item is dropped after the patch check, so nothing is logged for it.
        if (reportItem == null) {
            return;
        }

        // 在监控黑名单里面，直接返回
        LogConf config = CommonConfigManager.getLogConf();
        // Without a LogConf no blacklist applies and every case id is reported. With one, a case
        // id listed in logBlacklist ends the call before any Behavor is built.
        if (config != null) {
            String[] logBlacklist = config.logBlacklist;
            if (CompareUtils.arrayContains(reportItem.caseId(), logBlacklist)) {
                return;
            }
        }

        Behavor behavor = new Behavor();
        behavor.setAppID(reportItem.appId());
        behavor.setUserCaseID(reportItem.caseId());
        behavor.setSeedID(reportItem.seedId());
        behavor.setParam1(reportItem.param1());
        behavor.setParam2(reportItem.param2());
        behavor.setParam3(reportItem.param3());

        // Runs after the plain fields are copied. It sets the behaviour product and logger level
        // only when the item specifies them and otherwise leaves the Behavor as it is.
        fillBasicBehavor(reportItem, behavor);

        // The gray-config tag is merged only when the item already carries args, so items without
        // args never get a group tag.
        if (reportItem.hasArgs()) {
            // 获取灰度配置的分组
            String grayKey = StatisHelper.getGrayConfKey(reportItem.caseId());
            String groupTag = StatisHelper.getFromGrayConfMap(grayKey);
            if (!TextUtils.isEmpty(groupTag)) { // 不为空才需要上报
                // putArgs writes into the caller's ReportItem, so the gray key and tag stay in its
                // args after this call. The loop below then copies them with all other args into
                // ext params.
                reportItem.putArgs(grayKey, groupTag);
            }
            for (Map.Entry<String, String> entry : reportItem.args().entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }

        String flag = reportItem.flag();
        // Only the exact flag "clicked" goes to click(). Any other flag, including null, is logged
        // through event() with an empty event id.
        if ("clicked".equals(flag)) {
            LoggerFactory.getBehavorLogger().click(behavor);
        } else {
            LoggerFactory.getBehavorLogger().event("", behavor);
        }

        // Debug trace of the whole Behavor as JSON, written only when the item asks for printing.
        if (reportItem.needPrint()) {
            LoggerFactory.getTraceLogger().debug("MMStatistics", JSON.toJSONString(behavor));
        }
    }

    @Override
    public void reportUnavailable(ReportUnavailableItem unavailable) {
    }

    /**
     * 若ReportItem指定了behaviourPro或上报级别，则写入Behavor
     */
    private void fillBasicBehavor(ReportItem reportItem, Behavor behavor) {
        if (instantRunPatch != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reportItem, behavor}, this, instantRunPatch, false, "fillBasicBehavor(com.alipay.xmedia.serviceapi.report.ReportItem,com.alipay.mobile.common.logging.api.behavor.Behavor)", new Class[]{ReportItem.class, Behavor.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A null or empty behaviourPro leaves the Behavor's value unchanged.
        if (!TextUtils.isEmpty(reportItem.behaviourPro())) {
            behavor.setBehaviourPro(reportItem.behaviourPro());
        }
        if (reportItem.hasAssignReportLevel()) {
            behavor.setLoggerLevel(reportItem.reportLevel());
        }
    }
}
