/*
 * Chooses a TaskUnit subclass from the Bundle's "option" string: "login", "logout" or "query". Any
 * other value, or a null Bundle, yields null. A top-level serviceId is merged into the
 * serviceParams JSON before the task is built.
 */
package com.alipay.bizoperation.framework.loginservice;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
        ExportJarName = "api",
        Product = "业务组件",
        BundleName = "iot-component-bizoperation",
        Level = "product"
)
public class TaskFactory {

    public static TaskUnit create(Bundle bundle, String invokeId) {
        if (bundle == null) {
            return null;
        }

        final String option = bundle.getString("option");

        String serviceParams = bundle.getString("serviceParams");
        // Example: serviceParams '{"a":1}' with serviceId "s" becomes '{"a":1,"serviceId":"s"}'.
        // If parsing fails, the exception is logged and serviceParams is kept as received.
        if (bundle.containsKey("serviceId")) {
            String serviceId = bundle.getString("serviceId");
            try {
                JSONObject object = JSONObject.parseObject(serviceParams);
                object.put("serviceId", serviceId);
                serviceParams = object.toString();
            } catch (Exception e) {
                BioLog.e("TaskFactory get ServiceId exception:" + e.getMessage());
            }
        }

        String iotLoginSessionId = bundle.getString("iotLoginSessionId");
        String sceneCode = bundle.getString("sceneCode");
        if (TextUtils.equals(option, "login")) {
            return new LoginTask(serviceParams, invokeId);
        }

        if (TextUtils.equals(option, "logout")) {
            // LogoutTask receives the option string in the position where the other tasks receive
            // serviceParams.
            return new LogoutTask(option, invokeId, iotLoginSessionId);
        }

        if (TextUtils.equals(option, "query")) {
            return new LogQueryTask(serviceParams, sceneCode, invokeId, iotLoginSessionId);
        }

        return null;
    }

    /**
     * Used by LoginServiceImpl. All fields start as null; innerExecute takes serviceParams and
     * sceneCode from its own Bundle.
     */
    public static LogQueryTask createQueryTask() {
        return new LogQueryTask(null, null, null, null);
    }

}
