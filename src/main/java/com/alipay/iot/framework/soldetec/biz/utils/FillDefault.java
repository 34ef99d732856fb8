/*
 * Fills a default template app id into a result bundle when a service code names the template
 * channel service.
 */
package com.alipay.iot.framework.soldetec.biz.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.framework.soldetec.biz.rule.ServiceCodeRule;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Service配置信息兜底
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class FillDefault {
    private static final String TEMPLATE_CHANNEL_SERVICE_CODE = "SoldeTecTemplateChannel";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 模板通道服务：把请求中的templateId填充为结果的模板appId
     */
    public static void fillTplInfo(String serviceCode, Bundle reqBundle, Bundle resultBundle) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{serviceCode, reqBundle, resultBundle}, null, changeQuickRedirect, true, "fillTplInfo(java.lang.String,android.os.Bundle,android.os.Bundle)", new Class[]{String.class, Bundle.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The raw code is parsed first and only its serviceCode part is compared, so the match
        // depends on how ServiceCodeRule.parse splits the input.
        ServiceCodeRule fullCode1 = ServiceCodeRule.parse(serviceCode);
        // A null request bundle or an empty templateId leaves resultBundle untouched. resultBundle
        // itself is not checked and must be non-null once both conditions hold.
        if (TextUtils.equals(fullCode1.serviceCode, TEMPLATE_CHANNEL_SERVICE_CODE) && reqBundle != null) {
            String appId = reqBundle.getString("templateId");
            if (!TextUtils.isEmpty(appId)) {
                Log.i("FillDefault", "fill templateAppId");
                resultBundle.putString("ext_tpl_app_id", appId);
            }
        }
    }
}
