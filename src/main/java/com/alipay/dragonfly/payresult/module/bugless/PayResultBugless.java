/*
 * Builds a result page query response from mock data instead of a real query, but only on a debug
 * build. The debug flag is read once, when ins first creates the instance, and the mock comes from
 * the debugData that NativeResultBugless fills from the data key.
 */
package com.alipay.dragonfly.payresult.module.bugless;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery;
import com.alipay.bizoperation.framework.utils.AppUtils;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 调试模式下，用模拟数据构造结果页查询结果
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product",
        Product = ":iot-component-payresult")
public class PayResultBugless {

    public static final String TAG = "PayResultBugless";

    private static boolean sIsDebug;

    private static PayResultBugless sInstance;

    public static PayResultBugless ins() {
        if (sInstance == null) {
            synchronized (PayResultBugless.class) {
                if (sInstance == null) {
                    sInstance = new PayResultBugless();
                }
            }
        }
        return sInstance;
    }

    private PayResultBugless() {
        sIsDebug = AppUtils.isDebug(ServiceManager.getInstance().getApplicationContext());
    }

    public ResultPageQuery.ResultPageQueryRes comAlipayIotbspResultpageQuery(InsideParams insideParams) {
        // Returns null unless the app is in debug mode and the params carry mock data, so a null
        // result means no mock response is available.
        if (sIsDebug && insideParams.debugData != null) {
            try {
                FLog.i(TAG, "comAlipayIotbspResultpageQuery params " + insideParams.debugData);
                JSONObject data = insideParams.debugData;
                ResultPageQuery.ResultPageQueryRes resultPageQueryRes = new ResultPageQuery.ResultPageQueryRes();
                // Keys carry a trailing underscore, as in success_; getBooleanValue gives false
                // when success_ is absent, and modules_ must be JSON array text of ModuleView
                // objects.
                resultPageQueryRes.setSuccess(data.getBooleanValue("success_"));
                resultPageQueryRes.setRetCode(data.getString("retCode_"));
                resultPageQueryRes.setRetCodeSub(data.getString("retCodeSub_"));
                resultPageQueryRes.setRetMessageSub(data.getString("retMessageSub_"));
                resultPageQueryRes.addAllModules(JSON.parseArray(data.getString("modules_"), ResultPageQuery.ModuleView.class));
                return resultPageQueryRes;
            } catch (Throwable throwable) {
                // Any failure while building, such as a malformed modules_ value, yields null
                // rather than a partial response.
                return null;
            }
        }

        return null;
    }
}
