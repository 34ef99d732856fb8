/*
 * Renders a Behavor together with a PendingRender into one positional record that ends with $$.
 * The tag is D-VM unless the behavior's ext params carry a non-empty header. Many fields prefer
 * the behavior's own value and fall back to the PendingRender's time, refer, app id, view ids and
 * tracking values, so both arguments must be non-null. Context identity, device, network and
 * hardware values are read fresh on each call, and the shared counter numbers the record.
 */
package com.alipay.mobile.common.logging.render;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.DeviceInfo;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.helper.DeviceHWRenderHelper;
import com.alipay.mobile.common.logging.strategy.LogStrategyManager;
import com.alipay.mobile.common.logging.util.DeviceUtil;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", BundleName="android-phone-mobilesdk-logging", Level="lib", Product=":android-phone-mobilesdk-logging")
public class BehavorRender extends BaseRender {
    public BehavorRender(LogContext aLogContext) {
        super(aLogContext);
    }

    /**
     * behaviourID goes into field 8. The pending argument supplies fallbacks and is dereferenced
     * on every call, even when all the behavior's own values are set.
     */
    public final String renderBehavor(String behaviourID, Behavor behavor, PendingRender pending) {
        StringBuilder logString = new StringBuilder();
        
        String header = null;
        // The header key is read only when ext params exist. A missing map leaves header null,
        // which selects D-VM.
        if(behavor.getExtParams()!=null){
            header = behavor.getExtParams().get("header");
        }
        
        if(!TextUtils.isEmpty(header)){
            logString.append(header);
        } else {
            logString.append("D-VM");
        }
        
        // A pending time, when present, replaces the current time, so the record can carry a time
        // earlier than the moment it is rendered.
        if (pending.time != null) {//1
            LoggingUtil.appendParam(logString, pending.time);
        } else {
            LoggingUtil.appendParam(logString, LoggingUtil.getNowTime());
        }

        LoggingUtil.appendParam(logString, logContext.getProductId());//2
        LoggingUtil.appendParam(logString, logContext.getProductVersion());//3
        LoggingUtil.appendParam(logString, "2");//4
        LoggingUtil.appendParam(logString, logContext.getClientId());//5
        LoggingUtil.appendParam(logString, logContext.getSessionId());//6
        LoggingUtil.appendParam(logString, logContext.getUserId());//7

        // Both a null and an empty id become the literal string event.
        if (!TextUtils.isEmpty(behaviourID)) {//8
            LoggingUtil.appendParam(logString, behaviourID);
        } else {
            //表示接口调用未传
            LoggingUtil.appendParam(logString, "event");
        }
        LoggingUtil.appendParam(logString, behavor.getAbTestInfo());//9


        // Refer falls back to pending.refer when it is null or empty. The app id below falls back
        // only when it is null, so an empty app id is kept as is.
        if (!TextUtils.isEmpty(behavor.getRefer())) {//10
            LoggingUtil.appendParam(logString, behavor.getRefer());
        } else {
            LoggingUtil.appendParam(logString, pending.refer);
        }

        if (behavor.getAppID() != null) {//11
            LoggingUtil.appendParam(logString, behavor.getAppID());
        } else {
            LoggingUtil.appendParam(logString, pending.appId);
        }

        LoggingUtil.appendParam(logString, behavor.getAppVersion());//12
        LoggingUtil.appendParam(logString, behavor.getxPath());//13
        LoggingUtil.appendParam(logString, behavor.getEntityContentId());//14
        LoggingUtil.appendParam(logString, behavor.getSeedID());//15
        LoggingUtil.appendParam(logString, behavor.getLoggerLevel() + "");//16

        // The render biz type overrides the behavior pro shown in this field. Field 32 still
        // samples by the behavior pro.
        if (behavor.getRenderBizType() != null) {//17
            LoggingUtil.appendParam(logString, behavor.getRenderBizType());
        } else {
            LoggingUtil.appendParam(logString, behavor.getBehaviourPro());
        }
        LoggingUtil.appendParam(logString, behavor.getLogPro());//18
        LoggingUtil.appendParam(logString, behavor.getParam1());//19
        LoggingUtil.appendParam(logString, behavor.getParam2());//20
        LoggingUtil.appendParam(logString, behavor.getParam3());//21
        // A non-null legacy param fills the whole slot, and the ext params map is then not written
        // anywhere in the record. Field 49 uses ext params 5, which is a separate map.
        if (behavor.getLegacyParam() != null) {//22
            LoggingUtil.appendParam(logString, behavor.getLegacyParam());
        } else {
            LoggingUtil.appendExtParam(logString, behavor.getExtParams());
        }
        LoggingUtil.appendParam(logString, logContext.getSourceId());//23
        LoggingUtil.appendParam(logString, behavor.getPageStayTime());//24
        LoggingUtil.appendParam(logString, logContext.getDeviceId());//25
        LoggingUtil.appendParam(logString, behavor.getUserCaseID());//26
        LoggingUtil.appendParam(logString, behavor.getPageId());//27
        // Fields 28 to 31 each use the behavior's value when it is non-null and the pending value
        // otherwise.
        LoggingUtil.appendParam(logString, (behavor.getRefViewID() != null) ? behavor.getRefViewID() : pending.refViewId);//28
        LoggingUtil.appendParam(logString, (behavor.getViewID() != null) ? behavor.getViewID() : pending.viewId);//29
        LoggingUtil.appendParam(logString, (behavor.getTrackId() != null) ? behavor.getTrackId() : pending.trackId);//30
        LoggingUtil.appendParam(logString, (behavor.getTrackToken() != null) ? behavor.getTrackToken() : pending.trackToken);//31
        LoggingUtil.appendParam(logString, LogStrategyManager.getInstance().getHitTestRate(behavor.getBehaviourPro(),behavor.getLoggerLevel()));//32
        LoggingUtil.appendParam(logString, Build.MODEL);//33
        LoggingUtil.appendParam(logString, Build.VERSION.RELEASE);//34
        LoggingUtil.appendParam(logString, NetUtil.getNetworkTypeOptimized(logContext.getApplicationContext()));//35
        LoggingUtil.appendParam(logString, logContext.getReleaseCode());//36
        LoggingUtil.appendParam(logString, logContext.getChannelId());//37
        LoggingUtil.appendParam(logString, logContext.getLanguage());//38
        LoggingUtil.appendParam(logString, logContext.getHotpatchVersion());//39
        // Unlike AntEventRender, hardware values are fetched on every render rather than cached in
        // the constructor.
        LoggingUtil.appendParam(logString, String.valueOf(DeviceHWRenderHelper.getNumCoresOfCPU()));//40
        LoggingUtil.appendParam(logString, String.valueOf(DeviceHWRenderHelper.getCPUMaxFreqMHz()));//41
        LoggingUtil.appendParam(logString, String.valueOf(DeviceHWRenderHelper.getTotalMem(logContext.getApplicationContext())));//42

        //43 附加公共业务参数
        LoggingUtil.appendExtParam(logString, logContext.getBizExternParams());//43
        // The context's virtual user id is used when the behavior's is null or empty.
        if(TextUtils.isEmpty(behavor.getVituralUserId())){
            LoggingUtil.appendParam(logString, logContext.getVituralUserId());//44
        } else {
            LoggingUtil.appendParam(logString, behavor.getVituralUserId());//44
        }
        LoggingUtil.appendParam(logString, DeviceInfo.getInstance(logContext.getApplicationContext()).getResolution());//45
        LoggingUtil.appendParam(logString, LoggerFactory.getProcessInfo().getProcessAlias());//46
        LoggingUtil.appendParam(logString, nextSequence());//47
        LoggingUtil.appendParam(logString, DeviceUtil.getAndroidId(logContext.getApplicationContext()));//48
        LoggingUtil.appendExtParam(logString, behavor.getExtParams5());//49
        logString.append("$$");
        return logString.toString();
    }
}
