/*
 * Builds the hotpatch request sent for dynamic release: it takes the hotpatch version currently
 * reported in the log context and attaches the issue description saved in the
 * "DynamicReleaseTools" preferences.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseRequestParameter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

@MpaasClassInfo(ExportJarName = "unknown", Product = "框架", Level = "framework", BundleName = "iot-framework-cloudfix")
public class HotpatchRequestParameter implements DynamicReleaseRequestParameter{

    private final Context mContext;

    public HotpatchRequestParameter(Context context){
        mContext = context;
    }

    @Override
    public DynamicResourceParam getRequestParam() {
        DynamicResourceParam param = new DynamicResourceParam();
        param.bizType = DynamicResourceBizType.HOTPATCH;
        param.updateVersion = LoggerFactory.getLogContext().getHotpatchVersion();
        SharedPreferences sp = mContext.getSharedPreferences("DynamicReleaseTools", Context.MODE_PRIVATE);
        // An empty version or "0", the value written when hotpatch state is reset, means no patch
        // is active, so the saved description is deleted and an empty one is sent; any other
        // version sends the saved description, or empty if none exists.
        if (StringUtil.isEmpty(param.updateVersion) || "0".equals(param.updateVersion)) {
            sp.edit().remove("hotpatch_issue_desc").apply();
            param.issueDesc = "";
        } else {
            param.issueDesc = sp.getString("hotpatch_issue_desc", "");
        }
        return param;
    }
}
