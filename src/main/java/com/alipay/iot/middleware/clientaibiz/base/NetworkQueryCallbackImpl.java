/*
 * Local service that answers network-level questions by querying a client AI module under the
 * fixed MODULE_KEY through ClientAIManager. startAIContext creates the module's context and sends
 * it a "Start" query. queryLowNetworkLevel later sends "GetResult" and reads the text reply as a
 * boolean. getServiceRequirements declares a dependency on the ClientAI service by name, while the
 * lifecycle and injection callbacks do nothing.
 */
package com.alipay.iot.middleware.clientaibiz.base;

import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.service.IServiceInjectionReceiver;
import com.alipay.iot.framework.api.service.IServiceRequester;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.middleware.clientai.api.NetworkQueryCallback;
import com.alipay.iot.middleware.clientaibiz.ClientAIManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class NetworkQueryCallbackImpl extends LocalService implements NetworkQueryCallback, IServiceInjectionReceiver {
    private final static String TAG = "PelsafenAICallback";

    private final static String MODULE_KEY = "clientai_pelsafen";
    @Override
    public List<IServiceRequester.ServiceRequirement> getServiceRequirements() {
        IServiceRequester.ServiceRequirement requirement = new IServiceRequester.ServiceRequirement();
        requirement.serviceName = "com.alipay.iot.middleware.clientai.api.ClientAI";
        return Arrays.asList(requirement);
    }

    @Override
    public void onCreate(ServiceManager serviceManager) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean queryLowNetworkLevel() {
        String result = ClientAIManager.getInstance().query(MODULE_KEY, "GetResult", 0, true);
        AI_LOG.i(TAG, "queryLowNetworkLevel: " + result);
        // An empty or null reply counts as not low. Otherwise Boolean.valueOf gives true only for
        // "true" in any letter case, so a reply like "1" yields false.
        if(TextUtils.isEmpty(result)) {
            return false;
        }
        return Boolean.valueOf(result);
    }

    @Override
    public void startAIContext() {
        ClientAIManager.getInstance().createAIContext(MODULE_KEY, 0);
        // The numeric argument here is 20 * 60 * 1000 = 1,200,000, against 0 in
        // queryLowNetworkLevel.
        ClientAIManager.getInstance().query(MODULE_KEY, "Start", 20 * 60 * 1000, true);
    }

    @Override
    public void setRequirementImpl(String name, Object value) {

    }
}
